/*
 * Bridges the game's platform interface to the vivo union SDK through one shared instance. init
 * stores the activity and registers this object for vivo account callbacks. Login results then
 * arrive in onVivoAccountLogin, which records the uid that callPayRecharge later sends as the
 * payer id. Payment parses a JSON order, builds a VivoPayInfo and reports the outcome through
 * mCallback3, as do login, logout and cancel events, so setGameAppStateCallback must run before
 * those paths. The flags mIsInited and mIsLogined are shared between init, the login callbacks and
 * onGameResume.
 */
package com.evteria.torsavel.miracing.vivo;

import android.app.Activity;

import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.JniUtils;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.game.GameInterface;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;

public class VIVOLoginAndPay implements IPlatformLoginAndPay,  VivoAccountCallback {
	
	private static final String TAG = "CatDog" + VIVOLoginAndPay.class.getSimpleName();
	
	private IGameActivity mGameActivity = null;
	
	/**
	 * Game-side listeners filled by the three setters. init reports to mCallback1 when it is
	 * present; every other result goes only to mCallback3.
	 */
	private GameInterface.IPlatformSDKStateCallback mCallback1 = null;
	private GameInterface.IGameUpdateStateCallback mCallback2 = null;
	private GameInterface.IGameAppStateCallback mCallback3 = null;	
	
	public Activity game_ctx = null;
	public PlatformAndGameInfo.GameInfo game_info = null;
	public PlatformAndGameInfo.InitInfo init_info = null;
	public PlatformAndGameInfo.ExitInfo exit_info = null;
	public PlatformAndGameInfo.LoginInfo login_info = null;
	public PlatformAndGameInfo.LogoutInfo logout_info = null;
	public PlatformAndGameInfo.VersionInfo version_info = null;
	public PlatformAndGameInfo.PayInfo pay_info = null;
	
	/**
	 * Set true after a successful init, which keeps repeated init calls from registering the
	 * account callback again.
	 */
	private boolean mIsInited = false;
	private boolean mIsVersionUpdateCheckReturned = false;
	private boolean mIsLogined = false;
	/**
	 * vivo uid from the last successful login, passed as the payment uid; it is null until
	 * onVivoAccountLogin runs and again after the account logs out.
	 */
	private String openId;

	private static VIVOLoginAndPay sInstance = null;
	/**
	 * Kept as a field so the pay callback can compare the returned transNo against the one that
	 * was sent.
	 */
	private VivoPayInfo mVivoPayInfo;

	private VIVOLoginAndPay() {
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static VIVOLoginAndPay getInstance() {
		if(sInstance==null) {
			sInstance= new VIVOLoginAndPay();
		}
		return sInstance;
	}

	@Override
	public int isSupportInSDKGameUpdate() {
		PLog.d(TAG, "------------------------------------isSupportInSDKGameUpdate");
		return 0;
	}

	@Override
	public void callCheckVersionUpate() {
		PLog.d(TAG, "------------------------------------callCheckVersionUpate");
	}

	@Override
	public void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback callback) {
		PLog.d(TAG, "------------------------------------setPlatformSDKStateCallback");
		mCallback1 = callback;
	}

