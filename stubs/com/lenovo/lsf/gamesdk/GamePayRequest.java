/*
 * Stand-in for the Lenovo game SDK's order (com.lenovo.lsf.gamesdk.GamePayRequest): named values.
 */
package com.lenovo.lsf.gamesdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GamePayRequest {
	final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void addParam(String name, Object value) {
		params.put(name, value);
	}
}
