/*
 * Entry activity for the Lenovo channel. Its constructor fills in the GameConfig and
 * runtime-permission list fields it inherits from GameActivity. Its lifecycle overrides mostly log
 * and then delegate to the base class. onStart and onStop also call the base resume, pause and
 * window-focus handlers, so the base sees those events each time the activity is shown or hidden.
 * ExitGame hands exit over to the Lenovo quit dialog and closes the activity and process only when
 * the player confirms.
 */
package com.torsavel.miracing.lenovo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lenovo.lsf.gamesdk.IAuthResult;
import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.PLog;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.xiaomi.migamechannel.MiGameChannel;

public class LenovoActivity extends GameActivity {

    private static final String TAG = "CatDog" + LenovoActivity.class.getSimpleName();

    //game configs
    public LenovoActivity() {
        // The channel config and permission array are set in the constructor, so they are already
        // in place before any lifecycle callback of the base class runs.
        mGameCfg = new GameConfig(this, 12, MiGameChannel.Lenovo, StatChannel.LENOVO.toString());
        requestPermissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    //activity life cycles
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLog.d(TAG, "----------------> mi game statistics..." + GlobalParam.LenovoAppId );

    }

    @Override
    protected void onResume() {
        PLog.d(TAG, "------> onResume");

        super.onResume();
        PLog.d(TAG, "-------------------> 玩家进入游戏时间统计。。。。");
    }

    @Override
    protected void onPause() {
        PLog.d(TAG, "------> onPause");
        super.onPause();

        PLog.d(TAG, "---------------------------> 玩家退出游戏时间统计.....");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On top of the normal start, the base resume and a focus-gained event run here, so the
        // base's resume work happens at start as well as in onResume.
        super.onResume();
        super.onWindowFocusChanged( true );
    }

    @Override
    protected void onStop() {
        PLog.d(TAG, "------> onStop");

        // The base pause and focus-lost handlers run before the base stop, matching the extra
        // steps taken in onStart.
        super.onPause();
        super.onWindowFocusChanged(false);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        PLog.d(TAG, "------> onRestart");

        super.onRestart();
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
    protected void onNewIntent(Intent intent) {
        PLog.d(TAG, "------> onNewIntent");

        super.onNewIntent(intent);
    }

    @Override
    public void ExitGame() {
        LenovoGameApi.doQuit(LenovoActivity.this, new IAuthResult() {
            @Override
            public void onFinished(boolean isSucess, String msg) {
                //isSucess true代表退出成功，false代表退出取消
                Log.i("demo", "onFinished：" + msg);
                // On cancel the callback does nothing and the game keeps running.
                if (isSucess) {
                    finish();
                    System.exit(0);
                    android.os.Process.killProcess(0);
                }
            }
        });
    }


}
