/*
 * Stand-in for the channel SDK's billing result (com.xgsdk.client.api.entity.PayResult).
 */
package com.xgsdk.client.api.entity;

import org.json.JSONObject;

public class PayResult {
	private final int code;
	private final String msg;

	public PayResult(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public String toJson() {
		return new JSONObject(java.util.Map.of("code", code, "msg", msg)).toString();
	}
}
