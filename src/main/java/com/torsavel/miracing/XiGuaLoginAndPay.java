/*
 * Connects the game's platform interface to the XGSDK client. The game calls in through the
 * IPlatformLoginAndPay methods, usually passing JSON strings. Each method either forwards the
 * request to XGSDK on the UI thread of the Unity activity, or reports back through one of the
 * stored GameInterface callbacks. The callbacks must be set before init runs, and init must run
 * before any other call, because it stores the activity in game_ctx and every SDK call passes
 * that. Payment outcomes arrive later through PayCallBack and are turned into
 * PlatformAndGameInfo.PayInfo for mCallback3.
 */
package com.torsavel.miracing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPermissionCallback;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.JniUtils;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.game.GameInterface;
import com.unity3d.player.UnityPlayer;
import com.xgsdk.client.api.XGSDK;
import com.xgsdk.client.api.callback.ExitCallBack;
import com.xgsdk.client.api.callback.PayCallBack;
import com.xgsdk.client.api.entity.PayInfo;
import com.xgsdk.client.api.entity.PayResult;
import com.xgsdk.client.api.entity.RoleInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * A single shared instance, reached through getInstance. It also serves as the permission callback
 * given to the activity, so that a deferred login can resume in onPermissionResult.
 */
public class XiGuaLoginAndPay implements IPlatformLoginAndPay,IPermissionCallback{

	private static final String TAG = "CatDog" + XiGuaLoginAndPay.class.getSimpleName();
	/**
	 * Created by the first getInstance call and reused after that. Creation has no locking around
	 * it.
	 */
	private static XiGuaLoginAndPay sInstance = null;
	private IGameActivity mGameActivity;
	/**
	 * Host activity, taken from mGameActivity in init. Every XGSDK call below passes it, so those
	 * calls need init to have run first.
	 */
	public Activity game_ctx = null;
	public PlatformAndGameInfo.GameInfo game_info = null;
	public PlatformAndGameInfo.InitInfo init_info = null;
	public PlatformAndGameInfo.ExitInfo exit_info = null;
	public PlatformAndGameInfo.LoginInfo login_info = null;
	public PlatformAndGameInfo.LogoutInfo logout_info = null;
	public PlatformAndGameInfo.VersionInfo version_info = null;
	/**
	 * Replaced by a new object for each payment outcome or parse error, so it only holds the
	 * latest result reported to mCallback3.
	 */
	public PlatformAndGameInfo.PayInfo pay_info = null;
	
	/**
	 * init sends its result to mCallback1 when present, otherwise to mCallback3. Payment results
	 * go only to mCallback3.
	 */
	private GameInterface.IPlatformSDKStateCallback mCallback1;
	private GameInterface.IGameUpdateStateCallback mCallback2;
	private GameInterface.IGameAppStateCallback mCallback3;
	
	/**
	 * Set to true by init when the activity reports the SDK as inited. Nothing here sets it back
	 * to false, so a later init on the same instance still reports success.
	 */
	private boolean mIsInited = false;
	
	private boolean mIsVersionUpdateCheckReturned = false;
	
	private boolean mIsLogined = false;
	
    private XiGuaLoginAndPay() {
    	
    }
    
    public static XiGuaLoginAndPay getInstance() {
        if (sInstance == null) {
            sInstance = new XiGuaLoginAndPay();
        }
        return sInstance;
    }
	
