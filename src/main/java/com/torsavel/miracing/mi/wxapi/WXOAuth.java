/*
 * Holds one process-wide WeChat API handle, registered with the app id when the instance is
 * created, and uses it both to start a login and to parse the reply. oAuthByWeiXin sends an
 * authorization request tagged with WX_REQ_LOGIN_STATE. WXEntryActivity later passes the returning
 * intent to handleIntent and checks that same state. destroy unregisters, clears
 * CpUtils.sWxCallBack and drops the instance, so the next getInstance call builds and registers a
 * fresh one.
 */
package com.torsavel.miracing.mi.wxapi;

import android.content.Context;
import android.content.Intent;

import com.zaltanex.base.PLog;
import com.torsavel.miracing.mi.CpUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录。。。。
 */
public class WXOAuth {

    private final static String TAG = "CatDog" + WXOAuth.class.getSimpleName();

    /**
     * volatile lets the double-checked lookup in getInstance see a fully built instance created on
     * another thread.
     */
    private static volatile WXOAuth mInstance;

    //微信appid
    public static final String WX_APPID = "YOUR_WX_APPID";

    // 微信登录授权回调
    public static final String WX_REQ_LOGIN_STATE = "xiaomi_sdk_wx_login";

    //获取权限选项
    public static final String WX_REQ_SCOPE = "snsapi_userinfo";

    private IWXAPI mWxApi;

    private WXOAuth(Context mc) {
        registerToWx(mc);
    }

    /**
     * Only the context of the first caller is used for registration; later calls ignore their
     * argument until destroy resets the instance.
     */
    public static WXOAuth getInstance(Context mContext) {
        if (mInstance == null) {
            synchronized (WXOAuth.class) {
                if (mInstance == null) {
                    mInstance = new WXOAuth(mContext);
                }
            }
        }
        return mInstance;
    }

    // 注册微信
    public void registerToWx(Context mc) {
        PLog.d(TAG,"WXOAuth  注册IWXAPI...appid:" + WX_APPID);
        mWxApi = WXAPIFactory.createWXAPI(mc, WX_APPID, true);
        mWxApi.registerApp(WX_APPID);
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        PLog.d(TAG,"WXOAuth  WXEntryActivity 调用onCreate方法时调用，这时微信回调将在WXEntryActivity中完成..");
        mWxApi.handleIntent(intent, handler);
    }

    /**
     * 通过微信app登陆
     */
    public boolean oAuthByWeiXin() {
        PLog.d(TAG,"WXOAuth 微信登陆...");
        // Without the WeChat app installed, no request is sent and false is returned.
        if (!mWxApi.isWXAppInstalled()) {
            PLog.d(TAG,"WXOAuth 微信APP没有安装...");
            return false;
        }
        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        req.scope = WX_REQ_SCOPE;
        req.state = WX_REQ_LOGIN_STATE;
        PLog.d(TAG,"WXOAuth 微信登陆   scope:" + WX_REQ_SCOPE + ", state:" + WX_REQ_LOGIN_STATE);
        // The return value only tells whether the request was handed to WeChat; the login outcome
        // arrives later through WXEntryActivity.onResp.
        return mWxApi.sendReq(req);
    }

    public boolean isWXAppInstalled() {
        return mWxApi.isWXAppInstalled();
    }

    public void destroy() {
        if (mWxApi != null) {
            mWxApi.unregisterApp();
        }
        CpUtils.sWxCallBack = null;
        mInstance = null;
    }
}
