/*
 * The Application the channels' own Applications extend. It stores the device and package details
 * (DeviceUtil.init) before any activity starts, so that the push receiver finds the launch activity
 * when a message arrives while the game is closed.
 */
package com.zaltanex.game;

import android.app.Application;

import com.zaltanex.base.DeviceUtil;

public class GameApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		DeviceUtil.init(this);
	}
}
