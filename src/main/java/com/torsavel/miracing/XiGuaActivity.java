/*
 * Adapts the game's base activity to the XGSDK channel SDK. Before the base onCreate runs, it
 * reads manifest meta-data to build the channel GameConfig. It then registers SDK user callbacks
 * that turn SDK events into LoginInfo and LogoutInfo notifications for the game. It shows a timed
 * splash overlay on mUnityPlayer and removes it only after the game asks and the timer has run
 * out, with both signals passing through one Handler and two shared flags. Exit goes through the
 * SDK, and every lifecycle event is forwarded to XGSDK after the base class handles it.
 */
package com.torsavel.miracing;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.base.StatChannel;
import com.zaltanex.base.Util;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.umeng.analytics.MobclickAgent;
import com.xgsdk.client.api.XGSDK;
import com.xgsdk.client.api.callback.ExitCallBack;
import com.xgsdk.client.api.callback.UserCallBack;
import com.xiaomi.migamechannel.MiGameChannel;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 西瓜渠道Activity
 */
public class XiGuaActivity extends GameActivity {

	private static final String TAG = "CatDog" + XiGuaActivity.class.getSimpleName(); 
	
	/**
	 * Only logs; all channel configuration waits for onCreate.
	 */
	public XiGuaActivity() {
		PLog.d(TAG, "-----------------> XiGuaActivity");
	}
	
