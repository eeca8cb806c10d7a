/*
 * Stand-in for the 7659 XSDK's role data (com.anguotech.xsdk.bean.AGRolerInfo).
 */
package com.anguotech.xsdk.bean;

public class AGRolerInfo {
	private String roleId, roleName, roleGrade, roleBalance, roleVip, roleUserParty, serverName, serverId;

	public void setRole_Id(String value) {
		roleId = value;
	}

	public void setRole_Name(String value) {
		roleName = value;
	}

	public void setRole_Grade(String value) {
		roleGrade = value;
	}

	public void setRole_Balance(String value) {
		roleBalance = value;
	}

	public void setRole_Vip(String value) {
		roleVip = value;
	}

	public void setRole_UserParty(String value) {
		roleUserParty = value;
	}

	public void setServer_Name(String value) {
		serverName = value;
	}

	public void setServer_Id(String value) {
		serverId = value;
	}

	@Override
	public String toString() {
		return "{id=" + roleId + ", name=" + roleName + ", grade=" + roleGrade + ", balance=" + roleBalance + ", vip="
				+ roleVip + ", party=" + roleUserParty + ", server=" + serverName + "/" + serverId + "}";
	}
}
