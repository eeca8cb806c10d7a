/*
 * Stand-in for the channel SDK's user callback (com.xgsdk.client.api.callback.UserCallBack).
 */
package com.xgsdk.client.api.callback;

public interface UserCallBack {
	void onInitSuccess(int code, String msg, String channelCode);

	void onInitFail(int code, String msg, String channelCode);

	void onLogoutFinish(int code, String msg);

	void onLoginSuccess(int code, String authInfo);

	void onLoginCancel(int code, String msg);

	void onLoginFail(int code, String msg, String channelCode);
}
