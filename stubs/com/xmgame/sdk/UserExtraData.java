/*
 * Stand-in for the XMGame SDK's role record (com.xmgame.sdk.UserExtraData): keeps what the game
 * sets (see Record). dataType: 2 role created, 3 entered the game, 4 level up, 5 left.
 */
package com.xmgame.sdk;

public class UserExtraData extends Record {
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
}
