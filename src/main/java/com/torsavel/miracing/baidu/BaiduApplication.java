/*
 * Prepares the application process for the Baidu build before any activity exists. It enables
 * MultiDex, runs the Baidu SDK's application-level setup and registers activity lifecycle
 * callbacks. Those callbacks report every activity's resume and pause to Umeng analytics and log
 * the other lifecycle events, so SDK-owned activities are counted as well as the game's own.
 */
package com.torsavel.miracing.baidu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.baidu.gamesdk.BDGameSDK;
import com.zaltanex.base.PLog;
import com.umeng.analytics.MobclickAgent;

public class BaiduApplication extends Application {
    private static final String TAG = "CatDog" + BaiduApplication.class.getSimpleName();
	protected void attachBaseContext(Context base) {
	    PLog.d(TAG, "------> BaiduApplication"); 
		// MultiDex.install follows super.attachBaseContext because it needs the attached base
		// context. It precedes the SDK setup so that classes in secondary dex files can be loaded
		// when the SDK starts.
		super.attachBaseContext(base);
		MultiDex.install(this);
		BDGameSDK.initApplication(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            
            @Override
            public void onActivityStopped(Activity activity) {
                PLog.d(TAG , "----------------> onActivityStopped :"+activity.getClass().getName());
            }
            
            @Override
            public void onActivityStarted(Activity activity) {
                PLog.d(TAG , "----------------> onActivityStarted :"+activity.getClass().getName());
            }
            
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                PLog.d(TAG , "----------------> onActivitySaveInstanceState :"+activity.getClass().getName());
            }
            
            @Override
            public void onActivityResumed(Activity activity) {
                // Every resumed activity, game or SDK, is reported to Umeng here, and
                // onActivityPaused makes the matching onPause call. A given activity therefore
                // produces paired resume and pause events without calling MobclickAgent itself.
                MobclickAgent.onResume(activity);
                String activityName = activity.getClass().getName();
                if(activityName.indexOf("DKContainerActivity") != -1 || activityName.indexOf("SapiWebActivityNew") != -1){
                    // Baidu login / account pages: nothing to do
                }
                PLog.d(TAG , "----------------> onActivityResumed :"+activity.getClass().getName());
            }
            
            @Override
            public void onActivityPaused(Activity activity) {
                MobclickAgent.onPause(activity);
                PLog.d(TAG , "----------------> onActivityPaused :"+activity.getClass().getName());
            }
            
            @Override
            public void onActivityDestroyed(Activity activity) {
                PLog.d(TAG , "----------------> onActivityDestroyed :"+activity.getClass().getName());
            }
            
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                PLog.d(TAG , "----------------> onActivityCreated :"+activity.getClass().getName());
            }
        });
	}	
}
