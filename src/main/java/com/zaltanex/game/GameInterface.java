/*
 * The callbacks between a platform SDK, the start states and the game activity.
 */
package com.zaltanex.game;

import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.PlatformAndGameInfo;

public interface GameInterface {

	interface IPlatformSDKStateCallback {
		void notifyInitPlatformSDKComplete(PlatformAndGameInfo.InitInfo initInfo);

		void initPlatformSDK(IPlatformLoginAndPay platform);
	}

	interface IGameUpdateStateCallback {
	}

	interface IMuXingUpdateStateCallback {
	}

	/**
	 * Every result the platform reports to the game.
	 */
	interface IGameAppStateCallback {
		void notifyInitResult(PlatformAndGameInfo.InitInfo info);

		void notifyLoginResut(PlatformAndGameInfo.LoginInfo info);

		void notifyLogoutResult(PlatformAndGameInfo.LogoutInfo info);

		void notifyPayRechargeResult(PlatformAndGameInfo.PayInfo info);

		void notifyUninitResult(PlatformAndGameInfo.ExitInfo info);
	}
}
