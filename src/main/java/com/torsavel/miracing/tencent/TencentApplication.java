/*
 * Application class whose only added work is installing MultiDex right after the base context is
 * attached, before any onCreate runs.
 */
package com.torsavel.miracing.tencent;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.zaltanex.base.PLog;
import com.zaltanex.game.GameApplication;

public class TencentApplication extends GameApplication {

    private static final String TAG = "CatDog" + TencentApplication.class.getSimpleName();

    @Override
    protected void attachBaseContext(Context base) {
        PLog.d(TAG, "------> TencentApplication");

        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
