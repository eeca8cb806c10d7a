/*
 * Adapts the game's IPlatformLoginAndPay calls to DoSdk and turns DoSdk's asynchronous result
 * codes into PlatformAndGameInfo objects for the game's callbacks. init must run first: it stores
 * the activity, creates the shared login_info, registers six DoListener instances and only then
 * starts DoSdk. Each call (login, logout, switch account, pay, exit) returns at once, and its
 * outcome comes back later through the matching listener. Most outcomes go to mCallback3; the init
 * result goes to mCallback1 when that is set. callPayRecharge and payListener share doSDKPayInfo,
 * so the order sent to DoSdk can be echoed back when the payment completes.
 */
package com.torsavel.xracing.dosdk;

import android.app.Activity;
import android.os.Message;

import com.dosdk.proxy.DoInitConfigure;
import com.dosdk.proxy.DoListener;
import com.dosdk.proxy.DoSdk;
import com.zaltanex.base.DeviceUtil;
import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.game.GameInterface;
import com.youai.adjust.adjustApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Has a private constructor, so all code shares the one instance from getInstance, and with it the
 * registered listeners and stored result objects.
 */
public class DoSDKLoginAndPay implements IPlatformLoginAndPay {
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static DoSDKLoginAndPay sInstance = null;
    private static final String TAG = "CatDog"+DoSDKLoginAndPay.class.getSimpleName();
    /**
     * Set by init from mGameActivity.getActivity(); exitListener finishes this activity when DoSdk
     * reports an exit.
     */
    public Activity game_ctx = null;
    public PlatformAndGameInfo.GameInfo game_info = null;
    public PlatformAndGameInfo.InitInfo init_info = null;
    public PlatformAndGameInfo.ExitInfo exit_info = null;
    /**
     * Created only in init and reused for every login and account-switch result. callLogin clears
     * it before each attempt, so init must run before any login call.
     */
    public PlatformAndGameInfo.LoginInfo login_info = null;
    public PlatformAndGameInfo.LogoutInfo logout_info = null;
    public PlatformAndGameInfo.VersionInfo version_info = null;
    /**
     * Rebuilt as a new PayInfo for each payment outcome, whether it comes from payListener or from
     * a parse failure in callPayRecharge.
     */
    public PlatformAndGameInfo.PayInfo payInfo = null;


    /**
     * Holds the most recent order parsed by callPayRecharge. payListener reads it to fill a
     * successful result, so if a second payment starts before the first callback arrives, the
     * first order's details are overwritten.
     */
    DoSDKPayInfo doSDKPayInfo = new DoSDKPayInfo();

    private IGameActivity mGameActivity;
    /**
     * Receives only the init result; the other listeners report through mCallback3.
     */
    private GameInterface.IPlatformSDKStateCallback mCallback1;
    private GameInterface.IGameUpdateStateCallback mCallback2;
    /**
     * Target for login, logout, switch, pay and exit results, and for the init result when
     * mCallback1 is null.
     */
    private GameInterface.IGameAppStateCallback mCallback3;
    private boolean mIsInited = false;
    private boolean mIsVersionUpdateCheckReturned = false;
    private boolean mIsLogined = false;

    /**
     * Filled in init from manifest metadata, with an empty string as the default. It is passed to
     * adjustApi with each successful payment.
     */
    private String adjustRevenuetoken = "";

    /**
     * Creates the instance lazily on the first call and returns the same object on every later
     * call.
     */
    public static DoSDKLoginAndPay getInstance() {
        if (sInstance == null) {
            sInstance = new DoSDKLoginAndPay();
        }
        return sInstance;
    }

    private DoSDKLoginAndPay() {
    }


