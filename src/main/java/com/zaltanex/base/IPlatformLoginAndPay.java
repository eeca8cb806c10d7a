/*
 * The calls the game makes on a channel's sign-in and billing SDK. The callback setters run before
 * init; every result comes back through the callbacks.
 */
package com.zaltanex.base;

import com.zaltanex.game.GameInterface;

public interface IPlatformLoginAndPay {
	void init(IGameActivity gameActivity, PlatformAndGameInfo.GameInfo gameInfo);

	void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback callback);

	void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback callback);

	void setGameAppStateCallback(GameInterface.IGameAppStateCallback callback);

	void onGameResume();

	void onGamePause();

	void onGameExit();

	void expandInterface(String param);

	boolean isLogin();

	int isSupportInSDKGameUpdate();

	int callPayRecharge(String param);

	void callLogout();

	void callLogin();

	int callLogin(String param);

	PlatformAndGameInfo.GameInfo getGameInfo();

	void callShowbar();

	void callHidebar();

	void callCheckVersionUpate();

	void uploadUserData(String param);

	void Exit();

	void ChangeAccount();
}
