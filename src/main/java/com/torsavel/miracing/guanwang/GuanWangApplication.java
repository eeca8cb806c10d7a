/*
 * Sets up process-wide SDKs when the application starts, extending XMGameApplication. After the
 * base setup, onCreate initialises TTAdSdk with the shared app id, so the activity's later
 * getAdManager call finds a ready manager. It then asks for ad permissions and starts the
 * attribution tracker. attachBaseContext records the instance, which getAppInstance returns from
 * then on.
 */
package com.torsavel.miracing.guanwang;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.PLog;
import com.zaltanex.base.Util;
import com.xmgame.sdk.XMGameApplication;

import java.util.Map;

public class GuanWangApplication extends XMGameApplication {

    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    private static GuanWangApplication instance;

    private final static String TAG = "CatDog" + GuanWangApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        PLog.d(TAG, "GuanWangApplication onCreate!");

        // Base application setup runs first, before any ad or tracking SDK starts.
        super.onCreate();

        String chuanshanjia_appid        = GlobalParam.ChuanShanJiaAppId;
        String chuanshanjia_codeid       = GlobalParam.ChuanShanJiaCodeId;

        PLog.d(TAG, "chuanshanjia appid:" + chuanshanjia_appid + ", chuanshanjia codeid:" + chuanshanjia_codeid);

        // The title bar theme and network type values are passed to the builder as given.
        // debug(true) and supportMultiProcess(false) apply to the whole process.
        TTAdSdk.init(this, new TTAdConfig.Builder()
                .appId(GlobalParam.ChuanShanJiaAppId)
                .useTextureView(true)
                .appName(Util.getAppName(this))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType(4, 5)
                .supportMultiProcess(false)
                .build());

        TTAdManager ttAdManager = TTAdSdk.getAdManager();

        ttAdManager.requestPermissionIfNecessary(this);

        InitAppsFlyer();



    }


    /**
     * Options are set on the shared AppsFlyerLib instance before init. Then init registers the key
     * and listener, and startTracking begins reporting. The listener only logs the conversion and
     * attribution maps one entry at a time, and logs any failure messages.
     */
    private void InitAppsFlyer() {

        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().setCollectIMEI(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setMinTimeBetweenSessions(2);


        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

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
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, this);
        AppsFlyerLib.getInstance().startTracking(this);
    }

    /**
     * The instance is stored before super, at the earliest point in the application's life, so
     * getAppInstance returns it for any code that runs after attachment.
     */
    @Override
    public void attachBaseContext(Context base) {
        instance = this;
        super.attachBaseContext(base);

    }

    public synchronized static GuanWangApplication getAppInstance() {
        return instance;
    }
}
