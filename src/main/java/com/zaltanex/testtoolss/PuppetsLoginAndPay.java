/*
 * Implements the platform login-and-pay interface as a lazily created singleton. init stores the
 * game activity and GameInfo, then reports a fixed successful init result through whichever
 * callback was registered. The callback setters have to run before init, because init reads the
 * stored callbacks once and nothing sends the result again later. Every login, pay, lifecycle,
 * toolbar and version method is empty or returns a fixed value (false, 0 or null).
 */
package com.zaltanex.testtoolss;

import android.app.Activity;

import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.game.GameInterface;

/**
 * 统计测试游戏登录和支付类
 *
 */
public class PuppetsLoginAndPay implements  IPlatformLoginAndPay {
	/**
	 * Log tag built by prefixing the simple class name with "CatDog", giving
	 * "CatDogPuppetsLoginAndPay".
	 */
	private static final String TAG = new StringBuilder("CatDog").append(PuppetsLoginAndPay.class.getSimpleName()).toString();

	/**
	 * Created on the first getInstance call and never reset here; the private constructor keeps it
	 * the only instance.
	 */
	private static PuppetsLoginAndPay sInstance = null;
	private IGameActivity mGameActivity;
	/**
	 * Replaced by the three setters; init only consults mCallback1 and mCallback3.
	 */
	private GameInterface.IPlatformSDKStateCallback mCallback1;
	private GameInterface.IGameUpdateStateCallback mCallback2;
	private GameInterface.IGameAppStateCallback mCallback3;
	
	/**
	 * Filled by init. game_info is the caller's own object, not a copy, so the debug_mode change
	 * made in init is visible to the caller.
	 */
	public Activity game_ctx = null;
	public PlatformAndGameInfo.GameInfo game_info = null;
	public PlatformAndGameInfo.InitInfo init_info = null;
	public PlatformAndGameInfo.ExitInfo exit_info = null;
	public PlatformAndGameInfo.LoginInfo login_info = null;
	public PlatformAndGameInfo.LogoutInfo logout_info = null;
	public PlatformAndGameInfo.VersionInfo version_info = null;
	public PlatformAndGameInfo.PayInfo pay_info = null;
	
	private PuppetsLoginAndPay() {

	}

	/**
	 * Creates the instance on first use and returns the same one on every later call.
	 */
	public static PuppetsLoginAndPay getInstance() {
		if (sInstance == null) {
			sInstance = new PuppetsLoginAndPay();
		}
		return sInstance;
	}

	@Override
	public void init(IGameActivity gameactivity, PlatformAndGameInfo.GameInfo gameinfo) {
		// gameactivity must be non-null, since its class is read here before anything is stored.
		PLog.d(TAG, "gameactivity :" + gameactivity.getClass().getSimpleName());
		mGameActivity = gameactivity;
		
		game_ctx = mGameActivity.getActivity();
		game_info = gameinfo;
		
		// Forces debug_mode to 1 on the shared GameInfo, whatever value the caller passed.
		game_info.debug_mode = 1; // debug mode
		
		// 初始化结果，通知回调
		init_info = new PlatformAndGameInfo.InitInfo();
		// The result is always 0 with message "success"; no platform work happens before it is
		// reported.
		init_info.init_result = 0;
		init_info.init_message = "success";
		
		
		// Only one callback gets the result. The platform-SDK callback wins if set, otherwise the
		// app-state callback; with neither registered the result is only logged.
		if  (mCallback1 != null)
		{
			PLog.d(TAG, "------------------------------------mCallback1");
			mCallback1.notifyInitPlatformSDKComplete(init_info);
		}
		else 
		{
			// In this branch mCallback1 is always null, so only mCallback3 decides.
			if (mCallback1 == null && mCallback3 != null)
			{				
				PLog.d(TAG, "------------------------------------mCallback3");
				mCallback3.notifyInitResult(init_info);
			}
			else
			{
				PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
			}
		}	
	}

	@Override
	public void setPlatformSDKStateCallback(
			GameInterface.IPlatformSDKStateCallback callback) {
		PLog.d(TAG, "------------------------------------setPlatformSDKStateCallback");
		// Overwrites any earlier callback; passing null stops init from notifying through it.
		mCallback1 = callback;
	}

	@Override
	public void setGameUpdateStateCallback(
			GameInterface.IGameUpdateStateCallback callback) {

		PLog.d(TAG, "------------------------------------setGameUpdateStateCallback");

		mCallback2 = callback;
	}

	@Override
	public void setGameAppStateCallback(
			GameInterface.IGameAppStateCallback callback) {
		
		PLog.d(TAG, "------------------------------------setGameAppStateCallback");
		mCallback3 = callback;

	}

	/**
	 * Lifecycle hooks do nothing, so pause, resume and exit calls forwarded from an activity have
	 * no effect here.
	 */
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

	/**
	 * Always reports the user as not logged in.
	 */
	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	public int isSupportInSDKGameUpdate() {
		return 0;
	}

	/**
	 * Pay and login requests return 0 without reading the parameter.
	 */
	@Override
	public int callPayRecharge(String parameter) {
		return 0;
	}

	@Override
	public void callLogout() {
	}

	@Override
	public void callLogin() {
	}
	
	@Override
	public int callLogin(String parameter) {
		return 0;
	}
	

	/**
	 * Always returns null, independent of what init stored.
	 */
	@Override
	public PlatformAndGameInfo.GameInfo getGameInfo() { return null; }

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
