/*
 * Connects the game to an external game SDK (SsGameApi) through the IPlatformLoginAndPay contract.
 * One shared instance stores the host activity, game info and callbacks during init, then passes
 * login, account switch, logout and payment requests to SsGameApi. Results arrive later through
 * StatusCallback, LogoutCallback and SSPayCallback listeners, which build PlatformAndGameInfo
 * result objects and hand them to the game-app callback. init must run before any other call,
 * because it sets the activity and creates the listeners that the other methods pass to the SDK.
 * Result codes follow one scheme: 0 for success, 1 for failure, and 2 for a cancelled payment.
 */
package com.ixnorex.catgm.jrtt;

import android.app.Activity;

import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.game.GameInterface;
import com.ss.union.game.sdk.SsGameApi;
import com.ss.union.gamecommon.netlib.HttpException;
import com.ss.union.login.sdk.LogoutCallback;
import com.ss.union.login.sdk.StatusCallback;
import com.ss.union.sdk.pay.PayRequestData;
import com.ss.union.sdk.pay.SSPayCallback;

import org.json.JSONObject;

public class JinRiTouTiaoLoginAndPay implements IPlatformLoginAndPay {
    private static final String TAG = "CatDog" + JinRiTouTiaoLoginAndPay.class.getSimpleName();
    /**
     * Created on the first getInstance call; every later call returns the same object, so all
     * fields below are shared by every caller.
     */
    private static JinRiTouTiaoLoginAndPay sInstance = null;

    /**
     * Host activity taken from IGameActivity in init; login, account switch and pay pass it to
     * SsGameApi, and Exit finishes it.
     */
    public Activity game_ctx = null;
    private IGameActivity mGameActivity;
    /**
     * mCallback1 is used only to report init. mCallback3 receives the init result when mCallback1
     * is absent, and every login, logout and pay result.
     */
    private GameInterface.IPlatformSDKStateCallback mCallback1;
    private GameInterface.IGameAppStateCallback mCallback3;

    /**
     * Each operation replaces its result holder with a new object, except pay_info, which is built
     * before tryPay and then filled in by the pay listener.
     */
    public PlatformAndGameInfo.LoginInfo login_info = null;
    public PlatformAndGameInfo.InitInfo init_info = null;
    public PlatformAndGameInfo.ExitInfo exit_info = null;
    public PlatformAndGameInfo.GameInfo game_info = null;
    public PlatformAndGameInfo.LogoutInfo logout_info = null;
    public PlatformAndGameInfo.VersionInfo version_info = null;
    public PlatformAndGameInfo.PayInfo pay_info = null;
    private StatusCallback mStatusCallback;
    private LogoutCallback mLogoutCallback;
    private boolean mIsInited = false;
    /**
     * Set true by a successful login callback and false by any login failure or a successful
     * logout; isLogin returns it.
     */
    private boolean mIsLogined = false;

    private JinRiTouTiaoLoginAndPay() {
    }

    public static JinRiTouTiaoLoginAndPay getInstance() {
        if (sInstance == null) {
            sInstance = new JinRiTouTiaoLoginAndPay();
        }
        return sInstance;
    }

