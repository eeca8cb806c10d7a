/*
 * Game activity for the YSDK channel build. It gives the base GameActivity its config and
 * permission list and forwards lifecycle, result and intent events to YSDKApi. A static
 * currentActivity records the instance that completed onCreate, until its onDestroy. A later,
 * different instance only hands its launch intent to YSDK and finishes, and its onDestroy skips
 * the SDK teardown. onStart and onStop also drive the base class's resume, pause and focus
 * handlers, so the game follows visibility.
 */
package com.torsavel.miracing.tencent;

import android.content.Intent;
import android.os.Bundle;

import com.zaltanex.base.PLog;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.xiaomi.migamechannel.MiGameChannel;

public class TencentActivity extends GameActivity {

    private static final String TAG = "CatDog" + TencentActivity.class.getSimpleName();
    private static TencentActivity currentActivity;

    public TencentActivity() {
        mGameCfg = new GameConfig(this, 5, MiGameChannel.YingYongBao,  StatChannel.TENCENT.toString());
        // Permission list handed to the base class through its inherited requestPermissions field.
        requestPermissions = new String[] {
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PLog.d(TAG, "onCreate------> YSDK");

        /**
         * 游戏已经拉起, 那么为了正常的游戏逻辑还是要结束本次的执行
         */
        if(currentActivity != null && !currentActivity.equals(this)) {
            PLog.d(TAG, "------> GAME 处理游戏被拉起的情况");
            // The second instance passes its intent to YSDK and finishes without changing
            // currentActivity; the base onCreate then sets up nothing.
            YSDKApi.handleIntent(getIntent());
            finish();
            super.onCreate(savedInstanceState);
            return ;
        }

        PLog.d(TAG, "------> GAME YSDK初始化");
        super.onCreate(savedInstanceState);
        // Recorded after the base onCreate, so the duplicate check above compares later launches
        // against this instance.
        currentActivity = this;
        /** YSDK 实例化 */
        try {
            YSDKApi.onCreate(this);
            YSDKApi.handleIntent(getIntent());
        } catch (Exception e) {
            // Errors from YSDK start-up are logged and not rethrown.
            PLog.d(TAG, "error ------> YSDK");
        }
    }

    @Override
    protected void onResume() {
        PLog.d(TAG, "------> onResume");
        super.onResume();
        YSDKApi.onResume(this);
    }

    @Override
    protected void onPause() {
        PLog.d(TAG, "------> onPause");
        super.onPause();
        YSDKApi.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Activity 专用
        super.onResume();
        super.onWindowFocusChanged(true);
    }

    @Override
    protected void onStop() {
        PLog.d(TAG, "------> onStop");
        // The base pause and focus loss run before the base onStop, mirroring the base resume and
        // focus gain done in onStart.
        super.onPause();
        super.onWindowFocusChanged(false);
        super.onStop();
        YSDKApi.onStop(this);
    }

    @Override
    protected void onRestart() {
        PLog.d(TAG, "------> onRestart");
        super.onRestart();
        YSDKApi.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        PLog.d(TAG, "------> onDestroy");
        super.onDestroy();

        // A duplicate instance that finished in onCreate stops here, so the YSDK and login and pay
        // state of the current instance stay in place; the current one clears currentActivity, so
        // a later launch is not taken for a duplicate.
        if(currentActivity != null && !currentActivity.equals(this)) {
            return ;
        }
        currentActivity = null;
        /** YSDK 释放 */
        YSDKApi.onDestroy(this);
        /** 登录和支付界面 退出处理 */
        TencentLoginAndPay.getInstance().onGameDestroy( this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PLog.d(TAG, "------> onActivityResult" + requestCode + resultCode + data);
        super.onActivityResult(requestCode, resultCode, data);
        /** YSDK 分享回调等 */
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        /** YSDK 处理 */
        PLog.d(TAG, "------> onNewIntent");
        super.onNewIntent(intent);
        // Intents delivered to the running instance reach YSDK here rather than through onCreate.
        YSDKApi.handleIntent(intent);
    }

    @Override
    public void finish() {
        PLog.d(TAG, "------> finish");
        super.finish();
    }

}
