/*
 * Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk.matrix.Matrix). It reads the request's
 * function_code and answers, on the main thread after the caller returns, what its user does
 * (stub.StubUser): 257 login and 258 switch account give an access token made from the app's
 * package (errno -1 on cancel, no token on fail); 1025/1035/1036 pay answers unpaid (error_code 1
 * on cancel, -1 on fail); 2050 quit answers which 1 (quit) or 0 (stay). setActivity reports 2091,
 * the SDK started. The user counts as online once a login or switch gave a token. Role events
 * (statEventInfo) are printed. Other requests get no answer.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

import stub.StubUser;

public class Matrix {

    private static boolean online;

    public static void initInApplication(Application application) {
        online = false;
    }

    public static void setActivity(final Activity activity, final CPCallBackMgr.MatrixCallBack callBack,
                                   boolean unused) {
        StubUser.post(new Runnable() {
            @Override
            public void run() {
                callBack.execute(activity, 2091, "");
            }
        });
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        invokeActivity(activity, intent, callback);
    }

    public static void invokeActivity(Activity activity, Intent intent, final IDispatcherCallback callback) {
        final String reply = reply(activity, intent.getIntExtra("function_code", 0));
        if (callback == null || reply == null) {
            return;
        }
        StubUser.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished(reply);
            }
        });
    }

    private static String reply(Activity activity, int functionCode) {
        switch (functionCode) {
        case 257:
        case 258:
            String login = StubUser.login();
            if (StubUser.CANCEL.equals(login)) {
                return "{\"errno\":-1,\"errmsg\":\"cancel\"}";
            }
            if (StubUser.FAIL.equals(login)) {
                return "{\"errno\":1,\"errmsg\":\"login failed\"}";
            }
            online = true;
            String token = StubUser.session(StubUser.account(activity.getPackageName()));
            return "{\"errno\":0,\"data\":{\"access_token\":\"" + token + "\"}}";
        case 1025:
        case 1035:
        case 1036:
            String pay = StubUser.pay();
            return "{\"error_code\":" + (StubUser.OK.equals(pay) ? 0 : StubUser.CANCEL.equals(pay) ? 1 : -1) + "}";
        case 2050:
            return "{\"which\":" + (StubUser.quits() ? 1 : 0) + "}";
        default:
            return null;
        }
    }

    public static boolean isOnline() {
        return online;
    }

    public static void statEventInfo(Context context, HashMap<String, String> roleDatas) {
        System.out.println("[360 SDK] statEventInfo " + roleDatas);
    }

    public static void destroy(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
