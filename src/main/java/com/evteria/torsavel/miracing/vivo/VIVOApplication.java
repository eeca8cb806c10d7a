/*
 * Starts the vivo application. attachBaseContext installs MultiDex once the base context is
 * attached. onCreate then runs the shared game setup and initialises VivoUnionSDK with the app id
 * from GlobalParam.
 */
package com.evteria.torsavel.miracing.vivo;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.PLog;
import com.zaltanex.game.GameApplication;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VIVOApplication extends GameApplication {
	private static final String TAG = "CatDog" + VIVOApplication.class.getSimpleName();
	
	@Override
	public void onCreate() {
		PLog.d(TAG, "----------------->onCreate");
		super.onCreate();
		VivoUnionSDK.initSdk(this, GlobalParam.VIVOAppId, false);
	}
	@Override
	protected void attachBaseContext(Context base) {
		PLog.d(TAG, "------------------------------attachBaseContext   start.......");
		super.attachBaseContext(base);
		// MultiDex needs the attached base context, so it has to come after
		// super.attachBaseContext.
		MultiDex.install(this);
		PLog.d(TAG, "------------------------------attachBaseContext   end.......");
	}
}
