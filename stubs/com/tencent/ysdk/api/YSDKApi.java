/*
 * Stand-in for Tencent's YSDK entry point (com.tencent.ysdk.api.YSDKApi). It keeps the sign-in
 * record in the app's preferences, so a record survives a restart as the SDK's does. Sign-in answers
 * per stub.StubUser with an account made from the app's package and the platform; a recharge
 * answers unpaid (or "not signed in" without a record). A wake-up intent carries the woken
 * account as extras "platform" (1 QQ, 2 WeChat) and "openid"; it is answered once the game has
 * set its listener. Answers come on the main thread after the call returns.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import stub.StubUser;

public class YSDKApi {
	private static Context context;
	private static UserListener userListener;
	private static WakeupRet pendingWakeup;

	public static void onCreate(Activity activity) {
		context = activity.getApplicationContext();
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
		if (pendingWakeup != null) {
			wakeup(pendingWakeup);
			pendingWakeup = null;
		}
	}

	public static void setBuglyListener(BuglyListener listener) {
	}

	/** A launch by QQ or WeChat with an account: compared with the signed-in one. */
	public static void handleIntent(Intent intent) {
		if (intent == null || !intent.hasExtra("platform")) {
			return;
		}
		WakeupRet ret = new WakeupRet();
		ret.platform = intent.getIntExtra("platform", 0);
		ret.open_id = String.valueOf(intent.getStringExtra("openid"));
		UserLoginRet record = new UserLoginRet();
		getLoginRecord(record);
		ret.flag = record.flag != 0 ? 3301
				: record.platform == ret.platform && record.open_id.equals(ret.open_id) ? 3302 : 3303;
		if (userListener == null) {
			pendingWakeup = ret;
		} else {
			wakeup(ret);
		}
	}

	private static void wakeup(final WakeupRet ret) {
		final UserListener listener = userListener;
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				listener.OnWakeupNotify(ret);
			}
		});
	}

	public static boolean isPlatformInstalled(ePlatform platform) {
		String app = platform == ePlatform.QQ ? "com.tencent.mobileqq" : platform == ePlatform.WX ? "com.tencent.mm" : null;
		try {
			return app != null && context != null && context.getPackageManager().getPackageInfo(app, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static SharedPreferences records() {
		return context.getSharedPreferences("ysdk_login", Context.MODE_PRIVATE);
	}

	/** Fills ret with the kept record: flag 0 with the account, or flag 3100 (not signed in). */
	public static void getLoginRecord(UserLoginRet ret) {
		int platform = context == null ? 0 : records().getInt("platform", 0);
		if (platform == 0) {
			ret.flag = 3100;
			ret.ret = 1;
			return;
		}
		ret.flag = 0;
		ret.ret = 0;
		ret.platform = platform;
		ret.open_id = records().getString("open_id", "");
		ret.create_timestamp = records().getLong("time", 0);
		ret.nick_name = ePlatform.getEnum(platform) + " " + ret.open_id;
		ret.pf = ePlatform.getEnum(platform).name().toLowerCase();
		ret.pf_key = StubUser.session(ret.pf + ret.open_id);
		ret.accessToken = StubUser.session(ret.open_id);
		ret.payToken = StubUser.session(ret.open_id + ":pay");
		ret.refreshToken = StubUser.session(ret.open_id + ":refresh");
		ret.regChannel = getChannelId();
		ret.loginType = 1;
	}

	/** The user signs in (or cancels, or fails) on QQ or WeChat. */
	public static void login(final ePlatform platform) {
		String answer = StubUser.login();
		if (StubUser.OK.equals(answer)) {
			records().edit().putInt("platform", platform.val)
					.putString("open_id", StubUser.account(context.getPackageName() + ":" + platform))
					.putLong("time", System.currentTimeMillis() / 1000).commit();
		}
		final UserLoginRet ret = new UserLoginRet();
		getLoginRecord(ret);
		if (!StubUser.OK.equals(answer)) {
			boolean qq = platform == ePlatform.QQ;
			ret.flag = StubUser.CANCEL.equals(answer) ? (qq ? 1001 : 2002) : (qq ? 1002 : 2004);
		}
		final UserListener listener = userListener;
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				listener.OnLoginNotify(ret);
			}
		});
	}

	public static void logout() {
		if (context != null) {
			records().edit().clear().commit();
		}
	}

	/** Switching to a woken account is not offered here: false, so the caller signs out. */
	public static boolean switchUser(boolean useWokenAccount) {
		return false;
	}

	public static String getChannelId() {
		return "";
	}

	/** Opens the recharge screen; the user leaves it unpaid unless a test set StubUser.paid. */
	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
			String ysdkExtInfo, final PayListener listener) {
		UserLoginRet record = new UserLoginRet();
		getLoginRecord(record);
		final PayRet ret = new PayRet();
		if (record.flag != 0) {
			ret.ret = 1;
			ret.flag = 3100;
		} else {
			String answer = StubUser.pay();
			ret.payState = StubUser.OK.equals(answer) ? 0 : StubUser.CANCEL.equals(answer) ? 1 : 2;
		}
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				listener.OnPayNotify(ret);
			}
		});
	}
}
