/*
 * Stand-in for the Oppo game centre SDK's role report (com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam).
 */
package com.nearme.game.sdk.common.model.biz;

public class ReportUserGameInfoParam {
	public final String roleId;
	public final String serverName;
	public final String roleName;
	public final String level;

	public ReportUserGameInfoParam(String roleId, String serverName, String roleName, String level) {
		this.roleId = roleId;
		this.serverName = serverName;
		this.roleName = roleName;
		this.level = level;
	}
}
