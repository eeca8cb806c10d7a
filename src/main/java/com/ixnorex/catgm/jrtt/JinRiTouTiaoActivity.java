/*
 * Hosts the game as a GameActivity for one channel and bridges rewarded-video ads from the ad SDK
 * to the game. PlayAd stores the request parameters in fields, then builds an AdSlot on the UI
 * thread and loads a reward video. Once the ad loads, listeners are attached and playAdClick shows
 * it at once. Every ad and download event goes through AdCallback, which turns the stored request
 * fields and an event code into JSON for the NativeCallback from the latest PlayAd call. Lifecycle
 * hooks pass resume, pause and orientation changes to SsGameApi, and ExitGame asks for
 * confirmation before quitting.
 */
package com.ixnorex.catgm.jrtt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.PLog;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.AdErrorCode;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.zaltanex.game.NativeCallback;
import com.ss.union.game.sdk.SsGameApi;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.migamechannel.MiGameChannel;

import org.json.JSONObject;

public class JinRiTouTiaoActivity extends GameActivity
{
    private static final String TAG = "CatDog" + JinRiTouTiaoActivity.class.getSimpleName();

    private static JinRiTouTiaoActivity currentActivity;

    TTAdNative mTTAdNative;
    /**
     * Holds the ad from onRewardVideoAdLoad until playAdClick shows it; playAdClick then sets it
     * back to null, so each loaded ad is shown at most once.
     */
    TTRewardVideoAd mTTRewardVideoAd;

    /**
     * These are the parameters of the most recent PlayAd call, and every AdCallback echoes them;
     * if PlayAd is called again while an earlier ad is still sending events, those events carry
     * the newer values.
     */
    private String _mUserId;
    private String _mRewardName;
    private String _mRewardAmount;
    private String _mExtraInfo;
    private String _mAdType;

    /**
     * Set once in onCreate and passed to the AdSlot as the accepted image size; they stay 0 if
     * reading the display throws.
     */
    private int screenWidth;
    private int screenHeight;

