/*
 * Stand-in for the 7659 XSDK (com.anguotech.xsdk.AGPlatFormManager): init, sign-in, billing, role
 * data, float bar and exit. Answers come on the main thread after the call returns. Init succeeds
 * (and starts the login-check server stand-in, stub.XsdkLoginServer, where the system property
 * xsdk.verify.url names a 127.0.0.1 address); Login per stub.login answers the user listener with
 * a token made from the game key; Pay answers unpaid (stub.pay); Exit answers onExit. Role data,
 * orders and the float bar are printed and kept by stub.SdkLog.
 */
package com.anguotech.xsdk;

import android.app.Activity;
import android.content.Intent;

import com.anguotech.xsdk.bean.AGPayInfos;
import com.anguotech.xsdk.bean.AGRolerInfo;
import com.anguotech.xsdk.bean.AGUserInfo;
import com.anguotech.xsdk.config.AppConfig;
import com.anguotech.xsdk.listener.AGExitListener;
import com.anguotech.xsdk.listener.AGInitListener;
import com.anguotech.xsdk.listener.AGPayListener;
import com.anguotech.xsdk.listener.AGUserListener;

import java.io.IOException;

import stub.SdkLog;
import stub.StubUser;
import stub.XsdkLoginServer;

public class AGPlatFormManager {
	private static AGPlatFormManager instance;

	private AGUserListener userListener;
	private boolean inited;
	private String token;

	public static AGPlatFormManager getInstance() {
		if (instance == null) {
			instance = new AGPlatFormManager();
		}
		return instance;
	}

	public void Init(Activity activity, final AGInitListener listener) {
		String url = System.getProperty("xsdk.verify.url");
		try {
			if (url != null) {
				XsdkLoginServer.startAt(url, AppConfig.GAMEKEY);
			}
			inited = true;
		} catch (IOException e) {
			inited = false;
		}
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				if (inited) {
					listener.onSuccess();
				} else {
					listener.onFail();
				}
			}
		});
	}

	public void SetUserListener(Activity activity, AGUserListener listener) {
		userListener = listener;
	}

	public void Login(Activity activity) {
		final AGUserListener listener = userListener;
		final String answer = inited ? StubUser.login() : StubUser.FAIL;
		if (StubUser.OK.equals(answer)) {
			token = StubUser.session(StubUser.account(AppConfig.GAMEKEY));
		}
		final AGUserInfo user = new AGUserInfo(token, "account");
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				if (StubUser.OK.equals(answer)) {
					listener.onLoginSuccess(user);
				} else if (StubUser.CANCEL.equals(answer)) {
					listener.onLoginCancel();
				} else {
					listener.onLoginFailed("login failed");
				}
			}
		});
	}

	public void Logout(Activity activity) {
		if (token != null) {
			token = null;
			final AGUserListener listener = userListener;
			StubUser.post(new Runnable() {
				@Override
				public void run() {
					listener.onLogout();
				}
			});
		}
	}

	public void Pay(Activity activity, AGPayInfos order, final AGPayListener listener) {
		SdkLog.said("AGPlatFormManager.Pay " + order);
		final String answer = token == null ? StubUser.FAIL : StubUser.pay();
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				if (StubUser.OK.equals(answer)) {
					listener.onSuccess("paid");
				} else if (StubUser.CANCEL.equals(answer)) {
					listener.onCancel();
				} else {
					listener.onFail("pay failed");
				}
			}
		});
	}

	public void FloatApi(Activity activity, boolean show) {
		SdkLog.said("AGPlatFormManager.FloatApi " + show);
	}

	public void SetRoleData(Activity activity, int code, AGRolerInfo roler) {
		SdkLog.said("AGPlatFormManager.SetRoleData " + code + " " + roler);
	}

	public void Exit(Activity activity, final AGExitListener listener) {
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				listener.onExit();
			}
		});
	}

	public void OnResume(Activity activity) {
	}

	public void OnStop(Activity activity) {
	}

	public void OnReStart(Activity activity) {
	}

	public void OnPause(Activity activity) {
	}

	public void OnDestory(Activity activity) {
	}

	public void OnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void OnNewIntent(Intent intent) {
	}
}
