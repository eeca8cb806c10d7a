/*
 * Stand-in for the Baidu game SDK (com.baidu.gamesdk.BDGameSDK). init answers 0 before it returns
 * when the settings hold an app key. Login and pay answer on the main thread after the caller
 * returns, as its user does (stub.StubUser): login gives a uid made from the app id and its access
 * token (-20 cancel, -21 fail); pay answers unpaid (-30 cancel, -31 fail). The exit dialog quits
 * (the listener runs before gameExit returns) or stays. The float view's account switch and the
 * session expiry come from the SDK's side: it keeps the listeners the game registers for them.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.baidu.platformsdk.PayOrderInfo;

import stub.StubUser;

public class BDGameSDK {

    private static BDGameSDKSetting setting;
    private static String uid;
    private static String accessToken;
    private static IResponse<Void> switchAccountListener;
    private static IResponse<Void> sessionInvalidListener;

    public static void initApplication(Application application) {
        setting = null;
        uid = null;
        accessToken = null;
        switchAccountListener = null;
        sessionInvalidListener = null;
    }

    public static void init(Activity activity, BDGameSDKSetting sdkSetting, IResponse<Void> response) {
        if (TextUtils.isEmpty(sdkSetting.appKey)) {
            response.onResponse(-10, "no app key", null);
            return;
        }
        setting = sdkSetting;
        response.onResponse(0, "init success", null);
    }

    public static void getAnnouncementInfo(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void showFloatView(Activity activity) {
    }

    public static void closeFloatView(Activity activity) {
    }

    public static void login(final IResponse<Void> response) {
        StubUser.post(new Runnable() {
            @Override
            public void run() {
                String login = StubUser.login();
                if (StubUser.CANCEL.equals(login)) {
                    response.onResponse(-20, "login cancel", null);
                } else if (StubUser.FAIL.equals(login) || setting == null) {
                    response.onResponse(-21, "login failed", null);
                } else {
                    uid = StubUser.account(String.valueOf(setting.appId));
                    accessToken = StubUser.session(uid);
                    response.onResponse(0, "login success", null);
                }
            }
        });
    }

    public static String getLoginUid() {
        return uid;
    }

    public static String getLoginAccessToken() {
        return accessToken;
    }

    public static boolean isLogined() {
        return uid != null;
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        switchAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void pay(final PayOrderInfo order, String notifyUrl, final IResponse<PayOrderInfo> response) {
        StubUser.post(new Runnable() {
            @Override
            public void run() {
                String pay = StubUser.pay();
                if (StubUser.OK.equals(pay)) {
                    response.onResponse(0, "pay success", order);
                } else if (StubUser.CANCEL.equals(pay)) {
                    response.onResponse(-30, "pay cancel", order);
                } else {
                    response.onResponse(-31, "pay failed", order);
                }
            }
        });
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        if (StubUser.quits()) {
            listener.onGameExit();
        }
    }
}
