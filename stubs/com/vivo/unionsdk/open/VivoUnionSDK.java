/*
 * Stand-in for the vivo union SDK (com.vivo.unionsdk.open.VivoUnionSDK): sign-in through the
 * registered account callback, billing, role reports, the forum jump and the exit dialog. The
 * account is made from the app id given to initSdk; what the user does comes from stub.StubUser.
 * Sign-in and billing answer on the main thread after the call returns; the exit dialog at once.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stub.StubUser;

public class VivoUnionSDK {
	private static String sAppId;
	private static VivoAccountCallback sAccountCallback;
	/** The role reports sent, oldest first, and the pages the SDK was asked to open. */
	public static final List<VivoRoleInfo> reports = new ArrayList<VivoRoleInfo>();
	public static final List<VivoConstants.JumpType> jumps = new ArrayList<VivoConstants.JumpType>();

	public static void initSdk(Context context, String appId, boolean debug) {
		sAppId = appId;
		sAccountCallback = null;
		reports.clear();
		jumps.clear();
	}

	public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
		sAccountCallback = callback;
	}

	/** The account callback has no failure answer: a failed sign-in closes like a cancelled one. */
	public static void login(Activity activity) {
		final String answer = StubUser.login();
		StubUser.post(() -> {
			if (sAccountCallback == null) {
				return;
			}
			if (StubUser.OK.equals(answer)) {
				String uid = StubUser.account(sAppId);
				sAccountCallback.onVivoAccountLogin("vivo_" + uid, uid, StubUser.session(uid));
			} else {
				sAccountCallback.onVivoAccountLoginCancel();
			}
		});
	}

	/** The result code comes as the message: 0 paid, -1 cancelled, -2 failed. */
	public static void pay(Activity activity, final VivoPayInfo info, final VivoPayCallback callback) {
		final String answer = StubUser.pay();
		StubUser.post(() -> {
			boolean paid = StubUser.OK.equals(answer);
			callback.onVivoPayResult(info.getTransNo(), paid, paid ? "0" : StubUser.CANCEL.equals(answer) ? "-1" : "-2");
		});
	}

	public static void reportRoleInfo(VivoRoleInfo role) {
		reports.add(role);
	}

	public static void jumpTo(VivoConstants.JumpType page) {
		jumps.add(page);
	}

	public static void exit(Activity activity, VivoExitCallback callback) {
		if (StubUser.quits()) {
			callback.onExitConfirm();
		} else {
			callback.onExitCancel();
		}
	}
}
