/*
 * Stand-in for the Xiaomi game SDK's order (com.xiaomi.gamecenter.sdk.entry.MiBuyInfo): by amount
 * (with the role's details) or by the store's product code and count.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

public class MiBuyInfo {
	private String cpOrderId;
	private String cpUserInfo;
	private int amount;
	private Bundle extraInfo;
	private String productCode;
	private int count;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setCpUserInfo(String cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
