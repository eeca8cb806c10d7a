/*
 * A channel build's settings, made in the activity's constructor: it touches no Context. The
 * MiGameChannel names the channel for Xiaomi's channel statistics, which this build does not report.
 */
package com.zaltanex.game;

import android.content.Context;

import com.xiaomi.migamechannel.MiGameChannel;
import com.zaltanex.base.PlatformAndGameInfo;

public class GameConfig {
	public PlatformAndGameInfo.GameInfo mGameInfo;
	public String statChannel;

	public GameConfig(Context context, int platformType, MiGameChannel miChannel, String statChannel) {
		mGameInfo = new PlatformAndGameInfo.GameInfo();
		mGameInfo.platform_type = platformType;
		mGameInfo.platform_type_str = PlatformAndGameInfo.getPlatformTypeStr(platformType);
		this.statChannel = statChannel;
	}
}
