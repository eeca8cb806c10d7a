/*
 * Game activity for the OPPO channel: the constructor supplies the channel configuration before
 * any lifecycle call, resume and pause are forwarded to the platform object when one exists, and
 * the remaining callbacks log and then defer to GameActivity.
 */
package com.torsavel.miracing.nearme.gamecenter;

import android.content.Intent;
import android.os.Bundle;

import com.zaltanex.base.PLog;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.xiaomi.migamechannel.MiGameChannel;

public class OppoActivity extends GameActivity {
	private static final String TAG ="CatDog" + OppoActivity.class.getSimpleName();
    public OppoActivity() 
    {
        super();
        PLog.d(TAG,"----------------->OppoActivity");
        // mGameCfg is assigned in the constructor, so it is already set before any lifecycle
        // method of this activity runs.
        mGameCfg =new GameConfig(this,10, MiGameChannel.OPPO, StatChannel.OPPO.toString());
    }    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void onResume()
    {
    	PLog.d(TAG,"------> onResume");
    	// The base resume runs first and the platform is told last; onPause below uses the reverse
    	// order and tells the platform before the base pause runs.
    	super.onResume();
        if (mPlatform != null) mPlatform.onGameResume();
    }


    protected void onPause()
    {
    	PLog.d(TAG,"------> onPause");
        if (mPlatform != null) mPlatform.onGamePause();
    	super.onPause();
    }

    @Override
    protected void onStop()
    {
    	PLog.d(TAG,"------> onStop");
        super.onStop();
    }

    @Override
    protected void onRestart()
    {
    	PLog.d(TAG,"------> onRestart");
        super.onRestart();
        super.onResume();
        super.onWindowFocusChanged(true);
    }
    
    

    @Override
    protected void onDestroy()
    {
    	PLog.d(TAG,"------> onDestroy");
        super.onDestroy();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	PLog.d(TAG,"------> onActivityResult" + requestCode + resultCode + data);
    	super.onActivityResult(requestCode, resultCode, data);
    }
}
