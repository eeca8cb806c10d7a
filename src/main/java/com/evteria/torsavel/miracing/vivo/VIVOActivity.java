/*
 * Runs the game's main activity for the vivo channel. The constructor sets the inherited test flag
 * and game config, and the lifecycle overrides log each step. Pause and resume are forwarded to
 * mPlatform when it is set, and OpenGameBBS opens vivo's forum through VivoUnionSDK.
 */
package com.evteria.torsavel.miracing.vivo;

import android.content.Intent;
import android.os.Bundle;

import com.zaltanex.base.PLog;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.xiaomi.migamechannel.MiGameChannel;

public class VIVOActivity extends GameActivity {

	private static final String TAG = "CatDog" + VIVOActivity.class.getSimpleName();

	public VIVOActivity() {
		PLog.d(TAG, "----------------->VIVOActivity");
		bTest = true;
		// Built in the constructor, so the config carrying the VIVO channel values is already set
		// when the inherited onCreate runs.
		mGameCfg = new GameConfig(VIVOActivity.this, 11,
				MiGameChannel.VIVO, StatChannel.VIVO.toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	protected void onResume() {
		PLog.d(TAG, "------> onResume");
		super.onResume();
		if(mPlatform != null) {
			mPlatform.onGameResume();
		}
	}

	@Override
	protected void onPause() {
		PLog.d(TAG, "------> onPause");
		// The platform hears of the pause before the base activity handles it, while in onResume
		// it is told only after super.onResume.
		if(mPlatform != null) {
			mPlatform.onGamePause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		PLog.d(TAG, "------> onStop");
		super.onStop();
	}

	@Override
	protected void onRestart() {
		PLog.d(TAG, "------> onRestart");
		super.onRestart();
		super.onResume();
		super.onWindowFocusChanged(true);
	}

	@Override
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
	public void OpenGameBBS() {
		try {
			// Any failure of the jump is printed and swallowed, so the game keeps running.
			VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