	@Override
	public void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback callback) {
		PLog.d(TAG, "XiGuaSDK---> setPlatformSDKStateCallback");
		mCallback1 = callback;

	}

	@Override
	public void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback callback) {
		PLog.d(TAG, "XiGuaSDK---> setGameUpdateStateCallback");
		mCallback2 = callback;
	}

	@Override
	public void setGameAppStateCallback(GameInterface.IGameAppStateCallback callback) {
		PLog.d(TAG, "XiGuaSDK---> setGameAppStateCallback");
		mCallback3 = callback;
	}

	

	/**
	 * Stores the activity and game info, then reports the SDK state once. On success it sends
	 * result 0 with the channel id as the message; otherwise it sends result 1 with "failed". The
	 * setters must be called first: if both mCallback1 and mCallback3 are still null, the result
	 * is only logged and the game never receives it.
	 */
	@Override
	public void init(IGameActivity activity, PlatformAndGameInfo.GameInfo game_info) {
		PLog.d(TAG, "XiGuaSDK---> gameactivity :" + activity.getClass().getSimpleName());
		
		mGameActivity = activity;
		this.game_ctx = mGameActivity.getActivity();
		this.game_info = game_info;
		
		//开启DEBUG模式，置0则关闭
		this.game_info.debug_mode = 1;
		
		if(activity.IsSDKInited()){
			mIsInited = true;
		}
		
		// The test reads the field rather than the call above. An instance already marked inited
		// by an earlier init therefore reports success even if IsSDKInited now returns false.
		if (mIsInited) {
			String channel = XGSDK.getInstance().getChannelId();
			PLog.d(TAG, "XiGuaSDK---> xigua init success, channel:"+channel);
			//返回初始化结果
			this.init_info = new PlatformAndGameInfo.InitInfo();
			this.init_info.init_result = 0;
			this.init_info.init_message = channel;

			//手动调用回调接口通知初始化结果
			if (mCallback1 != null) {
				PLog.d(TAG, "XiGuaSDK---> mCallback1");
				mCallback1.notifyInitPlatformSDKComplete(init_info);
			} else if (mCallback1 == null && mCallback3 != null) {
				PLog.d(TAG, "XiGuaSDK---> mCallback3");
				mCallback3.notifyInitResult(init_info);
			} else {
				PLog.d(TAG, "XiGuaSDK---> mCallback1 and mCallback3 both null...");
			}
		} else {
			PLog.d(TAG, "XiGuaSDK---> 初始化失败，需要重新初始化");
			PLog.d(TAG, "xigua init failed ");
			// 返回初始化结果
			this.init_info = new PlatformAndGameInfo.InitInfo();
			this.init_info.init_result = 1;
			this.init_info.init_message = "failed";
			// 通知游戏初始化失败
			if (mCallback1 != null) {
				PLog.d(TAG, "XiGuaSDK---> mCallback1");
				mCallback1.notifyInitPlatformSDKComplete(init_info);
			} else if (mCallback1 == null && mCallback3 != null) {
				PLog.d(TAG, "XiGuaSDK---> mCallback3");
				mCallback3.notifyInitResult(init_info);
			} else {
				PLog.d(TAG, "XiGuaSDK---> mCallback1 and mCallback3 both null...");
			}
		}
	}

	/**
	 * Hands exiting over to XGSDK on the UI thread. If the SDK calls doExit, resources are
	 * released and the activity and process end at once. If it calls onNoChannelExiter, a confirm
	 * dialog appears: only the positive button ends the game, and the negative button just closes
	 * the dialog.
	 */
	@Override
	public void Exit() {
		PLog.d(TAG, "XiGuaSDK---> 退出接口");
		// Exit, login, logout, payment and role events are all posted to the UI thread of
		// UnityPlayer.currentActivity. So these methods return to their caller before the SDK work
		// actually runs.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 XGSDK.getInstance().exit(game_ctx, new ExitCallBack() {
					  public void doExit() {
					    // SDK resources are released first, because the activity is finished and
					    // the process is exited immediately afterwards.
					    XGSDK.getInstance().releaseResource(game_ctx, null);
					    game_ctx.finish();
					    System.exit(0);
					    android.os.Process.killProcess(0);
					  }
					  public void onNoChannelExiter() {
						  new AlertDialog.Builder(game_ctx)
			              .setTitle("注意")
			              .setMessage("确定要退出游戏吗？")
			              .setPositiveButton("确定", new DialogInterface.OnClickListener() {

			                  @Override
			                  public void onClick(DialogInterface dialog, int which) {
			                	  XGSDK.getInstance().releaseResource(game_ctx, null);
			                	  game_ctx.finish();	
			                	  System.exit(0);
			                	  android.os.Process.killProcess(0);
			                  }
			              })
			              .setNegativeButton("取消", new DialogInterface.OnClickListener() {

			                  @Override
			                  public void onClick(DialogInterface dialog, int which) {
			                      
			                  }
			              }).show();	  }
					 }, null);
			}
		});
		
	}

	@Override
	public PlatformAndGameInfo.GameInfo getGameInfo() {
		return this.game_info;
	}

	/**
	 * The argument is only logged. Login always goes through callLogin(), and 0 is returned in
	 * every case.
	 */
	@Override
	public int callLogin(String str_Info) {
		//本接口中的str_info已无作用，因此将要登录的逻辑放置callLogin(void)中进行
		PLog.d(TAG, "XiGuaSDK---> call login str_Info:"+str_Info);
		callLogin();
		return 0;
	}

	/**
	 * Reads the channel id on each call. For "tt" and "htc", login waits until the activity
	 * answers the permission request with code 1 in onPermissionResult. Every other channel starts
	 * login straight away on the UI thread.
	 */
	@Override
	public void callLogin() {
		PLog.d(TAG, "XiGuaSDK---> call login...");
		String easyqu_channel = XGSDK.getInstance().getChannelId();
		PLog.d(TAG, "XiGuaSDK---> 西瓜渠道:"+easyqu_channel);
		if(easyqu_channel.equals("tt") || easyqu_channel.equals("htc")){
			PLog.d(TAG, "tt和htc渠道需要强制开启悬浮窗权限");
			mGameActivity.RequestPermissions(this,1);
		}
		else{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					XGSDK.getInstance().login(game_ctx, null);
				}
			});
		}
	}
	
	/**
	 * Finishes the login deferred by callLogin. Any request code other than 1 is ignored, so the
	 * code here must match the one passed to RequestPermissions.
	 */
	@Override
	public void onPermissionResult(int requestCode) {
		if(requestCode == 1){
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					XGSDK.getInstance().login(game_ctx, null);
				}
			});
		}
		
	}

	/**
	 * Forwards logout to XGSDK on the UI thread with no callback, so no result is reported back
	 * through the stored game callbacks.
	 */
	@Override
	public void callLogout() {
		PLog.d(TAG, "XiGuaSDK---> call logout");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				XGSDK.getInstance().logout(game_ctx, null);
			}
		});
		
	}

	/**
	 * Parses the order JSON on the calling thread, builds an XGSDK PayInfo and starts the payment
	 * on the UI thread. It returns 0 before any payment outcome is known. Every key read with
	 * getString is required. A missing key, or a non-numeric product_quantity or price, throws,
	 * and the catch reports result 1 to mCallback3 instead.
	 */
	@Override
	public int callPayRecharge(final String json) {
		try {
			String channel = XGSDK.getInstance().getChannelId();
			PLog.d(TAG, "当前支付的渠道是:"+channel);

			PLog.d(TAG, "XiGuaSDK---> call pay recharge:"+json);
			JSONObject jsonObject = new JSONObject(json);
			String uid = jsonObject.getString("xg_uid");
			final String product_id = jsonObject.getString("product_id");
			final String product_name = jsonObject.getString("product_name");
			final String product_desc = jsonObject.getString("description");
			final String product_unit = jsonObject.getString("product_unit");
			final String product_quantity = jsonObject.getString("product_quantity");
			int quantity = Integer.parseInt(product_quantity);
			// For "kaopu" and "yiwan" the quantity sent is forced to 1 whatever the JSON asked
			// for; for example, product_quantity "5" becomes 1. The success result later reports
			// this forced count as well.
			if(channel.equals("kaopu") || channel.equals("yiwan"))
			{
				PLog.d(TAG, "靠谱 和 益玩 渠道需要设置商品数量为1...");
				quantity = 1;
			}
			String _payAmount = jsonObject.getString("price");
			String _totalAmount =jsonObject.getString("orignal_price");
			String class_name = XiGuaLoginAndPay.class.getSimpleName();
			// GetPrice converts each price string for this class name. Its result is parsed as a
			// float and cast to int, which drops any fraction: if it returned "6.9", the amount
			// sent would be 6. The original and actual prices both go through the same conversion.
			int int_totalAmount = (int) Float.parseFloat(JniUtils.GetPrice(class_name, _totalAmount));

			int int_payamount = (int) Float.parseFloat(JniUtils.GetPrice(class_name, _payAmount));

			final String currencyName = jsonObject.getString("currency_name");
			final String roleId = jsonObject.getString("role_id");
			final String roleName = jsonObject.getString("role_name");
			final String roleLevel = jsonObject.getString("role_level");
			final String roleVipLevel = jsonObject.getString("role_vip");
			final String serverId = jsonObject.getString("role_serverid");
			final String zoneId = jsonObject.getString("zone_id");
			final String partyName = jsonObject.getString("party_name");
			final String virtualCurrencyBalance = jsonObject.getString("virtual_currency_balance");
			final String gameTradeNo = jsonObject.getString("cp_order_id");
			// A final copy, so the anonymous PayCallBack below can capture the quantity after any
			// forcing to 1.
			final int pro_count = quantity;
			PLog.d(TAG, "XiGuaSDK---> 西瓜支付参数, 用户ID_uid:" + uid + ", 商品ID_productId:" + product_id
					+ ", 商品名_productName:" + product_name + ", 商品描述_productDesc:" + product_desc
					+ ", 商品单位_productUnit:" + product_unit + ", 产品数量_productQuantity:" + pro_count
					+ ", 商品总金额_totalAmount:" + int_totalAmount + ", 实际支付总额_payAmount:" + int_payamount
					+ ", 实际支付的国际标准货币代码：" + currencyName + ", 角色ID_roleId:" + roleId
					+ ", 角色名称_roleName:" + roleName + ", 角色等级_roleLevel:" + roleLevel
					+ ", 角色vip等级_roleVipLevel:" + roleVipLevel + ", 服务器ID_serverId:" + serverId
					+ ", 区ID_zoneId:" + zoneId + ", 帮会名称_partyName:" + partyName + ", 虚拟货币余额_virtualCurrencyBalance:"
					+ virtualCurrencyBalance + ", 游戏厂商订单ID_gameTradeNo:" + gameTradeNo);
			final PayInfo xg_payInfo = new PayInfo();
			xg_payInfo.setUid(uid);
			xg_payInfo.setProductId(product_id);
			xg_payInfo.setProductName(product_name);
			xg_payInfo.setProductDesc(product_desc);
			xg_payInfo.setProductUnit(product_unit);
			xg_payInfo.setProductQuantity(pro_count);
			xg_payInfo.setTotalAmount(int_totalAmount);
			xg_payInfo.setPayAmount(int_payamount);
			xg_payInfo.setCurrencyName(currencyName);
			xg_payInfo.setRoleId(roleId);
			xg_payInfo.setRoleName(roleName);
			xg_payInfo.setRoleLevel(roleLevel);
			xg_payInfo.setRoleVipLevel(roleVipLevel);
			xg_payInfo.setServerId(serverId);
			xg_payInfo.setZoneId(zoneId);
			xg_payInfo.setPartyName(partyName);
			xg_payInfo.setVirtualCurrencyBalance(virtualCurrencyBalance);
			xg_payInfo.setGameTradeNo(gameTradeNo);


			// The success result reports the raw price string from the JSON, not the converted
			// integer sent to XGSDK.
			final String price = _payAmount;
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					XGSDK.getInstance().pay(game_ctx, xg_payInfo, new PayCallBack() {

						// Success sends result 0 with the order, product, price and count. The
						// other outcomes fill only result and description: 3 for in progress, 1
						// for other states and for failure, and 2 for cancel.
						public void onPaySuccess(PayInfo payInfo, PayResult payResult) {
							PLog.d(TAG,"XiGuaSDK---> 支付成功, payInfo" + payInfo + ", payResult:" + payResult.toJson());
							pay_info = new PlatformAndGameInfo.PayInfo();
							pay_info.result = 0;
							pay_info.order_serial = payInfo.getGameTradeNo();
							pay_info.product_id = payInfo.getProductId();
							pay_info.product_name = payInfo.getProductName();
							pay_info.price = price;
							pay_info.count = String.valueOf(pro_count);
							pay_info.description = "success";
							mCallback3.notifyPayRechargeResult(pay_info);
						}

						public void onPayProgress(PayInfo payInfo, PayResult payResult) {
							PLog.d(TAG, "XiGuaSDK---> 支付进行中:"+payResult.toJson());
							pay_info = new PlatformAndGameInfo.PayInfo();
							pay_info.result = 3;
							pay_info.description = "payment executed ";
							mCallback3.notifyPayRechargeResult(pay_info);
						}

						// Any status the SDK reports as "other" is passed to the game exactly like
						// a failure.
						public void onPayOthers(PayInfo payInfo, PayResult payResult) {
							PLog.d(TAG, "XiGuaSDK---> 支付其他状态:"+payResult.toJson());
							pay_info = new PlatformAndGameInfo.PayInfo();
							pay_info.result = 1;
							pay_info.description = "payment failed ";
							mCallback3.notifyPayRechargeResult(pay_info);
						}

						public void onPayFail(PayInfo payInfo, PayResult payResult) {
							PLog.d(TAG, "XiGuaSDK---> 支付失败:"+payResult.toJson());
							pay_info = new PlatformAndGameInfo.PayInfo();
							pay_info.result = 1;
							pay_info.description = "payment failed ";
							mCallback3.notifyPayRechargeResult(pay_info);
						}

						public void onPayCancel(PayInfo payInfo, PayResult payResult) {
							PLog.d(TAG, "XiGuaSDK---> 支付取消:"+payResult.toJson());
							pay_info = new PlatformAndGameInfo.PayInfo();
							pay_info.result = 2;
							pay_info.description = "payment cancel ";
							mCallback3.notifyPayRechargeResult(pay_info);
						}
						
					});
				}
			});
		} catch (Exception e) {
			PLog.d(TAG, "XiGuaSDK---> call pay charge error");
			pay_info = new PlatformAndGameInfo.PayInfo();
			pay_info.result = 1;
			pay_info.description = "failed, json analysis error";
			mCallback3.notifyPayRechargeResult(pay_info);
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Builds a RoleInfo from the JSON and reports a role event chosen by role_infostate. State 1
	 * reports role creation followed by entering the game, 2 reports entering the game, and 4
	 * reports a level-up; 3 and any other value only log. Parsing failures are logged and nothing
	 * is sent. These include a missing key or a non-numeric time or state.
	 */
	@Override
	public void uploadUserData(String json) {
		PLog.d(TAG, "XiGuaSDK---> 上传用户数据:"+json);
		try {
			JSONObject jsonObject = new JSONObject(json);
			String uid = jsonObject.getString("xg_uid");
			String serverId = jsonObject.getString("server_id");
			String serverName = jsonObject.getString("server_name");
			String zoneId = jsonObject.getString("zone_id");
			String partyName = jsonObject.getString("party_name");
			String zoneName = jsonObject.getString("zone_name");
			String roleId = jsonObject.getString("role_id");
			String roleName = jsonObject.getString("role_name");
			String roleCreateTime = jsonObject.getString("role_create_time");

			String current_channel = XGSDK.getInstance().getChannelId();
			// For "dangle", three zeros are appended, which multiplies the creation time by 1000
			// before it is read as milliseconds. For example, "1500000000" becomes
			// "1500000000000".
			if(current_channel.equals("dangle"))
			{
				roleCreateTime = roleCreateTime +"000";
			}
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The millisecond value is formatted as text in the device time zone and parsed back.
			// The resulting Date is cut to whole seconds, so a value ending in 789 milliseconds
			// loses those 789 milliseconds.
			Date date = simpleDateFormat.parse(simpleDateFormat.format(Long.parseLong(roleCreateTime)));
			String roleLevel = jsonObject.getString("role_level");
			String roleInfoState = jsonObject.getString("role_infostate");
			PLog.d(TAG, "XiGuaSDK---> 用户ID_uid:" + uid + ", 服务器ID_serverId:"
					+ serverId + ", 服务器名称_serverName:" + serverName
					+ ", 游戏区ID_zoneId:" + zoneId + ", 帮会名称_partyName:"
					+ partyName + ", 游戏大区名称_zoneName:" + zoneName + ", 角色ID_roleId:"
					+ roleId + ", 角色名_roleName:" + roleName + ", 角色创建时间_roleCreateTime:"
					+ roleCreateTime + ", 角色创建时间_date:"+ date  +", 角色等级_roleLevel:" + roleLevel + ", 上传数据类型_roleInfoState:" + roleInfoState);
			// 1:创建角色 2:登陆游戏 3:退出游戏 4:等级提升
			int infostate = Integer.parseInt(roleInfoState);
			PLog.d(TAG, "---> upload user data infoState: " + infostate);
			// Final so the UI-thread runnables below can capture it. The same object is used for
			// every event type.
			final RoleInfo xg_roleInfo = new RoleInfo();
			xg_roleInfo.setUid(uid);
			xg_roleInfo.setServerId(serverId);
			xg_roleInfo.setServerName(serverName);
			xg_roleInfo.setZoneId(zoneId);
			xg_roleInfo.setPartyName(partyName);
			xg_roleInfo.setZoneName(zoneName);
			xg_roleInfo.setRoleId(roleId);
			xg_roleInfo.setRoleName(roleName);
			xg_roleInfo.setRoleCreateTime(date);
			xg_roleInfo.setRoleLevel(roleLevel);
			if (infostate == 1) {
				PLog.d(TAG, "XiGuaSDK---> 创建角色");
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// State 1 also reports entering the game, so sending state 2 right after
						// state 1 would report the entry twice.
						XGSDK.getInstance().onCreateRole(xg_roleInfo);
						XGSDK.getInstance().onEnterGame(xg_roleInfo);
					}
				});
			} else if(infostate == 2){
				PLog.d(TAG, "XiGuaSDK---> 登陆游戏");
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						XGSDK.getInstance().onEnterGame(xg_roleInfo);
					}
				});
			} else if (infostate == 3){
				PLog.d(TAG, "XiGuaSDK---> 退出游戏");
				// 这里没有调用onLeaveGame
			} else if(infostate == 4){
				PLog.d(TAG, "XiGuaSDK---> 等级提升");
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						XGSDK.getInstance().onRoleLevelup(xg_roleInfo);
					}
				});
			}
		} catch (Exception e) {
			PLog.d(TAG, "XiGuaSDK---> 上传用户数据异常："+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Returns the stored flag without asking XGSDK.
	 */
	@Override
	public boolean isLogin() {
		return mIsLogined;
	}

	/**
	 * Does nothing. No update check is started and no update callback is sent.
	 */
	@Override
	public void callCheckVersionUpate() {
		
	}
	
	@Override
	public void callShowbar() {
		
	}

	@Override
	public void callHidebar() {
		
	}

	/**
	 * Returns 0 for every channel.
	 */
	@Override
	public int isSupportInSDKGameUpdate() {
		return 0;
	}

	
	/**
	 * The lifecycle hooks do nothing, and no pause, resume or exit event is forwarded to XGSDK.
	 */
	@Override
	public void onGamePause() {
		
	}

	@Override
	public void onGameResume() {
		
	}

	@Override
	public void onGameExit() {
	}

	/* --- 切换账号  ---*/
	@Override
	public void ChangeAccount() {
		// Passes account switching to XGSDK on the UI thread with no callback, so the outcome is
		// not reported through this class.
		PLog.d(TAG, "XiGuaSDK---> 切换账号");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				XGSDK.getInstance().switchAccount(game_ctx, null);
			}
		});
	}
	
	/* --- 拓展接口 ---*/
	@Override
	public void expandInterface(String str){
		// Reads expand_status as an integer and sends codes 1 to 16 to the matching XG_ handler
		// below. Unknown codes are ignored. A missing or non-numeric status is caught and printed,
		// and the game is not notified.
		PLog.d(TAG, "XiGuaSDK---> 拓展接口："+str);
		try {
			JSONObject jsonObject = new JSONObject(str);
			String expand_status = jsonObject.getString("expand_status");
			switch (Integer.parseInt(expand_status)) {
			case 1:
				// 1 -自定义事件不回调。
				PLog.d(TAG, "XiGuaSDK---> 自定义事件。");
				XG_CustomEvent(str);
				break;
			case 2:
				// 2 -任务开始不回调。
				PLog.d(TAG, "XiGuaSDK---> 任务开始。");
				XG_MissionBegin(str);
				break;
			case 3:
				// 3 -任务成功不回调。
				PLog.d(TAG, "XiGuaSDK---> 任务成功。");
				XG_MissionSuccess(str);
				break;
			case 4:
				// 4 -任务失败不回调。
				PLog.d(TAG, "XiGuaSDK---> 任务失败。");
				XG_MissionFail(str);
				break;
			case 5:
				// 5 -购买虚拟货币不回调。
				PLog.d(TAG, "XiGuaSDK---> 购买虚拟货币。");
				XG_VirtualCurrencyPurchase(str);
				break;
			case 6:
				// 6 -赠送虚拟货币不回调。
				PLog.d(TAG, "XiGuaSDK---> 赠送虚拟货币。");
				XG_VirtualCurrencyReward(str);
				break;
			case 7:
				// 7 -消费虚拟货币不回调。
				PLog.d(TAG, "XiGuaSDK---> 消费虚拟货币。");
				XG_VirtualCurrencyConsume(str);
				break;
			case 8:
				// 8 -通用接口不回调。
				PLog.d(TAG, "XiGuaSDK---> 通用接口。");
				XG_XGMethod(str);
				break;
			case 9:
				// 9 -礼包码兑换、绑定手机号（西瓜提供页面）
				PLog.d(TAG, "XiGuaSDK---> 礼包码兑换，绑定手机号（西瓜提供页面）。");
				XG_OpenWebActivity(str);
				break;
			case 10:
				// 10 -礼包码兑换（游戏提供界面）
				PLog.d(TAG, "XiGuaSDK---> 礼包码兑换（游戏提供界面）。");
				XG_ExchangeGiftCode(str);
				break;
			case 11:
				// 11 -发送验证码，绑定手机号（游戏提供界面）
				PLog.d(TAG, "XiGuaSDK---> 发送验证码，绑定手机号（游戏提供界面）。");
				XG_SendCaptcha(str);
				break;
			case 12:
				// 12 -绑定手机号（游戏提供界面）
				PLog.d(TAG, "XiGuaSDK---> 绑定手机号（游戏提供界面）。");
				XG_BindMobile(str);
				break;
			case 13:
				// 13 -初始化问卷。
				PLog.d(TAG, "XiGuaSDK---> 初始化问卷。");
				XG_InitQuestionnaire(str);
				break;
			case 14:
				// 14 -刷新问卷。
				PLog.d(TAG, "XiGuaSDK---> 刷新问卷。");
				XG_RefreshQuestionnaire(str);
				break;
			case 15:
				// 15 -打开问卷界面。
				PLog.d(TAG, "XiGuaSDK---> 打开问卷。");
				XG_OpenXgQuestionnaire(str);
				break;
			case 16:
				// 16 -更新服务回调接口。
				PLog.d(TAG, "XiGuaSDK---> 更新服务回调借口（检查完更新将通过通用回调（onXGGenericCallBack）回调游戏）。");
				XG_UpdateService(str);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each XG_ handler receives the whole expandInterface JSON, not just its own fields. None of
	 * them calls XGSDK or a game callback; each only writes the string to the log.
	 */
	public void XG_CustomEvent(String str){
		PLog.d(TAG, "XiGuaSDK---> 自定义事件："+str);
	}
	
	public void XG_MissionBegin(String str){
		PLog.d(TAG, "XiGuaSDK---> 任务开始："+str);
	}
	
	public void XG_MissionSuccess(String str){
		PLog.d(TAG, "XiGuaSDK---> 任务成功："+str);
	}
	
	public void XG_MissionFail(String str){
		PLog.d(TAG, "XiGuaSDK---> 任务失败："+str);
	}
	
	public void XG_VirtualCurrencyPurchase(String str){
		PLog.d(TAG, "XiGuaSDK---> 购买虚拟货币："+str);
	}
	
	public void XG_VirtualCurrencyReward(String str){
		PLog.d(TAG, "XiGuaSDK---> 赠送虚拟货币："+str);
	}
	
	public void XG_VirtualCurrencyConsume(String str){
		PLog.d(TAG, "XiGuaSDK---> 消费虚拟货币："+str);
	}
	
	public void XG_XGMethod(String str){
		PLog.d(TAG, "XiGuaSDK---> 通用接口："+str);
	}
	
	public void XG_OpenWebActivity(String str){
		PLog.d(TAG, "XiGuaSDK---> 礼包码兑换，绑定手机号（西瓜提供页面）："+str);
	}
	
	public void XG_ExchangeGiftCode(String str){
		PLog.d(TAG, "XiGuaSDK---> 礼包码兑换（游戏提供界面）："+str);
	}
	
	public void XG_SendCaptcha(String str){
		PLog.d(TAG, "XiGuaSDK---> 发送验证码，绑定手机号（游戏提供界面）："+str);
	}
	
	public void XG_BindMobile(String str){
		PLog.d(TAG, "XiGuaSDK---> 绑定手机号（游戏提供界面）："+str);
	}
	
	public void XG_InitQuestionnaire(String str){
		PLog.d(TAG, "XiGuaSDK---> 初始化问卷："+str);
	}
	
	public void XG_RefreshQuestionnaire(String str){
		PLog.d(TAG, "XiGuaSDK---> 刷新问卷："+str);
	}
	
	public void XG_OpenXgQuestionnaire(String str){
		PLog.d(TAG, "XiGuaSDK---> 打开问卷："+str);
	}
	
	/**
	 * Only logs the string. No update check is started from this method.
	 */
	public void XG_UpdateService(String str){
		PLog.d(TAG, "XiGuaSDK---> 更新服务回调借口（检查完更新将通过通用回调（onXGGenericCallBack）回调游戏）："+str);
	}
	
}
