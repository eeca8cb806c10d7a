/*
 * Adapts the Yixin game and pay SDK to the framework's IPlatformLoginAndPay contract as one shared
 * instance. init stores the game activity, then either reuses an existing YXGameApi or starts one
 * asynchronously on the UI thread, with initListener receiving SDK events. Init results go to
 * mCallback1 if it is set, otherwise to mCallback3. Login, logout and payment results go only to
 * mCallback3, so the callback setters must run before those events arrive. The login flow is
 * callLogin → YXGameSDKHelper.login → SDK status 1000 → Login(true) → getAccountInfo →
 * checkApiStatus → LoginInfo to mCallback3.
 */
package com.torsavel.miracing.cloudgame;

import android.app.Activity;

import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo.ExitInfo;
import com.zaltanex.base.PlatformAndGameInfo.GameInfo;
import com.zaltanex.base.PlatformAndGameInfo.InitInfo;
import com.zaltanex.base.PlatformAndGameInfo.LoginInfo;
import com.zaltanex.base.PlatformAndGameInfo.LogoutInfo;
import com.zaltanex.base.PlatformAndGameInfo.PayInfo;
import com.zaltanex.base.PlatformAndGameInfo.VersionInfo;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameInterface.IGameAppStateCallback;
import com.zaltanex.game.GameInterface.IGameUpdateStateCallback;
import com.zaltanex.game.GameInterface.IPlatformSDKStateCallback;

import im.yixin.gamesdk.api.YXGameApi;
import im.yixin.gamesdk.api.YXGameApiFactory;
import im.yixin.gamesdk.api.YXGameCallbackListener;
import im.yixin.gamesdk.meta.GameAccount;
import im.yixin.paysdk.api.YXPayApi;
import im.yixin.paysdk.api.YXPayDelegate;
import im.yixin.paysdk.api.YXTrade;
import im.yixin.sdk.util.SDKLogger;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;

public class yxLoginAndPay implements IPlatformLoginAndPay{
	private static final String TAG = "CatDog" + yxLoginAndPay.class.getSimpleName();
	/**
	 * Created on the first GetInstance call; YXGameSDKHelper and the framework all work with this
	 * one object.
	 */
	private static yxLoginAndPay sInstance = null;
	/**
	 * Stays null until init obtains or creates the SDK API; in the asynchronous branch it is
	 * assigned only when the UI-thread Runnable runs.
	 */
	protected YXGameApi api; //定义API接口
	
	public static yxLoginAndPay GetInstance()
	{
		if(sInstance== null)
			sInstance = new yxLoginAndPay();
		return sInstance;
	}
	
	private yxLoginAndPay()
	{
	}

