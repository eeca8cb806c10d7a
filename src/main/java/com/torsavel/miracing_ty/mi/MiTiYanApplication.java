/*
 * Application class for a Xiaomi channel build that installs MultiDex and then sets up the Xiaomi
 * game SDK and push service when the process starts. onCreate fills the static appInfo from
 * GlobalParam ids and keys, initialises MiCommplatform with it and registers a WeChat callback. It
 * registers push only in the main process and routes push SDK logs to the app's log. dexTool is a
 * separate routine that copies a bundled libs.apk into private storage and splices a class loader
 * for it into the app's loader chain.
 */
package com.torsavel.miracing_ty.mi;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.PLog;
import com.zaltanex.game.GameApplication;
import com.torsavel.miracing.mi.CpUtils;
import com.torsavel.miracing.mi.MiApplication;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

public class MiTiYanApplication extends GameApplication {
    private static final String TAG = "CatDog" + MiApplication.class.getSimpleName();
    /**
     * Public and static so other code can read the configuration once onCreate fills it. It is
     * null until then.
     */
    public static MiAppInfo appInfo;

    @Override
    protected void attachBaseContext(Context base) {
        PLog.d(TAG, "------------------------------attachBaseContext   start.......");

        super.attachBaseContext(base);
        MultiDex.install(this);
        PLog.d(TAG, "------------------------------attachBaseContext   end.......");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /** 初始化配置信息 */
        appInfo = new MiAppInfo();
        appInfo.setAppId(GlobalParam.MiTiYanAppId);
        appInfo.setAppKey(GlobalParam.MiTiYanAppKey);
        PLog.d(TAG, "---------------> miapplication : app id :" + appInfo.getAppId());

        // Init receives appInfo only after its id and key are assigned above.
        MiCommplatform.Init(this, appInfo);

        PLog.d(TAG, "游戏启动，注册微信回调...");
        MiCommplatform.registerWxCpCallBack(new CpUtils());

        // 初始化push推送服务
        if (shouldInit()) {
            MiPushClient.registerPush(this, GlobalParam.MiPushAppId, GlobalParam.MiPushAppKey);
        }
        // 打开miui push 日志
        Logger.setLogger(this, new LoggerInterface() {
            @Override
            public void setTag(String tag) {
            }

            @Override
            public void log(String content, Throwable t) {
                // Messages with a throwable go to android Log.d so the stack trace is printed.
                // Plain messages go through PLog, and setTag is ignored.
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                PLog.d(TAG, content);
            }
        });
    }

    /**
     * Application onCreate runs once in every process of the app, so this keeps push registration
     * to one process. It scans running processes for this pid and returns true only when that
     * process's name equals the package name. Example: for package p, a process named p:remote
     * matches the pid but not the name, so the method returns false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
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
    private void dexTool() { // 添加额外的dex包
        PLog.d(TAG, "------------------------------dexTool   start.......");
        // The result of mkdir is not checked. It creates dlibs when missing and leaves an existing
        // directory as it is.
        File dexDirectory = new File(getFilesDir(), "dlibs");
        dexDirectory.mkdir();
        File dexFile = new File(dexDirectory, "libs.apk");

        File dexOpt = this.getCacheDir();

        try {
            InputStream ins = this.getAssets().open("libs.apk");
            PLog.d(TAG, "------------------------------dexFile.length()" + dexFile.length() + ", ins.available()" + ins.available());

            // The asset is copied only when the sizes differ. On first run the file does not exist
            // and length() is 0, so any non-empty asset is written. A stored file of the same size
            // is kept as it is.
            if (dexFile.length() != ins.available()) {
                FileOutputStream fos = new FileOutputStream(dexFile);
                byte[] buffer = new byte[4096];
                int n;
                while ((n = ins.read(buffer))!=-1) {
                    fos.write(buffer, 0, n);
                }
                fos.close();
            }
            ins.close();
        }catch(Exception e) {
            // Any failure while reading or copying aborts start-up with an unchecked exception.
            throw new RuntimeException(e);
        }
        ClassLoader pcl = this.getClassLoader();
        ApplicationInfo ai = getApplicationInfo();
        String nativeLibraryPath = null;
        // API levels above 8 expose nativeLibraryDir. Older ones fall back to a path built from
        // the package name.
        if (Build.VERSION.SDK_INT>8) {
            nativeLibraryPath = ai.nativeLibraryDir;
        }else {
            nativeLibraryPath = "/data/data/" + ai.packageName + "/lib/";
        }
        PLog.d(TAG, "------------------------------nativeLibraryDir......."+nativeLibraryPath);
        PLog.d(TAG, "------------------------------dexFile.getAbsolutePath()......."+dexFile.getAbsolutePath());
        PLog.d(TAG, "------------------------------dexOpt.getAbsolutePath()......."+dexOpt.getAbsolutePath());
        // The new loader takes the app loader's old parent as its own parent, so it asks the
        // system classes first and then searches libs.apk.
        DexClassLoader dcl = new DexClassLoader(dexFile.getAbsolutePath(),
                dexOpt.getAbsolutePath(),
                nativeLibraryPath,
                pcl.getParent());
        PLog.d(TAG, "------------------------------dcl......."+dcl.toString());
        try {
            Field parent = ClassLoader.class.getDeclaredField("parent");
            parent.setAccessible(true);
            // Replacing the app loader's parent makes the lookup chain run app loader, then dcl,
            // then the old parent. Because of this, classes in libs.apk are found before the app's
            // own dex. Reflection errors abort with a RuntimeException.
            parent.set(pcl, dcl);
        }catch(Exception e) {
            throw new RuntimeException(e);
        }
        PLog.d(TAG, "------------------------------end.......");
    }
}
