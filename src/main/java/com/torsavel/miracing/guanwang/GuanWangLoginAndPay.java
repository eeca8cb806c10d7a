/*
 * Connects the game's platform interface to the XMGamePlatform SDK as a single shared instance.
 * Init, login, logout, account switching, payment, role data upload and exit are forwarded to the
 * SDK. Their results come back later through the one XMGameInitListener built in InitSDK, which
 * turns SDK codes into PlatformAndGameInfo records and hands them to the game callbacks. init
 * should run first because it stores the Activity that login, pay and exit pass to the SDK. One
 * shared timestamp throttles init, login and payment together. The latest payment request is kept
 * in miPayInfo so a success result can repeat its fields.
 */
package com.torsavel.miracing.guanwang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.JniUtils;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.base.Util;
import com.zaltanex.game.GameInterface;
import com.torsavel.miracing.mi.XiaoMiPayInfo;
import com.xmgame.sdk.PayParams;
import com.xmgame.sdk.ProductQueryResult;
import com.xmgame.sdk.UserExtraData;
import com.xmgame.sdk.XMGameOrder;
import com.xmgame.sdk.platform.XMGameExitListener;
import com.xmgame.sdk.platform.XMGameInitListener;
import com.xmgame.sdk.platform.XMGamePlatform;
import com.xmgame.sdk.verify.UToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuanWangLoginAndPay implements IPlatformLoginAndPay {

	private static final String TAG = "CatDog" + GuanWangLoginAndPay.class.getSimpleName();

	/**
	 * These public records hold the latest result of each kind; every event builds a new object
	 * and replaces the reference instead of editing the old one.
	 */
	public Activity game_ctx = null;
	public PlatformAndGameInfo.GameInfo game_info = null;
	public PlatformAndGameInfo.InitInfo init_info = null;
	public PlatformAndGameInfo.ExitInfo exit_info = null;
	public PlatformAndGameInfo.LoginInfo login_info = null;
	public PlatformAndGameInfo.LogoutInfo logout_info = null;
	public PlatformAndGameInfo.VersionInfo version_info = null;
	public PlatformAndGameInfo.PayInfo pay_info = null;

	/**
	 * mCallback1 is preferred for init results; mCallback3 receives init results only when
	 * mCallback1 is null, and it is the only receiver of login, logout and payment results.
	 */
	private GameInterface.IPlatformSDKStateCallback mCallback1;
	private GameInterface.IGameUpdateStateCallback mCallback2;
	private GameInterface.IGameAppStateCallback mCallback3;

	/**
	 * Set to true only when the SDK reports init code 1; after that, further init calls report
	 * success without contacting the SDK again.
	 */
	private boolean mIsInited = false;
	private boolean mIsVersionUpdateCheckReturned = false;
	/**
	 * Becomes true on a login success or a non-null account switch and false on onLogout; isLogin
	 * returns it unchanged.
	 */
	private boolean mIsLogined = false;

	/**
	 * One timestamp shared by init, login and payment, so an accepted call of any kind also delays
	 * the others.
	 */
	private long lastClickTime = 0;
	private long clickDiffTime = 1000; // 1s
	private long payDiffTime = 3000; // 3s

	/**
	 * Lets exactly one login pass even while the throttle would reject it, because an init
	 * accepted just before would otherwise block the first login.
	 */
	private boolean mFirstLogin = true;

	/**
	 * Holds the fields of the most recent callPayRecharge; a later request overwrites it before
	 * the earlier payment's result may have arrived.
	 */
	XiaoMiPayInfo miPayInfo = new XiaoMiPayInfo();
	private IGameActivity mGameActivity;

	private static GuanWangLoginAndPay sInstance = null;

	private GuanWangLoginAndPay() {
	}

	/**
	 * Created on the first call and returned on every later call, so all callers share the
	 * callbacks, flags and throttle state.
	 */
	public static GuanWangLoginAndPay getInstance() {
		if (sInstance == null) {
			sInstance = new GuanWangLoginAndPay();
		}
		return sInstance;
	}

	@Override
	public void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback callback) {
		PLog.d(TAG, "------------------------------------setPlatformSDKStateCallback");
		this.mCallback1 = callback;
	}

	@Override
	public void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback callback) {
		PLog.d(TAG, "------------------------------------setGameUpdateStateCallback");
		this.mCallback2 = callback;
	}

	@Override
	public void setGameAppStateCallback(GameInterface.IGameAppStateCallback callback) {
		PLog.d(TAG, "------------------------------------setGameAppStateCallback");
		this.mCallback3 = callback;
	}

	// Returns true when called again within diffTime; the click time is only updated on an accepted call
	private boolean isSmallThanDiffTime(long diffTime) {
		long currentTime = System.currentTimeMillis();
		long actualDiffTime = currentTime - lastClickTime;
		// Example: lastClickTime is 4500 and a call arrives at 5000 with diffTime 1000; 500 <
		// 1000, so it is rejected and 4500 stays. A call at 5600 is accepted and stores 5600. A
		// stored value of 0 means no call was accepted yet, so the first call always passes.
		if (lastClickTime > 0 && actualDiffTime < diffTime) {
			PLog.d(TAG, "距离上一次操作时间小于间隔时间:" + diffTime);
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

	@Override
	public void init(IGameActivity gameactivity, PlatformAndGameInfo.GameInfo info) {

		PLog.d(TAG, "gameactivity :" + gameactivity.getClass().getSimpleName());

		mGameActivity = gameactivity;

		this.game_ctx = gameactivity.getActivity();
		this.game_info = info;
		// game_info refers to the caller's object, so this sets debug_mode on the caller's
		// GameInfo as well.
		this.game_info.debug_mode = 1;

		try {
			PLog.d(TAG, "小米官网初始化。。。");
			// A throttled first-time init only logs, so no init result is sent and the game must
			// call init again.
			if (!mIsInited) {
				if (!isSmallThanDiffTime(clickDiffTime)) {
					PLog.d(TAG, "正常调用初始化。。。");
					InitSDK(game_ctx);
				} else {
					PLog.e(TAG, "快速点击默认为无效操作...");
				}

			} else {
				// Repeated init after a successful SDK init is answered at once with result 0,
				// without another SDK round trip.
				init_info = new PlatformAndGameInfo.InitInfo();
				init_info.init_result = 0;
				init_info.init_message = "success";

				if (mCallback1 != null) {
					PLog.d(TAG, "------------------------------------mCallback1");
					mCallback1.notifyInitPlatformSDKComplete(init_info);
				} else if (mCallback1 == null && mCallback3 != null) {
					PLog.d(TAG, "------------------------------------mCallback3");
					mCallback3.notifyInitResult(init_info);
				} else {
					PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
				}
			}
		} catch (Exception e) {
			// An exception thrown while building or registering the listener is reported as init
			// result 1 through the same callback precedence.
			PLog.d(TAG, "error--------------xiao mi init");

			init_info = new PlatformAndGameInfo.InitInfo();
			init_info.init_result = 1;
			init_info.init_message = "failed";

			if (mCallback1 != null) {
				PLog.d(TAG, "------------------------------------mCallback1");
				mCallback1.notifyInitPlatformSDKComplete(init_info);
			} else if (mCallback1 == null && mCallback3 != null) {
				PLog.d(TAG, "------------------------------------mCallback3");
				mCallback3.notifyInitResult(init_info);
			} else {
				PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
			}

			PLog.e(TAG, e.toString());
		}
	}

	private void InitSDK(Activity activity) {

		// Every asynchronous SDK event, not only init, arrives through this anonymous listener; it
		// reads and writes the instance fields directly.
		XMGameInitListener initListener = new XMGameInitListener() {
			@Override
			public void onInitResult(int errorCode, String msg) {
				PLog.d(TAG, "GuanWang---> onInitResult");
				if (Util.stringIsNullOrEmpty(msg)) {
					PLog.d(TAG, "init Result code:" + errorCode);
				} else {
					PLog.d(TAG, "init result.code:" + errorCode + ";msg:" + msg);
				}
				// Codes other than 1 and 2 are logged only; no result is sent and mIsInited stays
				// false, so a later init call goes to the SDK again.
				switch (errorCode) {

				// SDK code 2 becomes init_result 1 ("failed"), and code 1 below becomes
				// init_result 0; the game sees only these two values.
				case 2:
					PLog.d(TAG, "初始化失败");
					init_info = new PlatformAndGameInfo.InitInfo();
					init_info.init_result = 1;
					init_info.init_message = "failed";

					if (mCallback1 != null) {
						PLog.d(TAG, "------------------------------------mCallback1");
						mCallback1.notifyInitPlatformSDKComplete(init_info);
					} else if (mCallback1 == null && mCallback3 != null) {
						PLog.d(TAG, "------------------------------------mCallback3");
						mCallback3.notifyInitResult(init_info);
					} else {
						PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
					}

					break;
				case 1:
					PLog.d(TAG, "初始化成功");
					mIsInited = true;
					init_info = new PlatformAndGameInfo.InitInfo();
					init_info.init_result = 0;
					init_info.init_message = "success";

					if (mCallback1 != null) {
						PLog.d(TAG, "------------------------------------mCallback1");
						mCallback1.notifyInitPlatformSDKComplete(init_info);
					} else if (mCallback1 == null && mCallback3 != null) {
						PLog.d(TAG, "------------------------------------mCallback3");
						mCallback3.notifyInitResult(init_info);
					} else {
						PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
					}

					break;

				}
			}

			@Override
			public void onSwitchAccount(UToken token) {
				// A null token is only logged; the game gets no login or failure notice for that
				// switch.
				if (token != null) {
					PLog.d(TAG, "切换账号成功:" + token.toString());
					PLog.d(TAG, "------------------切换账号成功  success..");

					mIsLogined = true;

					long sessionId = token.getUserID();
					String sessionTicket = token.getToken();
					String nickName = token.getUsername();

					PLog.d(TAG, "用户唯一ID：" + sessionId + ", nickName:" + nickName);

					login_info = new PlatformAndGameInfo.LoginInfo();
					login_info.login_result = 0;
					// The numeric user ID is sent as a decimal string, e.g. 123456 becomes
					// "123456"; a null or empty nickname is replaced by "".
					login_info.account_uid_str = sessionId + "";
					login_info.login_session = sessionTicket;
					if (Util.stringIsNullOrEmpty(nickName)) {
						PLog.d(TAG, "--------------> nickName is null or empty...");
						login_info.account_nick_name = "";
					} else {
						PLog.d(TAG, "----------------> nickName :" + nickName);
						login_info.account_nick_name = nickName;
					}

					// Both successful login paths, this one and onLoginResult code 4, report
					// account_type 2.
					login_info.account_type = 2;
					login_info.login_message = "success";

					mCallback3.notifyLoginResut(login_info);
				} else {
					PLog.d(TAG, "切换账号  回调信息为空。。。");
				}

			}

			@Override
			public void onLoginResult(int code, UToken token) {
				PLog.d(TAG, "GuanWang---> onLoginResult");
				if (token != null) {
					PLog.d(TAG, "登陆结果:code:" + code + ", data:" + token.toString());
				} else {
					PLog.d(TAG, "登陆结果:code:" + code);
				}

				switch (code) {
				// Code 4 is the only success path; it reads the token without a null check and
				// reports login_result 0 to mCallback3.
				case 4: {
					PLog.d(TAG, "------------------login success..");

					mIsLogined = true;

					long sessionId = token.getUserID();
					String sessionTicket = token.getToken();
					String nickName = token.getUsername();

					PLog.d(TAG, "用户唯一ID：" + sessionId + ", nickName:" + nickName);

					login_info = new PlatformAndGameInfo.LoginInfo();
					login_info.login_result = 0;
					login_info.account_uid_str = sessionId + "";
					login_info.login_session = sessionTicket;

					if (Util.stringIsNullOrEmpty(nickName)) {
						PLog.d(TAG, "--------------> nickName is null or empty...");
						login_info.account_nick_name = "";
					} else {
						PLog.d(TAG, "----------------> nickName :" + nickName);
						login_info.account_nick_name = nickName;
					}

					login_info.account_type = 2;
					login_info.login_message = "success";

					mCallback3.notifyLoginResut(login_info);
				}
					break;
				case 5:
					PLog.d(TAG, "login failed from sdk");

					// The detailed SDK error codes are only logged; the game always gets the same
					// generic result 1 "failed", whatever the code.
					if (token != null) {

						int errorCode = token.getCode();
						if (errorCode == 18) {
							PLog.d(TAG, "不允许游客登录");
						} else if (errorCode == 19) {
							PLog.d(TAG, "不允许游客绑定");
						} else if (errorCode == 1000) {
							PLog.d(TAG, "用户已存在");
						} else if (errorCode == 1001) {
							PLog.d(TAG, "用户游客信息不能对应");
						} else if (errorCode == 1002) {
							PLog.d(TAG, "账户已经被绑定");
						}
					}

					login_info = new PlatformAndGameInfo.LoginInfo();
					login_info.login_result = 1;
					login_info.login_message = "failed";
					mCallback3.notifyLoginResut(login_info);
					break;
				default:
					// Any other code is also reported as login_result 1, with the message "failed
					// unknown" so it can be told apart from code 5.
					PLog.d(TAG, "----------------------------login failed -------- default.");
					login_info = new PlatformAndGameInfo.LoginInfo();
					login_info.login_result = 1;
					login_info.login_message = "failed unknown";
					mCallback3.notifyLoginResut(login_info);
					break;
				}

			}

			@Override
			public void onLogout() {
				PLog.d(TAG, "登出。。。");

				mIsLogined = false;

				// This local variable hides the logout_info field, so the field is never updated
				// by a logout.
				PlatformAndGameInfo.LogoutInfo logout_info = new PlatformAndGameInfo.LogoutInfo();
				logout_info.logout_result = 0;
				logout_info.logout_message = "success";
				mCallback3.notifyLogoutResult(logout_info);
			}

			@Override
			public void onPayResult(int code, String data) {

				PLog.d(TAG, "GuanWang---> onPayResult");
				if (!Util.stringIsNullOrEmpty(data)) {
					PLog.d(TAG, "小米官网支付结果  pay result. code:" + code + ";msg:" + data);
				} else {
					PLog.d(TAG, "小米官网支付结果  pay result. code:" + code);
				}

				try {
					// SDK pay codes map to game results: 10 gives 0 (success), 11, 34 and all
					// unknown codes give 1, 33 gives 2 and 35 gives 3; only the success case
					// carries order and product details.
					switch (code) {
					case 10: // 支付成功
					{
						PLog.d(TAG, "------------------小米官网购买成功 buy success..");

						pay_info = new PlatformAndGameInfo.PayInfo();
						pay_info.result = 0;
						// Success details come from miPayInfo, the last request sent, not from the
						// SDK data string; numbers go back to strings, e.g. price 6.0f becomes
						// "6.0".
						pay_info.order_serial = miPayInfo.order_id;
						pay_info.product_id = miPayInfo.product_id;
						pay_info.product_name = miPayInfo.product_name;
						pay_info.price = String.valueOf(miPayInfo.price);
						pay_info.orignal_price = String.valueOf(miPayInfo.orignal_price);
						pay_info.count = String.valueOf(miPayInfo.count);
						pay_info.description = "success";
						pay_info.role_id = miPayInfo.role_id;
						pay_info.role_level = String.valueOf(miPayInfo.role_level);

						if (mCallback3 != null) {
							mCallback3.notifyPayRechargeResult(pay_info);
						} else {
							PLog.e(TAG, "mCallback3 is null...");
						}
					}
						break;
					case 11: // 支付失败
						PLog.d(TAG, "------------------小米官网购买失败 buy failure..");

						pay_info = new PlatformAndGameInfo.PayInfo();
						pay_info.result = 1;
						pay_info.description = "payment failed ";
						mCallback3.notifyPayRechargeResult(pay_info);
						break;
					case 33: // 支付取消
						PLog.d(TAG, "------------------小米官网购买取消 buy cancel..");

						pay_info = new PlatformAndGameInfo.PayInfo();
						pay_info.result = 2;
						pay_info.description = "payment cancel ";
						mCallback3.notifyPayRechargeResult(pay_info);
						break;
					case 35: // 支付正在继续
						PLog.d(TAG, "------------------小米购买正在购买 buy action executed..");
						pay_info = new PlatformAndGameInfo.PayInfo();
						pay_info.result = 3;
						pay_info.description = "payment executed ";
						mCallback3.notifyPayRechargeResult(pay_info);
						break;
					case 34: // 支付未知原因失败。
						PLog.d(TAG, "------------------小米购买失败  未知原因");
						pay_info = new PlatformAndGameInfo.PayInfo();
						pay_info.result = 1;
						pay_info.description = "payment fail, unknown error ";
						mCallback3.notifyPayRechargeResult(pay_info);
						break;
					default:
						PLog.d(TAG, "------------------buy fail..");
						pay_info = new PlatformAndGameInfo.PayInfo();
						pay_info.result = 1;
						pay_info.description = "payment fail, unknown error ";
						mCallback3.notifyPayRechargeResult(pay_info);
						break;
					}
				} catch (Exception e) {
					// Any exception while building or sending a result falls back to a result 1
					// report, sent only when mCallback3 exists.
					PLog.e(TAG, "支付结果处理有问题：" + e.toString());
					PLog.d(TAG, "------------------buy fail..");
					pay_info = new PlatformAndGameInfo.PayInfo();
					pay_info.result = 1;
					pay_info.description = "payment fail, unknown error ";
					if (mCallback3 != null) {
						mCallback3.notifyPayRechargeResult(pay_info);
					} else {
						PLog.e(TAG, "mCallback3 is null...");
					}
				}

			}

			// The SDK events below are accepted but ignored; they produce no game notification.
			@Override
			public void onResult(int resultCode, String resultMsg) {
			}

			@Override
			public void onSinglePayResult(int resultCode, XMGameOrder order) {
			}

			@Override
			public void onFirstTouristLogin() {
			}

			@Override
			public void onProductQueryResult(List<ProductQueryResult> results) {
			}

			@Override
			public void onDestroy() {
			}

			@Override
			public void onCustomInitResult(String result) {
			}
		};

		// This is the only listener registered in this class, so later login, logout, switch and
		// pay outcomes all depend on this init call having run.
		XMGamePlatform.getInstance().init(activity, initListener);
	}

	@Override
	public void Exit() {
		PLog.d(TAG, "XiGuaSDK---> 退出游戏...");
		try {
			// The SDK decides when to call onGameExit; the game's own confirmation dialog is shown
			// only from there.
			XMGamePlatform.getInstance().exitSDK(new XMGameExitListener() {
				@Override
				public void onGameExit() {
					new AlertDialog.Builder(game_ctx).setTitle("注意").setMessage("确定要退出游戏吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming finishes the Activity and then ends the process; the
							// cancel button has an empty handler, so the dialog just closes.
							game_ctx.finish();
							System.exit(0);
							android.os.Process.killProcess(0);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}
			});
		} catch (Exception e) {
			PLog.e(TAG, "退出游戏异常:" + e.toString());
		}

	}

	@Override
	public PlatformAndGameInfo.GameInfo getGameInfo() {
		return this.game_info;
	}

	@Override
	public void expandInterface(String str_param) {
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
	public int isSupportInSDKGameUpdate() {
		// A return of 0 tells the caller that in-SDK game updates are not supported, which matches
		// the empty callCheckVersionUpate.
		return 0;
	}

	// 版本检测
	@Override
	public void callCheckVersionUpate() {
	}

	// 登陆
	@Override
	public int callLogin(String str_Info) {

		PLog.d(TAG, "call Login str_Info:" + str_Info);

		// str_Info is only logged; the call always returns 0, and the real outcome comes later
		// through onLoginResult.
		this.callLogin();

		return 0;
	}

	@Override
	public void callLogin() {
		PLog.d(TAG, "小米官网登陆。。。");

		try {

			PLog.d(TAG, "小米官网登陆。。。");
			// With clickDiffTime of 1 s, a login within one second of any accepted init, login or
			// pay is rejected unless it is the very first login.
			if (!isSmallThanDiffTime(clickDiffTime)) {
				PLog.d(TAG, "正常登陆。。。");
				XMGamePlatform.getInstance().login(game_ctx);
				
			} else 
			if(mFirstLogin){
				PLog.d(TAG, "第一次登陆。。。");
				mFirstLogin = false;
				XMGamePlatform.getInstance().login(game_ctx);
			}
			else {
				PLog.e(TAG, "快速点击，默认无效操作...");
			}

		} catch (Exception e) {
			PLog.d(TAG, "error------------------xiao mi guanwang login failed");

			PLog.e(TAG, "小米官网登陆失败:" + e.toString());

			// Only a synchronous exception is reported here; SDK-side failures arrive through
			// onLoginResult instead.
			login_info = new PlatformAndGameInfo.LoginInfo();
			login_info.login_result = 1;
			login_info.login_message = e.getMessage();
			mCallback3.notifyLoginResut(login_info);
		}

	}

	@Override
	public void callLogout() {
		PLog.d(TAG, "------------------------> call logout---, but miSDK not have logout interface");

		try {
			PLog.d(TAG, "账号登出...");
			// A successful logout is reported from the listener's onLogout, not here; only an
			// exception thrown by this call produces logout_result 1.
			XMGamePlatform.getInstance().logout();
		} catch (Exception e) {
			PLog.d(TAG, "退出账号异常:" + e.toString());
			PlatformAndGameInfo.LogoutInfo logout_info = new PlatformAndGameInfo.LogoutInfo();
			logout_info.logout_result = 1;
			logout_info.logout_message = "failed";
			mCallback3.notifyLogoutResult(logout_info);
		}

	}

	@Override
	public int callPayRecharge(String str_info) {

		PLog.d(TAG, "小米官网支付:" + str_info);

		// The 3 s pay window also counts earlier init and login calls, e.g. a login at 1000 ms
		// blocks a pay at 3000 ms. A rejected pay sends no callback and still returns 0.
		if (isSmallThanDiffTime(payDiffTime)) {
			PLog.e(TAG, "连续多次点击，默认为是无效购买。。。");
			return 0;
		}

		try {

			// All eighteen keys are required: getString throws JSONException if any is missing,
			// and the game then gets result 1 with a parse-error description.
			JSONObject json = new JSONObject(str_info);
			String order_id = json.getString("order_id");
			String product_id = json.getString("product_id");
			String product_name = json.getString("product_name");
			String price = json.getString("price");
			String orignal_price = json.getString("orignal_price");
			String count = json.getString("count");
			String description = json.getString("description");
			String cpUserInfo = json.getString("cpUserInfo");
			String role_balance = json.getString("role_balance");
			String role_vip = json.getString("role_vip");
			String role_level = json.getString("role_level");
			String role_userparty = json.getString("role_userparty");
			String role_name = json.getString("role_name");
			String role_id = json.getString("role_id");
			String role_servername = json.getString("role_servername");
			String role_serverid = json.getString("role_serverid");
			String product_code = json.getString("product_code");
			String buy_type = json.getString("buy_type");

			// These values are stored so that onPayResult code 10 can fill the success report from
			// the matching request.
			miPayInfo.order_id = order_id;
			miPayInfo.product_id = product_id;
			miPayInfo.product_name = product_name;
			miPayInfo.price = Float.parseFloat(price);
			miPayInfo.orignal_price = Float.parseFloat(orignal_price);
			miPayInfo.count = Integer.parseInt(count);
			miPayInfo.description = description;
			miPayInfo.cpUserInfo = cpUserInfo;
			miPayInfo.role_balance = Long.parseLong(role_balance);
			miPayInfo.role_vip = role_vip;
			miPayInfo.role_level = Integer.parseInt(role_level);
			miPayInfo.role_userparty = role_userparty;
			miPayInfo.role_name = role_name;
			miPayInfo.role_id = role_id;
			miPayInfo.role_servername = role_servername;
			miPayInfo.role_serverid = Integer.parseInt(role_serverid);
			miPayInfo.product_code = product_code;
			miPayInfo.buy_type = Integer.parseInt(buy_type);

			PayParams paramsMid = new PayParams();
			
			// The SDK order always has a quantity of 1, whatever the count field says; count only
			// travels back in the success report.
			paramsMid.setBuyNum(1);
			paramsMid.setCoinNum(Integer.parseInt(role_balance));
			paramsMid.setExtension(order_id);
			// The price string goes through JniUtils.GetPrice, keyed by this class's name, and the
			// returned string must parse as an int for setPrice.
			String priceStr = JniUtils.GetPrice(GuanWangLoginAndPay.class.getSimpleName(), price);
			paramsMid.setPrice(Integer.parseInt(priceStr));
			
			paramsMid.setProductId(product_id);
			paramsMid.setProductName(miPayInfo.product_name);
			paramsMid.setProductDesc(description);
			paramsMid.setRoleId(miPayInfo.role_id);
			paramsMid.setRoleLevel(Integer.parseInt(role_level));
			paramsMid.setRoleName(miPayInfo.role_name);
			paramsMid.setServerId(role_serverid);
			paramsMid.setServerName(miPayInfo.role_servername);
			paramsMid.setVip(miPayInfo.role_vip);
			paramsMid.setPayNotifyUrl("");
			// order_id is passed both as the extension and as the game order ID, and it also
			// becomes order_serial in the success report.
			paramsMid.setGameOrderId(order_id);
				
			PLog.d(TAG, "支付回调地址:" + GlobalParam.XiaoMiGuanWangPayNotifyUrl);
			PLog.d(TAG, "认为是有效购买");
			XMGamePlatform.getInstance().pay(game_ctx, paramsMid);
			
		} catch (JSONException | NumberFormatException e) {
			PLog.d(TAG, "---------------------call pay charge error");
			PLog.e(TAG, "解析字符串失败:" + e.toString());

			pay_info = new PlatformAndGameInfo.PayInfo();
			pay_info.result = 1;
			pay_info.description = "failed, json analysis error";
			mCallback3.notifyPayRechargeResult(pay_info);
		}

		// The return value is always 0; success or failure reaches the game only through
		// mCallback3.
		return 0;
	}

	@Override
	public void callShowbar() {
		PLog.d(TAG, "小米官网 SDK 没有提供显示悬浮窗接口");
	}

	@Override
	public void callHidebar() {
		PLog.d(TAG, "小米官网 SDK 没有提供隐藏悬浮窗接口");
	}

	@Override
	public void uploadUserData(String str_userData) {

		PLog.d(TAG, "---> 小米赛车数据上报  upload user data:" + str_userData);

		try {
			JSONObject json = new JSONObject(str_userData);
			String role_id = json.getString("role_id");
			String role_name = json.getString("role_name");
			String role_level = json.getString("role_level");
			String role_balance = json.getString("role_balance");
			String role_vip = json.getString("role_vip");
			// The value is thrown away, but the key is still required: a missing role_userparty
			// throws and skips the whole upload.
			json.getString("role_userparty");
			String server_name = json.getString("server_name");
			String server_id = json.getString("server_id");
			String role_infostate = json.getString("role_infostate");

			int rol_infoState = Integer.parseInt(role_infostate);

			PLog.d(TAG, "---> upload user data infoState: " + rol_infoState);

			UserExtraData data = new UserExtraData();

			// role_infostate maps to SDK data types: 1 gives 2 (with creation time), 2 gives 3, 3
			// gives 5 and 4 gives 4 (with level-up time); any other value leaves the data type
			// unset.
			if (rol_infoState == 1) {
				PLog.d(TAG, "------------------------> create role ");

				data.setDataType(2);
				// Times are whole seconds, e.g. 12345678 ms gives 12345.
				data.setRoleCreateTime(System.currentTimeMillis() / 1000);
			} else if (rol_infoState == 2) {

				PLog.d(TAG, "------------------------> login role ");

				data.setDataType(3);
			} else if (rol_infoState == 3) {
				PLog.d(TAG, "------------------------> exit role ");

				data.setDataType(5);
			} else if (rol_infoState == 4) {
				PLog.d(TAG, "------------------------> level up role ");

				data.setDataType(4);
				data.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
			}

			// role_balance, server_id and role_serverid must be whole numbers that fit in an int,
			// because they are parsed with Integer.parseInt.
			data.setMoneyNum(Integer.parseInt(role_balance));

			data.setRoleID(role_id);
			data.setRoleName(role_name);
			data.setRoleLevel(role_level);
			data.setServerID(Integer.parseInt(server_id));
			data.setServerName(server_name);

			data.setVip(role_vip);

			// Only a JSONException or a number that does not parse is caught; the SDK call itself
			// sends no result back to the game.
			XMGamePlatform.getInstance().submitExtraData(data);
		} catch (JSONException | NumberFormatException e) {
			PLog.e(TAG, "数据上报 解析数据错误:" + e.toString());
		}
	}

	@Override
	public boolean isLogin() {
		return mIsLogined;
	}

	@Override
	public void ChangeAccount() {

		PLog.d(TAG, "-------------------> ChangeAccount...  小米官网的只有游客登陆，没有提供 切换账号  ");

		try {
			PLog.d(TAG, "切换账号。。。");
			// The result comes back through onSwitchAccount, which reports it to the game as a
			// login result.
			XMGamePlatform.getInstance().switchAccount();
		} catch (Exception e) {
			PLog.e(TAG, "切换账号异常:" + e.toString());
		}

	}
}
