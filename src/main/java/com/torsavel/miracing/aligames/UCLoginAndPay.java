/*
 * Connects the game's platform interface to the UC game SDK. The game calls in through the
 * IPlatformLoginAndPay methods, and the SDK answers through the @Subscribe handlers, which this
 * class can declare because it extends SDKEventReceiver. Login, logout, pay, exit and role-upload
 * requests are posted to the UI thread of UnityPlayer.currentActivity. Their results come back as
 * PlatformAndGameInfo objects handed to the GameInterface callbacks that the setters store. The
 * flags mIsInited, mIsLogined and mIsSwitchAccount carry state between the requests and the event
 * handlers, and the callback setters must run before init and any request, because most result
 * paths call mCallback3 directly.
 */
package com.torsavel.miracing.aligames;

import android.app.Activity;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.JniUtils;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.game.GameInterface;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * UC渠道
 */
public class UCLoginAndPay extends SDKEventReceiver implements IPlatformLoginAndPay {
    private static final String TAG = "CatDog" + UCLoginAndPay.class.getSimpleName();

    /**
     * Holds the one shared instance, created on the first getInstance call and never cleared in
     * this class.
     */
    private static UCLoginAndPay sInstance = null;
    private IGameActivity mGameActivity;

    /**
     * Each of these public fields keeps the last result object built for its kind of operation;
     * every result path builds a new object rather than updating the old one.
     */
    public Activity game_ctx = null;
    public PlatformAndGameInfo.GameInfo game_info = null;
    public PlatformAndGameInfo.InitInfo init_info = null;
    public PlatformAndGameInfo.ExitInfo exit_info = null;
    public PlatformAndGameInfo.LoginInfo login_info = null;
    public PlatformAndGameInfo.LogoutInfo logout_info = null;
    public PlatformAndGameInfo.VersionInfo version_info = null;
    public PlatformAndGameInfo.PayInfo pay_info = null;

    /**
     * Only CallBackInitInfo reads mCallback1, and only for the init result; mCallback3 receives
     * the login, logout, pay and exit results, plus the init result when mCallback1 is null.
     */
    private GameInterface.IPlatformSDKStateCallback mCallback1;
    private GameInterface.IGameUpdateStateCallback mCallback2;
    private GameInterface.IGameAppStateCallback mCallback3;

    /**
     * Only the event 1 and event 2 handlers change this flag, and init reads it to choose the
     * result it reports.
     */
    private boolean mIsInited = false;
    private boolean mIsVersionUpdateCheckReturned = false;
    private boolean mIsLogined = false;
    /**
     * When this flag is true, the next callLogin is swallowed and the flag is cleared, so the call
     * after that reaches the SDK again.
     */
    private boolean mIsSwitchAccount = false;

    /**
     * The private constructor means instances can only come from getInstance.
     */
    private UCLoginAndPay() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UCLoginAndPay getInstance() {
        if (sInstance == null) {
            sInstance = new UCLoginAndPay();
        }
        return sInstance;
    }

    @Override
    public void onGameResume() {

    }

    @Override
    public void onGamePause() {

    }

    public Activity getGame_ctx() {
        return game_ctx;
    }

    @Override
    public int isSupportInSDKGameUpdate() {
        PLog.d(TAG,"------------------------------------isSupportInSDKGameUpdate");

        return 0;
    }

    @Override
    public void callCheckVersionUpate() {
        PLog.d(TAG,"------------------------------------callCheckVersionUpate");


    }

