/*
 * Bridges the game framework's platform interface to the Baidu game SDK through one shared
 * instance. init reports whether the SDK started, callLogin and callPayRecharge drive the SDK's
 * login and payment flows, and results return to the game mostly through the game-app callback
 * mCallback3. State persists across calls: the static inited flag set by BaiduActivity, the uid
 * and token captured at login and reused as the payment's CP uid, and one timestamp that throttles
 * both login and payment. The callbacks must be registered, and BaiduActivity's SDK init must have
 * succeeded, before init, login or payment are called.
 */
package com.torsavel.miracing.baidu;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.JniUtils;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.game.GameInterface;

import java.util.Date;

import org.json.JSONObject;

public class BaiduLoginAndPay implements IPlatformLoginAndPay{

	private static final String TAG = "CatDog" + BaiduLoginAndPay.class.getSimpleName();
	private static BaiduLoginAndPay sInstance = null;
	public Activity game_ctx;
	
	public static BaiduLoginAndPay getInstance()
	{
		if(sInstance==null)
			sInstance = new BaiduLoginAndPay();
		return sInstance;
	}
	
	private IGameActivity mGameActivity;
	private GameInterface.IPlatformSDKStateCallback mCallback1;				// 官方
	private GameInterface.IGameAppStateCallback mCallback3;					// 游戏
	private PlatformAndGameInfo.PayInfo orignalPayInfo;
	public PlatformAndGameInfo.GameInfo game_info = null;
	public PlatformAndGameInfo.InitInfo init_info = null;
	public PlatformAndGameInfo.ExitInfo exit_info = null;
	public PlatformAndGameInfo.LoginInfo login_info = null;
	public PlatformAndGameInfo.LogoutInfo logout_info = null;
	public PlatformAndGameInfo.VersionInfo version_info = null;
	/**
	 * Set only by BaiduActivity's SDK init callback. init, callLogin(String) and callPayRecharge
	 * read it to refuse work before the SDK is up.
	 */
	public static boolean inited = false;
	private String uId="";
	private String accessToken="";
	@Override
	public PlatformAndGameInfo.GameInfo getGameInfo() {
		return null;
	}

	@Override
	public void setPlatformSDKStateCallback(
			GameInterface.IPlatformSDKStateCallback callback) {
		PLog.d(TAG, "------------------------------------" + "setPlatformSDKStateCallback");
		mCallback1 = callback;
	}

	@Override
	public void setGameUpdateStateCallback(
			GameInterface.IGameUpdateStateCallback callback) {

	}

	@Override
	public void setGameAppStateCallback(GameInterface.IGameAppStateCallback callback) {
		PLog.d(TAG, "------------------------------------" + "setGameAppStateCallback");
		mCallback3 = callback;
	}

	/**
	 * The result depends only on inited at the time of the call: if the SDK init callback has not
	 * yet fired, init_result is 1 with message failed. Either way, the result goes to mCallback1
	 * if set, else to mCallback3, else only to the log.
	 */
	@Override
	public void init(IGameActivity gameactivity, PlatformAndGameInfo.GameInfo _gameInfo) {
		PLog.d(TAG, "gameactivity :" + gameactivity.getClass().getSimpleName());
		mGameActivity = gameactivity;
		game_ctx = mGameActivity.getActivity();
		game_info = _gameInfo;
		// Sets debug_mode to 1 on the caller's own GameInfo object, since game_info holds the same
		// reference.
		game_info.debug_mode = 1;
		if(inited){
			init_info = new PlatformAndGameInfo.InitInfo();
			init_info.init_result = 0;
			init_info.init_message = "success";				
    		if(mCallback1 != null)
    		{
    			PLog.d(TAG, "------------------------------------" + "mCallback1");
    			mCallback1.notifyInitPlatformSDKComplete(init_info);
    		}
    		else if(mCallback1 == null && mCallback3 != null)
    		{
    			PLog.d(TAG, "------------------------------------" + "mCallback3");
    			mCallback3.notifyInitResult(init_info);
    		}
    		else
    		{
    			PLog.d(TAG, "------------------------------------" + "mCallback1 and mCallback3 both null...");
    		}
		}else{
			init_info = new PlatformAndGameInfo.InitInfo();
			init_info.init_result = 1;
			init_info.init_message = "failed";
    		if(mCallback1 != null)
    		{
    			PLog.d(TAG, "------------------------------------" + "mCallback1");
    			mCallback1.notifyInitPlatformSDKComplete(init_info);
    		}
    		else if(mCallback1 == null && mCallback3 != null)
    		{
    			PLog.d(TAG, "------------------------------------" + "mCallback3");
    			mCallback3.notifyInitResult(init_info);
    		}
    		else
    		{
    			PLog.d(TAG, "------------------------------------" + "mCallback1 and mCallback3 both null...");
    		}
		}		
	}