	/**
	 * Returns null if called before init has assigned api, which YXGameSDKHelper.login depends on.
	 */
	public YXGameApi GetAPI(){
		return api;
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
	public void setPlatformSDKStateCallback(IPlatformSDKStateCallback cb) {
		PLog.d(TAG, "------------------------------------setPlatformSDKStateCallback");
		// When set, this callback takes precedence over mCallback3 for every init result.
		mCallback1=cb;
	}

	@Override
	public void setGameUpdateStateCallback(IGameUpdateStateCallback cb) {
		PLog.d(TAG, "------------------------------------setGameUpdateStateCallback");
		mCallback2=cb;
	}

	@Override
	public void setGameAppStateCallback(IGameAppStateCallback cb) {
		PLog.d(TAG, "------------------------------------setGameAppStateCallback");
		mCallback3=cb;
	}
	
	/**
	 * These result holders are public and replaced with a new object on most events before being
	 * handed to a callback; game_ctx is the activity that every SDK call is made against.
	 */
	public Activity game_ctx=null; 
    public GameInfo game_info=null;
    public InitInfo init_info=null;
    public ExitInfo exit_info=null;
    public LoginInfo login_info=null;
    public LogoutInfo logout_info=null;
    public VersionInfo version_info=null;
    public PayInfo pay_info=null;
    
    private IPlatformSDKStateCallback mCallback1; 
    private IGameUpdateStateCallback mCallback2; 
    private IGameAppStateCallback mCallback3; 
    private boolean mIsInited=false; 
    private boolean mIsVersionUpdateCheckReturned=false;
    private boolean mIsLogined=false;
	private IGameActivity mGameActivity;

	// 初始化结果 回调接口
	private YXGameCallbackListener<Void> initListener = new YXGameCallbackListener<Void>()
	{
		// 回调方法
		@Override
		public void callback(int status, Void result)
		{
			// Status 0 builds an InitInfo with result 0 and status -2 builds one with result 1.
			// Each goes to mCallback1, or to mCallback3 if mCallback1 is null; if both are null it
			// is only logged.
			if (status == 0) 
			{
				PLog.d(TAG, "api init success");
				init_info = new InitInfo();
				init_info.init_result=0;
				init_info.init_message="success";
				if(mCallback1!=null){
					PLog.d(TAG, "------------------------------------mCallback1");
					mCallback1.notifyInitPlatformSDKComplete(init_info);					
				}else if(mCallback1==null && mCallback3 != null){
					PLog.d(TAG, "------------------------------------mCallback3");
					mCallback3.notifyInitResult(init_info);
				}else{
					PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
				}
			} 
			else if (status == -2) 
			{
				PLog.d(TAG, "api init error");
				init_info = new InitInfo();
				init_info.init_result=1;
				init_info.init_message="Failed";
				if(mCallback1!=null){
					PLog.d(TAG, "------------------------------------mCallback1");
					mCallback1.notifyInitPlatformSDKComplete(init_info);					
				}else if(mCallback1==null && mCallback3 != null){
					PLog.d(TAG, "------------------------------------mCallback3");
					mCallback3.notifyInitResult(init_info);
				}else{
					PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
				}
			} 
			else if (status == 1000) 
			{
				PLog.d(TAG, "login success");
				// Status 1000 is where a login started by callLogin completes; Login(true) then
				// fetches the account asynchronously.
				Login(true);
			}
			else if (status == 1002) 
			{
				PLog.d(TAG, "account change");
				// Account change (1002) and logout (1001) send the same LogoutInfo with result 2,
				// so the game cannot tell them apart; mCallback3 must already be set.
				logout_info = new LogoutInfo();
				logout_info.logout_message="success";
				logout_info.logout_result = 2;
				mCallback3.notifyLogoutResult(logout_info);
	        }
			else if (status == 1001) 
			{
				PLog.d(TAG, "logout");
				logout_info = new LogoutInfo();
				logout_info.logout_message="success";
				logout_info.logout_result = 2;
				mCallback3.notifyLogoutResult(logout_info);
	        }
		}
	};

	// 游戏状态回调接口
	private YXGameCallbackListener<Void> gameMonitor = new YXGameCallbackListener<Void>() {
		@Override
		public void callback(int status, Void result) 
		{
			// Only logs the same 1000/1001/1002 statuses; it changes no state and reports nothing
			// to the game.
			if (status == 1000) 
			{
				PLog.d(TAG, "gameMonitor-------->LOGIN_SUCCESS");
			} 
			else if (status == 1002) 
			{
				PLog.d(TAG, "gameMonitor-------->ACCOUNT_CHANGE");
	        }
			else if (status == 1001) 
			{
				PLog.d(TAG, "gameMonitor-------->LOGOUT");
			}
		
		}
	};

	@Override
	public void init(IGameActivity gameactivity, GameInfo info) {		
		// game_ctx is taken from the IGameActivity, so later SDK calls and the Exit cast use this
		// activity.
		mGameActivity=gameactivity;
        game_info=info;
        game_ctx=mGameActivity.getActivity();
        // Sets debug_mode to 1 on the caller's GameInfo object, which getGameInfo later returns.
        game_info.debug_mode=1;
        
        try {
        	// When RequestPermissions(true) returns true, a failed InitInfo is stored but sent to
        	// no callback, and the SDK is not initialized.
        	if(this.mGameActivity.RequestPermissions(true)){
        		init_info = new InitInfo();
				init_info.init_result=1;
				init_info.init_message="permission denied";
        	}
        	else {
        		// If the factory already has an API, it is reused with initListener registered as
        		// its monitor, and success is reported at once rather than through the listener.
        		if (null != YXGameApiFactory.get()) {
        			api = YXGameApiFactory.get();
        			// 为api设置回调监听器
        			api.registerGameMonitor(initListener);

        			PLog.d(TAG, "YXGameApiFactory.get() != null   api init success");
        			init_info = new InitInfo();
        			init_info.init_result=0;
        			init_info.init_message="success";
        			if(mCallback1!=null){
        				PLog.d(TAG, "------------------------------------mCallback1");
        				mCallback1.notifyInitPlatformSDKComplete(init_info);
        			}else if(mCallback1==null && mCallback3 != null){
        				PLog.d(TAG, "------------------------------------mCallback3");
        				mCallback3.notifyInitResult(init_info);
        			}else{
        				PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
        			}
        		} 
        		else{
				    // 初始化api
				    game_ctx.runOnUiThread(new Runnable(){
						  @Override
						  public void run(){
						    // Creating the API on the UI thread means its init result arrives
						    // later as status 0 or -2 in initListener, not from init itself.
						    api = YXGameApiFactory.init(game_ctx, initListener);
						  }
				       });				
        		}
        	}
		} catch (Exception e) {
			// Any exception in the steps above reports result 1 ("failed") using the same
			// mCallback1-then-mCallback3 preference.
			PLog.d(TAG, "error--------------yx init");
			init_info = new InitInfo();
			init_info.init_result=1;
			init_info.init_message="failed";
			if(mCallback1!=null){
				PLog.d(TAG, "------------------------------------mCallback1");
				mCallback1.notifyInitPlatformSDKComplete(init_info);
			}else if(mCallback1==null && mCallback3 != null){
				PLog.d(TAG, "------------------------------------mCallback3");
				mCallback3.notifyInitResult(init_info);
			}else{
				PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
			}			
			e.printStackTrace();
		}
	}
	
    /********************* 游戏回调接口 start *************************/
	@Override
	public void onGameResume() {
		PLog.d(TAG, "------------------onGameResume");
	}

	@Override
	public void onGamePause() {
	}

	@Override
	public void Exit()
	{
		PLog.d(TAG, "------------------onGameExit");
		// The SDK decides whether exit goes ahead; only a true result casts game_ctx to
		// GameActivity and calls ExitGame, so game_ctx must be a GameActivity.
		api.exit(game_ctx, new YXGameCallbackListener<Boolean>()
		   {
			 @Override
			 public void callback(int status, Boolean result)
			 {			
			   if(result == true){
			     //结束游戏
				 ((GameActivity)game_ctx).ExitGame();
			   }			 
			 }
		   });
	}
	
	// 关闭游戏
	@Override
	public void onGameExit()
	{
		// Same SDK confirmation as Exit, but a true result finishes the activity directly instead
		// of calling ExitGame.
		api.exit(game_ctx, new YXGameCallbackListener<Boolean>()
		   {
			 @Override
			 public void callback(int status, Boolean result)
			 {			
			   if(result == true){
			     //结束游戏
				 game_ctx.finish();
			   }			 
			 }
		   });
	}
/********************* 游戏回调接口 end *************************/
	
	@Override
	public GameInfo getGameInfo() {
		return game_info;
	}

	@Override
	public int callLogin(String param) {		
		// The param string is ignored and 0 is returned at once; the login outcome comes later
		// through callbacks.
		callLogin();
		return 0;
	}
	
	@Override
	public void callLogin() {
        PLog.d(TAG, "------------------->login");
        
        // This only starts the SDK login. Success comes back as status 1000 in initListener, which
        // calls Login(true).
        YXGameSDKHelper.login(game_ctx);
	}

	/**
	 * Login(true) requests account info and reports from inside that callback, while Login(false)
	 * reports a failure straight away. Both paths set mIsLogined to match.
	 */
	public void Login(boolean isLoginOk){
		if(isLoginOk){
			try {			
				// 得到帐号信息
				api.getAccountInfo(new YXGameCallbackListener<GameAccount>()
				{
					// 回调方法
					public void callback(int status, GameAccount gameAccount)
					{
		                //判断请求是否成功，不成功则直接return
						if(!YXGameSDKHelper.checkApiStatus(game_ctx, status))
							return;
						
						// Runs only when checkApiStatus saw status 0. For 401 it restarts login,
						// and for any other non-zero status it calls Login(false), which reports
						// failure.
						showMsg("getAccountInfo", "AccountId=" + gameAccount.getAccountId(),
								"nickname=" + gameAccount.getNick(), "isIngame=" + gameAccount.isIngame());
						
						login_info = new LoginInfo();
						login_info.account_nick_name = gameAccount.getNick();
						login_info.account_user_name = gameAccount.getAccountId();
						try {
							// The uid is the MD5 hex of the account id. If hashing throws, the uid
							// stays unset but login is still reported as successful.
							login_info.account_uid_str = getMD5(gameAccount.getAccountId());
						} catch (Exception e) {
							PLog.e(TAG, e.getMessage());
						}
						// The session token is read from the SDK when the account callback runs.
						login_info.login_session = api.getToken();
						login_info.login_result = 0;
						login_info.login_message = "success";
						mCallback3.notifyLoginResut(login_info);
						mIsLogined = true;
					}
				});
			} catch (Exception e) {
				// This catch handles only exceptions thrown while issuing getAccountInfo, not ones
				// raised later inside its callback.
				showMsg("getAccountInfo", "exp=" + e.getMessage());
				login_info = new LoginInfo();
				login_info.login_result = 1;
				login_info.login_message = "failed";
				mCallback3.notifyLoginResut(login_info);
				mIsLogined = false;
			}		
		}else{
			login_info = new LoginInfo();
			login_info.login_result = 1;
			login_info.login_message = "failed";
			mCallback3.notifyLoginResut(login_info);
			mIsLogined = false;
		}
	}
	
	@Override
	public void expandInterface(String peram) {
		
	}

	@Override
	public void callLogout() {
		PLog.d(TAG, "------------------->logout");
		// The SDK's own login state decides this. When it says logged out, nothing happens;
		// otherwise the result arrives later as status 1001 in initListener.
		if (!isLogin()) {
			return;
		}
		api.logout();
	}

	@Override
	public int callPayRecharge(String payInfo) {
	    PLog.d(TAG, "------------------->callPayRecharge" + payInfo);
	    
		try {
		// JSONObject.getString throws when a key is missing, so all eighteen keys below are
		// required; a missing one ends in the catch with "failed, json analysis error".
		JSONObject jsonObj = new JSONObject(payInfo);

		final String order_id = jsonObj.getString("order_id");
		final String product_id = jsonObj.getString("product_id");
		final String product_name = jsonObj.getString("product_name");
		final String price = jsonObj.getString("price");
		final String orignal_price = jsonObj.getString("orignal_price");
		final String count = jsonObj.getString("count");
		final String description = jsonObj.getString("description");
		final String role_balance = jsonObj.getString("role_balance");
		final String role_vip = jsonObj.getString("role_vip");
		final String role_level = jsonObj.getString("role_level");
		final String role_userparty = jsonObj.getString("role_userparty");
		final String role_name = jsonObj.getString("role_name");
		final String role_id_m = jsonObj.getString("role_id");
		final String role_servername = jsonObj.getString("role_servername");
		final String role_serverid = jsonObj.getString("role_serverid");
		final String extInfo = jsonObj.getString("extInfo");
		final String payGateUrl = jsonObj.getString("payGateUrl");
		final String transNo = jsonObj.getString("transNo");	

		// pay_info is kept in the field so the success branch of onTradeComplete can add the
		// result to this same object, along with its order and product data.
		pay_info = new PayInfo();
		pay_info.order_serial=order_id;
		pay_info.product_id=product_id;
		pay_info.product_name=product_name;
		pay_info.price=price;
		pay_info.orignal_price=orignal_price;
		pay_info.count=count;

		YXTrade trade = new YXTrade();
		// The SDK trade uses the JSON transNo as its id and payGateUrl as its gate; the order_id
		// goes only into pay_info.
		trade.setId(transNo); //交易号 
		trade.setGateUrl(payGateUrl);
		// With the result set to 0 here, execution goes on to the YXPayApi branch.
		trade.setResult(0);

		if(trade.getResult() == -401){
		  PLog.d(TAG, "---------------------call pay charge error : token验证失败，请先绑定OAUTH");
		  pay_info = new PayInfo();
		  pay_info.result=1;
		  pay_info.description="token验证失败，请先绑定OAUTH";
		  mCallback3.notifyPayRechargeResult(pay_info);	
		}
		else{	
		  PLog.d(TAG, "YXPayApi.pay");
		  YXPayApi mpay = new YXPayApi(game_ctx, new YXPayDelegate() { 
				@Override
				public void onTradeComplete(int status) {
					// Status 0 fills in the stored pay_info, keeping its order details. Status 1
					// gives a fresh PayInfo with result 2, and any other status a fresh one with
					// result 1, both without order data.
					if (status == 0) {	
						pay_info.result=0;
						pay_info.description="success";
						mCallback3.notifyPayRechargeResult(pay_info);	
					}
					else if (status == 1) {
						pay_info = new PayInfo();
						pay_info.result=2;
						pay_info.description="USER_CANCEL";
						mCallback3.notifyPayRechargeResult(pay_info);	
					}
					else  {
						pay_info = new PayInfo();
						pay_info.result=1;
						pay_info.description="Failed";
						mCallback3.notifyPayRechargeResult(pay_info);	
					}
				}
			});
		  mpay.pay(trade);
		}

		} catch (Exception e) { 
			PLog.d(TAG, "---------------------call pay charge error");
			pay_info = new PayInfo();
			pay_info.result=1;
			pay_info.description="failed, json analysis error";
			mCallback3.notifyPayRechargeResult(pay_info);	    
			e.printStackTrace();
		}
		// Returns 0 on every path; the real payment outcome reaches the game only through
		// mCallback3.
		return 0;
	}

	@Override
	public void ChangeAccount() {
		PLog.d(TAG, "------------------ChangeAccount");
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
	public void uploadUserData(String userInfo) {
		try {
			PLog.d(TAG, "___________________>uploadUserData : "+userInfo);
			// Needs role_id, role_level, role_name, server_name and server_id. Bad JSON or a
			// missing key only prints a stack trace, and nothing is sent to the SDK.
			JSONObject jsonObj = new JSONObject(userInfo);

			final String rolid = jsonObj.getString("role_id");
			final String rolelevel = jsonObj.getString("role_level");
			final String rolename = jsonObj.getString("role_name");
			final String servername = jsonObj.getString("server_name");
			final String serverid = jsonObj.getString("server_id");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isLogin() {
		// Asks the SDK directly and ignores mIsLogined, so api must be set or this call throws.
		return api.isLogin();
	}

	public void showMsg(String api, String... msg)
	{
		// Example: showMsg("getAccountInfo", "a", "b") logs "------api:getAccountInfo-----\na\nb"
		// at error level through SDKLogger.
		StringBuffer sb = new StringBuffer(
				"------api:" + api + "-----");
		for (String str : msg)
		{
			sb.append("\n");
			sb.append(str);
		}
		SDKLogger.e(yxLoginAndPay.class, sb.toString());
	}
	
	public String getMD5(String val) throws Exception {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the hash of a non-ASCII id depends on
			// that charset.
			md5.update(val.getBytes());
			byte[] digest = md5.digest();
			// BigInteger with signum 1 reads the digest as unsigned, but toString(16) drops
			// leading zeros. A digest starting with byte 0x0a therefore gives a string starting
			// with "a", shorter than 32 characters.
			return new BigInteger(1, digest).toString(16);
		} catch (Exception e) {
			// Any failure is rethrown as a plain Exception carrying the original message text;
			// Login catches it and logs it.
			throw new Exception("MD5解密出现错误，"+e.toString());
		}
	}
}
