/*
 * Runs once at the start of every process of the app. It initializes the Xiaomi game SDK with the
 * configured id and key, then registers a CpUtils instance as the WeChat callback handler. It
 * registers Mi push only in the main process and sends the push SDK's log output to the app's
 * logging. Last, it initializes the Pangle ad SDK and asks for its permissions. The MiAppInfo it
 * builds is kept in a static field for other classes.
 */
package com.torsavel.miracing.mi;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.PLog;
import com.zaltanex.base.Util;
import com.zaltanex.game.GameApplication;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;

public class MiApplication extends GameApplication {

    private static final String TAG = "CatDog" + MiApplication.class.getSimpleName();

    /**
     * This is null until onCreate has run, and it is then shared by every class that reads it.
     */
    public static MiAppInfo appInfo;

    @Override
    public void onCreate() {
        // The superclass setup runs first, so GameApplication's own initialization is done before
        // any of the SDKs below start.
        super.onCreate();

        appInfo = new MiAppInfo();
        appInfo.setAppId(GlobalParam.MiAppId);
        appInfo.setAppKey(GlobalParam.MiAppKey);
        PLog.d(TAG, "---------------> miapplication : app id :" + appInfo.getAppId() + ", appkey :" + appInfo.getAppKey());
        // The game SDK is initialized before the WeChat callback is registered with it.
        MiCommplatform.Init(this, appInfo);

        PLog.d(TAG, "游戏启动，注册微信回调...");
        // A new CpUtils instance is registered every time a process starts, and the game SDK calls
        // WxLogin on it when a WeChat login is needed.
        MiCommplatform.registerWxCpCallBack(new CpUtils());

        // onCreate also runs in the app's secondary processes, so the push registration is limited
        // to the main process to keep it from happening more than once.
        if (shouldInit()) {
            MiPushClient.registerPush(this, GlobalParam.MiPushAppId, GlobalParam.MiPushAppKey);
        }

        // The logger is set in every process, unlike the push registration. Messages that carry a
        // Throwable go to android Log with the stack trace, and plain messages go through PLog.
        Logger.setLogger(this, new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                PLog.d(TAG,content);
            }
        });

        String appid = GlobalParam.ChuanShanJiaAppId;
        String codeid = GlobalParam.ChuanShanJiaCodeId;
        PLog.d(TAG,"chuanshanjia appid:"+appid+", chuanshanjia codeid:"+codeid);

        /** 初始化穿山甲sdk */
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

        // This passes the Application itself as the Context when asking for the ad SDK's
        // permissions.
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);


    }

    // 仅在主进程中返回 true
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    private void dexTool(){
        PLog.d(TAG, "------------------------------dexTool   start.......");

        File dexFile = new File(this.getFilesDir(), "dlibs");
        dexFile.mkdir();
        dexFile = new File(dexFile, "libs.apk");

        File dexOpt = this.getCacheDir();

        InputStream ins;
        try {
            ins = this.getAssets().open("libs.apk");
            PLog.d(TAG, "------------------------------dexFile.length()" + dexFile.length() + ", ins.available()" + ins.available());
            if (dexFile.length() != ins.available()) {
                OutputStream outs = new FileOutputStream(dexFile);
                byte[] buffer = new byte[4096];
                int len;
                while ((len = ins.read(buffer)) != -1)
                    outs.write(buffer, 0, len);
                outs.close();
            }
            ins.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        ClassLoader pcl = this.getClassLoader();
        ApplicationInfo appInfo = this.getApplicationInfo();
        String libPath;
        if (Build.VERSION.SDK_INT > 8)
            libPath = appInfo.nativeLibraryDir;
        else
            libPath = "/data/data/" + appInfo.packageName + "/lib/";

        PLog.d(TAG, "------------------------------nativeLibraryDir......." + libPath);
        PLog.d(TAG, "------------------------------dexFile.getAbsolutePath()......." + dexFile.getAbsolutePath());
        PLog.d(TAG, "------------------------------dexOpt.getAbsolutePath()......." + dexOpt.getAbsolutePath());

        DexClassLoader dcl = new DexClassLoader(dexFile.getAbsolutePath(), dexOpt.getAbsolutePath(), libPath, pcl.getParent());
        PLog.d(TAG, "------------------------------dcl......." + dcl.toString());

        // 将加载的 DexClassLoader 插入为当前 ClassLoader 的父加载器
        try {
            Field field = ClassLoader.class.getDeclaredField("parent");
            field.setAccessible(true);
            field.set(pcl, dcl);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        PLog.d(TAG, "------------------------------end.......");
    }
}
