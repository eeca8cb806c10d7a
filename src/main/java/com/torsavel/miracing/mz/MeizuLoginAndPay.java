/*
 * Bridges the game's login and payment calls to the Meizu game center SDK and reports results back
 * through the GameInterface callbacks. It is a lazily created singleton. The callbacks are set
 * first, then init starts the SDK and reports the outcome to mCallback1, or else to mCallback3.
 * Only after a successful init does callLogin(String) open the login. Login and pay results arrive
 * on this object as the SDK listener. The uid from a successful login is kept for later pay
 * orders, and the PayInfo built in callPayRecharge is reused to report the pay result. Login and
 * pay requests that come within ACTION_TIME of the last accepted one are dropped.
 */
package com.torsavel.miracing.mz;

import android.app.Activity;
import android.os.Bundle;

import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.model.model.MzBuyInfo;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.JniUtils;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.game.GameInterface;

import java.util.Date;

import org.json.JSONObject;

/**
 * 魅族渠道登陆和充值。。
 */
public class MeizuLoginAndPay implements IPlatformLoginAndPay, MzLoginListener, MzPayListener {
    private static final String TAG = "CatDog" + MeizuLoginAndPay.class.getSimpleName();
    /**
     * Minimum gap in milliseconds between two accepted login or pay requests; see stopAction.
     */
    private static final int ACTION_TIME = 1500;

    private GameInterface.IPlatformSDKStateCallback mCallback1; //初始化回调接口
    private GameInterface.IGameAppStateCallback mCallback3;   //登录事件回调接口
    private IGameActivity mGameActivity;
    /**
     * Activity taken from the game activity given to init; every SDK call and UI-thread hop uses
     * it, so init has to run before login, logout, pay or ChangeAccount.
     */
    public Activity game_ctx;
    public PlatformAndGameInfo.GameInfo game_info = null;
    /**
     * Static and written only by init: true when the last SDK init call returned without throwing;
     * callLogin(String) checks it.
     */
    public static boolean inited = false;

    public PlatformAndGameInfo.InitInfo init_info = null;
    public PlatformAndGameInfo.ExitInfo exit_info = null;
    public PlatformAndGameInfo.LoginInfo login_info = null;
    public PlatformAndGameInfo.LogoutInfo logout_info = null;
    public PlatformAndGameInfo.VersionInfo version_info = null;
    /**
     * Order built by the latest callPayRecharge; onPayResult fills in result and description and
     * passes this same object back, so a second order started before the first result replaces it.
     */
    private PlatformAndGameInfo.PayInfo orignalPayInfo;
    /**
     * Uid from the latest successful login, empty until then, and sent as the user uid in every
     * pay order.
     */
    private String uId = "";
    /**
     * Time of the last accepted request; a rejected request does not move it.
     */
    private Date actionTime;
    private static MeizuLoginAndPay sInstance = null;

    // 两次操作间隔小于ACTION_TIME毫秒时忽略
    private boolean stopAction() {
        // The very first call always passes and only records the time.
        if (actionTime == null) {
            actionTime = new Date();
        } else {
            // Example: a call 1000 ms after the last accepted one gives interval 1000, below 1500,
            // so it returns true and the reference time is kept; a call after 1600 ms passes and
            // becomes the new reference.
            long interval = new Date().getTime() - actionTime.getTime();
            if (interval < ACTION_TIME) {
                return true;
            }
        }

        actionTime = new Date();
        return false;
    }

    /**
     * The first call creates the instance and later calls return the same one, so the callbacks,
     * uId and pending order are shared by every caller.
     */
    public static MeizuLoginAndPay getInstance() {
        if (sInstance == null) {
            sInstance = new MeizuLoginAndPay();
        }
        return sInstance;
    }

