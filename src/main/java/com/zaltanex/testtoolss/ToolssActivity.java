/*
 * Game activity for this channel. Its constructor builds the GameConfig used by the base
 * GameActivity, passing id 1, MiGameChannel.AiPu and the TORSAVEL statistics channel name. The
 * lifecycle overrides only log after delegating to the base class, and IsDealOBB returns true.
 */
package com.zaltanex.testtoolss;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zaltanex.base.PLog;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.xiaomi.migamechannel.MiGameChannel;

public class ToolssActivity extends GameActivity 
{	
	private static final String TAG = new StringBuilder("CatDog")
	.append(ToolssActivity.class.getSimpleName()).toString();

	public ToolssActivity() {
		super();
		PLog.d(TAG, "ToolssActivityToolssActivityToolssActivity");
		// Set in the constructor so the config already exists when the base class's onCreate runs.
		mGameCfg = new GameConfig(this,  
		1,
		MiGameChannel.AiPu,
		StatChannel.TORSAVEL.toString()
		);		
	}
	
	Button btn;
	View.OnClickListener lis;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		PLog.d(TAG, "----------------> mi game statistics...2882303761517547909");	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		PLog.d(TAG, "-----------> OnPause...");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		PLog.d(TAG, "---------------> On Resume ...");
	}

	
	/**
	 * Always true; the base class decides what this answer changes.
	 */
	@Override
	public boolean IsDealOBB()  { 
		return true;
	
	}
		
}
