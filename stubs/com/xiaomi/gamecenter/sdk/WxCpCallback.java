/*
 * Stand-in for the Xiaomi game SDK's hook for a game's own WeChat sign-in
 * (com.xiaomi.gamecenter.sdk.WxCpCallback).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

public interface WxCpCallback {
	void WxLogin(WxCallBack callback, Activity activity);

	boolean isWXAppInstalled(Context context);
}
