/*
 * Stand-in for the Gionee Amigo game SDK's billing (com.gionee.gamesdk.floatwindow.GamePayManager):
 * the order string the game's server made is paid or not as stub.StubUser says, on the main thread
 * after the call returns.
 */
package com.gionee.gamesdk.floatwindow;

import android.app.Activity;

import stub.StubUser;

public class GamePayManager {
	private static final GamePayManager sInstance = new GamePayManager();

	public static GamePayManager getInstance() {
		return sInstance;
	}

	public void pay(Activity activity, final String order, final GamePayCallBack callback) {
		final String answer = StubUser.pay();
		StubUser.post(() -> {
			if (StubUser.OK.equals(answer)) {
				callback.onPaySuccess();
			} else {
				callback.onPayFail(new Exception("order " + order + (StubUser.CANCEL.equals(answer) ? " cancelled" : " failed")));
			}
		});
	}
}
