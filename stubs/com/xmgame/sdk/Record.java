/*
 * Part of the XMGame SDK stand-in: what the game set on one of its records (PayParams,
 * UserExtraData), shown as JSON.
 */
package com.xmgame.sdk;

import org.json.JSONException;
import org.json.JSONObject;

abstract class Record {
	private final JSONObject fields = new JSONObject();

	void put(String name, Object value) {
		try {
			fields.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(name, e);
		}
	}

	@Override
	public String toString() {
		return fields.toString();
	}
}
