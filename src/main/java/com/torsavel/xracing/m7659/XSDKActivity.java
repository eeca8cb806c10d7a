/*
 * Game activity that passes each lifecycle event, activity result and new intent to the
 * AGPlatFormManager singleton, always after the superclass has handled it. The constructor builds
 * the GameConfig that GameActivity uses and tags it with the AiPu channel and the M7659 stat
 * channel.
 */
package com.torsavel.xracing.m7659;

import android.content.Intent;

import com.anguotech.xsdk.AGPlatFormManager;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.xiaomi.migamechannel.MiGameChannel;

public class XSDKActivity extends GameActivity {

	private static final String TAG = "CatDog" + XSDKActivity.class.getSimpleName();

	public XSDKActivity() {
		// mGameCfg is assigned in the constructor, so it is already set before onCreate or any
		// other lifecycle method runs.
		this.mGameCfg = new GameConfig(this, 4, MiGameChannel.AiPu, StatChannel.M7659.toString());
	}

	@Override
	protected void onResume() {
		super.onResume();

		AGPlatFormManager.getInstance().OnResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AGPlatFormManager.getInstance().OnStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AGPlatFormManager.getInstance().OnReStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AGPlatFormManager.getInstance().OnPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AGPlatFormManager.getInstance().OnDestory(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AGPlatFormManager.getInstance().OnActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AGPlatFormManager.getInstance().OnNewIntent(intent);
	}
}
