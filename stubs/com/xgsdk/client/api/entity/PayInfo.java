/*
 * Stand-in for the channel SDK's order (com.xgsdk.client.api.entity.PayInfo); it prints as the
 * fields the game set.
 */
package com.xgsdk.client.api.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayInfo {
	private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

	public void setUid(String uid) {
		fields.put("uid", uid);
	}

	public void setProductId(String productId) {
		fields.put("productId", productId);
	}

	public String getProductId() {
		return (String) fields.get("productId");
	}

	public void setProductName(String productName) {
		fields.put("productName", productName);
	}

	public String getProductName() {
		return (String) fields.get("productName");
	}

	public void setProductDesc(String productDesc) {
		fields.put("productDesc", productDesc);
	}

	public void setProductUnit(String productUnit) {
		fields.put("productUnit", productUnit);
	}

	public void setCurrencyName(String currencyName) {
		fields.put("currencyName", currencyName);
	}

	public void setRoleId(String roleId) {
		fields.put("roleId", roleId);
	}

	public void setRoleName(String roleName) {
		fields.put("roleName", roleName);
	}

	public void setRoleLevel(String roleLevel) {
		fields.put("roleLevel", roleLevel);
	}

	public void setRoleVipLevel(String roleVipLevel) {
		fields.put("roleVipLevel", roleVipLevel);
	}

	public void setServerId(String serverId) {
		fields.put("serverId", serverId);
	}

	public void setZoneId(String zoneId) {
		fields.put("zoneId", zoneId);
	}

	public void setPartyName(String partyName) {
		fields.put("partyName", partyName);
	}

	public void setVirtualCurrencyBalance(String virtualCurrencyBalance) {
		fields.put("virtualCurrencyBalance", virtualCurrencyBalance);
	}

	public void setGameTradeNo(String gameTradeNo) {
		fields.put("gameTradeNo", gameTradeNo);
	}

	public String getGameTradeNo() {
		return (String) fields.get("gameTradeNo");
	}

	public void setProductQuantity(int productQuantity) {
		fields.put("productQuantity", productQuantity);
	}

	public void setTotalAmount(int totalAmount) {
		fields.put("totalAmount", totalAmount);
	}

	public void setPayAmount(int payAmount) {
		fields.put("payAmount", payAmount);
	}

	@Override
	public String toString() {
		return fields.toString();
	}
}
