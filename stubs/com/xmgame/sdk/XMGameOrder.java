/*
 * Stand-in for the XMGame SDK's single-purchase order (com.xmgame.sdk.XMGameOrder): only named by
 * the listener, never sent by this build's SDK.
 */
package com.xmgame.sdk;

public class XMGameOrder {
}
