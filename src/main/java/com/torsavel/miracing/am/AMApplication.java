/*
 * Application class that enables multidex while the context is attached and initializes
 * GamePlatform with the API key from GlobalParam once the base application is created.
 */
package com.torsavel.miracing.am;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.gionee.gamesdk.floatwindow.GamePlatform;
import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.PLog;
import com.zaltanex.game.GameApplication;

public class AMApplication extends GameApplication {
    private static final String TAG = "CatDog" + AMApplication.class.getSimpleName();


    @Override
    protected void attachBaseContext(Context base) {
        PLog.d(TAG, "------------------------------attachBaseContext   start.......");
        super.attachBaseContext(base);
        // MultiDex.install needs the attached base context, so it must come after
        // super.attachBaseContext.
        MultiDex.install(this);
        PLog.d(TAG, "------------------------------attachBaseContext   end.......");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GamePlatform.init(this, GlobalParam.GioneeAPIKey);

    }
}
