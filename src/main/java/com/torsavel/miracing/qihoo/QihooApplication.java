/*
 * Application class that installs MultiDex while the base context is attached, then starts the
 * Matrix SDK once the base application has been created.
 */
package com.torsavel.miracing.qihoo;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.zaltanex.base.PLog;
import com.zaltanex.game.GameApplication;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class QihooApplication extends GameApplication {

    private static final String TAG = "CatDog" + QihooApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        PLog.d(TAG, "_____________________________QihooApplication.onCreate");
        Matrix.initInApplication(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        PLog.d(TAG, "------------------------------attachBaseContext   start.......");
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext because MultiDex needs the attached context, and it
        // runs before onCreate, so classes in secondary dex files can be loaded there.
        MultiDex.install(this);
        PLog.d(TAG, "------------------------------attachBaseContext   end.......");
    }

}
