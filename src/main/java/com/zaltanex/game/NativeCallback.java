/*
 * Declares a single callback method that receives one String value.
 */
package com.zaltanex.game;

public interface NativeCallback {
public void CallbackWithString(String value);
}
