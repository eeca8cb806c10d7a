/*
 * Stand-in for YSDK's sign-in record (com.tencent.ysdk.module.user.UserLoginRet): flag 0 and ret 0
 * for a signed-in account, platform 1 (QQ) or 2 (WeChat).
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	public int flag;
	public int ret;
	public int platform;
	public String open_id = "";
	public String nick_name = "";
	public String pf = "";
	public String pf_key = "";
	public long create_timestamp;
	public String accessToken = "";
	public String payToken = "";
	public String refreshToken = "";
	public String regChannel = "";
	public int loginType;
	public int userType;

	public String getAccessToken() {
		return accessToken;
	}

	public String getPayToken() {
		return payToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getRegChannel() {
		return regChannel;
	}

	public int getLoginType() {
		return loginType;
	}

	public int getUserType() {
		return userType;
	}
}
