/*
 * Stand-in for the Meizu game centre SDK's order (com.meizu.gamesdk.model.model.MzBuyInfo): its
 * values travel to payOnline as a Bundle.
 */
package com.meizu.gamesdk.model.model;

import android.os.Bundle;

public class MzBuyInfo {
	private final Bundle values = new Bundle();

	private MzBuyInfo put(String name, String value) {
		values.putString(name, value);
		return this;
	}

	public MzBuyInfo setAppid(String appid) {
		return put("appid", appid);
	}

	public MzBuyInfo setOrderId(String orderId) {
		return put("orderId", orderId);
	}

	public MzBuyInfo setUserUid(String userUid) {
		return put("userUid", userUid);
	}

	public MzBuyInfo setSign(String sign) {
		return put("sign", sign);
	}

	public MzBuyInfo setSignType(String signType) {
		return put("signType", signType);
	}

	public MzBuyInfo setProductId(String productId) {
		return put("productId", productId);
	}

	public MzBuyInfo setProductSubject(String productSubject) {
		return put("productSubject", productSubject);
	}

	public MzBuyInfo setProductBody(String productBody) {
		return put("productBody", productBody);
	}

	public MzBuyInfo setProductUnit(String productUnit) {
		return put("productUnit", productUnit);
	}

	public MzBuyInfo setPerPrice(String perPrice) {
		return put("perPrice", perPrice);
	}

	public MzBuyInfo setOrderAmount(String orderAmount) {
		return put("orderAmount", orderAmount);
	}

	public MzBuyInfo setCpUserInfo(String cpUserInfo) {
		return put("cpUserInfo", cpUserInfo);
	}

	public MzBuyInfo setBuyCount(int buyCount) {
		values.putInt("buyCount", buyCount);
		return this;
	}

	public MzBuyInfo setPayType(int payType) {
		values.putInt("payType", payType);
		return this;
	}

	public MzBuyInfo setCreateTime(long createTime) {
		values.putLong("createTime", createTime);
		return this;
	}

	public Bundle toBundle() {
		return new Bundle(values);
	}
}
