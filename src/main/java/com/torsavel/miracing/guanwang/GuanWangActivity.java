/*
 * Hosts the game as a GameActivity and connects it to a rewarded-video ad loader, an app-store SDK
 * and analytics. onCreate lets only one instance go on, then measures the screen and creates the
 * ad loader. PlayAd stores the request, then on the UI thread loads a reward video and shows it as
 * soon as it arrives. Every ad and download event goes through AdCallback, which echoes the stored
 * request as JSON to the caller's NativeCallback. Lifecycle calls are passed to XMGameSDK and
 * MobclickAgent. Both exit paths go through XMGamePlatform.exitSDK, then a confirmation dialog,
 * then KillProcess.
 */
package com.torsavel.miracing.guanwang;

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
import com.zaltanex.base.Util;
import com.zaltanex.game.AdErrorCode;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.zaltanex.game.NativeCallback;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.migamechannel.MiGameChannel;
import com.xmgame.sdk.XMGameSDK;
import com.xmgame.sdk.platform.XMGameExitListener;
import com.xmgame.sdk.platform.XMGamePlatform;

import org.json.JSONObject;

public class GuanWangActivity extends GameActivity{

    private final static String TAG = "CatDog" + GuanWangActivity.class.getSimpleName();

    private static GuanWangActivity currentActivity;

    /**
     * Filled by InitScreenWidthHeight and later used as the accepted image size of each AdSlot. If
     * the measurement throws, both stay 0.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Builds the config as soon as the object exists, so mGameCfg is set before any lifecycle
     * call. The null guard here and in onCreate keeps a config that already exists instead of
     * replacing it.
     */
    public GuanWangActivity() {
        PLog.d(TAG, "------> GuanWangActivity");

        if (mGameCfg == null)
            mGameCfg = new GameConfig(this, 20, MiGameChannel.MgpGuanWang, StatChannel.XIAOMIGUANWANG.toString());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        PLog.d(TAG, "-------> GuanWangActivity onCreate");

        if (mGameCfg == null)
            mGameCfg = new GameConfig(this, 20, MiGameChannel.MgpGuanWang, StatChannel.XIAOMIGUANWANG.toString());

        // If currentActivity holds a different instance, this one finishes first, so the base
        // onCreate sets up nothing and no ad setup runs for it.
        if (currentActivity != null) {

            if (!currentActivity.equals(this)) {

                PLog.d(TAG, "-------------> 当前activity不是主activity");
                finish();
                super.onCreate(savedInstanceState);
                return;
            }
        }

        // The screen size and the ad loader are set up only after the base class has finished its
        // own creation.
        super.onCreate(savedInstanceState);
        currentActivity = this;

        PLog.d(TAG, "----------------> 小米官网 onCreate ");

        InitScreenWidthHeight();
        InitAdSDK();
    }

    /**
     * Display.getSize writes the display size in pixels into the Point. On a phone held in
     * landscape, for example, x is the larger value. Any exception is only printed, and the fields
     * keep their previous values.
     */
    void InitScreenWidthHeight() {

		try {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;

			PLog.d(TAG, "屏幕的宽度为:" + screenWidth + ", 屏幕的高度为:" + screenHeight);

		} catch (Exception e) {
			e.printStackTrace();
		}
    }


