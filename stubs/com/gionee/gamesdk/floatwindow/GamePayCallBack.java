/*
 * Stand-in for the Gionee Amigo game SDK's billing answers (com.gionee.gamesdk.floatwindow.GamePayCallBack).
 */
package com.gionee.gamesdk.floatwindow;

public interface GamePayCallBack {
	void onCreateOrderSuccess(String order);

	void onPaySuccess();

	void onPayFail(Exception error);
}
