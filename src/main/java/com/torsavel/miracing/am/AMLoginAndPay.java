/*
 * Singleton adapter that carries a game's init, login, payment and exit requests to the
 * GamePlatform SDK and reports outcomes through callbacks set beforehand. The setters must run
 * before init, callLogin and callPayRecharge: init results go to mCallback1 or mCallback3, and
 * login and pay results always go to mCallback3. SDK calls that show UI are posted to the UI
 * thread of UnityPlayer.currentActivity, so each call returns at once and its result arrives
 * later. State lives in fields: the last LoginInfo and PayInfo, plus mIsInited and mIsLogined,
 * which onGameResume reads.
 */
package com.torsavel.miracing.am;

import android.app.Activity;

import com.gionee.gamesdk.floatwindow.AccountInfo;
import com.gionee.gamesdk.floatwindow.GamePayCallBack;
import com.gionee.gamesdk.floatwindow.GamePayManager;
import com.gionee.gamesdk.floatwindow.GamePlatform;
import com.gionee.gamesdk.floatwindow.QuitGameCallback;
import com.gionee.gamesdk.floatwindow.floatingwindow.FloatManager;
import com.gionee.gsp.GnEFloatingBoxPositionModel;
import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.JniUtils;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo.ExitInfo;
import com.zaltanex.base.PlatformAndGameInfo.GameInfo;
import com.zaltanex.base.PlatformAndGameInfo.InitInfo;
import com.zaltanex.base.PlatformAndGameInfo.LoginInfo;
import com.zaltanex.base.PlatformAndGameInfo.LogoutInfo;
import com.zaltanex.base.PlatformAndGameInfo.PayInfo;
import com.zaltanex.base.PlatformAndGameInfo.VersionInfo;
import com.zaltanex.game.GameInterface;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class AMLoginAndPay implements IPlatformLoginAndPay {
    private static final String TAG = "CatDog" + AMLoginAndPay.class.getSimpleName();

    /**
     * Taken from the IGameActivity in init; Exit uses it, so init must run first.
     */
    public Activity game_ctx = null;
    public GameInfo game_info = null;
    public InitInfo init_info = null;
    public ExitInfo exit_info = null;
    public LoginInfo login_info = null;
    public LogoutInfo logout_info = null;
    public VersionInfo version_info = null;
    public PayInfo pay_info = null;

    /**
     * Created on the first getInstance call and never cleared afterwards.
     */
    private static AMLoginAndPay sInstance = null;
    private IGameActivity mGameActivity = null;

    /**
     * mCallback1 gets init results when set; mCallback3 gets init results when mCallback1 is null,
     * plus every login and pay result.
     */
    private GameInterface.IPlatformSDKStateCallback mCallback1;
    private GameInterface.IGameUpdateStateCallback mCallback2;
    private GameInterface.IGameAppStateCallback mCallback3;

    /**
     * Written only by login outcomes; onGameResume reads it to decide whether to report a
     * cancelled login.
     */
    private boolean mIsLogined = false;
    /**
     * True once init has posted the floating-window setup; false after a pending permission
     * request or an exception in init.
     */
    private boolean mIsInited = false;

    public static AMLoginAndPay getInstance() {
        if (sInstance == null) {
            sInstance = new AMLoginAndPay();
        }
        PLog.d(TAG, (sInstance == null) + "");
        return sInstance;
    }

    private AMLoginAndPay() {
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
    public void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback amigoSDKStateCallback) {
        PLog.d(TAG, "------------------------------------setPlatformSDKStateCallback");
        this.mCallback1 = amigoSDKStateCallback;
    }

    @Override
    public void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback amigoGameUpdateStateCallback) {
        PLog.d(TAG, "------------------------------------setGameUpdateStateCallback");
        this.mCallback2 = amigoGameUpdateStateCallback;
    }

    @Override
    public void setGameAppStateCallback(GameInterface.IGameAppStateCallback amigoGameAppStateCallback) {
        PLog.d(TAG, "------------------------------------setGameAppStateCallback");
        this.mCallback3 = amigoGameAppStateCallback;
    }

    @Override
    public void init(IGameActivity game_activity, GameInfo game_info) {
        mGameActivity = game_activity;
        this.game_info = game_info;
        this.game_ctx = this.mGameActivity.getActivity();
        PLog.d(TAG, "init______________________>" + this.game_ctx.getClass().getSimpleName());
        this.game_info.debug_mode = 1;

        try {
            // A true return means the permission request is still pending, so init reports result
            // 1 through mCallback3 alone and returns without touching the floating window.
            if (this.mGameActivity.RequestPermissions(true))  //waiting user agree permission.
            {
                this.init_info = new InitInfo();
                this.init_info.init_result = 1;
                this.init_info.init_message = "permission denied";
                mCallback3.notifyInitResult(init_info);
                mIsInited = false;
                return;
            }
            //初始化浮标控件
            final boolean wasInited = mIsInited;
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!wasInited) {
                        // 初始化未避开悬浮窗口的原始位置.
                        GamePlatform.setFloatingBoxOriginPosition(GnEFloatingBoxPositionModel.LEFT_TOP);
                    }
                    GamePlatform.requestFloatWindowsPermission(UnityPlayer.currentActivity);
                }
            });
            // Set right after posting, not after the runnable finishes, so success can be reported
            // before the UI work has run; the runnable reads the flag as it was before this init.
            mIsInited = true;

            this.init_info = new InitInfo();
            this.init_info.init_result = 0;
            this.init_info.init_message = "success";
            // mCallback1 wins when both callbacks are set; with neither set, the result is only
            // logged.
            if (mCallback1 != null) {
                PLog.d(TAG, "------------------------------------mCallback1");
                mCallback1.notifyInitPlatformSDKComplete(this.init_info);
            } else if (mCallback1 == null && mCallback3 != null) {
                PLog.d(TAG, "------------------------------------mCallback3");
                mCallback3.notifyInitResult(init_info);
            } else {
                PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
            }
        } catch (Exception e) {
            PLog.d(TAG, "error--------------vivo init");

            this.init_info = new InitInfo();
            this.init_info.init_result = 1;
            this.init_info.init_message = "failed";
            if (mCallback1 != null) {
                PLog.d(TAG, "------------------------------------mCallback1");
                mCallback1.notifyInitPlatformSDKComplete(this.init_info);
            } else if (mCallback1 == null && mCallback3 != null) {
                PLog.d(TAG, "------------------------------------mCallback3");
                mCallback3.notifyInitResult(init_info);
            } else {
                PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
            }
            mIsInited = false;
            e.printStackTrace();
        }
    }

    @Override
    public void Exit() {
        PLog.d(TAG, "------------------------>Exit");
        // GamePlatform.quitGame decides the outcome: onQuit finishes game_ctx and then kills the
        // current process by its own pid, while onCancel only logs, so the game keeps running.
        GamePlatform.quitGame(game_ctx, new QuitGameCallback() {
            @Override
            public void onQuit() {
                game_ctx.finish();
                android.os.Process.killProcess(android.os.Process.myPid());

                PLog.d(TAG, "------------------------>Exited");
            }

            @Override
            public void onCancel() {
                PLog.d(TAG, "------------------------>Exit Cancel");
            }
        });
    }

    @Override
    public GameInfo getGameInfo() {
        return game_info;
    }

    @Override
    public int callLogin(String extra) {
        PLog.d(TAG, "------------------------------->callLogin :" + extra);
        callLogin();
        return 0;
    }

    @Override
    public void callLogin() {
        PLog.d(TAG, "------------------------------->callLogin");
        // Login runs on the UI thread of UnityPlayer.currentActivity, which need not be game_ctx.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePlatform.loginAccount(UnityPlayer.currentActivity,
                        true, new GamePlatform.LoginListener() {
                            @Override
                            public void onSuccess(AccountInfo accountInfo) {
                                PLog.d(TAG, "_____________________________Login : " + accountInfo.toString());
                                login_info = new LoginInfo();
                                login_info.account_uid_str = accountInfo.mPlayerId;
                                String token = accountInfo.mToken;
                                login_info.login_session = "?" + token;
                                login_info.account_user_name = accountInfo.mUserId;
                                login_info.account_nick_name = accountInfo.mNickName;
                                login_info.login_result = 0;
                                login_info.login_message = "success";
                                mCallback3.notifyLoginResut(login_info);
                                mIsLogined = true;
                            }

                            @Override
                            public void onError(Object errorMsg) {
                                login_info = new LoginInfo();
                                login_info.login_result = 1;
                                login_info.login_message = errorMsg.toString();
                                mCallback3.notifyLoginResut(login_info);
                                mIsLogined = false;
                            }

                            @Override
                            public void onCancel() {
                                login_info = new LoginInfo();
                                login_info.login_result = 2;
                                login_info.login_message = "cancel";
                                mCallback3.notifyLoginResut(login_info);
                                mIsLogined = false;
                            }
                        });
            }
        });
    }

    @Override
    public void callLogout() {

        PLog.d(TAG, "-------------------->callLogout");
    }

    @Override
    public int callPayRecharge(String msg) {


        PLog.d(TAG, "------------------->callPayRecharge" + msg);
        try {
            JSONObject jsonObject = new JSONObject(msg);

            // Every key read here, including description and m_submit_time, must be present,
            // because getString throws for a missing key and the catch then reports failure.
            String order_serial = jsonObject.getString("order_id");
            String product_id = jsonObject.getString("product_id");
            String product_name = jsonObject.getString("product_name");
            String price = jsonObject.getString("price");
            String orignal_price = jsonObject.getString("orignal_price");
            String count = jsonObject.getString("count");
            jsonObject.getString("description");
            jsonObject.getString("m_submit_time");
            String orderNumber = jsonObject.getString("transNo");
            // substring(1) drops the first character, so "Xabc" is handed to the SDK as "abc"; an
            // empty value throws and fails the order.
            final String orderInfo = jsonObject.getString("m_orderInfo").substring(1);
            final String role_id = jsonObject.getString("role_id");
            final String role_level = jsonObject.getString("role_level");

            pay_info = new PayInfo();
            pay_info.order_serial = order_serial;
            pay_info.product_id = product_id;
            pay_info.product_name = product_name;
            // Only the price is converted, by JniUtils.GetPrice with this class's simple name; the
            // other fields are copied as read.
            pay_info.price = JniUtils.GetPrice(AMLoginAndPay.class.getSimpleName(), price);
            pay_info.orignal_price = orignal_price;
            pay_info.count = count;
            pay_info.orderNumber = orderNumber;
            pay_info.role_id = role_id;
            pay_info.role_level = role_level;

            //线程内操作
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The callbacks write into the pay_info field as it stands when they fire, so
                    // a later callPayRecharge that replaces pay_info changes which object they
                    // update.
                    GamePayManager.getInstance().pay(UnityPlayer.currentActivity, orderInfo, new GamePayCallBack() {

                        @Override
                        public void onCreateOrderSuccess(String order) {
                            PLog.d(TAG, "__________onCreateOrderSuccess " + order);
                        }

                        @Override
                        public void onPaySuccess() {
                            PLog.d(TAG, "________________onPaySuccess");
                            pay_info.result = 0;
                            pay_info.description = "success";
                            mCallback3.notifyPayRechargeResult(pay_info);
                        }

                        @Override
                        public void onPayFail(Exception error) {
                            PLog.d(TAG, "________________onPayFail创建订单失败或者支付失败");
                            pay_info.result = 1;
                            pay_info.description = error.getMessage();
                            mCallback3.notifyPayRechargeResult(pay_info);
                        }

                    });
                }
            });
        } catch (Exception e) {
            PLog.d(TAG, "---------------------call pay charge error");
            pay_info = new PayInfo();
            pay_info.result = 1;
            pay_info.description = "failed, json analysis error";
            mCallback3.notifyPayRechargeResult(pay_info);
            e.printStackTrace();
        }

        return 0;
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
    public void uploadUserData(String msg) {
        try {

            PLog.d(TAG, "___________________>uploadUserData : " + msg);
            JSONObject jsonObject = new JSONObject(msg);
            jsonObject.getString("role_id");
            jsonObject.getString("role_level");
            jsonObject.getString("role_name");
            jsonObject.getString("server_name");
            jsonObject.getString("server_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isLogin() {
        return mIsLogined;
    }

    @Override
    public void ChangeAccount() {
        PLog.d(TAG, "------------------->ChangeAccount");
    }

    @Override
    public void expandInterface(String params) {
    }

    @Override
    public void onGameResume() {
        PLog.d(TAG, "------------------onGameResume");
        if (!isLogin()) {
            PLog.d(TAG, "------------------onGameResume: login cancel callback");
            login_info = new LoginInfo();
            login_info.login_result = 2;
            login_info.login_message = "cancel";
            mCallback3.notifyLoginResut(login_info);
        }
        //在游戏界面可能会暂时性的隐藏了浮窗，这里把浮窗恢复到退到后台之前的状态
        if (mIsInited && isLogin()) {
            try {
                FloatManager.getInstance().setFloatEdging();
                FloatManager.getInstance().resetFloat();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGamePause() {
    }

    @Override
    public void onGameExit() {
    }
}
