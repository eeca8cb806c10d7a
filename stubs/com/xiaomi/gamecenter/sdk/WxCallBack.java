/*
 * Stand-in for the Xiaomi game SDK's answer to a game's WeChat sign-in
 * (com.xiaomi.gamecenter.sdk.WxCallBack).
 */
package com.xiaomi.gamecenter.sdk;

public interface WxCallBack {
	void onWxLoginSuccess(String code);

	void onWxLoginFail();

	void onWxLoginCancel();
}
