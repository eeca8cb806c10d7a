/*
 * Stand-in for the QQ Connect SDK (com.tencent.tauth.Tencent). No QQ app here: login answers on
 * the main thread, after the call returns, as the shared switch stub.StubUser says. ok gives
 * {openid, access_token, expires_time} for an account made from the app id; cancel and fail give
 * onCancel and onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import stub.StubUser;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Activity activity) {
        return new Tencent(appId);
    }

    public int login(Activity activity, final String scope, final IUiListener listener) {
        StubUser.post(new Runnable() {
            @Override
            public void run() {
                String answer = StubUser.login();
                if (StubUser.CANCEL.equals(answer)) {
                    listener.onCancel();
                } else if (StubUser.FAIL.equals(answer)) {
                    listener.onError(new UiError(-1, "login failed", "scope " + scope));
                } else {
                    try {
                        String openid = StubUser.account("qq:" + appId);
                        JSONObject response = new JSONObject();
                        response.put("openid", openid);
                        response.put("access_token", StubUser.session(openid));
                        response.put("expires_time", System.currentTimeMillis() + 7776000000L);
                        listener.onComplete(response);
                    } catch (JSONException e) {
                        listener.onError(new UiError(-1, e.getMessage(), ""));
                    }
                }
            }
        });
        return 0;
    }

    /** Answers come straight to the listener here, so no activity result is QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
