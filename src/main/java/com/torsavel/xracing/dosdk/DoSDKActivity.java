/*
 * Runs the game on top of GameActivity and connects it to DoSdk, DoShare, XGPushApi and adjustApi.
 * The constructor sets the game configuration, onCreate configures DoSdk and registers a share
 * callback, and each lifecycle method forwards to DoSdk after the superclass call. The public
 * methods take JSON strings from the game for logs, support mail, local notifications and sharing.
 * A share stores its request in shareResult, and the callback later writes the outcome into that
 * same object and reports it through notifyShareResult. Most parse failures are only logged, and
 * the call goes ahead with defaults.
 */
package com.torsavel.xracing.dosdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dosdk.proxy.DoSdk;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.sdk.share.DoShare;
import com.xiaomi.migamechannel.MiGameChannel;
import com.youai.adjust.adjustApi;
import com.youai.xgpush.XGPushApi;

import org.json.JSONObject;

public class DoSDKActivity extends GameActivity {
    static int iCount = 0;
    private static final String TAG = ("CatDog" + DoSDKActivity.class.getSimpleName());
    /**
     * Set by OnFaceBookShare and read by the share callback. It is null unless the latest share
     * request parsed fully, and the callback reports nothing while it is null.
     */
    PlatformAndGameInfo.ShareInfo shareResult = null;

    public DoSDKActivity() {
        PLog.d(TAG, "------> DoSDKActivity");
        // mGameCfg is inherited from GameActivity and assigned here, so it exists before any
        // lifecycle method runs, super.onCreate included.
        mGameCfg = new GameConfig(this, 17, MiGameChannel.AiPu, StatChannel.DOSDK.toString());
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLog.d(TAG, "----------------> DoSDKActivity onCreate... DoSdk.getInstance().create()");
        // The debug flag, the current activity and the currency are all set before create(), so
        // DoSdk has them when it is created.
        DoSdk.getInstance().setDebug(1);
        DoSdk.getInstance().setCurrentActivity(this);
        DoSdk.getInstance().setCurrency("JPY");
        DoSdk.getInstance().create();
        DoShare.setCallShareCallback(new DoShare.ShareCallback() {

            @Override // com.sdk.share.DoShare.ShareCallback
            public void onShareCallback(int platform, boolean result) {
                PLog.d(DoSDKActivity.TAG, "----------------> DoSDKActivity onCreate... onShareCallback platform: " + platform + "   result:" + result);
                // A callback with no stored request is dropped. Otherwise the platform and result
                // (true becomes "1", false "0") overwrite fields on the same ShareInfo, showWait
                // is set to "0", and the object is reported.
                if (DoSDKActivity.this.shareResult != null) {
                    DoSDKActivity.this.shareResult.share_type = String.valueOf(platform);
                    DoSDKActivity.this.shareResult.share_result = String.valueOf(result ? 1 : 0);
                    DoSDKActivity.this.shareResult.showWait = String.valueOf(0);
                    DoSDKActivity.this.notifyShareResult(DoSDKActivity.this.shareResult);
                }
            }

            @Override // com.sdk.share.DoShare.ShareCallback
            public void onShowWaitView(boolean show) {
                PLog.d(DoSDKActivity.TAG, "----------------> DoSDKActivity onCreate... onShowWaitView : " + show);
            }
        });
        PLog.d(TAG, "------> XGPushApi  setEnterActivity");
        PLog.d(TAG, "------> XGPushApi  youaiLogInit id:" + getGameInfo().app_id + "  Channel:" + DoSDKChannel());
        // DoSDKChannel() returns null if DoSdk throws, so the log init can receive a null channel.
        XGPushApi.getInstance().youaiLogInit(this, getGameInfo().app_id, DoSDKChannel());
        XGPushApi.getInstance().setEnterActivity("com.torsavel.xracing.dosdk.DoSDKActivity");
    }

