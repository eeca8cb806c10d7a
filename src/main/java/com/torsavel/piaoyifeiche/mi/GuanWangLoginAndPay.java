/*
 * Bridges the game's platform interface to the XMGamePlatform SDK through a lazily created
 * singleton. init registers one SDK listener whose callbacks turn SDK init, login, logout,
 * account-switch and payment codes into PlatformAndGameInfo results and push them to the game's
 * callbacks. The game's requests (login, logout, pay, data upload, account switch, exit) call
 * straight into the SDK, and their outcomes come back later through that listener, so init has to
 * have completed first. One shared timestamp throttles init, login and pay against each other.
 * callPayRecharge stores the order in miPayInfo, and onPayResult reads it back to build a success
 * report, so only the latest order is reported.
 */
package com.torsavel.piaoyifeiche.mi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.JniUtils;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.base.Util;
import com.zaltanex.game.GameInterface;
import com.torsavel.miracing.mi.XiaoMiPayInfo;
import com.xmgame.sdk.PayParams;
import com.xmgame.sdk.ProductQueryResult;
import com.xmgame.sdk.UserExtraData;
import com.xmgame.sdk.XMGameOrder;
import com.xmgame.sdk.platform.XMGameExitListener;
import com.xmgame.sdk.platform.XMGameInitListener;
import com.xmgame.sdk.platform.XMGamePlatform;
import com.xmgame.sdk.verify.UToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuanWangLoginAndPay implements IPlatformLoginAndPay {
    private static final String TAG = ("CatDog" + GuanWangLoginAndPay.class.getSimpleName());
    /**
     * Created on the first getInstance call and then returned for every later call, so all SDK
     * callbacks and game requests share the fields below.
     */
    private static GuanWangLoginAndPay sInstance = null;
    private IGameActivity mGameActivity;
    /**
     * mCallback1 receives init results when it is set; otherwise init results go to mCallback3.
     */
    private GameInterface.IPlatformSDKStateCallback mCallback1;
    private GameInterface.IGameUpdateStateCallback mCallback2;
    /**
     * The only receiver of login, logout and pay results, and the fallback for init results, so it
     * must be set before those events arrive.
     */
    private GameInterface.IGameAppStateCallback mCallback3;
    /**
     * Assigned in init from the game activity; login, pay and the exit dialog all use it, and it
     * stays null until init has run.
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
     * Set only in the SDK's init-success callback. Once true, later init calls report success at
     * once without calling the SDK again.
     */
    private boolean mIsInited = false;
    private boolean mIsVersionUpdateCheckReturned = false;
    /**
     * Turned on by a login success or an account switch and off by onLogout; isLogin returns it.
     */
    private boolean mIsLogined = false;
    /**
     * Time of the last accepted init, login or pay request. Because it is shared, a pay made 2000
     * ms after an accepted login is rejected by the 3000 ms pay window.
     */
    private long lastClickTime =0;
    /**
     * Minimum gap in milliseconds between accepted init or login requests.
     */
    private long clickDiffTime = 1000; //初始化和登陆操作间隔时间
    /**
     * Minimum gap in milliseconds before a pay request is accepted, measured from the last
     * accepted request of any kind.
     */
    private long payDiffTime = 3000;
    /**
     * Lets exactly one login pass the throttle even when it comes too soon, for example right
     * after init.
     */
    private boolean mFirstLogin = true;

    /**
     * Holds the fields of the most recent pay request; each callPayRecharge overwrites it, and
     * onPayResult copies from it on success.
     */
    XiaoMiPayInfo miPayInfo = new XiaoMiPayInfo();

    /**
     * Private so that instances come only from getInstance.
     */
    private GuanWangLoginAndPay()
    {
    }

    /**
     * Creates the instance on first use and returns the same object after that.
     */
    public static GuanWangLoginAndPay getInstance()
    {
        if ( sInstance == null )
        {
            sInstance = new GuanWangLoginAndPay();
        }
        return sInstance;
    }

    /**
     * Stores the callback that takes priority for init results.
     */
    @Override
    public void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback callback1)
    {
        PLog.d(TAG,"------------------------------------setPlatformSDKStateCallback");
        mCallback1 = callback1;
    }

    @Override
    public void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback callback2)
    {
        PLog.d(TAG,"------------------------------------setGameUpdateStateCallback");
        mCallback2 = callback2;
    }

    /**
     * Stores the callback that carries login, logout and pay results, and init results when
     * mCallback1 is absent.
     */
    @Override
    public void setGameAppStateCallback(GameInterface.IGameAppStateCallback callback3)
    {
        //the unify interface, please implement init
        //then notify game initialized complete using interfaces above according to the specific initialized state
        PLog.d(TAG,"------------------------------------setGameAppStateCallback");
        mCallback3 = callback3;
    }

    /**
     * Returns true when the previous accepted request was less than diffTime ago. lastClickTime
     * moves forward only when a request is accepted, so rejected calls do not extend the window.
     * Example: lastClickTime 10000, now 10500, diffTime 1000 gives 500 < 1000, so true; at now
     * 11200 it returns false and stores 11200. While lastClickTime is 0 the first call is always
     * accepted.
     */
    private boolean isSmallThanDiffTime( long diffTime )
    {
        long curTime = System.currentTimeMillis();
        long elapsed = curTime - lastClickTime;
        if ( lastClickTime > 0 && elapsed < diffTime )
        {
            PLog.d(TAG,"距离上一次操作时间小于间隔时间:"+diffTime);
            return true;
        }
        lastClickTime = curTime;
        return false;
    }

    /**
     * Saves the activity and game info for later calls, then either starts SDK init or, if already
     * initialized, reports success at once.
     */
    @Override
    public void init(IGameActivity activityContext, PlatformAndGameInfo.GameInfo gameData){
        PLog.d(TAG,"gameactivity :" + activityContext.getClass().getSimpleName());
        mGameActivity = activityContext;
        game_ctx = mGameActivity.getActivity();
        game_info = gameData;
        // Overrides whatever debug_mode the caller passed. This runs outside the try, so a null
        // gameData throws to the caller instead of producing a failure report.
        game_info.debug_mode = 1;
        try {
            PLog.d( TAG, "小米官网初始化。。。");
            if ( !mIsInited )
            {
                // A throttled init only logs; no init result is sent to the game in that case.
                if ( !isSmallThanDiffTime(clickDiffTime) )
                {
                    PLog.d( TAG, "正常调用初始化。。。");
                    // Asynchronous: the outcome arrives later in onInitResult.
                    InitSDK(game_ctx);
                }
                else
                {
                    PLog.e(TAG,"快速点击默认为无效操作...");
                }
            }
            else {
                // Already initialized, so success is built locally and the SDK is not touched.
                init_info = new PlatformAndGameInfo.InitInfo();
                init_info.init_result = 0;//0 success, 1 failure
                init_info.init_message = "success";
                // Dispatch rule used for every init result: mCallback1 if set, else mCallback3,
                // else only a log line.
                if (mCallback1 != null) {
                    PLog.d(TAG, "------------------------------------mCallback1");
                    mCallback1.notifyInitPlatformSDKComplete(init_info);
                } else if (mCallback1 == null && mCallback3 != null){
                    PLog.d(TAG, "------------------------------------mCallback3");
                    mCallback3.notifyInitResult(init_info);
                }else {
                    PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
                }
            }
        }
        catch (Exception e)
        {

            PLog.d(TAG,"error--------------xiao mi init");
            // An exception thrown while starting SDK init becomes a failure result sent through
            // the same dispatch rule.
            init_info = new PlatformAndGameInfo.InitInfo();
            //0 success, 1 failure
            init_info.init_result = 1;
            init_info.init_message = "failed";
            if (mCallback1 != null) {
                PLog.d(TAG, "------------------------------------mCallback1");
                mCallback1.notifyInitPlatformSDKComplete(init_info);
            } else if (mCallback1 == null && mCallback3 != null){
                PLog.d(TAG, "------------------------------------mCallback3");
                mCallback3.notifyInitResult(init_info);
            }else {
                PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
            }

            PLog.e(TAG, e.toString());
        }
    }

    /**
     * Registers one listener that handles every SDK event for the rest of the session; its methods
     * read and write this singleton's fields.
     */
    private void InitSDK(Activity activityContext)
    {

        XMGamePlatform.getInstance().init(activityContext, new XMGameInitListener() {

            /**
             * 初始化结果
             * @param result
             * @param msg
             */
            @Override
            public void onInitResult(int result, String msg) {
                PLog.d( TAG, "GuanWang---> onInitResult" );
                if ( Util.stringIsNullOrEmpty(msg)){
                    PLog.d(TAG,"init Result code:"+result);
                }
                else {
                    PLog.d(TAG,"init result.code:"+result+";msg:"+msg);
                }

                // Only code 1 (success) and code 2 (failure) are handled; any other init code
                // produces no callback to the game.
                switch ( result )
                {
                    case 1: // 初始化成功
                        PLog.d(TAG,"初始化成功");
                        // Set before the game is notified, so any init call made after this point
                        // takes the immediate-success branch.
                        mIsInited = true;
                        init_info = new PlatformAndGameInfo.InitInfo();
                        //0 success, 1 failure
                        init_info.init_result = 0;
                        init_info.init_message = "success";
                        if (mCallback1 != null) {
                            PLog.d(TAG, "------------------------------------mCallback1");
                            mCallback1.notifyInitPlatformSDKComplete(init_info);
                        } else if (mCallback1 == null && mCallback3 != null){
                            PLog.d(TAG, "------------------------------------mCallback3");
                            mCallback3.notifyInitResult(init_info);
                        }else {
                            PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
                        }
                        break;
                    case 2: // 初始化失败
                        PLog.d(TAG,"初始化失败");
                        init_info = new PlatformAndGameInfo.InitInfo();
                        //0 success, 1 failure
                        init_info.init_result = 1;
                        init_info.init_message = "failed";
                        if (mCallback1 != null) {
                            PLog.d(TAG, "------------------------------------mCallback1");
                            mCallback1.notifyInitPlatformSDKComplete(init_info);
                        } else if (mCallback1 == null && mCallback3 != null){
                            PLog.d(TAG, "------------------------------------mCallback3");
                            mCallback3.notifyInitResult(init_info);
                        }else {
                            PLog.d(TAG, "------------------------------------mCallback1 and mCallback3 both null...");
                        }
                        break;
                }
            }

            /**
             * 登录结果，包含用户基本信息
             * @param code
             * @param token
             */
            @Override
            public void onLoginResult(int code, UToken token) {

                PLog.d( TAG, "GuanWang---> onLoginResult" );
                if ( token != null) {
                    PLog.d(TAG, "登陆结果:code:" + code + ", data:" + token.toString() );
                }
                else
                {
                    PLog.d(TAG, "登陆结果:code:" + code);
                }
                // Code 4 is success and code 5 is failure; any other code is also reported as a
                // failure, with the message "failed unknown".
                switch ( code )
                {
                    case 4: // 登录成功
                        PLog.d(TAG,"------------------login success..");
                        mIsLogined = true;
                        // Code 4 expects a non-null token. Its numeric user ID becomes
                        // account_uid_str as text, for example 12345 becomes "12345".
                        long userID = token.getUserID();//用户唯一ID
                        String userToken = token.getToken();//用户token
                        String nickName = token.getUsername(); //用户名
                        PLog.d(TAG, "用户唯一ID：" + userID + ", nickName:" + nickName);
                        login_info = new PlatformAndGameInfo.LoginInfo();
                        //0 success 1 failure
                        login_info.login_result = 0;
                        login_info.account_uid_str = String.valueOf(userID);
                        login_info.login_session = userToken;
                        // A null or empty nickname is stored as "", so the game never gets a null
                        // name.
                        if (Util.stringIsNullOrEmpty(nickName)){
                            PLog.d(TAG,"--------------> nickName is null or empty...");
                            login_info.account_nick_name = "";
                        } else {
                            PLog.d(TAG,"----------------> nickName :"+nickName);
                            login_info.account_nick_name = nickName;
                        }
                        login_info.account_type = 2;
                        login_info.login_message = "success";
                        mCallback3.notifyLoginResut( login_info );
                        break;
                    case 5: // 登录失败
                        PLog.d(TAG,"login failed from sdk");
                        // The token's sub-codes are only logged; the game gets the same generic
                        // failure whatever the sub-code.
                        if ( token != null )
                        {
                            int tmpCode = token.getCode();
                            if ( tmpCode == 18 ){
                                PLog.d(TAG,"不允许游客登录");
                            }
                            else if ( tmpCode == 19){
                                PLog.d(TAG,"不允许游客绑定");
                            }
                            else if ( tmpCode == 1000){
                                PLog.d(TAG,"用户已存在");
                            }
                            else if ( tmpCode == 1001){
                                PLog.d(TAG,"用户游客信息不能对应");
                            }
                            else if ( tmpCode == 1002){
                                PLog.d(TAG,"账户已经被绑定");
                            }
                        }
                        login_info = new PlatformAndGameInfo.LoginInfo();
                        //0 success 1 failure
                        login_info.login_result = 1;
                        login_info.login_message = "failed";
                        mCallback3.notifyLoginResut( login_info );
                        break;
                    default:
                        PLog.d(TAG,"----------------------------login failed -------- default.");
                        login_info = new PlatformAndGameInfo.LoginInfo();
                        //0 success 1 failure
                        login_info.login_result = 1;
                        login_info.login_message = "failed unknown";
                        mCallback3.notifyLoginResut( login_info );
                        break;
                }
            }

            /**
             * 退出登陆结果回调
             */
            @Override
            public void onLogout() {
                // Runs for logouts requested through callLogout and for any other logout the SDK
                // reports. It clears the login flag and always reports success.
                PLog.d( TAG, "登出。。。" );

                mIsLogined = false;

                // A local variable that shadows the logout_info field, so the field is left
                // unchanged.
                PlatformAndGameInfo.LogoutInfo logout_info = new PlatformAndGameInfo.LogoutInfo();
                logout_info.logout_result = 0;
                logout_info.logout_message = "success";
                mCallback3.notifyLogoutResult( logout_info );
            }

            /**
             * 支付结果回调
             * @param code
             * @param msg
             */
            @Override
            public void onPayResult(int code, String msg) {
                PLog.d( TAG, "GuanWang---> onPayResult" );
                if ( !Util.stringIsNullOrEmpty(msg) ) {
                    PLog.d(TAG, "小米官网支付结果  pay result. code:" + code + ";msg:" + msg);
                }
                else
                {
                    PLog.d(TAG, "小米官网支付结果  pay result. code:" + code);
                }
                try
                {
                    // Maps SDK pay codes to the game's result values: 10 to 0 (success), 11 and 34
                    // to 1 (failure), 33 to 2 (cancel), 35 to 3 (executed), and any other code to
                    // 1.
                    switch ( code )
                    {
                        case 10: // 购买成功
                            PLog.d(TAG,"------------------小米官网购买成功 buy success..");
                            pay_info = new PlatformAndGameInfo.PayInfo();
                            //0 success 1 failure 2 cancel 3 executed
                            pay_info.result = 0;
                            // Filled from miPayInfo, that is, from the most recent
                            // callPayRecharge. Numeric fields turn back into text, so a price sent
                            // as "6" is reported as "6.0".
                            pay_info.order_serial = miPayInfo.order_id;
                            pay_info.product_id = miPayInfo.product_id;
                            pay_info.product_name = miPayInfo.product_name;
                            pay_info.price = String.valueOf(miPayInfo.price);
                            pay_info.orignal_price = String.valueOf(miPayInfo.orignal_price);
                            pay_info.count = String.valueOf(miPayInfo.count);
                            pay_info.description = "success";
                            pay_info.role_id = miPayInfo.role_id;
                            pay_info.role_level = String.valueOf(miPayInfo.role_level);
                            if ( mCallback3 != null ) {
                                mCallback3.notifyPayRechargeResult(pay_info);
                            } else {
                                PLog.e(TAG, "mCallback3 is null...");
                            }
                            break;
                        case 11: // 购买失败
                            PLog.d(TAG,"------------------小米官网购买失败 buy failure..");
                            pay_info = new PlatformAndGameInfo.PayInfo();
                            pay_info.result = 1;
                            pay_info.description = "payment failed ";
                            mCallback3.notifyPayRechargeResult(pay_info);
                            break;
                        case 33: // 购买取消
                            PLog.d(TAG,"------------------小米官网购买取消 buy cancel..");
                            pay_info = new PlatformAndGameInfo.PayInfo();
                            pay_info.result = 2;
                            pay_info.description = "payment cancel ";
                            mCallback3.notifyPayRechargeResult(pay_info);
                            break;
                        case 34: // 未知原因失败
                            PLog.d(TAG,"------------------小米购买失败  未知原因");
                            pay_info = new PlatformAndGameInfo.PayInfo();
                            pay_info.result = 1;
                            pay_info.description = "payment fail, unknown error ";
                            mCallback3.notifyPayRechargeResult(pay_info);
                            break;
                        case 35: // 正在购买
                            PLog.d(TAG,"------------------小米购买正在购买 buy action executed..");
                            pay_info = new PlatformAndGameInfo.PayInfo();
                            pay_info.result = 3;
                            pay_info.description = "payment executed ";
                            mCallback3.notifyPayRechargeResult(pay_info);
                            break;
                        default:
                            PLog.d(TAG,"------------------buy fail..");
                            pay_info = new PlatformAndGameInfo.PayInfo();
                            pay_info.result = 1;
                            pay_info.description = "payment fail, unknown error ";
                            mCallback3.notifyPayRechargeResult(pay_info);
                            break;
                    }
                }
                catch ( Exception e )
                {
                    PLog.e(TAG, "支付结果处理有问题：" + e.toString());
                    PLog.d(TAG,"------------------buy fail..");
                    // Any exception thrown while building or sending the report is turned into a
                    // generic failure report.
                    pay_info = new PlatformAndGameInfo.PayInfo();
                    pay_info.result = 1;
                    pay_info.description = "payment fail, unknown error ";
                    if ( mCallback3 != null ) {
                        mCallback3.notifyPayRechargeResult(pay_info);
                    } else {
                        PLog.e(TAG, "mCallback3 is null...");
                    }
                }
            }

            // This callback and the empty ones after it are not forwarded to the game.
            @Override
            public void onProductQueryResult(List<ProductQueryResult> list) {

            }

            /**
             * app在游戏中自定义初始化的回调
             * @param result
             */
            @Override
            public void onCustomInitResult(String result) {

            }

            /**
             * 单个订单发起支付的结果回调
             * @param resultCode
             * @param order
             */
            @Override
            public void onSinglePayResult(int resultCode, XMGameOrder order) {

            }

            @Override
            public void onFirstTouristLogin() {

            }

            @Override
            public void onResult(int resultCode, String msg) {

            }

            @Override
            public void onDestroy() {

            }

            /**
             * 游戏中切换账号成功，返回当前用户信息
             * @param token
             */
            @Override
            public void onSwitchAccount(UToken token) {
                // Builds the same LoginInfo as a login success and marks the user logged in. A
                // null token is only logged and the game is not notified.
                if ( token != null )
                {
                    PLog.d(TAG,"切换账号成功:" + token.toString());

                    PLog.d(TAG,"------------------切换账号成功  success..");
                    mIsLogined = true;
                    long userID = token.getUserID();//用户唯一ID
                    String userToken = token.getToken();//用户token
                    String nickName = token.getUsername(); //用户名
                    PLog.d(TAG, "用户唯一ID：" + userID + ", nickName:" + nickName);
                    login_info = new PlatformAndGameInfo.LoginInfo();
                    //0 success 1 failure
                    login_info.login_result = 0;
                    login_info.account_uid_str = String.valueOf(userID);
                    login_info.login_session = userToken;
                    if (Util.stringIsNullOrEmpty(nickName)){
                        PLog.d(TAG,"--------------> nickName is null or empty...");
                        login_info.account_nick_name = "";
                    } else {
                        PLog.d(TAG,"----------------> nickName :"+nickName);
                        login_info.account_nick_name = nickName;
                    }
                    login_info.account_type = 2;
                    login_info.login_message = "success";
                    mCallback3.notifyLoginResut( login_info );
                }
                else
                {
                    PLog.d(TAG,"切换账号  回调信息为空。。。");
                }
            }

        });
    }

    /**
     * Hands exit to the SDK. When the SDK calls onGameExit, a confirmation dialog is shown on
     * game_ctx, so init must have run first. Confirming finishes the activity and ends the
     * process; cancelling does nothing.
     */
    @Override
    public void Exit(){
        PLog.d(TAG,"XiGuaSDK---> 退出游戏...");
        try
        {
            XMGamePlatform.getInstance().exitSDK(new XMGameExitListener() {
                @Override
                public void onGameExit() {
                    new AlertDialog.Builder(game_ctx).setTitle("注意").setMessage(
                            "确定要退出游戏吗？").setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    game_ctx.finish();
                                    System.exit(0);
                                    android.os.Process.killProcess(0);
                                }
                            }).setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }).show();
                }
            });
        }
        catch ( Exception e )
        {
            PLog.e( TAG,"退出游戏异常:"+e.toString() );
        }
    }

    @Override
    public PlatformAndGameInfo.GameInfo getGameInfo() {
        return game_info;
    }

    @Override
    public int callLogin(String data) {
        PLog.d( TAG, "call Login str_Info:"+data );

        callLogin();

        return 0;
    }

    @Override
    public void callLogin( )
    {
        PLog.d( TAG, "小米官网登陆。。。");
        try {
            PLog.d( TAG, "小米官网登陆。。。");
            if ( !isSmallThanDiffTime(clickDiffTime)) {
                PLog.d(TAG, "正常登陆。。。");
                XMGamePlatform.getInstance().login(game_ctx);
            }
            else
            {
                if ( mFirstLogin )
                {
                    PLog.d(TAG, "第一次登陆。。。");
                    mFirstLogin = false;
                    XMGamePlatform.getInstance().login(game_ctx);
                }
                else {
                    PLog.e(TAG, "快速点击，默认无效操作...");
                }
            }
        }
        catch ( Exception e )
        {
            PLog.d(TAG,"error------------------xiao mi guanwang login failed");
            PLog.e(TAG, "小米官网登陆失败:" + e.toString());
            // An exception thrown while starting login is reported as a failure, with the
            // exception's message as login_message.
            login_info = new PlatformAndGameInfo.LoginInfo();
            login_info.login_result = 1; //0 success 1 failure
            login_info.login_message = e.getMessage();
            mCallback3.notifyLoginResut(login_info);
        }

    }

    @Override
    public void callLogout()
    {
        PLog.d( TAG, "------------------------> call logout---, but miSDK not have logout interface");
        try
        {
            PLog.d( TAG, "账号登出...");
            XMGamePlatform.getInstance().logout();
        }
        catch ( Exception e )
        {
            PLog.d(TAG, "退出账号异常:" + e.toString());
            PlatformAndGameInfo.LogoutInfo logout_info = new PlatformAndGameInfo.LogoutInfo();
            logout_info.logout_result = 1 ;
            logout_info.logout_message = "failed";
            mCallback3.notifyLogoutResult( logout_info );
        }
    }

    @Override
    public int callPayRecharge( String data )
    {
        PLog.d( TAG, "小米官网支付:" + data );

        if ( isSmallThanDiffTime(payDiffTime) ){
            PLog.e(TAG, "连续多次点击，默认为是无效购买。。。");
            return 0;
        }

        try
        {
            JSONObject jobj = new JSONObject(data);
            String order_id = jobj.getString("order_id"); //CP自己生成的订单号(必需)
            String product_id = jobj.getString("product_id");//商品ID(必需)
            String product_name = jobj.getString("product_name");//商品名称(必需)
            String price = jobj.getString("price");//单价（必需的，以元为单位）
            String orignal_price = jobj.getString("orignal_price");///原价格(必需的，以元为单位，没有的就填0)
            String count = jobj.getString("count");//购买数量(必需)
            String description = jobj.getString("description");//商品描述(必需)
            String cpUserInfo = jobj.getString("cpUserInfo");//透传CP信息(必需)
            String role_balance = jobj.getString("role_balance");//账户余额(必需)
            String role_vip = jobj.getString("role_vip");//vip等级(必需)
            String role_level = jobj.getString("role_level");//角色等级(必需)
            String role_userparty = jobj.getString("role_userparty");//帮派(必需)
            String role_name = jobj.getString("role_name");//角色名字(必需)
            String role_id = jobj.getString("role_id");//角色id(必需)
            String role_servername = jobj.getString("role_servername");//游戏当时登陆的区服名称(必需)
            String role_serverid = jobj.getString("role_serverid");//区服id(必需)
            String product_code = jobj.getString("product_code");// 参数必填（预留字段，可用于渠道使用）
            String buy_type = jobj.getString("buy_type");// 参数必填（预留字段，可用于渠道使用）

            // Overwritten before the SDK is called, so a newer order replaces an earlier one that
            // is still pending; onPayResult always reports the last stored order.
            miPayInfo.order_id = order_id;
            miPayInfo.product_id = product_id;
            miPayInfo.product_name = product_name;
            miPayInfo.price = Float.parseFloat(price);
            miPayInfo.orignal_price = Float.parseFloat(orignal_price);
            miPayInfo.count = Integer.parseInt(count);
            miPayInfo.description = description;
            miPayInfo.cpUserInfo = cpUserInfo;
            // Parsed as long here but as int at the next use, so a balance above Integer.MAX_VALUE
            // gets through this line and then throws NumberFormatException when setCoinNum's
            // argument is parsed; the catch below reports it as a failed payment.
            miPayInfo.role_balance = Long.parseLong(role_balance);
            miPayInfo.role_vip = role_vip;
            miPayInfo.role_level = Integer.parseInt(role_level);
            miPayInfo.role_userparty = role_userparty;
            miPayInfo.role_name = role_name;
            miPayInfo.role_id = role_id;
            miPayInfo.role_servername = role_servername;
            miPayInfo.role_serverid = Integer.parseInt(role_serverid);
            miPayInfo.product_code = product_code;
            miPayInfo.buy_type = Integer.parseInt(buy_type);

            PayParams payParams = new PayParams();
            // The purchase count sent to the SDK is always 1; the parsed count only goes into
            // miPayInfo and the success report.
            payParams.setBuyNum( 1 ); //购买的数量
            payParams.setCoinNum( Integer.parseInt(role_balance) );//虚拟币
            payParams.setExtension( order_id );//透传订单号
            // The price text is passed to JniUtils.GetPrice together with this class's simple
            // name, and the returned string is parsed as an int; the inline comment gives the unit
            // as fen.
            payParams.setPrice( Integer.parseInt( JniUtils.GetPrice( GuanWangLoginAndPay.class.getSimpleName(), price)) );//商品单价(单位为分：1为0.01元)(1元＝100； 1角=10分)
            payParams.setProductId( product_id );//商品ID
            payParams.setProductName( product_name );//商品名称
            payParams.setProductDesc( description );//商品描述
            payParams.setRoleId( role_id );//角色ID
            payParams.setRoleLevel( Integer.parseInt(role_level) );//角色等级
            payParams.setRoleName( role_name );//角色名
            payParams.setServerId( role_serverid );//角色所在服ID
            payParams.setServerName( role_servername );//角色所在服名称
            payParams.setVip( role_vip );//角色VIP

            payParams.setPayNotifyUrl("");

            payParams.setGameOrderId( order_id );//游戏订单号

            PLog.d(TAG,"支付回调地址:"+ GlobalParam.XiaoMiGuanWangPayNotifyUrl );

            PLog.d(TAG,"认为是有效购买");
            // Asynchronous: the pay outcome is delivered later to onPayResult.
            XMGamePlatform.getInstance().pay( game_ctx, payParams);
        }
        catch ( JSONException | NumberFormatException e )
        {
            PLog.d(TAG,"---------------------call pay charge error");
            PLog.e(TAG, "解析字符串失败:" + e.toString());
            // A JSON error or a number that does not parse produces a failure report here, marked
            // as a parse error.
            pay_info = new PlatformAndGameInfo.PayInfo();
            pay_info.result = 1;//0 success 1 failure 2 cancel

            pay_info.description = "failed, json analysis error";//message
            mCallback3.notifyPayRechargeResult(pay_info);
        }

        // Returns 0 in every case that gets this far, so the return value does not show whether
        // payment started.
        return 0;
    }
    @Override
    public void callShowbar()
    {
        PLog.d(TAG,"小米官网 SDK 没有提供显示悬浮窗接口");
    }

    @Override
    public void callHidebar()
    {
        PLog.d(TAG,"小米官网 SDK 没有提供隐藏悬浮窗接口");
    }

    @Override
    public void uploadUserData(String str_info)
    {
        PLog.d(TAG,"---> 小米赛车数据上报"+"  upload user data:" + str_info);
        try
        {
            JSONObject jobj = new JSONObject(str_info);
            String role_id = jobj.getString("role_id");//角色ID
            String role_name = jobj.getString("role_name");//角色名称
            String role_level = jobj.getString("role_level");//角色等级
            String role_balance = jobj.getString("role_balance");//角色所拥有的游戏币数量
            String role_vip = jobj.getString("role_vip");//角色Vip
            String role_userparty = jobj.getString("role_userparty");//角色所属工会
            String server_name = jobj.getString("server_name");//角色所属区服名
            String server_id = jobj.getString("server_id");//角色所属区服id
            String role_infostate = jobj.getString( "role_infostate");
            int infoState = Integer.parseInt(role_infostate);
            PLog.d(TAG,"---> upload user data infoState: "+infoState);

            UserExtraData data = new UserExtraData();
            if (infoState == 1){//创建角色
                PLog.d(TAG,"------------------------> create role ");
                data.setDataType(2);
                // Times are in seconds, for example 12345678 ms becomes 12345.
                data.setRoleCreateTime( System.currentTimeMillis()/1000 ); //创建角色的时间 （单位：秒）
            }else if ( infoState == 2) {//进入游戏
                PLog.d(TAG,"------------------------> login role ");
                data.setDataType(3);
            }else if ( infoState == 3) {//退出游戏
                PLog.d(TAG,"------------------------> exit role ");
                data.setDataType(5);
            }else if ( infoState == 4) {//等级提升
                PLog.d(TAG,"------------------------> level up role ");
                data.setDataType(4);
                data.setRoleLevelUpTime( System.currentTimeMillis()/1000 ); //等级提升时间 （单位：秒）
            }
            // Balance and server ID are parsed as int; a non-numeric value throws
            // NumberFormatException, which the handler below catches.
            data.setMoneyNum( Integer.parseInt(role_balance) );//角色游戏币余额
            data.setRoleID( role_id );//角色ID
            data.setRoleName( role_name );//角色名
            data.setRoleLevel( role_level );//角色等级
            data.setServerID( Integer.parseInt(server_id) );//角色所在服ID
            data.setServerName( server_name );//角色所在服
            data.setVip( role_vip );//角色VIP
            // Every call that gets past parsing ends up here, even when infoState matched none of
            // the branches above.
            XMGamePlatform.getInstance().submitExtraData(data);
        }
        catch ( JSONException | NumberFormatException e )
        {
            // A JSON or number parse error is logged and nothing is reported to the game.
            PLog.e( TAG, "数据上报 解析数据错误:"+e.toString() );
        }


    }

    @Override
    public boolean isLogin()
    {
        // Reflects the most recent login success, account switch or logout reported by the SDK.
        return mIsLogined;
    }

    @Override
    public void callCheckVersionUpate()
    {

    }

    @Override
    public int isSupportInSDKGameUpdate()
    {
        // Always returns 0.
        return 0;
    }

    @Override
    public void ChangeAccount()
    {
        PLog.d(TAG,"-------------------> ChangeAccount...  小米官网的只有游客登陆，没有提供 切换账号  ");
        try
        {
            PLog.d(TAG, "切换账号。。。");
            XMGamePlatform.getInstance().switchAccount();
        }
        catch ( Exception e )
        {
            PLog.e( TAG, "切换账号异常:"+e.toString() );
        }
    }

    @Override
    public void expandInterface(String data)
    {

    }

    @Override
    public void onGamePause() {

    }

    @Override
    public void onGameResume() {

    }

    @Override
    public void onGameExit() {

    }

}
