/*
 * Hosts the game and brings up the payment and login SDK. The constructor builds the GameConfig,
 * onCreate calls init_SDK and then sets isSDKInited, and onDestroy closes the pay module.
 * IfunLoginAndPay.init calls init_SDK itself only when the activity's IsSDKInited() reports false.
 * The other lifecycle overrides log the event and pass it to GameActivity.
 */
package com.velrobex.micar;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velrobex.ifunSDK;
import com.velrobex.micarpay.IfunPay;
import com.zaltanex.base.PLog;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.xiaomi.migamechannel.MiGameChannel;

public class IfunActivity extends GameActivity {
	private static final String TAG = "CatDog" +IfunActivity.class.getSimpleName();
	
	public IfunActivity(){
		PLog.d(TAG,"------> IfunActivity");
		// Built in the constructor, so it is already set before any lifecycle callback runs,
		// including the base onCreate.
		mGameCfg = new GameConfig(this, 19, MiGameChannel.AiPu, StatChannel.IFUN.toString());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Runs only after the base onCreate has returned.
		SDKInit();
	}
	
	 void SDKInit()
	{
		 ifunSDK.init_SDK(this.getActivity());
		 // Set only after init_SDK returns normally. If init_SDK throws, the exception leaves
		 // onCreate and the flag stays false.
		 isSDKInited = true;
	}
	@Override
	protected void onPause()
	{
		PLog.d(TAG,"------> onPause");
		super.onPause();
	}
	@Override
	protected void onResume()
	{
		PLog.d(TAG,"------> onResume");
		super.onResume();
	}
	@Override
	protected void onStart() 
	{
		PLog.d(TAG,"------> onStart");
		super.onStart();
		super.onResume();
		super.onWindowFocusChanged(true);
	}
	@Override
	protected void onStop() 
	{
		PLog.d(TAG,"------> onStop");
		super.onPause();
		super.onWindowFocusChanged(false);
		super.onStop();
	}
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		PLog.d(TAG,"------> onRestart");
	}
	@Override
	protected void onDestroy()
	{
		PLog.d(TAG,"------> onDestroy");
		super.onDestroy();
		// Closes the pay module that IfunLoginAndPay opens with init_pay after a successful login.
		// This runs after the base class has torn down.
		IfunPay.close_pay();	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		PLog.d(TAG,"------> onActivityResult"+requestCode+resultCode+data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		PLog.d(TAG,"_____________>onConfigurationChanged"+newConfig.toString());
		super.onConfigurationChanged(newConfig);
	}
}
