/*
 * Stand-in for the 4399 game SDK (cn.m4399.operate.OperateCenter): sign-in, billing, update check
 * and quit prompt. Answers come on the main thread after the call returns. init answers once a
 * game key is set; login and switch per stub.login, with an account made from the game key;
 * recharge answers unpaid (stub.pay); the update check finds no newer version than the app's; the
 * quit prompt answers as stub.exit says (quit unless it is stay).
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.pm.PackageInfo;

import stub.SdkLog;
import stub.StubUser;

public class OperateCenter {
	public static final int LOGIN_SUCCESS = 16;
	public static final int LOGIN_CANCELED = 18;
	public static final int LOGIN_FAILED = 19;
	public static final int RECHARGE_SUCCESS = 9000;
	public static final int RECHARGE_CANCELED = 6001;
	public static final int RECHARGE_FAILED = 6002;

	private static OperateCenter instance;

	private OperateCenterConfig config;
	private OnInitGloabListener initListener;
	private User user;

	public interface OnInitGloabListener {
		void onUserAccountLogout(boolean fromUserCenter, int resultCode);

		void onSwitchUserAccountFinished(boolean fromUserCenter, User user);

		void onInitFinished(boolean isLogined, User user);
	}

	public interface OnLoginFinishedListener {
		void onLoginFinished(boolean isLoginSuccessful, int resultCode, User user);
	}

	public interface OnRechargeFinishedListener {
		void onRechargeFinished(boolean isSuccess, int resultCode, String msg);
	}

	public interface OnQuitGameListener {
		void onQuitGame(boolean isSure);
	}

	public interface OnCheckFinishedListener {
		void onCheckResponse(UpgradeInfo info);
	}

	public interface OnDownloadListener {
		void onDownloadSuccess();

		void onDownloadFail(int resultCode, String msg);

		void onDownloadStart();

		void onDownloadProgress(long curSize, long totalSize);
	}

	public static OperateCenter getInstance() {
		if (instance == null) {
			instance = new OperateCenter();
		}
		return instance;
	}

	public static String getResultMsg(int code) {
		switch (code) {
		case LOGIN_SUCCESS:
			return "login success";
		case LOGIN_CANCELED:
			return "login cancelled";
		case LOGIN_FAILED:
			return "login failed";
		case RECHARGE_SUCCESS:
			return "recharge success";
		case RECHARGE_CANCELED:
			return "recharge cancelled";
		case RECHARGE_FAILED:
			return "recharge failed";
		default:
			return "code " + code;
		}
	}

	private static User nobody() {
		return new User("", "", "");
	}

	public void setConfig(OperateCenterConfig config) {
		this.config = config;
	}

	public void init(Activity activity, final OnInitGloabListener listener) {
		initListener = listener;
		if (config != null && config.gameKey != null && !config.gameKey.isEmpty()) {
			StubUser.post(new Runnable() {
				@Override
				public void run() {
					listener.onInitFinished(user != null, user != null ? user : nobody());
				}
			});
		}
	}

	/** Signs in (from the account in hand, for a switch) and answers the listener. */
	private void signIn(final OnLoginFinishedListener listener, String from) {
		final String answer = config == null ? StubUser.FAIL : StubUser.login();
		if (StubUser.OK.equals(answer)) {
			String uid = StubUser.account(from);
			user = new User(uid, "player_" + uid, StubUser.session(uid));
		}
		final User now = user;
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				if (StubUser.OK.equals(answer)) {
					listener.onLoginFinished(true, LOGIN_SUCCESS, now);
				} else {
					listener.onLoginFinished(false, StubUser.CANCEL.equals(answer) ? LOGIN_CANCELED : LOGIN_FAILED,
							nobody());
				}
			}
		});
	}

	public void login(Activity activity, OnLoginFinishedListener listener) {
		signIn(listener, config == null ? null : config.gameKey);
	}

	public void switchAccount(Activity activity, OnLoginFinishedListener listener) {
		signIn(listener, (config == null ? null : config.gameKey) + ":" + (user == null ? "" : user.getUid()));
	}

	public void logout() {
		if (user != null && initListener != null) {
			user = null;
			final OnInitGloabListener listener = initListener;
			StubUser.post(new Runnable() {
				@Override
				public void run() {
					listener.onUserAccountLogout(false, 0);
				}
			});
		}
	}

	public boolean isLogin() {
		return user != null;
	}

	public void recharge(Activity activity, int amount, String order, String name,
			final OnRechargeFinishedListener listener) {
		SdkLog.said("OperateCenter.recharge " + amount + "|" + order + "|" + name);
		final String answer = user == null ? StubUser.FAIL : StubUser.pay();
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				int code = StubUser.OK.equals(answer) ? RECHARGE_SUCCESS
						: StubUser.CANCEL.equals(answer) ? RECHARGE_CANCELED : RECHARGE_FAILED;
				listener.onRechargeFinished(code == RECHARGE_SUCCESS, code, getResultMsg(code));
			}
		});
	}

	public void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				listener.onQuitGame(StubUser.quits());
			}
		});
	}

	/** No update server here: the app's own version is the newest. */
	public void doCheck(Activity activity, final OnCheckFinishedListener listener) {
		String name = "";
		int code = 0;
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			name = info.versionName;
			code = info.versionCode;
		} catch (Exception e) {
			// The version stays unknown.
		}
		final UpgradeInfo upgrade = new UpgradeInfo(0, name, code);
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				listener.onCheckResponse(upgrade);
			}
		});
	}

	public void doDownload(Activity activity, final OnDownloadListener listener) {
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				listener.onDownloadFail(1, "no update package");
			}
		});
	}

	public void doInstall(Activity activity) {
	}

	public void destroy() {
		user = null;
	}

	public void setServer(String server) {
	}
}