	@Override
	public void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback callback) {
		PLog.d(TAG, "------------------------------------setGameUpdateStateCallback");
		mCallback2 = callback;
	}

	@Override
	public void setGameAppStateCallback(GameInterface.IGameAppStateCallback callback) {
		PLog.d(TAG, "------------------------------------setGameAppStateCallback");
		mCallback3 = callback;
	}

	@Override
	public void init(IGameActivity platform, PlatformAndGameInfo.GameInfo ginfo) {
		mGameActivity = platform;
		game_info = ginfo;
		
		// This activity becomes the context for every later SDK call, including login, pay and
		// exit, so init must come before them.
		game_ctx = mGameActivity.getActivity();
	
		// The caller's GameInfo object is changed in place, and getGameInfo later returns this
		// same object with debug_mode set to 1.
		game_info.debug_mode = 1;
		
		try {
			if(!mIsInited) {
				VivoUnionSDK.registerAccountCallback(game_ctx, this);
			}
			init_info = new PlatformAndGameInfo.InitInfo();
			init_info.init_result = 0;
			init_info.init_message = "success";
			// Success reports init_result 0. The catch path reports 1 and clears mIsInited, so a
			// later init will try registering again.
			mIsInited = true;
			
			// Only one listener hears the result: mCallback1 when it is set, otherwise mCallback3.
			// With neither set, the result is only logged.
			if(mCallback1 != null) {
				PLog.d(TAG, "------------------------------------mCallback1");
				mCallback1.notifyInitPlatformSDKComplete(init_info);
			}
			else if(mCallback1 == null && mCallback3 != null) {
				PLog.d(TAG, "------------------------------------mCallback3");
				mCallback3.notifyInitResult(init_info);
			}
			else {
				PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
			}
		} catch (Exception e) {
			PLog.d(TAG, "error--------------vivo init");
			init_info = new PlatformAndGameInfo.InitInfo();
			init_info.init_result = 1;
			init_info.init_message = "failed";
			mIsInited = false;
			
			if(mCallback1 != null) {
				PLog.d(TAG, "------------------------------------mCallback1");
				mCallback1.notifyInitPlatformSDKComplete(init_info);
			}
			else if(mCallback1 == null && mCallback3 != null) {
				PLog.d(TAG, "------------------------------------mCallback3");
				mCallback3.notifyInitResult(init_info);
			}
			else {
				PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
			}
			
			e.printStackTrace();
		}
		
	}

	@Override
	public void Exit() {
		// vivo shows its own exit prompt. Confirming finishes the activity and kills the process,
		// while cancelling leaves the game running.
		VivoUnionSDK.exit(game_ctx, new VivoExitCallback() {
			@Override
			public void onExitConfirm() {
				PLog.d(TAG, "-------------->onExitConfirm");
				game_ctx.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			@Override
			public void onExitCancel() {
				PLog.d(TAG, "-------------->onExitCancel");
			}
		});
	}

	@Override
	public PlatformAndGameInfo.GameInfo getGameInfo() {
		return game_info;
	}

	@Override
	public int callLogin(String username) {
		// The username is ignored and 0 is always returned; the real result arrives later through
		// the account callbacks.
		callLogin();
		return 0;
	}

	@Override
	public void callLogin() {
		PLog.d(TAG, "------------------->login");
		// Only opens the vivo login. Success or cancel is reported later through
		// onVivoAccountLogin or onVivoAccountLoginCancel.
		VivoUnionSDK.login(game_ctx);
	}

	@Override
	public void callLogout() {
		PLog.d(TAG, "------------------->logout");
	}
	
	@Override
	public int callPayRecharge(String data) {
		PLog.d(TAG, "------------------->callPayRecharge" + data);
		try {
			// Malformed JSON or any missing key jumps to the catch, so no VivoPayInfo is built and
			// the game gets result 1 with the JSON error description.
			JSONObject jsonObj = new JSONObject(data);
			String sOrderSerial = jsonObj.getString("order_id");        //游戏的订单号
			String sProductID = jsonObj.getString("product_id");        //游戏的商品ID	
	        String sProductName = jsonObj.getString("product_name");    //游戏中显示的商品名称
	        String sPrice = jsonObj.getString("price");
			String sOriginalPrice = jsonObj.getString("orignal_price");
	        String sNum = jsonObj.getString("count");                   //商品数量
	        String sProductDesc = jsonObj.getString("description");		//描述
	        String sVivoSignature = jsonObj.getString("vivoSignature");
	        // 以下字段必须存在，缺失时抛出异常
	        jsonObj.getString("role_balance");
	        jsonObj.getString("role_vip");
			String sRoleLevel = jsonObj.getString("role_level");
			jsonObj.getString("role_userparty");
	        jsonObj.getString("role_name");
	        String sRoleID = jsonObj.getString("role_id");
	        jsonObj.getString("role_servername");
	        jsonObj.getString("role_serverid");
	        jsonObj.getString("extInfo");
	        String sTransNo = jsonObj.getString("transNo");

	        // 用户登录成功后，将 VivoAccountCallback 回调中返回的accountInfo字段内容传Openid
			//调用接口传入应用传入的appid 与自有的订单号transNo

			pay_info = new PlatformAndGameInfo.PayInfo();
			// pay_info is the object the callback later updates and hands back, so the game's own
			// order id, role id and level travel with the result.
			pay_info.order_serial = sOrderSerial;
			pay_info.product_id = sProductID;
			pay_info.product_name = sProductName;
			pay_info.price = sPrice;
			pay_info.orignal_price = sOriginalPrice;
			pay_info.count = sNum;
			pay_info.orderNumber = sTransNo;
			pay_info.role_id = sRoleID;
			pay_info.role_level = sRoleLevel;


			VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
			// JniUtils.GetPrice turns the price string into the amount vivo receives. The uid is
			// the openId from login, which is null if no login has happened yet.
			builder
					.setProductName(sProductName)
					.setProductDes(sProductDesc)
					.setProductPrice(JniUtils.GetPrice(VIVOLoginAndPay.class.getSimpleName(),sPrice))
					.setVivoSignature(sVivoSignature)
					.setAppId(GlobalParam.VIVOAppId)
					.setTransNo(sTransNo)
					.setUid(openId);
			mVivoPayInfo = builder.build();
			VivoUnionSDK.pay(game_ctx, mVivoPayInfo, new VivoPayCallback() {
				
				@Override
				public void onVivoPayResult(String transNo, boolean isSuccess, String message) {
					PLog.d(TAG, "------------------->onVivoPayResult:" + isSuccess +
							"|errorCode : " + message +" | getTransNo:" +
							mVivoPayInfo.getTransNo()+ " | getVivoSignature:" +
							mVivoPayInfo.getVivoSignature());
					// message carries vivo's result code as text and is parsed first, then the
					// switch below maps it. For example, "-1" gives result 2 canceled and "-4"
					// gives result 1 timeout. An unlisted code such as -7 keeps -7 with the
					// description payfaild.
					pay_info.result = Integer.parseInt(message);
					if(isSuccess) {
						// A success only counts when vivo returns the same transNo that was sent;
						// a mismatch is reported as result 1.
						if (mVivoPayInfo.getTransNo().equals(transNo)) {
							// 支付成功回调
							pay_info.result = 0;
							pay_info.description = "success";
							mCallback3.notifyPayRechargeResult(pay_info);
						}else {
							PLog.d(TAG, "------------------->onVivoPayResult:订单号不一致 " + transNo + "/" + mVivoPayInfo.getTransNo());
							pay_info.result = 1;
							pay_info.description = "transNo wasn't match";
							mCallback3.notifyPayRechargeResult(pay_info);
						} 
					} else {
						String des = "payfaild";
						switch (pay_info.result) {
						case -6:
							des = "initError";
							pay_info.result = 1;
							break;
						case -5:
							des = "moneynotenough";
							pay_info.result = 1;
							break;
						case -4:
							des = "timeout";
							pay_info.result = 1;
							break;
						case -3:
							des = "paramError";
							pay_info.result = 1;
							break;
						case -2:
							des = "otherError";
							pay_info.result = 1;
							break;
						case -1:
							pay_info.result = 2;
							des = "canceled";
							break;

						default:
							break;
						}

						pay_info.description = des;
						mCallback3.notifyPayRechargeResult(pay_info);
					}
					PLog.d(TAG, "------------------->onVivoPayResult:" + pay_info.result + "| Des: " + pay_info.description);
				}
			});
		} catch (Exception e) {
			PLog.d(TAG, "---------------------call pay charge error");
			pay_info = new PlatformAndGameInfo.PayInfo();
			pay_info.result = 1;
			pay_info.description = "failed, json analysis error";
			mCallback3.notifyPayRechargeResult(pay_info);
			e.printStackTrace();
		}
		// Always returns 0; the real outcome reaches the game only through
		// notifyPayRechargeResult.
		return 0;
	}

	@Override
	public void callShowbar() {
		PLog.d(TAG, "------------------->callShowbar");	
	}

	@Override
	public void callHidebar() {
		PLog.d(TAG, "------------------->callHidebar");	
	}

	@Override
	public void uploadUserData(String data) {
		try {
			PLog.d(TAG, "___________________>uploadUserData : " + data);
			// Needs role_id, role_level, role_name, server_name and server_id. A missing key or a
			// failed report is only printed, and nothing is sent back to the game.
			JSONObject jsonObj = new JSONObject(data);
			String sRoleID = jsonObj.getString("role_id");
			String sRoleLevel = jsonObj.getString("role_level");
			String sRoleName = jsonObj.getString("role_name");
			String sServerName = jsonObj.getString("server_name");
			String sServerID = jsonObj.getString("server_id");
			VivoRoleInfo roleData = new VivoRoleInfo(sRoleID, sRoleLevel, sRoleName, sServerName, sServerID);

			VivoUnionSDK.reportRoleInfo(roleData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isLogin() {
		// True only after onVivoAccountLogin. The cancel paths and the account logout set it false.
		return mIsLogined;
	}

	@Override
	public void ChangeAccount() {
		PLog.d(TAG, "------------------ChangeAccount");
	}

	@Override
	public void onVivoAccountLogin(String account_user_name, String account_uid_str, String login_session) {
		PLog.d(TAG, "------------------login callback");
		login_info = new PlatformAndGameInfo.LoginInfo();
		login_info.login_result = 0;
		login_info.login_session = login_session;
		login_info.account_user_name = account_user_name;
		login_info.login_message = "success";
		login_info.account_uid_str = account_uid_str;
		// Saved so the next callPayRecharge can pass it to setUid.
		this.openId = account_uid_str;
		login_info.account_type = 2;
		mCallback3.notifyLoginResut(login_info);
		// The flag is raised after the game is notified, so code run inside notifyLoginResut still
		// sees isLogin as false.
		mIsLogined = true;
	}

	@Override
	public void onVivoAccountLoginCancel() {
		PLog.d(TAG, "------------------login cancel callback");
		login_info = new PlatformAndGameInfo.LoginInfo();
		// Result 2 marks a cancelled login, the same value onGameResume sends.
		login_info.login_result = 2;
		login_info.login_message = "cancel";
		mCallback3.notifyLoginResut(login_info);
		mIsLogined = false;
	}

	@Override
	public void onVivoAccountLogout(int statusCode) {
		PLog.d(TAG, "------------------logout callback" + statusCode);
		logout_info = new PlatformAndGameInfo.LogoutInfo();
		// The vivo statusCode is only logged; the game always receives result 0 with success.
		logout_info.logout_result = 0;
		logout_info.logout_message = "success";
		mIsLogined = false;
		openId = null;
		mCallback3.notifyLogoutResult(logout_info);
	}

	@Override
	public void onGamePause() {
		PLog.d(TAG, "------------------onGamePause");
	}

	@Override
	public void onGameResume() {
		PLog.d(TAG, "------------------onGameResume");
		// Runs on every resume until onVivoAccountLogin sets mIsLogined, so each return to the
		// game without a login sends another result 2 cancel.
		if(!mIsLogined) {
			//用户未登录，回到游戏时按取消登录处理
			PLog.d(TAG, "------------------onGameResume: login cancel callback");
			login_info = new PlatformAndGameInfo.LoginInfo();
			login_info.login_result = 2;
			login_info.login_message = "cancel";
			mCallback3.notifyLoginResut(login_info);
			mIsLogined = false;
		}
	}

	@Override
	public void onGameExit() {
		PLog.d(TAG, "------------------onGameExit");	
	}

	@Override
	public void expandInterface(String value) {
		
	}

}
