/*
 * Adapts the HMS agent to the game's IPlatformLoginAndPay contract through one shared instance
 * from getInstance. init records the activity and game info, marks the SDK ready and reports an
 * InitInfo. callLogin either reuses a login under ten minutes old or starts an HMS game login.
 * callPayRecharge parses a JSON order into huaweiPayInfo, queries product details and starts an
 * HMS payment. Login and payment results arrive later in HMS handlers and are reported through
 * mCallback3, so the callback setters should run before init, login or pay.
 */
package com.torsavel.miracing.huawei;

import android.app.Activity;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.android.hms.agent.pay.handler.ProductPayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;
import com.zaltanex.base.GlobalParam;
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
import com.zaltanex.base.Util;
import com.zaltanex.game.GameInterface;
import com.zaltanex.game.GameInterface.IGameAppStateCallback;
import com.zaltanex.game.GameInterface.IGameUpdateStateCallback;
import com.zaltanex.game.GameInterface.IPlatformSDKStateCallback;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaWeiLoginAndPay implements IPlatformLoginAndPay {
	private static final String TAG = "CatDog"
			+ HuaWeiLoginAndPay.class.getSimpleName();
	/**
	 * Created by the first getInstance call and returned by every later call; the private
	 * constructor leaves this as the only way to obtain an instance.
	 */
	private static HuaWeiLoginAndPay sInstance = null;
	
	public  Activity game_ctx   = null;
	public  GameInfo game_info  = null;
	public  InitInfo init_info  = null;
	public  ExitInfo exit_info  = null;
	public  LoginInfo login_info=   null;
	public  LogoutInfo logout_info= null;
	public  VersionInfo version_info= null;
	/**
	 * Rebuilt for each payment outcome before it is handed to mCallback3, so it holds the most
	 * recent result sent to the game.
	 */
	public  PayInfo pay_info        = null;
	/**
	 * True once either the game activity reports the SDK as initialized or HMSAgent.init returns
	 * true.
	 */
	private boolean mIsInited               = false;
	private boolean mIsVersionUpdateCheckReturned = false;
	/**
	 * isLogin returns this flag. It is set when a cached login is reused or an authenticated login
	 * result arrives, and nothing in this class sets it back to false.
	 */
	private boolean mIsLogined                    = false;
	/**
	 * Set by ChangeAccount and by the HMS onChange handler, and cleared just before a fresh HMS
	 * login is started.
	 */
	private boolean mIsSwitchAccount              = false;	//a switch signs in again, not with the kept login
	/**
	 * Receives login and payment results, and init results whenever mCallback1 is unset.
	 */
	private GameInterface.IGameAppStateCallback mCallback3 = null;
	/**
	 * Preferred receiver of init results: init only falls back to mCallback3 when this is null.
	 */
	private GameInterface.IPlatformSDKStateCallback mCallback1 = null;
	/**
	 * Stored by its setter but not read anywhere else in this class.
	 */
	private GameInterface.IGameUpdateStateCallback mCallback2  = null;
	/**
	 * Supplies the activity, the SDK-initialized flag and the cached login info that callLogin may
	 * reuse.
	 */
	private IGameActivity  mGameActivity            = null;
	/**
	 * Every callPayRecharge overwrites these fields, and the payment handlers read them only when
	 * a result arrives, so each report reflects the latest order passed in.
	 */
	HuaWeiPayInfo huaweiPayInfo = new HuaWeiPayInfo();	//只有一个实例

	private HuaWeiLoginAndPay() {
	}

	public static HuaWeiLoginAndPay getInstance() {
		if (sInstance == null)
			sInstance = new HuaWeiLoginAndPay();
		return sInstance;
	}

	/**
	 * Builds exactly one InitInfo per call: result 0 with "success", or result 1 with "failed". It
	 * delivers that InitInfo to mCallback1 if set, otherwise to mCallback3, otherwise it only
	 * logs. If this runs before the callback setters, the outcome is not delivered anywhere.
	 */
	@Override
	public void init(IGameActivity mGameActivity, GameInfo game_info) {
		PLog.d(TAG, "gameactivity :"
				+ mGameActivity.getClass().getSimpleName());

		this.mGameActivity = mGameActivity;
		this.game_ctx = mGameActivity.getActivity();

		// 初始化游戏信息
		this.game_info = game_info;
		// 调试模式设置
		this.game_info.debug_mode = 1;

		// When the game activity has already initialized the SDK, HMSAgent.init is not called
		// again.
		if(mGameActivity.IsSDKInited()) {
			mIsInited = true;
		}

		try {
			PLog.d(TAG,"huawei SDK init start .., is huawei inited:" + mIsInited );
			if (mIsInited) {
				PLog.d(TAG, "hua wei init success...");
				//初始化成功
				init_info = new InitInfo();
				init_info.init_result = 0;
				init_info.init_message = "success";

				if( mCallback1 != null ) {
					PLog.d(TAG,"------------------------------------mCallback1");
					mCallback1.notifyInitPlatformSDKComplete(init_info);
				} else if ( mCallback1 == null && mCallback3 !=null  ) {
					PLog.d(TAG,"------------------------------------mCallback3");
					mCallback3.notifyInitResult(init_info);
				} else {
					PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
				}
			}
			else {
				// The boolean returned here alone chooses between the success and failure reports.
				mIsInited = HMSAgent.init(mGameActivity.getActivity());
				if ( mIsInited )
				{
					PLog.d(TAG, "hua wei init success...");
					//初始化成功
					init_info = new InitInfo();
					init_info.init_result = 0;
					init_info.init_message = "success";

					if( mCallback1 != null ) {
						PLog.d(TAG,"------------------------------------mCallback1");
						mCallback1.notifyInitPlatformSDKComplete(init_info);
					} else if ( mCallback1 == null && mCallback3 !=null  ) {
						PLog.d(TAG,"------------------------------------mCallback3");
						mCallback3.notifyInitResult(init_info);
					} else {
						PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
					}
				}
				else {
					PLog.d(TAG, "hua wei init failed");
					//初始化失败
					init_info = new InitInfo();
					init_info.init_result = 1;
					init_info.init_message = "failed";

					if( mCallback1 != null ) {
						PLog.d(TAG,"------------------------------------mCallback1");
						mCallback1.notifyInitPlatformSDKComplete(init_info);
					} else if ( mCallback1 == null && mCallback3 !=null  ) {
						PLog.d(TAG,"------------------------------------mCallback3");
						mCallback3.notifyInitResult(init_info);
					} else {
						PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
					}
				}
			}
		}
		catch (Exception e) {
			//这里初始化失败
			PLog.d(TAG, "error--------------huawei  init" );
			// Reached by an exception from any step above, including one thrown by a callback, and
			// reports failure through the same callback priority.
			init_info = new InitInfo();
			init_info.init_result = 1;
			init_info.init_message = "failed";
			if( mCallback1 != null ) {
				PLog.d(TAG,"------------------------------------mCallback1");
				mCallback1.notifyInitPlatformSDKComplete(init_info);
			} else if ( mCallback1 == null && mCallback3 !=null  ) {
				PLog.d(TAG,"------------------------------------mCallback3");
				mCallback3.notifyInitResult(init_info);
			} else {
				PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
			}
			e.printStackTrace();
		}
	}

	@Override
	public void setPlatformSDKStateCallback(IPlatformSDKStateCallback callback) {
		PLog.d(TAG,"------------------------------------setPlatformSDKStateCallback");
		mCallback1 = callback;
	}

	@Override
	public void setGameUpdateStateCallback(IGameUpdateStateCallback callback) {
		PLog.d(TAG,"------------------------------------setGameUpdateStateCallback");
		mCallback2 = callback;
	}

	@Override
	public void setGameAppStateCallback(IGameAppStateCallback callback) {
		PLog.d(TAG,"------------------------------------setGameAppStateCallback");
		mCallback3 = callback;
	}

	@Override
	public GameInfo getGameInfo() {
		return this.game_info;
	}

	@Override
	public int isSupportInSDKGameUpdate() {
		return 0;		//0表示不支持sdk自升级方式.
	}

	/**
	 * extra_info is ignored, and 0 is returned before any login result exists; the outcome arrives
	 * later through notifyLoginResut.
	 */
	@Override
	public int callLogin(String extra_info)
	{
		callLogin();
		return 0;
	}
	/**
	 * Tries the cached login first. Otherwise it starts an HMS login whose handler reports the
	 * result, or re-enters this method when the HMS account changes.
	 */
	@Override
	public void callLogin() {
		try
		{
			PLog.d(TAG, "huawei login ..." );

			//先直接返回一次登陆信息
			LoginInfo l_current_login_info = this.mGameActivity.getCurrentLoginInfo();
			// Reuse needs three things: no pending account switch, a cached login, and
			// login_result 0 in that cached login.
			if( !mIsSwitchAccount && l_current_login_info!= null && l_current_login_info.login_result == 0) {
				// A null or non-numeric time_stamp throws NumberFormatException here. The catch
				// below then reports a failure carrying the exception message.
				long l_timestamp = Long.parseLong(l_current_login_info.time_stamp);
				long l_current_timestamp = Util.getCurSysTime();
				PLog.d(TAG,"登陆成功的时间戳:" + l_timestamp + ", 当前时间戳:"+l_current_timestamp);
				// The window is 600000, which is ten minutes if both values are milliseconds. For
				// example, a stored 1000000 and a current 1500000 pass because 1500000 <= 1600000,
				// while a current 1700000 forces a fresh login.
				if( l_current_timestamp <= l_timestamp + 10*60*1000) {
					PLog.d(TAG,"如果时间戳相差不大，可以认为已经登陆成功:" + l_current_login_info.ToJsonString());

					//返回最近一次登陆信息
					mIsLogined = true;
					// Hands back the same cached LoginInfo object and returns without contacting
					// HMS.
					mCallback3.notifyLoginResut(l_current_login_info);

					return ;
				}
				else {
					PLog.d(TAG,"如果大于10分钟，需要重新登录");
				}
			}
			// Cleared before logging in, so a later call can reuse the new login again.
			mIsSwitchAccount = false;


			HMSAgent.Game.login(new LoginHandler(){
				@Override
				public void onResult(int retCode, final GameUserData userdata) {
					// Failure covers both a non-zero retCode and a null userdata, even when
					// retCode is 0.
					if( retCode == 0 && userdata!=null ) {
						PLog.d(TAG, "login result:" + userdata.toString() );
						// When getIsAuth is not 1, nothing is reported and mIsLogined is left
						// unchanged, so the game is notified only by the authenticated callback.
						if( userdata.getIsAuth() == 1 ) {
							mIsLogined = true;
							PLog.d(TAG, "需要鉴权之后才能登陆："+ userdata.toString() );
							String player_name = userdata.getDisplayName();
							String playerid = userdata.getPlayerId();
							String timestamp = userdata.getTs();
							int player_level = userdata.getPlayerLevel();
							String gameAuthSign = userdata.getGameAuthSign();
							PLog.d(TAG,"---------------------------> playerid:"+playerid+
							             "-----> gameAuthSign:"+gameAuthSign+
							             "-----> timeStamp:"+ timestamp + "---> displayName:" + player_name+
							             "---> playerLevel:"+ player_level );

							login_info = new LoginInfo();
							login_info.login_result = 0;
							login_info.account_uid_str = playerid;
							login_info.account_nick_name = player_name;
							// login_session and authCode both carry gameAuthSign.
							login_info.login_session = gameAuthSign;
							login_info.authCode = gameAuthSign;
							login_info.time_stamp = timestamp;
							login_info.account_type = 2;
							login_info.login_message = "success";
							mCallback3.notifyLoginResut( login_info );
						}
						else {
							PLog.d(TAG,"第一次回调，只回调了playerid。。。");
						}
					}
					else {
						//登陆失败
						PLog.d(TAG, "login failed:"+retCode );
						if( userdata != null) PLog.d(TAG, "login failed result :" + userdata.toString() );
						login_info = new LoginInfo();
						login_info.login_result = 1;
						login_info.login_message = "failed";
						mCallback3.notifyLoginResut( login_info );
					}
				}

				@Override
				public void onChange() {
					PLog.d(TAG, "这里账号登录发生变化，需要重新登录..." );
					mIsSwitchAccount = true;
					callLogin();
				}
			},1);
		}
		catch (Exception e)
		{
			PLog.d(TAG, "error------------------xiao mi login" );
			e.printStackTrace();

			// Covers exceptions thrown while starting the login. Exceptions thrown later inside
			// the handler are not caught here.
			login_info = new LoginInfo();
			login_info.login_result = 1;
			login_info.login_message = e.getMessage();

			mCallback3.notifyLoginResut( login_info );
		}
	}

	/**
	 * Every listed key must be present, because getString throws JSONException for a missing key.
	 * Numeric fields that fail to parse throw NumberFormatException. Both exceptions land in the
	 * catch below, which reports result 1. The return value is 0 in every case; the real outcome
	 * arrives through notifyPayRechargeResult.
	 */
	@Override
	public int callPayRecharge(String extra_info) {
		try {

			PLog.d(TAG, "pay_info:" + extra_info);
			JSONObject json = new JSONObject(extra_info);

			//订单id
			String strOrderId = json.getString("order_id");
			String strProductId = json.getString("product_id");
			String strProductName = json.getString("product_name");
			String strPrice = json.getString("price");
			String strOriginalPrice = json.getString("orignal_price");
			String strCount = json.getString("count");
			String strDescription = json.getString("description");
			String strCpUserInfo = json.getString("cpUserInfo");
			String strRoleBalance = json.getString("role_balance");
			String strRoleVip = json.getString("role_vip");
			String strRoleLevel = json.getString("role_level");
			String strRoleUserParty = json.getString("role_userparty");
			String strRoleName = json.getString("role_name");
			String strRoleId = json.getString("role_id");
			String strServerName = json.getString("role_servername");
			String strServerId = json.getString("role_serverid");
			String strProductCode = json.getString("product_code");
			String strBuyType = json.getString("buy_type");
			String strSign = json.getString("sign");
			String strSdkPlayerId = json.getString("sdkplayer_id");


			huaweiPayInfo.order_id = strOrderId;
			huaweiPayInfo.product_id = strProductId;
			huaweiPayInfo.product_name = strProductName;
			// Prices are parsed as float, so "6" becomes 6.0f and is later rounded to two decimals
			// by HuaWeiPay.
			huaweiPayInfo.price = Float.parseFloat(strPrice);
			huaweiPayInfo.orignal_price = Float.parseFloat(strOriginalPrice);
			huaweiPayInfo.count = Integer.parseInt(strCount);
			huaweiPayInfo.description = strDescription;
			huaweiPayInfo.cpUserInfo = strCpUserInfo;
			huaweiPayInfo.role_balance = Long.parseLong(strRoleBalance);
			huaweiPayInfo.role_vip = strRoleVip;
			huaweiPayInfo.role_level = Integer.parseInt(strRoleLevel);
			huaweiPayInfo.role_userparty = strRoleUserParty;
			huaweiPayInfo.role_name = strRoleName;
			huaweiPayInfo.role_id = strRoleId;
			huaweiPayInfo.role_servername = strServerName;
			huaweiPayInfo.role_serverid = Integer.parseInt(strServerId);
			huaweiPayInfo.product_code = strProductCode;
			huaweiPayInfo.buy_type = Integer.parseInt(strBuyType);
			huaweiPayInfo.sign = strSign;
			huaweiPayInfo.sdkplayer_id = strSdkPlayerId;

			// The product query is asynchronous, and its result does not gate the payment:
			// HuaWeiPay starts right after it is issued.
			GetProductDetails();	//先获取商品信息

			HuaWeiPay();	//用华为自带的方式来解决
		}
		catch (Exception e) {
			PLog.d(TAG, "---------------------call pay charge error" );

			//通知返回值
			pay_info = new PayInfo();
			pay_info.result = 1;
			pay_info.description = "failed, json analysis error";
			mCallback3.notifyPayRechargeResult( pay_info );

			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Queries HMS for the product numbered by product_id, using order_id as the request id. Its
	 * handler mostly logs. Only a null result produces a failure report, which the game may
	 * receive in addition to the payment outcome.
	 */
	private void GetProductDetails() {
		try {
			//构造请求信息
			ProductDetailRequest payRequest = new ProductDetailRequest();
			payRequest.merchantId = GlobalParam.HuaWeiCpId;
			payRequest.applicationID = GlobalParam.HuaWeiAppId;
			payRequest.requestId = huaweiPayInfo.order_id;
			payRequest.productNos = huaweiPayInfo.product_id;

			//查询商品信息
			HMSAgent.Pay.getProductDetails(payRequest,
					new GetProductDetailsHandler() {
						@Override
						public void onResult(int rtnCode, ProductDetailResult productDetailResult) {
							// 查询商品价格信息返回结果
							PLog.d(TAG,"查询商品价格信息返回结果:"+rtnCode);
							if(null != productDetailResult){
								PLog.d(TAG, "getProductDetails: getRequestId:" + productDetailResult.getRequestId()
										+ ", status:" + String.valueOf(productDetailResult.getStatus())
										+ ", rstCode:" + rtnCode);
								// The product list is untyped, so each element is cast to
								// ProductDetail and the failure list to ProductFailObject.
								List productDetailList = productDetailResult.getProductList();
								if(null != productDetailList){
									for(int index= 0; index < productDetailList.size(); index++){
										ProductDetail productDetail = (ProductDetail)productDetailList.get(index);
										PLog.d(TAG,"getProductDetails: "
												+ "productNo :" + productDetail.getProductNo()
												+ "\n productName:" + productDetail.getProductName()
												+ "\n productDesc:" + productDetail.getProductDesc()
												+ "\n productPrice:" + productDetail.getPrice()
												+ "\n microsPrice" + productDetail.getMicrosPrice()
												+ "\n country:" + productDetail.getCountry()
												+ "\n currency:" + productDetail.getCurrency()
										);
									}
								}
								List productFailList = productDetailResult.getFailList();
								if(null != productFailList){
									for(int index= 0; index < productFailList.size(); index++){
										ProductFailObject itemProductFail = (ProductFailObject)productFailList.get(index);
										PLog.d(TAG, "getProductDetailsFail: productNo:" + itemProductFail.getProductNo() + ", rstCode:"
												+ itemProductFail.getCode() +", msg:"+itemProductFail.getMsg());
									}
								}
							}
							else {
								PLog.d(TAG, "查询商品价格信息返回结果失败, getProductDetails: error:" + rtnCode);

								//通知返回支付信息
								pay_info = new PayInfo();
								pay_info.result = 1;
								pay_info.description = "payment fail, unknown error";
								mCallback3.notifyPayRechargeResult( pay_info );
							}
						}
					});
		}
		catch (Exception ex) {
			PLog.d(TAG, "---------------------GetProductDetails error" );
			ex.printStackTrace();
		}
	}

	/**
	 * Starts an HMS product payment addressed by product number instead of an amount. Its handler
	 * verifies the result signature and reports through mCallback3 in the same way as HuaWeiPay.
	 */
	private void ProductPay () {
		try{
			//构造请求参数
			ProductPayRequest payRequest = new ProductPayRequest();
			payRequest.merchantId = GlobalParam.HuaWeiCpId;
			payRequest.applicationID = GlobalParam.HuaWeiAppId;
			payRequest.productNo = huaweiPayInfo.product_id;
			payRequest.requestId = huaweiPayInfo.order_id;
			payRequest.sdkChannel = 1;
			payRequest.urlVer = "2";
			payRequest.merchantName = "示例游戏工作室";
			payRequest.serviceCatalog = "X6"; //指定商品目录
			// sdkplayer_id is carried in extReserved as the pass-through value.
			payRequest.extReserved = huaweiPayInfo.sdkplayer_id; //透传参数
			// Uses the sign supplied in the order JSON rather than one computed here.
			payRequest.sign = huaweiPayInfo.sign;

			//调用界面带订单信息的支付方法
			HMSAgent.Pay.productPay(payRequest, new ProductPayHandler() {
				@Override
				public void onResult(int retCode, ProductPayResultInfo productPayResultInfo) {
					if (retCode == 0 && productPayResultInfo != null) {
						// Success is reported only when the returned result verifies against
						// HuaWeiPayPublicKey; a payment that fails verification is reported as
						// result 1.
						if (PaySignUtil.checkSign(productPayResultInfo, GlobalParam.HuaWeiPayPublicKey)) {
							//验签成功
							PLog.d(TAG, "支付成功并且验签成功，发放商品.");

							//通知返回支付信息
							pay_info = new PayInfo();
							pay_info.result = 0;
							pay_info.order_serial = huaweiPayInfo.order_id;
							pay_info.product_id = huaweiPayInfo.product_id;
							pay_info.product_name = huaweiPayInfo.product_name;
							// String.valueOf on a float gives text such as "6.0", not the
							// two-decimal amount that was sent to HMS.
							pay_info.price = String.valueOf( huaweiPayInfo.price );
							pay_info.orignal_price = String.valueOf(huaweiPayInfo.orignal_price);
							pay_info.count = String.valueOf( huaweiPayInfo.count );
							pay_info.description = "success";
							mCallback3.notifyPayRechargeResult( pay_info );
						}
						else {
							//验签失败。
							PLog.d(TAG, "支付成功，但是验签失败。。");

							//通知返回支付信息
							pay_info = new PayInfo();
							pay_info.result = 1;
							pay_info.description = "payment fail, sign check failed";
							mCallback3.notifyPayRechargeResult(pay_info);
						}
					}
					else {
						PLog.d(TAG,"支付失败, rst:"+retCode );
						PLog.d(TAG, "---------------------call pay charge error");

						//通知返回支付信息
						pay_info = new PayInfo();
						pay_info.result = 1;
						pay_info.description = "payment fail, unknown error";
						mCallback3.notifyPayRechargeResult(pay_info);
					}
				}
			});
		}catch (Exception e){
			PLog.d(TAG, "---------------------call pay charge error" );
			//通知返回值
			pay_info = new PayInfo();
			pay_info.result = 1;
			pay_info.description = "failed, json analysis error";
			mCallback3.notifyPayRechargeResult( pay_info );

			e.printStackTrace();
		}
	}

	/**
	 * Builds a PayReq from huaweiPayInfo and the GlobalParam merchant and app ids, then starts the
	 * HMS payment. Its handler verifies the signature before reporting success.
	 */
	private void HuaWeiPay () {
		try{
			/**
			 * 1.构造请求
			 */
			PayReq request = new PayReq();

			// The float is widened to double, so BigDecimal keeps its exact binary value;
			// setScale(2, HALF_UP) then rounds it. For example, 0.1f holds 0.100000001490116...
			// and rounds to 0.10, and %.2f then formats it as "0.10". Likewise 6.0f becomes
			// "6.00".
			BigDecimal decimalData = new BigDecimal(huaweiPayInfo.price);
			BigDecimal resultDecimalData = decimalData.setScale(2,BigDecimal.ROUND_HALF_UP);
			float prc_float = resultDecimalData.floatValue();
			String prc = String.format("%.2f",prc_float);
			PLog.d(TAG,"BigDecimal, prc_float:"+prc_float+", prc:"+prc);

			request.productName = huaweiPayInfo.product_name; //订单标题，游戏名称或者物品等商品属性描述信息
			request.productDesc = huaweiPayInfo.description; //对所购商品进行描述的字段
			request.merchantId = GlobalParam.HuaWeiCpId;
			request.applicationID = GlobalParam.HuaWeiAppId;

			//格式到二位小数字符串
			request.amount = prc;

			// order_id also serves as the request id for the product query, so both HMS calls
			// share one id.
			request.requestId = huaweiPayInfo.order_id;	//唯一标识流水号
			request.country = "CN";
			request.currency = "CNY";
			request.sdkChannel = 1;
			request.urlVer = "2";

			request.merchantName = "示例游戏工作室";
			request.serviceCatalog = "X6"; //指定商品目录
			request.extReserved = huaweiPayInfo.sdkplayer_id; //透传参数

			// The request carries the sign supplied in the order JSON.
			request.sign = huaweiPayInfo.sign;

			//取得加签字符串
			String client_sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(request), GlobalParam.HuaWeiPayPrivateKey);
			PLog.d(TAG,"服务器返回的签名:"+huaweiPayInfo.sign + ", 客户端自己签名:"+client_sign+", 客户端签名的字符串:"+PaySignUtil.getStringForSign(request) );

			/**
			 * 2.调用接口
			 */
			HMSAgent.Pay.pay(request, new PayHandler() {
				@Override
				public void onResult(int returnCode, PayResultInfo payInfo) {
					// This mirrors ProductPay: success needs return code 0, a non-null result and
					// a valid signature, and any other outcome reports result 1.
					if (returnCode == 0 && payInfo != null) {
						if (PaySignUtil.checkSign(payInfo, GlobalParam.HuaWeiPayPublicKey)) {
							//验签成功
							PLog.d(TAG, "支付成功并且验签成功，发放商品.");

							//通知返回支付信息
							pay_info = new PayInfo();
							pay_info.result = 0;
							pay_info.order_serial = huaweiPayInfo.order_id;
							pay_info.product_id = huaweiPayInfo.product_id;
							pay_info.product_name = huaweiPayInfo.product_name;
							pay_info.price = String.valueOf( huaweiPayInfo.price );
							pay_info.orignal_price = String.valueOf(huaweiPayInfo.orignal_price);
							pay_info.count = String.valueOf( huaweiPayInfo.count );
							pay_info.description = "success";
							mCallback3.notifyPayRechargeResult( pay_info );
						}
						else {
							//验签失败。
							PLog.d(TAG, "支付成功，但是验签失败。。");

							//通知返回支付信息
							pay_info = new PayInfo();
							pay_info.result = 1;
							pay_info.description = "payment fail, sign check failed";
							mCallback3.notifyPayRechargeResult(pay_info);
						}
					}
					else {
						PLog.d(TAG,"支付失败, rst:"+returnCode );
						PLog.d(TAG, "---------------------call pay charge error");

						//通知返回支付信息
						pay_info = new PayInfo();
						pay_info.result = 1;
						pay_info.description = "payment fail, unknown error";
						mCallback3.notifyPayRechargeResult(pay_info);
					}
				}
			});
		}catch (Exception e){
			PLog.d(TAG, "---------------------call pay charge error" );
			//通知返回值
			pay_info = new PayInfo();
			pay_info.result = 1;
			pay_info.description = "failed, json analysis error";
			mCallback3.notifyPayRechargeResult( pay_info );

			e.printStackTrace();
		}
	}

	@Override
	public void Exit() {
	}

	@Override
	public void callShowbar() {
		PLog.d(TAG, "---> callShowbar");
		PLog.d(TAG,"-------------------> 华为恢复游戏浮标。。。");
		// game_ctx is set by init, so init has to run before this call.
		HMSAgent.Game.showFloatWindow( game_ctx );
	}

	@Override
	public void callHidebar() {
		PLog.d(TAG, "---> callHidebar");
		PLog.d(TAG,"-------------------> 华为隐藏游戏浮标。。。");
		// Uses the same game_ctx as callShowbar, so it also depends on init having run.
		HMSAgent.Game.hideFloatWindow( game_ctx );
	}

	@Override
	public void callCheckVersionUpate() {

	}

	/**
	 * Requires all nine keys. JSONException is caught and only printed. A NumberFormatException
	 * from the integer or long parses is not caught by that clause and propagates to the caller.
	 */
	@Override
	public void uploadUserData(String extra_info) {
		//华为的游戏服务
		/*
		角色ID:role_id
		角色名称:role_name
		角色等级:role_level
		角色游戏币数量:role_balance
		角色VIP等级:role_vip
		所属帮派/联盟:role_userparty
		服务器名:server_name
		服务器ID:server_id
		上报环节:role_infostate
		*/
		PLog.d(TAG, "---> upload user data");

		try {
			JSONObject json=new JSONObject(extra_info);

			String strRoleId = json.getString("role_id");
			String strRoleName = json.getString("role_name");
			String strRoleLevel = json.getString("role_level");
			String strRoleBalance = json.getString("role_balance");
			String strRoleVip = json.getString("role_vip");
			String strRoleUserParty = json.getString("role_userparty");
			String strServerName = json.getString("server_name");
			String strServerId = json.getString("server_id");
			String strRoleInfostate = json.getString("role_infostate");


			// Only level, name, server name and party flow on into GamePlayerInfo; the other
			// parsed values are kept only in this object.
			HuaWeiUploadInfo uploadInfo = new HuaWeiUploadInfo();
			uploadInfo.role_id = strRoleId;
			uploadInfo.role_name = strRoleName;
			uploadInfo.role_level = Integer.parseInt( strRoleLevel );
			uploadInfo.role_balance = Long.parseLong( strRoleBalance );
			uploadInfo.role_vip = strRoleVip;
			uploadInfo.role_userparty = strRoleUserParty;
			uploadInfo.role_servername = strServerName;
			uploadInfo.role_serverid = Integer.parseInt( strServerId );
			uploadInfo.role_infostate = Integer.parseInt( strRoleInfostate );

			int state=Integer.parseInt(strRoleInfostate);

			PLog.d(TAG, "---> upload user data infoState: " + state);
			//关于角色信息在GamePlayerInfo中封装
			GamePlayerInfo gamePlayerInfo = new GamePlayerInfo();
			// The numeric level is turned back into text, so "12" travels as "12" after the int
			// round trip.
			gamePlayerInfo.rank = String.valueOf(uploadInfo.role_level);
			gamePlayerInfo.role = uploadInfo.role_name;
			gamePlayerInfo.area = uploadInfo.role_servername;
			gamePlayerInfo.sociaty = uploadInfo.role_userparty;
			//仅在 role_infostate 为 1、2、4 时上报玩家信息
			if(state == 1 || state == 2 || state == 4){
				// The save result is only logged and not reported to the game.
				HMSAgent.Game.savePlayerInfo(gamePlayerInfo, new SaveInfoHandler(){
					@Override
					public void onResult(int rtnCode){
						PLog.d(TAG,"save Player Info result:" + rtnCode);
					}
				});
			}
		}
		catch (JSONException e) {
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
	public void callLogout() {

	}

	/**
	 * Reflects mIsLogined only, so it stays true after a logout or a failed relogin.
	 */
	@Override
	public boolean isLogin() {
		return mIsLogined;
	}

	@Override
	public void expandInterface(String params) {
	}

	/**
	 * Setting the flag first makes callLogin bypass the cached login and run a full HMS login.
	 */
	@Override
	public void ChangeAccount() {
		PLog.d(TAG,"-------------------> ChangeAccount...");
		mIsSwitchAccount = true;
		callLogin();
	}
}
