/*
 * Receives the reply WeChat sends after an authorization request and turns it into a single login
 * outcome. On creation and on each new intent, the activity hands its intent to the shared WXOAuth
 * instance. WXOAuth dispatches through the WeChat API back into onResp or onReq here. onResp maps
 * the response code and state onto CpUtils.sWxCallBack as success with the auth code, cancel, or
 * failure, then closes the activity without an animation. onDestroy tears down the shared WXOAuth,
 * which also clears sWxCallBack, so the callback is used in onResp before the activity is
 * destroyed.
 */
package com.torsavel.miracing.mi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.zaltanex.base.PLog;
import com.torsavel.miracing.mi.CpUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 实现IWXAPIEventHandler并继承Activity的WXEntryActivity,接受微信回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private final static String TAG = "CatDog" + WXEntryActivity.class.getSimpleName();

    private WXOAuth mWXOauth;

    // 处理微信的回调，关键部分！
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PLog.d(TAG, "微信回调登陆结果页面，这个页面很重要。。。 微信实例activity ");
        // The title-less window feature has to be requested before any content is added, so it
        // comes ahead of super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // getInstance registers with WeChat on first use, so the handle can parse the callback
        // intent even when this activity is the first thing started.
        mWXOauth = WXOAuth.getInstance(this);
        if (mWXOauth != null) {
            mWXOauth.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent keeps getIntent in step with the latest callback, because an existing instance
        // receives the new intent here instead of being recreated.
        setIntent(intent);
        mWXOauth.handleIntent(intent, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mWXOauth != null) {
            mWXOauth.destroy();
        }
        super.onDestroy();
    }

    // 按键点击事件,不处理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 当一个请求或者调起行为的回调结果返回时执行
    @Override
    public void onResp(BaseResp baseResp) {
        PLog.d(TAG, "onResp: " + baseResp.errCode);
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            PLog.d(TAG, "BaseResp.ErrCode.ERR_OK");
            Bundle bundle = new Bundle();
            // Only an authorization reply carries a code and state; a successful reply of any
            // other command type is reported as a failed login.
            if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                baseResp.toBundle(bundle);
                SendAuth.Resp resp = new SendAuth.Resp(bundle);
                String code = resp.code;
                String state = resp.state;
                PLog.d(TAG, "mCode :" + code + ", state:" + state);
                // The state must equal the value WXOAuth put in its request; a mismatch is
                // reported as a failure and the code is not passed on.
                if (state.equals(WXOAuth.WX_REQ_LOGIN_STATE)) {
                    PLog.d(TAG, "onWxLoginSuccess code:" + code);
                    CpUtils.sWxCallBack.onWxLoginSuccess(code);
                }else {
                    CpUtils.sWxCallBack.onWxLoginFail();
                }
            } else {
                PLog.d(TAG, "not  ConstantsAPI.COMMAND_SENDAUTH");
                CpUtils.sWxCallBack.onWxLoginFail();
            }
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            CpUtils.sWxCallBack.onWxLoginCancel();
        } else {
            CpUtils.sWxCallBack.onWxLoginFail();
        }
        // Every branch ends here, so the activity closes after each response;
        // overridePendingTransition(0, 0) right after finish suppresses the exit animation.
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    // 当微信发送请求时回调
    @Override
    public void onReq(BaseReq baseReq) {

    }

}
