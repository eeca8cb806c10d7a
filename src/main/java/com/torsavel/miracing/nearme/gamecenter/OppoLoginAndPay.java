/*
 * Connects the game's platform interface to GameCenterSDK. init records the activity and game info
 * and reports an init result based on permissions. Login runs doLogin and then doGetTokenAndSsoid,
 * while payment and role reporting turn JSON strings from the game into SDK requests. Results come
 * back asynchronously through the listeners registered by the three setters, and mCallback3
 * receives login and pay outcomes. One lazily created instance holds all this state. init must run
 * before Exit, callLogin or callPayRecharge, which use game_ctx. setGameAppStateCallback must run
 * before login or payment, because mCallback3 is used there without a null check.
 */
package com.torsavel.miracing.nearme.gamecenter;

import android.app.Activity;

import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.game.GameInterface;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;

import org.json.JSONObject;

public class OppoLoginAndPay implements IPlatformLoginAndPay {

	private IGameActivity mGameActivity;
	/**
	 * Activity passed to every SDK call that needs one and finished on exit; it stays null until
	 * init runs.
	 */
	public Activity game_ctx =null;
	/**
	 * The same object the caller passed to init; getGameInfo returns it with debug_mode forced to
	 * 1.
	 */
	public PlatformAndGameInfo.GameInfo game_info=null;
	public PlatformAndGameInfo.InitInfo init_info=null;
	public PlatformAndGameInfo.ExitInfo exit_info=null;
	/**
	 * Replaced with a fresh object on every login outcome rather than updated in place.
	 */
	public PlatformAndGameInfo.LoginInfo login_info=null;
	public PlatformAndGameInfo.LogoutInfo logout_info=null;
	public PlatformAndGameInfo.VersionInfo version_info=null;
	/**
	 * Holds the order of the latest payment request; the success callback writes its result into
	 * this object.
	 */
	public PlatformAndGameInfo.PayInfo pay_info=null;
	private boolean mIsInited=false;
	private boolean mIsVersionUpdateCheckReturned = false;
	/**
	 * Read by isLogin; it becomes true only after token and ssoid were parsed and false after any
	 * token failure.
	 */
	private boolean mIsLogined = false;	
	private static final String TAG = "CatDog" + OppoLoginAndPay.class.getSimpleName();
	private static OppoLoginAndPay sInstance = null;
	
	/**
	 * Creates the single instance on first use; the private constructor makes this the only way to
	 * obtain it.
	 */
	public static OppoLoginAndPay getInstance() {
		if(sInstance==null)
		{
			sInstance=new OppoLoginAndPay();
		}
		return sInstance;
	}
	private OppoLoginAndPay() {
		
	}
	
	/**
	 * Always returns 0; the version check method below only logs.
	 */
	@Override
	public int isSupportInSDKGameUpdate() {
		PLog.d(TAG,"------------------------------------isSupportInSDKGameUpdate");
		return 0;
	}
	
	@Override
	public void callCheckVersionUpate() {
		PLog.d(TAG,"------------------------------------callCheckVersionUpate");
	}	

	
	
