/*
 * Application class for this channel that adds multidex support and logs both startup callbacks
 * before deferring to the framework GameApplication.
 */
package com.torsavel.miracing.cloudgame;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.zaltanex.base.PLog;
import com.zaltanex.game.GameApplication;

public class yxApplication extends GameApplication {
	public static final String TAG = "CatDog" + yxApplication.class.getSimpleName();

	@Override
	public void onCreate() {
		PLog.d(TAG, "----------------->onCreate");
		super.onCreate();
	}

	@Override
	protected void attachBaseContext(Context base) {
		PLog.d(TAG, "------------------------------attachBaseContext   start.......");
		super.attachBaseContext(base);
		// MultiDex.install runs right after the base context is attached, so the secondary dex
		// files are loaded before onCreate or any other application code needs their classes.
		MultiDex.install(this);
		PLog.d(TAG, "------------------------------attachBaseContext   end.......");
	}
}