    /**
     * mTTAdNative is created once in InitAdSDK and reused by every PlayAd. mTTRewardVideoAd holds
     * the newest loaded ad only until playAdClick shows it and sets it back to null.
     */
    TTAdNative mTTAdNative;
    TTRewardVideoAd mTTRewardVideoAd;
    /**
     * Depends on TTAdSdk having been initialised by the application's onCreate before this runs.
     * The application context is passed so the loader does not hold this activity.
     */
    void InitAdSDK() {

        try {

            TTAdManager ttAdManager = TTAdSdk.getAdManager();

            ttAdManager.requestPermissionIfNecessary(this);

            mTTAdNative = ttAdManager.createAdNative(getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The newest PlayAd request, kept because AdCallback repeats these values in every event. If a
     * second PlayAd comes in while the first ad is still playing, later events of the first ad
     * report the second request's values.
     */
    private String _mUserId;
    private String _mRewardName;
    private String _mRewardAmount;
    private String _mExtraInfo;
    private String _mAdType;
    @Override
    public void PlayAd(final String userId, final String rewardName, final String rewardAmount, final String extraInfo, final String adType, final NativeCallback nativeCallback) {

        try {

            // Null or empty inputs get defaults. For example, rewardName "" with rewardAmount null
            // is stored as "coin" and "3".
            String _RewardName = rewardName;
            String _RewardAmount = rewardAmount;

            if (Util.stringIsNullOrEmpty(_RewardName))
                _RewardName = "coin";

            if (Util.stringIsNullOrEmpty(_RewardAmount))
                _RewardAmount = "3";

            PLog.d(TAG, "加载广告, userId:" + userId + ", rewardName:" + _RewardName + ", rewardAmount:" + _RewardAmount + ", extraInfo:" + extraInfo + ", adType:" + adType);

            // Replaces the inherited callback, so the events of every earlier request now go to
            // this caller.
            this.nativeCallback = nativeCallback;

            _mUserId = userId;
            _mRewardName = _RewardName;
            _mRewardAmount = _RewardAmount;
            _mExtraInfo = extraInfo;
            _mAdType = adType;
            // Parsed here, inside the try, so an amount that is not an integer loads no ad.
            final int rewardAmountValue = Integer.parseInt(_mRewardAmount);

            // The Runnable reads the fields, not the parameters, so it uses whatever request is
            // stored when it runs on the UI thread. The reward amount must parse as an int, for
            // example "3" becomes 3.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(GlobalParam.ChuanShanJiaCodeId)
                            .setImageAcceptedSize(screenWidth, screenHeight)
                            .setSupportDeepLink(true)
                            .setRewardName(_mRewardName)
                            .setRewardAmount(rewardAmountValue)
                            .setUserID(_mUserId)
                            .setOrientation(2)
                            .setMediaExtra(_mExtraInfo)
                            .build();

                    // onError reports the load failure code to the caller. On success the ad is
                    // stored, its listeners are attached, and it is shown at once.
                    mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            PLog.d(TAG, "请求视频广告加载失败:" + code + ", 错误信息:" + message);
                            AdCallback(AdErrorCode.ErrorCode_OnRewardVideoLoadError);
                        }


                        @Override
                        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                            PLog.d(TAG, "视频广告的素材加载回调...");

                            // Both listeners are attached before playAdClick, so the show event
                            // and every later event reach AdCallback.
                            mTTRewardVideoAd = ad;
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

                                // The amount and name from the SDK are only logged. The caller
                                // receives the verify code together with the stored request
                                // values only when rewardVerify is true.
                                @Override
                                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                    PLog.d(TAG, "视屏广告---> onRewardVerify");
                                    PLog.d(TAG, "视频播放完成后，奖励验证回调，是否有效:" + rewardVerify + ", 奖励梳理:" + rewardAmount + ", 奖励名称:" + rewardName);
                                    if (rewardVerify)
                                        AdCallback(AdErrorCode.ErrorCode_OnRewardVideoVerify);
                                }

                                @Override
                                public void onSkippedVideo() {
                                    PLog.d(TAG, "视屏广告---> onSkippedVideo");
                                    AdCallback(AdErrorCode.ErrorCode_OnRewardVideoSkipped);
                                }
                            });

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

                            // Showing straight after the load makes PlayAd a load-and-play step.
                            // onRewardVideoCached can therefore arrive after playback has already
                            // begun.
                            playAdClick();

                        }

