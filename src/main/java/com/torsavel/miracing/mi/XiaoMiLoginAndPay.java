/*
 * Connects the game's platform interface to the Xiaomi game center SDK through one shared
 * instance. It initializes the SDK with the app id and key, runs login and account switching,
 * starts payments and app exit, and turns each SDK result code into the game's own InitInfo,
 * LoginInfo, PayInfo or ExitInfo objects. The game registers its callbacks through the setters
 * first and then calls init. Init results go to mCallback1 when it is set and otherwise to
 * mCallback3, while login, payment and exit results always go to mCallback3. Results arrive later
 * in anonymous SDK listeners, which overwrite the public result fields and mIsLogined before
 * notifying; payment listeners also read the shared miPayInfo record.
 */
package com.torsavel.miracing.mi;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.JniUtils;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo.ExitInfo;
import com.zaltanex.base.PlatformAndGameInfo.GameInfo;
import com.zaltanex.base.PlatformAndGameInfo.InitInfo;
import com.zaltanex.base.PlatformAndGameInfo.LoginInfo;
import com.zaltanex.base.PlatformAndGameInfo.LogoutInfo;
import com.zaltanex.base.PlatformAndGameInfo.PayInfo;
import com.zaltanex.base.PlatformAndGameInfo.VersionInfo;
import com.zaltanex.game.GameInterface.IGameAppStateCallback;
import com.zaltanex.game.GameInterface.IGameUpdateStateCallback;
import com.zaltanex.game.GameInterface.IPlatformSDKStateCallback;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call from the game reaches the SDK through MiCommplatform, always passing game_ctx as the
 * context.
 */
public class XiaoMiLoginAndPay implements IPlatformLoginAndPay {
	/**
	 * Prefix joined with the simple class name; every PLog call in this class uses it.
	 */
	private static final String TAG = "CatDog" + XiaoMiLoginAndPay.class.getSimpleName();
	/**
	 * Set only in init; game_ctx comes from it, so any SDK call made before init passes a null
	 * game_ctx.
	 */
	private IGameActivity mGameActivity;
	public Activity game_ctx = null;
	/**
	 * Each outcome assigns a new object to one of these result fields, so a field holds only the
	 * most recent result of its kind.
	 */
	public GameInfo game_info = null;
	public InitInfo init_info = null;
	public ExitInfo exit_info = null;
	public LoginInfo login_info = null;
	public LogoutInfo logout_info = null;
	public VersionInfo version_info = null;
	public PayInfo pay_info = null;
	/**
	 * mCallback1 is only consulted by init; mCallback3 gets the init fallback and every login,
	 * payment and exit result.
	 */
	private IPlatformSDKStateCallback mCallback1 = null;
	private IGameUpdateStateCallback mCallback2 = null;
	private IGameAppStateCallback mCallback3 = null;
	private boolean mIsInited = false;
	private boolean mIsVersionUpdateCheckReturned = false;

	/**
	 * Cleared when callLogin or ChangeAccount starts, and set true only when the SDK reports code
	 * 0, so it stays false while a login is pending and after a failure or cancel.
	 */
	private boolean mIsLogined = false;// 是否已经登陆

	/**
	 * Creates the object on the first call and returns that same object afterwards; the private
	 * constructor makes this the only way to get one.
	 */
	public static XiaoMiLoginAndPay getInstance() {
		if (sInstance == null) {
			sInstance = new XiaoMiLoginAndPay();
		}

		return sInstance;
	}

