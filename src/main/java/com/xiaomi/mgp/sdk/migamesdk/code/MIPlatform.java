/*
 * Game-facing entry point: init wires the caller's MIListener to MiGameSdk, initializes the SDK
 * and the visitor id, then has the user and pay presenters initialize their plugins. login, bind,
 * switchAccount and pay only forward to those presenters. One instance is shared, and init must
 * run first because the presenter fields stay null until then.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.mgp.sdk.MiGameOrder;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.MiGameSdkListener;
import com.xiaomi.mgp.sdk.MiGameVisitorID;

public class MIPlatform {

    private MIUserPresenter userPresenter;
    private MIPayPresenter payPresenter;

    private static MIPlatform instance;
    public static MIPlatform getInstance() {
        if (instance == null) {
            instance = new MIPlatform();
        }
        return instance;
    }

    private MIPlatform() {

    }

    public void init(final Activity context, final MIListener callback) {
        // A null listener returns before any initialization, leaving both presenter fields null.
        if (callback == null) {
            Log.d("MiGameSDK", "MIListener must not be null");
            return;
        }
        // The listener is set before MiGameSdk.init so results produced during init already reach
        // the callback; each method forwards code and payload unchanged.
        MiGameSdk.getInstance().setSdkListener(new MiGameSdkListener() {
            @Override
            public void onInitCompleted(int code, String desc) {
                callback.onInitResult(code, desc);
            }

            @Override
            public void onLoginCompleted(int code, MIUserInfo userInfo) {
                callback.onLoginResult(code, userInfo);
            }

            @Override
            public void onSwitchCompleted(int code, MIUserInfo userInfo) {
                callback.onSwitchResult(code, userInfo);
            }

            @Override
            public void onBindCompleted(int code, MIUserInfo userInfo) {
                callback.onBindResult(code, userInfo);
            }

            @Override
            public void onPayCompleted(int code, MIPayInfo payInfo) {
                callback.onPayResult(code, payInfo);
            }

        });
        MiGameSdk.getInstance().init(context);
        MiGameVisitorID.init(context);
        // The presenters are fetched only after MiGameSdk.init, and MIPayPresenter's constructor
        // reads the plugin table from MiGameSdk at that moment.
        userPresenter = MIUserPresenter.getInstance();
        payPresenter = MIPayPresenter.getInstance();
        userPresenter.initPlugins();
        payPresenter.initPlugins();

    }

    public void login() {
        userPresenter.login();
    }

    public void bind() {
        userPresenter.bind();
    }

    public void pay(MiGameOrder order) {
        payPresenter.pay(order);
    }

    public void switchAccount() {
        userPresenter.switchAccount();
    }



}
