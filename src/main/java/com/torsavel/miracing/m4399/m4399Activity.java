/*
 * Hosts the game on top of GameActivity and sets it up in the constructor with a GameConfig for
 * the M4399 stat channel. Each lifecycle step is logged and passed to the base class. On resume
 * and pause, mPlatform is also told about the game state when it is set.
 */
package com.torsavel.miracing.m4399;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zaltanex.base.PLog;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.xiaomi.migamechannel.MiGameChannel;

public class m4399Activity extends GameActivity {
	private final static String TAG = "CatDog" + m4399Activity.class.getSimpleName();

	public m4399Activity()
	{
    	PLog.d(TAG, "----------------->m4399Activity");    			
    	// The constructor runs before onCreate, so mGameCfg is already assigned when the base
    	// class's onCreate executes.
    	mGameCfg  = new GameConfig(this, 18, MiGameChannel.P4399, StatChannel.M4399.toString());  		
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }   
    
	@Override
	protected void onResume() 
	{
    	PLog.d(TAG, "------> onResume");		
		super.onResume();		
	    // The platform hook runs after the base resume here and before the base pause below, so
	    // its resume and pause calls sit inside the activity's own.
	    if (null != mPlatform)
	    	mPlatform.onGameResume();
	}
	

	@Override
	protected void onPause()
	{
    	PLog.d(TAG, "------> onPause");		
	    if (null != mPlatform)
	    	mPlatform.onGamePause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
    	PLog.d(TAG, "------> onStop");		
		super.onStop();
	}

    @Override
    protected void onRestart() 
    {
    	PLog.d(TAG, "------> onRestart");		
        super.onRestart();
        // These super calls run the base class's resume and window-focus handling right away; they
        // bypass this class's onResume override, so mPlatform is not notified from here.
        super.onResume();
        super.onWindowFocusChanged(true);
    }

	@Override
    protected void onDestroy()
	{
    	PLog.d(TAG, "------> onDestroy");		
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {        
		PLog.d(TAG, "------> onActivityResult" + requestCode + resultCode + data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
	   super.onConfigurationChanged(newConfig);
	   PLog.d(TAG, "_____________>onConfigurationChanged" + newConfig.toString());
	}	

	
}
