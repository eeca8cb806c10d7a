/*
 * Application for the UC channel build: it logs, then leaves all setup to
 * GameApplication.onCreate.
 */
package com.torsavel.miracing.aligames;

import com.zaltanex.base.PLog;
import com.zaltanex.game.GameApplication;

public class UCApplication extends GameApplication {
	private static final String TAG = new StringBuilder("CatDog").append(UCApplication.class.getSimpleName()).toString();
	@Override
	public void onCreate() {
		PLog.d(TAG, "aligames Application onCreate!");
		super.onCreate();
	}

}
