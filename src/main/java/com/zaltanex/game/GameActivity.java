/*
 * The activity every channel's launcher extends. onCreate shows the Unity view and runs the start
 * states: MuXingUpdateState (version file, dll, OBB), then PlatformSDKState (picks the channel's
 * login-and-pay SDK by platform type and hands it over through initPlatformSDK), then the game
 * state, which sets this activity's callbacks on the platform and calls its init on the main
 * thread. The game calls the public methods below on the running activity, and every result the
 * platform reports reaches the game through UnityPlayer.UnitySendMessage as the info's JSON.
 */
package com.zaltanex.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.zaltanex.base.DeviceUtil;
import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IGameActivityState;
import com.zaltanex.base.IPermissionCallback;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.IStateManager;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * This one object is both the state manager and every callback the states and the platform need,
 * which is why the states are built with this three times.
 */
public class GameActivity extends Activity implements IGameActivity, IStateManager,
		GameInterface.IPlatformSDKStateCallback, GameInterface.IGameAppStateCallback,
		GameInterface.IGameUpdateStateCallback, GameInterface.IMuXingUpdateStateCallback {

	private static final String TAG = "CatDog" + GameActivity.class.getSimpleName();

	/**
	 * changeState accepts only these three ids; any other is logged and ignored.
	 */
	public static final int STATE_MUXING_UPDATE = 2;
	public static final int STATE_PLATFORM_SDK = 3;
	public static final int STATE_GAME_APP = 4;

	/**
	 * This code is used only by RequestPermissions(boolean).
	 */
	private static final int REQUEST_PERMISSIONS = 0x6a6;

	/**
	 * getGameInfo and GetCustomChannel read mGameInfo from here without a null check, so it must
	 * be in place before either runs.
	 */
	protected GameConfig mGameCfg;
	/**
	 * When this stays empty, nothing is ever missing: RequestPermissions(boolean) returns false,
	 * and a callback is answered at once.
	 */
	protected String[] requestPermissions = new String[0];
	/**
	 * This stays null until initPlatformSDK runs. Each game call checks it and then does nothing,
	 * returns -1 or returns false.
	 */
	protected IPlatformLoginAndPay mPlatform;
	protected boolean bTest;
	protected boolean isSDKInited;
	protected UnityPlayer mUnityPlayer;
	/** The splash view shown over the Unity view, or null. */
	protected View view;
	protected boolean isHideSplash;
	protected NativeCallback nativeCallback;

	private IGameActivityState mState;
	/**
	 * notifyLoginResut sets this, and nothing here clears it, so it still holds the last login
	 * after a logout.
	 */
	private PlatformAndGameInfo.LoginInfo mCurrentLoginInfo;
	/**
	 * Only one request waits at a time: a new RequestPermissions replaces the old callback, which
	 * is then never answered.
	 */
	private IPermissionCallback mPermissionCallback;
	private int mPermissionRequestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			// A channel's duplicate launch that already called finish(): the running game stays as it is.
			return;
		}
		PLog.d(TAG, "onCreate " + getClass().getSimpleName());
		// This is set before any state runs, because FileUtil finds the activity through
		// UnityPlayer.currentActivity.
		UnityPlayer.currentActivity = this;
		DeviceUtil.init(this);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		// This first switch starts the chain of start states.
		changeState(STATE_MUXING_UPDATE);
	}

	// ------------------------------------------------------------------ the start states

	/**
	 * Leaves the current state and enters the new one. The new state is current before its enter
	 * runs, so an enter may switch again as its last step.
	 */
	@Override
	public void changeState(int state) {
		PLog.d(TAG, "changeState " + state);
		IGameActivityState next;
		switch (state) {
		case STATE_MUXING_UPDATE:
			next = new MuXingUpdateState(this, this, this);
			break;
		case STATE_PLATFORM_SDK:
			next = new PlatformSDKState(this, this, this);
			break;
		case STATE_GAME_APP:
			next = new GameAppState();
			break;
		default:
			PLog.e(TAG, "unknown state " + state);
			return;
		}
		IGameActivityState previous = mState;
		// Trace of a switch made inside an enter: MuXingUpdateState.enter calls changeState(3),
		// mState becomes PlatformSDKState, MuXingUpdateState.exit runs, then
		// PlatformSDKState.enter runs, and only then does the first enter return.
		mState = next;
		if (previous != null) {
			previous.exit();
		}
		next.enter();
	}

	/**
	 * The game's own state: the platform gets its init once onCreate has finished.
	 */
	private class GameAppState implements IGameActivityState {
		@Override
		public void enter() {
			PLog.d(TAG, "enter GameAppState");
			// The post delays init until the current main-thread message, such as onCreate, has
			// finished, even when enter already runs on the main thread. That is why the activity
			// is checked again inside.
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (mPlatform != null && !isFinishing()) {
						mPlatform.init(GameActivity.this, getGameInfo());
					}
				}
			});
		}

		@Override
		public void exit() {
		}
	}

	@Override
	public void initPlatformSDK(IPlatformLoginAndPay platform) {
		mPlatform = platform;
		// Only these two callbacks are set here; the callbacks must be set before the posted init
		// in GameAppState runs.
		mPlatform.setGameAppStateCallback(this);
		mPlatform.setGameUpdateStateCallback(this);
	}

	@Override
	public void notifyInitPlatformSDKComplete(PlatformAndGameInfo.InitInfo initInfo) {
		// The init result reaches the game under the name "notifyInitResult".
		notifyInitResult(initInfo);
	}

	// ------------------------------------------------------------------ results to the game

	private void sendToGame(String method, PlatformAndGameInfo.JsonInfo info) {
		// UnitySendMessage calls the method of that name on the game object, so each name string
		// must match a method there.
		UnityPlayer.UnitySendMessage(PlatformAndGameInfo.UnityGameObjectName, method, info.ToJsonString());
	}

	@Override
	public void notifyInitResult(PlatformAndGameInfo.InitInfo info) {
		sendToGame("notifyInitResult", info);
	}

	@Override
	public void notifyLoginResut(PlatformAndGameInfo.LoginInfo info) {
		// The login is stored before it is sent, so getCurrentLoginInfo already returns it while
		// the game handles the message.
		mCurrentLoginInfo = info;
		sendToGame("notifyLoginResut", info);
	}

	@Override
	public void notifyLogoutResult(PlatformAndGameInfo.LogoutInfo info) {
		sendToGame("notifyLogoutResult", info);
	}

	@Override
	public void notifyPayRechargeResult(PlatformAndGameInfo.PayInfo info) {
		sendToGame("notifyPayRechargeResult", info);
	}

	@Override
	public void notifyUninitResult(PlatformAndGameInfo.ExitInfo info) {
		sendToGame("notifyUninitResult", info);
	}

	public void notifyShareResult(PlatformAndGameInfo.ShareInfo info) {
		sendToGame("notifyShareResult", info);
	}

	// ------------------------------------------------------------------ IGameActivity

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public PlatformAndGameInfo.GameInfo getGameInfo() {
		return mGameCfg.mGameInfo;
	}

	@Override
	public boolean IsSDKInited() {
		return isSDKInited;
	}

	@Override
	public PlatformAndGameInfo.LoginInfo getCurrentLoginInfo() {
		return mCurrentLoginInfo;
	}

	private List<String> missingPermissions() {
		List<String> missing = new ArrayList<String>();
		for (String permission : requestPermissions) {
			// The overlay permission cannot be checked through checkSelfPermission, so its state
			// comes from Settings.canDrawOverlays.
			boolean granted = android.Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)
					? Settings.canDrawOverlays(this)
					: checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
			if (!granted) {
				missing.add(permission);
			}
		}
		return missing;
	}

	/**
	 * Asks for the missing ones: the overlay permission through its settings screen, the others
	 * through the system's dialog.
	 */
	private boolean askForMissingPermissions(int requestCode) {
		List<String> missing = missingPermissions();
		if (missing.isEmpty()) {
			return false;
		}
		// The overlay permission is taken out of the list so that the system dialog never gets it.
		// When both asks go out under one code, the first answer reaches the callback and the
		// second finds it cleared.
		if (missing.remove(android.Manifest.permission.SYSTEM_ALERT_WINDOW)) {
			startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:" + getPackageName())), requestCode);
		}
		if (!missing.isEmpty()) {
			requestPermissions(missing.toArray(new String[0]), requestCode);
		}
		// True means something was asked, not granted; the callback only gets the code, and it
		// must check the permissions again.
		return true;
	}

	@Override
	public boolean RequestPermissions(boolean request) {
		// The argument is ignored, and it always asks. An answer reaches a waiting callback only
		// if that callback used this same code.
		return askForMissingPermissions(REQUEST_PERMISSIONS);
	}

	@Override
	public void RequestPermissions(IPermissionCallback callback, int requestCode) {
		// The callback is stored before asking, so an answer can find it. When nothing is missing,
		// the callback runs at once, before this method returns.
		mPermissionCallback = callback;
		mPermissionRequestCode = requestCode;
		if (!askForMissingPermissions(requestCode)) {
			answerPermissionCallback(requestCode);
		}
	}

	private void answerPermissionCallback(int requestCode) {
		IPermissionCallback callback = mPermissionCallback;
		// An answer with another code is ignored. The callback is cleared before it is called, so
		// onPermissionResult can start a new request.
		if (callback != null && requestCode == mPermissionRequestCode) {
			mPermissionCallback = null;
			callback.onPermissionResult(requestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		answerPermissionCallback(requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		answerPermissionCallback(requestCode);
	}

	// ------------------------------------------------------------------ the game's calls

	public void callLogin() {
		if (mPlatform != null) {
			mPlatform.callLogin();
		}
	}

	public int callLogin(String param) {
		// The result is -1 while no platform is set; otherwise it is the platform's own.
		return mPlatform != null ? mPlatform.callLogin(param) : -1;
	}

	public void callLogout() {
		if (mPlatform != null) {
			mPlatform.callLogout();
		}
	}

	public int callPayRecharge(String param) {
		return mPlatform != null ? mPlatform.callPayRecharge(param) : -1;
	}

	public void ChangeAccount() {
		if (mPlatform != null) {
			mPlatform.ChangeAccount();
		}
	}

	public void uploadUserData(String param) {
		if (mPlatform != null) {
			mPlatform.uploadUserData(param);
		}
	}

	public void callShowbar() {
		if (mPlatform != null) {
			mPlatform.callShowbar();
		}
	}

	public void callHidebar() {
		if (mPlatform != null) {
			mPlatform.callHidebar();
		}
	}

	public void callCheckVersionUpate() {
		if (mPlatform != null) {
			mPlatform.callCheckVersionUpate();
		}
	}

	public boolean isLogin() {
		return mPlatform != null && mPlatform.isLogin();
	}

	public void expandInterface(String param) {
		if (mPlatform != null) {
			mPlatform.expandInterface(param);
		}
	}

	public void ExitGame() {
		PLog.d(TAG, "ExitGame");
		if (mPlatform != null) {
			mPlatform.Exit();
		}
	}

	public void ExitGame(String param) {
		// The param is not used.
		ExitGame();
	}

	/**
	 * Shows the named layout over the Unity view until HideSplash.
	 */
	public void ShowSplash(final String layoutName) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The layout is looked up by name at run time; an unknown name gives 0 and is only
				// logged.
				int id = getResources().getIdentifier(layoutName, "layout", getPackageName());
				if (id == 0 || mUnityPlayer == null) {
					PLog.e(TAG, "ShowSplash: no layout " + layoutName);
					return;
				}
				if (view != null) {
					// An earlier splash is removed first, so at most one lies over the Unity view.
					mUnityPlayer.removeView(view);
				}
				isHideSplash = false;
				// Inflating with mUnityPlayer as parent but not attached gives the view layout
				// params that fit it; addView then attaches it.
				view = LayoutInflater.from(GameActivity.this).inflate(id, mUnityPlayer, false);
				mUnityPlayer.addView(view);
			}
		});
	}

	public void HideSplash() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The flag is set even when no splash is shown. Both methods run on the UI thread,
				// so a ShowSplash followed by HideSplash from one thread runs in that order.
				isHideSplash = true;
				if (view != null && mUnityPlayer != null) {
					mUnityPlayer.removeView(view);
				}
				view = null;
			}
		});
	}

	/**
	 * A reward video; this channel has no ad SDK, so nothing is played.
	 */
	public void PlayAd(String userId, String rewardName, String rewardAmount, String extraInfo, String adType,
			NativeCallback callback) {
		// The callback is never called, so a game waiting on it gets no AdErrorCode event.
		PLog.d(TAG, "PlayAd: no ads in this channel");
	}

	public String GetCustomChannel() {
		return mGameCfg.mGameInfo.platform_type_str;
	}

	public void SkipEvaluate() {
		PLog.d(TAG, "SkipEvaluate: no rating page in this channel");
	}

	public void OpenGameBBS() {
		PLog.d(TAG, "OpenGameBBS: no forum in this channel");
	}

	/**
	 * Whether the start unpacks the APK expansion file.
	 */
	public boolean IsDealOBB() {
		// False here means the start leaves the OBB alone.
		return false;
	}

	// ------------------------------------------------------------------ lifecycle

	@Override
	protected void onResume() {
		super.onResume();
		// The player is null when onCreate returned early for a finishing launch, so every
		// lifecycle call checks it.
		if (mUnityPlayer != null) {
			mUnityPlayer.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mUnityPlayer != null) {
			mUnityPlayer.pause();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mUnityPlayer != null) {
			mUnityPlayer.windowFocusChanged(hasFocus);
		}
	}

	@Override
	protected void onDestroy() {
		if (mUnityPlayer != null) {
			// The Unity player is stopped before the activity's own teardown.
			mUnityPlayer.quit();
		}
		super.onDestroy();
	}
}
