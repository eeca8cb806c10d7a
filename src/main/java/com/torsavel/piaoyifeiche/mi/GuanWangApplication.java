/*
 * Sets up the ad and attribution SDKs once per process, before any activity starts.
 * attachBaseContext records the instance for getAppInstance. onCreate runs the XMGameApplication
 * setup, then initialises TTAdSdk with the shared app id so GuanWangActivity can later create its
 * TTAdNative. It then requests the ad SDK's permissions and starts AppsFlyer with a listener that
 * only logs conversion and attribution data.
 */
package com.torsavel.piaoyifeiche.mi;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.PLog;
import com.zaltanex.base.Util;
import com.xmgame.sdk.XMGameApplication;

import java.util.Map;

public class GuanWangApplication extends XMGameApplication {

    private static final String TAG = "CatDog" + GuanWangApplication.class.getSimpleName();
    /**
     * Set in attachBaseContext before onCreate; getAppInstance returns null until then.
     */
    private static GuanWangApplication instance;

    //af
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    @Override
    public void attachBaseContext(Context context) {
        instance = this;
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate() {
        PLog.d(TAG, "GuanWangApplication onCreate!");

        // The XMGameApplication setup runs before either ad or tracking SDK is configured.
        super.onCreate();

        //穿山甲
        String ChuanShanJiaAppId = GlobalParam.ChuanShanJiaAppId_piaoyifeiche;
        // The code id is only logged here; the activity's AdSlot reads it from GlobalParam.
        String ChuanShanJiaCodeId = GlobalParam.ChuanShanJiaCodeId_piaoyifeiche;
        PLog.d(TAG, "chuanshanjia appid:"+ChuanShanJiaAppId+", chuanshanjia codeid:"+ChuanShanJiaCodeId);

        // This must run before any TTAdSdk.getAdManager call, which is why the permission request
        // comes after it and the activity's InitAdSDK relies on it.
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId(GlobalParam.ChuanShanJiaAppId_piaoyifeiche)
                        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName(Util.getAppName(this))
                        .titleBarTheme(1)
                        // 是否允许sdk展示通知栏提示
                        .allowShowNotify(true)
                        // 是否允许sdk在锁屏页展示广告
                        .allowShowPageWhenScreenLock(true)
                        .debug(true)
                        //允许直接下载的网络状态集合
                        .directDownloadNetworkType(4, 5)
                        .supportMultiProcess(false)
                        .build());

        //在程序启动时调用
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);

        //appsflyer
        InitAppsFlyer();
    }

    /**
     * Returns what attachBaseContext stored; it is null before the application is attached.
     */
    public static synchronized GuanWangApplication getAppInstance() {
        return instance;
    }

    private void InitAppsFlyer() {

        // Options are set first; init and startTracking come last.
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().setCollectIMEI(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);


        AppsFlyerLib.getInstance().setMinTimeBetweenSessions(2);

        // Every callback only logs: a conversion or attribution map is printed whole and then
        // entry by entry, and a failure prints its message.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                PLog.d(TAG, "onInstallConversionDataLoaded : " + conversionData);
                for (Map.Entry<String, String> entry : conversionData.entrySet()) {
                    PLog.d(TAG, entry.getKey() + " : " + entry.getValue());
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                PLog.d(TAG, "onInstallConversionFailure : " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                PLog.d(TAG, "onAppOpenAttribution : " + conversionData);
                for (Map.Entry<String, String> entry : conversionData.entrySet()) {
                    PLog.d(TAG, entry.getKey() + " : " + entry.getValue());
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                PLog.d(TAG, "onAttributionFailure : " + errorMessage);
            }
        };

        // init registers the dev key and listener with this context; startTracking then starts
        // tracking for the application.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, this);
        AppsFlyerLib.getInstance().startTracking(this);
    }
}