                        @Override
                        public void onRewardVideoCached() {
                            PLog.d(TAG, "视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞");
                            AdCallback(AdErrorCode.ErrorCode_OnRewardVideoCached);
                        }
                    });

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the show to the UI thread and clears the reference afterwards. A second call without a
     * new load only logs that an ad must be loaded first. The scene is passed as a custom scene
     * with the name "scenes_test".
     */
    private void playAdClick() {
        try {

            PLog.d(TAG, "播放广告...");
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mTTRewardVideoAd != null) {

                        mTTRewardVideoAd.showRewardVideoAd(getActivity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        mTTRewardVideoAd = null;

                    } else {

                        PLog.d(TAG, "请先加载广告...");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON object: errorCode is the code's numeric value written as a string, followed by
     * the five stored request fields. With org.json, putting a null value removes the key, so a
     * null userId or extraInfo is left out of the output. Without a callback the result is only
     * logged.
     */
    private void AdCallback(AdErrorCode errCode) {

        PLog.d(TAG, "回调：" + errCode);

        try {

            JSONObject resultJson = new JSONObject();

            resultJson.put("errorCode", String.valueOf(errCode.getValue()));
            resultJson.put("userId", _mUserId);
            resultJson.put("rewardName",_mRewardName);
            resultJson.put("rewardAmount", _mRewardAmount);
            resultJson.put("extraInfo", _mExtraInfo);
            resultJson.put("adType", _mAdType);

            String result = resultJson.toString();
            PLog.d(TAG, "回调结果:" + result);


            if (nativeCallback != null)
                nativeCallback.CallbackWithString(result);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * In each lifecycle override, XMGameSDK is notified before super. MobclickAgent.onResume and
     * onPause run after super and bracket the analytics session.
     */
    @Override
    protected void onResume() {
        PLog.d(TAG, "------> onResume");
        XMGameSDK.getInstance().onResume();
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        PLog.d(TAG, "------> onPause");

        XMGameSDK.getInstance().onPause();
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        PLog.d(TAG, "------> onStop");

        XMGameSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onStart() {
        PLog.d(TAG, "------> onStart");

        XMGameSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        PLog.d(TAG, "------> onRestart");

        XMGameSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        PLog.d(TAG, "------> onDestroy");

        XMGameSDK.getInstance().onDestroy();

        super.onDestroy();
        if (currentActivity == this) currentActivity = null;
    }

    /**
     * Passes activity results on to XMGameSDK so it receives the results of screens it launched,
     * then lets the base class handle them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PLog.d(TAG, "------> onActivityResult" + requestCode + resultCode + data);
        XMGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PLog.d(TAG, "------> onNewIntent");

        XMGameSDK.getInstance().onNewIntent(intent);

        super.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PLog.d(TAG, "------> onConfigurationChanged");

        XMGameSDK.getInstance().onConfigurationChanged(newConfig);

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PLog.d(TAG, "------> onRequestPermissionsResult");

        XMGameSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only logs the payload. Nothing is scheduled or shown here, and the same holds for the repeat
     * version below.
     */
    public void LocalPushInfo(String sendInfo){

        PLog.d(TAG, "LocalPushInfo = " + sendInfo);

    }

    public void LocalPushInfo_Repeat(String sendInfo){

        PLog.d(TAG, "LocalPushInfo_Repeat = " + sendInfo);
    }


    /**
     * The dialog appears only when exitSDK calls onGameExit. Confirming calls KillProcess, and the
     * cancel button just closes the dialog.
     */
    @Override
    public void ExitGame() {

        PLog.d(TAG, "XiGuaSDK---> 退出游戏...");
        XMGamePlatform.getInstance().exitSDK(new XMGameExitListener() {
            @Override
            public void onGameExit() {
                new AlertDialog.Builder(getActivity())
                        .setTitle("注意")
                        .setMessage("确定要退出游戏吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                KillProcess();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });
    }

    /**
     * Needs all four string keys, for example
     * {"exit_title":"Quit","exit_context":"Leave?","exit_positivebtn":"Yes","exit_negativebtn":"No"}.
     * If a key is missing or the JSON is invalid, the exception is logged and exitSDK is never
     * called, so no dialog appears.
     */
    @Override
    public void ExitGame(String paramsJsonStr) {

        PLog.d(TAG, "退出游戏,带参数:" + paramsJsonStr);

        try {

            JSONObject jsonObject = new JSONObject(paramsJsonStr);
            final String ExitTitle = jsonObject.getString("exit_title");
            final String ExitContext = jsonObject.getString("exit_context");
            final String ExitPositiveBtn = jsonObject.getString("exit_positivebtn");
            final String ExitNegativeBtn = jsonObject.getString("exit_negativebtn");

            XMGamePlatform.getInstance().exitSDK(new XMGameExitListener() {
                @Override
                public void onGameExit() {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(ExitTitle)
                            .setMessage(ExitContext)
                            .setPositiveButton(ExitPositiveBtn, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    KillProcess();
                                }
                            })
                            .setNegativeButton(ExitNegativeBtn, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            });

        } catch (Exception e) {

            PLog.e(TAG, "退出游戏失败，错误:" + e.getMessage());
        }
    }

    /**
     * MobclickAgent.onKillProcess runs first so analytics can save its data. finish and
     * System.exit(0) then end the activity and the process.
     */
    private void KillProcess() {

        MobclickAgent.onKillProcess(this);
        finish();
        System.exit(0);
        android.os.Process.killProcess(0);
    }

}
