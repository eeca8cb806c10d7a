/*
 * Configures the framework GameActivity for this channel and logs play-session timing. onResume
 * marks the start time in Constants.gameStartTime when the app comes back from the background.
 * onStop checks whether the app process is still in the foreground, and if not it logs the elapsed
 * milliseconds. isActive links the two callbacks so that moving between this app's own screens
 * does not restart the timer.
 */
package com.torsavel.miracing.cloudgame;

import android.app.ActivityManager;
import android.content.Context;

import com.zaltanex.base.PLog;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.xiaomi.migamechannel.MiGameChannel;

import java.util.Date;
import java.util.List;

public class yxActivity extends GameActivity {
	private final static String TAG = "CatDog" + yxActivity.class.getSimpleName();

	protected boolean isActive = false;

	public yxActivity() {
		PLog.d(TAG, "----------------->yxActivity");
		bTest = true;

		// The GameConfig built here is what the framework GameActivity uses for this channel.
		mGameCfg = new GameConfig(this, 21, MiGameChannel.YiXin, StatChannel.YIXIN.toString());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// isActive is recomputed from the process state rather than set to false, so a stop caused
		// by another screen of this app keeps it true.
		isActive = isAppOnForeground();
		if (!isActive) {// 切到后台
			// cost is the current time minus the start time recorded at the last
			// background-to-foreground change.
			showMsg("onGameEnd-切到后台", "游戏结束打点， current time=" + new Date(), "cost="+(System.currentTimeMillis() - Constants.gameStartTime));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isActive starts false, so the first resume after launch also records a start time.
		if (!isActive) {// 切到前台
			isActive = true;
			Constants.gameStartTime = System.currentTimeMillis();
			showMsg("onGameStart-切到前台", "游戏开始打点， current time=" + new Date());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** Where the SDK's confirmed exit lands (yxLoginAndPay.Exit): the game ends here. */
	@Override
	public void ExitGame() {
		finish();
		System.exit(0);
	}

	/** The game's exit asks the SDK first (the platform's Exit), which answers through ExitGame(). */
	@Override
	public void ExitGame(String param) {
		super.ExitGame();
	}

	/**
	 * 判断应用是否处于前台
	 */
	public boolean isAppOnForeground() {
		// Scans the running processes for one whose name equals this package and whose importance
		// is IMPORTANCE_FOREGROUND; any other state returns false.
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list is treated as "not in the foreground", so onStop then logs a session
		// end.
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public void showMsg(String api, String... msg) {
		// Builds a header line with the api label, then adds each msg string on its own line
		// before logging at debug level.
		StringBuffer sb = new StringBuffer("------api:" + api + "-----");
		for (String str : msg) {
			sb.append("\n");
			sb.append(str);
		}
		PLog.d(TAG, sb.toString());
	}
}
