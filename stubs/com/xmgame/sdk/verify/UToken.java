/*
 * Stand-in for the XMGame SDK's sign-in answer (com.xmgame.sdk.verify.UToken): the account's id,
 * session token and name, or the error code of a refused sign-in.
 */
package com.xmgame.sdk.verify;

public class UToken {
	private final long userID;
	private final String token;
	private final String username;
	private final int code;

	public UToken(long userID, String token, String username, int code) {
		this.userID = userID;
		this.token = token;
		this.username = username;
		this.code = code;
	}

	public long getUserID() {
		return userID;
	}

	public String getToken() {
		return token;
	}

	public String getUsername() {
		return username;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return "UToken{userID=" + userID + ", username=" + username + ", code=" + code + "}";
	}
}
