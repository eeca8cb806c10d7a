/*
 * Stand-in for the vivo union SDK's role report (com.vivo.unionsdk.open.VivoRoleInfo).
 */
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
	public final String roleId;
	public final String roleLevel;
	public final String roleName;
	public final String serverName;
	public final String serverId;

	public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serverName, String serverId) {
		this.roleId = roleId;
		this.roleLevel = roleLevel;
		this.roleName = roleName;
		this.serverName = serverName;
		this.serverId = serverId;
	}
}
