/*
 * Stand-in for the game SDK's order (com.ss.union.sdk.pay.PayRequestData): order id, extra
 * data, amount in fen.
 */
package com.ss.union.sdk.pay;

public class PayRequestData {
	public PayRequestData(String orderId, String extra, int amount) {
	}
}
