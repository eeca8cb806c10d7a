/*
 * Signs in through the Tencent SDK for login, bind and account switch, and forwards the outcome to
 * the presenter of the latest call. init creates the Tencent instance and registers an activity
 * listener. Each entry point stores its presenter, sets exactly one mode flag and starts the same
 * login with the get_user_info scope. The result comes back as an activity result, which the
 * listener hands to Tencent.onActivityResultData together with uiListener. uiListener then picks
 * the presenter by the mode flags.
 */
package com.xiaomi.mgp.sdk.channels.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIActivityListener;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUser;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserResult;
import com.xiaomi.mgp.sdk.migamesdk.code.SDKParams;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentQQLogin implements MIUser {

    private Tencent mTencent;

    private Activity context;

    private MIContact.ISwitchPresenter switchPresenter;
    private MIContact.ILoginPresenter loginPresenter;
    private MIContact.IBindPresenter bindPresenter;


    /**
     * Only one flag is true after a call, so uiListener notifies just that call's presenter; init
     * clears all three.
     */
    private boolean loginFlag = false;
    private boolean bindFlag = false;
    private boolean switchFlag = false;


    @Override
    public void init(Activity activity, SDKParams params) {
        MiGameSdk.getInstance().getActivityListeners().add(activityListener);
        loginFlag = false;
        bindFlag = false;
        switchFlag = false;
        // The app id comes from the global SDK params, not from the params argument. mTencent is
        // null until init runs, so init must come before login, bind or switchAccount.
        mTencent = Tencent.createInstance(MiGameSdk.getInstance().getParams().getString("tencentQQ_appId"), activity);
    }


    @Override
    public void login(Activity context, MIContact.ILoginPresenter loginPresenter) {
        this.context = context;
        this.loginPresenter = loginPresenter;
        loginFlag = true;
        bindFlag = false;
        switchFlag = false;

        // The result arrives later in uiListener, through onActivityResult below.
        mTencent.login(context, "get_user_info", uiListener);
    }

    @Override
    public void bind(Activity context, MIContact.IBindPresenter bindPresenter) {
        this.context = context;
        this.bindPresenter = bindPresenter;
        loginFlag = false;
        bindFlag = true;
        switchFlag = false;

        // Bind sends the same login request; only bindFlag and bindPresenter make it a bind.
        mTencent.login(context, "get_user_info", uiListener);
    }


    @Override
    public void switchAccount(Activity context, MIContact.ISwitchPresenter switchPresenter) {
        this.context = context;
        this.switchPresenter = switchPresenter;
        loginFlag = false;
        bindFlag = false;
        switchFlag = true;


        mTencent.login(context, "get_user_info", uiListener);
    }

    /**
     * Shared by all three operations and by onActivityResultData; every callback passes channel
     * code 5.
     */
    private IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // The result carries the open id and access token, so it is not logged.
            Log.d("MiGameSDK", "TencentQQ login");

            try {
                // Casts the result to JSONObject and reads three fields. If any field is missing,
                // getString or getLong throws, and the catch below reports it like an error.
                String openid = ((JSONObject) o).getString("openid");
                String access_token = ((JSONObject) o).getString("access_token");
                long expiresTime = ((JSONObject) o).getLong("expires_time");

                MIUserResult userResult = new MIUserResult();
                userResult.forTencentResult(openid, access_token, expiresTime);
                // //在这个地方可以获取QQ返回的Token等信息

                if(loginPresenter != null && loginFlag){
                    loginPresenter.onLoginSuccess(5,userResult);
                }
                if(bindPresenter != null && bindFlag){
                    bindPresenter.onBindSuccess(5,userResult);
                }
                if(switchPresenter != null && switchFlag){
                    switchPresenter.onSwitchSuccess(5,userResult);
                }


            } catch (JSONException e) {
                e.printStackTrace();
                onError(new UiError(-1, e.getMessage(), ""));
            }
        }

        @Override
        public void onError(UiError uiError) {
            Log.d("MiGameSDK", "TencentQQ login" + uiError.toString());

            if(loginPresenter != null && loginFlag){
                // The failure text is errorMessage and errorDetail joined with no separator.
                loginPresenter.onLoginFailed(5,uiError.errorMessage+uiError.errorDetail);
            }
            if(bindPresenter != null && bindFlag){
                bindPresenter.onBindFailed(5,uiError.errorMessage+uiError.errorDetail);
            }
            if(switchPresenter != null && switchFlag){
                switchPresenter.onSwitchFailed(5,uiError.errorMessage+uiError.errorDetail);
            }
        }

        @Override
        public void onCancel() {
            Log.d("MiGameSDK", "TencentQQ cancel");

            if(loginPresenter != null && loginFlag){
                // Cancel sends a distinct fixed message for each operation.
                loginPresenter.onLoginFailed(5,"Cancel QQ Login");
            }
            if(bindPresenter != null && bindFlag){
                bindPresenter.onBindFailed(5,"Cancel QQ Bind");
            }
            if(switchPresenter != null && switchFlag){
                switchPresenter.onSwitchFailed(5,"Cancel QQ Switch");
            }
        }
    };

    private MIActivityListener activityListener = new MIActivityListener() {

        @Override
        public void onCreate() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Passes each activity result to the Tencent SDK with uiListener, which is how a login
            // started above reports back.
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }

        @Override
        public void onSaveInstanceState(Bundle bundle) {

        }

    };
}