    @Override
    public void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback callback) {
        PLog.d(TAG, "JinRiTouTiaoLoginAndPay---> setPlatformSDKStateCallback");
        mCallback1 = callback;
    }

    @Override
    public void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback callback) {
        PLog.d(TAG, "JinRiTouTiaoLoginAndPay---> setGameUpdateStateCallback");
    }

    @Override
    public void setGameAppStateCallback(GameInterface.IGameAppStateCallback callback) {
        PLog.d(TAG, "JinRiTouTiaoLoginAndPay---> setGameAppStateCallback");
        mCallback3 = callback;
    }

    @Override
    public void init(IGameActivity activity, PlatformAndGameInfo.GameInfo gameInfo) {
        PLog.d(TAG, "JinRiTouTiaoLoginAndPay---> gameactivity :" + activity.getClass().getSimpleName());

        mGameActivity = activity;
        game_ctx = mGameActivity.getActivity();
        game_info = gameInfo;
        game_info.debug_mode = 1;

        // Must happen here: callLogin, ChangeAccount and callLogout pass mStatusCallback and
        // mLogoutCallback, which are null until this runs.
        initCallback();

        PLog.d(TAG, "JinRiTouTiaoLoginAndPay---> jinritoutiao init success");

        //创建一个初始化结果的类以设置初始化结果的值
        init_info = new PlatformAndGameInfo.InitInfo();
        init_info.init_result = 0;
        init_info.init_message = "success";

        //通过回调通知初始化结果
        if (mCallback1 != null) {
            PLog.d(TAG, "JinRiTouTiaoLoginAndPay---> mCallback1");
            mCallback1.notifyInitPlatformSDKComplete(init_info);
        } else if (mCallback1 == null && mCallback3 != null) {
            PLog.d(TAG, "JinRiTouTiaoLoginAndPay---> mCallback3");
            mCallback3.notifyInitResult(init_info);
        } else {
            PLog.d(TAG, "JinRiTouTiaoLoginAndPay---> mCallback1 and mCallback3 both null...");
        }



    }

    private void initCallback() {
        PLog.d(TAG, "初始化回调");
        // Shared by login and account switch, so both report through notifyLoginResut with the
        // same result objects.
        mStatusCallback = new StatusCallback() {
            @Override
            public void onException(Exception e) {
                PLog.d(TAG, "登录发生异常:" + e.getMessage());
                PLog.d(TAG, "账号登录失败！");
                mIsLogined = false;
                login_info = new PlatformAndGameInfo.LoginInfo();
                login_info.login_result = 1;
                login_info.login_message = "failed";
                mCallback3.notifyLoginResut(login_info);
            }

            @Override
            public void onSuccess(String loginSession, long uid, String openID, int userType) {
                PLog.d(TAG, "账号登录成功！");
                mIsLogined = true;
                PLog.d(TAG, "uid:" + uid + ", openID:" + openID + ", user_type(12为账号，14为游客):" + userType);
                login_info = new PlatformAndGameInfo.LoginInfo();
                login_info.login_result = 0;
                login_info.account_uid_str = openID;
                login_info.account_user_name = openID;
                login_info.login_session = loginSession;
                login_info.authCode = loginSession;
                if (userType == 14) {
                    login_info.account_type = 1; // 游客
                } else {
                    login_info.account_type = 2;
                }
                login_info.login_message = "success";
                mCallback3.notifyLoginResut(login_info);
            }
        };

        // Logout results use result 0 on success and 1 on failure, matching the login scheme.
        mLogoutCallback = new LogoutCallback() {
            @Override
            public void onFailure(HttpException e) {
                PLog.d(TAG, "注销账号失败:" + e.getMessage());
                logout_info = new PlatformAndGameInfo.LogoutInfo();
                logout_info.logout_result = 1;
                logout_info.logout_message = "failed";
                mCallback3.notifyLogoutResult(logout_info);
            }

            @Override
            public void onSuccess() {
                PLog.d(TAG, "当前账号已经注销...");
                mIsLogined = false;
                logout_info = new PlatformAndGameInfo.LogoutInfo();
                logout_info.logout_result = 0;
                logout_info.logout_message = "success";
                mCallback3.notifyLogoutResult(logout_info);
            }
        };

    }

    @Override
    public void Exit() {
        PLog.d(TAG, "JinRiTouTiaoLoginAndPay---> 退出接口");

        PLog.d(TAG, "执行退出操作...");
        game_ctx.finish();
        System.exit(0);
        android.os.Process.killProcess(0);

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
    public PlatformAndGameInfo.GameInfo getGameInfo() {
        return game_info;
    }

    @Override
    public int isSupportInSDKGameUpdate() {
        return 0;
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
    public void expandInterface(String parameter) {

    }


    @Override
    public void ChangeAccount() {
        PLog.d(TAG, "切换账号。。。");
        try {
            SsGameApi.tryChangeAccount(game_ctx, mStatusCallback);
        } catch (Exception e) {
            PLog.d(TAG, "切换账号登录失败！");
            mIsLogined = false;
            login_info = new PlatformAndGameInfo.LoginInfo();
            login_info.login_result = 1;
            login_info.login_message = "failed";
            mCallback3.notifyLoginResut(login_info);
        }
    }


    @Override
    public int callLogin(String login_info_str) {
        PLog.d(TAG, "JinRiTouTiaoLoginAndPay---> call login str_Info:" + login_info_str);

        callLogin();

        return 0;
    }

    @Override
    public void callLogin() {
        PLog.d(TAG, "JinRiTouTiaoLoginAndPay---> call login...");


        try {
            // tryLogin returns before the user finishes; success or failure arrives later in
            // mStatusCallback.
            SsGameApi.tryLogin(game_ctx, mStatusCallback);
        } catch (Exception e) {
            e.printStackTrace();
            PLog.d(TAG, "账号登录失败！");
            mIsLogined = false;
            login_info = new PlatformAndGameInfo.LoginInfo();
            login_info.login_result = 1;
            login_info.login_message = "failed";
            mCallback3.notifyLoginResut(login_info);
        }

    }


    @Override
    public void callLogout() {
        PLog.d(TAG, "JinRiTouTiaoLoginAndPay---> call logout");

        // Errors come back two ways: asynchronously through mLogoutCallback.onFailure, or as an
        // exception thrown here. Both produce logout_result 1.
        try {
            SsGameApi.tryLogout(mLogoutCallback);
        } catch (Exception e) {
            PLog.d(TAG, "退出错误：" + e.getMessage());
            logout_info = new PlatformAndGameInfo.LogoutInfo();
            logout_info.logout_result = 1;
            logout_info.logout_message = "failed";
            mCallback3.notifyLogoutResult(logout_info);
        }

    }

    @Override
    public int callPayRecharge(String pay_info_str) {

        try {
            PLog.d(TAG, "JinRiTouTiaoLoginAndPay---> call pay recharge:" + pay_info_str);
            JSONObject pay_json;
            String order_id;//游戏内部或者平台使用的 订单号
            String product_id;//商品ID
            String description;//商品描述
            String product_name;//商品名
            String price;//价格 单位元
            String orignal_price;//原价 单位元
            String count;//商品的数量
            String role_serverid;//游戏区服id
            String role_servername;//游戏区服名称
            String role_id;//角色id
            String role_name;//角色名称
            String role_level;//角色等级
            String role_vip;//角色vip等级
            String role_balance;//游戏虚拟币余额
            String role_userparty;//帮会名称
            String ios_isois;
            String ios_isodebug;

            pay_info = null;
            // Every key read below is required. getString throws when a key is missing, and the
            // catch block then reports a failed payment.
            pay_json = new JSONObject(pay_info_str);

            order_id = pay_json.getString("order_id");
            product_id = pay_json.getString("product_id");
            description = pay_json.getString("description");
            product_name = pay_json.getString("product_name");
            price = pay_json.getString("price");
            orignal_price = pay_json.getString("orignal_price");
            count = pay_json.getString("count");
            role_serverid = pay_json.getString("role_serverid");
            role_servername = pay_json.getString("role_servername");
            role_id = pay_json.getString("role_id");
            role_name = pay_json.getString("role_name");
            role_level = pay_json.getString("role_level");
            role_vip = pay_json.getString("role_vip");
            role_balance = pay_json.getString("role_balance");
            role_userparty = pay_json.getString("role_userparty");
            ios_isois = pay_json.getString("ios_isois");
            ios_isodebug = pay_json.getString("ios_isodebug");

            PLog.d(TAG, "JinRiTouTiaoLoginAndPay---> 头条支付参数, " +
                    "游戏订单号:" + order_id + ", 商品ID_productId:" + product_id + ", 商品名_productName:" + product_name +
                    ", 商品描述_productDesc:" + description + ", 游戏商品金额:" + price + ", 原价:" + orignal_price +
                    ", 游戏商品数量count:" + count + ", 游戏区服IDserverId：" + role_serverid + ", 游戏区服名称serverName：" + role_servername +
                    ", 角色ID_roleId:" + role_id + ", 角色名称_roleName:" + role_name +
                    ", 角色等级_roleLevel:" + role_level + ", 角色vip等级_roleVipLevel:" + role_vip +
                    ", 游戏虚拟币金额roleBalance:" + role_balance + ", 帮会名称_partyName:" + role_userparty +
                    ", ios_isois:" + ios_isois + ", ios_isodebug:" + ios_isodebug);


            //把支付的信息保存,根据支付回调的结果通知游戏
            pay_info = new PlatformAndGameInfo.PayInfo();
            pay_info.order_serial = order_id;
            pay_info.product_id = product_id;
            pay_info.product_name = product_name;
            pay_info.price = price;
            pay_info.orignal_price = orignal_price;
            pay_info.count = count;
            pay_info.role_id = role_id;
            pay_info.role_level = role_level;

            /**
             * 单次支付
             */
            PayRequestData payRequestData = new PayRequestData(order_id, ios_isodebug, (int) Math.round(Double.parseDouble(price) * 100)); // 以分为单位

            final PlatformAndGameInfo.PayInfo order = pay_info;
            SsGameApi.tryPay(game_ctx, payRequestData, new SSPayCallback() {
                @Override
                public void onPayResult(int resultCode, String result) {
                    PLog.d(TAG, "支付回调 result_code:" + resultCode + ", result:" + result);
                    // SDK codes map to game results as follows: 0 becomes 0, -1 becomes 2, and -2
                    // or any other code becomes 1. This call's order object is reused, so the game
                    // receives the order data together with the outcome.
                    if (resultCode == 0) { // 支付成功
                        PLog.d(TAG, "支付成功");
                        order.result = 0;
                        order.description = "success";
                        mCallback3.notifyPayRechargeResult(order);
                    } else if (resultCode == -1) { // 支付取消
                        PLog.d(TAG, "取消支付！");
                        order.result = 2;
                        order.description = "payment cancel ";
                        mCallback3.notifyPayRechargeResult(order);
                    } else if (resultCode == -2) { // 支付失败
                        PLog.d(TAG, "支付发生错误");
                        order.result = 1;
                        order.description = "failed, json analysis error";
                        mCallback3.notifyPayRechargeResult(order);

                    } else {
                        PLog.d(TAG, "未知错误");
                        order.result = 1;
                        order.description = "failed, json analysis error";
                        mCallback3.notifyPayRechargeResult(order);
                    }
                }

            });

        } catch (Exception e) {
            PLog.d(TAG, "JinRiTouTiaoLoginAndPay---> call pay charge error");
            // If the failure came after pay_info was rebuilt, this object carries the current
            // order. If parsing failed earlier, pay_info was cleared above, so a new empty object
            // is reported.
            if (pay_info != null) {
                pay_info.result = 1;
                pay_info.description = "failed, json analysis error";
                mCallback3.notifyPayRechargeResult(pay_info);

            } else {
                pay_info = new PlatformAndGameInfo.PayInfo();
                pay_info.result = 1;
                pay_info.description = "failed, json analysis error";
                mCallback3.notifyPayRechargeResult(pay_info);
            }
            e.printStackTrace();
        }

        return 0;
    }

    public String transId;

    @Override
    public void uploadUserData(String userData) {
        PLog.d(TAG, "JinRiTouTiaoLoginAndPay---> 上传用户数据:" + userData);
        PLog.d(TAG, "头条没有上报数据接口...");
    }

    @Override
    public boolean isLogin() {
        return mIsLogined;
    }

}
