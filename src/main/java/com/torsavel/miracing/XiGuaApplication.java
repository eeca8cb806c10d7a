/*
 * Application subclass that, after XGApplication's own setup, registers one lifecycle listener
 * covering every activity in the process. Resume and pause events are logged and forwarded to
 * MobclickAgent, so session statistics follow activity visibility. Creation is only logged, and
 * the other callbacks do nothing.
 */
package com.torsavel.miracing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zaltanex.base.PLog;
import com.umeng.analytics.MobclickAgent;
import com.xgsdk.client.api.XGApplication;

public class XiGuaApplication extends XGApplication {
	private static final String TAG = new StringBuilder("CatDog").append(XiGuaApplication.class.getSimpleName()).toString();
	@Override
	public void onCreate() {
		super.onCreate();
		PLog.d(TAG, "西瓜Application onCreate!");
		// Registered once per process in onCreate; Android then calls it on the main thread for
		// every activity's transitions.
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			
			@Override
			public void onActivityStopped(Activity activity) {
				
			}
			
			@Override
			public void onActivityStarted(Activity activity) {
			}
			
			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				
			}
			
			@Override
			public void onActivityResumed(Activity activity) {
				PLog.d(TAG, "Resumed activity :"+activity.getLocalClassName()); 
				// Paired with MobclickAgent.onPause in onActivityPaused, so each resumed activity
				// is later reported as paused as well.
				MobclickAgent.onResume(activity); 
			}
			
			@Override
			public void onActivityPaused(Activity activity) {
				PLog.d(TAG, "Paused activity :"+activity.getLocalClassName());
				MobclickAgent.onPause(activity);
			}
			
			@Override
			public void onActivityDestroyed(Activity activity) {
				
			}
			
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				PLog.d(TAG, "Created :" + activity.getLocalClassName());
				
			}
		});
	}
}
