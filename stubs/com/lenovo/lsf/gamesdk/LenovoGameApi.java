/*
 * Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk.LenovoGameApi): sign-in, billing and the
 * quit dialog. The account's token is made from the app id given to doInit; what the user does
 * comes from stub.StubUser. Sign-in and billing answer on the main thread after the call returns;
 * the quit dialog at once.
 */
package com.lenovo.lsf.gamesdk;

import android.app.Activity;

import stub.StubUser;

public class LenovoGameApi {
	private static final int PAID = 1001;
	private static final int FAILED = 1002;
	private static final int CANCELLED = 1003;

	private static String sAppId;

	public static void doInit(Activity activity, String appId) {
		sAppId = appId;
	}

	public static void doAutoLogin(Activity activity, final IAuthResult result) {
		final String answer = StubUser.login();
		StubUser.post(() -> {
			if (sAppId != null && StubUser.OK.equals(answer)) {
				result.onFinished(true, StubUser.session(StubUser.account(sAppId)));
			} else {
				result.onFinished(false, sAppId == null ? "not initialised" : answer);
			}
		});
	}

	/** The quit dialog: true when the user quits, false when they stay. */
	public static void doQuit(Activity activity, IAuthResult result) {
		boolean quit = StubUser.quits();
		result.onFinished(quit, quit ? "quit" : "stay");
	}

	public static void doPay(Activity activity, String appKey, final GamePayRequest request, final IPayResult result) {
		final String answer = StubUser.pay();
		StubUser.post(() -> {
			String order = String.valueOf(request.params.get("exorderno"));
			if (StubUser.OK.equals(answer)) {
				result.onPayResult(PAID, null, order + " paid");
			} else if (StubUser.CANCEL.equals(answer)) {
				result.onPayResult(CANCELLED, null, order + " cancelled");
			} else {
				result.onPayResult(FAILED, null, order + " failed");
			}
		});
	}
}