	@Override
	public void Exit() {
	    // 退出游戏，显示退出游戏的对话框，由用户选择是否退出游戏
        BDGameSDK.gameExit(mGameActivity.getActivity(), new OnGameExitListener() {

            @Override
            public void onGameExit() {
                // Mirrors BaiduActivity.ExitGame but finishes whichever activity mGameActivity
                // returns at confirm time. Nothing happens unless the user confirms in the SDK
                // dialog.
                mGameActivity.getActivity().finish();
                System.exit(0);
                android.os.Process.killProcess(0);
            }
        });
	}

    /**
     * The msg argument is ignored, and 0 is returned whether or not a login started, so a call
     * refused before SDK init is silent to the caller.
     */
    @Override
    public int callLogin(String msg) {       
        if(inited)
            callLogin();
        return 0;
    }
	
	/**
	 * 登陆相关
	 */
	public void callLogin()
	{
        // The throttle check runs first, so a call that then returns at the RequestPermissions
        // check still restarts the 1500 ms window.
        if(stopAction())
            return;
        if(mGameActivity.RequestPermissions(true))
            return;
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
                PLog.d(TAG, "login this resultCode is " + resultCode);
                // Clearing the timestamp once the SDK answers lets the next login or payment pass
                // the throttle at once instead of waiting out 1500 ms.
                actionTime=null;
                // Code 0 is success, -20 is reported as a user cancel (login_result 2), and every
                // other code as a failure carrying the SDK's description.
                switch (resultCode) {
                    case 0:                       
                        loginSuccess();
                        // Runs after loginSuccess, so the account listeners and float view are set
                        // up on the first successful login only.
                        listenerInit();//login success callback listener set                     
                        break;
                    case -20:
                        loginCancel();
                        break;
                    default:
                        loginFail(resultDesc);
                        break;
                }
			}
		});
	}
	@Override
	public void callLogout() {
		// Reports a plain logout (result 0) without calling the SDK. mCallback3 is dereferenced
		// unchecked, so setGameAppStateCallback must have run first.
		PLog.d(TAG, "callLogout " );
		logout_info = new PlatformAndGameInfo.LogoutInfo();
		logout_info.logout_result = 0;
		logout_info.logout_message = "success";

		mCallback3.notifyLogoutResult(logout_info);		
	}
	/**
	 * Result 2 marks an account switch; false gives 0, as for the session-expiry case.
	 */
	public void callLogout(boolean changeAccount) {
		PLog.d(TAG, "callLogout " );
		logout_info = new PlatformAndGameInfo.LogoutInfo();
		logout_info.logout_result = 0;
		if(changeAccount){
			logout_info.logout_result = 2;
		}		
		logout_info.logout_message = "success";
		mCallback3.notifyLogoutResult(logout_info);		
	}
    private static final int ACTION_TIME=1500;
    private Date actionTime;
    /**
     * This is the throttle shared by login and payment; it returns true when the last accepted
     * call was under ACTION_TIME ms ago. For example, with calls at 0, 800 and 1600 ms: the first
     * sets the timestamp and passes, the second returns true and leaves it at 0, and the third
     * sees 1600 ≥ 1500, resets it to 1600 and passes.
     */
    private boolean stopAction()
    {
        if(actionTime==null)
            actionTime=new Date();
        else
        {
            long value=new Date().getTime()-actionTime.getTime();
            if(value<ACTION_TIME)
                return true;
            actionTime = new Date();
        }
        return false;
    }
	/**
	 * Returns -1 only for the three early refusals. Past them it always returns 0, and the
	 * outcome, even for malformed payinfo, comes through mCallback3.notifyPayRechargeResult.
	 */
	@Override
	public int callPayRecharge(String payinfo) 
	{
	    // The throttle runs before the inited check, so a call refused for missing SDK init still
	    // blocks further payments and logins for 1500 ms.
	    if(stopAction())
	        return -1;
	    if(mGameActivity.RequestPermissions(true))
            return -1;
	    //利用静态实例判断初始化是否成功	  
		if (!inited)
			return -1;
		JSONObject json = null;
		try
		{
			// All ten keys are read with getString, so a payinfo missing any of them throws
			// JSONException and lands in the catch below with result 1.
			json = new JSONObject(payinfo);		
			//获取支付信息
			String openId = json.getString("openId");
			String order_id = json.getString("order_id");		//订单号
			String product_id = json.getString("product_id");				//物品ID
			String product_name = json.getString("product_name");			//物品名
			String price = json.getString("price");				//真实价格
			String orignal_price = json.getString("orignal_price");	//反馈原价
			String count = json.getString("count");				//数量
			String role_level = json.getString("role_level");	//角色等级
			String role_id = json.getString("role_id");			//角色ID
			String point_id = json.getString("point_id");

			//构造支付数据的返回结果
			orignalPayInfo = new PlatformAndGameInfo.PayInfo();
			orignalPayInfo.order_serial = order_id;
			orignalPayInfo.product_id = product_id;
			orignalPayInfo.product_name = product_name;
			orignalPayInfo.price = price;
			orignalPayInfo.orignal_price = orignal_price;
			orignalPayInfo.count = count;
			orignalPayInfo.role_id = role_id;
			orignalPayInfo.role_level = role_level;
			orignalPayInfo.point_id = point_id;
			
			// An empty price becomes "0" only for the amount sent to the SDK; orignalPayInfo.price
			// keeps the empty string the game passed.
			if(TextUtils.isEmpty(price))
			{
				price = "0";
			}
			PayOrderInfo payOrderInfo = new PayOrderInfo();
			payOrderInfo.setCooperatorOrderSerial(order_id);
			payOrderInfo.setProductName(product_name);		
			// The converted price must parse as a whole number for setTotalPriceCent. A
			// non-numeric result throws NumberFormatException, which the catch below handles.
			payOrderInfo.setTotalPriceCent(Long.parseLong(JniUtils.GetPrice(BaiduLoginAndPay.class.getSimpleName(), price)));			
			payOrderInfo.setRatio(1);
			// openId travels as the order's extension info. The CP uid is the uid saved by the
			// last successful login or account switch, and is empty before any login.
			payOrderInfo.setExtInfo(openId);	
			payOrderInfo.setCpUid(uId);
		    PLog.d(TAG, "----------------> " + payinfo);
		    PLog.d(TAG, "----------------> startPay :" + openId + "," + order_id + " " + uId);
			BDGameSDK.pay(payOrderInfo,
					"http://203.0.113.10/pay/baidu.php",
					new IResponse<PayOrderInfo>() {

				@Override
				public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
					try {
						// SDK codes map to the game's result values: 0 success gives 0, -30 cancel
						// gives 2, -31 gives 1, -32 gives 3, and anything else gives 4.
						switch (resultCode) {
						case 0:
							orignalPayInfo.result = 0;
							orignalPayInfo.description = "success";
							mCallback3.notifyPayRechargeResult(orignalPayInfo);
							break;
						case -30:
							orignalPayInfo.result = 2;
							orignalPayInfo.description = "payment cancel ";
							mCallback3.notifyPayRechargeResult(orignalPayInfo);
							break;
						case -31:
							orignalPayInfo.result = 1;
							orignalPayInfo.description = "payment failed ";
							mCallback3.notifyPayRechargeResult(orignalPayInfo);
							break;
						case -32:
							orignalPayInfo.result = 3;
							orignalPayInfo.description = "payment failed ";
							mCallback3.notifyPayRechargeResult(orignalPayInfo);
							break;
						default:
							orignalPayInfo.result = 4;
							orignalPayInfo.description = "payment failed ";
							mCallback3.notifyPayRechargeResult(orignalPayInfo);
							break;
						}
					} catch (Exception e) {
                        orignalPayInfo.result = 1;
                        orignalPayInfo.description = "payment failed ";
                        mCallback3.notifyPayRechargeResult(orignalPayInfo);
					}
				}
			});			
		}catch(Exception e)
		{
			// If parsing failed before a new PayInfo was built, the existing field object,
			// possibly holding a previous order, carries the failure report. A fresh one is
			// created only when none exists yet.
			if(orignalPayInfo == null)
			{
				orignalPayInfo = new PlatformAndGameInfo.PayInfo();
			}
			orignalPayInfo.result = 1;
			orignalPayInfo.description = "payment failed ";
			mCallback3.notifyPayRechargeResult(orignalPayInfo);
		}
		return 0;
	}
	@Override
	public boolean isLogin() {
	    // Reads the SDK's own session state; login_info and uId are not consulted.
	    return BDGameSDK.isLogined();
	}
	
	@Override
	public int isSupportInSDKGameUpdate() {
		return 0;
	}

	@Override
	public void onGamePause() {

	}

	@Override
	public void onGameResume() {

	}

	@Override
	public void onGameExit() {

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
	public void uploadUserData(String userinfo) {
	}

	@Override
	public void expandInterface(String param) {
	}
	
	@Override
	public void ChangeAccount() {
		callLogin();
	}
	
	private boolean listenerInited=false;
	/**
	 * Runs once per instance: the flag is set only after both listeners are registered. The float
	 * view is shown on game_ctx, which init must already have set.
	 */
	private void listenerInit()
	{	
	    if(listenerInited)
	        return;
	    setSuspendWindowChangeAccountListener();
        setSessionInvalidListener();	         
        listenerInited = true;
        BDGameSDK.showFloatView(game_ctx);
	}
    
    private void setSuspendWindowChangeAccountListener() 
    {
        
        try {
            // On a float-view account switch, code 0 stores the new uid and token and then reports
            // a logout with result 2. -20 is reported as a login cancel, and every other code as
            // the same result-2 logout.
            BDGameSDK.setSuspendWindowChangeAccountListener(game_ctx, new IResponse<Void>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, Void extraData) {
                    PLog.d(TAG, "----------------> ChangeAccount" + resultCode);
                    switch (resultCode){
                        case 0:
                            uId = BDGameSDK.getLoginUid();
                            accessToken = BDGameSDK.getLoginAccessToken();
                            callLogout(true);
                            break;
                        case -20:
                            loginCancel();
                            break;
                        case -21:
                            callLogout(true);
                            break;
                        default:
                            callLogout(true);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void setSessionInvalidListener() {
        // 设置会话失效监听，游戏提示用户失登陆信息失效，用户点击确认后回调接口
        try {
            // Only code 0 is handled, reporting a plain logout with result 0; other codes are just
            // logged.
            BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

                @Override
                public void onResponse(int resultCode, String resultDesc, Void extraData) {
                    PLog.d(TAG, "----------------> ChangeSession" + resultCode);
                    switch (resultCode) {
                        case 0:
                        
                            callLogout(false);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    
    }
    
    /**
     * Fills the LoginInfo from the SDK's current session: authCode and login_session both carry
     * the access token, the nickname is empty and account_type is 2. The saved uId later becomes
     * each payment's CP uid.
     */
    private void loginSuccess(){
        // after login
        String uid = BDGameSDK.getLoginUid();// 用户的百度大账户uid
        String accessToken = BDGameSDK.getLoginAccessToken();// 用户的百度大账户access token 用于支付等website相关的功能        
        /*
         * 此回调接口中会有用户的百度大账户uid,access token。
         * 游戏方可以做自己账户体系的处理，比如利用百度大账户的uid,token游戏方再去自己的服务器验证一下。避免用户进行账号伪装。
         * 游戏方二次校验账号成功后，则登陆成功
         */
        uId = uid;
        // The local accessToken shadows the field, so "this." is needed to store it.
        this.accessToken = accessToken;
        login_info = new PlatformAndGameInfo.LoginInfo();
        login_info.login_result = 0;
        login_info.account_uid_str = uId;
        login_info.authCode = accessToken;
        login_info.login_session = accessToken;
        PLog.d(TAG, "----------------> after :" + login_info.account_uid_str);
        login_info.account_nick_name = "";
        login_info.account_type = 2;
        login_info.login_message = "success";
        mCallback3.notifyLoginResut(login_info);
    }
    private void loginFail(String message){
        login_info = new PlatformAndGameInfo.LoginInfo();
        login_info.login_result = 1;
        login_info.login_message = message;
        mCallback3.notifyLoginResut(login_info);
    }
    /**
     * Cancel uses login_result 2, failure 1 and success 0, matching the branches of the login
     * response.
     */
    private void loginCancel(){
        login_info = new PlatformAndGameInfo.LoginInfo();
        login_info.login_result = 2;
        login_info.login_message = "cancel";
        mCallback3.notifyLoginResut(login_info);
    }

}
