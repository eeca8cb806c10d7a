/*
 * Stand-in for the Oppo game centre SDK's order (com.nearme.game.sdk.common.model.biz.PayInfo):
 * order id, the game's attachment and the amount in fen.
 */
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
	public final String order;
	public final String attach;
	public final int amount;
	private String productName;
	private String productDesc;
	private String callbackUrl;

	public PayInfo(String order, String attach, int amount) {
		this.order = order;
		this.attach = attach;
		this.amount = amount;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
}
