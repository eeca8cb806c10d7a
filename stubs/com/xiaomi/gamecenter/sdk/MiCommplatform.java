/*
 * Stand-in for the Xiaomi game center SDK's entry point (com.xiaomi.gamecenter.sdk.MiCommplatform).
 * No game center is in this build: sign-in answers as the shared StubUser says, with an account
 * made from the app id given to Init; billing answers unpaid; the exit asks the user in a dialog.
 * Every answer comes on the main thread after the call returns.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import stub.StubUser;

public class MiCommplatform {
	/** The code onExit gets when the user chose to quit. */
	static final int EXIT = 10001;

	private static MiCommplatform sInstance;
	private static WxCpCallback sWxCpCallback;

	private final MiAppInfo appInfo;

	private MiCommplatform(MiAppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public static void Init(Context context, MiAppInfo appInfo) {
		sInstance = new MiCommplatform(appInfo);
	}

	/** Kept for a WeChat sign-in, which this stand-in does not offer. */
	public static void registerWxCpCallBack(WxCpCallback callback) {
		sWxCpCallback = callback;
	}

	/** Null until Init. */
	public static MiCommplatform getInstance() {
		return sInstance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		answerLogin(listener);
	}

	public void miChangeAccountLogin(Activity activity, OnLoginProcessListener listener) {
		answerLogin(listener);
	}

	/** 0 with the account, -12 cancelled, -102 failed. */
	private void answerLogin(final OnLoginProcessListener listener) {
		final String answer = StubUser.login();
		final String uid = StubUser.account(appInfo.getAppId());
		StubUser.post(() -> {
			if (StubUser.OK.equals(answer)) {
				listener.finishLoginProcess(0, new MiAccountInfo(uid, StubUser.session(uid), ""));
			} else {
				listener.finishLoginProcess(StubUser.CANCEL.equals(answer) ? -12 : -102, new MiAccountInfo(null, null, null));
			}
		});
	}

	/** 0 paid (tests alone), -12 cancelled, -18003 failed. */
	public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) throws RemoteException {
		final String answer = StubUser.pay();
		StubUser.post(() -> listener.finishPayProcess(
				StubUser.OK.equals(answer) ? 0 : StubUser.FAIL.equals(answer) ? -18003 : -12));
	}

	/** Asks whether to quit; quitting gives onExit(10001), staying gives nothing. */
	public void miAppExit(Activity activity, final OnExitListner listener) {
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Quit", (d, which) -> listener.onExit(EXIT))
				.setNegativeButton("Stay", null)
				.create();
		dialog.show();
		final int button = StubUser.quits() ? DialogInterface.BUTTON_POSITIVE
				: DialogInterface.BUTTON_NEGATIVE;
		StubUser.post(() -> dialog.getButton(button).performClick());
	}
}
