/*
 * Stand-in for the push and local-notification wrapper (com.youai.xgpush.XGPushApi): the log
 * init and each notification the app schedules are printed and kept by stub.SdkLog.
 */
package com.youai.xgpush;

import android.app.Activity;
import android.content.Context;

import stub.SdkLog;

public class XGPushApi {
	private static final XGPushApi instance = new XGPushApi();
	private String enterActivity;

	public static XGPushApi getInstance() {
		return instance;
	}

	public void youaiLogInit(Activity activity, String appId, String channel) {
		SdkLog.said("XGPushApi.youaiLogInit " + appId + "|" + channel);
	}

	public void setEnterActivity(String activityClass) {
		enterActivity = activityClass;
	}

	public void localNotification(Context context, String title, String message, int seconds) {
		SdkLog.said("XGPushApi.localNotification " + title + "|" + message + "|" + seconds + "|" + enterActivity);
	}

	public void localNotificationRepeat(Context context, String title, String message, int seconds, String action,
			int days) {
		SdkLog.said("XGPushApi.localNotificationRepeat " + title + "|" + message + "|" + seconds + "|" + action + "|"
				+ days + "|" + enterActivity);
	}
}
