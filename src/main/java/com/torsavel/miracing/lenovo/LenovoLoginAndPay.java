/*
 * Lenovo channel adapter behind the game's platform login-and-pay interface, kept as one lazily
 * created shared instance. init must run first: it stores the game activity and its Activity,
 * starts the Lenovo SDK once and reports the result to whichever state callback is set. Login,
 * account change and pay then call the SDK with that Activity. Login results pass through a
 * Handler before they reach the game callback, while pay and logout results go to it directly.
 * callLogin and callPayRecharge share a 1500 ms guard that drops repeated taps, and several
 * interface methods are empty here.
 */
package com.torsavel.miracing.lenovo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lenovo.lsf.gamesdk.GamePayRequest;
import com.lenovo.lsf.gamesdk.IAuthResult;
import com.lenovo.lsf.gamesdk.IPayResult;
import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.JniUtils;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.game.GameInterface;

import java.util.Date;

import org.json.JSONObject;

public class LenovoLoginAndPay implements IPlatformLoginAndPay{

    private static final String TAG = "CatDog" + LenovoLoginAndPay.class.getSimpleName();
    private static LenovoLoginAndPay sInstance = null;
    /**
     * True once doInit has returned without throwing; a later init then skips doInit and only
     * reports success again.
     */
    private boolean _inited = false;

    /**
     * Created on the first call and reused afterwards, so every caller shares the callbacks,
     * Activity and pending pay info held in its fields.
     */
    public static LenovoLoginAndPay getInstance() {
        if (sInstance == null) {
            sInstance = new LenovoLoginAndPay();
        }
        return sInstance;
    }

    public Activity game_ctx = null;
    public PlatformAndGameInfo.GameInfo game_info = null;
    public PlatformAndGameInfo.InitInfo init_info = null;
    public PlatformAndGameInfo.ExitInfo exit_info = null;
    public PlatformAndGameInfo.LoginInfo login_info = null;
    public PlatformAndGameInfo.LogoutInfo logout_info = null;
    public PlatformAndGameInfo.VersionInfo version_info = null;


    /**
     * Holds the pay request built by the latest callPayRecharge. The pay callback writes result
     * and description into whatever object this field holds when the SDK answers, so a newer pay
     * call replaces the object a pending callback reports on.
     */
    private PlatformAndGameInfo.PayInfo orignalPayInfo;
    private IGameActivity mGameActivity = null;

    private static final int MSG_LOGIN_AUTO_SUCCESS = 0;
    private static final int MSG_LOGIN_AUTO_FAIL = 1;
    /**
     * Window in milliseconds used by stopAction and by the login guard: a request within 1500 ms
     * of the last accepted one is dropped.
     */
    private static final int ACTION_TIME = 1500;
    private boolean mIsLogined = false;

    private String mAuthCode;
    private Date actionTime;
    /**
     * Set when a login request is sent and cleared by myHandler when any result arrives, so it
     * only blocks a new login while a request is pending and under 1500 ms old.
     */
    private Date loginTime;

