/*
 * Stand-in for the channel SDK's exit callback (com.xgsdk.client.api.callback.ExitCallBack).
 */
package com.xgsdk.client.api.callback;

public interface ExitCallBack {
	void doExit();

	void onNoChannelExiter();
}
