/*
 * Starts a WeChat login for the game and reports the result back through the game's callback.
 * WxLogin keeps the callback in a public static field, so other classes can still reach it after
 * the call returns. It then asks WXOAuth to send the authorization request. It reports failure
 * straight away only when that request could not be sent.
 */
package com.torsavel.miracing.mi;

import android.app.Activity;
import android.content.Context;

import com.zaltanex.base.PLog;
import com.torsavel.miracing.mi.wxapi.WXOAuth;
import com.xiaomi.gamecenter.sdk.WxCallBack;
import com.xiaomi.gamecenter.sdk.WxCpCallback;

public class CpUtils implements WxCpCallback { // CP 接入微信的入口类
    // 要回调给游戏的回调
    public static WxCallBack sWxCallBack;
    private static final String TAG = "CatDog" + CpUtils.class.getSimpleName();


    public void WxLogin(WxCallBack wxCallBack, Activity mainAct){//启动微信登录
        PLog.d(TAG,"CpUtils 调用微信登陆.., wxCallBack 名字:"+wxCallBack.getClass().getSimpleName());
        // The callback is stored before the request is sent, so it is already in place when the
        // request goes out.
        sWxCallBack = wxCallBack;
        boolean result = WXOAuth.getInstance(mainAct).oAuthByWeiXin();
        PLog.d(TAG,"CpUtils 微信登陆是否发送登陆信息成功:"+result);
        if (sWxCallBack == null) {
            PLog.d(TAG, "CpUtils.sWxCallBack 为 null...");
            return;
        }else{
            PLog.d(TAG,"CpUtils.sWxCallBack 不为 null...");
        }

        // When sending succeeds, nothing is called here, and the outcome is left to the later
        // response.
        if (result == false) { // 发送数据包失败，立即回调失败方法!
            sWxCallBack.onWxLoginFail(); // 如果回调数据包，则不会立即回调 fail 方法!
        }

    }

    public boolean isWXAppInstalled(Context context){
        return WXOAuth.getInstance(context).isWXAppInstalled();
	}

}
