/*
 * Sets up the game SDK and then the ad SDK once per process, when the application is created and
 * before any activity starts, so that JinRiTouTiaoActivity can later get the ad manager and create
 * its TTAdNative. All keys and ids come from GlobalParam.
 */
package com.ixnorex.catgm.jrtt;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.PLog;
import com.zaltanex.base.Util;
import com.zaltanex.game.GameApplication;
import com.ss.union.game.sdk.SsGameApi;
import com.ss.union.game.sdk.TTGameConfig;

public class JinRiTouTiaoApplication extends GameApplication {

    private static final String TAG = "CatDog" + JinRiTouTiaoApplication.class.getSimpleName();

    @Override
    public void onCreate()
    {
        super.onCreate();

        String tt_appid = GlobalParam.JinRiTouTiaoClientKey;
        String pay_appid = GlobalParam.JinRiTouTiaoPayKey;
        String douyinClientKey = GlobalParam.DouYinClientKey;
        PLog.d(TAG, "toutiao clientkey :" + tt_appid + ", toutiao paykey:" + pay_appid +  ", douyinClientKey:" + douyinClientKey);

        //构建 config
        TTGameConfig config = new TTGameConfig.Builder().buildClientKeyForTouTiao(tt_appid)
                .buildPayKeyForTouTiao(pay_appid)
                .buildClientKeyForDouYin(douyinClientKey).build();
        //初始化 SDK
        SsGameApi.init(getApplicationContext(), config);

        String appId = GlobalParam.ChuanShanJiaAppId;
        String codeId = GlobalParam.ChuanShanJiaCodeId;
        PLog.d(TAG, "chuanshanjia appid:" + appId + ", chuanshanjia codeid:" + codeId);
        // appId : 穿山甲媒体id
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId(GlobalParam.ChuanShanJiaAppId)
                        .useTextureView(true) //使用TextureView控件播放视频
                        .appName(Util.getAppName(this))
                        .titleBarTheme(1)//落地页主题
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(true)
                        .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程
                        .build());
        //请求权限
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
    }
}
