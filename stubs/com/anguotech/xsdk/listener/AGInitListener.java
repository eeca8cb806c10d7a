/*
 * Stand-in for the 7659 XSDK's init listener (com.anguotech.xsdk.listener.AGInitListener).
 */
package com.anguotech.xsdk.listener;

public interface AGInitListener {
	void onSuccess();

	void onFail();
}