	/**
	 * 设置西瓜渠道的游戏配置
	 */
	private void SetXiguaChannel() 
	{
		// Maps the CUSTOM_PPCHANNEL meta-data string to a MiGameChannel and a StatChannel name.
		// Matching is exact and case-sensitive: for example, "EWan" gives YiWan and YIWAN, while
		// "ewan", an empty value or an unknown value keeps the AiPu and TORSAVEL defaults set
		// above.
		PLog.d(TAG, "-----------------> SetXiguaChannel");
    	MiGameChannel miChannel = MiGameChannel.AiPu;
    	String statChannel = StatChannel.TORSAVEL.toString();
    	// Resets the timer flag, so XiGuaHideSplash waits for the splash animation started after
    	// this point.
    	isAnimationFinish = false;
    	try {
    	    // GET_META_DATA is what makes appInfo.metaData hold the manifest meta-data entries
    	    // read next.
    	    ApplicationInfo appInfo = this.getPackageManager()
    	            .getApplicationInfo(getPackageName(),
    	                    PackageManager.GET_META_DATA);
    	    String miChannelString = appInfo.metaData.getString("CUSTOM_PPCHANNEL");
    	    //为空时使用默认渠道
    	    if(!Util.stringIsNullOrEmpty(miChannelString)) {
	    	    PLog.d(TAG, "CUSTOM_PPCHANNEL 字段值为:" + miChannelString);
	    	    if(miChannelString.equals("PPS")) {
	    	    	miChannel = MiGameChannel.IQiYi;
	    	    	statChannel = StatChannel.IQIYI.toString();
	    	    }
	    	    else if(miChannelString.equals("EWan")) {
	    	    	miChannel = MiGameChannel.YiWan;
	    	    	statChannel = StatChannel.YIWAN.toString();
	    	    }
	    	    else if(miChannelString.equals("TT")) {
	    	    	miChannel = MiGameChannel.TT;
	    	    	statChannel = StatChannel.TT.toString();
	    	    }
	    	    //DangLe
	    	    else if(miChannelString.equals("DangLe")) {
	    	    	miChannel = MiGameChannel.DangLe;
	    	    	statChannel = StatChannel.DANGLE.toString();
	    	    }
	    	    //SoGou
	    	    else if(miChannelString.equals("SoGou")) {
	    	    	miChannel = MiGameChannel.SoGou;
	    	    	statChannel = StatChannel.SOGOU.toString();
	    	    }
	    	    //Samsung2
	    	    else if(miChannelString.equals("Samsung2")) {
	    	    	miChannel = MiGameChannel.Samsung2;
	    	    	statChannel = StatChannel.SAMSUNG.toString();
	    	    }
	    	    //HTC
	    	    else if(miChannelString.equals("HTC")) {
	    	    	miChannel = MiGameChannel.HTC;
	    	    	statChannel = StatChannel.HTC.toString();
	    	    }
	    	    //MuZhiWan
	    	    else if(miChannelString.equals("MuZhiWan")) {
	    	    	miChannel = MiGameChannel.MZW;
	    	    	statChannel = StatChannel.MUZHIWAN.toString();
	    	    }
	    	  //AnZhi
	    	    else if(miChannelString.equals("AnZhi")) {
	    	    	miChannel = MiGameChannel.AnZhi;
	    	    	statChannel = StatChannel.ANZHI.toString();
	    	    }
	    	  //K57
	    	    else if(miChannelString.equals("57k")) {
	    	    	miChannel = MiGameChannel.K57;
	    	    	statChannel = StatChannel.K57.toString();
	    	    }
	    	  //Bili
	    	    else if(miChannelString.equals("Bili")) {
	    	    	miChannel = MiGameChannel.Bili;
	    	    	statChannel = StatChannel.BILIBILI.toString();
	    	    }
	    	    //KaoPu
	    	    else if(miChannelString.equals("KaoPu")) {
	    	    	miChannel = MiGameChannel.KaoPu;
	    	    	statChannel = StatChannel.KAOPU.toString();
	    	    }
	    	  //JinRiTouTiao
	    	    else if(miChannelString.equals("JRTT")) {
	    	    	miChannel = MiGameChannel.JinRiTouTiao;
	    	    	statChannel = StatChannel.JINRITOUTIAO.toString();
	    	    }
	    	  //YouLiang
	    	    else if(miChannelString.equals("YouLiang")) {
	    	    	miChannel = MiGameChannel.YouLiang;
	    	    	statChannel = StatChannel.YOULIANG.toString();
	    	    }
	    	  //DouYu
	    	    else if(miChannelString.equals("DouYu")) {
	    	    	miChannel = MiGameChannel.DouYu;
	    	    	statChannel = StatChannel.DOUYU.toString();
	    	    }
    	    }
	    } catch (PackageManager.NameNotFoundException e) {
	    	// The defaults chosen before the try stay in effect.
	    	PLog.d(TAG, "没有发现     CUSTOM_PPCHANNEL 字段");
	    }
    	// Also reached when the key is present but matched no branch, not only when it is missing.
    	if(miChannel == MiGameChannel.AiPu) {
    		PLog.e(TAG, "miChannel is default !!!");
    	}
    	PLog.d(TAG, "当前miChannel :" + miChannel.toString());
    	//16: 西瓜平台类型
    	mGameCfg = new GameConfig(this, 16, miChannel, statChannel);
    	// Replaces requestPermissions with a list holding only the overlay-window permission.
    	requestPermissions = new String[] { Manifest.permission.SYSTEM_ALERT_WINDOW };
	}
	
	/**
	 * SetXiguaChannel runs before super.onCreate, so mGameCfg and requestPermissions are already
	 * set when the base onCreate runs. XGSDK.onCreate is called before the user callback is
	 * registered.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//设置游戏配置
		SetXiguaChannel();
		
		super.onCreate(savedInstanceState);
		PLog.d(TAG, "-----------------> XiGuaActivity onCreate...");
		
		//初始化SDK
		XGSDK.getInstance().onCreate(this);
		
		//设置用户回调
		XGSDK.getInstance().setUserCallBack(new UserCallBack() 
		{
			/**
			 * 初始化成功回调
			 */
			@Override
			public void onInitSuccess(int code, String msg, String ChannelCode) 
			{
				PLog.d(TAG, "XiGuaSDK---> onInitSuccess, code:" + code + ", msg:" + msg + ", channelCode:" + ChannelCode);
				// isSDKInited is shared with the base class, and it is set false again on init
				// failure.
				isSDKInited  = true;
				
				// Only for the "tt" channel id is the splash delayed until init succeeds; onCreate
				// shows it immediately for every other id, so each channel requests it once.
				String channel = XGSDK.getInstance().getChannelId();
				PLog.d(TAG, "XiGuaSDK---> 西瓜渠道:" + channel);
				if(channel.equals("tt")) {
					ShowSplash();
				}
			}

