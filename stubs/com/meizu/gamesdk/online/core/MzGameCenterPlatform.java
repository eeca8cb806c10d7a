/*
 * Stand-in for the Meizu game centre SDK (com.meizu.gamesdk.online.core.MzGameCenterPlatform):
 * sign-in, sign-out, billing and the exit dialog. The account is made from the app id given to
 * init; what the user does comes from stub.StubUser. Sign-in, sign-out and billing answer on the
 * main thread after the call returns; the exit dialog at once.
 */
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.os.Bundle;

import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;

import stub.StubUser;

public class MzGameCenterPlatform {
	private static final int OK = 0;
	private static final int FAILED = 1;
	private static final int CANCELLED = 2;
	private static final int QUIT = 1;
	private static final int STAY = 2;

	private static String sAppId;
	private static MzAccountInfo sAccount;

	public static void init(Activity activity, String appId, String appKey) {
		sAppId = appId;
		sAccount = null;
	}

	public static void login(Activity activity, final MzLoginListener listener) {
		final String answer = StubUser.login();
		StubUser.post(() -> {
			if (StubUser.OK.equals(answer)) {
				String uid = StubUser.account(sAppId);
				sAccount = new MzAccountInfo(uid, StubUser.session(uid), "meizu_" + uid);
				listener.onLoginResult(OK, sAccount, "");
			} else if (StubUser.CANCEL.equals(answer)) {
				listener.onLoginResult(CANCELLED, null, "cancelled");
			} else {
				listener.onLoginResult(FAILED, null, "failed");
			}
		});
	}

	public static void logout(Activity activity, final MzLoginListener listener) {
		sAccount = null;
		StubUser.post(() -> listener.onLoginResult(OK, null, "signed out"));
	}

	public static void payOnline(Activity activity, final Bundle order, final MzPayListener listener) {
		final String answer = StubUser.pay();
		StubUser.post(() -> {
			if (StubUser.OK.equals(answer)) {
				listener.onPayResult(OK, order, "paid");
			} else if (StubUser.CANCEL.equals(answer)) {
				listener.onPayResult(CANCELLED, order, "cancelled");
			} else {
				listener.onPayResult(FAILED, order, "failed");
			}
		});
	}

	public static void exitSDK(Activity activity, MzExitListener listener) {
		boolean quit = StubUser.quits();
		listener.callback(quit ? QUIT : STAY, quit ? "quit" : "stay");
	}
}
