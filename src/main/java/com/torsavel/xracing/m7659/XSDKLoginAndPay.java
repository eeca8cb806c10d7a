/*
 * Connects the game's IPlatformLoginAndPay calls to AGPlatFormManager and reports the outcomes
 * back through the game's callbacks. init must run first: it stores the activity, registers the
 * user listener and starts SDK initialisation, all posted to the UI thread. A successful login is
 * first checked against a remote server on a worker thread before the game is told. Payment and
 * role reporting reuse the uid and roler state that login and uploadUserData leave behind. Every
 * result goes to mCallback3, except the initialisation result, which prefers mCallback1.
 */
package com.torsavel.xracing.m7659;

import android.app.Activity;
import android.os.Looper;

import com.anguotech.xsdk.AGPlatFormManager;
import com.anguotech.xsdk.bean.AGPayInfos;
import com.anguotech.xsdk.bean.AGRolerInfo;
import com.anguotech.xsdk.bean.AGUserInfo;
import com.anguotech.xsdk.listener.AGExitListener;
import com.anguotech.xsdk.listener.AGInitListener;
import com.anguotech.xsdk.listener.AGPayListener;
import com.anguotech.xsdk.listener.AGUserListener;
import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.game.GameInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class XSDKLoginAndPay implements IPlatformLoginAndPay {

	private GameInterface.IPlatformSDKStateCallback mCallback1;
	private GameInterface.IGameUpdateStateCallback mCallback2;
	/**
	 * Receives the login, logout and pay results. It is called without a null check, so it must be
	 * registered before any of those results arrive.
	 */
	private GameInterface.IGameAppStateCallback mCallback3;
	private IGameActivity mGameActivity;

	private static final String TAG = "CatDog" + XSDKLoginAndPay.class.getSimpleName();

	/**
	 * getInstance creates this on its first call, with no locking.
	 */
	private static XSDKLoginAndPay sInstance = null;
	public Activity game_ctx = null;
	public PlatformAndGameInfo.GameInfo game_info = null;
	public PlatformAndGameInfo.InitInfo init_info = null;
	public PlatformAndGameInfo.ExitInfo exit_info = null;
	public PlatformAndGameInfo.LoginInfo login_info = null;
	public PlatformAndGameInfo.LogoutInfo logout_info = null;
	public PlatformAndGameInfo.VersionInfo version_info = null;
	public PlatformAndGameInfo.PayInfo _pay_info = null;

	private boolean mIsInited = false;
	private boolean mIsVersionUpdateCheckReturned = false;
	private boolean mIsLogined = false;
	/**
	 * Holds the guid from the verification response. It is written on a worker thread and later
	 * read by callPayRecharge, and stays null until a login has been verified.
	 */
	public String uid;
	/**
	 * Holds the role details. uploadUserData fills them in and every payment attaches them. The
	 * same object is overwritten on each upload.
	 */
	AGRolerInfo roler = new AGRolerInfo();
	/**
	 * Holds the last role_infostate from uploadUserData, where 1 to 4 each pick an SDK call. It
	 * starts at 0, which triggers nothing, and keeps its old value if parsing fails.
	 */
	int rolerInfoState = 0;

	private XSDKLoginAndPay() {
	}

	public static XSDKLoginAndPay getInstance() {
		if (sInstance == null) {
			sInstance = new XSDKLoginAndPay();
		}
		return sInstance;
	}

	@Override
	public void init(final IGameActivity gameactivity, PlatformAndGameInfo.GameInfo gameinfo) {
		PLog.d(TAG, "gameactivity :" + gameactivity.getClass().getSimpleName());
		this.mGameActivity = gameactivity;
		this.game_ctx = this.mGameActivity.getActivity();
		this.game_info = gameinfo;

		// debug_mode is forced to 1 on the caller's GameInfo object, which getGameInfo later hands
		// back unchanged.
		this.game_info.debug_mode = 1;
		
		// Both the listener registration and Init go through runOnUiThread in this order, so the
		// user listener is in place before Init runs.
		setUserListener();
		game_ctx.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {

					// Success and failure each build an InitInfo (0 success, 1 failed) and report
					// it through InitSDKResult. If Init itself throws, that is reported as a
					// failure carrying the exception message.
					AGPlatFormManager.getInstance().Init(mGameActivity.getActivity(),
							new AGInitListener() {

								@Override
								public void onSuccess() {
									init_info = new PlatformAndGameInfo.InitInfo();
									init_info.init_result = 0;
									init_info.init_message = "success";

									InitSDKResult();
								}

								@Override
								public void onFail() {
									init_info = new PlatformAndGameInfo.InitInfo();
									init_info.init_result = 1;
									init_info.init_message = "failed";

									InitSDKResult();
								}
							});

				} catch (Exception e) {
					e.printStackTrace();

					init_info = new PlatformAndGameInfo.InitInfo();
					init_info.init_result = 1;
					init_info.init_message = e.getMessage();

					InitSDKResult();
				}
			}
		});
	}

	/**
	 * Sends init_info to mCallback1 if it is set, otherwise to mCallback3's notifyInitResult. If
	 * neither is registered, the result is only logged and never delivered.
	 */
	private void InitSDKResult() {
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

	@Override
	public void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback platformsdkstatecallback) {
		PLog.d(TAG, "------------------------------------setPlatformSDKStateCallback");
		mCallback1 = platformsdkstatecallback;
	}

	@Override
	public void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback gameupdatestatecallback) {
		PLog.d(TAG, "------------------------------------setGameUpdateStateCallback");
		mCallback2 = gameupdatestatecallback;
	}

	@Override
	public void setGameAppStateCallback(GameInterface.IGameAppStateCallback gameappstatecallback) {
		PLog.d(TAG, "------------------------------------setGameAppStateCallback");
		mCallback3 = gameappstatecallback;
	}

	/**
	 * Always 0. callCheckVersionUpate is empty as well.
	 */
	@Override
	public int isSupportInSDKGameUpdate() {
		return 0;
	}

	public void setUserListener() {
		game_ctx.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				AGPlatFormManager.getInstance().SetUserListener(mGameActivity.getActivity(),
						new AGUserListener() {

							@Override
							public void onLoginSuccess(AGUserInfo userInfo) {
								PLog.d(TAG, "---------------------------> login success..");

								// The token is kept in a final local so the worker thread below
								// can still use it after this callback has returned.
								final String token = userInfo.getToken();
								userInfo.getLoginType();
								// Verify the token with the 7659 server off the UI thread
								new Thread(new Runnable() {

									@Override
									public void run() {
										String url = System.getProperty("xsdk.verify.url", "https://api.hisdk.7659.com/user/get");
										JSONObject json;
										// The request runs off the UI thread. A null reply, from a
										// non-200 status or an exception, is reported as a failed
										// login.
										String returnMsg = PostVerify.sendPost(url, token);
										if (returnMsg == null) {
											onLoginFailed("failed");
											return;
										}
										try {
											json = new JSONObject(returnMsg);
											// Only code 0 counts as success. For example,
											// {"code":0,"data":{"guid":"42","username":"a"}} sets
											// uid and account_uid_str to "42" and the user name to
											// "a". Any other code, or a malformed reply, is
											// reported as a failed login.
											int code = json.getInt("code");
											if (code == 0) {
												JSONObject data = json.getJSONObject("data");
												uid = data.getString("guid");
												String name = data.getString("username");
												mIsLogined = true;
												// Looper.prepare gives this worker thread a message
												// loop before the game is notified. Looper.loop then
												// blocks, so the thread keeps running after the
												// result is sent.
												Looper.prepare();
												login_info = new PlatformAndGameInfo.LoginInfo();
												login_info.login_result = 0;
												login_info.account_type = 2;
												login_info.account_uid_str = uid;
												login_info.login_session = token;
												login_info.account_user_name = name;
												login_info.login_message = "success";

												mCallback3.notifyLoginResut(login_info);
												Looper.loop();
											} else {
												PLog.d("tag", returnMsg);
												onLoginFailed(returnMsg);
											}
										} catch (JSONException e) {
											e.printStackTrace();
											onLoginFailed("failed");
										}

									}
								}).start();
							}

							@Override
							public void onLoginFailed(String message) {
								// Failure, cancel and logout each report right away with a fixed
								// code: failure is 1 with the SDK's message, cancel is 2, and
								// logout is 0.
								PLog.d(TAG, "----------------------> login failed..");

								login_info = new PlatformAndGameInfo.LoginInfo();
								login_info.login_result = 1;
								login_info.login_message = message;

								mCallback3.notifyLoginResut(login_info);
							}

							@Override
							public void onLoginCancel() {
								PLog.d(TAG, "----------------------------> login cancel..");

								login_info = new PlatformAndGameInfo.LoginInfo();
								login_info.login_result = 2;
								login_info.login_message = "cancel";

								mCallback3.notifyLoginResut(login_info);
							}

							@Override
							public void onLogout() {
								PLog.d(TAG, "---------------------------------> logout..");
								mIsLogined = false;

								logout_info = new PlatformAndGameInfo.LogoutInfo();
								logout_info.logout_result = 0;
								logout_info.logout_message = "success";

								mCallback3.notifyLogoutResult(logout_info);
							}
						});
			}
		});

	}

	@Override
	public void Exit() {

		PLog.d(TAG, "---> unInit");
		this.game_ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Exit is posted to the UI thread. The game is finished only from the listener's
				// onExit, while onThirdExiterProvide does nothing here.
				AGPlatFormManager.getInstance().Exit(mGameActivity.getActivity(),
						new AGExitListener() {

							@Override
							public void onThirdExiterProvide() {

							}

							@Override
							public void onExit() {
								mGameActivity.getActivity().finish();
								System.exit(0);
								android.os.Process.killProcess(0);
							}
						});
			}
		});

	}

	@Override
	public PlatformAndGameInfo.GameInfo getGameInfo() {

		return this.game_info;
	}

	@Override
	public int callLogin(String data) {

		// The String argument is ignored and 0 is always returned. The login outcome arrives later
		// through the user listener.

		callLogin();

		return 0;
	}

	@Override
	public void ChangeAccount() {

	}

	@Override
	public void callLogin() {
		PLog.d(TAG, "---> call login");
		this.game_ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only opens the SDK login. The result comes back asynchronously to the listener
				// registered in setUserListener.
				AGPlatFormManager.getInstance().Login(mGameActivity.getActivity());
			}
		});

	}

	@Override
	public void callLogout() {
		PLog.d(TAG, "---> call logout");
		this.game_ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AGPlatFormManager.getInstance().Logout(mGameActivity.getActivity());
			}
		});

	}

	@Override
	public int callPayRecharge(String data_json) {
		// data_json is never read. Every payment uses the fixed product values set below, and the
		// method returns 0 at once, before the SDK has even run.
		game_ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AGPayInfos payInfos = new AGPayInfos();
				// The order id is the current time in milliseconds as text, so 1700000000000 gives
				// "1700000000000". Two calls in the same millisecond get the same id.
				String orderId = System.currentTimeMillis() + "";
				payInfos.set_proDes("\ufffd\ufffd\u01b7\ufffd\ufffd\ufffd\ufffd");
				payInfos.set_orderId(orderId); // 订单编号
				payInfos.set_proAmount(1); // 商品数量
				payInfos.set_proId("177002");// 商品ID
				payInfos.set_proName("\ufffd\ufffd\u01b7\ufffd\ufffd\ufffd\ufffd");
				payInfos.set_proPrice(100f);// 商品价格
				payInfos.set_userServer("5");// 用户所在区服
				payInfos.set_exchangeRate(10);
				payInfos.set_gameMoneyName("\ufffd\ufffd\u02af");

				// uid is null until a login has passed server verification, and roler holds
				// whatever uploadUserData last stored.
				payInfos.set_uid(uid); // 用户在接入方的账号ID
				payInfos.setGameRolerInfo(roler);// 角色信息
				PLog.d(TAG, "------------------------>uid : " + uid + "--------------------> roler :" + roler.toString());

				AGPlatFormManager.getInstance().Pay(mGameActivity.getActivity(), payInfos,
						new AGPayListener() {
							// The pay outcome is reported to mCallback3 as 0 success, 1 failure or
							// 2 cancel.
							@Override
							public void onSuccess(Object result) {
								_pay_info = new PlatformAndGameInfo.PayInfo();
								_pay_info.result = 0;
								_pay_info.description = "success";
								mCallback3.notifyPayRechargeResult(_pay_info);
							}

							@Override
							public void onFail(Object result) {
								_pay_info = new PlatformAndGameInfo.PayInfo();
								_pay_info.result = 1;
								_pay_info.description = "failed";
								mCallback3.notifyPayRechargeResult(_pay_info);
							}

							@Override
							public void onCancel() {
								_pay_info = new PlatformAndGameInfo.PayInfo();
								_pay_info.result = 2;
								_pay_info.description = "cancel";
								mCallback3.notifyPayRechargeResult(_pay_info);
							}
						});
			}
		});
		return 0;
	}

	@Override
	public void callShowbar() {
		PLog.d(TAG, "---> call show bar");
		game_ctx.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// true shows the floating bar, and callHidebar passes false to hide it.
				AGPlatFormManager.getInstance().FloatApi(mGameActivity.getActivity(), true);
			}
		});

	}

	@Override
	public void callHidebar() {
		PLog.d(TAG, "---> call hide bar");
		game_ctx.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AGPlatFormManager.getInstance().FloatApi(mGameActivity.getActivity(), false);
			}
		});
	}

	@Override
	public void callCheckVersionUpate() {
	}

	@Override
	public void uploadUserData(String data) {
		PLog.d(TAG, "---> upload user data");
		String role_id, role_name, role_level, role_balance, role_vip, role_userparty, server_name,
				server_id;
		try {

			// Every field is read with getString, so a missing key throws JSONException, and a
			// non-numeric role_infostate throws NumberFormatException. In either case nothing is
			// sent to the SDK, and roler and rolerInfoState keep their previous values.
			JSONObject obj = new JSONObject(data);

			role_id = obj.getString("role_id");
			role_name = obj.getString("role_name");
			role_level = obj.getString("role_level");
			role_balance = obj.getString("role_balance");
			role_vip = obj.getString("role_vip");
			role_userparty = obj.getString("role_userparty");
			server_name = obj.getString("server_name");
			server_id = obj.getString("server_id");
			int infoState = Integer.parseInt(obj.getString("role_infostate"));
			PLog.d(TAG, "---> upload user data infoState: " + infoState);

			// All reads and the parse finish before any setter runs, so roler is never left
			// half-updated.
			roler.setRole_Id(role_id);
			roler.setRole_Name(role_name);
			roler.setRole_Grade(role_level);
			roler.setRole_Balance(role_balance);
			roler.setRole_Vip(role_vip);
			roler.setRole_UserParty(role_userparty);
			roler.setServer_Name(server_name);
			roler.setServer_Id(server_id);

			rolerInfoState = infoState;

		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
			return;
		}

		PLog.d(TAG, "--------------------------------------> create role :" + roler.toString());
		PLog.d(TAG, "--------------------------------------> role info state :" + rolerInfoState);
		game_ctx.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// As the logs show, state 1 (create role) sends 18, 2 (login role) sends 16, 3
				// (exit role) sends 19, and 4 (level up) sends 17. Any other value, including the
				// initial 0, sends nothing.
				if (rolerInfoState == 1) {
					PLog.d(TAG, "------------------------> create role");
					AGPlatFormManager.getInstance().SetRoleData(
							mGameActivity.getActivity(), 18,
							roler);
				} else if (rolerInfoState == 2) {
					PLog.d(TAG, "------------------------> login role");
					AGPlatFormManager.getInstance()
							.SetRoleData(mGameActivity.getActivity(),
									16, roler);
				} else if (rolerInfoState == 3) {
					PLog.d(TAG, "------------------------> exit role");
					AGPlatFormManager.getInstance()
							.SetRoleData(mGameActivity.getActivity(),
									19, roler);
				} else if (rolerInfoState == 4) {
					PLog.d(TAG, "------------------------> level up role");
					AGPlatFormManager.getInstance()
							.SetRoleData(mGameActivity.getActivity(),
									17, roler);
				}
			}
		});
	}

	@Override
	public void onGameExit() {

	}

	@Override
	public void onGamePause() {

	}

	@Override
	public void onGameResume() {
	}

	@Override
	public boolean isLogin() {
		return mIsLogined;
	}

	@Override
	public void expandInterface(String data) {

	}
}
