/*
 * Game activity that sets the base GameActivity's config and permission list, then forwards
 * resume, pause and activity results to the platform SDK; mPlatform, inherited from the base
 * class, is told only when it is non-null.
 */
package com.torsavel.miracing.am;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.gionee.gamesdk.floatwindow.GamePlatform;
import com.zaltanex.base.PLog;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.xiaomi.migamechannel.MiGameChannel;

public class AMActivity extends GameActivity{
    private static final String TAG = "CatDog" + AMActivity.class.getSimpleName();


    public AMActivity(){
        super();
        PLog.d(TAG, "----------------->AMActivity");

        // Set in the constructor, so both fields already hold values before onCreate runs.
        mGameCfg = new GameConfig(this, 15, MiGameChannel.Amigo, StatChannel.GIONEE.toString());
        requestPermissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void onResume(){
        PLog.d(TAG, "------> onResume");
        super.onResume();
        if(mPlatform!=null)
            mPlatform.onGameResume();
    }

    /**
     * Pause reaches mPlatform before the base class, the reverse of the order in onResume.
     */
    protected void onPause(){
        PLog.d(TAG, "------> onPause");
        if(mPlatform!=null)
            mPlatform.onGamePause();
        super.onPause();
    }

    protected void onStop(){
        PLog.d(TAG, "------> onStop");
        super.onStop();
    }

    /**
     * Also runs the base resume and focus-gained handlers directly, bypassing this class's
     * onResume, so mPlatform hears nothing from this path.
     */
    protected void onRestart(){
        PLog.d(TAG, "------> onRestart");
        super.onRestart();
        super.onResume();
        super.onWindowFocusChanged(true);
    }

    protected void onDestroy(){
        PLog.d(TAG, "------> onDestroy");
        super.onDestroy();
    }

    /**
     * The result goes to the base class first and then to GamePlatform.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GamePlatform.onActivityResult(this,requestCode,resultCode,data);
    }
}