			/**
			 * 初始化失败回调
			 */
			@Override
			public void onInitFail(int code, String msg, String ChannelCode) 
			{
				PLog.d(TAG, "XiGuaSDK---> onInitFail, code:" + code + ", msg:" + msg + ", channelCode:" + ChannelCode);
				isSDKInited  = false;
			}

			/**
			 * 切换账号回调
			 */
			@Override
			public void onLogoutFinish(int code, String msg) 
			{
				PLog.d(TAG, "XiGuaSDK---> onLogoutFinish, code:" + code + ", msg:" + msg);
				
				//TT 或 斗鱼 渠道取消还未发送的延迟登录回调
				if(mGameCfg.statChannel.equals(StatChannel.TT.toString()) || mGameCfg.statChannel.equals(StatChannel.DOUYU.toString())) {
					PLog.d(TAG, "TT 或 斗鱼  渠道退出账号。。。");
					// Read once: the timer's own thread clears the field when it reports.
					Timer pending = timer;
					if(pending != null) {
						pending.cancel();
						timer = null;
					}
				}
				
				PlatformAndGameInfo.LogoutInfo logoutInfo = new PlatformAndGameInfo.LogoutInfo();
				// Within these callbacks, 0 reports success.
				logoutInfo.logout_result = 0;
				logoutInfo.logout_message = "success";
				notifyLogoutResult(logoutInfo);
			}

			/*************************************以下登录相关的回调****************************************/
			/**
			 * 登录成功回调
			 */
			@Override
			public void onLoginSuccess(int code, String authInfo) 
			{
				PLog.d(TAG, "XiGuaSDK---> onLoginSuccess, code:" + code + ", authInfo:" + authInfo);
				
				// Final so the TimerTask below can capture it. The SDK authInfo is passed as both
				// the session and the auth code.
				final PlatformAndGameInfo.LoginInfo login_info = new PlatformAndGameInfo.LoginInfo();
				login_info.login_result = 0;
				login_info.login_session = authInfo;
				login_info.authCode = authInfo;
				login_info.account_type = 2;
				login_info.login_message = "success";
				
				//如果是TT 或者 斗鱼 需要延迟2.5秒回调登录
				if(mGameCfg.statChannel.equals(StatChannel.TT.toString()) || mGameCfg.statChannel.equals(StatChannel.DOUYU.toString())) {
					PLog.d(TAG, "TT 或者 斗鱼  渠道登录成功,延迟3秒发送登录成功，这个是为了切换账号的操作");
					// A login still pending is replaced, so a logout can cancel the one left.
					Timer pending = timer;
					if(pending != null) {
						pending.cancel();
					}
					timer = new Timer();
					timer.schedule(new TimerTask()
					{
						@Override
						public void run() 
						{
							notifyLoginResut(login_info);
							// Clears the shared field once delivered, so a later logout has
							// nothing to cancel.
							timer = null;
						}
									
					}, 2500);
				}
				else 
				{
					PLog.d(TAG, "悬浮窗权限已经开启了,走正常的登陆权限");
					notifyLoginResut(login_info);
				}
			}
			
