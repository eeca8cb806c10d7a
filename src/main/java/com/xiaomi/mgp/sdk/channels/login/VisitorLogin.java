/*
 * Handles guest sign-in against a remote service. init asks whether guest login is allowed and
 * records the answer in isApproved. login posts a signed request carrying the app id, a device
 * identifier and any stored visitor id, then reports the returned user to the login presenter.
 * Bind and account switch are not offered and fail at once. Both requests are JSON objects built
 * field by field and given a timestamp and nonce, then passed to SignUtils.encStr before
 * HttpSender posts them.
 */
package com.xiaomi.mgp.sdk.channels.login;

import android.app.Activity;

import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.MiGameVisitorID;
import com.xiaomi.mgp.sdk.migamesdk.code.HttpListener;
import com.xiaomi.mgp.sdk.migamesdk.code.HttpSender;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUser;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserResult;
import com.xiaomi.mgp.sdk.migamesdk.code.PreferencesUtils;
import com.xiaomi.mgp.sdk.migamesdk.code.SDKParams;
import com.xiaomi.mgp.sdk.migamesdk.util.SignUtils;
import com.xiaomi.mgp.sdk.migamesdk.util.StampUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorLogin implements MIUser {

    private Activity context;
    private SDKParams params;
    private MIContact.ISwitchPresenter switchPresenter;
    private MIContact.ILoginPresenter loginPresenter;
    private MIContact.IBindPresenter bindPresenter;

    /**
     * Set by the response to the request sent in init: true on success, false on failure.
     */
    private boolean isApproved = false;

    @Override
    public void init(Activity context, SDKParams params) {
        this.context = context;
        this.params = params;

        // The app id comes from the global SDK params, not from the params argument.
        final long appid = MiGameSdk.getInstance().getParams().getLong("appid");
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("appid", appid);
            requestParams.put("timestamp", StampUtils.timestamp());
            // The nonce is made from the same address the request is posted to.
            requestParams.put("nonce", StampUtils.randstamp("https://api.example/osdk/user/canTouristLogin"));
            // Runs after every field is in place, so it sees the complete request.
            SignUtils.encStr(requestParams);
            HttpSender.sendSynPost("https://api.example/osdk/user/canTouristLogin", requestParams, new HttpListener() {
                @Override
                public void onSuccess(int resCode, JSONObject jsonObject, String message) {
                    isApproved = true;
                }

                @Override
                public void onFailed(int failCode, String failI18nMsg) {
                    isApproved = false;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(Activity context, MIContact.ILoginPresenter loginPresenter) {
        this.context = context;
        this.loginPresenter = loginPresenter;

        final long appid = MiGameSdk.getInstance().getParams().getLong("appid");
        // A visitor id stored earlier is sent only when it is non-empty; otherwise the request
        // carries just the unique identifier.
        String userId = PreferencesUtils.getString(context, "visitorId");
        JSONObject params = new JSONObject();
        try {
            params.put("appid", appid);
            params.put("uniqueIdentify", MiGameVisitorID.getInstance().getID());
            // Fixed placeholder values for the user and device fields.
            params.put("userName", "test");
            params.put("brand", "test");
            params.put("model", "test");
            params.put("product", "test");
            params.put("manufacturer", "test");
            params.put("timestamp", StampUtils.timestamp());
            params.put("nonce", StampUtils.randstamp("https://api.example/osdk/user/touristLogin"));
            if (!userId.equals("")) {
                params.put("userId", userId);
            }
            SignUtils.encStr(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If building params threw, the partly filled object is still posted.
        HttpSender.sendSynPost("https://api.example/osdk/user/touristLogin", params, new HttpListener() {
            @Override
            public void onSuccess(int resCode, JSONObject jsonObject, String message) {
                MIUserResult userResult = new MIUserResult();
                try {
                    // If the response lacks a field, the exception is printed and userResult is
                    // still passed to the presenter without forVisitor having run.
                    userResult.forVisitor(
                            jsonObject.getLong("appid"),
                            jsonObject.getLong("userId"),
                            jsonObject.getString("token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (VisitorLogin.this.loginPresenter != null) {
                    // Channel code 0 marks every callback from this class; no mode flags are
                    // needed because only login reaches the server.
                    VisitorLogin.this.loginPresenter.onLoginSuccess(0, userResult);
                }
            }

            @Override
            public void onFailed(int failCode, String failI18nMsg) {
                if (VisitorLogin.this.loginPresenter != null) {
                    VisitorLogin.this.loginPresenter.onLoginFailed(0, failI18nMsg);
                }
            }
        });
    }

    @Override
    public void bind(Activity context, MIContact.IBindPresenter bindPresenter) {
        this.context = context;
        this.bindPresenter = bindPresenter;

        if (this.bindPresenter != null) {
            // Bind always fails at once with a fixed message, and nothing is sent.
            this.bindPresenter.onBindFailed(0, "UnSupport Channel");
        }
    }

    @Override
    public void switchAccount(Activity context, MIContact.ISwitchPresenter switchPresenter) {
        this.context = context;
        this.switchPresenter = switchPresenter;

        if (this.switchPresenter != null) {
            // Switching accounts fails the same way.
            this.switchPresenter.onSwitchFailed(0, "UnSupport Channel");
        }
    }

}
