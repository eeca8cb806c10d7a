/*
 * Turns a Yixin game SDK status code into a yes/no answer for callers such as the account-info
 * callback in yxLoginAndPay. Status 401 starts a new login. Every other non-zero status reports a
 * failed login through the shared yxLoginAndPay instance.
 */
package com.torsavel.miracing.cloudgame;

import android.app.Activity;

import com.zaltanex.base.PLog;

public class YXGameSDKHelper {

	/**
	 * 登录demo
	 * 
	 * @param gameActivity
	 */
	public static void login(Activity gameActivity) {
		yxLoginAndPay.GetInstance().GetAPI().login(gameActivity);
	}

	/**
	 * 检查状态码，如果未成功，返回false，如果成功，返回true
	 * @param gameActivity
	 * @param status
	 * @return
	 */
	public static boolean checkApiStatus(Activity gameActivity, int status) {
        // 401 returns false without reporting failure, because the new login's outcome arrives
        // later through the SDK listener.
        if (status == 401) {
            YXGameSDKHelper.login(gameActivity);
            return false;
        }

        if (status == -1) {
            PLog.d("CatDogYXGameSDKHelper","未知错误");
            yxLoginAndPay.GetInstance().Login(false);
            return false;
        }

        if (status == 4) {
            PLog.d("CatDogYXGameSDKHelper","解析json失败");
            yxLoginAndPay.GetInstance().Login(false);
            return false;
        }

        // 请求成功
        if (status == 0) {
            return true;
        }

        // Any status not handled above, for example 7, is treated like -1 and 4 and reported as a
        // failed login.
        yxLoginAndPay.GetInstance().Login(false);
		return false;
	}
}
