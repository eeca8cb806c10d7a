/*
 * Application class built on the Lenovo analytics base. attachBaseContext runs the base setup
 * first, then MultiDex.install, so classes from secondary dex files can be loaded.
 */
package com.torsavel.miracing.lenovo;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.lenovo.lps.reaper.sdk.AnalyticsApplication;
import com.zaltanex.base.PLog;

public class LenovoApplication extends AnalyticsApplication {
    private static final String TAG = "CatDog" + LenovoApplication.class.getSimpleName();

    @Override
    protected void attachBaseContext(Context base) {
        PLog.d(TAG, "------> LenovoApplication");

        super.attachBaseContext(base);
        MultiDex.install(this);
    }


}
