/*
 * Game activity for the UC channel; the constructor builds the GameConfig with id 6,
 * MiGameChannel.UC and the UC statistics channel name. onCreate registers the UCLoginAndPay
 * singleton as the SDK event receiver and hands it this activity. It then runs initSdk with the
 * game id, pay history, user change, landscape orientation and any pull-up URL, and only after
 * that calls the base onCreate. An instance started only to bring an existing task forward marks
 * itself as a repeat and finishes. The later lifecycle methods check that flag, so platform hooks
 * and receiver unregistration happen only for the real instance.
 */
package com.torsavel.miracing.aligames;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.PLog;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.xiaomi.migamechannel.MiGameChannel;

public class UCActivity extends GameActivity {
	private static final String TAG = new StringBuilder("CatDog").append(UCActivity.class.getSimpleName()).toString();
	
	/**
	 * 重复创建的 Activity 实例的标记
	 */
	public boolean mRepeatCreate = false;
	
	@Override
	public void HideSplash() { // 隐藏splash页面
		super.HideSplash();
	}	
	
	public UCActivity( ) {
		super();
		PLog.d(TAG, "----------------->UCActivity");
		mGameCfg = new GameConfig(this,  
		6,
		MiGameChannel.UC,
		StatChannel.UC.toString());
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a launch that brought an existing task forward.
		// That instance finishes before touching the SDK; the base onCreate then sets up nothing.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			PLog.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			this.finish();
			super.onCreate(savedInstanceState);
			return;
		} 			
		
		// The pull-up URL comes from the intent's data URI, falling back to the "data" extra when
		// that is null or empty. It may still be null and is passed on unchanged.
		String url = intent.getDataString();
		if (TextUtils.isEmpty(url)) {
			url = intent.getStringExtra("data");
		}
		


		// Registration comes before initSdk so the receiver is in place for the SDK's events;
		// onDestroy unregisters the same singleton.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(UCLoginAndPay.getInstance());			
		UCLoginAndPay.getInstance().setGame_ctx(this);
			
			 
		ParamInfo gameParamInfo = new ParamInfo();
		gameParamInfo.setGameId(GlobalParam.UCGameId);
		// 设置是否开启充值记录
		gameParamInfo.setEnablePayHistory(true);			
		// 设置是否开启切换用户
		gameParamInfo.setEnableUserChange(true);			
		// 设置默认游戏横竖屏 LANDSCAPE 为横屏，PORTRAIT 为竖屏
		gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
			
		final SDKParams sdkParams = new SDKParams();
		// 设置调试模式
		sdkParams.put("debugMode", false);
		sdkParams.put("gameParams",gameParamInfo);
		sdkParams.put("pullup_info", url);
			
		// onCreate already runs on the UI thread, so runOnUiThread executes this at once, before
		// super.onCreate. Any Throwable is printed and swallowed, so a failed init does not stop
		// the activity.
		this.runOnUiThread(new Runnable(){
			public void run() {
				try {
					UCGameSdk.defaultSdk().initSdk( UCActivity.this, sdkParams);
				} catch (Throwable e) {
					e.printStackTrace();
				}	
			}
		});		
	
			
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Only logs the given string.
	 */
	public void InitUserInfo(String userInfo) {
		PLog.d(TAG, "_____________>InitUserInfo : " + userInfo);		
	}
	
	@Override
	protected void onResume() {
		PLog.d(TAG, "------> onResume");

		super.onResume();
		// The base onResume still runs for a repeat instance; only the platform hook is skipped.
		if (mRepeatCreate) {
			PLog.i(TAG, "onStaonResumert is repeat activity!");
			return;
		}
		
		if (null != mPlatform) {
			mPlatform.onGameResume();
		}						
	}
	
	@Override
	protected void onPause() {
		PLog.d(TAG, "------> onPause");
		if (mRepeatCreate) {
			PLog.i(TAG, "onPause is repeat activity!");
			return;
		}	
		
		// The platform is told about the pause before the base onPause runs.
		if (null != mPlatform) {
			mPlatform.onGamePause();
		}
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		PLog.d(TAG, "------> onStop");
		super.onStop();
		if (mRepeatCreate) {
			PLog.i(TAG, "onStop is repeat activity!");
			return;
		}
	}
	
	@Override
	protected void onRestart() {
		PLog.d(TAG, "------> onRestart");
		super.onRestart();
		if (mRepeatCreate) {
			PLog.i(TAG, "onRestart is repeat activity!");
			return;
		}
		// After a restart, the base resume and window-focus-gained handling are invoked directly.
		// This is in addition to the normal onStart and onResume that follow onRestart.
		super.onResume();
		super.onWindowFocusChanged(true);
				
	}
	
	@Override
	protected void onDestroy() {
		PLog.d(TAG, "------> onDestroy");
		super.onDestroy();
		if (mRepeatCreate) {
			PLog.i(TAG, "onDestroy is repeat activity!");
			return;
		}	
			
		// Runs after the base onDestroy and only for the non-repeat instance, undoing the
		// registration made in onCreate.
		if (null != mPlatform) {
			mPlatform.onGameExit();
		}
			
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(UCLoginAndPay.getInstance());	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The codes are joined with no separator, so requestCode 10 and resultCode -1 log as
		// "10-1".
		PLog.d(TAG, "------> onActivityResult" + requestCode  + resultCode + data);
		super.onActivityResult(requestCode, resultCode, data);
		if (mRepeatCreate) {
			PLog.i(TAG, "onActivityResult is repeat activity!");
			return;
		}
	}
}
