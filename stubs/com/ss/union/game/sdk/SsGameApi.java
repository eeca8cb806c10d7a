/*
 * Stand-in for the store's game SDK (com.ss.union.game.sdk.SsGameApi): sign-in, account switch,
 * sign-out and billing. No store is in this build: the "user" is stub.StubUser. Sign-in answers
 * with an account made from the client key given to init (a switch signs in another account of
 * it); billing answers unpaid. Every answer comes on the main thread after the call returns.
 */
package com.ss.union.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.ss.union.gamecommon.netlib.HttpException;
import com.ss.union.login.sdk.LogoutCallback;
import com.ss.union.login.sdk.StatusCallback;
import com.ss.union.sdk.pay.PayRequestData;
import com.ss.union.sdk.pay.SSPayCallback;

import stub.StubUser;

public class SsGameApi {
	/** The SDK's user type of a signed-in account (a guest is 14). */
	private static final int USER_TYPE_ACCOUNT = 12;

	private static TTGameConfig sConfig;
	private static String sOpenId;
	private static int sSwitches;

	public static void init(Context context, TTGameConfig config) {
		sConfig = config;
		sOpenId = null;
		sSwitches = 0;
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onConfigChange(Activity activity, int orientation) {
	}

	public static void tryLogin(Activity activity, StatusCallback callback) {
		signIn(callback, "");
	}

	public static void tryChangeAccount(Activity activity, StatusCallback callback) {
		signIn(callback, "#" + (++sSwitches));
	}

	private static void signIn(final StatusCallback callback, final String which) {
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				String answer = StubUser.login();
				if (sConfig == null || sConfig.touTiaoClientKey == null) {
					callback.onException(new IllegalStateException("SsGameApi.init was not called"));
				} else if (!StubUser.OK.equals(answer)) {
					sOpenId = null;
					callback.onException(new Exception("login " + answer));
				} else {
					sOpenId = StubUser.account(sConfig.touTiaoClientKey + which);
					callback.onSuccess(StubUser.session(sOpenId), sOpenId.hashCode() & 0xffffffffL, sOpenId,
							USER_TYPE_ACCOUNT);
				}
			}
		});
	}

	public static void tryLogout(final LogoutCallback callback) {
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				if (sOpenId == null) {
					callback.onFailure(new HttpException("not logged in"));
				} else {
					sOpenId = null;
					callback.onSuccess();
				}
			}
		});
	}

	/** Result codes: 0 paid, -1 cancelled, -2 failed. */
	public static void tryPay(Activity activity, PayRequestData request, final SSPayCallback callback) {
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				String answer = StubUser.pay();
				if (StubUser.OK.equals(answer)) {
					callback.onPayResult(0, "paid");
				} else if (StubUser.CANCEL.equals(answer)) {
					callback.onPayResult(-1, "cancelled");
				} else {
					callback.onPayResult(-2, "failed");
				}
			}
		});
	}
}