    /**
     * mCallback1 is preferred for init results. mCallback3 gets init results only when mCallback1
     * is unset, and it receives every login, logout and pay result.
     */
    private GameInterface.IPlatformSDKStateCallback mCallback1;
    private GameInterface.IGameAppStateCallback mCallback3;
    @Override
    public void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback cb) {
        PLog.d(TAG, "------------------------------------setPlatformSDKStateCallback");

        mCallback1 = cb;
    }

    @Override
    public void setGameAppStateCallback(GameInterface.IGameAppStateCallback cb) {
        PLog.d(TAG, "------------------------------------setGameAppStateCallback");

        mCallback3 = cb;
    }

    @Override
    public void init(IGameActivity gameactivity, PlatformAndGameInfo.GameInfo info) {
        PLog.d(TAG, "gameactivity :" + gameactivity.getClass().getSimpleName());
        mGameActivity = gameactivity;
        game_ctx = mGameActivity.getActivity();
        game_info = info;
        // debug_mode is forced to 1 on the caller's own GameInfo object, which getGameInfo later
        // returns.
        game_info.debug_mode = 1;

        // Repeat init calls skip doInit but still report success, so the game gets an init result
        // every time it calls.
        if (_inited) {
            init_info = new PlatformAndGameInfo.InitInfo();
            init_info.init_result = 0;
            init_info.init_message = "success";
            // State callbacks must be registered before init; if neither is set, the init result
            // is only logged.
            if (mCallback1 != null) {
                PLog.d(TAG, "------------------------------------mCallback1");
                mCallback1.notifyInitPlatformSDKComplete(init_info);
            } else if (mCallback1 == null && mCallback3 != null) {
                PLog.d(TAG, "------------------------------------mCallback3");
                mCallback3.notifyInitResult(init_info);
            } else {
                PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
            }
        } else {
            try {
                // The flag is set before doInit so the catch below can reset it if doInit throws,
                // which lets a later init try again.
                _inited = true;
                LenovoGameApi.doInit(game_ctx, GlobalParam.LenovoAppId);
                init_info = new PlatformAndGameInfo.InitInfo();
                init_info.init_result = 0;
                init_info.init_message = "success";
                if (mCallback1 != null) {
                    PLog.d(TAG, "------------------------------------mCallback1");
                    mCallback1.notifyInitPlatformSDKComplete(init_info);
                } else if (mCallback1 == null && mCallback3 != null) {
                    PLog.d(TAG, "------------------------------------mCallback3");
                    mCallback3.notifyInitResult(init_info);
                } else {
                    PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
                }
            } catch (Exception e) {
                PLog.d(TAG, "error-------------- init");
                _inited = false;
                init_info = new PlatformAndGameInfo.InitInfo();
                init_info.init_result = 1;
                init_info.init_message = "failed";
                if (mCallback1 != null) {
                    PLog.d(TAG, "------------------------------------mCallback1");
                    mCallback1.notifyInitPlatformSDKComplete(init_info);
                } else if (mCallback1 == null && mCallback3 != null) {
                    PLog.d(TAG, "------------------------------------mCallback3");
                    mCallback3.notifyInitResult(init_info);
                } else {
                    PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
                }
                e.printStackTrace();
            }
        }
    }

    @Override
    public void Exit() {
        PLog.d(TAG, "-------------------> call Exit ------");
        try {
            // game_ctx comes from init, so Exit needs init to have run first. On confirm the
            // activity is finished and this process is killed; on cancel nothing happens.
            LenovoGameApi.doQuit(game_ctx, new IAuthResult() {
                @Override
                public void onFinished(boolean isSucess, String msg) {
                    //isSucess true代表退出成功，false代表退出取消
                    PLog.d(TAG, "-------------------> call Exit ------ " + msg);
                    if (isSucess) {
                        game_ctx.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
        } catch (Exception e) {
            PLog.d(TAG, "----------------> Exit error");
        }
    }

    @Override
    public PlatformAndGameInfo.GameInfo getGameInfo() {
        return game_info;
    }

    @Override
    public int callLogin(String serverId) {
        // serverId is not used. The call goes to the no-argument login and always returns 0.
        callLogin();
        return 0;
    }

    @Override
    public void callLogin() {

        // stopAction checks the 1500 ms window and restarts it only for accepted calls. For
        // example, with calls at 0, 1000 and 1600 ms, the first and third go ahead and the second
        // is dropped.
        if (stopAction()) return;

        //request running-time permissions
        if (mGameActivity.RequestPermissions(true)) return;
        // Without a successful init the SDK is not called, and a failure with login_result 1 goes
        // to mCallback3, which must already be set.
        if (!_inited) {
            login_info = new PlatformAndGameInfo.LoginInfo();
            login_info.login_result = 1;
            login_info.login_message = "login fail  not init";
            mCallback3.notifyLoginResut(login_info);
            return;
        }

        // This guard works separately from stopAction: a login sent under 1500 ms ago that has not
        // yet been answered blocks a new one.
        if (loginTime != null && ((new Date().getTime() - loginTime.getTime()) < ACTION_TIME)) return;


        loginTime = new Date();
        LenovoGameApi.doAutoLogin(game_ctx, new IAuthResult() {
            @Override
            public void onFinished(boolean isSucess, String msg) {


                // The SDK result is wrapped in a Message so that myHandler reports it on its own
                // looper thread; on success the message carries the SDK's msg string as the auth
                // code.
                Message msgObj = new Message();
                if (isSucess) {
                    msgObj.what = MSG_LOGIN_AUTO_SUCCESS;
                    msgObj.obj = msg;

                } else {
                    msgObj.what = MSG_LOGIN_AUTO_FAIL;
                }
                myHandler.sendMessage(msgObj);
            }
        });
    }


    @Override
    public void expandInterface(String type) {

    }

    @Override
    public void callLogout() {
        try {
            LenovoGameApi.doQuit(game_ctx, new IAuthResult() {
                @Override
                public void onFinished(boolean isSucess, String msg) {
                    PLog.d(TAG, "-------------------> call logout ------ " + msg);
                    logout_info = new PlatformAndGameInfo.LogoutInfo();
                    logout_info.logout_result = 0;
                    logout_info.logout_message = "success";
                    // Logout success is reported whatever isSucess value the quit dialog returns.
                    mCallback3.notifyLogoutResult(logout_info);
                }
            });
        } catch (Exception e) {
            PLog.d(TAG, "----------------> logout error");
        }
    }

    @Override
    public int isSupportInSDKGameUpdate() {
        return 0;
    }

    @Override
    public void callCheckVersionUpate() {

    }

    @Override
    public int callPayRecharge(String payRequestJson) {

        // Dropped taps and permission prompts return 0 and report no pay result, the same return
        // value as a submitted order.
        if (stopAction()) return 0;

        //request running-time permissions
        if (mGameActivity.RequestPermissions(true)) return 0;

        try {
            // Every key is read with getString, so a missing key throws and lands in the catch
            // below, which only logs; the game then gets no pay result. openId is not stored in
            // orignalPayInfo and travels only as cpprivateinfo.
            JSONObject json = new JSONObject(payRequestJson);
            String openId = json.getString("openId");
            String orderId = json.getString("order_id");
            String productId = json.getString("product_id");
            String productName = json.getString("product_name");
            String price = json.getString("price");
            String originalPrice = json.getString("orignal_price");
            String count = json.getString("count");

            String roleLevel = json.getString("role_level");
            String roleId = json.getString("role_id");
            String pointId = json.getString("point_id");

            orignalPayInfo = new PlatformAndGameInfo.PayInfo();

            orignalPayInfo.order_serial = orderId;
            orignalPayInfo.product_id = productId;
            orignalPayInfo.product_name = productName;
            orignalPayInfo.price = price;
            orignalPayInfo.orignal_price = originalPrice;
            orignalPayInfo.count = count;

            orignalPayInfo.role_id = roleId;
            orignalPayInfo.role_level = roleLevel;
            orignalPayInfo.point_id = pointId;

            PLog.d(TAG, "----------------> pay info appid: " + GlobalParam.LenovoAppId + " point_id"+ pointId + " orderid:" + orderId + " price:" + price + " openId:" + openId );
            GamePayRequest payRequest = new GamePayRequest();
            /*支付信息和商品信息*/
            payRequest.addParam("notifyurl", "");
            payRequest.addParam("appid", GlobalParam.LenovoAppId);
            // pointId and the price returned by JniUtils.GetPrice, which is keyed by this class's
            // simple name, must be plain integer strings. A value such as "12.5" makes parseInt
            // throw and ends in the catch below.
            payRequest.addParam("waresid", Integer.parseInt(pointId));
            String validPrice = JniUtils.GetPrice(LenovoLoginAndPay.class.getSimpleName(), price);
            payRequest.addParam("price", Integer.parseInt(validPrice));
            payRequest.addParam("exorderno", orderId);    // 订单号
            payRequest.addParam("cpprivateinfo", openId);

            // 调用支付
            LenovoGameApi.doPay(game_ctx, GlobalParam.LenovoAppKey, payRequest, new IPayResult() {
                @Override
                public void onPayResult(int resultCode, String signValue, String resultInfo) {
                    PLog.d(TAG, "----------------> onPayResult resultCode"+ resultCode + " signValue:" + signValue + " resultInfo:"+ resultInfo);
                    // 1001: success, 1003: cancelled, otherwise failed
                    if (1001 == resultCode) {
                        // If notifying success throws, the same object is sent again with result 1
                        // and an error description.
                        try {

                            orignalPayInfo.result = 0;
                            orignalPayInfo.description = "success";
                            mCallback3.notifyPayRechargeResult(orignalPayInfo);

                        } catch (Exception e) {
                            orignalPayInfo.result = 1;
                            orignalPayInfo.description = "payinfo error ";
                            mCallback3.notifyPayRechargeResult(orignalPayInfo);
                        }

                    } else if (1003 == resultCode) {
                        orignalPayInfo.result = 2;
                        orignalPayInfo.description = "payment cancel ";
                        mCallback3.notifyPayRechargeResult(orignalPayInfo);

                    } else {
                        orignalPayInfo.result = 1;
                        orignalPayInfo.description = "payment failed ";
                        mCallback3.notifyPayRechargeResult(orignalPayInfo);
                    }
                }
            });

        } catch (Exception e) {
            PLog.d(TAG, "----------------> pay error ");
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isLogin() {
        return mIsLogined;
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
    public void callHidebar() {

    }

    @Override
    public void callShowbar() {

    }

    @Override
    public void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback gameUpdateCb) {

    }

    @Override
    public void ChangeAccount() {
        // Same auto-login and Handler path as callLogin, but without the 1500 ms guards, the
        // permission request or the init check, and loginTime is left unchanged.
        LenovoGameApi.doAutoLogin(game_ctx, new IAuthResult() {
            @Override
            public void onFinished(boolean isSucess, String msg) {
                Message msgObj = new Message();
                if (isSucess) {
                    msgObj.what = MSG_LOGIN_AUTO_SUCCESS;
                    msgObj.obj = msg;

                } else {
                    msgObj.what = MSG_LOGIN_AUTO_FAIL;
                }
                myHandler.sendMessage(msgObj);
            }
        });
    }

    @Override
    public void uploadUserData(final String accountInfoJson) {


    }

    /**
     * Returning true means drop the request; actionTime moves forward only when a call is
     * accepted, so dropped taps do not extend the window.
     */
    private boolean stopAction() {
        if (actionTime != null && ((new Date().getTime() - actionTime.getTime()) < ACTION_TIME)) {
            return true;
        }

        actionTime = new Date();
        return false;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this object. Results from doAutoLogin in both callLogin and ChangeAccount arrive
     * here.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every result, success or failure, clears loginTime so the next callLogin is not held
            // back by the login guard.
            loginTime=null;
            switch (msg.what) {
                case MSG_LOGIN_AUTO_SUCCESS:
                    mAuthCode = (String) msg.obj;

                    PLog.d(TAG, "login success authCode: " + mAuthCode);
                    login_info = new PlatformAndGameInfo.LoginInfo();
                    login_info.login_result = 0;
                    login_info.authCode = mAuthCode;
                    login_info.account_nick_name = "";
                    // Each successful login sends account_type 2 and an empty nick name along with
                    // the auth code.
                    login_info.account_type = 2;
                    login_info.login_message = "success";
                    mCallback3.notifyLoginResut(login_info);

                    break;
                // Every non-success code, including MSG_LOGIN_AUTO_FAIL, reports failure with the
                // code appended, for example "login fail 1".
                default:
                    login_info = new PlatformAndGameInfo.LoginInfo();
                    login_info.login_result = 1;
                    login_info.login_message = "login fail " + String.valueOf(msg.what);
                    mCallback3.notifyLoginResut(login_info);
                    break;

            }
        }
    };

}
