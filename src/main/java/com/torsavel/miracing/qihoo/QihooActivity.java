/*
 * Game activity for one channel build. It gives the shared GameActivity a channel-specific
 * GameConfig and passes lifecycle and result events to the Matrix SDK and to the inherited
 * mPlatform object. Most callbacks log and then run the base class. Where present, mPlatform is
 * notified only when it is non-null, before the matching Matrix call. InitUserInfo is the only
 * entry point of its own, and it hands a URL to the platform object when that object is the Qihoo
 * login and pay type.
 */
package com.torsavel.miracing.qihoo;

import android.content.Intent;
import android.os.Bundle;

import com.zaltanex.base.PLog;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.xiaomi.migamechannel.MiGameChannel;

public class QihooActivity extends GameActivity {

    private static final String TAG = "CatDog" + QihooActivity.class.getSimpleName();

    public QihooActivity() {
        PLog.d(TAG, "----------------->QihooActivity");
        // Set in the constructor, so mGameCfg already holds this channel's config when the base
        // onCreate later runs.
        mGameCfg = new GameConfig(this, 7, MiGameChannel.C360, StatChannel.QIHOO.toString());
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
        Matrix.onResume(this);
    }

    @Override
    protected void onPause() {
        PLog.d(TAG, "------> onPause");

        // The platform is paused before the base class, the reverse of onResume's order, and
        // Matrix is told last.
        if(mPlatform != null) {
            mPlatform.onGamePause();
        }
        super.onPause();
        Matrix.onPause(this);
    }

    @Override
    protected void onStop() {
        PLog.d(TAG, "------> onStop");
        super.onStop();
        Matrix.onStop(this);
    }

    @Override
    protected void onRestart() {
        PLog.d(TAG, "------> onRestart");
        super.onRestart();
        Matrix.onRestart(this);
        // Activity 专用
        super.onResume();
        super.onWindowFocusChanged(true);
    }

    @Override
    protected void onDestroy() {
        PLog.d(TAG, "------> onDestroy");
        super.onDestroy();
        if(mPlatform != null) {
            // Platform exit runs only after the base teardown has finished.
            mPlatform.onGameExit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PLog.d(TAG, "------> onActivityResult" + requestCode + resultCode + data);
        super.onActivityResult(requestCode, resultCode, data);

        Matrix.onActivityResult(this, requestCode, resultCode, data);
    }

    public void InitUserInfo(String url) {
        PLog.d(TAG, "_____________>InitUserInfo : " + url);
        // Any other platform type, or a null mPlatform, makes this call a logged no-op.
        if (mPlatform instanceof QihooLoginAndPay) {
            ((QihooLoginAndPay) mPlatform).InitUserInfo(url);
        }
    }
}
