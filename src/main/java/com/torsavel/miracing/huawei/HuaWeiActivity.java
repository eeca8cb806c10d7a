/*
 * Game activity for the Huawei channel build: the base GameActivity with the channel's config.
 */
package com.torsavel.miracing.huawei;

import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.xiaomi.migamechannel.MiGameChannel;

public class HuaWeiActivity extends GameActivity {

	public HuaWeiActivity() {
		mGameCfg = new GameConfig(this, 9, MiGameChannel.Huawei, StatChannel.HUAWEI.toString());
	}
}
