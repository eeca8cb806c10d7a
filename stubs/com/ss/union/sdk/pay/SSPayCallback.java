/*
 * Stand-in for the game SDK's billing callback (com.ss.union.sdk.pay.SSPayCallback).
 */
package com.ss.union.sdk.pay;

public interface SSPayCallback {
	void onPayResult(int resultCode, String result);
}