	/**
	 * Each listener is kept until its setter is called again, which overwrites the previous one.
	 */
	private GameInterface.IPlatformSDKStateCallback mCallback1;
	private GameInterface.IGameUpdateStateCallback mCallback2;
	private GameInterface.IGameAppStateCallback mCallback3;
	@Override
	public void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback sdkStateCallback) 
	{
		PLog.d(TAG,"------------------------------------setPlatformSDKStateCallback");
		this.mCallback1 = sdkStateCallback;
	}

	@Override
	public void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback gameUpdateStateCallback) 
	{
		PLog.d(TAG,"------------------------------------setGameUpdateStateCallback");
		this.mCallback2 = gameUpdateStateCallback;
	}
	
	@Override
	public void setGameAppStateCallback(GameInterface.IGameAppStateCallback gameappStateCallback)
	{
		PLog.d(TAG,"------------------------------------setGameAppStateCallback");
		this.mCallback3 = gameappStateCallback;
	}
	
	/**
	 * Stores the activity and info, sets debug_mode to 1 on the caller's GameInfo, and reports an
	 * InitInfo in which 0 means success and 1 means failure.
	 */
	@Override
	public void init(IGameActivity activity, PlatformAndGameInfo.GameInfo info) 
	{
		mGameActivity = activity;
		game_info = info;
		game_ctx = mGameActivity.getActivity();
		game_info.debug_mode=1;
		try
		{
	    	      // A true return from RequestPermissions is reported as failure 1 with a
	    	      // permission message, and false is reported as success 0.
	    	      if (mGameActivity.RequestPermissions(true)==true)
	    	      {
	    	           init_info = new PlatformAndGameInfo.InitInfo();
	    	           init_info.init_result = 1;
	    	           init_info.init_message = "permission denied";
	    	           
	    	      }
	    	      else
	    	      {
	    	           init_info =new PlatformAndGameInfo.InitInfo();
	    	           init_info.init_result=0;
	    	           init_info.init_message ="success";		    	           
	    	      }
	    	      
      		// Only one listener is told: mCallback1 when it is set, otherwise mCallback3; with
      		// neither set, the result is only logged.
      		if (mCallback1 != null)
      		{
      			PLog.d(TAG,"------------------------------------mCallback1");
      			mCallback1.notifyInitPlatformSDKComplete(init_info);
      		}
      		else if (mCallback1 == null && mCallback3 != null)
      		{
      			PLog.d(TAG,"------------------------------------mCallback3");
      			mCallback3.notifyInitResult(init_info);	
      		}
      		else
      		{
      			PLog.d(TAG,"------------------------------------mCallback1 and mCallback3 both null...");
      			
      		}
		}
		catch (Exception e)
		{
			// Any exception inside the try, including one thrown by a listener, is reported as
			// failure 1 through the same choice of listener.
			PLog.d(TAG,"error--------------vivo init");
			init_info =new PlatformAndGameInfo.InitInfo();
			init_info.init_result=1;
			init_info.init_message="failed";
			if (mCallback1 != null)
      		{
      			PLog.d(TAG,"------------------------------------mCallback1");
      			mCallback1.notifyInitPlatformSDKComplete(init_info);
      		}
      		else if (mCallback1 == null && mCallback3 != null)
      		{
      			PLog.d(TAG,"------------------------------------mCallback3");
      			mCallback3.notifyInitResult(init_info);
      		}
      		else
      		{
      			PLog.d(TAG,"------------------------------------mCallback1 and mCallback3 both null...");
      		}


			e.printStackTrace();
		}
	}
	/**
	 * The SDK handles exit confirmation; only when it calls exitGame is the activity finished and
	 * the whole process killed, so nothing runs after that.
	 */
	@Override
	public void Exit() {
		GameCenterSDK.getInstance().onExit(game_ctx, new GameExitCallback() {
			@Override
			public void exitGame() {
		         PLog.d(TAG,"------------------onGameExit");
		         game_ctx.finish();
		         android.os.Process.killProcess(android.os.Process.myPid());
			}
			
		});
		
	}	

	@Override
	public PlatformAndGameInfo.GameInfo getGameInfo() {
		
		
		return game_info;
	}

	
	/**
	 * extra is not used; login starts and 0 is returned at once, and the outcome arrives later
	 * through mCallback3.
	 */
	@Override
	public int callLogin(String extra) 
	{
		callLogin();
		return 0;
	}	
	
	@Override
	public void callLogin() {
		PLog.d(TAG,"------------------->login");
		
		// Login takes two steps: success from doLogin only starts the token fetch, and the game
		// hears of success only when that fetch completes.
		GameCenterSDK.getInstance().doLogin(game_ctx, new ApiCallback() {
			
			@Override
			public void onSuccess(String msg) {
				// after login, fetch the token and ssoid for the game
				PLog.d(TAG,"------------------->login onSuccess : " + msg);
				doGetTokenAndSsoid();
			}
			
			@Override
			public void onFailure(String msg, int resultCode) {
				PLog.d(TAG,"------------------->login onFailure : " + msg + " resultCode : " + resultCode);
			      // Failure reports login_result 1 with the SDK message and code joined, so
			      // message x with code 5 gives "login onFailure :x5".
			      login_info=new PlatformAndGameInfo.LoginInfo();
                                      login_info.login_result=1;
                                      login_info.login_message="login onFailure :" + msg + resultCode;
                                      mCallback3.notifyLoginResut(login_info);			
			}
		});
	}
	
	private void doGetTokenAndSsoid() 
	{
		PLog.d(TAG,"------------------->doGetTokenAndSsoid");
		// On success, the SDK message must be JSON with "token" and "ssoid" keys; ssoid becomes
		// the account uid and token the session.
		GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
			
			@Override
			public void onSuccess(String msg) {
				PLog.d(TAG,"------------------->doGetTokenAndSsoid : " + msg);
				try {
				
				JSONObject json = new JSONObject(msg); 
				// getString throws when a key is missing, which sends control to the catch and a
				// failure report instead of a partial login.
				String token = json.getString("token");
				String ssoid = json.getString("ssoid");
				
					
				      login_info=new PlatformAndGameInfo.LoginInfo();
                                      login_info.account_uid_str =ssoid;
                                      login_info.login_session=token;
                                      login_info.login_result=0;
                                      login_info.login_message="success";
                                      mCallback3.notifyLoginResut(login_info);
                                      // Set after the listener is notified, so isLogin still
                                      // returns the previous value while the listener runs.
                                      mIsLogined=true;
                                      }
				
					catch(Exception e)
				{
				PLog.d(TAG,"------------------->doGetTokenAndSsoid onFailure : " + e.toString());
			    login_info=new PlatformAndGameInfo.LoginInfo();
                            login_info.login_result=1;
                            login_info.login_message="doGetTokenAndSsoid onFailure :" + e.getMessage();
                            mCallback3.notifyLoginResut(login_info);
                            mIsLogined=false;
				}
			}
			
			@Override
			public void onFailure(String msg, int resultCode) {
				PLog.d(TAG,"------------------->doGetTokenAndSsoid onFailure : "
			+ msg  + " resultCode : " + resultCode);
			      login_info=new PlatformAndGameInfo.LoginInfo();
                                      login_info.login_result=1;
                                      login_info.login_message="doGetTokenAndSsoid onFailure :" + msg + resultCode;
                                      mCallback3.notifyLoginResut(login_info);
                                      mIsLogined=false;
			}
		});
	}

	/**
	 * Only logs; mIsLogined is left unchanged, so isLogin keeps its last value.
	 */
	@Override
	public void callLogout() {
		PLog.d(TAG,"------------------->logout");
	}	

	/**
	 * Parses the order JSON, builds the SDK PayInfo and starts payment; it always returns 0, and
	 * the real result arrives later through mCallback3.
	 */
	@Override
	public int callPayRecharge(String payinfo_json_str) {
        PLog.d(TAG,"------------------->callPayRecharge"+payinfo_json_str);
        try
        {
        	JSONObject json=new JSONObject(payinfo_json_str);
        	// Every key read here must be present, because getString throws on a missing one and
        	// the catch then reports failure 1.
        	String order_id=json.getString("order_id");
        	String product_id=json.getString("product_id");
                String product_name=json.getString("product_name");
                String price=json.getString("price");
                String price_orignal=json.getString("orignal_price");
                String count=json.getString("count");
                String description = json.getString("description");
        	
                String role_balance=json.getString("role_balance");
                String role_vip=json.getString("role_vip");
                String role_level=json.getString("role_level");
                String role_userparty=json.getString("role_userparty");
                String role_name=json.getString("role_name");
                String role_id=json.getString("role_id");
                String role_servername=json.getString("role_servername");
                String role_serverid=json.getString("role_serverid");
                String extInfo = json.getString("extInfo");
                
                pay_info =new PlatformAndGameInfo.PayInfo();
                pay_info.order_serial=order_id;
                pay_info.product_id=product_id;
                pay_info.product_name=product_name;
                pay_info.price=price;
                pay_info.orignal_price=price_orignal;
                pay_info.count=count;
                final PlatformAndGameInfo.PayInfo order = pay_info;
                // price must be a whole-number string: "6" gives 6*100 = 600 as the amount, while
                // "6.5" makes parseInt throw, so the order fails before the SDK is called.
                PayInfo orderInfo = new PayInfo(order_id, extInfo, Integer.parseInt(price)*100);
                orderInfo.setProductName(product_name);
                orderInfo.setProductDesc(description);
                orderInfo.setCallbackUrl(GlobalParam.OppoCallbackUrl);

        	
        	GameCenterSDK.getInstance().doPay(game_ctx, orderInfo, new ApiCallback()
        	{
		    	@Override
		        public void onSuccess(String msg)
		    	{
		    		PLog.d(TAG,"---------------------call pay charge onSuccess : " + msg);
				// Success reports the PayInfo built for this order with result 0, so the listener
				// gets back the order serial, product, price and count.
				order.result=0;
				order.description="success";
				mCallback3.notifyPayRechargeResult(order);
				
				PLog.d(TAG,"---------------------call pay charge onSuccess : " + order.ToJsonString());
		        }
		    	
		    	@Override
		        public void onFailure(String msg, int resultCode)
		    	{
		    		PLog.d(TAG,"---------------------call pay charge onFailure : " + msg + " resultCode:" + resultCode);	  
                                   // Failure reports a new PayInfo that carries only result 1 and
                                   // the SDK message joined with the code, without the order
                                   // fields.
                                   pay_info =new PlatformAndGameInfo.PayInfo();
                                   pay_info.result=1;
                                   pay_info.description=msg+resultCode;
                                   mCallback3.notifyPayRechargeResult(pay_info);
				
		    }
        });
        }
        catch (Exception e)
        {
        	PLog.d(TAG,"---------------------call pay charge error");
        	
		// This is reached before doPay is called, so no payment has started when this failure is
		// reported.
		pay_info =new PlatformAndGameInfo.PayInfo();
		pay_info.result=1;
		pay_info.description="failed, json analysis error";
		mCallback3.notifyPayRechargeResult(pay_info);
		
        	e.printStackTrace();
        }      
        
        return 0;
	}	
	
	@Override
	public void callShowbar() {
		PLog.d(TAG,"------------------->callShowbar");
	}

	@Override
	public void callHidebar() {
		PLog.d(TAG,"------------------->callHidebar");
	}

	/**
	 * Needs role_id, role_level, role_name, server_name and server_id in the JSON; bad JSON or a
	 * missing key is only printed, and the game is not told either way.
	 */
	@Override
	public void uploadUserData(String role) {
	  try
      {
    	  PLog.d(TAG,"___________________>uploadUserData : " + role);
    	  JSONObject json = new JSONObject(role);
    	  String roleid = json.getString("role_id");
    	  String rolelevel = json.getString("role_level");
    	  String rolename = json.getString("role_name");
    	  String servername = json.getString("server_name");
    	  String serverid = json.getString("server_id");
    	  // The parameter order is role id, server name, role name, level; the SDK result is only
    	  // logged.
    	  GameCenterSDK.getInstance().doReportUserGameInfoData(new ReportUserGameInfoParam(roleid, servername, rolename, rolelevel), new ApiCallback() {
    		   @Override
			   public void onSuccess(String msg) {
					PLog.d(TAG,"___________________>uploadUserData : onSuccess");
			   }
			   public void onFailure(String msg, int resultCode) {
					PLog.d(TAG,"___________________>uploadUserData : onFailure : " + msg + "resultCode : " + resultCode);
			   }
         });

      }
      catch (Exception e)
      {
      	e.printStackTrace();
      }
	}


	/**
	 * True only between a successful token fetch and the next token failure.
	 */
	@Override
	public boolean isLogin() {
		
		return mIsLogined;
	}

	/**
	 * ChangeAccount and the lifecycle hooks below do no SDK work; onGameResume only logs.
	 */
	@Override
	public void ChangeAccount() {
		PLog.d(TAG,"------------------ChangeAccount");
	}	
	@Override
	public void onGameResume()
	{
		PLog.d(TAG,"------------------onGameResume");
		
	}
	@Override
	public void onGamePause()
	{
		
	}
	@Override
	public void onGameExit()
	{
		
	}	
	@Override
	public void expandInterface(String extra)
	{
	}	
}
