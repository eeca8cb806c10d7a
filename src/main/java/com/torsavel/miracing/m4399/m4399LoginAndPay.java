/*
 * Adapts the game's IPlatformLoginAndPay contract to the OperateCenter SDK through one lazily
 * created instance. init must run first: it stores the host activity and obtains mOpeCenter, then
 * starts SDK initialisation on the UI thread. It reports success or failure to mCallback1, or to
 * mCallback3 when mCallback1 is unset. Login, logout, account switch and recharge outcomes are
 * written into fresh info objects in the public fields and passed to mCallback3; login results
 * pass through a Handler first. Exit and ChangeAccount end with destroySDK, which nulls
 * mOpeCenter, and then kill the process.
 */
package com.torsavel.miracing.m4399;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.UpgradeInfo;
import cn.m4399.operate.User;

import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.JniUtils;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.game.GameInterface;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class m4399LoginAndPay implements IPlatformLoginAndPay {

	private final static String TAG = "CatDog" + m4399LoginAndPay.class.getSimpleName();
	/**
	 * These public info fields hold the most recent result of each kind; every event replaces the
	 * object rather than reusing it, so a callback receiver keeps the exact instance it was given.
	 */
	public Activity game_ctx = null;
	public PlatformAndGameInfo.GameInfo game_info = null;
	public PlatformAndGameInfo.InitInfo init_info = null;
	public PlatformAndGameInfo.ExitInfo exit_info = null;	
	public PlatformAndGameInfo.LoginInfo login_info = null;
	public PlatformAndGameInfo.LogoutInfo logout_info = null;
	public PlatformAndGameInfo.VersionInfo version_info = null;
	public PlatformAndGameInfo.PayInfo pay_info = null;
	private static m4399LoginAndPay sInstance = null;
	private IGameActivity mGameActivity;

	/*true 已经初始化过 false还未初始化*/
	private boolean misInit = false;

	/**
	 * mCallback1 takes only the init result; mCallback3 takes init when mCallback1 is null and
	 * also every logout, login and pay result, which are sent without a null check.
	 */
	private GameInterface.IPlatformSDKStateCallback mCallback1;
	private GameInterface.IGameUpdateStateCallback mCallback2;
	private GameInterface.IGameAppStateCallback mCallback3;
	
	/**
	 * Message.what code that myHandler maps to a login notification.
	 */
	private final int LoginCallBack = 0;
	
	/**
	 * Null until init runs, and null again after destroySDK; isLogin is the only method here that
	 * checks for null before use.
	 */
	OperateCenter mOpeCenter;
	
	private m4399LoginAndPay()
	{
	}
	
	public static m4399LoginAndPay getInstance()
	{
		// Not synchronized, so callers are expected to reach getInstance from a single thread.
		if(sInstance == null)
			sInstance = new m4399LoginAndPay();
		PLog.d(TAG, sInstance == null ? "true" : "false");
		return sInstance;
	}
	
    public int isSupportInSDKGameUpdate()
    {
		PLog.d(TAG, "------------------------------------isSupportInSDKGameUpdate");
    	// Always returns 0 whatever the SDK state.
    	return 0;
    }
    
    public void callCheckVersionUpate()
    {
		PLog.d(TAG, "------------------------------------callCheckVersionUpate");

		// The check runs asynchronously; its result reaches the user only as the dialog built by
		// showCheckResult.
		mOpeCenter.doCheck(game_ctx, new OperateCenter.OnCheckFinishedListener() {
            @Override
            public void onCheckResponse(UpgradeInfo info) {
                PLog.d(TAG, "onCheckResponse, " + info);
                showCheckResult(info);
            }
        });
    }
    
	public void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback callback1)
	{
		PLog.d(TAG, "------------------------------------setPlatformSDKStateCallback");
		this.mCallback1 = callback1;
	}
	
	public void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback callback2)
	{
		PLog.d(TAG, "------------------------------------setGameUpdateStateCallback");
		this.mCallback2 = callback2;
	}
	
	public void setGameAppStateCallback(GameInterface.IGameAppStateCallback callback3)
	{
		PLog.d(TAG, "------------------------------------setGameAppStateCallback");
		this.mCallback3 = callback3;
	}
	
	/**
	 * Mutates the caller's GameInfo, since debug_mode is forced to 1 on the object passed in. The
	 * method returns before SDK initialisation finishes, and the outcome arrives later through the
	 * callbacks.
	 */
	public void init(IGameActivity act, PlatformAndGameInfo.GameInfo info)
	{
		this.mGameActivity = act;
		this.game_info = info;
		this.game_ctx = mGameActivity.getActivity();
		PLog.d(TAG, "init______________________>" + game_ctx.getClass().getSimpleName());
		
		/*****测试使用*****/
		game_info.debug_mode = 1;
		/******************/
		try
		{
			// Fetched before the repeat check, so mOpeCenter is assigned even when init is called
			// again.
			mOpeCenter =OperateCenter.getInstance(); 
			
			OperateCenterConfig config;
			
			// misInit is set only by onInitFinished. On a repeat call the stored init_info is
			// re-sent and the SDK is neither reconfigured nor reinitialised.
			if(misInit)
			{
				if(mCallback1 != null)
				{
					PLog.d(TAG, "------------------------------------mCallback1");
					mCallback1.notifyInitPlatformSDKComplete(init_info);	
				}
				else if(mCallback1 == null && mCallback3 != null)
				{
					PLog.d(TAG, "------------------------------------mCallback3");
					mCallback3.notifyInitResult(init_info);	
				}
				else
				{
					PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
				}
				return;
			}

			// The SDK is configured for sensor landscape, with debug output off and the key taken
			// from GlobalParam.M4399Key; setConfig must precede OperateCenter.init.
			config= new OperateCenterConfig.Builder(game_ctx)
			.setDebugEnabled(false)
			.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
			.setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
			.setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT)
			.setSupportExcess(false)
			.setGameKey(GlobalParam.M4399Key)
			.build();
			mOpeCenter.setConfig(config);
			// Initialisation is posted to the UI thread of UnityPlayer.currentActivity, not
			// game_ctx. Exceptions thrown inside run() therefore do not reach the catch block
			// below.
			UnityPlayer.currentActivity.runOnUiThread( new Runnable(){                    
				public void run(){
				
					
					mOpeCenter.init(UnityPlayer.currentActivity, new OperateCenter.OnInitGloabListener() {

		                @Override
		                public void onUserAccountLogout(boolean fromUserCenter, int resultCode) {
		                    PLog.d(TAG, "------------------->onUserAccountLogout : FromUserCenter(" + fromUserCenter + ") ResultCode : " + resultCode);
		                    // logout_result distinguishes the two sources: 0 for a plain logout
		                    // and 2 for a finished account switch, both with message "success".
		                    logout_info = new PlatformAndGameInfo.LogoutInfo();
							logout_info.logout_message = "success";
							logout_info.logout_result = 0;
							mCallback3.notifyLogoutResult(logout_info);
		                }

		                @Override
		                public void onSwitchUserAccountFinished(boolean fromUserCenter, User user) {
		                    PLog.d(TAG, "------------------->onSwitchUserAccountFinished : FromUserCenter(" + fromUserCenter + ") SwitchUser : " + user.toString());
							logout_info = new PlatformAndGameInfo.LogoutInfo();
							logout_info.logout_message = "success";
							logout_info.logout_result = 2;
							mCallback3.notifyLogoutResult(logout_info);
		                }

		                 @Override
		                public void onInitFinished(boolean bIsLogined, User user)
		                {
		                	PLog.d(TAG, "------------------->onInitFinished : isLogined(" + bIsLogined + ") User : " + user.toString());
		                	// Reaching here is what marks the SDK as initialised; later init calls
		                	// take the short path above.
		                	init_info = new PlatformAndGameInfo.InitInfo();
		                	init_info.init_result = 0;
		                	init_info.init_message = "success";
							misInit = true;
							if(mCallback1 != null)
							{
								PLog.d(TAG, "------------------------------------mCallback1");
								mCallback1.notifyInitPlatformSDKComplete(init_info);	
							}
							else if(mCallback1 == null && mCallback3 != null)
							{
								PLog.d(TAG, "------------------------------------mCallback3");
								mCallback3.notifyInitResult(init_info);	
							}
							else
							{
								PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
							}
							return;
		                }
		            });
			 	}                 
			});        
		}
		catch(Exception e)
		{
			PLog.d(TAG, "error--------------vivo init");
			// init_result 1 with misInit false means the next init call rebuilds the config and
			// retries from scratch.
			init_info = new PlatformAndGameInfo.InitInfo();
	    	init_info.init_result = 1;
	    	init_info.init_message = "failed";
	    	misInit = false;
			if(mCallback1 != null)
			{
				PLog.d(TAG, "------------------------------------mCallback1");
				mCallback1.notifyInitPlatformSDKComplete(init_info);	
			}
			else if(mCallback1 == null && mCallback3 != null)
			{
				PLog.d(TAG, "------------------------------------mCallback3");
				mCallback3.notifyInitResult(init_info);	
			}
			else
			{
				PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
			}
			e.printStackTrace();
		}	
	   
	}
	
	/**
	 * Shows the SDK's quit prompt. Declining does nothing, while confirming destroys the SDK,
	 * finishes the activity and kills the process, so no later lifecycle code runs.
	 */
	public void Exit()
	{
		PLog.d(TAG, "------------------------>Exit");
		//退出游戏调用
        mOpeCenter.shouldQuitGame(game_ctx, new OperateCenter.OnQuitGameListener() {

            @Override
            public void onQuitGame(boolean is_sure) {
                PLog.d(TAG, "--------------------->Quit Game  ? : " + is_sure);
                if (is_sure) {
                    destroySDK();
                    game_ctx.finish();
    		        android.os.Process.killProcess(android.os.Process.myPid());            	
                }
            }
        });
	}
	
	public PlatformAndGameInfo.GameInfo getGameInfo()
	{
		return game_info;
	}
	
	/**
	 * The argument is only logged; login always starts, and 0 is returned before any result
	 * exists.
	 */
	public int callLogin(String extra)
	{
		PLog.d(TAG, "------------------------------->callLogin :" + extra);
		callLogin();
		return 0;		
	}
	
	public void callLogin()
	{
		PLog.d(TAG, "------------------------------->callLogin");
		mOpeCenter.login(UnityPlayer.currentActivity, new OperateCenter.OnLoginFinishedListener() {

            @Override
            public void onLoginFinished(boolean isLoginSuccessful, int resultCode, User user) {

              //RESULT_SUCCESS:登录成功；RESULT_CANCELED：登录取消
                String msg = OperateCenter.getResultMsg(resultCode);
                PLog.d(TAG, "----------------->onLoginFinished : success_" + isLoginSuccessful + "  msg_ " + msg + "  User_" + user.toString());
				// login_message starts as the SDK's text for resultCode and becomes "success" only
				// when the login succeeded. Failure and cancel both give login_result 1.
				login_info = new PlatformAndGameInfo.LoginInfo();
				login_info.account_uid_str = user.getUid();
				login_info.account_nick_name = user.getNick();
				login_info.account_user_name = user.getName();
				login_info.login_message = msg; 
				login_info.login_session = user.getState();
				
                if (isLoginSuccessful) {
					login_info.login_result = 0;
					login_info.login_message = "success";
                } else {
					login_info.login_result = 1;
                }
                // The result is sent through myHandler, so mCallback3 runs on the thread whose
                // Looper was current when this singleton was constructed.
                Message hmsg = new Message();
                hmsg.what = LoginCallBack;
                hmsg.obj = login_info;
                myHandler.sendMessage(hmsg);
            }
        });
	}
	
	/**
	 * The no-argument Handler constructor binds to the calling thread's Looper, so the first
	 * getInstance call must come from a thread that has one.
	 */
	private Handler myHandler = new Handler() {
		 
		@Override
		public void handleMessage(Message msg) {
		switch(msg.what)
		{
            case LoginCallBack:
           		mCallback3.notifyLoginResut((PlatformAndGameInfo.LoginInfo) msg.obj);
            	break;
         }
      }
	};
	
	public void callLogout()
	{
		PLog.d(TAG, "-------------------->callLogout");
		mOpeCenter.logout();
	}
	
	/**
	 * Expects a JSON object with the keys order_id, product_id, product_name, price,
	 * orignal_price, count, role_id and role_level, spelled exactly so. A missing key makes
	 * getString throw, and that is reported through the catch block as result 1. The return value
	 * is always 0; the real outcome comes through mCallback3.
	 */
	public int callPayRecharge(String payJson)
	{
		PLog.d(TAG, "------------------->callPayRecharge" + payJson);
		try
		{
			JSONObject jb = new JSONObject(payJson);
			String orderSerial = jb.getString("order_id");
			String orderPriductId =  jb.getString("product_id");
			String orderName =  jb.getString("product_name");
			String price =  jb.getString("price");
			String originPrice =  jb.getString("orignal_price");
			String qnt =  jb.getString("count");
			String roleid =  jb.getString("role_id");
			String rolelevel =  jb.getString("role_level");
			
			pay_info = new PlatformAndGameInfo.PayInfo();
	    	
	    	pay_info.product_id = orderPriductId;
	    	pay_info.product_name = orderName;
	    	pay_info.price = price;
	    	pay_info.orignal_price = originPrice;
	    	pay_info.count = qnt;
	    	pay_info.role_id = roleid;
	    	pay_info.role_level = rolelevel;

            /**************************************************
             * 商品订单号不能超过32位，如果请保证该字段不为空且不超过32位，否则充值将会异常
             **************************************************/
            PLog.d(TAG, "_______________订单长度:" + orderSerial.length());
            // Removes the first four characters, for example a 36-character id becomes its last
            // 32.
            if (orderSerial.length() > 32) {
                PLog.d(TAG, "_______________订单长度超过32位:" + orderSerial);
                orderSerial = orderSerial.substring(4);
                PLog.d(TAG, "_______________订单:" + orderSerial);
            }
            
            /**************************************************
             * 商品名称不能超过8个字符，否则会被截断
             **************************************************/
            PLog.d(TAG, "_______________商品名长度:" + orderName.length());

            // Keeps the first eight characters, so a 10-character name loses its last two;
            // pay_info.product_name still holds the untrimmed name.
            if (orderName.length() > 8) {
                PLog.d(TAG, "_______________商品名超过8个字符:" + orderName);
                orderName = orderName.substring(0, 8);
            }
	    	pay_info.order_serial = orderSerial;
			// The amount passed to the SDK is the integer parsed from JniUtils.GetPrice for the
			// price string. A non-numeric result throws NumberFormatException, which is also
			// reported as the JSON analysis error.
			mOpeCenter.recharge(game_ctx, Integer.parseInt(JniUtils.GetPrice(m4399LoginAndPay.class.getSimpleName(), price)), orderSerial, orderName, new OperateCenter.OnRechargeFinishedListener() {
				@Override
				public void onRechargeFinished(boolean isSuccess, int resultCode, String msg) {
	         	   PLog.d(TAG, "---------------------call pay charge success:" + isSuccess + " ret: " + resultCode + " msg: " + msg);
	         	  
	         	   // Both conditions are needed: isSuccess with any code other than 9000 is still
	         	   // reported as failure, with the SDK's message for that code.
	         	   if(isSuccess && resultCode == 9000)
	         	   {
	         		   pay_info.result = 0;
	         		   pay_info.description = "success"; 
				   }
	         	   else
	         	   {
	         		    pay_info.result = 1;
	         			pay_info.description = OperateCenter.getResultMsg(resultCode); 
				   }
					   
	         	   mCallback3.notifyPayRechargeResult(pay_info);			 									
				}
	         });  
			
		}
		catch(Exception e)
		{
			PLog.d(TAG, "---------------------call pay charge error");
			pay_info = new PlatformAndGameInfo.PayInfo();
			pay_info.result = 1;
			pay_info.description = "failed, json analysis error";
			mCallback3.notifyPayRechargeResult(pay_info);	
			e.printStackTrace();
		}
		return 0;
		
	}
	
	public void expandInterface(String params)
	{

	}
	
	
	public void callShowbar()
	{
		PLog.d(TAG, "------------------->callShowbar");
	}
	
	public void callHidebar()
	{		
		PLog.d(TAG, "------------------->callHidebar");
	}
		
	/**
	 * The five keys are read only to validate the payload and are then discarded; nothing is sent
	 * to the SDK, and a missing key just prints a stack trace.
	 */
	public void uploadUserData(String sdata)
	{
		try
		{
			PLog.d(TAG, "___________________>uploadUserData : " + sdata);			
			JSONObject jb = new JSONObject(sdata);
			jb.getString("role_id");
			jb.getString("role_level");
			jb.getString("role_name");
			jb.getString("server_name");	
			jb.getString("server_id");
		}
		catch(Exception e)
		{
			e.printStackTrace();		
		}		
	}
	
	public boolean isLogin()
	{
		// Returns false both before init and after destroySDK.
		if (mOpeCenter == null) {
			return false;
		}
		return mOpeCenter.isLogin();
	}
	
	public void ChangeAccount()
	{
		PLog.d(TAG, "------------------->ChangeAccount");
		// Whatever the switch result, including a cancelled one, the SDK is destroyed and the
		// process is killed, so the game restarts under the new account.
		mOpeCenter.switchAccount(game_ctx, new OperateCenter.OnLoginFinishedListener() {

            @Override
            public void onLoginFinished(boolean isLoginSuccessful, int resultCode, User user) {
            	destroySDK();
                game_ctx.finish();
    	        android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
	}
	
	private void destroySDK() {
        // Setting the field to null makes a second call a no-op.
        if (mOpeCenter != null) {
            mOpeCenter.destroy();
            mOpeCenter = null;
        }
    }
	
	private void SetServer(String serverName) {
        mOpeCenter.setServer(serverName);
    }
	
	private void showCheckResult(UpgradeInfo info) 
	{
        // A resultCode of 0 means already up to date and 1 means an update is available; any other
        // value shows a failure with its code and message.
        int resultCode = info.getResultCode();
        // When a local update package exists, the positive button installs it directly instead of
        // starting a download.
        final boolean isInner = info.haveLocalSrc();
        AlertDialog.Builder builder = new AlertDialog.Builder(game_ctx);
        StringBuilder content = new StringBuilder();
        if (resultCode == 0) 
        {
            content.append("\n已经是最新版本");

            builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } 
        else if (resultCode == 1) 
        {
            content.append("\n新版本号: ").append(info.getVersionName()).append("-").append(info.getVersionCode());
            content.append("\n时间: ").append(info.getUpgradeTime());
            content.append("\n是否强制更新：").append(info.isCompel());
            content.append("\n更新包大小（M）/游戏大小（M）：").append(info.getUpgradeSize()).append("/").append(info.getNewApkSize());
            content.append("\n更新内容：").append(info.getUpgradeMsg());

            builder.setPositiveButton(isInner ? "安装更新包" : "开始更新", new DialogInterface.OnClickListener() 
            {
                @Override
                public void onClick(DialogInterface dialog, int which) 
                {
                    if (isInner) 
                    {
                        // 安装更新包
                    	mOpeCenter.doInstall(game_ctx);
                    } else {
                        // 开启更新流程
                        doDownload();
                    }
                }
            }).setNegativeButton("取消更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // just cancel
                }
            });
        }
        else 
        {
            content.append("\n检查更新失败");
            content.append("\ncode: ").append(resultCode);
            content.append("\n失败信息: ").append(info.getResultMsg());

            builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        builder.setTitle("自定义更新").setMessage(content);

        AlertDialog dialog = builder.create();
        dialog.show();
    }
	
	private void doDownload() {
        // One progress dialog is reused for start, progress, success and failure messages, and it
        // is dismissed on both success and failure.
        final ProgressDialog dialog = new ProgressDialog(game_ctx);
        dialog.setMessage("准备下载。。。");
        dialog.show();
        mOpeCenter.doDownload(game_ctx, new OperateCenter.OnDownloadListener() {

            @Override
            public void onDownloadSuccess() {
                PLog.d(TAG, "onUpdateSuccess");
                dialog.setMessage("下载成功...");
                // doInstall shows its own prompt, so this progress dialog can be dismissed right
                // after it.
                doInstall();
                dialog.dismiss();
            }

            @Override
            public void onDownloadFail(int resultCode, String msg) {
                PLog.d(TAG, "onUpdateFail");
                dialog.setMessage("下载失败...");
                dialog.dismiss();
            }

            @Override
            public void onDownloadStart() {
                PLog.d(TAG, "onUpdateStart");
                dialog.setMessage("开始更新...");
            }

            @Override
            public void onDownloadProgress(long curSize, long totalSize) 
            {
            	long totalSizeCopy = totalSize;
            	long curSizeCopy = curSize;
            	// Multiplying before dividing keeps integer precision, so 25 of 200 bytes gives
            	// 2500 / 200 = 12 percent.
            	long progress = curSizeCopy * 100/ totalSizeCopy;
                dialog.setMessage("正在更新, 更新进度：" + progress + "%");
            }
        });
    }
	
	private void doInstall() {
        AlertDialog.Builder builder = new AlertDialog.Builder(game_ctx);
        builder.setTitle("安装更新包")
                .setMessage("是否立即安装更新包？")
                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	mOpeCenter.doInstall(game_ctx);
                    }
                })
                .setNegativeButton("暂时不用", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) 
                    {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }    
	
	/**
	 * Same result mapping as the listener in callLogin, but it calls mCallback3 directly on the
	 * current thread instead of going through myHandler.
	 */
	private void LoginFinished(boolean isLoginSuccessful, int resultCode, User user)
	{
		// RESULT_SUCCESS:登录成功；RESULT_CANCELED：登录取消
        String msg = OperateCenter.getResultMsg(resultCode);
        PLog.d(TAG, "----------------->onLoginFinished : success_" + isLoginSuccessful + "  msg_ " + msg + "  User_"
                + user.toString());
        
		login_info = new PlatformAndGameInfo.LoginInfo();
		login_info.account_uid_str = user.getUid();
		login_info.account_nick_name = user.getNick();
		login_info.account_user_name = user.getName();
		login_info.login_message = msg;		
		login_info.login_session = user.getState();
		
        if (isLoginSuccessful) 
        {
			login_info.login_result = 0;
			login_info.login_message = "success";
        }
        else
        {
			login_info.login_result = 1;
		}
		mCallback3.notifyLoginResut(login_info);		
	}
		
	public void onGamePause()
	{
		PLog.d(TAG, "------------------onGamePause");
	}
	
	public void onGameResume()
	{
		PLog.d(TAG, "------------------onGameResume");
		// Fires on every resume while not logged in, including before init, reporting login_result
		// 2 with "cancel". A login screen that is dismissed and then returns to the game therefore
		// produces a cancel result.
		if(!isLogin())
		{
			PLog.d(TAG, "------------------onGameResume: login cancel callback");
			login_info = new PlatformAndGameInfo.LoginInfo();
			login_info.login_result = 2;
			login_info.login_message = "cancel"; 
			mCallback3.notifyLoginResut(login_info);
		}
	}
	
	public void onGameExit()
	{
		PLog.d(TAG, "------------------onGameExit");
	}
		 
}