    @Override
    public void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback callback) {
        PLog.d(TAG,"------------------------------------setPlatformSDKStateCallback");
        mCallback1 = callback;
    }

    @Override
    public void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback callback) {
        PLog.d(TAG,"------------------------------------setGameUpdateStateCallback");
        mCallback2 = callback;
    }

    @Override
    public void setGameAppStateCallback(GameInterface.IGameAppStateCallback callback) {
        PLog.d(TAG,"------------------------------------setGameAppStateCallback");
        mCallback3 = callback;
    }

    /**
     * Does not start the SDK itself. It reports a result from the permission request and from
     * whether the event 1 handler has already run. For example, if no event 1 has arrived, the
     * game gets result 1 with "failed", then result 0 when it arrives. game_activity must not be
     * null, since getActivity is called on it, and debug_mode is forced to 1 on every call.
     */
    @Override
    public void init(IGameActivity game_activity, PlatformAndGameInfo.GameInfo gameInfo) {
        mGameActivity = game_activity;
        game_info = gameInfo;
        game_ctx = mGameActivity.getActivity();
        game_info.debug_mode = 1;

        try {
            // A true return from RequestPermissions(true) is treated as the denied case here, and
            // it reports result 1.
            if (mGameActivity.RequestPermissions(true)) {
                init_info =  new PlatformAndGameInfo.InitInfo();
                init_info.init_result = 1;
                init_info.init_message = "permission denied";
                CallBackInitInfo(init_info);
            }
            else{
                // Success (result 0) is reported now if the event 1 handler set mIsInited before
                // this call; otherwise the event 1 handler reports it when it comes.
                if(mIsInited){
                    init_info =  new PlatformAndGameInfo.InitInfo();
                    init_info.init_result = 0;
                    init_info.init_message = "success";
                }
                else{
                    init_info =  new PlatformAndGameInfo.InitInfo();
                    init_info.init_result = 1;
                    init_info.init_message = "failed";
                }
                CallBackInitInfo(init_info);
            }
        } catch (Exception e) {
            PLog.d(TAG, "error--------------init");
            init_info =  new PlatformAndGameInfo.InitInfo();
            init_info.init_result = 1;
            init_info.init_message = "failed";
            CallBackInitInfo(init_info);
            e.printStackTrace();
        }
    }

    /**
     * mCallback1 takes priority. mCallback3 is used only when mCallback1 is null, and when both
     * are null the result is only logged and then dropped.
     */
    private void CallBackInitInfo(PlatformAndGameInfo.InitInfo info){
        if(mCallback1 != null){
            PLog.d(TAG,"------------------------------------mCallback1");
            mCallback1.notifyInitPlatformSDKComplete(info);
        }
        else if(mCallback1 == null && mCallback3 != null){
            PLog.d(TAG,"------------------------------------mCallback3");
            mCallback3.notifyInitResult(info);
        }
        else{
            PLog.d(TAG,"------------------------------------mCallback1 and mCallback3 both null...");
        }
    }

    @Override
    public void Exit() {
        // Only sends the request on the UI thread. The outcome comes back through the event 15
        // handler (forwarded as an uninit result) or the event 16 handler (logged only). Catching
        // Throwable keeps an SDK failure from reaching the UI thread loop.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().exit(UnityPlayer.currentActivity, null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取游戏信息
     *
     * @return 返回游戏信息结构
     */
    @Override
    public PlatformAndGameInfo.GameInfo getGameInfo() {
        return game_info;
    }

    @Override
    public int callLogin(String game_extra_info) {
        // Delegates to the no-argument form and always returns 0 to the caller.
        callLogin();
        return 0;
    }

    @Override
    public void callLogin() {
        PLog.d(TAG,"------------------->login");
        //正在切换帐号，拦截login
        if (mIsSwitchAccount) {
            PLog.d(TAG,"------------------->mIsSwitchAccount");
            mIsSwitchAccount = false;
        }
        else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Success and failure come back later through the event 4 and event 5
                        // handlers; the catch blocks below handle only the exceptions thrown at
                        // once by this call.
                        UCGameSdk.defaultSdk().login(UnityPlayer.currentActivity, null);
                    }
                    catch (AliNotInitException e) {
                        //未初始化或正在初始化
                        mIsLogined = false;
                        login_info = new PlatformAndGameInfo.LoginInfo();
                        login_info.login_result = 1;
                        login_info.login_message = "未初始化或正在初始化";
                        mCallback3.notifyLoginResut(login_info);
                        e.printStackTrace();
                    } catch (AliLackActivityException e) {
                        //activity对象为null
                        mIsLogined = false;
                        login_info = new PlatformAndGameInfo.LoginInfo();
                        login_info.login_result = 1;
                        login_info.login_message = "Activity对象为null";
                        mCallback3.notifyLoginResut(login_info);
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    @Override
    public void callLogout() {
        PLog.d(TAG,"------------------->logout");

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The outcome comes back through the event 13 handler (result 2) or the event
                    // 14 handler (result 1).
                    UCGameSdk.defaultSdk().logout(UnityPlayer.currentActivity, null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int callPayRecharge(String game_extra_info) {
        PLog.d(TAG,"------------------->callPayRecharge" + game_extra_info);

        try {
            // Every key read below must be present, including those whose values are thrown away.
            // getString throws JSONException for a missing key, so a payload without, for example,
            // "role_vip" goes to the catch block and is reported as a failure.
            JSONObject game_extra_json = new JSONObject(game_extra_info);
            String order_serial = game_extra_json.getString("order_id");
            String product_id = game_extra_json.getString("product_id");
            String product_name = game_extra_json.getString("product_name");
            String price = game_extra_json.getString("price");
            String orignal_price = game_extra_json.getString("orignal_price");
            String count = game_extra_json.getString("count");
            game_extra_json.getString("description");
            game_extra_json.getString("role_balance");
            game_extra_json.getString("role_vip");
            String role_level = game_extra_json.getString("role_level");
            game_extra_json.getString("role_userparty");
            game_extra_json.getString("role_name");
            String role_id = game_extra_json.getString("role_id");
            game_extra_json.getString("role_servername");
            game_extra_json.getString("role_serverid");


            String callbackInfo = game_extra_json.getString("callbackInfo");
            String signType = game_extra_json.getString("signType");
            String sign = game_extra_json.getString("sign");
            String notifyUrl = game_extra_json.getString("notifyUrl");
            String accountId = game_extra_json.getString("accountId");

            // Only the order and role fields listed here are copied into pay_info; the signing
            // fields go straight to pay.
            pay_info = new PlatformAndGameInfo.PayInfo();
            pay_info.order_serial = order_serial;
            pay_info.product_id = product_id;
            pay_info.product_name = product_name;
            pay_info.price = price;
            pay_info.orignal_price = orignal_price;
            pay_info.count = count;
            pay_info.role_id = role_id;
            pay_info.role_level = role_level;

            // The price string is passed through JniUtils.GetPrice, keyed by this class's simple
            // name, before it is sent as the amount. The pay result itself comes back later.
            this.pay(accountId,order_serial,JniUtils.GetPrice(UCLoginAndPay.class.getSimpleName(),price),callbackInfo,notifyUrl,signType,sign);

        } catch (Exception e) {
            PLog.d(TAG, "---------------------call pay charge error");
            pay_info =  new PlatformAndGameInfo.PayInfo();
            pay_info.result = 1;
            pay_info.description = "failed, callPayRecharge";
            mCallback3.notifyPayRechargeResult(pay_info);
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Builds the SDK parameters and leaves out any value that is null. signType and sign are also
     * left out when they are empty strings, so signType "" gives a map with no "signType" key. The
     * request itself runs on the UI thread.
     */
    public void pay(String accountId,String cpOrderId, String amount,String callbackInfo,String notifyUrl,String signType,String sign) {
        SDKParams sdkParams = new SDKParams();
        if (notifyUrl != null) {
            sdkParams.put("notifyUrl", notifyUrl);
        }
        if (cpOrderId != null) {
            sdkParams.put("cpOrderId", cpOrderId);
        }
        if (callbackInfo != null) {
            sdkParams.put("callbackInfo", callbackInfo);
        }
        if (accountId != null) {
            sdkParams.put("accountId", accountId);
        }
        if (amount != null) {
            sdkParams.put("amount", amount);
        }
        if (!TextUtils.isEmpty(signType)) {
            sdkParams.put("signType", signType);
        }
        if (!TextUtils.isEmpty(sign)) {
            sdkParams.put("sign", sign);
        }

        // Each of the three caught exceptions reports result 1 with its own message and then sets
        // pay_info to null. Completion and cancellation come back through the event 7 and event 8
        // handlers.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().pay(UnityPlayer.currentActivity, sdkParams);
                } catch (AliNotInitException ex) {
                    pay_info = new PlatformAndGameInfo.PayInfo();
                    pay_info.result = 1;
                    pay_info.description = "未初始化或正在初始化";
                    mCallback3.notifyPayRechargeResult(pay_info);
                    pay_info = null;
                    ex.printStackTrace();
                } catch (IllegalArgumentException e){
                    pay_info = new PlatformAndGameInfo.PayInfo();
                    pay_info.result = 1;
                    pay_info.description = "SDKParams为空";
                    mCallback3.notifyPayRechargeResult(pay_info);
                    pay_info = null;
                    e.printStackTrace();
                } catch (AliLackActivityException e){
                    pay_info = new PlatformAndGameInfo.PayInfo();
                    pay_info.result = 1;
                    pay_info.description = "activity为空";
                    mCallback3.notifyPayRechargeResult(pay_info);
                    pay_info = null;
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void callShowbar() {
        PLog.d(TAG,"------------------->callShowbar");
    }

    @Override
    public void callHidebar() {
        PLog.d(TAG, "------------------->callHidebar");
    }

    @Override
    public void onGameExit() {
        if (!mIsInited) return;
    }

    @Override
    public void expandInterface(String json) {

    }

    @Override
    public void uploadUserData(String game_extra_info) {
        // Reads server_name and server_id as the zone fields and "ts" as the role creation time.
        // role_level and ts must parse as longs: "role_level":"12" and "ts":"123" give 12L and
        // 123L. A bad or missing value is only printed, and no callback is made.
        try {
            PLog.d(TAG,"___________________>uploadUserData : " + game_extra_info);
            JSONObject game_extra_json = new JSONObject(game_extra_info);
            String role_id = game_extra_json.getString("role_id");
            String role_level = game_extra_json.getString("role_level");
            String role_name = game_extra_json.getString("role_name");
            String zone_name = game_extra_json.getString("server_name");
            String zone_id= game_extra_json.getString("server_id");
            String lastLogin = game_extra_json.getString("ts");

            submitRoleData(zone_id,zone_name,role_id,role_name,Long.parseLong(role_level),Long.parseLong(lastLogin));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报用户角色信息
     */
    public void submitRoleData(String serverId, String serverName,String roleId, String roleName, long roleLevel, long roleCTime) {
        // roleLevel and roleCTime are stored as long values, not strings; the SDK call runs later
        // on the UI thread.
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", roleId);
        sdkParams.put("roleName", roleName);
        sdkParams.put("roleLevel", roleLevel);
        sdkParams.put("zoneId", serverId);
        sdkParams.put("zoneName", serverName);
        sdkParams.put("roleCTime", roleCTime);

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().submitRoleData(UnityPlayer.currentActivity, sdkParams);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 登录状态
     *
     * @return true：已经登录成功 false：未登录或者登录失败
     */
    @Override
    public boolean isLogin() {
        // Reflects the last login-related event or the last login exception, not a fresh query to
        // the SDK.
        return mIsLogined;
    }

    @Override
    public void ChangeAccount() {
        PLog.d(TAG,"------------------ChangeAccount");
    }

    public void setGame_ctx(Activity game_ctx) {
        this.game_ctx = game_ctx;
    }

    /**
     * Handles SDK event 1. It sets mIsInited, reports success when init came first and reported
     * failure, and casts game_ctx to UCActivity to show the splash, so init must already have
     * stored an activity of that type.
     */
    @Subscribe(event = 1)
    private  void onInitSucc(){
        PLog.d(TAG,"_____________onInitSucc");
        mIsInited = true;
        if (init_info != null && init_info.init_result != 0) {
            init_info =  new PlatformAndGameInfo.InitInfo();
            init_info.init_result = 0;
            init_info.init_message = "success";
            CallBackInitInfo(init_info);
        }

        ((UCActivity) game_ctx).ShowSplash("splash_default");
    }

    /**
     * Handles SDK event 2. The message is only logged; no init result is sent to the game from
     * here.
     */
    @Subscribe(event = 2)
    private void onInitFailed(String msg) {
        PLog.d(TAG,"_______________onInitFailed : " + msg);
        mIsInited = false;
    }

    /**
     * Handles SDK event 4. The sid string becomes authCode in a result-0 LoginInfo, and isLogin
     * then returns true.
     */
    @Subscribe(event = 4)
    private  void onLoginSucc(String sid){
        PLog.d(TAG,"_____________onLoginSucc : " + sid);
        mIsLogined = true;
        login_info = new PlatformAndGameInfo.LoginInfo();
        login_info.authCode = sid;
        login_info.login_result = 0;
        login_info.login_message = "success";
        mCallback3.notifyLoginResut(login_info);

    }

    /**
     * Handles SDK event 5. The SDK's message is passed on unchanged as the login_message with
     * result 1.
     */
    @Subscribe(event = 5)
    private  void onLoginFailed(String msg){
        mIsLogined = false;
        PLog.d(TAG,"_____________onLoginFailed : " + msg);
        login_info = new PlatformAndGameInfo.LoginInfo();
        login_info.login_result = 1;
        login_info.login_message = msg;
        mCallback3.notifyLoginResut(login_info);
    }

    /**
     * Handles SDK event 13. Logout success is reported with logout_result 2 and clears mIsLogined.
     */
    @Subscribe(event = 13)
    private  void onLogoutSucc(){
        PLog.d(TAG,"_____________onLogoutSucc");
        mIsLogined = false;
        logout_info = new PlatformAndGameInfo.LogoutInfo();
        logout_info.logout_message = "success";
        logout_info.logout_result = 2;
        mCallback3.notifyLogoutResult(logout_info);
    }

    /**
     * Handles SDK event 14. It reports result 1 and leaves mIsLogined as it was.
     */
    @Subscribe(event = 14)
    private void onLogoutFailed() {
        PLog.d(TAG,"_____________onLogoutFailed");
        logout_info = new PlatformAndGameInfo.LogoutInfo();
        logout_info.logout_message = "failed";
        logout_info.logout_result = 1;
        mCallback3.notifyLogoutResult(logout_info);
    }

    /**
     * Handles SDK event 15. It reports result 0 through notifyUninitResult; the SDK message is
     * only logged.
     */
    @Subscribe(event = 15)
    private void onExitSucc(String msg) {
        PLog.d(TAG,"_____________onExitSucc : " + msg);
        exit_info = new PlatformAndGameInfo.ExitInfo();
        exit_info.exit_message = "success";
        exit_info.exit_result = 0;
        mCallback3.notifyUninitResult(exit_info);

    }


    @Subscribe(event = 16)
    private void onExitCanceled(String msg) {
        PLog.d(TAG,"_____________onExitCanceled : " + msg);
    }


    /**
     * Handles SDK event 7. It only logs, so the game gets no callback for a created order.
     */
    @Subscribe(event = 7)
    private void onCreateOrderSucc(OrderInfo orderInfo) {
        PLog.d(TAG,"_____________onCreateOrderSucc : " + orderInfo.toString());
    }

    /**
     * Handles SDK event 8. A null orderInfo is ignored. Otherwise the order fields are logged and
     * the game gets result 2 ("Cancel"), after which pay_info is set to null.
     */
    @Subscribe(event = 8)
    private void onPayUserExit(OrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }

        try {
            PLog.d(TAG,"_____________onPayUserExit : " + orderInfo.toString());
            //打印订单关闭信息
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
            stringBuilder.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
            stringBuilder.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
            stringBuilder.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
            PLog.i(TAG, "支付界面关闭: callback orderInfo = " + stringBuilder);

            // The built string above is only logged; the result sent to the game carries no order
            // details.
            pay_info = new PlatformAndGameInfo.PayInfo();
            pay_info.result = 2;
            pay_info.description = "Cancel";
            mCallback3.notifyPayRechargeResult(pay_info);
            pay_info = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Subscribe(event = 20)
    private void onExecuteSucc(String msg) {
        PLog.d(TAG,"onExecuteSucc > " + msg);
    }

    @Subscribe(event = 21)
    private void onExecuteFailed(String msg) {
        PLog.d(TAG,"onExecuteFailed > " + msg);
    }

    /**
     * Handles SDK event 110001. Only callbackMsg is logged, and business is not used.
     */
    @Subscribe(event = 110001)
    private void onShowPageResult(String business, String callbackMsg) {
        PLog.d(TAG,"onShowPageResult > " + callbackMsg);
    }

    /**
     * Wraps the two strings as {"business":…, "result":…}. If building the JSON throws, it returns
     * an empty string instead.
     */
    private String createShowPageResult(String business, String callbackMsg) {
        try {
            JSONObject json = new JSONObject();
            json.put("business", business);
            json.put("result", callbackMsg);
            return json.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }
}
