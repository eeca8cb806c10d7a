/*
 * Stand-in for the channel SDK's role data (com.xgsdk.client.api.entity.RoleInfo); it prints as
 * the fields the game set.
 */
package com.xgsdk.client.api.entity;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class RoleInfo {
	private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

	public void setUid(String uid) {
		fields.put("uid", uid);
	}

	public void setServerId(String serverId) {
		fields.put("serverId", serverId);
	}

	public void setServerName(String serverName) {
		fields.put("serverName", serverName);
	}

	public void setZoneId(String zoneId) {
		fields.put("zoneId", zoneId);
	}

	public void setPartyName(String partyName) {
		fields.put("partyName", partyName);
	}

	public void setZoneName(String zoneName) {
		fields.put("zoneName", zoneName);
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

	public void setRoleCreateTime(Date roleCreateTime) {
		fields.put("roleCreateTime", roleCreateTime.getTime());
	}

	@Override
	public String toString() {
		return fields.toString();
	}
}