    public void DoSDKAccountBind() {
        PLog.d(TAG, "-----> account bind...");
        try {
            DoSdk.getInstance().accountBind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when DoSdk throws, so a caller cannot tell an error from a missing platform.
     */
    public boolean DoSDKIsExistPlatform() {
        PLog.d(TAG, "-----> isExistPlatform...");
        try {
            return DoSdk.getInstance().isExistPlatform();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void DoSDKEnterPlatform() {
        PLog.d(TAG, "-----> enter platform...");
        try {
            DoSdk.getInstance().enterPlatform();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if DoSdk throws; the channel and version getters below behave the same way.
     */
    public String DoSDKAd() {
        PLog.d(TAG, "-----> get ad...");
        try {
            return DoSdk.getInstance().ad();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String DoSDKChannel() {
        PLog.d(TAG, "-----> channel...");
        try {
            return DoSdk.getInstance().channel();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String DoSdkVersion() {
        PLog.d(TAG, "-----> version...");
        try {
            return DoSdk.getInstance().version();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Expects a JSON object with string keys logLevel, logType, status, module and log. Bad JSON
     * or a missing key throws before sendLog, so nothing is sent and only the error message is
     * logged.
     */
    public void SendLog(String strlog) {
        try {
            PLog.d(TAG, "-----> SendLog...  " + strlog);
            JSONObject obj = new JSONObject(strlog);
            DoSdk.getInstance().sendLog(obj.getString("logLevel"), obj.getString("logType"), obj.getString("status"), obj.getString("module"), obj.getString("log"));
        } catch (Exception e) {
            PLog.d(TAG, "-----> DoSDK SendLog异常:" + e.getMessage());
        }
    }

    @Override // android.app.Activity
    protected void onRestart() {
        super.onRestart();
        DoSdk.getInstance().restart();
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        DoSdk.getInstance().resume();
        // adjustApi is resumed and paused in step with DoSdk, each after the superclass call.
        adjustApi.getInstance().resume();
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        DoSdk.getInstance().pause();
        adjustApi.getInstance().pause();
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        DoSdk.getInstance().start();
    }

    @Override // android.app.Activity
    protected void onStop() {
        super.onStop();
        DoSdk.getInstance().stop();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // DoSdk.destroy runs only after super.onDestroy has returned.
        DoSdk.getInstance().destroy();
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both DoSdk and DoShare without checking the request code, so
        // each receiver must ignore codes it does not own.
        DoSdk.getInstance().activityResult(requestCode, resultCode, data);
        DoShare.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DoSdk.getInstance().newIntent(intent);
    }

    @Override // android.app.Activity
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DoSdk.getInstance().configurationChanged(newConfig);
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key (code 4) is intercepted. It calls DoSdk.exit and is consumed, so the
        // default back behaviour never runs.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        PLog.d(TAG, "----------------> DoSDKActivity onKeyDown... DoSdk.getInstance().exit()");
        DoSdk.getInstance().exit();
        return true;
    }

    /**
     * Builds a support mail from a JSON object with serverid, playerid, time and version, then
     * opens an email app with it. If parsing fails at one key, that key and every later one stay
     * empty strings.
     */
    public void SendEmail(String strContext) {
        PLog.d(TAG, "emailInfo = " + strContext);
        String MODEL = Build.MODEL;
        String line_separator = "<br>";
        // Devices whose model contains "KFS" get "<br>" as the line break. Others get the system
        // line separator, falling back to "\n".
        if (!MODEL.contains("KFS")) {
            line_separator = System.getProperty("line.separator", "\n");
        }
        String strServerid = "";
        String strPlayerid = "";
        String strTime = "";
        String strVersion = "";
        try {
            JSONObject object = new JSONObject(strContext);
            strServerid = object.getString("serverid");
            strPlayerid = object.getString("playerid");
            // An empty or "0" player id is written as "000"; for example {"playerid":"0"} puts 000
            // in the body.
            if (strPlayerid == null || strPlayerid.isEmpty() || strPlayerid.equals("0")) {
                strPlayerid = "000";
            }
            strTime = object.getString("time");
            strVersion = object.getString("version");
            object.getString("context");
        } catch (Exception e) {
            e.printStackTrace();
        }
        PLog.d(TAG, "SendEmail = " + strVersion);
        String strNote = "※以下は削除しないでください" + line_separator;
        String strWithIds = strNote + "サーバーID:" + strServerid + line_separator + "プレイヤーID:" + strPlayerid + line_separator;
        String strWithVersion = strWithIds + "最終ログイン時間:" + strTime + line_separator + "バージョン:" + strVersion + line_separator;
        // The block ends with a device line: model, SDK and release joined by commas.
        String strInfo = strWithVersion + "ユーザエージェント:" + line_separator + Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
        String mailto = "mailto:support@company.example";
        try {
            // The body is two line breaks, a dashed rule and a break, followed by the info block,
            // which leaves empty lines above the rule.
            String strText = line_separator + line_separator + "------------------------" + line_separator + strInfo;
            // SENDTO with a mailto URI targets only email apps. If none is installed,
            // startActivity throws ActivityNotFoundException and a short toast appears instead.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(mailto));
            intent.putExtra(Intent.EXTRA_SUBJECT, "レース少女お問い合わせ");
            intent.putExtra(Intent.EXTRA_TEXT, strText);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            String message = e.getMessage();
            if (message != null) {
                PLog.d(TAG, "-----> DoSDK SendEmail异常:" + message);
            }
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keys are read in order: title, context, time. On any failure the values parsed so far are
     * kept and the rest stay default; for example, a non-numeric time leaves the interval at 5
     * while the title and message are still used. The notification is scheduled either way.
     */
    public void LocalPushInfo(String strContext) {
        PLog.d(TAG, "pushInfo = " + strContext);
        String strTitle = "";
        String strMsg = "";
        int iInterval = 5;
        try {
            JSONObject object = new JSONObject(strContext);
            strTitle = object.getString("title");
            strMsg = object.getString("context");
            iInterval = Integer.parseInt(object.getString("time"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        XGPushApi.getInstance().localNotification(this, strTitle, strMsg, iInterval);
    }

    /**
     * Keys are read in order: title, context, time, action, IntervalDay, and parsing stops at the
     * first error. So a bad time also leaves the action at its default and the day interval at 1.
     */
    public void LocalPushInfo_Repeat(String strContext) {
        PLog.d(TAG, "pushInfo = " + strContext);
        String strTitle = "";
        String strMsg = "";
        String strAction = "android.intent.action.MY_ALERT_RECEIVER8";
        int iInterval = 5;
        int iIntervalDay = 1;
        try {
            JSONObject object = new JSONObject(strContext);
            strTitle = object.getString("title");
            strMsg = object.getString("context");
            iInterval = Integer.parseInt(object.getString("time"));
            strAction = object.getString("action");
            iIntervalDay = Integer.parseInt(object.getString("IntervalDay"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        XGPushApi.getInstance().localNotificationRepeat(this, strTitle, strMsg, iInterval, strAction, iIntervalDay);
    }

    /**
     * Parses a share request, keeps it in shareResult for the share callback, then asks DoShare to
     * share it from this activity.
     */
    public void OnFaceBookShare(String strContext) {
        String strCaption = "";
        PLog.d(TAG, "OnFaceBookShare = " + strContext);
        String strPicture = "";
        String strDescription = "";
        String strUrl = "";
        int iPlatform = 1;
        int iShareType = 0;
        this.shareResult = null;
        try {
            JSONObject object = new JSONObject(strContext);
            strPicture = object.getString("picture");
            strCaption = object.getString("caption");
            strDescription = object.getString("description");
            strUrl = object.getString("url");
            iPlatform = Integer.parseInt(object.getString("iPlatform"));
            iShareType = Integer.parseInt(object.getString("iShareType"));
            // shareResult is set only after every key has parsed, so after a failure it stays
            // null and the callback reports nothing.
            this.shareResult = new PlatformAndGameInfo.ShareInfo();
            this.shareResult.caption = strCaption;
            this.shareResult.picture = strPicture;
            this.shareResult.description = strDescription;
            this.shareResult.url = strUrl;
            this.shareResult.iPlatform = String.valueOf(iPlatform);
            this.shareResult.iShareType = String.valueOf(iShareType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Share type 0 sends the picture with no URL; any other type sends the URL with no
        // picture. Both include caption and description. After a parse failure the share still
        // goes out with defaults: platform 1 and type 0.
        if (iShareType == 0) {
            DoShare.getInstance().shareUnity(iPlatform, null, strCaption, strDescription, null, strPicture, this);
        } else {
            DoShare.getInstance().shareUnity(iPlatform, null, strCaption, strDescription, strUrl, null, this);
        }
    }
}
