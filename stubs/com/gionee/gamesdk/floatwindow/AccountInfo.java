/*
 * Stand-in for the Gionee Amigo game SDK's signed-in account (com.gionee.gamesdk.floatwindow.AccountInfo).
 */
package com.gionee.gamesdk.floatwindow;

public class AccountInfo {
	public String mPlayerId;
	public String mToken;
	public String mUserId;
	public String mNickName;

	@Override
	public String toString() {
		return "AccountInfo{playerId=" + mPlayerId + ", userId=" + mUserId + ", nickName=" + mNickName + "}";
	}
}
