/*
 * Connects the game's platform interface to the Matrix SDK. It starts the SDK and runs login,
 * account switching, payment and quit, and it reports role data. Each SDK reply becomes a
 * PlatformAndGameInfo result that goes to the game's callbacks. The single instance from
 * getInstance holds the state that every path shares: the activity from init, the three callback
 * objects, the access token, the user info, the login timer and the pending pay_info. The calls
 * must come in order: set the callbacks, call init and wait for its result, log in, pass user info
 * through InitUserInfo, then pay or upload role data. Most actions build an Intent with a
 * function_code and hand it to Matrix.execute or Matrix.invokeActivity along with a reply
 * callback.
 */
package com.torsavel.miracing.qihoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.JniUtils;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.game.GameInterface;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.mgp.sdk.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private, so the only instance comes from getInstance. Every instance field
 * below is therefore shared by everything that uses this class.
 */
public class QihooLoginAndPay implements IPlatformLoginAndPay {

    public static final String SHOW_CHAT_FROM_QINJIA = "show_im_from_qinjia";

    /**
     * Null until getInstance first runs. After that it always points to the same object.
     */
    private static QihooLoginAndPay sInstance = null;

    /**
     * Payment gates shared through static state. While Matrix reports online, doSdkPay stops
     * before opening payment if either flag is false. mPayCallback clears them on replies 4010201
     * and 4009911; a login or switch that gives a token, or a -2 reply, sets them back to true.
     */
    protected static boolean isAccessTokenValid = true;
    protected static boolean isQTValid = true;

    /**
     * Set from the game activity in init. Every toast, intent and Matrix call uses it, so none of
     * the SDK paths may run before init.
     */
    public Activity game_ctx = null;
    @Override
    public void callShowbar() {
        PLog.d(TAG,"------------------->callShowbar");
    }

    @Override
    public void callHidebar() {
        PLog.d(TAG,"------------------->callHidebar");
    }

