/*
 * Stand-in for HMS's signed-in game player (com.huawei.hms.support.api.entity.game.GameUserData):
 * isAuth 1 once the sign (gameAuthSign over player id and ts) is there.
 */
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
	private final int isAuth;
	private final String playerId;
	private final String displayName;
	private final String ts;
	private final String gameAuthSign;

	public GameUserData(int isAuth, String playerId, String displayName, String ts, String gameAuthSign) {
		this.isAuth = isAuth;
		this.playerId = playerId;
		this.displayName = displayName;
		this.ts = ts;
		this.gameAuthSign = gameAuthSign;
	}

	public int getIsAuth() {
		return isAuth;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getPlayerLevel() {
		return 1;
	}

	public String getTs() {
		return ts;
	}

	public String getGameAuthSign() {
		return gameAuthSign;
	}

	@Override
	public String toString() {
		return "isAuth=" + isAuth + ", playerId=" + playerId + ", displayName=" + displayName + ", ts=" + ts;
	}
}
