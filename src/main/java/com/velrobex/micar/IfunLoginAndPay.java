/*
 * Connects the game framework's IPlatformLoginAndPay interface to the SDK through one lazily
 * created instance. The caller sets callbacks, then calls init, which stores the activity as
 * game_ctx and reports the init result. callLogin(String) stores a dash-separated product list and
 * opens the SDK login. A successful login is reported through mCallback3 and then registers the
 * products with the pay module. callPayRecharge copies a JSON order into a new ifunPayInfo and
 * starts a purchase whose result also goes to mCallback3. uploadUserData forwards role events,
 * and expandInterface handles a support-centre call that can switch the account.
 */
package com.velrobex.micar;

import android.app.Activity;

import com.velrobex.common.ResultHandler;
import com.velrobex.ifunSDK;
import com.velrobex.micarpay.IfunPay;
import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.game.GameInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IfunLoginAndPay implements IPlatformLoginAndPay {

	private static final String TAG = "CatDog" +IfunLoginAndPay.class.getSimpleName();
	/**
	 * Created on the first getInstance call and then returned on every later call.
	 */
	private static IfunLoginAndPay sInstance = null;
	private GameInterface.IPlatformSDKStateCallback mCallback1;
	private GameInterface.IGameUpdateStateCallback mCallback2;
	private GameInterface.IGameAppStateCallback mCallback3;
	private IGameActivity mGameActivity;
	public Activity game_ctx = null;
	public PlatformAndGameInfo.GameInfo game_info = null;
	public PlatformAndGameInfo.InitInfo init_info = null;
	public PlatformAndGameInfo.ExitInfo exit_info = null;
	public PlatformAndGameInfo.LoginInfo login_info = null;
	public PlatformAndGameInfo.LogoutInfo logout_info = null;
	public PlatformAndGameInfo.VersionInfo version_info = null;
	public PlatformAndGameInfo.PayInfo pay_info = null;
	/**
	 * Becomes true only in init, when the activity reports the SDK as already initialised. Nothing
	 * in this class resets it.
	 */
	private boolean mIsInited = false;
	private boolean mIsVersionUpdateCheckReturned = false;
	/**
	 * Set true by a successful login or by the support-centre callback. Nothing in this class sets
	 * it back to false.
	 */
	private boolean mIsLogined = false;
	/**
	 * Dash-separated product ids saved by callLogin(String). They are read again after every
	 * successful login, including logins started by ChangeAccount.
	 */
	private String products = null;
	
	/**
	 * The order of the latest pay call. Each callPayRecharge replaces it with a new object, and
	 * the purchase callback reads the fields of its own call's order when the result arrives.
	 */
	IfunPayInfo ifunPayInfo = new IfunPayInfo();
	private IfunLoginAndPay() {

	}
	public static IfunLoginAndPay getInstance() {
		if ( null == sInstance ) {
			sInstance = new IfunLoginAndPay();
		}
		return sInstance;
	}
	
	@Override
	public void setPlatformSDKStateCallback( GameInterface.IPlatformSDKStateCallback callback ) {
		PLog.d(TAG, "------------------------------------setPlatformSDKStateCallback");
		mCallback1 = callback;
	}
	@Override
	public void setGameUpdateStateCallback( GameInterface.IGameUpdateStateCallback callback ) {
		PLog.d(TAG, "------------------------------------setGameUpdateStateCallback");
		mCallback2 = callback;
	}
	@Override
	public void setGameAppStateCallback( GameInterface.IGameAppStateCallback callback ) {
		PLog.d(TAG, "------------------------------------setGameAppStateCallback");
		mCallback3 = callback;
	}
	
	@Override
	public void init(IGameActivity activity, PlatformAndGameInfo.GameInfo info)
	{
		PLog.d(TAG, "gameactivity :" + activity.getClass().getSimpleName());
		mGameActivity = activity;
		game_ctx = mGameActivity.getActivity();

		game_info = info;
		// Changes the caller's GameInfo object in place, so getGameInfo later returns it with
		// debug_mode set to 1.
		game_info.debug_mode = 1;
		
		if(activity.IsSDKInited())mIsInited = true;
		
		
		try{
			if (!mIsInited) 
			{
				// Sets up the SDK here only when the activity has not done it already.
				ifunSDK.init_SDK(mGameActivity.getActivity());
			} 
	
			PLog.d(TAG, "ifun init success...");
			
			this.init_info = new PlatformAndGameInfo.InitInfo();
			this.init_info.init_result = 0;
			this.init_info.init_message = "success";
			// Only one callback is told. mCallback1 wins when set, and mCallback3 is used only
			// when mCallback1 is null. init_result is 0 for success and 1 for failure.
			if(mCallback1 != null)
			{
		    	PLog.d(TAG, "------------------------------------mCallback1");
		    	mCallback1.notifyInitPlatformSDKComplete( this.init_info );
			}
			else if(mCallback1 == null && mCallback3 != null)
			{
		    	PLog.d(TAG, "------------------------------------mCallback3");
		    	mCallback3.notifyInitResult( this.init_info );
			}
			else
			{
				PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
			}
		} catch (Exception e) 
		{
			// Any exception from init_SDK is reported as init_result 1 through the same callback
			// choice as on success.
			PLog.d(TAG, "error--------------ifun  init");
			this.init_info = new PlatformAndGameInfo.InitInfo();
			this.init_info.init_result = 1;
			this.init_info.init_message = "failed";
			if(mCallback1 != null)
			{
		    	PLog.d(TAG, "------------------------------------mCallback1");
		    	mCallback1.notifyInitPlatformSDKComplete( this.init_info );
			}
			else if(mCallback1 == null && mCallback3 != null)
			{
				PLog.d(TAG, "------------------------------------mCallback3");
				mCallback3.notifyInitResult( this.init_info );
			}
			else
			{
				PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
			}
			e.printStackTrace();
	
		}
	}

	@Override
	public PlatformAndGameInfo.GameInfo getGameInfo() 
	{
		return this.game_info;
	}
	
	@Override
	public void Exit() {
		
	}
	
	@Override
	public void callCheckVersionUpate() {
		
	}

	@Override
	public void callHidebar() {
		
	}
	@Override
	public void callShowbar() {
		
	}
	@Override
	public  int  isSupportInSDKGameUpdate()
	{
 		return 0;
	}
	
	// 登录游戏
	public int callLogin(String products) 
	{
		// Returns 0 right away. The real login result arrives later through mCallback3.
		this.products = products;
		PLog.d(TAG,"ifun 登陆传过来的数据:"+this.products);

		callLogin();
		return 0;
	}
	 
	void InitPayProduct()
	{
		try
		{
			PLog.d(TAG,"初始化商品:"+this.products);
			// With no stored product list, init_pay is never called.
			if(this.products != null)
			{
		        // Splitting "a-b--c" gives "a", "b", "", "c". The filter below drops the empty
		        // entry, so init_pay receives a, b and c. A leading dash likewise gives an empty
		        // first entry, which the filter also removes.
		        String[] productids = this.products.split("-");
		        ArrayList<String> ids = new ArrayList<String>();
		        for (int i = 0; i < productids.length; i++) 
				{
		        	PLog.d(TAG,"筛选前，商品ID："+productids[i]);
		            if (productids[i] != null && !productids[i].isEmpty()) 
		                ids.add(productids[i]);
				}
		        productids = ids.toArray(new String[ids.size()]);
		        for (int i = 0; i < productids.length; i++) 
				{
		        	PLog.d(TAG,"筛选后，商品ID："+productids[i]);
				}
				 IfunPay.init_pay(productids);	
			 } 
		}catch (Exception e) 
		{
			// Failures here are only logged. The login success has already been reported.
			PLog.d(TAG,"初始化商品清单错误:"+e.getMessage());
		}
	}
	
	// 支付
	public int callPayRecharge(String PayRechargeJsonString)
	{
		try 
	    {
			PLog.d(TAG,"pay_info:" + PayRechargeJsonString);
			// Every key below is required: a missing key makes getString throw. Numeric fields
			// that fail to parse throw NumberFormatException. Both cases land in the outer catch.
			JSONObject json = new JSONObject(PayRechargeJsonString);
			String order_id = json.getString("order_id");
			String product_id = json.getString("product_id");
			String product_name = json.getString("product_name");
			String price = json.getString("price");
			String orignal_price = json.getString("orignal_price");
			String count = json.getString("count");
			String description = json.getString("description");
			String cpUserInfo = json.getString("cpUserInfo");

			String role_balance = json.getString( "role_balance");
			String role_vip = json.getString( "role_vip");
			String role_level = json.getString( "role_level");
			String role_userparty = json.getString( "role_userparty");
			String role_name = json.getString( "role_name");
			String role_id = json.getString( "role_id");
			String role_servername = json.getString( "role_servername");
			String role_serverid = json.getString( "role_serverid");
			
			String ifun_usd = json.getString( "ifun_usd");
			String ifun_twd = json.getString( "ifun_twd");
			String ifun_productid = json.getString( "ifun_productid");

			final IfunPayInfo order = ifunPayInfo = new IfunPayInfo();
			ifunPayInfo.order_id=order_id;
			ifunPayInfo.product_id=product_id;
			ifunPayInfo.product_name=product_name;
			ifunPayInfo.price=Float.parseFloat( price);
			ifunPayInfo.orignal_price=Float.parseFloat( orignal_price);
			ifunPayInfo.count=Integer.parseInt( count);
			ifunPayInfo.description=description;
			ifunPayInfo.cpUserInfo=cpUserInfo;
			ifunPayInfo.role_balance=Long.parseLong( role_balance);	
			ifunPayInfo.role_vip=role_vip;
			ifunPayInfo.role_level=Integer.parseInt( role_level);	
			ifunPayInfo.role_userparty=role_userparty;
			ifunPayInfo.role_name=role_name;
			ifunPayInfo.role_id=role_id;
			ifunPayInfo.role_servername=role_servername;	
			ifunPayInfo.role_serverid=Integer.parseInt( role_serverid);
			ifunPayInfo.ifun_usd=Float.parseFloat( ifun_usd);
			ifunPayInfo.ifun_twd=Float.parseFloat( ifun_twd);
			ifunPayInfo.ifun_productid=ifun_productid;
			
			PLog.d(TAG,"购买商品:product_id:"+ifun_productid+", 价格："+ifun_usd+", 订单号:"+ifunPayInfo.order_id);
			// Only the product id, the raw ifun_usd string and the order id go to the purchase
			// call. The role fields stay in ifunPayInfo.
			IfunPay.google_pay (game_ctx, ifunPayInfo.ifun_productid, ifun_usd, ifunPayInfo.order_id, new ResultHandler() {
				@Override
				public void HandlerResult(String result) 
				{
					PLog.d(TAG,"购买商品返回的数据:" + result);
					try {
						JSONObject json = new JSONObject( result );
						String loginid = json.getString( "loginid");
						String productid = json.getString( "productid");
						String productname = json.getString( "productname");

						PLog.d(TAG,"账号ID：" + loginid+", 商品单据ID:"+ productid+", client端商品名称:"+productname);
						
						// A result counts as success whenever it parses as JSON with the three
						// keys. The SDK's loginid is stored in role_id, its productname in
						// role_level and its productid in orderNumber. price becomes the parsed
						// ifun_usd text, so "0.99" is reported as "0.99".
						pay_info = new PlatformAndGameInfo.PayInfo();
						pay_info.result = 0;
						pay_info.order_serial = order.order_id;
						pay_info.product_id = order.product_id;
						pay_info.product_name = order.product_name;
						pay_info.price = String.valueOf(order.ifun_usd);
						pay_info.orignal_price = String.valueOf(order.orignal_price);
						pay_info.count = String.valueOf(order.count);
						pay_info.description = "success";
						pay_info.role_id = loginid;
						pay_info.role_level = productname;
						pay_info.orderNumber = productid;

						mCallback3.notifyPayRechargeResult(pay_info);
					} catch (JSONException e) {
						e.printStackTrace();
						PLog.d(TAG,"---------------------购买商品返回的结果数据解析错误");
						pay_info = new PlatformAndGameInfo.PayInfo();
						pay_info.result = 1;
						pay_info.description = "failed, json analysis error";
						mCallback3.notifyPayRechargeResult(pay_info);

						e.printStackTrace();
					}
				}
			});
		}
		catch (Exception e) 
		{
			
			// Any failure while building or starting the order is reported as result 1 with the
			// same description, whatever its cause. The method still returns 0.
			PLog.d(TAG,"---------------------call pay charge error");
			
			pay_info = new PlatformAndGameInfo.PayInfo();
			pay_info.result = 1;
			pay_info.description = "failed, json analysis error";
			mCallback3.notifyPayRechargeResult(pay_info);

			e.printStackTrace();
		}
		return 0;
		
	}
	
	// 登出
	public void callLogout() 
	{

	}
	/**
	 * Uses game_ctx, so init must have run first.
	 */
	public void callLogin() {
		try {
			ifunSDK.open_SDK(game_ctx, GlobalParam.IfunGameId, 1, true, new ResultHandler() {
				@Override
				public void HandlerResult(String result) {
					PLog.d(TAG,"ifun 登陆返回的参数");
					try {
						JSONObject json = new JSONObject( result );
						String loginid = json.getString( "loginid");
						String token = json.getString( "token");
						mIsLogined = true;
						PLog.d(TAG,"账号ID：" + loginid );
							
						login_info = new PlatformAndGameInfo.LoginInfo();
						login_info.login_result = 0;
						login_info.account_uid_str = loginid;
						login_info.login_session = token;
						login_info.account_type = 2;
						login_info.login_message = "success";
							
						mCallback3.notifyLoginResut(login_info );
						// Runs after the login result is reported, so the pay module is set up
						// again on every successful login.
						InitPayProduct();
					} catch (JSONException e) {
						e.printStackTrace();
						
						PLog.d(TAG,"login failed:" + result);
						login_info = new PlatformAndGameInfo.LoginInfo();
						login_info.login_result = 1;
						login_info.login_message = "failed";
						mCallback3.notifyLoginResut(login_info );
				}
			}});				
					
		} catch (Exception e) {
			PLog.d(TAG,"login failed:" + e.getMessage());
			login_info = new PlatformAndGameInfo.LoginInfo();
			login_info.login_result = 1;
			login_info.login_message = "failed";
			mCallback3.notifyLoginResut(login_info );
		}
	}
	@Override
	public boolean isLogin() 
	{
		return mIsLogined;
	}

	@Override
	public void expandInterface(String JsonString) 
	{
		PLog.d(TAG, "-------------------> expandInterface:"+JsonString);
		try 
		{
			JSONObject json = new JSONObject(JsonString);
			String method_name = json.getString("method_name");
			// Other method names are ignored without any callback.
			if(method_name.equals("ifun_Custom"))
			{
				ifunSDK.Custom(new ResultHandler() {
					
					@Override
					public void HandlerResult(String result) {
						PLog.d(TAG,"调用客服中心接口回调");
						try {
							JSONObject json = new JSONObject( result );
							String loginid = json.getString( "loginid");
							String token = json.getString( "token");
							mIsLogined = true;
							PLog.d(TAG,"客服中心回调账号ID：" + loginid );
								
							PLog.d(TAG,"原来的账号:" + (login_info != null ? login_info.account_uid_str : null) );
							// A new login is reported only when a previous LoginInfo exists and
							// the returned account differs from it. After a failed login,
							// account_uid_str is null, so any account id counts as different. With
							// no earlier LoginInfo, nothing is reported.
							if(login_info != null && !loginid.equals(login_info.account_uid_str))
							{
								login_info = new PlatformAndGameInfo.LoginInfo();
								login_info.login_result = 0;
								login_info.account_uid_str = loginid;
								login_info.login_session = token;
								login_info.account_type = 2;
								login_info.login_message = "success";
									
								mCallback3.notifyLoginResut(login_info );

							}

						} catch (JSONException e) {
							e.printStackTrace();
							PLog.d(TAG,"回掉结果出错:" + e.getMessage());
						}
					}
				});
			}
			
		} catch (Exception e) {
			PLog.d(TAG,"expandInterface error :" + e.getMessage());
		}

	}
	@Override
	public void ChangeAccount() 
	{
		PLog.d(TAG, "-------------------> ChangeAccount...");
		// Repeats the SDK login with the product list saved by the last callLogin(String).
		callLogin();
	}
	
	@Override
	public void uploadUserData(String UploadDataJsonString) 
	{
		PLog.d(TAG, "---> upload user data:" + UploadDataJsonString);
		try 
		{
			// All ten keys are required even though each state uses only a few of them. A missing
			// key, or a number that fails to parse, aborts the whole upload and is only logged.
			JSONObject json = new JSONObject(UploadDataJsonString);

			String role_id = json.getString( "role_id");
			String role_name = json.getString( "role_name");
			String role_level = json.getString( "role_level");
			String role_balance = json.getString( "role_balance");
			String role_vip = json.getString( "role_vip");
			String role_userparty = json.getString( "role_userparty");
			String server_name = json.getString( "server_name");
			String server_id = json.getString( "server_id");
			// The state code is read from role_infostate. For example, "2" leads to ifunSDK.login
			// with server_id, role_level and role_name.
			String role_infostate = json.getString( "role_infostate");	
			String pass_stage_id = json.getString( "pass_stage_id");
			
			int InfoState = Integer.parseInt(role_infostate);
			
			PLog.d(TAG,"---> upload user data infoState: "+InfoState);
			if (InfoState== 1) //角色创建
			{
				PLog.d(TAG,"------------------------> create role, uuid:" + role_id);

				ifunSDK.createplayer(Integer.parseInt(server_id), role_name,  role_id);
			} 
			else if (InfoState ==2 )//角色登入
			{
				PLog.d(TAG,"------------------------> login role");
				ifunSDK.login(Integer.parseInt(server_id), Integer.parseInt( role_level), role_name);
			} 
			else if (InfoState ==3 )//角色登出
			{
				// States 3 and 5 only log, and values outside 1 to 7 do nothing.
				PLog.d(TAG,"------------------------> exit role");
				
			} 
			else if (InfoState ==4 )//角色升级
			{
				PLog.d(TAG,"------------------------> level up role");
				ifunSDK.levelup(Integer.parseInt( role_level));
			}
			else if (InfoState ==5 )//角色支付
			{
				PLog.d(TAG,"------------------------> pay");
			}
			else if (InfoState ==6 )//记录关卡的编号
			{
				PLog.d(TAG,"------------------------> pass record");
				ifunSDK.stage(pass_stage_id);
			}
			else if (InfoState ==7 )//角色改名
			{
				PLog.d(TAG,"------------------------> rename");
				ifunSDK.rename(Integer.parseInt(server_id), role_name,  role_id);
			}
		} 
		catch (Exception e) 
		{
			PLog.d(TAG, "uploadUserData error :"+e.getMessage());
		}
	}

	/**
	 * The game pause, resume and exit hooks do nothing in this class.
	 */
	@Override
    public void onGameResume()
    {
		
    }
	@Override
    public void onGamePause()
    {
	    
    }
	@Override
    public void onGameExit()
    {

    }
}
