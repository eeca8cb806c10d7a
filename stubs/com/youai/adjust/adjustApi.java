/*
 * Stand-in for the Adjust revenue tracking wrapper (com.youai.adjust.adjustApi): a tracked
 * purchase is printed and kept by stub.SdkLog.
 */
package com.youai.adjust;

import stub.SdkLog;

public class adjustApi {
	private static final adjustApi instance = new adjustApi();

	public static adjustApi getInstance() {
		return instance;
	}

	public void resume() {
	}

	public void pause() {
	}

	public void Adjust_trackEventRecharge(String token, int price, String currency) {
		SdkLog.said("adjustApi.Adjust_trackEventRecharge " + token + "|" + price + "|" + currency);
	}
}
