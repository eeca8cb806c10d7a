/*
 * Stand-in for the channel SDK (com.xgsdk.client.api.XGSDK) that fronts many app stores: sign-in,
 * billing, role reports, exit. No store is in this build. The store channel comes from the app's
 * meta-data XG_CHANNEL_ID (a channel build packs it next to CUSTOM_PPCHANNEL); without it the SDK
 * fails to start. The "user" is stub.StubUser: sign-in answers with an account made from the
 * channel and the app's package, billing answers unpaid. The stand-in has no exit prompt of its
 * own, so exit leaves the prompt to the game. Role reports are printed and kept in reports.
 * Answers come on the main thread after the call returns; the start's answer waits for the user
 * callback.
 */
package com.xgsdk.client.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.xgsdk.client.api.callback.ExitCallBack;
import com.xgsdk.client.api.callback.PayCallBack;
import com.xgsdk.client.api.callback.UserCallBack;
import com.xgsdk.client.api.entity.PayInfo;
import com.xgsdk.client.api.entity.PayResult;
import com.xgsdk.client.api.entity.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.StubUser;

public class XGSDK {
	private static final XGSDK INSTANCE = new XGSDK();

	/** Every role report the game made: "event role". */
	public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

	private String channelId = "";
	private String packageName;
	private Boolean started;
	private UserCallBack userCallBack;

	public static XGSDK getInstance() {
		return INSTANCE;
	}

	public String getChannelId() {
		return channelId;
	}

	public void onCreate(Activity activity) {
		packageName = activity.getPackageName();
		channelId = "";
		userCallBack = null;
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.getString("XG_CHANNEL_ID") != null) {
				channelId = info.metaData.getString("XG_CHANNEL_ID");
			}
		} catch (PackageManager.NameNotFoundException e) {
			// no channel: the start fails below
		}
		started = !channelId.isEmpty();
		answerStart();
	}

	public void setUserCallBack(UserCallBack callback) {
		userCallBack = callback;
		answerStart();
	}

	private void answerStart() {
		if (started == null || userCallBack == null) {
			return;
		}
		if (started) {
			userCallBack.onInitSuccess(0, "init success", channelId);
		} else {
			userCallBack.onInitFail(-1, "no XG_CHANNEL_ID in the app's meta-data", channelId);
		}
		started = null;
	}

	public void login(Activity activity, String customParams) {
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				String answer = StubUser.login();
				if (channelId.isEmpty()) {
					userCallBack.onLoginFail(-1, "sdk not started", channelId);
				} else if (StubUser.CANCEL.equals(answer)) {
					userCallBack.onLoginCancel(1, "cancel");
				} else if (StubUser.FAIL.equals(answer)) {
					userCallBack.onLoginFail(2, "login failed", channelId);
				} else {
					String account = StubUser.account(channelId + "@" + packageName);
					try {
						userCallBack.onLoginSuccess(0, new JSONObject().put("uid", account)
								.put("token", StubUser.session(account)).put("channelId", channelId).toString());
					} catch (JSONException e) {
						userCallBack.onLoginFail(3, e.getMessage(), channelId);
					}
				}
			}
		});
	}

	public void logout(Activity activity, String customParams) {
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				userCallBack.onLogoutFinish(0, "logout");
			}
		});
	}

	/** The current account signs out; the game signs in again. */
	public void switchAccount(Activity activity, String customParams) {
		logout(activity, customParams);
	}

	public void pay(Activity activity, final PayInfo payInfo, final PayCallBack callback) {
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				String answer = StubUser.pay();
				if (StubUser.OK.equals(answer)) {
					callback.onPaySuccess(payInfo, new PayResult(0, "paid"));
				} else if (StubUser.CANCEL.equals(answer)) {
					callback.onPayCancel(payInfo, new PayResult(1, "cancelled"));
				} else {
					callback.onPayFail(payInfo, new PayResult(2, "failed"));
				}
			}
		});
	}

	public void exit(Activity activity, final ExitCallBack callback, String customParams) {
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				callback.onNoChannelExiter();
			}
		});
	}

	public void releaseResource(Activity activity, String customParams) {
	}

	private void report(String event, RoleInfo role) {
		System.out.println("[xgsdk] " + event + " " + role);
		reports.add(event + " " + role);
	}

	public void onCreateRole(RoleInfo role) {
		report("onCreateRole", role);
	}

	public void onEnterGame(RoleInfo role) {
		report("onEnterGame", role);
	}

	public void onRoleLevelup(RoleInfo role) {
		report("onRoleLevelup", role);
	}

	public void onStart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onBackPressed(Activity activity) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Activity activity, Configuration configuration) {
	}

	public void onSaveInstanceState(Activity activity, Bundle outState) {
	}
}
