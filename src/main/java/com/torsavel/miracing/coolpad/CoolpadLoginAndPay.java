/*
 * The Coolpad channel (platform type 13). No Coolpad SDK, activity or setting is in this build:
 * init reports, through the registered callback, that the channel cannot start (init_result 1);
 * every other call does nothing.
 */
package com.torsavel.miracing.coolpad;

import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.game.GameInterface;

/**
 * The single shared instance is made on the first getInstance call and kept for the process; the
 * check and the creation are not synchronized, and the instance holds only the two callbacks and
 * the game info that init was given.
 */
public class CoolpadLoginAndPay implements IPlatformLoginAndPay {
	/**
	 * The log tag is a fixed prefix plus this class's simple name, and only init writes a log line
	 * with it.
	 */
	private static final String TAG = "CatDog" + CoolpadLoginAndPay.class.getSimpleName();

	private static CoolpadLoginAndPay sInstance = null;
	private GameInterface.IPlatformSDKStateCallback mCallback1;
	private GameInterface.IGameAppStateCallback mCallback3;
	private PlatformAndGameInfo.GameInfo game_info;

	/**
	 * The constructor is private, so getInstance is the only way to get an instance.
	 */
	private CoolpadLoginAndPay() {
	}

	public static CoolpadLoginAndPay getInstance() {
		if (sInstance == null) {
			sInstance = new CoolpadLoginAndPay();
		}
		return sInstance;
	}

	@Override
	public void init(IGameActivity gameactivity, PlatformAndGameInfo.GameInfo gameinfo) {
		// init stores the game info so that getGameInfo can return it; before init runs,
		// getGameInfo returns null.
		game_info = gameinfo;
		PlatformAndGameInfo.InitInfo init_info = new PlatformAndGameInfo.InitInfo();
		init_info.init_result = 1;
		init_info.init_message = "no Coolpad SDK in this build";
		PLog.d(TAG, init_info.init_message);
		// The SDK state callback wins: if both callbacks are set, only mCallback1 hears the
		// result. If neither is set yet, the result is only logged, so the callbacks must be
		// registered before init.
		if (mCallback1 != null) {
			mCallback1.notifyInitPlatformSDKComplete(init_info);
		} else if (mCallback3 != null) {
			mCallback3.notifyInitResult(init_info);
		}
	}

	@Override
	public void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback callback) {
		mCallback1 = callback;
	}

	@Override
	public void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback callback) {
	}

	@Override
	public void setGameAppStateCallback(GameInterface.IGameAppStateCallback callback) {
		mCallback3 = callback;
	}

	@Override
	public void onGameResume() {
	}

	@Override
	public void onGamePause() {
	}

	@Override
	public void onGameExit() {
	}

	@Override
	public void expandInterface(String param) {
	}

	@Override
	public boolean isLogin() {
		// No login is ever started here, so this always reports false.
		return false;
	}

	@Override
	public int isSupportInSDKGameUpdate() {
		return 0;
	}

	@Override
	public int callPayRecharge(String param) {
		return 0;
	}

	@Override
	public void callLogout() {
	}

	@Override
	public void callLogin() {
	}

	@Override
	public int callLogin(String param) {
		return 0;
	}

	@Override
	public PlatformAndGameInfo.GameInfo getGameInfo() {
		return game_info;
	}

	@Override
	public void callShowbar() {
	}

	@Override
	public void callHidebar() {
	}

	@Override
	public void callCheckVersionUpate() {
	}

	@Override
	public void uploadUserData(String param) {
	}

	@Override
	public void Exit() {
	}

	@Override
	public void ChangeAccount() {
	}
}
