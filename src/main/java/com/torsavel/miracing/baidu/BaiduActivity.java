/*
 * Hosts the game for the Baidu channel. It configures the base GameActivity with the Baidu channel
 * and a phone-state permission, starts the Baidu game SDK in onCreate, and forwards resume and
 * pause to that SDK. A successful SDK start sets the static BaiduLoginAndPay.inited flag, which
 * that class's init, login and payment calls check, so this onCreate's SDK init must succeed
 * before they do anything. Exiting goes through the SDK's exit dialog, and the SDK float view is
 * closed on finish.
 */
package com.torsavel.miracing.baidu;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.PLog;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.xiaomi.migamechannel.MiGameChannel;

public class BaiduActivity  extends GameActivity {	

	private static final String TAG = "CatDog" + BaiduActivity.class.getSimpleName();
	/**
	 * Fills the inherited mGameCfg and requestPermissions fields at construction, so they are
	 * already set when onCreate runs.
	 */
	public BaiduActivity() {
		//初始化游戏基本信息
		mGameCfg = new GameConfig(this,
				8,
				MiGameChannel.Baidu,
				StatChannel.BAIDU.toString());		
        requestPermissions = new String[]{Manifest.permission.READ_PHONE_STATE };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 * 设置APP参数
		 */
		try {
			BDGameSDKSetting setting = new BDGameSDKSetting();
			setting.setAppID(GlobalParam.BaiduAppId); // appid
			setting.setAppKey(GlobalParam.BaiduAppKey); // app key
			setting.setDomain(BDGameSDKSetting.Domain.RELEASE); // 百度SDK 发布域
			setting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE); // 游戏的默认横竖屏设置
			/*
			 * sdk 初始化
			 */
			BDGameSDK.init(BaiduActivity.this, setting, new IResponse<Void>() {
				@Override
				public void onResponse(int resultCode, String resultDesc, Void extraData) {
					switch (resultCode) {					
					case 0:
						BDGameSDK.getAnnouncementInfo(BaiduActivity.this);
						BaiduLoginAndPay.inited = true;
						PLog.d(TAG, "----------------> INIT_SUCCESS" + resultDesc);
						break;
					default:
						PLog.d(TAG, "----------------> INIT_FAIL" + resultDesc);
						break;
					}
				}
			});
		} catch (Exception e) {
			PLog.d(TAG, "error-------------- init");
			e.printStackTrace();
		}
	}

	protected void onResume() {
		PLog.d(TAG, "------> onResume");
		super.onResume();
		/*
		 * baidu中心 sdk 工作函数
		 */
		BDGameSDK.onResume(this);
	}

	protected void onPause() {
		PLog.d(TAG, "------> onPause");
		super.onPause();
		BDGameSDK.onPause(this);
	}

	/**
	 * Runs the parent's pause and focus-loss handlers before its stop handler. onStart mirrors
	 * this with resume and focus gain, so the parent gets both sequences on stop and start as well
	 * as on pause and resume.
	 */
	protected void onStop() {
		PLog.d(TAG, "------> onStop");
		super.onPause();
		super.onWindowFocusChanged(false);
		super.onStop();
	}

	protected void onStart() {
		PLog.d(TAG, "------> onStart");
		super.onStart();
		super.onResume();
		super.onWindowFocusChanged(true);
	}

	protected void onRestart() {
		PLog.d(TAG, "------> onRestart");
		super.onRestart();

	}

	protected void onDestroy() {
		PLog.d(TAG, "------> onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PLog.d(TAG, "------> onActivityResult" + requestCode + resultCode + data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		PLog.d(TAG, "------> onNewIntent");
		super.onNewIntent(intent);
	}
	
	@Override
	public void finish() {
		// The float view is shown by BaiduLoginAndPay after the first successful login, and is
		// closed here once the activity has finished.
		super.finish();
		BDGameSDK.closeFloatView(this);
	}
	
	@Override
	public void ExitGame() {
	    // 退出游戏，显示退出游戏的对话框，由用户选择是否退出游戏
	    BDGameSDK.gameExit(this, new OnGameExitListener() {

            @Override
            public void onGameExit() {
                BaiduActivity.this.finish();
                System.exit(0);
                android.os.Process.killProcess(0);
            }
        });
	}
}