    /**
     * Parses the order on the caller's thread, then runs doSdkPay on the UI thread with pay mode
     * 1025, one of the three modes getQihooPayInfo accepts. The return value is always 0. Real
     * outcomes, including a silent stop inside checkLoginInfo, arrive later through mCallback3.
     */
    @Override
    public int callPayRecharge(String payJson) {
        PLog.d(TAG,"------------------->callPayRecharge" + payJson);
        try {
            // Declared final so the Runnable below can capture it. A malformed payJson throws
            // here, before anything is queued on the UI thread.
            final JSONObject json = new JSONObject(payJson);
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    doSdkPay(mQihooUserInfo, mIsLandscape, 1025, json);
                }
            });

        } catch (Exception e) {
            PLog.d(TAG,"---------------------call pay charge error");
            // A fresh PayInfo replaces any pending one, because no order reached the SDK. The game
            // receives result 1 with this message.
            pay_info = new PlatformAndGameInfo.PayInfo();
            pay_info.result = 0x01;
            pay_info.description = "failed, json analysis error";
            mCallback3.notifyPayRechargeResult(pay_info);

            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public void expandInterface(String functionCode){}

    @Override
    public int isSupportInSDKGameUpdate() {
        PLog.d(TAG,"------------------------------------isSupportInSDKGameUpdate");
        return 0;
    }

    @Override
    public void callCheckVersionUpate(){
        PLog.d(TAG,"------------------------------------callCheckVersionUpate");
    }

    @Override
    public boolean isLogin(){return mIsLogined;}

    @Override
    public void ChangeAccount() {
        PLog.d(TAG,"------------------ChangeAccount");
    }

    /**
     * Result objects reused across calls. Each SDK reply builds a new one and hands it to a
     * callback. pay_info also carries the current order from getQihooPay until mPayCallback
     * reports it.
     */
    public PlatformAndGameInfo.GameInfo game_info = null;
    public PlatformAndGameInfo.InitInfo init_info = null;
    public PlatformAndGameInfo.ExitInfo exit_info = null;
    public PlatformAndGameInfo.LoginInfo login_info = null;
    public PlatformAndGameInfo.LogoutInfo logout_info = null;
    public PlatformAndGameInfo.VersionInfo version_info = null;
    public PlatformAndGameInfo.PayInfo pay_info = null;

    private static final String TAG = "CatDog" + QihooLoginAndPay.class.getSimpleName();
    /**
     * mCallback1 gets only init results. mCallback3 gets login, logout, pay and exit results and
     * is called without a null check on those paths, so it must be set before init.
     */
    private GameInterface.IPlatformSDKStateCallback mCallback1;
    private GameInterface.IGameUpdateStateCallback mCallback2;
    private GameInterface.IGameAppStateCallback mCallback3;

    /**
     * Becomes true only when the SDK sends code 2091, not when init returns.
     */
    private boolean mIsInited = false;
    private boolean mIsVersionUpdateCheckReturned = false;
    private boolean mIsLogined = false;

    /**
     * Set by a code 258 event that arrives after the game already has its login result. callLogin
     * reads it once and then clears it.
     */
    private boolean mIsSwitchAccount = false;

    /**
     * Starts true and nothing in this class changes it. Login, switch, pay and quit all pass it as
     * the screen_orientation extra.
     */
    protected boolean mIsLandscape = true;
    /**
     * Filled only by InitUserInfo and set to null on every successful login or switch.
     * checkLoginInfo tests it before online payment.
     */
    protected QihooUserInfo mQihooUserInfo;
    private IGameActivity mGameActivity;
    protected Intent mIntent;
    /**
     * Token from the most recent login or switch reply. It is also sent to the game as authCode
     * when it is non-empty.
     */
    protected String mAccessToken = null;
    private boolean mIsInOffline = false;

    /**
     * Receives the SDK-wide events registered by Matrix.setActivity in init. It acts only on codes
     * 258 and 2091 and just logs any other code.
     */
    protected CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {
        @Override
        public void execute(Context context, int functionCode,
                            String functionParams) {

            PLog.d(TAG,"______________________MatrixCallBack : " + context.toString() + " functioinCode : " + functionCode + " functionParams : " + functionParams);
            // 258: switch account
            if (functionCode == 258) {

                // A pending delayed login result means the switch happened right after login.
                // Read once: the timer's own thread clears the field when it reports.
                Timer pending = timer;
                if(pending != null )
                {
                    // A pending timer means the game has not yet heard about the login being
                    // replaced. So the switch screen opens at once and the delayed login report is
                    // cancelled, and the game hears only the result from mAccountSwitchCallback.
                    doSdkSwitchAccount(mIsLandscape);
                    pending.cancel();
                    timer = null;
                }
                else
                {
                    // Otherwise the game already has a login. It receives a logout with result 2,
                    // and the next callLogin opens the switch screen instead of a fresh login.
                    mIsSwitchAccount = true;
                    logout_info = new PlatformAndGameInfo.LogoutInfo();
                    logout_info.logout_message = "success";
                    logout_info.logout_result = 2;
                    mCallback3.notifyLogoutResult(logout_info);
                }

            // 2091: SDK plugin initialized
            }  else if (functionCode == 2091){
                try{
                    // Any failure reading the activity intent is swallowed, so the init result
                    // below is always sent.
                    mIntent = game_ctx.getIntent();
                }catch (Exception e){
                }

                init_info = new PlatformAndGameInfo.InitInfo();
                init_info.init_result = 0;
                init_info.init_message = "success";

                CallBackInitInfo(init_info);

                // Set only after the result has been delivered. init checks this flag to answer
                // later calls with success without registering with the SDK again.
                mIsInited = true;
            }
        }
    };

    /**
     * Non-null only between a successful login and its delayed report. The 258 handler uses it to
     * tell a switch right after login from a later one.
     */
    private Timer timer;

    /**
     * Handles the reply to doSdkLogin. On success it holds the result back for three seconds, so
     * that a switch arriving in that window can cancel it.
     */
    private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {

        @Override
        public void onFinished(String data) {
            PLog.d(TAG, "mLoginCallback, data is " + data);

            // isCancelLogin treats an errno that is absent or -1 as a cancel. The game gets result
            // 2, with the raw reply as the message.
            if (isCancelLogin(data)) {
                {
                    login_info = new PlatformAndGameInfo.LoginInfo();
                    login_info.login_result = 2;
                    login_info.login_message = data;
                    mCallback3.notifyLoginResut(login_info);
                }
            } else {
                mIsInOffline = false;
                // Drops the old user info. checkLoginInfo then blocks online payment until
                // InitUserInfo runs again for the new account.
                mQihooUserInfo = null;
                // parse the access_token from the login result.
                mAccessToken = parseAccessTokenFromLoginResult(data);
                // parseAccessTokenFromLoginResult returns null on any parse failure. isEmpty
                // treats null like an empty string, so both lead to result 1.
                if (!TextUtils.isEmpty(mAccessToken)) {
                    // A new token and QT: payment is open again.
                    isAccessTokenValid = true;
                    isQTValid = true;
                    login_info = new PlatformAndGameInfo.LoginInfo();
                    login_info.authCode = mAccessToken;
                    login_info.login_result = 0;
                    login_info.login_message = "success";
                } else {
                    Toast.makeText(game_ctx, "get access_token failed!", Toast.LENGTH_LONG).show();
                    login_info = new PlatformAndGameInfo.LoginInfo();
                    login_info.login_result = 1;
                    login_info.login_message = "get access_token failed!";
                }
                // Failures are reported at once. Only a success goes through the timer.
                if(login_info.login_result != 0){
                    mCallback3.notifyLoginResut(login_info);
                }else {
                    // Deliver the login result after three seconds unless an account switch cancels the timer.
                    timer = new Timer();
                    // The report runs on the Timer's own background thread, and the task clears
                    // timer itself. Example: login succeeds at 0 s and a 258 event at 1.5 s finds
                    // timer set and cancels it, so this never fires. At 4 s timer would already be
                    // null.
                    timer.schedule(new TimerTask() {
                        public void run() {
                            mCallback3.notifyLoginResut(login_info);
                            timer = null;
                        }
                    }, 3000);
                }
            }
        }
    };

    /**
     * Handles the reply to doSdkSwitchAccount. It parses the reply the same way as mLoginCallback,
     * but reports at once and never touches timer.
     */
    private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {

        @Override
        public void onFinished(String data) {
            PLog.d(TAG, "mAccountSwitchCallback, data is " + data);

            if (isCancelLogin(data)) { // Switching account was cancelled.
                {
                    login_info = new PlatformAndGameInfo.LoginInfo();
                    login_info.login_result = 2;
                    login_info.login_message = data;
                    mCallback3.notifyLoginResut(login_info);
                }
            } else {
                mIsInOffline = false;
                mQihooUserInfo = null;
                // parse the access_token from the login result.
                mAccessToken = parseAccessTokenFromLoginResult(data);
                if (!TextUtils.isEmpty(mAccessToken)) {
                    isAccessTokenValid = true;
                    isQTValid = true;
                    login_info = new PlatformAndGameInfo.LoginInfo();
                    login_info.authCode = mAccessToken;
                    login_info.login_result = 0;
                    login_info.login_message = "success";
                } else {
                    Toast.makeText(game_ctx, "get access_token failed!", Toast.LENGTH_LONG).show();
                    login_info = new PlatformAndGameInfo.LoginInfo();
                    login_info.login_result = 1;
                    login_info.login_message = "get access_token failed!";
                }

                // Success and token failure are both sent immediately. A second 258 event after
                // this takes the logout path, because timer is null.
                mCallback3.notifyLoginResut(login_info);
            }
        }
    };

    /**
     * The callback interface of quit.
     */
    private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {

        // Decides whether the quit dialog ended in an exit. Non-JSON replies are only logged, and
        // the game hears nothing.
        @Override
        public void onFinished(String data) {
            try {
                JSONObject jsonRes = new JSONObject(data);
                int which = jsonRes.optInt("which", -1);
                String label = jsonRes.optString("label");
                // which is read with a default of -1, so any value other than 0, including a
                // missing field, counts as exit and is reported with result 0. A value of 0 sends
                // nothing back.
                if (which != 0) {
                    exit_info = new PlatformAndGameInfo.ExitInfo();
                    exit_info.exit_message = "success";
                    exit_info.exit_result = 0;
                    mCallback3.notifyUninitResult(exit_info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    protected boolean mGetUserInfoFlag = false;

    /**
     * The callback interface of payment.
     */
    protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {

        // Maps the SDK pay reply onto pay_info, which getQihooPay filled with the order before the
        // pay screen opened. An empty reply is ignored and nothing is sent.
        @Override
        public void onFinished(String data) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject jsonRes = new JSONObject(data);

                // optInt returns 0 when error_code is absent, so such a reply goes to the success
                // branch.
                int errCode = jsonRes.optInt("error_code");
                // Results sent to the game are 0 for success, 2 for cancel, 1 for failure, 3 for
                // other errors (with the SDK's error_msg) and 5 for an expired token or QT. Each
                // handled branch clears pay_info so the next order starts fresh. Unlisted codes
                // send nothing and keep pay_info.
                switch (errCode) {
                    case 0:
                        // 支付结果
                        pay_info.result = 0;
                        pay_info.description = "success";
                        mCallback3.notifyPayRechargeResult(pay_info);
                        pay_info = null;
                        break;
                    case 1:
                        pay_info.result = 2;
                        pay_info.description = "Cancel";
                        mCallback3.notifyPayRechargeResult(pay_info);
                        pay_info = null;
                        break;
                    case -1:
                        pay_info.result = 1;
                        pay_info.description = "Failed";
                        mCallback3.notifyPayRechargeResult(pay_info);
                        pay_info = null;
                        break;
                    case -2:
                    {
                        // A -2 reply marks both token and QT as usable again before the error is
                        // reported.
                        isAccessTokenValid = true;
                        isQTValid = true;
                        String error_msg = jsonRes.optString("error_msg");
                        pay_info.result = 3;
                        pay_info.description = error_msg;
                        mCallback3.notifyPayRechargeResult(pay_info);
                        pay_info = null;
                        break;
                    }
                    case 4009911:
                    { // QT 已失效，请重新发起登录!.
                        // Once this is false, doSdkPay refuses every online payment with result 5
                        // until the next login or switch resets it. The new PayInfo carries only the
                        // result and message, not the order.
                        isQTValid = false;
                        PLog.d(TAG, "QT已失效，请重新登录");
                        pay_info = new PlatformAndGameInfo.PayInfo();
                        pay_info.result = 5;//==qt失效
                        pay_info.description = "QT已失效，请重新登录";
                        mCallback3.notifyPayRechargeResult(pay_info);
                        pay_info = null;
                        break;
                    }
                    case 4010201:
                    { // AccessToken 已过期，请重新发起登录!.
                        // Same pattern for the access token. Later online payments stop in
                        // doSdkPay before any intent is built.
                        isAccessTokenValid = false;
                        PLog.d(TAG, "AccessToken已失效，请重新登录");
                        pay_info = new PlatformAndGameInfo.PayInfo();
                        pay_info.result = 5; //==token失效
                        pay_info.description = "AccessToken已失效，请重新登录";
                        mCallback3.notifyPayRechargeResult(pay_info);
                        pay_info = null;
                        break;
                    }
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Returns false for a null context. Otherwise it returns true only when the configuration
     * orientation is ORIENTATION_LANDSCAPE, so square or undefined orientations count as not
     * landscape.
     */
    protected boolean getLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Configuration inConfiguration = game_ctx.getResources()
                .getConfiguration();

        if (inConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            return true;
        }
        return false;
    }

    /**
     * Creates the object on the first call and returns that same object afterwards, so flags,
     * tokens and callbacks persist through repeated init and login cycles.
     */
    public static QihooLoginAndPay getInstance() {
        if (sInstance == null) {
            sInstance = new QihooLoginAndPay();
        }
        return sInstance;
    }

    private QihooLoginAndPay() {
    }

    /**
     * The setters may run in any order, but all must run before init. CallBackInitInfo checks
     * mCallback1 first, and the other result paths use mCallback3.
     */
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
     * Stores the activity and GameInfo, then does one of three things: repeats a success result
     * when the SDK is already up, reports failure, or registers with the SDK. On the registration
     * path, the success result comes later through code 2091 in mSDKCallback, not from this
     * method.
     */
    @Override
    public void init(IGameActivity game_activity, PlatformAndGameInfo.GameInfo game_info) {
        this.mGameActivity = game_activity;
        this.game_info = game_info;
        game_ctx = mGameActivity.getActivity();
        // Changes the caller's own GameInfo object, so getGameInfo returns it with debug_mode set
        // to 0x01.
        game_info.debug_mode = 0x01;
        try {
            if (this.mIsInited) {
                init_info = new PlatformAndGameInfo.InitInfo();
                init_info.init_result = 0;
                init_info.init_message = "success";
                CallBackInitInfo(init_info);
                return;
            }
            // A true return from RequestPermissions is reported as init failure with result 1, and
            // SDK registration is skipped. Only a false return continues.
            boolean if_auth = mGameActivity.RequestPermissions(true);
            if (if_auth) {
                init_info = new PlatformAndGameInfo.InitInfo();
                init_info.init_result = 1;
                init_info.init_message = "permission denied";
                CallBackInitInfo(init_info);

            } else {
                // Registration runs on the UI thread and uses UnityPlayer.currentActivity. Until
                // code 2091 arrives, mIsInited stays false.
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Matrix.setActivity(UnityPlayer.currentActivity, mSDKCallback, false);

                    }
                });

            }
        } catch (Exception e) {
            PLog.d(TAG,"error--------------vivo init");
            init_info = new PlatformAndGameInfo.InitInfo();
            init_info.init_result = 1;
            init_info.init_message = "failed";
            CallBackInitInfo(init_info);
            e.printStackTrace();
        }

    }

    /**
     * Sends the init result to mCallback1 when it is set, and otherwise to
     * mCallback3.notifyInitResult. If neither is set, the result is only logged and the game never
     * learns that init finished.
     */
    private void CallBackInitInfo(PlatformAndGameInfo.InitInfo init_info) {
        if (mCallback1 != null) {
            PLog.d(TAG,"------------------------------------mCallback1");
            mCallback1.notifyInitPlatformSDKComplete(init_info);
        } else if (mCallback1 == null && mCallback3 != null) {
            PLog.d(TAG,"------------------------------------mCallback3");
            mCallback3.notifyInitResult(init_info);
        } else {
            PLog.d(TAG,"------------------------------------mCallback1 and mCallback3 both null...");
        }
    }
    /**
     * Opens the SDK quit dialog. The outcome arrives through mQuitCallback.
     */
    @Override
    public void Exit() {
        doSdkQuit(mIsLandscape);
    }

    @Override
    public PlatformAndGameInfo.GameInfo getGameInfo() {
        return game_info;
    }
    /**
     * The argument is ignored and the return value is always 0.
     */
    @Override
    public int callLogin(String arg0) {
        callLogin();
        return 0;
    }

    /**
     * Picks between the switch and login flows. The flag is cleared right after the switch screen
     * is launched, so only one call takes that path.
     */
    @Override
    public void callLogin() {
        PLog.d(TAG,"------------------->login");
        if(mIsSwitchAccount) {
            PLog.d(TAG,"------------------->mIsSwitchAccount");
            doSdkSwitchAccount(mIsLandscape);
            mIsSwitchAccount = false;
        }else{
            doSdkLogin(mIsLandscape);
        }
    }

    @Override
    public void callLogout() {
        PLog.d(TAG,"------------------->logout");
    }

    @Override
    public void onGameResume() {
    }

    @Override
    public void onGamePause() {
    }

    /**
     * Parses the game's role JSON and forwards it. Malformed JSON is logged and dropped without
     * any callback.
     */
    @Override
    public void uploadUserData( String szData) {
        try{
            PLog.d(TAG,"___________________>uploadUserData : " + szData);
            doSdkGetUserInfoByCP(new JSONObject(szData));
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Before code 2091 has set mIsInited, this does nothing and the SDK is not destroyed.
     */
    @Override
    public void onGameExit() {
        if(!mIsInited){
            return;
        }
        onDemoActivityDestroy(true);
    }


    /**
     * Supplies the user info that checkLoginInfo tests. Every successful login or switch clears
     * it, so this must be called again afterwards, before paying online.
     */
    public void InitUserInfo(String userInfo) {

        mQihooUserInfo = QihooUserInfo.parseJson(userInfo);

    }


    /**
     * Only a true argument destroys the SDK for game_ctx.
     */
    protected void onDemoActivityDestroy(boolean isGameExiting) {
        if (isGameExiting) {
            Matrix.destroy(game_ctx);
        }
    }

    // ************************************************************
    // 帐号相关
    // ************************************************************

    /**
     * The method for logining.
     *
     * @param isLandscape
     */
    protected void doSdkLogin(boolean isLandscape) {
        // Launches login with Matrix.execute. The reply goes to mLoginCallback, which reports
        // success three seconds later.
        mIsInOffline = false;
        Intent loginIntent = getLoginIntent(isLandscape);
        IDispatcherCallback callback = mLoginCallback;
        Matrix.execute(game_ctx, loginIntent, callback);
    }

    /**
     * The method for anti-addiction.
     *
     * @param
     */
    protected void doSdkAntiAddictionQuery(String accessToken, String qihooUserId) {
        // Builds the same extras as getAntAddictionIntent: function_code 2052 plus the token and
        // user id. Unlike the overload that takes QihooUserInfo, it runs without a login check.
        Bundle bundle = new Bundle();
        bundle.putString("access_token", accessToken);
        bundle.putString("qihoo_user_id", qihooUserId);
        bundle.putInt("function_code", 2052);
        Intent intent = new Intent(game_ctx, ContainerActivity.class);
        intent.putExtras(bundle);

        // JSON errors in the reply are only logged, and nothing is sent to the game.
        Matrix.execute(game_ctx, intent, new IDispatcherCallback() {

            @Override
            public void onFinished(String data) {
                try {
                    JSONObject jsonRes = new JSONObject(data);
                    int errno = jsonRes.optInt("error_code");
                    if (errno == 0) {
                        JSONObject content = jsonRes.getJSONObject("content");
                        if (content != null) {
                            JSONArray json = content.getJSONArray("ret");
                            if (json != null && json.length() > 0) {
                                JSONObject report = json.getJSONObject(0);
                                int status = report.optInt("status");
                                switch (status) {
                                    case 0:
                                        break;
                                    case 1:
                                        break;
                                    case 2:
                                }
                                return;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The method for real-name regist.
     *
     * @param data
     * @param isLandscape
     */
    protected void doOpenSdkRealName(QihooUserInfo data, boolean isLandscape) {

        // While offline, checkLoginInfo passes even when data is null, so qihooUserId can reach
        // the intent as null.
        if (!checkLoginInfo(data)) {
            return;
        }
        String qihooUserId = null;
        if (data != null) {
            qihooUserId = data.getId();
        }

        Intent intent = getRealNameRegisterIntent(isLandscape, qihooUserId);
        Matrix.invokeActivity(game_ctx, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
            }
        });
    }

    /**
     * The method for real-name regist Intent.
     *
     * @param isLandscape
     * @param qihooUserId
     */
    private Intent getRealNameRegisterIntent(boolean isLandscape,
                                             String qihooUserId) {
        // function_code 260, sent with the orientation, the user id and an empty background
        // picture, aimed at ContainerActivity.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandscape);
        bundle.putString("qihoo_user_id", qihooUserId);
        bundle.putString("ui_background_pictrue", "");
        bundle.putInt("function_code", 260);
        Intent intent = new Intent(game_ctx, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The method for switch account
     *
     * @param isLandscape
     */
    protected void doSdkSwitchAccount(boolean isLandscape) {

        // Uses invokeActivity rather than execute. The reply reaches mAccountSwitchCallback, which
        // reports to the game with no delay.
        Intent switchAccountIntent = getSwitchAccountIntent(isLandscape);
        IDispatcherCallback switchAccountCallback = mAccountSwitchCallback;
        Matrix.invokeActivity(game_ctx, switchAccountIntent,
                switchAccountCallback);
    }

    /**
     * The method for logining Intent.
     *
     */
    private Intent getLoginIntent(boolean isLandscape) {
        Intent intent = new Intent(game_ctx, ContainerActivity.class);

        // Landscape (horizontal) is needed?
        intent.putExtra("screen_orientation", isLandscape);
        // The type of functional interface code. function_code = 257 means logining.
        intent.putExtra("function_code", 257);
        // Switch to display the automatic login option
        intent.putExtra("show_autologin_switch", true);

        return intent;
    }

    /**
     * The method for switching account Intent.
     *
     */
    private Intent getSwitchAccountIntent(boolean isLandscape) {
        // Uses the same extras as getLoginIntent except for function_code. 258 is also the code
        // that mSDKCallback receives when the SDK switches accounts.
        Intent intent = new Intent(game_ctx, ContainerActivity.class);

        intent.putExtra("show_autologin_switch", true);
        // Landscape (horizontal) is needed?
        intent.putExtra("screen_orientation", isLandscape);
        // The type of functional interface code. function_code = 258 means switching account.
        intent.putExtra("function_code", 258);
        return intent;
    }

    /**
     * Judge whether it's used to cancel the login.
     *
     * @param data
     */
    private boolean isCancelLogin(String data) {
        // Only a parseable reply whose errno is absent or -1 counts as a cancel. Example:
        // {"errno":0} gives false and {} gives true, because optInt falls back to -1. Non-JSON
        // text gives false, then fails token parsing and ends with result 1.
        boolean ret = false;
        try {
            JSONObject json = new JSONObject(data);
            int errno = json.optInt("errno", -1);
            if (-1 == errno) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    // ************************************************************
    // sdk相关功能
    // ************************************************************

    /**
     * The method for uploading score.
     */

    protected void doSdkUploadScore(QihooUserInfo data) {
        // The reply is only logged, so the game learns nothing about the upload.
        if (!checkLoginInfo(data)) {
            return;
        }
        Intent intent = getUploadScoreIntent();
        Matrix.execute(game_ctx, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                PLog.d(TAG,"_____________________>doSdkUploadScore : " + data);
            }
        });
    }

    /**
     * The method for uploading score Intent.
     */
    private Intent getUploadScoreIntent() {
        // No target class is set. The intent carries only function_code 516 with empty score and
        // topnid for Matrix.execute.
        Intent intent = new Intent();

        intent.putExtra("function_code", 516);
        intent.putExtra("score", "");
        intent.putExtra("topnid", "");
        return intent;
    }

    /**
     * The method for inviting friend.
     *
     * @param data
     * @param isLandscape
     */
    protected void doSdkInviteFriend(QihooUserInfo data, boolean isLandscape) {
        // The raw reply is shown as a toast, and no result goes to the game.
        if (!checkLoginInfo(data)) {
            return;
        }
        Intent intent = getInviteFriendIntent(isLandscape);
        Matrix.execute(game_ctx, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                Toast.makeText(game_ctx, data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Get the inviting Intent.
     *
     * @param isLandscape
     */
    private Intent getInviteFriendIntent(boolean isLandscape) {
        // function_code 517 with empty nick_name, phone, qid and sms, plus the orientation.
        Intent intent = new Intent();

        intent.putExtra("function_code", 517);
        intent.putExtra("nick_name", "");
        intent.putExtra("phone", "");
        intent.putExtra("qid", "");
        intent.putExtra("sms", "");
        intent.putExtra("screen_orientation", isLandscape);

        return intent;
    }

    /**
     * The method for get contact content.
     *
     * @param data
     * @param isLandscape
     */
    protected void doSdkGetContactContent(QihooUserInfo data, boolean isLandscape) {
        // Same pattern: login check, execute, and the reply shown as a toast.
        if (!checkLoginInfo(data)) {
            return;
        }
        Intent intent = getGetContactContentIntent(isLandscape);
        Matrix.execute(game_ctx, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                Toast.makeText(game_ctx, data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Get the contact content Intent.
     *
     * @param isLandscape
     */
    private Intent getGetContactContentIntent(boolean isLandscape) {
        Intent intent = new Intent();

        intent.putExtra("screen_orientation", isLandscape);
        intent.putExtra("function_code", 518);

        return intent;
    }

    // ************************************************************
    // 退出登录
    // ************************************************************

    /**
     * The method for login off
     *
     * @param data
     */
    protected void doSdkLogout(QihooUserInfo data) {

        // Runs without a login check and never reads data. The reply is only shown as a toast and
        // mCallback3 is not told.
        Intent intent = getLogoutIntent();
        Matrix.execute(game_ctx, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                Toast.makeText(game_ctx, data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The method for login off Intent
     */
    private Intent getLogoutIntent() {
        Intent intent = new Intent();

        intent.putExtra("function_code", 265);
        return intent;
    }

    /**
     * Check the user information, then call the relative SDK functional interface.
     *
     * @param data
     */
    private boolean checkLoginInfo(QihooUserInfo data) {

        // Blocks only while Matrix reports online and the user info is null or invalid. Offline,
        // every caller goes ahead. When blocked, the user sees a toast and the caller returns
        // without a callback, so a pay request simply ends.
        if (Matrix.isOnline() && (data == null || !data.isValid())) {

            Toast.makeText(game_ctx, "需要登录才能执行此操作", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Check the user information, then call the relative SDK functional interface.
     *
     * @param info
     * @param title You can deploy the toast's information by yourself.
     */
    private boolean checkLoginInfo(QihooUserInfo info, String title) {

        // Same test as the single-argument overload. A null or empty title falls back to the
        // default message.
        if (Matrix.isOnline() && (info == null || !info.isValid())) {

            Toast.makeText(game_ctx, TextUtils.isEmpty(title) ? "需要登录才能执行此操作" : title, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    // ************************************************************
    // 排行榜相关功能
    // ************************************************************

    /**
     * The method for getting rank & friends.
     *
     * @param data
     */
    protected void doSdkGetRankFriend(QihooUserInfo data) {
        // Login check, then function_code 522 through execute. The reply is shown as a toast.
        if (!checkLoginInfo(data)) {
            return;
        }
        Intent intent = getGetGameTopFriendIntent();
        Matrix.execute(game_ctx, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                Toast.makeText(game_ctx, data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The method for getting world rank list.
     *
     */
    protected void doSdkGetGlobalRankList(QihooUserInfo data) {
        // Same flow with function_code 521.
        if (!checkLoginInfo(data)) {
            return;
        }
        Intent intent = getGetGameGlobleRankListIntent();

        Matrix.execute(game_ctx, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                Toast.makeText(game_ctx, data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Set the parameters of calling world rank.
     *
     */
    private Intent getGetGameGlobleRankListIntent() {
        // Carries only function_code, with no target class and no orientation.
        Intent intent = new Intent();

        intent.putExtra("function_code", 521);
        return intent;
    }

    /**
     * Set the parameters of calling friend rank.
     *
     */
    private Intent getGetGameTopFriendIntent() {
        Intent intent = new Intent();

        intent.putExtra("function_code", 522);
        return intent;
    }

    /**
     * The method for displaying inviting friend by visual dialog.
     *
     * @param data
     * @param isLandscape
     */
    protected void doSdkInviteFriendBySdk(QihooUserInfo data, boolean isLandscape) {
        // Unlike doSdkInviteFriend, this uses invokeActivity with a ContainerActivity intent.
        // Every invokeActivity call in this class targets ContainerActivity.
        if (!checkLoginInfo(data)) {
            return;
        }
        Intent intent = getInviteFriendBySdkIntent(isLandscape);
        Matrix.invokeActivity(game_ctx, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                Toast.makeText(game_ctx, "result: " + data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Set the parameters for calling the dialog of displaying inviting friend.
     *
     * @param isLandscape
     */
    private Intent getInviteFriendBySdkIntent(boolean isLandscape) {
        // function_code 526 plus the orientation.
        Intent intent = new Intent(game_ctx, ContainerActivity.class);

        intent.putExtra("function_code", 526);
        intent.putExtra("screen_orientation", isLandscape);
        return intent;
    }

    /**
     * The method for displaying friend rank by visual dialog.
     *
     * @param data
     * @param isLandscape
     */
    protected void doSdkDisplayGameFriendRank(QihooUserInfo data, boolean isLandscape) {
        // Same flow as doSdkInviteFriendBySdk with function_code 527.
        if (!checkLoginInfo(data)) {
            return;
        }
        Intent intent = getDisplayGameFriendRankIntent(isLandscape);
        Matrix.invokeActivity(game_ctx, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                Toast.makeText(game_ctx, "result: " + data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Set the parameters for calling the dialog of displaying friend rank.
     *
     * @param isLandscape
     */
    private Intent getDisplayGameFriendRankIntent(boolean isLandscape) {
        Intent intent = new Intent(game_ctx, ContainerActivity.class);

        intent.putExtra("function_code", 527);
        intent.putExtra("screen_orientation", isLandscape);
        return intent;
    }

    /**
     * Reads data.access_token from the reply. For example, {"data":{"access_token":"abc"}} gives
     * "abc". A missing data object or token, or non-JSON text, is logged and the method returns
     * null.
     */
    private String parseAccessTokenFromLoginResult(String data) {

        String access_token = null;
        try {
            // Parse access_token as below mentioned.
            JSONObject jsonRes = new JSONObject(data);
            JSONObject dataJson = jsonRes.getJSONObject("data"); // get the data field
            access_token = dataJson.getString("access_token"); // get the access_token field
        } catch (Exception e) {
            e.printStackTrace();
        }

        return access_token;
    }

    /**
     * The method for opening the BBS.
     */
    protected void doSdkBBS(QihooUserInfo data, boolean isLandscape) {
        // Both checks show a toast and stop. The network test relies on Utils.isNetAvailable.
        if (!checkLoginInfo(data, "登录后才能使用论坛功能")) {
            return;
        }

        if (!Utils.isNetAvailable(game_ctx)) {
            Toast.makeText(game_ctx, "网络不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent loginIntent = getBBSIntent(isLandscape);
        // A null reply callback is passed, so no result returns from the forum screen.
        Matrix.invokeActivity(game_ctx, loginIntent, null);
    }

    /**
     * The method for opening customer service.
     */
    protected void doOpenKefu(QihooUserInfo data, boolean isLandscape) {
        if (!checkLoginInfo(data, "登录后才能使用客服功能")) {
            return;
        }

        if (!Utils.isNetAvailable(game_ctx)) {
            Toast.makeText(game_ctx, "网络不可用", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent kefuIntent = getKefuIntent(isLandscape);
        Matrix.invokeActivity(game_ctx, kefuIntent, null);
    }

    private Intent getBBSIntent(boolean isLandscape) {

        // function_code 2049 with the orientation, aimed at ContainerActivity.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandscape);
        bundle.putInt("function_code", 2049);

        Intent intent = new Intent(game_ctx, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    private Intent getKefuIntent(boolean isLandscape) {

        // function_code 2090 with the orientation, built the same way as getBBSIntent.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandscape);
        bundle.putInt("function_code", 2090);

        Intent intent = new Intent(game_ctx, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The method for showing the SDK quit dialog.
     */
    protected void doSdkQuit(boolean isLandscape) {

        // function_code 2050 with the orientation and an empty background picture. The reply is
        // handled by mQuitCallback.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandscape);
        bundle.putInt("function_code", 2050);

        bundle.putString("ui_background_pictrue", "");

        Intent intent = new Intent(game_ctx, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(game_ctx, intent, mQuitCallback);
    }

    /**
     * The method for anti-addiction query.
     *
     */
    protected void doSdkAntiAddictionQuery(String accessToken,QihooUserInfo data) {
        // Unlike the overload that takes a user id string, this one checks login and shows the
        // reply as a toast. A nonzero error_code shows error_msg, and a status of 0, 1 or 2 in the
        // first ret entry picks one of three messages.
        if (!checkLoginInfo(data)) {
            return;
        }

        String qihooUserId = null;
        if (data != null) {
            qihooUserId = data.getId();
        }

        Intent intent = getAntAddictionIntent(accessToken, qihooUserId);

        Matrix.execute(game_ctx, intent, new IDispatcherCallback() {

            @Override
            public void onFinished(String data) {
                // An empty reply shows nothing.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonRes = new JSONObject(data);
                        int errno = jsonRes.optInt("error_code");
                        if (errno != 0) {
                            String error_msg = jsonRes.optString("error_msg");
                            Toast.makeText(game_ctx, error_msg, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // getJSONObject and getJSONArray throw on a missing key rather than
                            // returning null, so a reply without content or ret ends up in the
                            // catch.
                            JSONObject content = jsonRes.getJSONObject("content");
                            if (content != null) {
                                JSONArray json = content.getJSONArray("ret");
                                if (json != null && json.length() > 0) {
                                    JSONObject report = json.getJSONObject(0);
                                    int status = report.optInt("status");
                                    switch(status){
                                        case 0:
                                            Toast.makeText(game_ctx, "查询结果:无此用户数据", Toast.LENGTH_LONG).show();
                                            break;
                                        case 1:
                                            Toast.makeText(game_ctx, "查询结果:未成年", Toast.LENGTH_LONG).show();
                                            break;
                                        case 2:
                                            Toast.makeText(game_ctx, "查询结果:已成年", Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                    return;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(game_ctx, "xxxxxxxxxxx", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * The method for anti-addiction Intent.
     *
     * @param accessToken
     */
    private Intent getAntAddictionIntent(String accessToken, String qihooUserId) {
        Bundle bundle = new Bundle();
        bundle.putString("access_token", accessToken);
        bundle.putString("qihoo_user_id", qihooUserId);
        bundle.putInt("function_code", 2052);

        Intent intent = new Intent(game_ctx, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
    /**
     * The method for reporting role information to the SDK.
     *
     * @param
     */
    protected void doSdkGetUserInfoByCP(JSONObject data){
        // Turns the game's role JSON into the flat string map that Matrix.statEventInfo takes.
        // role_id, role_level, role_name, server_name, server_id, role_balance, role_infostate and
        // role_vip must all be present. Otherwise the JSONException ends the call and nothing is
        // sent.
        JSONArray jsonBalanceList = new JSONArray();
        JSONArray jsonFriendList = new JSONArray();
        try{
            final String role_id = data.getString("role_id");
            final String role_level = data.getString("role_level");
            final String role_name = data.getString("role_name");
            final String server_name = data.getString("server_name");
            final String server_id = data.getString("server_id");

            final String role_balance =  data.getString("role_balance");
            final int role_infostate =  data.getInt("role_infostate");
            String estate = "";
            // role_infostate selects the event type: 1 createRole, 2 enterServer, 3 exitServer, 4
            // levelUp. For example, 2 sends type enterServer.
            switch(role_infostate){
                case 0:
                    estate = "";
                    break;
                case 1:
                    estate = "createRole";
                    break;
                case 2:
                    estate = "enterServer";
                    break;
                case 3:
                    estate = "exitServer";
                    break;
                case 4:
                    estate = "levelUp";
                    break;
            }
            // A role_infostate of 0, or any value outside 1 to 4, leaves estate empty, so the
            // method returns before reading role_vip and sends nothing.
            if(estate.equals("")){
                return;
            }
            final String role_vip =  data.getString("role_vip");

            JSONArray balancelist = null;
            // balancelist may arrive as a JSON array or as a string holding one. If it is neither,
            // the JSONException from parsing the string reaches the outer catch and ends the call.
            try {

                balancelist = data.getJSONArray("balancelist");

            } catch (Exception e) {
                // The list may also arrive as a JSON string.
                String balanceListStr = data.getString("balancelist");
                PLog.d(TAG,"_____________balancelist: " + balanceListStr);
                balancelist = new JSONArray(balanceListStr);
                PLog.d(TAG,"_____________balancelist array: " + balancelist.toString());

            }
            try {
                // friendlist is handled the same way, except that an empty string leaves the list
                // empty. A missing key makes getString throw and ends the call.
                jsonFriendList = data.getJSONArray("friendlist");
            } catch (Exception e) {
                String friendListStr = data.getString("friendlist");
                if(!friendListStr.isEmpty()) {
                    PLog.d(TAG,"_____________friendlist " + friendListStr);
                    jsonFriendList = new JSONArray(friendListStr);
                    PLog.d(TAG,"__________________________friendlist array: " + balancelist.toString());
                }
            }

            // Fields the game does not supply are sent as fixed placeholders, either 0 or 无.
            HashMap<String, String> roleDatas = new HashMap<String, String>();
            roleDatas.put("type", estate);
            roleDatas.put("zoneid", server_id);
            roleDatas.put("zonename", server_name);
            roleDatas.put("roleid", role_id);
            roleDatas.put("rolename", role_name);
            roleDatas.put("professionid", "0");
            roleDatas.put("profession", "无");
            roleDatas.put("gender", "无");
            roleDatas.put("rolelevel", role_level);
            roleDatas.put("power", "0");
            roleDatas.put("vip", role_vip);
            roleDatas.put("balance", balancelist.toString());
            roleDatas.put("partyid", "0");
            roleDatas.put("partyname", "无");
            roleDatas.put("partyroleid", "0");
            roleDatas.put("partyrolename", "无");
            // An empty friend list, whether from [] or an empty string, is sent as 无 instead of
            // [].
            roleDatas.put("friendlist", jsonFriendList.length() == 0?"无": jsonFriendList.toString());
            PLog.d(TAG,"_______________doSdkGetUserInfoByCP:" + roleDatas.toString());
            // 调用SDK，统计用户数据
            Matrix.statEventInfo(game_ctx.getApplicationContext(), roleDatas);
        }catch(JSONException e){
            e.printStackTrace();
            return;
        }
    }

    /**
     * The method for building pay configurations.
     */
    private QihooPayInfo getQihooPay(JSONObject data) {
        // Reads every order and role field first. A missing key is logged and the method returns
        // null, and pay_info keeps its old value, because it is replaced only after all reads
        // succeed.
        QihooPayInfo qihooPayInfo = null;
        try {
            final String order_serial = data.getString("order_id");
            final String product_id = data.getString("product_id");
            final String product_name = data.getString("product_name");
            final String price = data.getString("price");
            final String orignal_price = data.getString("orignal_price");
            final String count = data.getString("count");
            final String description = data.getString("description");

            final String role_balance =  data.getString("role_balance");
            final String role_vip =  data.getString("role_vip");
            final String role_level =  data.getString("role_level");
            final String role_userparty =  data.getString("role_userparty");

            final String role_name = data.getString("role_name");
            final String role_id = data.getString("role_id");
            final String role_servername = data.getString("role_servername");
            final String role_serverid = data.getString("role_serverid");
            final String tokenIdS = data.getString("tokenIdS");
            final String orderIdS = data.getString("orderIdS");;
            final String extInfo = data.getString("extInfo");;

            //保存为全局数据
            pay_info = new PlatformAndGameInfo.PayInfo();
            // pay_info keeps the order so that mPayCallback can report it back together with the
            // SDK's result.
            pay_info.order_serial =  order_serial;
            pay_info.product_id = product_id;
            pay_info.product_name = product_name;
            pay_info.price = price;
            pay_info.orignal_price = orignal_price;
            pay_info.count = count;

            pay_info.role_id = role_id;
            pay_info.role_level = role_level;

            // The id is null when InitUserInfo has not run since the last login.
            String qihooId = mQihooUserInfo != null ? mQihooUserInfo.getId() : null;
            qihooPayInfo = new QihooPayInfo();
            qihooPayInfo.setQihooUserId(qihooId);
            // The amount comes from JniUtils.GetPrice applied to the price string. The exchange
            // rate comes from GlobalParam.ExchageRate.
            qihooPayInfo.setMoneyAmount(JniUtils.GetPrice(QihooLoginAndPay.class.getSimpleName(), price));
            qihooPayInfo.setExchangeRate(Integer.toString(GlobalParam.ExchageRate));
            qihooPayInfo.setProductName(product_name);
            qihooPayInfo.setProductId(product_id);
            qihooPayInfo.setNotifyUri(GlobalParam.QihooCallbackUrl); // 从GlobalParam获取
            PLog.d(TAG,"+++++++++++++++++++Name : " + game_ctx.getString(R.color.abc_background_cache_hint_selector_material_dark));
            qihooPayInfo.setAppName(GlobalParam.APPName);// 从GlobalParam获取
            qihooPayInfo.setAppUserName(role_name);
            qihooPayInfo.setAppUserId(role_id);


            qihooPayInfo.setAppOrderId(order_serial);

            qihooPayInfo.setAppExt1(extInfo);

            qihooPayInfo.setOrderIdS(orderIdS);
            qihooPayInfo.setTokenIdS(tokenIdS);
            qihooPayInfo.SetRole_serverid(role_serverid);
            qihooPayInfo.setRole_servername(role_servername);
            qihooPayInfo.setRole_userparty(role_userparty);
            qihooPayInfo.setRole_level(role_level);
            qihooPayInfo.setRole_vip(role_vip);
            qihooPayInfo.setDescription(description);
            qihooPayInfo.setRole_balance(role_balance);
            qihooPayInfo.setCount(count);

            qihooPayInfo.setRole_id(role_id);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return qihooPayInfo;
    }

    protected QihooPayInfo getQihooPayInfo(boolean isLandscape,
                                           int functionCode, JSONObject data) {
        // Only pay modes 1025, 1035 and 1036 build pay info, and all three go through getQihooPay.
        // Any other mode returns null.
        QihooPayInfo qihooPayInfo = null;

        if (1025 == functionCode){
            qihooPayInfo = getQihooPay(data);
        }
        if (functionCode == 1036
                || functionCode == 1035) {
            qihooPayInfo = getQihooPay(data);
        }

        return qihooPayInfo;
    }

    /**
     * The method for building pay Intent.
     *
     * @param isLandscape
     * @param qihooPayInfo
     * @param functionCode
     */
    protected Intent getPayIntent(boolean isLandscape, QihooPayInfo qihooPayInfo,
                                  int functionCode) {
        // Expects a non-null qihooPayInfo, because every field is read directly. The same
        // ContainerActivity target receives all pay modes, and only function_code differs.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandscape);
        bundle.putString("qihoo_user_id", qihooPayInfo.getQihooUserId());
        bundle.putString("amount", qihooPayInfo.getMoneyAmount());
        bundle.putString("product_name", qihooPayInfo.getProductName());
        bundle.putString("product_id", qihooPayInfo.getProductId());
        bundle.putString("notify_uri", qihooPayInfo.getNotifyUri());
        bundle.putString("app_name", qihooPayInfo.getAppName());
        bundle.putString("app_user_name", qihooPayInfo.getAppUserName());
        bundle.putString("app_user_id", qihooPayInfo.getAppUserId());
        bundle.putString("app_ext_1", qihooPayInfo.getAppExt1());
        bundle.putString("app_order_id", qihooPayInfo.getAppOrderId());

        bundle.putInt("function_code", functionCode);

        // Count, role level and role balance go through Integer.parseInt, so each must be a plain
        // decimal integer string such as "10". A value like "10.5" or an empty string throws
        // NumberFormatException.
        bundle.putInt("PRODUCT_COUNT", Integer.parseInt(qihooPayInfo.getCount()));
        bundle.putString("SERVER_ID", qihooPayInfo.getRole_serverid());
        bundle.putString("SERVER_NAME", qihooPayInfo.getRole_servername());
        bundle.putInt("EXCHANGE_RATE", GlobalParam.ExchageRate);
        bundle.putString("GAMEMONEY_NAME", qihooPayInfo.getProductName());
        bundle.putString("ROLE_ID", qihooPayInfo.getRole_id());
        bundle.putString("ROLE_NAME", qihooPayInfo.getAppUserName());
        bundle.putInt("ROLE_GRADE", Integer.parseInt(qihooPayInfo.getRole_level()));
        bundle.putInt("ROLE_BALANCE", Integer.parseInt(qihooPayInfo.getRole_balance()));
        bundle.putString("ROLE_VIP", qihooPayInfo.getRole_vip());
        bundle.putString("ROLE_USERPARTY", qihooPayInfo.getRole_userparty());

        Intent payIntent = new Intent(game_ctx, ContainerActivity.class);
        payIntent.putExtras(bundle);
        return payIntent;

    }

    // server-side pay method
    protected void doServerPay(QihooUserInfo userInfo, boolean isLandscape,
                               int payMode) {
        if (!checkLoginInfo(userInfo)) {
            return;
        }

    }

    // Client-side pay method
    protected void doSdkPay(QihooUserInfo userInfo, boolean isLandscape,
                            int payMode, JSONObject data) {
        // When the login check blocks, the method returns and no pay result is sent to the game.
        if (!checkLoginInfo(userInfo)) {
            return;
        }

        // Token and qt is needed by payment.
        if (Matrix.isOnline()) {
            // While online, an expired token or QT is reported as result 5 before any order is
            // built. The token is checked first, so if both are invalid only the token message is
            // sent.
            if (!isAccessTokenValid) { // access token is PAUSED. Please re-login!
                PLog.d(TAG, "AccessToken已失效，请重新登录");
                pay_info = new PlatformAndGameInfo.PayInfo();
                pay_info.result = 5; //==token失效
                pay_info.description = "AccessToken已失效，请重新登录";
                mCallback3.notifyPayRechargeResult(pay_info);
                pay_info = null;
                return;
            }
            if (!isQTValid) { // QT is PAUSED. Please re-login!
                PLog.d(TAG, "QT已失效，请重新登录");
                pay_info = new PlatformAndGameInfo.PayInfo();
                pay_info.result = 5;//==qt失效
                pay_info.description = "QT已失效，请重新登录";
                mCallback3.notifyPayRechargeResult(pay_info);
                pay_info = null;
                return;
            }
        }

        // payMode picks the builder in getQihooPayInfo and also becomes the function_code in the
        // intent.
        QihooPayInfo pay_data_model = getQihooPayInfo(true, payMode, data);
        Intent intent;
        try {
            intent = getPayIntent(isLandscape, pay_data_model, payMode);
        } catch (NullPointerException | NumberFormatException e) {
            // An order that lacks a field (no pay info) or whose count, level or balance is not
            // a whole number gets the same answer as unreadable JSON.
            pay_info = new PlatformAndGameInfo.PayInfo();
            pay_info.result = 0x01;
            pay_info.description = "failed, json analysis error";
            mCallback3.notifyPayRechargeResult(pay_info);
            return;
        }
        // The pay screen's reply goes to mPayCallback, which completes this order through
        // pay_info.
        Matrix.invokeActivity(game_ctx, intent, mPayCallback);
    }

    protected void doSdkQRPay(QihooUserInfo data, boolean isLandscape, int payMode) {
        if (!checkLoginInfo(data)) {
            return;
        }

        // Token and qt is needed by payment.
        if (!isAccessTokenValid) { // access token is PAUSED. Please re-login!
            return;
        }
        if (!isQTValid) { // QT is PAUSED. Please re-login!
            return;
        }

    }

}
