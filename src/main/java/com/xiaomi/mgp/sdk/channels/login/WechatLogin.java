/*
 * Starts WeChat authorization for three account operations (login, bind and account switch) and
 * sends the single asynchronous response back to whichever presenter asked for it. init clears the
 * flags and registers this object with the SDK as its WXHelperUserListener, whose
 * onWXLoginCompleted carries the auth response. Each operation stores its presenter, raises its
 * own flag, clears the other two and sends a SendAuth request. All three send an identical
 * request, so the flags, not the response, decide which presenter hears the result.
 */
package com.xiaomi.mgp.sdk.channels.login;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUser;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserResult;
import com.xiaomi.mgp.sdk.migamesdk.code.SDKParams;
import com.xiaomi.mgp.sdk.wxapi.WXHelperUserListener;

public class WechatLogin implements MIUser, WXHelperUserListener {

    private Activity context;
    private MIContact.ILoginPresenter loginPresenter;
    private MIContact.IBindPresenter bindPresenter;
    private MIContact.ISwitchPresenter switchPresenter;

    /**
     * After any of login, bind or switchAccount exactly one of these is true. After init all are
     * false, and onWXLoginCompleted then notifies no presenter.
     */
    private boolean loginFlag = false;
    private boolean bindFlag = false;
    private boolean switchFlag = false;
    /**
     * Must run before any operation so the SDK has a listener to deliver the auth response to. It
     * also clears the flags, so a response that arrives after a new init reaches nobody.
     */
    @Override
    public void init(Activity context, SDKParams params) {
        Log.d("MiGameSDK", "WechatLogin init");

        this.loginFlag = false;
        this.bindFlag = false;
        this.switchFlag = false;
        MiGameSdk.getInstance().setWxHelperUserListener(this);
    }

    @Override
    public void login(Activity context, MIContact.ILoginPresenter loginPresenter) {
        this.context = context;
        this.loginPresenter = loginPresenter;
        this.loginFlag = true;
        this.bindFlag = false;
        this.switchFlag = false;

        IWXAPI wxapi = MiGameSdk.getInstance().getIwxapi();

        // With WeChat missing, login shows a toast and, like bind and switchAccount, reports the
        // failure to the presenter.
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(context, "未检测到微信，请安装后再试", Toast.LENGTH_SHORT).show();
            this.loginPresenter.onLoginFailed(4, "未检测到微信，请安装后再试");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        // Scope and state are the same for login, bind and switch, so a response cannot be traced
        // back to the operation that started it.
        req.scope = "snsapi_userinfo";
        req.state = "migame_official_sdk_login";
        wxapi.sendReq(req);
    }

    /**
     * Leaves loginPresenter and switchPresenter in place; only the cleared flags stop them from
     * getting this bind's result.
     */
    @Override
    public void bind(Activity context, MIContact.IBindPresenter bindPresenter) {
        this.context = context;
        this.bindPresenter = bindPresenter;
        this.bindFlag = true;
        this.loginFlag = false;
        this.switchFlag = false;

        IWXAPI wxapi = MiGameSdk.getInstance().getIwxapi();

        if (wxapi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "migame_official_sdk_login";
            wxapi.sendReq(req);
        } else {

            // bind has just set bindFlag and cleared the others, so only the bind branch below can
            // fire; the login and switch checks always fail here.
            if (this.loginPresenter != null && loginFlag) {
                this.loginPresenter.onLoginFailed(4, "未检测到微信，请安装后再试");
            }

            if (this.bindPresenter != null && this.bindFlag) {
                this.bindPresenter.onBindFailed(4, "未检测到微信，请安装后再试");
            }

            if (this.switchPresenter != null && this.switchFlag) {
                this.switchPresenter.onSwitchFailed(4, "未检测到微信，请安装后再试");
            }
        }
    }

    @Override
    public void switchAccount(Activity context, MIContact.ISwitchPresenter switchPresenter) {
        this.context = context;
        this.switchPresenter = switchPresenter;
        this.switchFlag = true;
        this.bindFlag = false;
        this.loginFlag = false;

        IWXAPI wxapi = MiGameSdk.getInstance().getIwxapi();
        if (wxapi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "migame_official_sdk_login";
            wxapi.sendReq(req);
        } else {
            // Same situation as in bind: switchFlag is the only flag set, so only onSwitchFailed
            // is called.
            if (this.loginPresenter != null && loginFlag) {
                this.loginPresenter.onLoginFailed(4, "未检测到微信，请安装后再试");
            }

            if (this.bindPresenter != null && bindFlag) {
                this.bindPresenter.onBindFailed(4, "未检测到微信，请安装后再试");
            }

            if (this.switchPresenter != null && switchFlag) {
                this.switchPresenter.onSwitchFailed(4, "未检测到微信，请安装后再试");
            }
        }
    }

    @Override
    public void onWXLoginCompleted(SendAuth.Resp resp) {
        Log.d("MiGameSDK", "onWXLoginCompleted" + resp.toString());
        // WeChat OpenSDK codes: 0 is success, -4 is authorization denied and -2 is user cancel.
        // Any other code, such as -1, is reported as a failure like -4.
        switch (resp.errCode) {
            case 0: {
                MIUserResult miUserResult = new MIUserResult();
                // The presenter gets the raw one-time auth code, state and url rather than any
                // user profile.
                miUserResult.forWechatResult(resp.code, resp.state , resp.url);

                if (this.loginPresenter != null && loginFlag) {
                    this.loginPresenter.onLoginSuccess(4, miUserResult);
                }

                if (this.bindPresenter != null && bindFlag) {
                    this.bindPresenter.onBindSuccess(4, miUserResult);
                }

                if (this.switchPresenter != null && switchFlag) {
                    this.switchPresenter.onSwitchSuccess(4, miUserResult);
                }

                break;
            }
            case -4:
            default:
                if (this.loginPresenter != null && loginFlag) {
                    this.loginPresenter.onLoginFailed(4, "微信登录失败");
                }

                if (this.bindPresenter != null && bindFlag) {
                    this.bindPresenter.onBindFailed(4, "微信登录失败");
                }

                if (this.switchPresenter != null && switchFlag) {
                    this.switchPresenter.onSwitchFailed(4, "微信登录失败");
                }

                break;
            case -2:
                if (this.loginPresenter != null && loginFlag) {
                    this.loginPresenter.onLoginFailed(4, "微信登录已取消");
                }

                if (this.bindPresenter != null && bindFlag) {
                    this.bindPresenter.onBindFailed(4, "微信登录已取消");
                }

                if (this.switchPresenter != null && switchFlag) {
                    this.switchPresenter.onSwitchFailed(4, "微信登录已取消");
                }
                break;
        }
    }
}
