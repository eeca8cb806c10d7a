/*
 * Connects the game's generic platform interface to Tencent's YSDK for login, logout and recharge,
 * and reports each outcome back as PlatformAndGameInfo records through the callbacks the game
 * registers. The single instance from getInstance is also the YSDK user, crash-report and pay
 * listener, so SDK events arrive here and become notify calls, mostly on mCallback3. init must run
 * first: it stores the activity, registers the listeners and a local broadcast receiver, and
 * reports the init result. Login runs callLogin(json), then callLogin(), a permission request,
 * onPermissionResult, and then either YSDKApi.login or letUserLogin, with OnLoginNotify handling
 * the SDK's answer. Payment keeps the request in orignalPayInfo until OnPayNotify completes it,
 * and one shared 1.5 second throttle drops repeated login and pay taps.
 */
package com.torsavel.miracing.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPermissionCallback;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.JniUtils;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.game.GameInterface;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class TencentLoginAndPay implements IPlatformLoginAndPay, UserListener, BuglyListener, PayListener,IPermissionCallback {
	/**
	 * Created on the first getInstance call; getInstance takes no lock, so two threads calling it
	 * at once could each create an instance.
	 */
	private static TencentLoginAndPay sInstance = null;
	private static final String TAG = "CatDog" + TencentLoginAndPay.class.getSimpleName();

	/**
	 * Used only by init, and it takes precedence over mCallback3 for the init result when both are
	 * set.
	 */
	private GameInterface.IPlatformSDKStateCallback mCallback1;
	/**
	 * Receives every login, logout and pay result, and those paths use it without a null check, so
	 * it must be set before any of them run.
	 */
	private GameInterface.IGameAppStateCallback mCallback3;

	public LocalBroadcastManager lbm;
	public BroadcastReceiver mReceiver;
	public Activity game_ctx;
	private IGameActivity mGameActivity = null;

	/**
	 * The receiver registered in Init listens only for broadcasts whose action is exactly this
	 * string, the simple name of TencentActivity.
	 */
	public static final String LOCAL_ACTION = TencentActivity.class.getSimpleName();
	
	/**
	 * Set only after the listeners and receiver are registered, so a repeated init does not
	 * register them a second time.
	 */
	private boolean _inited = false;
	public PlatformAndGameInfo.GameInfo game_info = null;
	public PlatformAndGameInfo.InitInfo init_info = null;
	public PlatformAndGameInfo.ExitInfo exit_info = null;
	public PlatformAndGameInfo.LoginInfo login_info = null;
	public PlatformAndGameInfo.LogoutInfo logout_info = null;
	public PlatformAndGameInfo.VersionInfo version_info = null;
	private ePlatform currentPlatform;
	/**
	 * Holds the latest accepted recharge request until OnPayNotify fills in its result; a new
	 * accepted request replaces it.
	 */
	private PlatformAndGameInfo.PayInfo orignalPayInfo;
	/**
	 * Time of the last action that passed the throttle; null until the first login or pay call.
	 */
	private Date actionTime;
	private static final int ACTION_TIME = 1500;

	/**
	 * Returns true to drop a call that comes within ACTION_TIME ms of the last accepted one.
	 * Example: accepted at t=0 and called again at t=1200 gives diff 1200 < 1500, so the call is
	 * dropped; a call at t=1600 passes because the drop did not move the timestamp. Login and pay
	 * share this timestamp, so a pay within 1.5 s of a login tap is dropped too.
	 */
	private boolean stopAction(){
		if(actionTime!=null) {
			long diff = new Date().getTime() - actionTime.getTime();
			// 1.5秒内不能反复点击
			if (diff < ACTION_TIME) {
				return true;
			}
		}
		// Only accepted calls restart the window.
		actionTime= new Date();
		return false;
	}

	public static TencentLoginAndPay getInstance(){
		if(sInstance == null){
			sInstance = new TencentLoginAndPay();
		}
		return sInstance;
	}

	public void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback callback){
		PLog.d(TAG, "------------------------------------setPlatformSDKStateCallback");
		mCallback1 = callback;
	}
	public void setGameAppStateCallback(GameInterface.IGameAppStateCallback callback){
		PLog.d(TAG, "------------------------------------setGameAppStateCallback");
		mCallback3 = callback;
	}
	@Override
	public PlatformAndGameInfo.GameInfo getGameInfo() { return game_info; }

	@Override
	public void init(IGameActivity game_act,PlatformAndGameInfo.GameInfo game_info) {
		PLog.d(TAG, "gameactivity :"+ game_act.getClass().getSimpleName());
		this.mGameActivity = game_act;
		this.game_ctx = this.mGameActivity.getActivity();
		this.game_info = game_info;
		// Overwrites debug_mode on the caller's GameInfo object, whatever value it arrived with.
		this.game_info.debug_mode = 1;
		
		try{
			Init();
			ePlatform platform = getPlatform();

			// "1" for QQ, "2" for WX, and empty when there is no stored login record.
			String channelPlatform="";
			if(platform == ePlatform.QQ){
				channelPlatform="1";
			}else if (platform == ePlatform.WX) {
				channelPlatform="2";
			}

			init_info = new PlatformAndGameInfo.InitInfo();
			init_info.init_result = 0;
			// Example message with QQ installed, WX missing and a stored QQ login: "success
			// QQ:1,WX:0,platform:1".
			String platformInstalled="QQ:"+(YSDKApi.isPlatformInstalled(ePlatform.QQ)?"1":"0")+",WX:"+(YSDKApi.isPlatformInstalled(ePlatform.WX)?"1":"0");
			platformInstalled = platformInstalled+",platform:"+channelPlatform;
			init_info.init_message = "success "+platformInstalled;
			// mCallback3 receives the init result only when mCallback1 is absent; with neither
			// set, the result is only logged.
			if(mCallback1 != null){
				PLog.d(TAG, "------------------------------------mCallback1");
				mCallback1.notifyInitPlatformSDKComplete(init_info);
			}else if(mCallback1 == null && mCallback3 != null){
				PLog.d(TAG, "------------------------------------mCallback3");
				mCallback3.notifyInitResult(init_info);
			}else{
				PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
			}
		}catch(Exception e){
			init_info = new PlatformAndGameInfo.InitInfo();
			init_info.init_result = 1;
			init_info.init_message = "failed";
			if(mCallback1 != null){
				PLog.d(TAG, "------------------------------------mCallback1");
				mCallback1.notifyInitPlatformSDKComplete(init_info);
			}else if(mCallback1 == null && mCallback3 != null){
				PLog.d(TAG, "------------------------------------mCallback3");
				mCallback3.notifyInitResult(init_info);
			}else{
				PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
			}
		}
		
	}

	@Override
	public void callCheckVersionUpate() {
	}

	@Override
	public void callShowbar() {
	}

	@Override
	public void callHidebar() {
	}

	@Override
	public void uploadUserData(String data) {
	}

	@Override
	public void callLogin() {
		PLog.d(TAG, "callLogin");
		// A dropped tap returns without any callback, so the game gets no login result for it.
		if(stopAction()) {
			return;
		}

		// Login continues asynchronously in onPermissionResult with request code 1, because this
		// object is passed as the permission callback.
		mGameActivity.RequestPermissions(this,1);
	}

	@Override
	public void ChangeAccount() {

	}

	@Override
	public void Exit() {

	}

	@Override
	public void callLogout() {
		PLog.d(TAG, "callLogout");
		// Result is 0 when YSDKApi.logout returns and 1 when it throws; the message is always
		// empty.
		logout_info = new PlatformAndGameInfo.LogoutInfo();
		logout_info.logout_message = "";
		try{
			YSDKApi.logout();
			logout_info.logout_result = 0;
			mCallback3.notifyLogoutResult(logout_info);
		}catch(Exception e){
			logout_info.logout_result = 1;
			mCallback3.notifyLogoutResult(logout_info);
		}
	}

	@Override
	public boolean isLogin() {
		// True only when the stored login record has flag 0 and maps to a platform other than
		// None.
		ePlatform platform = getPlatform();
		return platform != ePlatform.None;
	}

	@Override
	public int callPayRecharge(String jsonstr) {
		// A dropped request returns the same 0 as an accepted one and sends no pay callback.
		if(stopAction()) {
			return 0;
		}
		String order_id  ;
		String product_id ;
		String product_name ;
		String price;
		String orignal_price;
		String count;
		String role_id;
		String role_level;
		String point_id ;
		try{
			// All nine keys are required; getString throws on a missing key, and the catch below
			// reports result 1.
			JSONObject jsonObject = new  JSONObject(jsonstr);
			order_id  = jsonObject.getString("order_id");
			product_id = jsonObject.getString("product_id");
			product_name = jsonObject.getString("product_name");
			price = jsonObject.getString("price");
			orignal_price = jsonObject.getString("orignal_price");
			count = jsonObject.getString("count");
			role_level = jsonObject.getString("role_level");
			role_id =  jsonObject.getString("role_id");
			point_id = jsonObject.getString("point_id");

			orignalPayInfo = new  PlatformAndGameInfo.PayInfo();
			orignalPayInfo.order_serial=order_id;
			orignalPayInfo.product_id=product_id;
			orignalPayInfo.product_name=product_name;
			orignalPayInfo.price=price;
			orignalPayInfo.orignal_price=orignal_price;
			orignalPayInfo.count=count;
			orignalPayInfo.role_id=role_id;
			orignalPayInfo.role_level=role_level;
			orignalPayInfo.point_id=point_id;
			// The amount comes from JniUtils.GetPrice applied to the price string; the outcome
			// arrives later in OnPayNotify because this object is passed as the pay listener.
			YSDKApi.recharge("1", JniUtils.GetPrice(TencentLoginAndPay.class.getSimpleName(),price), false, null, order_id,this);

		}catch(Exception e){
			// A failed request reports a PayInfo of its own, so an earlier order's record is
			// neither reported nor changed.
			PlatformAndGameInfo.PayInfo failedPayInfo = new PlatformAndGameInfo.PayInfo();
			failedPayInfo.result = 1;
			failedPayInfo.description = "payment failed ";
			mCallback3.notifyPayRechargeResult(failedPayInfo);
		}
		
		
		
		// Always 0; the real outcome is delivered only through notifyPayRechargeResult.
		return 0;
	}

	@Override
	public int callLogin(String jsonstr) {
		PLog.d(TAG, "------------------------------------loginInfo "+jsonstr);

		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			String login_type = jsonObject.getString("loginType");
			String user_action = jsonObject.getString("userAction");
			if (login_type.equalsIgnoreCase("QQ")) {
				currentPlatform = ePlatform.QQ;
			} else if (login_type.equalsIgnoreCase("WX")) {
				currentPlatform = ePlatform.WX;
			} else {
				ePlatform platform = getPlatform();
				PLog.e(TAG,"auto login"+platform);
				// Returns without any callback to the game.
				if(platform == ePlatform.None) {
					PLog.e(TAG,"select a platform to login");
					return 0;
				}
			}


			// A userAction of exactly "1" clears the SDK login state before login starts again.
			if (user_action.equals("1")) {
				// 清除登录态
				YSDKApi.logout();
			}

			// The no-argument overload applies the throttle and requests permissions before any
			// SDK login happens.
			this.callLogin();
		}
		catch (Exception e){
			// Malformed JSON or missing keys are only printed; the game receives 0 and no
			// callback.
			e.printStackTrace();
		}
		return 0;
	}

	public void stopWaiting(){
		
	}
	
	public void startWaiting(){
		
	}
	/**
	 * Only destruction of the activity stored by init unregisters the receiver; other activities
	 * are ignored.
	 */
	public void onGameDestroy(Activity act) {
		if (act != this.game_ctx)
			return;
		
		if (this.lbm != null)
		{
			this.lbm.unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Does nothing after one successful run. On failure _inited stays false, so the next init
	 * retries, though lbm may already have been assigned.
	 */
	private void Init() {
		if (_inited)
			return;

		try {
			YSDKApi.setUserListener(this);
			YSDKApi.setBuglyListener(this);

			lbm = LocalBroadcastManager.getInstance(game_ctx.getApplicationContext());
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The receiver only logs the "Result" extra of each matching broadcast.
					String result = intent.getExtras().getString("Result");
					PLog.d(TAG, result);
				}
			};
			lbm.registerReceiver(mReceiver, new IntentFilter(LOCAL_ACTION));
			_inited = true;
		} catch (Exception e) {
			_inited = false;
			PLog.d(TAG, "init error");
			e.printStackTrace();
		}

	}
	
	/**
	 * Reads the SDK's stored login record instead of waiting for a callback; a flag of 0 maps
	 * record.platform to an ePlatform, and anything else gives None.
	 */
	public ePlatform getPlatform() {
		ePlatform platform = ePlatform.None;
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		if (ret.flag == 0) {
			platform = ePlatform.getEnum(ret.platform);
		}
		return platform;
	}

	/**
	 * Builds LoginInfo from the stored login record, not from the OnLoginNotify argument, and
	 * succeeds only when record.ret is 0; otherwise it logs out through the one-argument overload.
	 */
	public void letUserLogin(){
		PLog.d(TAG, "letUserLogin");
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		PLog.d(TAG, "flag: " + ret.flag);
		PLog.d(TAG, "platform: " + ret.platform);
		if (0 == ret.ret) {

			String channelPlatform;
			if(ret.platform == 1){
				channelPlatform="QQ";
			}
			else if(ret.platform == 2){
				channelPlatform="WX";
			}
			else {
				channelPlatform="";
			}

			login_info = new PlatformAndGameInfo.LoginInfo();
			login_info.login_result = 0;
			login_info.login_client_from = ret.platform;

			login_info.account_uid_str = ret.open_id;
			login_info.authCode = ret.getAccessToken();
			login_info.login_session = ret.getAccessToken();
			// Key and value pairs joined by " #", in the order key, value, key, value, for example
			// "pf #<pf> #pf_key #<pf_key> #openkey #<token> ..."; the access token also fills
			// authCode and login_session.
			String pfkey ="pf #"+ret.pf+" #pf_key #"+ret.pf_key+" #openkey #"+ret.getAccessToken()+" #openid #"+ret.open_id+" #timestamp #"+ret.create_timestamp+" #pay_Token #"+ret.getPayToken()+" #refresh_Token #"+ret.getRefreshToken()+" #reg_channel #"+ret.getRegChannel()+" #login_type #"+ret.getLoginType()+" #platform #"+ret.platform+" #channel #"+YSDKApi.getChannelId()+" #regChannel #"+ret.getRegChannel()+" #user_type #"+ret.getUserType();
			login_info.addExtInfo("extInfo",pfkey);

			PLog.d(TAG, "----------------> after :"+ login_info.account_uid_str);

			login_info.account_nick_name = ret.nick_name;
			login_info.account_type = 2;
			login_info.login_message = "success";
			mCallback3.notifyLoginResut(login_info);
		} else {
			PLog.d(TAG, "UserLogin error!!!");
			letUserLogout("");
		}
	}

	/**
	 * Passes the SDK flag on as logout_code and calls YSDKApi.logout; the result is 0 when that
	 * returns and 1 when it throws.
	 */
	public void letUserLogout(String strLogout, int code) {
		PLog.d(TAG, "letUserLogout");
		
		logout_info = new PlatformAndGameInfo.LogoutInfo();
		logout_info.logout_code = code;
		logout_info.logout_message = strLogout;
		try{
			YSDKApi.logout();

			logout_info.logout_result = 0;
			mCallback3.notifyLogoutResult(logout_info);
			
		}catch(Exception e){
			logout_info.logout_result = 1;
			mCallback3.notifyLogoutResult(logout_info);
		}
	}

	/**
	 * Creates LogoutInfo only after the SDK call; on failure the message becomes the exception
	 * text instead of strLogout.
	 */
	public void letUserLogout(String strLogout) {
		PLog.d(TAG, "letUserLogout");
		try{
			YSDKApi.logout();

			logout_info = new PlatformAndGameInfo.LogoutInfo();
			logout_info.logout_result = 0;
			logout_info.logout_message = strLogout;
			mCallback3.notifyLogoutResult(logout_info);
		}catch(Exception e){
			logout_info = new PlatformAndGameInfo.LogoutInfo();
			logout_info.logout_result = 1;
			logout_info.logout_message = e.getMessage();
			mCallback3.notifyLogoutResult(logout_info);
		}
	}
	
	/**
	 * Any exception here, including one from a null mCallback3, is swallowed without notifying the
	 * game.
	 */
	public void letUserLogout(String strLogout, boolean needlogin) {
		PLog.d(TAG, "letUserLogout");
		try{
			// 只通知游戏，不调用SDK注销；needlogin 时结果为 2
			logout_info = new PlatformAndGameInfo.LogoutInfo();
			logout_info.logout_message = strLogout;
			if(needlogin){
				logout_info.logout_result = 2;
			}else{
				logout_info.logout_result = 0;
			}
			mCallback3.notifyLogoutResult(logout_info);
		}catch(Exception e){}
	}

	/**
	 * msg is only logged; the game receives strLogout alone, and on failure the exception text
	 * instead.
	 */
	public void letUserLogout(String strLogout, String msg) {
		PLog.d(TAG, "letUserLogout");
		try{
			YSDKApi.logout();

			logout_info = new PlatformAndGameInfo.LogoutInfo();
			logout_info.logout_result = 0;
			logout_info.logout_message = strLogout;
			PLog.d(TAG, "----------------> info :" + msg);

			mCallback3.notifyLogoutResult(logout_info);
		}catch(Exception e){
			logout_info = new PlatformAndGameInfo.LogoutInfo();
			logout_info.logout_result = 1;
			logout_info.logout_message = e.getMessage();
			mCallback3.notifyLogoutResult(logout_info);
		}
	}
	// UserListener接口定义的回调
	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		PLog.d(TAG, "OnLoginNotify");

		PLog.d(TAG, "ret.flag"+ret.flag);
		PLog.d(TAG, ret.toString());
		stopWaiting();
		// Flag 0 leads to letUserLogin. Each listed failure flag logs out with its message and the
		// flag as the code. Any other flag only notifies the game with result 2 and does not call
		// SDK logout.
		switch(ret.flag) {
		case 0:
			letUserLogin();
			break;
			
		case 1001:
			letUserLogout("用户取消授权，请重试",ret.flag);
			break;
		case 1002:
			letUserLogout("QQ登录失败，请重试",ret.flag);
			break;
		case 1003:
			letUserLogout("QQ登录异常，请重试",ret.flag);
			break;
		case 1004:
			letUserLogout("手机未安装手Q，请安装后重试",ret.flag);
			break;
		case 1005:
			letUserLogout("手机手Q版本太低，请升级后重试",ret.flag);
			break;
            
		case 2000:
			letUserLogout("手机未安装微信，请安装后重试",ret.flag);
			break;
		case 2001:
			letUserLogout("手机微信版本太低，请升级后重试",ret.flag);
			break;
		case 2002:
			letUserLogout("用户取消授权，请重试",ret.flag);
			break;
		case 2003:
			letUserLogout("用户拒绝了授权，请重试",ret.flag);
			break;
		case 2004:
			letUserLogout("微信登录失败，请重试",ret.flag);
			break;
            
		case 3100:
			letUserLogout("您尚未登录或者之前的登录已过期，请重试",ret.flag);
			break;
		case 3101:
			letUserLogout("您的账号没有进行实名认证，请实名认证后重试",ret.flag);
			break;
            
		default:
			letUserLogout("",true);
			break;
		
		}
	}

	@Override
	public void OnRelationNotify(UserRelationRet ret) {
		PLog.d(TAG, "OnRelationNotify");
		String relationRet = "";
		relationRet += "flag:" + ret.flag + "\n";
		relationRet += "msg:" + ret.msg + "\n";
		relationRet += "platform:" + ret.platform + "\n";
		if (ret.persons != null && ret.persons.size() > 0) {
			PersonInfo info = ret.persons.firstElement();
			String nickName = "nick_name: " + info.nickName + "\n";
			String openId = "open_id: " + info.openId + "\n";
			String userId = "userId: " + info.userId + "\n";
			String gender = "gender: " + info.gender + "\n";
			String picSmall = "picture_small: " + info.pictureSmall + "\n";
			String picMiddle = "picture_middle: " + info.pictureMiddle + "\n";
			String picLarge = "picture_large: " + info.pictureLarge + "\n";
			String provice = "provice: " + info.province + "\n";
			String city = "city: " + info.city + "\n";
			String country = "country: " + info.country + "\n";
			relationRet += "UserInfoResponse json: " + "\n" +
					nickName + openId + userId +
					gender + picSmall + picMiddle +
					picLarge + provice +
					city + country;
		} else {
			relationRet += "relationRet.persons is bad";
		}
		PLog.d(TAG, "OnRelationNotify"+relationRet);
	}

	@Override
	public void OnWakeupNotify(WakeupRet ret) {

		PLog.d(TAG, "OnWakeupNotify");
		PLog.d(TAG, "flag:" + ret.flag);
		PLog.d(TAG, "msg:" + ret.msg);
		PLog.d(TAG, "platform:" + ret.platform);
		// 3302 does nothing. 3303 and 3301 notify the game with result 2 and leave the SDK session
		// in place. Any other flag, including 0, logs out of the SDK with an empty message.
		if (3302 == ret.flag) {// 忽略此次唤醒
		} else if (3303 == ret.flag) { // 异账号
			PLog.d(TAG, "diff account");
			letUserLogout("重新登录",true);
		} else if (3301 == ret.flag) {// 需要游戏进行登录
			PLog.d(TAG, "need login");
			letUserLogout("重新登录",true);
		} else {
			PLog.d(TAG, "logout");
			letUserLogout("");
		}
	}

	/**
	 * Needs game_ctx, so init must have run. The positive button keeps the local account with
	 * switchUser(false), the neutral button takes the woken account with switchUser(true), and a
	 * false return from switchUser logs the user out.
	 */
	public void showDiffLogin()
	{
		PLog.d(TAG, "showDiffLogin");
		game_ctx.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(game_ctx);
				builder.setTitle("异账号提示");
				builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
				builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showToastTips("选择使用本地账号");
						if (!YSDKApi.switchUser(false)) {
							// 切换失败则注销当前的用户
							YSDKApi.logout();
						}
					}
				});
				builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showToastTips("选择使用拉起账号");
						if (!YSDKApi.switchUser(true)) {
							// 切换失败则注销当前的用户
							YSDKApi.logout();
						}
					}
				});
				builder.show();
			}
		});
	}

	public void showToastTips(final String tips){
		// Called from the dialog buttons, so it already runs on the UI thread.
		Toast.makeText(game_ctx, tips, Toast.LENGTH_LONG).show();
	}

	@Override
	public String OnCrashExtMessageNotify() {
		PLog.d(TAG, "OnCrashExtMessageNotify");
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		return "new Upload extra crashing message for bugly" +
                " on " + formatter.format(date);
	}

	@Override
	public byte[] OnCrashExtDataNotify() {
		// No binary data is attached to crash reports.
		return null;
	}

	@Override
	public void OnPayNotify(PayRet ret) {
		PLog.d(TAG, "OnPayNotify"+ret.toString());
		// The order serial is blanked and restored only for a successful payment, so cancelled,
		// unknown or failed results reach the game with an empty order_serial.
		String order_serial = orignalPayInfo.order_serial;
		orignalPayInfo.order_serial = "";
		try {
			if (ret.ret == 0)
			{
				// Maps payState to result codes: 0 gives 0, -1 gives 3, 1 gives 2 and 2 gives 1;
				// any other payState sends no callback. Example: payState 1 reports result 2 with
				// the description "用户取消支付：" followed by ret.
				switch (ret.payState)
				{
					case 0:
						orignalPayInfo.result = 0;
						orignalPayInfo.description = ret.toString();
						orignalPayInfo.order_serial=order_serial;
						mCallback3.notifyPayRechargeResult(orignalPayInfo);
						break;
					case -1:
						orignalPayInfo.result = 3;
						orignalPayInfo.description = "用户支付结果未知，建议查询余额："+ret.toString();
						mCallback3.notifyPayRechargeResult(orignalPayInfo);
						break;
					case 1:
						orignalPayInfo.result = 2;
						orignalPayInfo.description = "用户取消支付："+ret.toString();
						mCallback3.notifyPayRechargeResult(orignalPayInfo);
						break;
					case 2:
						orignalPayInfo.result = 1;
						orignalPayInfo.description = "支付异常"+ret.toString();
						mCallback3.notifyPayRechargeResult(orignalPayInfo);
						break;
				}

			}
			else
			{
				// A flag of 3100 logs the user out and sends no pay result. 4001 reports 2, while
				// 4002 and every other flag report 1.
				switch (ret.flag) {

					case 3100: {
						letUserLogout("登录态过期，请重新登录", ret.toString());
						break;
					}

					case 4001://用户取消支付
						orignalPayInfo.result = 2;
						orignalPayInfo.description = "用户取消支付："+ret.toString();
						mCallback3.notifyPayRechargeResult(orignalPayInfo);
						break;
                           
					case 4002: //支付失败，参数错误
						orignalPayInfo.result = 1;
						orignalPayInfo.description = "支付失败，参数错误"+ret.toString();
						mCallback3.notifyPayRechargeResult(orignalPayInfo);
						break;
                           
					default: //其他情况归结为支付异常
						orignalPayInfo.result = 1;
						orignalPayInfo.description = "支付异常"+ret.toString();
						mCallback3.notifyPayRechargeResult(orignalPayInfo);
						break;
				}
			}
		} catch (Exception e) {
			// Any exception while mapping is still reported to the game as result 1.
			orignalPayInfo.result = 1;
			orignalPayInfo.description = "支付异常";
			mCallback3.notifyPayRechargeResult(orignalPayInfo);
		}
	}

	@Override
	public void expandInterface(String param) {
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
	public void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback mCallback4) {

	}

	@Override
	public int isSupportInSDKGameUpdate() {
		// 0 is returned to the game for every call.
		return 0;
	}

	@Override
	public void onPermissionResult(int requestCode) {
		if(requestCode==1) {
			ePlatform platform = getPlatform();
			// A stored login is reused through letUserLogin, without a new SDK login or platform
			// choice.
			if (platform != ePlatform.None) {
				letUserLogin();
				return;
			}

			PLog.e(TAG, "------------------------------------has login platform " + platform);
			PLog.e(TAG, "------------------------------------select platform " + currentPlatform);
			if (currentPlatform == null && platform != ePlatform.None) {
				currentPlatform = platform;
				PLog.e(TAG, "------------------------------------auto login to  " + currentPlatform);
			}

			PLog.e(TAG, "------------------------------------will login platform " + currentPlatform);
			// When currentPlatform is neither QQ nor WX, for example when no callLogin(json) has
			// chosen one, no login starts and the game gets no callback.
			if (currentPlatform == ePlatform.QQ) {
				YSDKApi.login(ePlatform.QQ);
			} else if (currentPlatform == ePlatform.WX) {
				YSDKApi.login(ePlatform.WX);
			}
		}
	}
}
