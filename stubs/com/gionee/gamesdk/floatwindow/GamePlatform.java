/*
 * Stand-in for the Gionee Amigo game SDK (com.gionee.gamesdk.floatwindow.GamePlatform): sign-in,
 * the quit dialog and the floating box. The account is made from the API key given to init; what
 * the user does comes from stub.StubUser. Sign-in answers on the main thread after the call
 * returns; the quit dialog at once. This build shows no floating box.
 */
package com.gionee.gamesdk.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gionee.gsp.GnEFloatingBoxPositionModel;

import stub.StubUser;

public class GamePlatform {
	private static String sApiKey;

	public interface LoginListener {
		void onSuccess(AccountInfo accountInfo);

		void onError(Object error);

		void onCancel();
	}

	public static void init(Context context, String apiKey) {
		sApiKey = apiKey;
	}

	public static void loginAccount(Activity activity, boolean autoLogin, final LoginListener listener) {
		final String answer = StubUser.login();
		StubUser.post(() -> {
			if (StubUser.OK.equals(answer)) {
				AccountInfo account = new AccountInfo();
				account.mUserId = StubUser.account(sApiKey);
				account.mPlayerId = StubUser.account(account.mUserId + sApiKey);
				account.mToken = StubUser.session(account.mPlayerId);
				account.mNickName = "amigo_" + account.mUserId;
				listener.onSuccess(account);
			} else if (StubUser.CANCEL.equals(answer)) {
				listener.onCancel();
			} else {
				listener.onError("login failed");
			}
		});
	}

	public static void quitGame(Activity activity, QuitGameCallback callback) {
		if (StubUser.quits()) {
			callback.onQuit();
		} else {
			callback.onCancel();
		}
	}

	public static void setFloatingBoxOriginPosition(GnEFloatingBoxPositionModel position) {
	}

	public static void requestFloatWindowsPermission(Activity activity) {
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
