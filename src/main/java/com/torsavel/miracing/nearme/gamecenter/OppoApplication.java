/*
 * Application start-up that, after the base setup, initializes GameCenterSDK with the app id from
 * GlobalParam, so the SDK is ready before any activity of the app starts.
 */
package com.torsavel.miracing.nearme.gamecenter;

import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.PLog;
import com.zaltanex.game.GameApplication;
import com.nearme.game.sdk.GameCenterSDK;

public class OppoApplication extends GameApplication {
	private static final String TAG = "CatDog" + OppoApplication.class.getSimpleName();
    @Override  
    public void onCreate() { 
        super.onCreate();  
        PLog.d(TAG,"_____________________________OppoApplication.onCreate");
        GameCenterSDK.init(GlobalParam.OppoAppId, OppoApplication.this);
    }  
}
