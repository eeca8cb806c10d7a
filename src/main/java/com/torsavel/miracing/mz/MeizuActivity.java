/*
 * Game activity for the Meizu channel. The constructor fixes the channel configuration and the
 * runtime permissions to request. The Meizu game bar is created in onCreate and forwarded the
 * pause, resume and destroy steps. Exiting goes through the Meizu SDK's exit interface, and the
 * activity and process end only when its callback reports code 1. On destroy, the shared
 * MeizuLoginAndPay singleton is also notified.
 */
package com.torsavel.miracing.mz;

import android.Manifest;
import android.os.Bundle;

import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.online.core.MzGameBarPlatform;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.xiaomi.migamechannel.MiGameChannel;

/**
 * 魅族渠道Activity
 */
public class MeizuActivity extends GameActivity {

    //添加到应用右上角游戏中心悬浮球
    private MzGameBarPlatform mzGameBarPlatform;

    public MeizuActivity() {
        // Both fields are assigned in the constructor, so they are already set by the time
        // onCreate runs.
        mGameCfg = new GameConfig(this, 14, MiGameChannel.Meizu, StatChannel.MEIZU.toString());
        requestPermissions = new String[]{

                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,

        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failure while setting up the game bar is caught and printed so onCreate still
        // completes; if construction itself throws, mzGameBarPlatform stays null, which the null
        // checks in the other lifecycle methods allow for.
        try {
            mzGameBarPlatform = new MzGameBarPlatform(this, 1);
            mzGameBarPlatform.onActivityCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mzGameBarPlatform != null) {
            mzGameBarPlatform.onActivityDestroy();
        }
        // Runs after the game bar is torn down; MeizuLoginAndPay.onGameDestroy currently does
        // nothing.
        MeizuLoginAndPay.getInstance().onGameDestroy();
    }

    @Override
    public void ExitGame() {
        // 调用SDK退出接口
        MzGameCenterPlatform.exitSDK(MeizuActivity.this, new MzExitListener() {
            @Override
            public void callback(int code, String message) {
                // Any code other than 1 leaves the game running.
                if (code == 1) {
                    MeizuActivity.this.finish();
                    System.exit(0);
                    android.os.Process.killProcess(0);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onPause();
        super.onWindowFocusChanged(false);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        super.onResume();
        super.onWindowFocusChanged(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mzGameBarPlatform != null) {
            mzGameBarPlatform.onActivityPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mzGameBarPlatform != null) {
            mzGameBarPlatform.onActivityResume();
        }
    }

}
