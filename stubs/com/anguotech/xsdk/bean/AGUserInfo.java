/*
 * Stand-in for the 7659 XSDK's signed-in user (com.anguotech.xsdk.bean.AGUserInfo): the login
 * token the game has the 7659 server check, and how the user signed in.
 */
package com.anguotech.xsdk.bean;

public class AGUserInfo {
	private final String token;
	private final String loginType;

	public AGUserInfo(String token, String loginType) {
		this.token = token;
		this.loginType = loginType;
	}

	public String getToken() {
		return token;
	}

	public String getLoginType() {
		return loginType;
	}
}