	/**
	 * Stores the host activity and GameInfo, initializes the SDK when an app id and key are
	 * present, and reports the outcome once, synchronously, through one callback.
	 */
	@Override
	public void init(IGameActivity gameactivity, GameInfo game_info) {
		PLog.d(TAG, "gameactivity :" + gameactivity.getClass().getSimpleName());
		mGameActivity = gameactivity;
		game_ctx = mGameActivity.getActivity();
		this.game_info = game_info;

		// 默认调试模式
		this.game_info.debug_mode = 1;
		try {
			// The SDK is initialized only when both strings are non-empty. With app_id equal to ""
			// the Init call is skipped, yet the code below still reports init_result 0. A null
			// app_id or app_key throws from isEmpty and ends up in the catch block.
			if (this.game_info != null && !this.game_info.app_id.isEmpty()
					&& !this.game_info.app_key.isEmpty()) {
				MiAppInfo appInfo = new MiAppInfo();
				appInfo.setAppId(this.game_info.app_id);
				appInfo.setAppKey(this.game_info.app_key);
				PLog.d(TAG, "-----> appid :" + this.game_info.app_id);
				MiCommplatform.Init(game_ctx, appInfo);
			}
			// Result code 0 with message "success" here; the catch block reports 1 with "failed".
			init_info = new InitInfo();
			init_info.init_result = 0;
			init_info.init_message = "success";
			// mCallback1 takes priority. mCallback3 is used only when mCallback1 is null, and when
			// both are null the result is just logged and left in init_info.
			if (mCallback1 != null) {
				PLog.d(TAG, "------------------------------------mCallback1");
				mCallback1.notifyInitPlatformSDKComplete(init_info);
			} else if(mCallback1 == null && mCallback3 != null) {
				PLog.d(TAG, "------------------------------------mCallback3");
				mCallback3.notifyInitResult(init_info);
			} else {
				PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
			}

		} catch (Exception e) {
			// Any exception during setup or SDK init is turned into the failure report below, sent
			// along the same callback route as success.
			PLog.d(TAG, "error--------------xiao mi init");
			init_info = new InitInfo();
			init_info.init_result = 1;
			init_info.init_message = "failed";
			if (mCallback1 != null) {
				PLog.d(TAG, "------------------------------------mCallback1");
				mCallback1.notifyInitPlatformSDKComplete(init_info);
			} else if(mCallback1 == null && mCallback3 != null) {
				PLog.d(TAG, "------------------------------------mCallback3");
				mCallback3.notifyInitResult(init_info);
			} else {
				PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
			}
			
			e.printStackTrace();
		}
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
	public void setPlatformSDKStateCallback(IPlatformSDKStateCallback callback) {
		PLog.d(TAG, "------------------------------------setPlatformSDKStateCallback");
		mCallback1 = callback;
	}

	@Override
	public void setGameUpdateStateCallback(IGameUpdateStateCallback callback) {
		PLog.d(TAG, "------------------------------------setGameUpdateStateCallback");
		mCallback2 = callback;
	}

	@Override
	public void setGameAppStateCallback(IGameAppStateCallback callback) {
		PLog.d(TAG, "------------------------------------setGameAppStateCallback");
		mCallback3 = callback;
	}
	
	

	/**
	 * Does nothing; no version check result is ever produced here.
	 */
	@Override
	public void callCheckVersionUpate() {
	}

	/**
	 * Always returns 0.
	 */
	@Override
	public int isSupportInSDKGameUpdate() {
		return 0;
	}
	/**
	 * Asks the SDK to run its exit flow. The result reaches the game only when the listener
	 * receives code 10001, reported as exit_result 0; any other code is logged and nothing is
	 * sent.
	 */
	@Override
	public void Exit() {
		PLog.d(TAG, "-------------------> call uninit ------, but miSDK have not unInit interface...");
		MiCommplatform.getInstance().miAppExit(game_ctx, new OnExitListner(){
			@Override
			public void onExit(int code) {
				PLog.d(TAG, "--------------------------> onexit code :" + code);
				if(code == 10001) {
					exit_info = new ExitInfo();
					exit_info.exit_result = 0;
					exit_info.exit_message = "success";
					mCallback3.notifyUninitResult(exit_info);
				}
			}});
	}
	@Override
	public GameInfo getGameInfo() {
		return game_info;
	}
	
	/**
	 * Ignores the message and delegates to callLogin(); the return value is always 0, and the
	 * actual result arrives later through mCallback3.
	 */
	@Override
	public int callLogin(String message) {
		callLogin();
		return 0;
	}
	/**
	 * Starts the SDK login and maps its code to login_result: 0 gives 0 (success), -18006 gives 3,
	 * -102 gives 1, -12 gives 2, and any other code gives 1 with "failed unknown".
	 */
	@Override
	public void callLogin() {
		try {
			// Reset before the request so isLogin reports false until this attempt succeeds.
			mIsLogined = false;
			MiCommplatform.getInstance().miLogin(game_ctx,
					new OnLoginProcessListener() {

						@Override
						public void finishLoginProcess(int errorCode,
								MiAccountInfo account) {
							PLog.d(TAG, "finishLoginProcess : code :"
									+ errorCode);
							switch (errorCode) {
							case 0: // 登陆成功
								PLog.d(TAG, "------------------login success..");
								mIsLogined = true;
								String uid = account.getUid();
								String sessionId = account.getSessionId();
								String nikename = account.getNikename();
								PLog.d(TAG,
										"---------------------------> login uid:"
												+ uid + "-----> nikename:"
												+ nikename);
								// Only the success branch fills the uid, session and nickname; the
								// other branches report just a result code and message.
								login_info = new LoginInfo();
								login_info.login_result = 0;
								login_info.account_uid_str = uid;
								PLog.d(TAG, "----------------> after :" + login_info.account_uid_str);
								login_info.login_session = sessionId;
								// A null or empty nickname is passed on as "", so the callback
								// never receives a null nickname.
								if(nikename == null || nikename.isEmpty()) {
									PLog.d(TAG, "--------------> nikename is null or empty...");
									login_info.account_nick_name = "";
								} else {
									PLog.d(TAG, "----------------> nikename :" + nikename);
									login_info.account_nick_name = nikename;
								}
								// account_type is always 2 on this path and in ChangeAccount.
								login_info.account_type = 2;
								login_info.login_message = "success";
								mCallback3.notifyLoginResut(login_info);
								break;
							case -18006: // 登陆未执行或者正在执行
								PLog.d(TAG,
										"------------------login executed..");
								login_info = new LoginInfo();
								login_info.login_result = 3;
								login_info.login_message = "executed";
								mCallback3.notifyLoginResut(login_info);
								break;
							case -102: // 登陆失败
								PLog.d(TAG, "------------------login failed..");
								login_info = new LoginInfo();
								login_info.login_result = 1;
								login_info.login_message = "failed";
								mCallback3.notifyLoginResut(login_info);
								break;
							case -12: // 登陆取消
								PLog.d(TAG, "------------------login cancel..");
								login_info = new LoginInfo();
								login_info.login_result = 2;
								login_info.login_message = "cancel";
								mCallback3.notifyLoginResut(login_info);
								break;
							default:
								PLog.d(TAG,
										"----------------------------login failed -------- default.");
								login_info = new LoginInfo();
								login_info.login_result = 1;
								login_info.login_message = "failed unknown";
								mCallback3.notifyLoginResut(login_info);
								break;
							}
						}
					});
		} catch (Exception e) {
			// Reached only when starting the login throws, not from inside the listener; it is
			// reported as result 1, with the exception's message, which may be null, as
			// login_message.
			PLog.d(TAG, "error------------------xiao mi login");
			e.printStackTrace();
			login_info = new LoginInfo();
			login_info.login_result = 1;
			login_info.login_message = e.getMessage();
			mCallback3.notifyLoginResut(login_info);
		}
	}
	/**
	 * Only logs; it does not clear mIsLogined and sends no callback.
	 */
	@Override
	public void callLogout() {
		PLog.d(TAG, "------------------------> call logout---, but miSDK not have logout interface");
		
	}
	
	/**
	 * Parses a JSON payment request, copies it into miPayInfo and starts one of three SDK
	 * purchases chosen by buy_type. It returns 0 in every case, because the outcome arrives later
	 * through mCallback3.
	 */
	@Override
	public int callPayRecharge(String message) {
		try {
			// Every key read below is required: getString throws JSONException for a missing key,
			// which the outer catch reports as result 1. Numeric strings that fail parseInt,
			// parseLong or parseFloat throw NumberFormatException, which this method does not
			// catch.
			JSONObject json = new JSONObject(message);
			final String order_id = json.getString("order_id");
			final String product_id = json.getString("product_id");
			final String product_name = json.getString("product_name");
			String centPrice = json.getString("price");
			// The key is spelled "orignal_price" and must match the sender exactly.
			String priceUSD = json.getString("orignal_price");
			String strCount = json.getString("count");
			String description = json.getString("description");
			final String cpUserInfo = json.getString("cpUserInfo");
			
			String role_balance = json.getString("role_balance");
			String role_vip = json.getString("role_vip");
			String role_level = json.getString("role_level");
			String role_userparty = json.getString("role_userparty");
			final String role_name = json.getString("role_name");
			final String role_id = json.getString("role_id");
			String role_servername = json.getString("role_servername");
			String role_serverid = json.getString("role_serverid");
			String product_code = json.getString("product_code");
			String buy_type = json.getString("buy_type");

			
			// The listeners read miPayInfo when the SDK replies, not when the purchase starts, so
			// its fields must not change until the result has arrived.
			miPayInfo.order_id = order_id;
			miPayInfo.product_id = product_id;
			miPayInfo.product_name = product_name;
			// The "price" string goes through JniUtils.GetPrice, keyed by this class's simple
			// name, and what it returns must parse as a float.
			String validPrice = JniUtils.GetPrice(XiaoMiLoginAndPay.class.getSimpleName(), centPrice);
			miPayInfo.price = Float.parseFloat(validPrice);
			// Parsed straight from the request, without going through GetPrice.
			miPayInfo.orignal_price = Float.parseFloat(priceUSD);
			miPayInfo.count = Integer.parseInt(strCount);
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
			// buy_type chooses the branch below. Values other than 0, 1 and 2 start no purchase
			// and send no callback, though the fields above have already been overwritten.
			miPayInfo.buy_type = Integer.parseInt(buy_type);
			PLog.d(TAG, "------------------> 小米统计，充值前...");
			// Amount purchase: the SDK gets an amount plus role details in place of a product
			// code.
			if(miPayInfo.buy_type == 0) {// 按金额购买
				PLog.d(TAG, "----------------------------------->按金额购买....");
				MiBuyInfo miBuyInfo = new MiBuyInfo();
				miBuyInfo.setCpOrderId(order_id);// 订单id
				miBuyInfo.setCpUserInfo(cpUserInfo);// 用户信息
				// The float price is cut to an int toward zero, so a parsed price of 6.99 is sent
				// as 6.
				miBuyInfo.setAmount((int)miPayInfo.price);

				// The bundle carries the raw request strings rather than the parsed numbers;
				// role_serverid is not included.
				Bundle miBundle = new Bundle();
				miBundle.putString("balance", role_balance);
				miBundle.putString("vip", role_vip);
				miBundle.putString("lv", role_level);
				miBundle.putString("partyName", role_userparty);
				miBundle.putString("roleName", role_name);
				miBundle.putString("roleId", role_id);
				miBundle.putString("serverName", role_servername);
				miBuyInfo.setExtraInfo(miBundle);
				
				try {
                    // The listener runs later and reports the outcome through mCallback3.
                    MiCommplatform.getInstance().miUniPay(game_ctx,miBuyInfo,new OnPayProcessListener() {

                        @Override
                        public void finishPayProcess(int code) {
                          // Maps the SDK code to result: 0 gives 0, -18003 gives 1, -102 gives 5,
                          // -18006 gives 3, -12 and -18004 both give 2, -18005 gives 4, and any
                          // other code gives 1.
                          switch (code) {
                            case 0: //购买成功
                            	PLog.d(TAG, "------------------buy success..");	
                            	pay_info = new PayInfo();
                            	pay_info.result = 0;
                            	// Only success copies order and product data from miPayInfo; price
                            	// goes out as Float text, so 6.0f becomes "6.0". This branch alone
                            	// also copies role_id and role_level.
                            	pay_info.order_serial = miPayInfo.order_id;
                            	pay_info.product_id = miPayInfo.product_id;
                            	pay_info.product_name = miPayInfo.product_name;
                            	pay_info.price = String.valueOf(miPayInfo.price);
                            	pay_info.orignal_price = String.valueOf(miPayInfo.orignal_price);
                            	pay_info.count = String.valueOf(miPayInfo.count);
                            	pay_info.description = "success";
                            	pay_info.role_id = miPayInfo.role_id;
                            	pay_info.role_level = String.valueOf(miPayInfo.role_level);
                            	mCallback3.notifyPayRechargeResult(pay_info);
                                break;
                            case -18003: //购买失败
                            	PLog.d(TAG, "------------------buy failure..-18003");
                            	// Non-success results carry only result and description; the other
                            	// PayInfo fields keep their defaults.
                            	pay_info = new PayInfo();
                            	pay_info.result = 1;
                            	pay_info.description = "payment failed ";
                            	mCallback3.notifyPayRechargeResult(pay_info);
                                break;
                            case -102: //未登陆
                            	PLog.d(TAG, "------------------buy not login..-102");
                            	pay_info = new PayInfo();
                            	pay_info.result = 5;
                            	pay_info.description = "payment not login ";
                            	mCallback3.notifyPayRechargeResult(pay_info);
                                break;
                            case -18006: //支付未执行
                            	PLog.d(TAG, "------------------buy action executed..-18006");
                            	pay_info = new PayInfo();
                            	pay_info.result = 3;
                            	pay_info.description = "payment executed ";
                            	mCallback3.notifyPayRechargeResult(pay_info);
                                break;
                                
                            case -12: //取消购买
                            case -18004:
                            	PLog.d(TAG, "------------------buy cancel..-12");
                            	pay_info = new PayInfo();
                            	pay_info.result = 2;
                            	pay_info.description = "payment cancel ";
                            	mCallback3.notifyPayRechargeResult(pay_info);
                                break;
                            case -18005: //支付过于频繁
                            	PLog.d(TAG, "------------------buy repeat..-18005");
                            	pay_info = new PayInfo();
                            	pay_info.result = 4;
                            	pay_info.description = "payment repeat ";
                            	mCallback3.notifyPayRechargeResult(pay_info);
                                break;
                            default:
                            	PLog.d(TAG, "------------------buy fail..");
                            	pay_info = new PayInfo();
                            	pay_info.result = 1;
                            	pay_info.description = "payment fail, unknown error ";
                            	mCallback3.notifyPayRechargeResult(pay_info);
                            }
                    }
                });
				} catch(RemoteException e) {
					// A RemoteException thrown while starting the purchase is reported at once as
					// result 1, with the exception message as description.
					PLog.d(TAG, "-------------> pay remote Exception:" + e.getMessage());
					pay_info = new PayInfo();
					pay_info.result = 1;
					pay_info.description = e.getMessage();
					mCallback3.notifyPayRechargeResult(pay_info);
				}
			}else if (miPayInfo.buy_type == 1) {
				PLog.d(TAG,
						"----------------------------------->按计费代码购买可消耗物品....");
				MiBuyInfo miBuyInfo = new MiBuyInfo();
				// 计费代码
				miBuyInfo.setCpOrderId(order_id);// 订单id
				miBuyInfo.setProductCode(product_code);// (应用计费Id)
				// 按计费代码购买、这里购买物品个数
				miBuyInfo.setCount(miPayInfo.count);
				try {
					MiCommplatform.getInstance().miUniPay(game_ctx,miBuyInfo,new OnPayProcessListener() {

                                        @Override
                                        public void finishPayProcess(int code) {
                                          // Same mapping as the amount branch, except that -102
                                          // has no case of its own and falls to the default result
                                          // 1. The success report also leaves out role_id and
                                          // role_level.
                                          switch (code) {
                                            case 0: //购买成功
                                            	PLog.d(TAG, "------------------buy success..");
                                            	pay_info = new PayInfo();
                                            	pay_info.result = 0;
                                            	pay_info.order_serial = miPayInfo.order_id;
                                            	pay_info.product_id = miPayInfo.product_id;
                                            	pay_info.product_name = miPayInfo.product_name;
                                            	pay_info.price = String.valueOf(miPayInfo.price);
                                            	pay_info.orignal_price = String.valueOf(miPayInfo.orignal_price);
                                            	pay_info.count = String.valueOf(miPayInfo.count);
                                            	pay_info.description = "success";
                                            	mCallback3.notifyPayRechargeResult(pay_info);
                                                break;
                                            case -18003: //购买失败
                                            	PLog.d(TAG, "------------------buy failure..");
                                            	pay_info = new PayInfo();
                                            	pay_info.result = 1;
                                            	pay_info.description = "payment failed ";
                                            	mCallback3.notifyPayRechargeResult(pay_info);
                                                break;
                                            case -18006: //支付未执行
                                            	PLog.d(TAG, "------------------buy action executed..");
                                            	pay_info = new PayInfo();
                                            	pay_info.result = 3;
                                            	pay_info.description = "payment executed ";
                                            	mCallback3.notifyPayRechargeResult(pay_info);
                                            	break;
                                            case -12: //取消购买
                                            case -18004:
                                            	PLog.d(TAG, "------------------buy cancel..");
                                            	pay_info = new PayInfo();
                                            	pay_info.result = 2;
                                            	pay_info.description = "payment cancel ";
                                            	mCallback3.notifyPayRechargeResult(pay_info);
                                                break;
                                            case -18005: //支付过于频繁
                                            	PLog.d(TAG, "------------------buy repeat..");
                                            	pay_info = new PayInfo();
                                            	pay_info.result = 4;
                                            	pay_info.description = "payment repeat ";
                                            	mCallback3.notifyPayRechargeResult(pay_info);
                                                break;
                                            default:
                                            	PLog.d(TAG, "------------------buy fail..");
                                            	pay_info = new PayInfo();
                                            	pay_info.result = 1;
                                            	pay_info.description = "payment fail, unknown error ";
                                            	mCallback3.notifyPayRechargeResult(pay_info);
                                                break;
                                            }
                                        }
                                    });
                    
				} catch(RemoteException e) {
					PLog.d(TAG, "-------------> pay remote Exception:" + e.getMessage());
					pay_info = new PayInfo();
					pay_info.result = 1;
					pay_info.description = e.getMessage();
					mCallback3.notifyPayRechargeResult(pay_info);
				}
			}else if (miPayInfo.buy_type == 2) {
				PLog.d(TAG,
						"----------------------------------->按计费代码购买不可消耗物品.......");
				MiBuyInfo miBuyInfo = new MiBuyInfo();
                // 计费代码
                miBuyInfo.setCpOrderId(order_id);// 订单id
                miBuyInfo.setProductCode(product_code);// (应用计费Id)
				// 按计费代码购买、这里购买物品个数
				miBuyInfo.setCount(miPayInfo.count);
				try {
					MiCommplatform.getInstance().miUniPay(game_ctx,miBuyInfo,new OnPayProcessListener() {

                                            @Override
                                            public void finishPayProcess(int code) {
                                              // Here neither -102 nor -18005 has a case of its
                                              // own, so both fall to the default result 1.
                                              switch (code) {
                                                case 0: //购买成功
                                                	PLog.d(TAG, "------------------buy success..");
                                                	pay_info = new PayInfo();
                                                	pay_info.result = 0;
                                                	pay_info.order_serial = miPayInfo.order_id;
                                                	pay_info.product_id = miPayInfo.product_id;
                                                	pay_info.product_name = miPayInfo.product_name;
                                                	pay_info.price = String.valueOf(miPayInfo.price);
                                                	pay_info.orignal_price = String.valueOf(miPayInfo.orignal_price);
                                                	pay_info.count = String.valueOf(miPayInfo.count);
                                                	pay_info.description = "success";
                                                	mCallback3.notifyPayRechargeResult(pay_info);
                                                    break;
                                                case -18003: //购买失败
                                                	PLog.d(TAG, "------------------buy failure..");
                                                	pay_info = new PayInfo();
                                                	pay_info.result = 1;
                                                	pay_info.description = "payment failed ";
                                                	mCallback3.notifyPayRechargeResult(pay_info);
                                                    break;
                                                case -18006: //支付未执行
                                                	PLog.d(TAG, "------------------buy action executed..");
                                                	pay_info = new PayInfo();
                                                	pay_info.result = 3;
                                                	pay_info.description = "payment executed ";
                                                	mCallback3.notifyPayRechargeResult(pay_info);
                                                	break;
                                                case -12: //取消购买
                                                case -18004:
                                                	PLog.d(TAG, "------------------buy cancel..");
                                                	pay_info = new PayInfo();
                                                	pay_info.result = 2;
                                                	pay_info.description = "payment cancel ";
                                                	mCallback3.notifyPayRechargeResult(pay_info);
                                                    break;
                                                default:
                                                	PLog.d(TAG, "------------------buy fail..");
                                                	pay_info = new PayInfo();
                                                	pay_info.result = 1;
                                                	pay_info.description = "payment fail, unknown error ";
                                                	mCallback3.notifyPayRechargeResult(pay_info);
                                                    break;
                                                }
                                            }
                                        });
                    
				} catch(RemoteException e) {
					PLog.d(TAG, "-------------> pay remote Exception:" + e.getMessage());
					pay_info = new PayInfo();
					pay_info.result = 1;
					pay_info.description = e.getMessage();
					mCallback3.notifyPayRechargeResult(pay_info);
				}
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing key ends here and is reported as result 1 with a fixed
			// description.
			PLog.d(TAG, "---------------------call pay charge error");
			pay_info = new PayInfo();
			pay_info.result = 1;
			pay_info.description = "failed, json analysis error";
			mCallback3.notifyPayRechargeResult(pay_info);
			e.printStackTrace();
		}

		// The return value never reflects the payment outcome.
		return 0;
	}


	/**
	 * Private so that instances come only from getInstance.
	 */
	private XiaoMiLoginAndPay() {
	}

	/**
	 * Holds the single instance once getInstance has been called.
	 */
	private static XiaoMiLoginAndPay sInstance = null;
	
	/**
	 * One record shared by every payment call; callPayRecharge rewrites it and the payment
	 * listeners read from it.
	 */
	XiaoMiPayInfo miPayInfo = new XiaoMiPayInfo();

	/**
	 * Only logs; nothing is shown or changed.
	 */
	@Override
	public void callShowbar() {
		PLog.d(TAG, "--------------------> show bar.........");
	}

	/**
	 * Only logs, like callShowbar.
	 */
	@Override
	public void callHidebar() {
		PLog.d(TAG, "------------------> hide bar.......");
	}

	@Override
	public void expandInterface(String param) {
	}

	/**
	 * Parses role data from JSON into a local XiaoMiUploadInfo. The server fields are read from
	 * "server_name" and "server_id", not the role_ prefixed keys used by payments. A JSONException
	 * is only printed, while a NumberFormatException is not caught here.
	 */
	@Override
	public void uploadUserData(String content) {
		PLog.d(TAG, "---> upload user data");
		try {
			JSONObject json = new JSONObject(content);
			final String role_id = json.getString("role_id");
			final String role_name = json.getString("role_name");
			String role_level = json.getString("role_level");
			String role_balance = json.getString("role_balance");
			String role_vip = json.getString("role_vip");
			String role_userparty = json.getString("role_userparty");
			String role_servername = json.getString("server_name");
			String role_serverid = json.getString("server_id");
			String infostate = json.getString("role_infostate");
			XiaoMiUploadInfo miUploadInfo = new XiaoMiUploadInfo();
			miUploadInfo.role_id = role_id;
			miUploadInfo.role_name = role_name;
			miUploadInfo.role_level = Integer.parseInt(role_level);
			miUploadInfo.role_balance = Long.parseLong(role_balance);
			miUploadInfo.role_vip = role_vip;
			miUploadInfo.role_userparty = role_userparty;
			miUploadInfo.role_servername = role_servername;
			miUploadInfo.role_serverid = Integer.parseInt(role_serverid);
			miUploadInfo.role_infostate = Integer.parseInt(infostate);
			Integer.parseInt(infostate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reflects only the most recent callLogin or ChangeAccount result.
	 */
	@Override
	public boolean isLogin() {
		return mIsLogined;
	}

	/**
	 * Runs the SDK account-switch login, which clears mIsLogined first and maps result codes
	 * exactly as callLogin does, including result 1 when starting it throws.
	 */
	@Override
	public void ChangeAccount() {
		PLog.d(TAG, "-------------------> ChangeAccount...");
		try {
			mIsLogined = false;
			MiCommplatform.getInstance().miChangeAccountLogin(game_ctx,
					new OnLoginProcessListener() {

						@Override
						public void finishLoginProcess(int errorCode,
								MiAccountInfo account) {
							PLog.d(TAG, "------------> code:" + errorCode + "; nikename:" + account.getNikename() + "; uid:" + account.getUid());
							// Same code table as callLogin: 0 gives 0, -18006 gives 3, -102 gives
							// 1, -12 gives 2, and anything else gives 1.
							switch (errorCode) {
							case 0: // 登陆成功
								PLog.d(TAG, "------------------login success..");
								mIsLogined = true;
								String uid = account.getUid();
								String sessionId = account.getSessionId();
								String nikename = account.getNikename();
								PLog.d(TAG,
										"---------------------------> login uid:"
												+ uid + "-----> nikename:"
												+ nikename);
								// On success the previous login_info is replaced, so the game
								// receives the new account's uid and session.
								login_info = new LoginInfo();
								login_info.login_result = 0;
								login_info.account_uid_str = uid;
								PLog.d(TAG, "----------------> after :" + login_info.account_uid_str);
								login_info.login_session = sessionId;
								if(nikename == null || nikename.isEmpty()) {
									PLog.d(TAG, "--------------> nikename is null or empty...");
									login_info.account_nick_name = "";
								} else {
									PLog.d(TAG, "----------------> nikename :" + nikename);
									login_info.account_nick_name = nikename;
								}
								login_info.account_type = 2;
								login_info.login_message = "success";
								mCallback3.notifyLoginResut(login_info);
								break;
							case -18006: // 登陆未执行或者正在执行
								PLog.d(TAG,
										"------------------login executed..");
								login_info = new LoginInfo();
								login_info.login_result = 3;
								login_info.login_message = "executed";
								mCallback3.notifyLoginResut(login_info);
								break;
							case -102: // 登陆失败
								PLog.d(TAG, "------------------login failed..");
								login_info = new LoginInfo();
								login_info.login_result = 1;
								login_info.login_message = "failed";
								mCallback3.notifyLoginResut(login_info);
								break;
							case -12: // 登陆取消
								PLog.d(TAG, "------------------login cancel..");
								login_info = new LoginInfo();
								login_info.login_result = 2;
								login_info.login_message = "cancel";
								mCallback3.notifyLoginResut(login_info);
								break;
							default:
								PLog.d(TAG,
										"----------------------------login failed -------- default.");
								login_info = new LoginInfo();
								login_info.login_result = 1;
								login_info.login_message = "failed unknown";
								mCallback3.notifyLoginResut(login_info);
								break;
							}
						}
					});
		} catch (Exception e) {
			PLog.d(TAG, "error------------------xiao mi ChangeAccount...");
			e.printStackTrace();
			login_info = new LoginInfo();
			login_info.login_result = 1;
			login_info.login_message = e.getMessage();
			mCallback3.notifyLoginResut(login_info);
		}
	}
}
