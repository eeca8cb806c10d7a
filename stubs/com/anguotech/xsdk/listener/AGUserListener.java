/*
 * Stand-in for the 7659 XSDK's sign-in listener (com.anguotech.xsdk.listener.AGUserListener).
 */
package com.anguotech.xsdk.listener;

import com.anguotech.xsdk.bean.AGUserInfo;

public interface AGUserListener {
	void onLoginSuccess(AGUserInfo userInfo);

	void onLoginFailed(String message);

	void onLoginCancel();

	void onLogout();
}
