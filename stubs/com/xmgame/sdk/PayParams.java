/*
 * Stand-in for the XMGame SDK's payment order (com.xmgame.sdk.PayParams): keeps what the game
 * sets and shows it as JSON.
 */
package com.xmgame.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class PayParams {
	private final JSONObject fields = new JSONObject();

	private void put(String name, Object value) {
		try {
			fields.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(name, e);
		}
	}

	public void setBuyNum(int buyNum) {
		put("buyNum", buyNum);
	}

	public void setCoinNum(int coinNum) {
		put("coinNum", coinNum);
	}

	public void setExtension(String extension) {
		put("extension", extension);
	}

	/** In fen. */
	public void setPrice(int price) {
		put("price", price);
	}

	public void setProductId(String productId) {
		put("productId", productId);
	}

	public void setProductName(String productName) {
		put("productName", productName);
	}

	public void setProductDesc(String productDesc) {
		put("productDesc", productDesc);
	}

	public void setRoleId(String roleId) {
		put("roleId", roleId);
	}

	public void setRoleLevel(int roleLevel) {
		put("roleLevel", roleLevel);
	}

	public void setRoleName(String roleName) {
		put("roleName", roleName);
	}

	public void setServerId(String serverId) {
		put("serverId", serverId);
	}

	public void setServerName(String serverName) {
		put("serverName", serverName);
	}

	public void setVip(String vip) {
		put("vip", vip);
	}

	public void setPayNotifyUrl(String payNotifyUrl) {
		put("payNotifyUrl", payNotifyUrl);
	}

	public void setGameOrderId(String gameOrderId) {
		put("gameOrderId", gameOrderId);
	}

	@Override
	public String toString() {
		return fields.toString();
	}
}