    @Override
    public void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback callback1) {
        PLog.d(TAG,"------------------------------------setPlatformSDKStateCallback");
        this.mCallback1 = callback1;
    }

    @Override
    public void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback callback2) {
        PLog.d(TAG,"------------------------------------setGameUpdateStateCallback");
        this.mCallback2 = callback2;
    }

    @Override
    public void setGameAppStateCallback(GameInterface.IGameAppStateCallback callback3) {
        PLog.d(TAG,"------------------------------------setGameAppStateCallback");
        this.mCallback3 = callback3;
    }

    /**
     * DoSdk calls this after DoSdk.init. Code 200 becomes init_result 0 with "success"; any other
     * code is passed through unchanged as init_result, with DoSdk's message. The result goes to
     * mCallback1 if it is set, otherwise to mCallback3, and is only logged if both are null.
     */
    private DoListener initListener = new DoListener() {
        @Override
        public void callback(int resultCode, String resultMessage) {
            PLog.d(TAG,"-----> 初始化返回结果: 错误码:"+resultCode+", 信息:"+resultMessage);
            Message msg = new Message();
            msg.what = 0;
            if (resultCode == 200) {
                // Sends a fixed log entry to DoSdk on every successful init.
                DoSdk.getInstance().sendLog("info", "Demo_ceshi", "1", "dddddddd", "ooooo");
                msg.obj = "初始化:" + resultMessage + resultCode + "\n";
                init_info = new PlatformAndGameInfo.InitInfo();
                init_info.init_result = 0;
                init_info.init_message="success";
                if(mCallback1!=null) {
                    PLog.d(TAG,"----------------mCallback1----notifyInitPlatformSDKComplete");
                    mCallback1.notifyInitPlatformSDKComplete(init_info);
                } else if(mCallback1==null && mCallback3!=null) {
                    PLog.d(TAG,"----------------mCallback3----IGameAppStateCallback");
                    mCallback3.notifyInitResult(init_info);
                } else {
                    PLog.d(TAG,"------------------------------------mCallback1 and mCallback3 both null...");
                }
            } else {
                msg.obj = "初始化:" + resultMessage + resultCode + "\n";
                init_info = new PlatformAndGameInfo.InitInfo();
                init_info.init_result = resultCode;
                init_info.init_message=resultMessage;
                if(mCallback1!=null) {
                    PLog.d(TAG,"--------------mCallback1----notifyInitPlatformSDKComplete");
                    mCallback1.notifyInitPlatformSDKComplete(init_info);
                } else if(mCallback1==null && mCallback3!=null) {
                    PLog.d(TAG,"--------------mCallback3----IGameAppStateCallback");
                    mCallback3.notifyInitResult(init_info);
                } else {
                    PLog.d(TAG,"------------------------------------mCallback1 and mCallback3 both null...");
                }
            }
        }
    };

    /**
     * Stores the activity and game info, builds the DoSdk configuration from GlobalParam.DoSDKAppId
     * and GlobalParam.DoSDKAppKey, and reads the revenue token. The listeners are registered before
     * DoSdk.init so that the init result, and any later event, finds its listener in place.
     */
    @Override
    public void init(IGameActivity gameactivity, PlatformAndGameInfo.GameInfo _game_info) {
        PLog.d(TAG, "gameactivity :"+ gameactivity.getClass().getSimpleName());
        mGameActivity = gameactivity;
        game_ctx = mGameActivity.getActivity();
        game_info = _game_info;
        // Overwrites the caller's GameInfo object in place, so debug_mode is 1 whatever the caller
        // passed.
        game_info.debug_mode=1;

        PLog.d(TAG,"--------> dosdk init, appid :"+ Integer.valueOf(GlobalParam.DoSDKAppId));
        DoInitConfigure param = new DoInitConfigure();
        param.setAppId(GlobalParam.DoSDKAppId);
        param.setAppKey(GlobalParam.DoSDKAppKey);

        // The key is looked up in the application's manifest metadata; if it is absent, the token
        // stays "".
        adjustRevenuetoken = DeviceUtil.getmetaData(game_ctx, "com.adjust.sdk.RevenueToken","");
        PLog.d(TAG,"--------> dosdk init, adjustRevenuetoken :"+ adjustRevenuetoken);
        // This is the only place login_info is created; the login and switch listeners fill it in.
        login_info = new PlatformAndGameInfo.LoginInfo();
        DoSdk.getInstance().setInitListener(initListener);
        DoSdk.getInstance().setExitListener(exitListener);
        DoSdk.getInstance().setLoginListener(loginListener);
        DoSdk.getInstance().setLogoutListener(logoutListener);
        DoSdk.getInstance().setPayListener(payListener);
        DoSdk.getInstance().setSwitchAccountListener(switchListener);
        // Runs last, after every listener is set; initListener reports the outcome.
        DoSdk.getInstance().init(param);
        PLog.d(TAG,"--------> dosdk init, channelId :"+ DoSdk.getInstance().channel()
                +", version:"+ DoSdk.getInstance().version());
    }



    /**
     * Ignores resultCode. It finishes the game activity and then reports exit_result 0; if
     * anything in the try block throws, it reports exit_result 1 with "failed".
     */
    private DoListener exitListener = new DoListener() {
        @Override
        public void callback(int resultCode, String resultMessage) {
            PLog.d(TAG,"------> 错误码："+resultCode+ ", 返回信息:"+ resultMessage);
            try {
                game_ctx.finish();
                exit_info = new PlatformAndGameInfo.ExitInfo();
                exit_info.exit_result = 0;
                exit_info.exit_message = "success";
                mCallback3.notifyUninitResult(exit_info);
            } catch (Exception exception) {
                PLog.d(TAG,"----> 注销监听发生错误："+exception.getMessage());
                exit_info = new PlatformAndGameInfo.ExitInfo();
                exit_info.exit_result = 1;
                exit_info.exit_message = "failed";
                mCallback3.notifyUninitResult(exit_info);
            }
        }
    };

    /**
     * Only asks DoSdk to exit; the game hears the outcome through exitListener. An exception here
     * is printed and no result is sent.
     */
    @Override
    public void Exit() {
        try {
            DoSdk.getInstance().exit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides DoSdk's floating button; a failure is only printed.
     */
    @Override
    public void callHidebar() {
        PLog.d(TAG,"-----> call hide bar...");
        try {
            DoSdk.getInstance().hideFloatButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing; no version check runs through this adapter.
     */
    @Override
    public void callCheckVersionUpate() {
    }

    /**
     * Always returns null; the game_info stored by init is not returned here.
     */
    @Override
    public PlatformAndGameInfo.GameInfo getGameInfo() {
        return null;
    }

    /**
     * Hides the float button first, whatever the result. On 200 it fills login_info from DoSdk's
     * current token and puid. Failure codes 400, 401 and 301 are forwarded with DoSdk's code and
     * message; any other non-200 code sends no notification to the game.
     */
    private DoListener loginListener = new DoListener() {
        @Override
        public void callback(int resultCode, String resultMessage) {
            PLog.d(TAG,"-----> 登陆返回结果：错误码："+resultCode+", 信息:"+resultMessage);
            DoSdk.getInstance().hideFloatButton();
            Message msg = new Message();
            msg.what = 0;
            if (resultCode == 200) {
                msg.obj = "登录:" + resultMessage + resultCode;
                String token = DoSdk.getInstance().token();
                String puid = DoSdk.getInstance().puid();
                PLog.d(TAG,"-----> 登陆成功, puid:"+puid);
                mIsLogined = true;
                login_info.login_result = 0;
                login_info.account_uid_str = puid;
                login_info.login_session = token;
                // A trial account is reported as account_type 1 and any other account as 2.
                if (DoSdk.getInstance().isTryAcount()) {
                    login_info.account_type = 1;
                } else {
                    login_info.account_type = 2;
                }
                login_info.login_message = "success";
                mCallback3.notifyLoginResut(login_info);
            } else {
                msg.obj = "登录:" + resultMessage + resultCode;
                if (resultCode == 400) {
                    PLog.d(TAG,"------------------login failed..");
                    login_info.login_result = resultCode;
                    login_info.login_message = resultMessage;
                    mCallback3.notifyLoginResut(login_info);
                } else if (resultCode == 401) {
                    PLog.d(TAG,"------------------login cancel..");
                    login_info.login_result = resultCode;
                    login_info.login_message = resultMessage;
                    mCallback3.notifyLoginResut(login_info);
                } else if (resultCode == 301) {
                    PLog.d(TAG,"------------------login failed, 平台没有初始化");
                    login_info.login_result = resultCode;
                    login_info.login_message = resultMessage;
                    mCallback3.notifyLoginResut(login_info);
                }
            }
        }
    };

    /**
     * Starts a login with client-from 0; the result arrives through loginListener. Only an
     * exception thrown here is reported at once, as login_result 1 with the exception's message.
     */
    @Override
    public void callLogin() {
        try {
            login_info.clearData();
            PLog.d(TAG, "-----> DoSDK login...");
            DoSdk.getInstance().login(0);
        } catch (Exception e) {
            PLog.d(TAG,"-----> DoSDK 登陆异常:" + e.getMessage());
            login_info.login_result = 1;
            login_info.login_message = e.getMessage();
            mCallback3.notifyLoginResut(login_info);
        }
    }

    /**
     * Expects JSON whose "login_client_from" value is a string holding an integer; for example,
     * {"login_client_from":"2"} leads to DoSdk login(2). A missing key, a non-numeric value or bad
     * JSON goes to the catch and is reported as login_result 1.
     */
    @Override
    public int callLogin(String data) {
        try {
            login_info.clearData();
            PLog.d(TAG, "-----> DoSDK login... "+data);
            JSONObject json = new JSONObject(data);
            String login_client_from = json.getString("login_client_from");
            login_info.login_client_from = Integer.parseInt(login_client_from);

            DoSdk.getInstance().login(login_info.login_client_from);
        } catch (Exception e) {
            PLog.d(TAG,"-----> DoSDK 登陆异常:" + e.getMessage());
            login_info.login_result = 1;
            login_info.login_message = e.getMessage();
            mCallback3.notifyLoginResut(login_info);
        }
        // Always returns 0, even after a failure; failures reach the game only through mCallback3.
        return 0;
    }

    /**
     * Asks DoSdk directly instead of using mIsLogined; any exception counts as not logged in.
     */
    @Override
    public boolean isLogin() {
        try {
            return DoSdk.getInstance().isLogined();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Code 200 becomes logout_result 0 and clears mIsLogined. Any other code becomes logout_result
     * 1 with "failed", so DoSdk's code and message are not passed on.
     */
    private DoListener logoutListener = new DoListener() {
        @Override
        public void callback(int resultCode, String resultMessage) {
            PLog.d(TAG,"-----> 退出登录返回结果：错误码："+resultCode+",信息："+resultMessage);
            Message msg = new Message();
            msg.what = 0;
            if (resultCode == 200) {
                msg.obj = "登出:" + resultMessage + resultCode;
                mIsLogined = false;

                logout_info = new PlatformAndGameInfo.LogoutInfo();
                logout_info.logout_result = 0;
                logout_info.logout_message = "success";
                mCallback3.notifyLogoutResult(logout_info);
            } else {
                msg.obj = "登出:" + resultMessage + resultCode;
                logout_info = new PlatformAndGameInfo.LogoutInfo();
                logout_info.logout_result = 1;
                logout_info.logout_message = "failed";
                mCallback3.notifyLogoutResult(logout_info);
            }

        }
    };
    /**
     * The outcome arrives through logoutListener; only a synchronous exception is reported here,
     * as result 1 with the exception's message.
     */
    @Override
    public void callLogout() {
        try {
            PLog.d(TAG,"-----> DoSDK logout...");
            DoSdk.getInstance().logout();
        } catch (Exception e) {
            PLog.d(TAG,"-----> DoSDK 注销异常:"+ e.getMessage());
            logout_info = new PlatformAndGameInfo.LogoutInfo();
            logout_info.logout_result = 1;
            logout_info.logout_message = e.getMessage();
            mCallback3.notifyLogoutResult(logout_info);
        }

    }

    /**
     * A successful switch follows the same path as a successful login and is reported through
     * notifyLoginResut, so the game sees the new account as a fresh login. Unlike loginListener,
     * every non-200 code is forwarded with DoSdk's code and message.
     */
    private DoListener switchListener = new DoListener()
    {
        @Override
        public void callback(int resultCode, String resultMessage) {
            PLog.d(TAG,"-----> 切换账号返回结果：错误码："+resultCode + ", 信息:"+resultMessage);
            Message msg = new Message();
            msg.what = 0;
            if (resultCode == 200) {
                msg.obj = "切换账号:" + resultMessage + resultCode;
                String token = DoSdk.getInstance().token();
                String puid = DoSdk.getInstance().puid();
                PLog.d(TAG,"-----> 登陆成功, puid:"+puid);
                mIsLogined = true;
                login_info.login_result = 0;
                login_info.account_uid_str = puid;
                login_info.login_session = token;
                if (DoSdk.getInstance().isTryAcount()) {
                    login_info.account_type = 1;
                } else {
                    login_info.account_type = 2;
                }
                login_info.login_message = "success";
                mCallback3.notifyLoginResut(login_info);
            } else {
                msg.obj = "切换账号:" + resultMessage + resultCode;
                PLog.d(TAG,"------------------switchAccount failed..");
                login_info.login_result = resultCode;
                login_info.login_message = resultMessage;
                mCallback3.notifyLoginResut(login_info);
            }
        }
    };

    /**
     * The outcome arrives through switchListener. A synchronous exception is reported as
     * login_result 1 with a fixed message instead of the exception's text.
     */
    @Override
    public void ChangeAccount() {
        try {
            PLog.d(TAG,"-----> DoSDK changeAccount...");
            DoSdk.getInstance().switchAccount();
        } catch (Exception e) {
            PLog.d(TAG,"-----> DoSDK 切换账号异常: "+e.getMessage());
            login_info.login_result = 1;
            login_info.login_message = "failed unknown";
            mCallback3.notifyLoginResut(login_info);
        }

    }


    /**
     * All eight keys must be present, with string values; price and orignal_price must parse as
     * floats and count as an int. Any missing key or bad number goes to the catch, which reports
     * result 1 before DoSdk is called.
     */
    @Override
    public int callPayRecharge(String json) {
        try {
            JSONObject full_info = new JSONObject(json);
            String order_id = full_info.getString("order_id");
            String product_id = full_info.getString("product_id");
            String product_name = full_info.getString("product_name");
            String price = full_info.getString("price");
            String orignal_price = full_info.getString("orignal_price");
            String count = full_info.getString("count");
            String desription = full_info.getString("description");
            String cpUserInfo = full_info.getString("cpUserInfo");

            // Stored before pay is called, so payListener can echo the order back when DoSdk
            // reports success.
            doSDKPayInfo.order_id = order_id;
            doSDKPayInfo.product_id = product_id;
            doSDKPayInfo.product_name = product_name;
            doSDKPayInfo.price = Float.parseFloat(price);
            doSDKPayInfo.orignal_price = Float.parseFloat(orignal_price);
            doSDKPayInfo.count = Integer.parseInt(count);
            doSDKPayInfo.description = desription;
            doSDKPayInfo.cpUserInfo = cpUserInfo;

            Map<String, String> productInfo = new HashMap<>();
            productInfo.put("order", doSDKPayInfo.order_id);
            // The price is multiplied by 100 and then rounded to an int; for example, "12.5" gives
            // "1250", and "0.99" gives "99".
            productInfo.put("amount", String.valueOf(Math.round(doSDKPayInfo.price * 100)));
            productInfo.put("productId", doSDKPayInfo.product_id);
            productInfo.put("productName", doSDKPayInfo.product_name);
            productInfo.put("paydes", doSDKPayInfo.description);
            // Only order, amount, productId, productName and paydes go to DoSdk. orignal_price,
            // count and cpUserInfo are kept only for the result sent to the game.
            DoSdk.getInstance().pay(productInfo);
        } catch (Exception ex) {
            PLog.d(TAG,"-----> DoSDK 充值异常:"+ ex.getMessage());
            payInfo = new PlatformAndGameInfo.PayInfo();
            payInfo.result = 1;
            payInfo.description="failed, json analysis error";
            mCallback3.notifyPayRechargeResult(payInfo);
        }

        // Always 0; the real outcome comes through payListener or the catch above.
        return 0;
    }
    /**
     * On 200 it builds result 0 from the stored doSDKPayInfo and puts the code, as text, in
     * description. Codes 302 to 306, 308 and 702 are passed through as the result. 307 is mapped
     * to 1 and 309 to 2. Any other failure code sends nothing to the game.
     */
    private DoListener payListener = new DoListener()
    {
        @Override
        public void callback(int resultCode, String resultMessage) {
            PLog.d(TAG,"-----> 支付返回结果：错误码："+resultCode +", 信息:"+resultMessage);
            Message msg = new Message();
            msg.what = 0;
            if (resultCode == 200) {
                msg.obj = "支付:" + resultMessage + resultCode;
                payInfo = new PlatformAndGameInfo.PayInfo();
                payInfo.result=0;

                payInfo.order_serial = doSDKPayInfo.order_id;
                payInfo.product_id = doSDKPayInfo.product_id;
                payInfo.product_name = doSDKPayInfo.product_name;
                payInfo.price = String.valueOf(doSDKPayInfo.price);
                payInfo.orignal_price = String.valueOf(doSDKPayInfo.orignal_price);
                payInfo.count = String.valueOf(doSDKPayInfo.count);
                payInfo.description = String.valueOf(resultCode);
                mCallback3.notifyPayRechargeResult(payInfo);
                // Runs after the game has been notified. It sends the stored revenue token with
                // the price cut to an int (12.5 becomes 12) and the currency "JPY".
                adjustApi.getInstance().Adjust_trackEventRecharge(adjustRevenuetoken, (int) doSDKPayInfo.price, "JPY");

            } else {
                msg.obj = "支付:" + resultMessage + resultCode;
                if (resultCode == 302) {
                    PLog.d(TAG,"-------> 订单号为空...");
                    payInfo = new PlatformAndGameInfo.PayInfo();
                    payInfo.result = 302;
                    payInfo.description=String.valueOf(resultCode);
                    mCallback3.notifyPayRechargeResult(payInfo);
                } else if (resultCode == 303) {
                    PLog.d(TAG,"-------> 充值金额为空...");
                    payInfo = new PlatformAndGameInfo.PayInfo();
                    payInfo.result = 303;
                    payInfo.description=String.valueOf(resultCode);
                    mCallback3.notifyPayRechargeResult(payInfo);
                } else if (resultCode == 304) {
                    PLog.d(TAG,"-------> 商品ID为空...");
                    payInfo = new PlatformAndGameInfo.PayInfo();
                    payInfo.result = 304;
                    payInfo.description=String.valueOf(resultCode);
                    mCallback3.notifyPayRechargeResult(payInfo);
                } else if (resultCode == 305) {
                    PLog.d(TAG,"-------> 商品名称为空...");
                    payInfo = new PlatformAndGameInfo.PayInfo();
                    payInfo.result = 305;
                    payInfo.description=String.valueOf(resultCode);
                    mCallback3.notifyPayRechargeResult(payInfo);
                } else if (resultCode == 306) {
                    PLog.d(TAG,"-------> 支付描述为空...");
                    payInfo = new PlatformAndGameInfo.PayInfo();
                    payInfo.result = 306;
                    payInfo.description=String.valueOf(resultCode);
                    mCallback3.notifyPayRechargeResult(payInfo);
                } else if (resultCode == 307) {
                    payInfo = new PlatformAndGameInfo.PayInfo();
                    // Code 307 is reported as the generic result 1 instead of passing the code
                    // through.
                    payInfo.result = 1;
                    payInfo.description=String.valueOf(resultCode);
                    mCallback3.notifyPayRechargeResult(payInfo);
                } else if (resultCode == 308) {
                    payInfo = new PlatformAndGameInfo.PayInfo();
                    payInfo.result = 308;
                    payInfo.description=String.valueOf(resultCode);
                    mCallback3.notifyPayRechargeResult(payInfo);
                } else if (resultCode == 309) {
                    payInfo = new PlatformAndGameInfo.PayInfo();
                    // Code 309 is reported as result 2.
                    payInfo.result = 2;
                    payInfo.description=String.valueOf(resultCode);
                    mCallback3.notifyPayRechargeResult(payInfo);
                } else if (resultCode == 702) {
                    payInfo = new PlatformAndGameInfo.PayInfo();
                    payInfo.result = 702;
                    payInfo.description=String.valueOf(resultCode);
                    mCallback3.notifyPayRechargeResult(payInfo);
                }
            }

        }
    };



    /**
     * Needs every listed key as a string and role_infostate as an integer. A state of 1 or 2 sends
     * an "enterGame" event to DoSdk, a state of 4 sends "levelChange", and any other state sends
     * nothing. A parse failure is only printed, and the game gets no result.
     */
    @Override
    public void uploadUserData(String _data_info) {

        PLog.d(TAG,"-----> dosdk upload user data");
        try {
            JSONObject full_info = new JSONObject(_data_info);
            String role_id=full_info.getString("role_id");
            String role_name=full_info.getString("role_name");
            String role_level=full_info.getString("role_level");
            // required fields whose values are not forwarded
            full_info.getString("role_balance");
            String role_vip=full_info.getString("role_vip");
            full_info.getString("role_userparty");
            String server_name=full_info.getString("server_name");
            String server_id=full_info.getString("server_id");
            String role_infostate=full_info.getString("role_infostate");
            String puid=full_info.getString("puid");
            // Logs DoSdk's own puid next to the one the game supplied; only the game's value is
            // sent.
            PLog.d(TAG,"-----> DoSdk.getInstance().puid()"+ DoSdk.getInstance().puid() + "   puid "+ puid);
            int infoState=Integer.parseInt(role_infostate);
            PLog.d(TAG,"---> upload user data infoState: "+infoState);
            if(infoState ==1||infoState==2) {
                Map<String, String> extra = new HashMap<String, String>();
                extra.put("viplvl", role_vip);
                extra.put("roleLevel", role_level);
                extra.put("roleName", role_name);

                extra.put("roleId", role_id);
                extra.put("zoneName", server_name);
                extra.put("zoneId", server_id);
                extra.put("eventId", "enterGame");
                // An empty or null puid is replaced with a fixed placeholder before sending, so
                // the "puid" key is never blank.
                if(puid==null||puid.equals("")){
                    puid = "base_123456";
                }

                extra.put("puid", puid);

                DoSdk.getInstance().extendData(extra);
            }else if(infoState==4){
                Map<String, String> extra = new HashMap<String, String>();
                extra.put("viplvl", role_vip);
                extra.put("roleLevel", role_level);
                extra.put("roleName", role_name);

                extra.put("roleId", role_id);
                extra.put("zoneName", server_name);
                extra.put("zoneId", server_id);
                extra.put("eventId", "levelChange");
                if(puid==null||puid.equals("")){
                    puid = "base_123456";
                }

                extra.put("puid", puid);
                DoSdk.getInstance().extendData(extra);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only logs; the float button is not shown again here.
     */
    @Override
    public void callShowbar() {
        PLog.d(TAG,"-----> call show bar...");
    }

    /**
     * Ignores its argument; no extra interface is handled.
     */
    @Override
    public void expandInterface(String data) {

    }

    /**
     * Returns 0 to the game.
     */
    @Override
    public int isSupportInSDKGameUpdate() {
        return 0;
    }

    /**
     * No DoSdk action runs when the game exits; exiting goes through Exit instead.
     */
    @Override
    public void onGameExit() {

    }

    /**
     * Pausing the game is not forwarded to DoSdk.
     */
    @Override
    public void onGamePause() {

    }

    /**
     * Resuming the game is not forwarded to DoSdk.
     */
    @Override
    public void onGameResume() {

    }
}