			/**
			 * 登录取消回调
			 */
			@Override
			public void onLoginCancel(int code, String msg) 
			{
				PLog.d(TAG, "XiGuaSDK---> onLoginCancel, code:" + code + ", msg:" + msg);
				
				PlatformAndGameInfo.LoginInfo loginInfo = new PlatformAndGameInfo.LoginInfo();
				// 2 marks cancel, as opposed to 1 for failure and 0 for success.
				loginInfo.login_result = 2;
				loginInfo.login_message = "cancel";
				notifyLoginResut(loginInfo);
			}
			/**
			 * 登录失败回调
			 */
			@Override
			public void onLoginFail(int code, String msg, String ChannelCode) {
				PLog.d(TAG, "XiGuaSDK---> onLoginFail, code:" + code + ", msg:" + msg + ", channelCode:" + ChannelCode);
				
				PlatformAndGameInfo.LoginInfo loginInfo = new PlatformAndGameInfo.LoginInfo();
				loginInfo.login_result = 1;
				loginInfo.login_message = "failed";
				notifyLoginResut(loginInfo);
			}
		});
		
		// This is the inverse of the test in onInitSuccess, so exactly one of the two places shows
		// the splash.
		String channel = XGSDK.getInstance().getChannelId();
		PLog.d(TAG, "XiGuaSDK---> 西瓜渠道:" + channel);
		if(!channel.equals("tt"))  {
			ShowSplash();
		}
		
		//屏幕自动旋转监听
		myOrientionListener = new MyOrientionListener(this);
		
		//系统是否开启了屏幕自动旋转
		boolean isAutoScreenRoate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;          
		if(isAutoScreenRoate) {
			PLog.d(TAG, "开启屏幕自动旋转监听");
			myOrientionListener.enable();  
		}
		else
			PLog.d(TAG, "屏幕没有开启自动旋转监听");
	}
	/****************显示和隐藏启动页相关变量*************************/
	private final static int SHOWSPLASH = 1111;
	private final static int HIDESPLASH = 1112;
	private final static int SPLASHANIMATIONFINISH = 1113;
	//android 闪屏动画播放完成标志
	private boolean isAnimationFinish = false;
	
    /*
     *  显示和隐藏启动页代码
     */
	private Handler _SplashHandler = new Handler() {
		// A Handler built without a Looper binds to the thread constructing the activity, which is
		// the main thread. ShowSplash, HideSplash and AnimationFinished can therefore be called
		// from any thread while the view work runs there.
		@Override
		public void handleMessage(Message msg) {
			PLog.d(TAG, "msg:" + msg.toString());
			if (msg.what == HIDESPLASH) {
				UnityHideSplash();
			} else if (msg.what == SHOWSPLASH) {
				XiGuaShowSplash();
			} else if(msg.what == SPLASHANIMATIONFINISH){
				XiGuaAnimationFinished();
			}
		}
	};
	
	/**
	 * Only posts SHOWSPLASH; the view is built later in XiGuaShowSplash on the handler's thread.
	 */
	public void ShowSplash() {
		PLog.d(TAG, "显示启动页面...");
		Message message = new Message();
	    message.what = SHOWSPLASH;
		_SplashHandler.sendMessage(message);
	}
		
	/**
	 * Called by the game. It posts HIDESPLASH, which leads to UnityHideSplash setting
	 * isHideSplash.
	 */
	@Override
	public void HideSplash() {
		PLog.d(TAG, "隐藏启动页面...");
		Message message = new Message();
	    message.what = HIDESPLASH;
		_SplashHandler.sendMessage(message);
	}
	
	//闪屏播放完成标志
	public void AnimationFinished(){
		// Posted from the animation listener, so the flag change happens on the handler's thread.
		PLog.d(TAG, "启动页面播放完成...");
		Message message = new Message();
	    message.what = SPLASHANIMATIONFINISH;
		_SplashHandler.sendMessage(message);
	}
	
	/**
	 * Looks up the layout by name at run time, using one layout for "samsung2", one for "htc" and
	 * a default for the rest. It makes the view opaque black, starts the animation and adds the
	 * view over mUnityPlayer, keeping it in the shared view field for XiGuaHideSplash.
	 */
	private void XiGuaShowSplash() {
		String channel = XGSDK.getInstance().getChannelId();
		PLog.d(TAG, "XiGuaSDK---> 西瓜渠道:" + channel);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		if(channel.equals("samsung2")) {
			int splashId = getResources().getIdentifier("splash_samsung", "layout", getPackageName());
			view = inflater.inflate(splashId, null);
			view.setBackgroundColor(Color.BLACK);
			view.setAlpha(1);
		}
		else if(channel.equals("htc")) {
			int splashId = getResources().getIdentifier("splash_htc", "layout", getPackageName());
			view = inflater.inflate(splashId, null);
			view.setBackgroundColor(Color.BLACK);
			view.setAlpha(1);
		}
		else {
			int splashId = getResources().getIdentifier("splash_default", "layout", getPackageName());
			view = inflater.inflate(splashId, null);
			view.setBackgroundColor(Color.BLACK);
			view.setAlpha(1);
		}
		
		// Alpha goes from 1 to 1, so nothing visibly changes; the animation only serves as a timer
		// whose end fires AnimationFinished, after 2000 ms for "tt" and 3000 ms otherwise.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1,1);
        alphaAnimation.setDuration(channel.equals("tt") ? 2000 : 3000);
        
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {     
            @Override     
            public void onAnimationStart(Animation animation) {}
            @Override     
            public void onAnimationRepeat(Animation animation) {}
            @Override     
            public void onAnimationEnd(Animation animation) {
            	PLog.d(TAG, "闪屏动画播放完成。。。");
            	AnimationFinished();
            }
        });    
        view.startAnimation(alphaAnimation); 
        PLog.d(TAG, "&&&&&&&&&&&&&&&&&&&&启动页面淡入动画。。。。");
		mUnityPlayer.addView(view);
		PLog.d(TAG, "----------> gameActivity 设置启动页完成...");
	}
	
	/**
	 * This is the Android-side half of the two conditions checked in XiGuaHideSplash.
	 */
	private void XiGuaAnimationFinished(){
		isAnimationFinish = true;
		XiGuaHideSplash();
	}
	
	
	/**
	 * This is the game-side half of the two conditions checked in XiGuaHideSplash.
	 */
	public void UnityHideSplash() {
		isHideSplash = true;
		XiGuaHideSplash();
	}
	
	/**
	 * The overlay is removed only once isHideSplash and isAnimationFinish are both true, so
	 * whichever arrives second does the removal. For example, if the game hides at 1 s and the
	 * animation ends at 3 s, the first call returns early and the second removes the view.
	 */
	public void XiGuaHideSplash() {
		PLog.d(TAG, "XiGua Hide Splash...");
		PLog.d(TAG, "XiGua isHideSplash:" + isHideSplash + ", isAnimationFinish:" + isAnimationFinish);
		if(!isHideSplash || !isAnimationFinish) {
			PLog.d(TAG, "游戏中没有调用隐藏或者android层动画没有播放完成");
			return;
		}
		try {
			// When no splash view exists, there is nothing to remove.
			if (view == null) {
				isHideSplash = true;
				return;
			}
			PLog.d(TAG, "XiGua HideSplash run....");
			if (mUnityPlayer == null) {
				PLog.d(TAG, "mUnityPlayer 为空了！！！！！！！！！");	
				return;
			}
			mUnityPlayer.removeView(view);
			view = null;
		} catch (Exception e) {
			PLog.e(TAG, "----> XiGua Hide Splash :" + e.toString());
			if (mUnityPlayer == null) {
				PLog.d(TAG, "mUnityPlayer 为空了！！！！！！！！！");
				return;
			}
			mUnityPlayer.removeView(view);
			view = null;
		} finally {
			PLog.e(TAG, "----> finally XiGua Hide Splash");
			if (mUnityPlayer == null) {
				PLog.d(TAG, "mUnityPlayer 为空了！！！！！！！！！");
				return;
			}
			mUnityPlayer.removeView(view);
			view = null;
		}
		
		PLog.d(TAG, "----> XiGua HideSplash finished...");
	}
	
	/**退出游戏**/
	@Override
	public void ExitGame() {
		// XGSDK decides which exit path to take. doExit runs when the channel supplies its own
		// exit prompt. onNoChannelExiter runs when the game must confirm itself, and its cancel
		// button does nothing, so the game keeps running.
		PLog.d(TAG, "XiGuaSDK---> 退出游戏...");
		XGSDK.getInstance().exit(this, new ExitCallBack() 
		{
			@Override
			public void doExit() 
			{
				PLog.d(TAG, "已提供退出引导，游戏不需要使用自己的退出引导");
				XGSDK.getInstance().releaseResource(getActivity(), null);
				KillProcess();
			}

			@Override
			public void onNoChannelExiter() 
			{
				PLog.d(TAG, "未提供退出引导，游戏需要使用自己的退出引导，进行退出");
				new AlertDialog.Builder(getActivity())
				.setTitle("注意").setMessage("确定要退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						XGSDK.getInstance().releaseResource(getActivity(), null);
						KillProcess();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
		},null);
	}

	/**退出游戏**/
	@Override
	public void ExitGame(String json_param) {
		// json_param 字段: exit_title, exit_context, exit_positivebtn, exit_negativebtn
		PLog.d(TAG, "退出游戏,带参数:" + json_param);
		// Same flow as ExitGame() but with game-supplied dialog texts. A malformed string or any
		// missing key makes the JSON parsing throw, and the catch below then only logs, so no exit
		// prompt appears.
		try {
			JSONObject json = new JSONObject(json_param);
			final String ExitTitle = json.getString("exit_title");
			final String ExitContext = json.getString("exit_context");
			final String ExitPositiveBtn = json.getString("exit_positivebtn");
			final String ExitNegativeBtn = json.getString("exit_negativebtn");
			
			XGSDK.getInstance().exit(this, new ExitCallBack() 
			{
				@Override
				public void doExit() 
				{
					PLog.d(TAG, "已提供退出引导，游戏不需要使用自己的退出引导");
					XGSDK.getInstance().releaseResource(getActivity(), null);
					KillProcess();
				}

				@Override
				public void onNoChannelExiter() 
				{
					PLog.d(TAG, "未提供退出引导，游戏需要使用自己的退出引导，进行退出");
					new AlertDialog.Builder(getActivity())
					.setTitle(ExitTitle).setMessage(ExitContext)
					.setPositiveButton(ExitPositiveBtn, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							XGSDK.getInstance().releaseResource(getActivity(), null);
							KillProcess();
						}
					})
					.setNegativeButton(ExitNegativeBtn, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}
			},null);
		} catch (Exception e) {
			PLog.e(TAG, "退出游戏失败，错误:" + e.getMessage());
		}
	}
	
	/**
	 * Notifies MobclickAgent that the process is ending, then finishes the activity and exits the
	 * VM with status 0.
	 */
	private void KillProcess() {
		MobclickAgent.onKillProcess(this);
		this.finish();
		System.exit(0);
		Process.killProcess(0);
	}
		
	/**获取渠道自定义码**/
	@Override
	public String GetCustomChannel() {
		// When the stored platform string equals the type-16 string set up in SetXiguaChannel, the
		// SDK channel id is returned instead. Otherwise every "Android_" occurrence is removed,
		// for example "Android_X" becomes "X".
		String customChannel = mGameCfg.mGameInfo.platform_type_str;
		PLog.d(TAG, "获取游戏自定义渠道:" + customChannel);
		if(customChannel.equals(PlatformAndGameInfo.getPlatformTypeStr(16))) {
			customChannel = XGSDK.getInstance().getChannelId();
			PLog.d(TAG, "西瓜渠道:" + customChannel);
		}
		else {
			customChannel = customChannel.replace("Android_", "");
		}
		PLog.d(TAG, "最终获得的自定义渠道：" + customChannel);
		return customChannel;
	}
	
	//------------------ 屏幕自动旋转监听 -----------------------
	public class MyOrientionListener extends OrientationEventListener 
	{ 
	    public MyOrientionListener(Context context) { 
	        super(context); 
	    } 
	  
	    public MyOrientionListener(Context context, int rate) { 
	        super(context, rate); 
	    } 
	  
	    @Override 
	    public void onOrientationChanged(int orientation) 
	    { 
	        // Angles strictly between 225 and 315 request landscape, and angles strictly between
	        // 45 and 135 request 8. All other angles, including the unknown value -1, leave the
	        // requested orientation unchanged.
	        int currentOrientation = getRequestedOrientation();
	        
	        //横屏角度
	        if(orientation > 225 && orientation < 315) {
	        	if(currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
	        		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        	}
	        }
	        else if(orientation > 45 && orientation < 135) {
	        	//反向横屏
	        	if(currentOrientation != 8) {
	        		setRequestedOrientation(8);
	        	}
	        }
	    } 
	}
	
	/**
	 * Created in onCreate, enabled there only when auto-rotate is on, and disabled in onDestroy.
	 */
	private MyOrientionListener myOrientionListener;
	/**
	 * Shared by onLoginSuccess, its TimerTask and onLogoutFinish; it is non-null only while a
	 * delayed login result is pending.
	 */
	private Timer timer; 
	
	/****************SDK相关生命周期调用********************/
	@Override
	protected void onStart() 
	{
		// Here and in the overrides below, the base implementation runs first and then the same
		// event is passed to XGSDK.
		super.onStart();
		super.onResume();
        super.onWindowFocusChanged(true);
		XGSDK.getInstance().onStart(this);
		PLog.d(TAG, "------> onStart");
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		XGSDK.getInstance().onResume(this);
		PLog.d(TAG, "------> onResume");
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		XGSDK.getInstance().onPause(this);
		PLog.d(TAG, "------> onPause");
	}
	
	@Override
	protected void onStop() 
	{
		super.onPause();
        super.onWindowFocusChanged(false);
		super.onStop();
		XGSDK.getInstance().onStop(this);
		PLog.d(TAG, "------> onStop");
	}

	@Override
	protected void onRestart() 
	{
		super.onRestart();
		XGSDK.getInstance().onRestart(this);
		PLog.d(TAG, "------> onRestart");
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// The orientation listener is disabled here, so sensor callbacks stop once the activity is
		// destroyed.
		XGSDK.getInstance().onDestroy(this);
		PLog.d(TAG, "------> onDestroy");
		
		//销毁时取消屏幕自动旋转监听
		if(myOrientionListener != null) {
			PLog.d(TAG, "销毁时取消屏幕自动旋转监听");
			myOrientionListener.disable();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		PLog.d(TAG, "------> onNewIntent");
		// Forwards new intents so the SDK can handle those that are delivered back to this
		// activity.
		XGSDK.getInstance().onNewIntent(this, intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		PLog.d(TAG, "------> onActivityResult");
		// Forwards activity results so the SDK receives results for requests it started from this
		// activity.
		XGSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		PLog.d(TAG, "------> onBackPressed");
		XGSDK.getInstance().onBackPressed(this);
	}

    @Override  
    public void onConfigurationChanged(Configuration newConfig) {  
        super.onConfigurationChanged(newConfig);  
        PLog.d(TAG, "------> onConfigurationChanged");
        // Passes the new configuration on so the SDK can react to rotation and similar changes.
        XGSDK.getInstance().onConfigurationChanged(this, newConfig);
    } 
    
    @Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		PLog.d(TAG, "------> onSaveInstanceState");
		// Lets the SDK add its own state to the same bundle the base class has just written.
		XGSDK.getInstance().onSaveInstanceState(this, outState);
	}
}
