/*
 * Stand-in for the 7659 XSDK's exit listener (com.anguotech.xsdk.listener.AGExitListener).
 */
package com.anguotech.xsdk.listener;

public interface AGExitListener {
	void onThirdExiterProvide();

	void onExit();
}