    @Override
    public void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback callback) {
        PLog.d(TAG, "------------------------------------setPlatformSDKStateCallback");
        mCallback1 = callback;
    }

    @Override
    public void setGameAppStateCallback(GameInterface.IGameAppStateCallback callback) {
        PLog.d(TAG, "------------------------------------setGameAppStateCallback");
        mCallback3 = callback;
    }


    @Override
    public void init(IGameActivity gameActivity, PlatformAndGameInfo.GameInfo info) {

        PLog.d(TAG, "gameactivity :" + gameActivity.getClass().getSimpleName());

        mGameActivity = gameActivity;
        game_ctx = mGameActivity.getActivity();
        game_info = info;
        // debug_mode is forced to 1 on the GameInfo object the caller passed in, whatever value it
        // came with.
        game_info.debug_mode = 1;
        try {
            // Success is judged only by whether this call throws; inited and init_info follow from
            // that.
            MzGameCenterPlatform.init(game_ctx, GlobalParam.MeizuAppId, GlobalParam.MeizuAppKey);
            inited = true;
            init_info = new PlatformAndGameInfo.InitInfo();
            init_info.init_result = 0;
            init_info.init_message = "success";

            // The result goes to mCallback1 when it is set, otherwise to mCallback3; with neither
            // set it is only logged.
            if (mCallback1 != null) {//在这里执行callback
                PLog.d(TAG, "------------------------------------mCallback1");
                mCallback1.notifyInitPlatformSDKComplete(init_info);
            } else {
                if (mCallback1 == null && mCallback3 != null) {
                    PLog.d(TAG, "------------------------------------mCallback3");
                    mCallback3.notifyInitResult(init_info);
                } else
                    PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");

            }
        } catch (Exception e) {
            // A failed init reports result 1 through the same choice of callback as success.
            inited = false;
            init_info = new PlatformAndGameInfo.InitInfo();
            init_info.init_result = 1;
            init_info.init_message = "failed";

            if (mCallback1 != null) {//在这里执行callback
                PLog.d(TAG, "------------------------------------mCallback1");
                mCallback1.notifyInitPlatformSDKComplete(init_info);
            } else {
                if (mCallback1 == null && mCallback3 != null) {
                    PLog.d(TAG, "------------------------------------mCallback3");
                    mCallback3.notifyInitResult(init_info);
                } else
                    PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
            }
        }

    }

    @Override
    public void Exit() {

        // game_ctx is cast to MeizuActivity, so init must have been given that activity for exit
        // to work.
        PLog.d(TAG, "魅族渠道退出。。。");
        ((MeizuActivity) game_ctx).ExitGame();
    }

    @Override
    public int callLogin(String extra) {
        // Before a successful init, the request is dropped; 0 is returned either way.
        if (inited) {
            callLogin();
        }
        return 0;
    }

    @Override
    public void callLogin() {
        if (stopAction())
            return;

        // When RequestPermissions(true) returns true, the call ends without starting the login.
        if (mGameActivity.RequestPermissions(true)) {
            return;
        }

        // The SDK login is started on the UI thread; its result comes back to onLoginResult on
        // this object.
        game_ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MzGameCenterPlatform.login(game_ctx, MeizuLoginAndPay.this);
            }
        });
    }

    @Override
    public void callLogout() {
        game_ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The logout result is ignored and nothing is reported to the game.
                MzGameCenterPlatform.logout(game_ctx, new MzLoginListener() {
                    @Override
                    public void onLoginResult(int statusCode, MzAccountInfo accountInfo, String message) {
                    }
                });
            }
        });

    }

    @Override
    public int callPayRecharge(String payInfo) {
        if (stopAction())
            return 0;

        if (mGameActivity.RequestPermissions(true)) {
            return 0;
        }

        // Every key read below must be present, since JSONObject.getString and getLong throw on a
        // missing key and the order is then not sent; the method returns 0 in every case.
        try {
            JSONObject jo = new JSONObject(payInfo);

            String openId = jo.getString("openId");
            String order_serial = jo.getString("order_id");
            String product_id = jo.getString("product_id");
            String product_name = jo.getString("product_name");
            String price = jo.getString("price");
            String orignal_price = jo.getString("orignal_price");
            String count = jo.getString("count");
            String role_level = jo.getString("role_level");
            String role_id = jo.getString("role_id");
            String point_id = jo.getString("point_id");

            // The order is stored before the SDK call so that onPayResult has it to report
            // against.
            orignalPayInfo = new PlatformAndGameInfo.PayInfo();
            orignalPayInfo.order_serial = order_serial;
            orignalPayInfo.product_id = product_id;
            orignalPayInfo.product_name = product_name;
            orignalPayInfo.price = price;
            orignalPayInfo.orignal_price = orignal_price;
            orignalPayInfo.count = count;
            orignalPayInfo.role_id = role_id;
            orignalPayInfo.role_level = role_level;
            orignalPayInfo.point_id = point_id;

            // sign, sign_type and create_time are passed to the SDK as received; nothing here
            // computes or checks them.
            String sign = jo.getString("sign");
            String signType = jo.getString("sign_type");
            Long createTime = jo.getLong("create_time");

            PLog.d(TAG, "------------------------------------sign:" + sign + " sign_type:" + signType + " create_time:" + createTime);


            MzBuyInfo bi = new MzBuyInfo();
            bi.setAppid(GlobalParam.MeizuAppId)
                    .setOrderId(order_serial)
                    .setUserUid(uId)
                    .setSign(sign)
                    .setSignType(signType);
            // The SDK order always uses a buy count of 1 and the price string as the unit price;
            // the count from the payload only goes into orignalPayInfo.
            bi.setProductId(product_id)
                    .setProductSubject(product_name)
                    .setProductBody("")
                    .setProductUnit("")
                    .setBuyCount(1)
                    .setPerPrice(price);
            // The order amount is what JniUtils.GetPrice returns for the price string, keyed by
            // this class's simple name.
            bi.setOrderAmount(JniUtils.GetPrice(MeizuLoginAndPay.class.getSimpleName(), price))
                    .setCreateTime(createTime)
                    .setPayType(0)
                    .setCpUserInfo(openId);
            // The SDK reports the payment outcome to onPayResult on this object.
            MzGameCenterPlatform.payOnline(game_ctx, bi.toBundle(), MeizuLoginAndPay.this);
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public void ChangeAccount() {
        // Whatever status the logout callback receives, the game is told logout succeeded with
        // result 0, which is how the account switch is signalled.
        MzGameCenterPlatform.logout(game_ctx, new MzLoginListener() {
            @Override
            public void onLoginResult(int statusCode, MzAccountInfo accountInfo, String message) {
                logout_info = new PlatformAndGameInfo.LogoutInfo();
                logout_info.logout_result = 0;
                logout_info.logout_message = "success";
                mCallback3.notifyLogoutResult(logout_info);
            }
        });
    }

    /**
     * This and the following overrides are empty or return fixed values: no game info, never
     * logged in, no in-SDK update support.
     */
    @Override
    public PlatformAndGameInfo.GameInfo getGameInfo() {
        return null;
    }

    @Override
    public void onGameResume() {
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void onGameExit() {
    }

    @Override
    public void onGamePause() {
    }

    @Override
    public int isSupportInSDKGameUpdate() {
        return 0;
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
    public void expandInterface(String callTag) {

    }

    @Override
    public void uploadUserData(String userExtraData) {

    }

    @Override
    public void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback callback) {

    }

    /**
     * Called from MeizuActivity.onDestroy; it holds no work.
     */
    public void onGameDestroy() {

    }

    @Override
    public void onLoginResult(int resultCode, final MzAccountInfo accountInfo, final String message) {
        PLog.d(TAG, "----------------> onLoginResult :" + resultCode + "," + message);
        // Result codes map as: 0 becomes login result 0, 2 becomes result 2, -1 sends nothing to
        // the game, and any other code becomes result 1 with the SDK message appended.
        switch (resultCode) {
            case 0:
                game_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The uid is kept for later pay orders, and the session is sent as both
                        // authCode and login_session.
                        String id = accountInfo.getUid();
                        uId = id;
                        String session = accountInfo.getSession();
                        login_info = new PlatformAndGameInfo.LoginInfo();
                        login_info.login_result = 0;
                        login_info.authCode = session;
                        login_info.account_uid_str = id;
                        login_info.login_session = session;
                        login_info.account_nick_name = accountInfo.getName();
                        login_info.account_type = 2;
                        login_info.login_message = "success";

                        PLog.d(TAG, "----------------> after :" + login_info.account_uid_str + " " + login_info.login_session);
                        mCallback3.notifyLoginResut(login_info);
                    }
                });

                break;
            case 2:
                // This case reports on the calling thread, while the success and default cases
                // post to the UI thread.
                login_info = new PlatformAndGameInfo.LoginInfo();
                login_info.login_result = 2;
                login_info.login_message = "login fail " + message;
                mCallback3.notifyLoginResut(login_info);
                break;
            case -1:
                // 不通知游戏
                break;
            default:
                game_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        login_info = new PlatformAndGameInfo.LoginInfo();
                        login_info.login_result = 1;
                        login_info.login_message = "login fail  not init" + message;
                        mCallback3.notifyLoginResut(login_info);
                    }
                });

                break;
        }
    }

    @Override
    public void onPayResult(final int code, Bundle info, final String message) {
        // Pay codes map like login codes: 0 becomes result 0, 2 becomes result 2 described as a
        // cancel, and anything else becomes result 1 with the SDK message appended, each posted to
        // the UI thread with the stored order.
        switch (code) {
            case 0:
                game_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        orignalPayInfo.result = 0;
                        orignalPayInfo.description = "success";
                        mCallback3.notifyPayRechargeResult(orignalPayInfo);
                    }
                });
                break;
            case 2:
                game_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        orignalPayInfo.result = 2;
                        orignalPayInfo.description = "payment cancel ";
                        mCallback3.notifyPayRechargeResult(orignalPayInfo);
                    }
                });
                break;
            default:
                game_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        orignalPayInfo.result = 1;
                        orignalPayInfo.description = "payment failed " + message;
                        mCallback3.notifyPayRechargeResult(orignalPayInfo);
                    }
                });
                break;

        }
    }


}
