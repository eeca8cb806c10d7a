/*
 * Stand-in for HMS's game player info (com.huawei.hms.support.api.entity.game.GamePlayerInfo).
 */
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {
	public String rank;
	public String role;
	public String area;
	public String sociaty;

	@Override
	public String toString() {
		return "rank=" + rank + ", role=" + role + ", area=" + area + ", sociaty=" + sociaty;
	}
}
