/*
 * Stand-in for the DoSDK proxy (com.dosdk.proxy.DoSdk), the Japanese store's sign-in and billing
 * SDK. Each result goes to the listener the app set, on the main thread after the call returns:
 * init 200 once an app id and key are given; login and switch per stub.login (200, 401 cancel,
 * 400 fail; 301 before init), with an account made from the app id and key; pay answers unpaid
 * (309 cancel, 307 fail; 302-306 for an empty order field); logout and exit 200. Data the app
 * sends (role events, logs, binds) is printed and kept by stub.SdkLog.
 */
package com.dosdk.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.Map;
import java.util.TreeMap;

import stub.SdkLog;
import stub.StubUser;

public class DoSdk {
	private static DoSdk instance;

	private DoListener initListener, exitListener, loginListener, logoutListener, payListener, switchListener;
	private DoInitConfigure config;
	private String puid;
	private String token;

	public static DoSdk getInstance() {
		if (instance == null) {
			instance = new DoSdk();
		}
		return instance;
	}

	private static void answer(final DoListener listener, final int code, final String message) {
		if (listener != null) {
			StubUser.post(new Runnable() {
				@Override
				public void run() {
					listener.callback(code, message);
				}
			});
		}
	}

	public void setDebug(int debug) {
	}

	public void setCurrentActivity(Activity activity) {
	}

	public void setCurrency(String currency) {
	}

	public void create() {
	}

	public void setInitListener(DoListener listener) {
		initListener = listener;
	}

	public void setExitListener(DoListener listener) {
		exitListener = listener;
	}

	public void setLoginListener(DoListener listener) {
		loginListener = listener;
	}

	public void setLogoutListener(DoListener listener) {
		logoutListener = listener;
	}

	public void setPayListener(DoListener listener) {
		payListener = listener;
	}

	public void setSwitchAccountListener(DoListener listener) {
		switchListener = listener;
	}

	public void init(DoInitConfigure param) {
		if (param.appId > 0 && param.appKey != null && !param.appKey.isEmpty()) {
			config = param;
			answer(initListener, 200, "init success");
		} else {
			answer(initListener, 300, "no app id or key");
		}
	}

	/** Signs in (from the account in hand, for a switch) and answers that listener. */
	private void signIn(DoListener listener, String from) {
		if (config == null) {
			answer(listener, 301, "not initialised");
		} else if (StubUser.CANCEL.equals(StubUser.login())) {
			answer(listener, 401, "login cancelled");
		} else if (StubUser.FAIL.equals(StubUser.login())) {
			answer(listener, 400, "login failed");
		} else {
			puid = StubUser.account(from);
			token = StubUser.session(puid);
			answer(listener, 200, "login success");
		}
	}

	public void login(int clientFrom) {
		signIn(loginListener, config == null ? null : config.appId + ":" + config.appKey);
	}

	public void switchAccount() {
		signIn(switchListener, config == null ? null : config.appId + ":" + config.appKey + ":" + puid);
	}

	public void logout() {
		if (puid == null) {
			answer(logoutListener, 402, "not logged in");
		} else {
			puid = null;
			token = null;
			answer(logoutListener, 200, "logout success");
		}
	}

	public boolean isLogined() {
		return puid != null;
	}

	public String token() {
		return token;
	}

	public String puid() {
		return puid;
	}

	/** Accounts signed in here are full accounts. */
	public boolean isTryAcount() {
		return false;
	}

	public void pay(Map<String, String> order) {
		String[] keys = { "order", "amount", "productId", "productName", "paydes" };
		for (int i = 0; i < keys.length; i++) {
			String value = order.get(keys[i]);
			if (value == null || value.isEmpty()) {
				answer(payListener, 302 + i, keys[i] + " is empty");
				return;
			}
		}
		SdkLog.said("DoSdk.pay " + new TreeMap<String, String>(order));
		if (puid == null) {
			answer(payListener, 307, "not logged in");
		} else if (StubUser.OK.equals(StubUser.pay())) {
			answer(payListener, 200, "pay success");
		} else if (StubUser.FAIL.equals(StubUser.pay())) {
			answer(payListener, 307, "pay failed");
		} else {
			answer(payListener, 309, "pay cancelled");
		}
	}

	public void extendData(Map<String, String> data) {
		SdkLog.said("DoSdk.extendData " + new TreeMap<String, String>(data));
	}

	public void sendLog(String level, String type, String status, String module, String log) {
		SdkLog.said("DoSdk.sendLog " + level + "|" + type + "|" + status + "|" + module + "|" + log);
	}

	public void exit() {
		answer(exitListener, 200, "exit");
	}

	public void hideFloatButton() {
	}

	public void accountBind() {
		SdkLog.said("DoSdk.accountBind " + puid);
	}

	/** No store app is installed beside the game here. */
	public boolean isExistPlatform() {
		return false;
	}

	public void enterPlatform() {
		SdkLog.said("DoSdk.enterPlatform " + puid);
	}

	/** The ad campaign the app was installed from: none here. */
	public String ad() {
		return "";
	}

	public String channel() {
		return config == null ? "" : String.valueOf(config.appId);
	}

	public String version() {
		return "stand-in";
	}

	public void restart() {
	}

	public void resume() {
	}

	public void pause() {
	}

	public void start() {
	}

	public void stop() {
	}

	public void destroy() {
	}

	public void activityResult(int requestCode, int resultCode, Intent data) {
	}

	public void newIntent(Intent intent) {
	}

	public void configurationChanged(Configuration configuration) {
	}
}
