/*
 * Stand-in for the XMGame SDK's activity hooks (com.xmgame.sdk.XMGameSDK). The game's activity
 * hands on its lifecycle, which this build's SDK has no use for. The WeChat entry activities hand
 * on WeChat's intents: the SDK reads each with the WeChat OpenSDK, which calls the activity's
 * onResp; the activity passes the answer to onWxResp, where the SDK keeps it and closes the entry.
 */
package com.xmgame.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class XMGameSDK {
	private static XMGameSDK sInstance;

	/** WeChat's last answer that an entry activity handed on, or null. */
	public Bundle wxResp;

	public static synchronized XMGameSDK getInstance() {
		if (sInstance == null) {
			sInstance = new XMGameSDK();
		}
		return sInstance;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void onWxCreate(Activity activity) {
		handleWxIntent(activity, activity.getIntent());
	}

	public void onWxNewIntent(Activity activity, Intent intent) {
		handleWxIntent(activity, intent);
	}

	public void onWxDestroy(Activity activity) {
	}

	public void onWxResp(Activity activity, Bundle resp) {
		System.out.println("[sdk] XMGameSDK.onWxResp type " + resp.getInt("WX_RESP_TYPE_BUNDLE")
				+ ", errCode " + resp.getInt("_wxapi_baseresp_errcode"));
		wxResp = resp;
		activity.finish();
	}

	/** An intent that is not WeChat's answer closes the entry at once. */
	private void handleWxIntent(Activity activity, Intent intent) {
		if (!WXAPIFactory.createWXAPI(activity, null, false).handleIntent(intent, (IWXAPIEventHandler) activity)) {
			activity.finish();
		}
	}
}
