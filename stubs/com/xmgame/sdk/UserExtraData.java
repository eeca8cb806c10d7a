/*
 * Stand-in for the XMGame SDK's role record (com.xmgame.sdk.UserExtraData): keeps what the game
 * sets and shows it as JSON. dataType: 2 role created, 3 entered the game, 4 level up, 5 left.
 */
package com.xmgame.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class UserExtraData {
	private final JSONObject fields = new JSONObject();

	private void put(String name, Object value) {
		try {
			fields.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(name, e);
		}
	}

	public void setDataType(int dataType) {
		put("dataType", dataType);
	}

	/** In seconds. */
	public void setRoleCreateTime(long roleCreateTime) {
		put("roleCreateTime", roleCreateTime);
	}

	/** In seconds. */
	public void setRoleLevelUpTime(long roleLevelUpTime) {
		put("roleLevelUpTime", roleLevelUpTime);
	}

	public void setMoneyNum(int moneyNum) {
		put("moneyNum", moneyNum);
	}

	public void setRoleID(String roleID) {
		put("roleID", roleID);
	}

	public void setRoleName(String roleName) {
		put("roleName", roleName);
	}

	public void setRoleLevel(String roleLevel) {
		put("roleLevel", roleLevel);
	}

	public void setServerID(int serverID) {
		put("serverID", serverID);
	}

	public void setServerName(String serverName) {
		put("serverName", serverName);
	}

	public void setVip(String vip) {
		put("vip", vip);
	}

	@Override
	public String toString() {
		return fields.toString();
	}
}