    public JinRiTouTiaoActivity()
    {
        PLog.d(TAG, "---------------> JinRiTouTiaoActivity");
        // Set in the constructor so that the channel config already exists before any lifecycle
        // callback of the base activity runs.
        mGameCfg = new GameConfig(this, 22, MiGameChannel.JinRiTouTiao, StatChannel.JINRITOUTIAO.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(currentActivity != null && !currentActivity.equals(this))
        {
            PLog.d(TAG, "-------------> 当前activity不是主activity");
            finish();
            super.onCreate(savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);
        currentActivity = this;

        // The screen size must be read before any PlayAd, because the AdSlot uses these fields
        // directly.
        InitScreenWidthHeight();
        InitAdSDK();
    }

    /**
     * Display.getSize gives the area usable by the app in pixels, which can be smaller than the
     * physical panel because system decorations are left out.
     */
    void InitScreenWidthHeight()
    {
        try
        {
            Display display = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
            PLog.d(TAG, "屏幕的宽度为:" + screenWidth + ", 屏幕的高度为:" + screenHeight);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * TTAdSdk must already be initialized by the application class; if anything here throws,
     * mTTAdNative stays null and later loads have no native ad object to use.
     */
    void InitAdSDK()
    {
        try
        {
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            ttAdManager.requestPermissionIfNecessary(this);
            mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rewarded-video entry point: it stores the arguments, then loads the ad and shows it once
     * loaded; results reach the game only through nativeCallback, never as a return value.
     */
    @Override
    public void PlayAd(final String userId, final String rewardName, final String rewardAmount, final String extraInfo, final String adType, final NativeCallback nativeCallback)
    {
        try
        {
            PLog.d(TAG, "加载广告, userId:" + userId + ", rewardName:" + rewardName + ", rewardAmount:" + rewardAmount + ", extraInfo:" + extraInfo + ", adType:" + adType);
            // Stored before the asynchronous load because AdCallback, called later from the SDK
            // listeners, reads the callback and all the request fields from this object.
            this.nativeCallback = nativeCallback;
            this._mUserId = userId;
            this._mRewardName = rewardName;
            this._mRewardAmount = rewardAmount;
            this._mExtraInfo = extraInfo;
            this._mAdType = adType;
            // rewardAmount must be a decimal integer string, so "50" becomes 50; any other text
            // throws here, inside the try, and no ad is loaded.
            final int rewardAmountValue = Integer.parseInt(rewardAmount);

            // The slot is built and the load requested on the UI thread; the surrounding try only
            // covers posting the Runnable, not what runs inside it.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The slot carries the reward name, amount, user id and extra info that the
                    // request supplied.
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(GlobalParam.ChuanShanJiaCodeId) //广告位id
                            .setImageAcceptedSize(screenWidth, screenHeight)  //广告宽高，视频广告的播放尺寸无法进行设置，默认情况下使用的传入的宽高，当用设备的宽高比例和传入的宽高比例不一致时，会进行比例的修正，导致播放尺寸和传入的宽高不一致。宽高比例0~1280/720之间， 否则会直接影响填充率。
                            .setSupportDeepLink(true)
                            .setRewardName(_mRewardName) //奖励的名称
                            .setRewardAmount(rewardAmountValue)  //奖励的数量
                            .setUserID(_mUserId)//用户id,必传参数
                            .setOrientation(2) //设置期望视频播放的方向
                            .setMediaExtra(_mExtraInfo) //用户透传的信息, 可不传
                            .build();

                    //请求广告
                    mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                        // A failed load sends only the load-error code to the game; the SDK's code
                        // and message are only logged.
                        @Override
                        public void onError(int code, String message) {
                            PLog.d(TAG, "请求视频广告加载失败:" + code + ", 错误信息:" + message);
                            AdCallback(AdErrorCode.ErrorCode_OnRewardVideoLoadError);
                        }

                        //视频广告素材加载到，如titile ,视频url等，不包括视频文件
                        @Override
                        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                            PLog.d(TAG, "视频广告的素材加载回调...");

                            // Kept in a field because playAdClick shows the ad in a separate
                            // UI-thread task and looks it up there.
                            mTTRewardVideoAd = ad;

                            //设置广告的加载和播放过程监听
                            mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                                @Override
                                public void onAdShow() {
                                    PLog.d(TAG, "视屏广告---> onAdShow");
                                    AdCallback(AdErrorCode.ErrorCode_OnRewardVideoShow);
                                }

                                @Override
                                public void onAdVideoBarClick() {
                                    PLog.d(TAG, "视屏广告---> onAdVideoBarClick");
                                    AdCallback(AdErrorCode.ErrorCode_OnRewardVideoBarClick);
                                }

                                @Override
                                public void onAdClose() {
                                    PLog.d(TAG, "视屏广告---> onAdClose");
                                    AdCallback(AdErrorCode.ErrorCode_OnRewardVideoClose);
                                }

                                //视频播放完成回调
                                @Override
                                public void onVideoComplete() {

                                    PLog.d(TAG, "视屏广告---> onVideoComplete");
                                    AdCallback(AdErrorCode.ErrorCode_OnRewardVideoComplete);
                                }

                                @Override
                                public void onVideoError() {
                                    PLog.d(TAG, "视屏广告---> onVideoError");
                                    AdCallback(AdErrorCode.ErrorCode_OnRewardVideoError);
                                }

                                //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                                @Override
                                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                    PLog.d(TAG, "视屏广告---> onRewardVerify");
                                    PLog.d(TAG, "视频播放完成后，奖励验证回调，是否有效:" + rewardVerify + ", 奖励梳理:" + rewardAmount + ", 奖励名称:" + rewardName);
                                    if (rewardVerify) {
                                        AdCallback(AdErrorCode.ErrorCode_OnRewardVideoVerify);
                                    }
                                }

                                @Override
                                public void onSkippedVideo() {
                                    PLog.d(TAG, "视屏广告---> onSkippedVideo");
                                    AdCallback(AdErrorCode.ErrorCode_OnRewardVideoSkipped);
                                }
                            });

                            //设置下载进度的监听
                            mTTRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                                @Override
                                public void onIdle() {
                                    PLog.d(TAG, "视屏广告---> onIdle 点击开始下载");
                                    AdCallback(AdErrorCode.ErrorCode_OnDownloadIdle);
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    PLog.d(TAG, "视屏广告---> onDownloadActive 下载中，点击下载区域暂停");
                                    AdCallback(AdErrorCode.ErrorCode_OnDownloadActive);
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    PLog.d(TAG, "视屏广告---> onDownloadPaused 下载暂停，点击下载区域继续");
                                    AdCallback(AdErrorCode.ErrorCode_OnDownloadPaused);
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    PLog.d(TAG, "视屏广告---> onDownloadFailed 下载失败，点击下载区域重新下载");
                                    AdCallback(AdErrorCode.ErrorCode_OnDownloadFailed);
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    PLog.d(TAG, "视屏广告---> onDownloadFinished 下载完成");
                                    AdCallback(AdErrorCode.ErrorCode_OnDownloadFinished);
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    PLog.d(TAG, "视屏广告---> onInstalled 安装完成，点击下载区域打开");
                                    AdCallback(AdErrorCode.ErrorCode_OnDownloadInstalled);
                                }
                            });

                            // The ad is shown as soon as its material loads, without waiting for
                            // onRewardVideoCached; the listeners are attached first so that
                            // onAdShow and later events are caught.
                            playAdClick();
                        }

                        //视频广告的资源加载完毕，比如视频url已加载到本地
                        @Override
                        public void onRewardVideoCached() {
                            // This event is only reported to the game, because showing the ad does
                            // not wait for the cache.
                            PLog.d(TAG, "视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞");
                            AdCallback(AdErrorCode.ErrorCode_OnRewardVideoCached);
                        }
                    });
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the stored ad on the UI thread and then clears the field, so a second call before
     * another load only logs a message.
     */
    private void playAdClick()
    {
        try
        {
            PLog.d(TAG, "播放广告...");

            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTTRewardVideoAd != null) {
                        //该方法直接展示广告
                        mTTRewardVideoAd.showRewardVideoAd(getActivity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        //展示后将其置空
                        mTTRewardVideoAd = null;
                    } else {
                        PLog.d(TAG, "请先加载广告...");
                    }
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds one JSON message per event, with the numeric event code as a string next to the
     * stored request fields; JSONObject.put leaves out a key whose value is null, and nothing is
     * sent if nativeCallback is null.
     */
    private void AdCallback(AdErrorCode errorCode)
    {
        PLog.d(TAG, "回调：" + errorCode);

        try
        {
            JSONObject obj = new JSONObject();
            // The code is taken from AdErrorCode.getValue and sent as text, not as a JSON number.
            obj.put("errorCode", String.valueOf(errorCode.getValue()));
            obj.put("userId", this._mUserId);
            obj.put("rewardName", this._mRewardName);
            obj.put("rewardAmount", this._mRewardAmount);
            obj.put("extraInfo", this._mExtraInfo);
            obj.put("adType", this._mAdType);

            String jsonText = obj.toString();
            PLog.d(TAG, "回调结果:" + jsonText);

            if(nativeCallback != null)
            {
                nativeCallback.CallbackWithString(jsonText);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        PLog.d(TAG, "------> onStart");
        super.onStart();
        {
            super.onResume();
            super.onWindowFocusChanged(true);
        }
    }

    @Override
    protected void onStop() {
        PLog.d(TAG, "------> onStop");
        {
            super.onPause();
            super.onWindowFocusChanged(false);
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        PLog.d(TAG, "------> onResume");
        super.onResume();

        // SsGameApi is told after the base activity has resumed; onPause does the same for
        // pausing.
        SsGameApi.onResume(this);
    }

    @Override
    protected void onRestart() {
        PLog.d(TAG, "------> onRestart");
        super.onRestart();
    }

    @Override
    protected void onPause() {
        PLog.d(TAG, "------> onPause");
        super.onPause();

        SsGameApi.onPause(this);
    }

    @Override
    protected void onDestroy() {
        PLog.d(TAG, "------> onDestroy");
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        PLog.d(TAG, "------> onBackPressed");
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        PLog.d(TAG, "------> onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PLog.d(TAG, "------> onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横竖屏变更回调
        PLog.d(TAG, "onConfigurationChanged: " + newConfig.orientation);
        // The new orientation value is passed to SsGameApi after the base class has handled the
        // configuration change.
        SsGameApi.onConfigChange(this, newConfig.orientation);
    }

    /**
     * exitParams must be a JSON object with the string keys exit_title, exit_context,
     * exit_positivebtn and exit_negativebtn; if the text is not JSON or a key is missing,
     * getString throws, the error is logged and no dialog is shown.
     */
    @Override
    public void ExitGame(String exitParams)
    {
        PLog.d(TAG, "退出游戏,带参数:" + exitParams);
        try
        {
            JSONObject obj = new JSONObject(exitParams);
            String exitTitle = obj.getString("exit_title");
            String exitContext = obj.getString("exit_context");
            String exitPositiveBtn = obj.getString("exit_positivebtn");
            String exitNegativeBtn = obj.getString("exit_negativebtn");
            PLog.d(TAG, "ExitTitle :" + exitTitle + ", ExitContext :" + exitContext + ", ExitPositiveBtn :" + exitPositiveBtn + ", ExitNegativeBtn :" + exitNegativeBtn);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder
                    .setTitle(exitTitle)
                    .setMessage(exitContext)
                    .setPositiveButton(exitPositiveBtn, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only the positive button quits, through the no-argument ExitGame;
                            // the negative button has an empty handler, so it just closes the
                            // dialog.
                            ExitGame();
                        }
                    })
                    .setNegativeButton(exitNegativeBtn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show();
        }catch (Exception e)
        {
            PLog.e(TAG, "退出游戏失败，错误:" + e.getMessage());
        }
    }

    /**
     * If mPlatform is set, exit is handed to it; otherwise the activity is finished and the
     * process is ended here.
     */
    @Override
    public void ExitGame()
    {
        PLog.d(TAG, "XiGuaSDK---> 退出游戏...");
        if(mPlatform != null)
            mPlatform.Exit();
        else
        {
            PLog.d(TAG, "执行退出操作...");

            getActivity().finish();
            System.exit(0);
            android.os.Process.killProcess(0);
        }
    }
}
