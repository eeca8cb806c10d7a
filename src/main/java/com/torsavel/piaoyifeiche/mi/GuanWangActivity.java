/*
 * Runs the game for one Xiaomi channel: it plays rewarded video ads through the bytedance
 * openadsdk and forwards lifecycle events to XMGameSDK. The constructor and onCreate both set the
 * shared mGameCfg. onCreate then reads the screen size and creates mTTAdNative, and PlayAd needs
 * both to be in place. PlayAd stores its arguments in fields, loads an ad on the UI thread and
 * shows it through playAdClick as soon as it loads. Every load, play and download event goes
 * through AdCallback, which sends the stored fields to the caller's NativeCallback as JSON.
 * ExitGame hands off to XMGamePlatform, then asks for confirmation before KillProcess.
 */
package com.torsavel.piaoyifeiche.mi;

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

public class GuanWangActivity extends GameActivity {

    private static final String TAG = "CatDog" + GuanWangActivity.class.getSimpleName();
    /**
     * When this is set to a different instance, onCreate finishes the new one, so only one
     * activity drives the game.
     */
    private static GuanWangActivity currentActivity;
    /**
     * Set in pixels by InitScreenWidthHeight and passed as the accepted image size of every ad
     * request; they stay 0 if the display lookup throws on the first run.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Created once in InitAdSDK and used by every PlayAd, so PlayAd must come after onCreate.
     */
    TTAdNative mTTAdNative;
    /**
     * Holds a loaded ad only from onRewardVideoAdLoad until playAdClick shows it and clears it, so
     * each load gives at most one show.
     */
    TTRewardVideoAd mTTRewardVideoAd;
    /**
     * These hold the last PlayAd arguments, and AdCallback echoes them in every event, so a new
     * PlayAd changes what later events of an earlier ad report.
     */
    private String _mUserId;
    private String _mRewardName;
    private String _mRewardAmount;
    private String _mExtraInfo;
    private String _mAdType;

    /**
     * Builds mGameCfg before any lifecycle call; onCreate repeats the same null-guarded setup, so
     * the config is built only once whichever runs first.
     */
    public GuanWangActivity() {
        PLog.d(TAG, "------> GuanWangActivity");
        //设置相关参数
        if (mGameCfg == null) {
            mGameCfg = new GameConfig(this, 20, MiGameChannel.MgpGuanWang, StatChannel.XIAOMIGUANWANG.toString());//渠道
        }
    }


    //activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PLog.d(TAG, "-------> GuanWangActivity onCreate");

        //设置相关参数
        if (mGameCfg == null) {
            mGameCfg = new GameConfig(this, 20, MiGameChannel.MgpGuanWang, StatChannel.XIAOMIGUANWANG.toString());//渠道
        }

        //activity实例
        if (currentActivity != null) {
            // A second instance finishes and returns right after super.onCreate, so it never sets
            // up the screen or the ad SDK.
            if (!currentActivity.equals(this)) {
                PLog.d(TAG, "-------------> 当前activity不是主activity");
                this.finish();
                super.onCreate(savedInstanceState);
                return;
            }
        }

        // Screen and ad setup follow this call, so they run only for the instance that stays.
        super.onCreate(savedInstanceState);
        currentActivity = this;

        PLog.d(TAG, "----------------> 小米官网 onCreate ");

        //屏幕
        InitScreenWidthHeight();
        //初始化广告SDK
        InitAdSDK();

    }

    /**
     * 获取屏幕的宽高
     */
    void InitScreenWidthHeight() {
        // getSize fills the Point with the display size in pixels; on an exception the trace is
        // printed and the fields keep their previous values.
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
            PLog.d(TAG, "屏幕的宽度为:" + screenWidth + ", 屏幕的高度为:" + screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化广告SDK
     */
    void InitAdSDK() {
        try {
            // TTAdSdk.init must already have run; GuanWangApplication.onCreate does that at
            // startup. If anything here throws, mTTAdNative stays null.
            TTAdManager ttAdManager = TTAdSdk.getAdManager();

            ttAdManager.requestPermissionIfNecessary(this);
            //step2:创建TTAdNative对象
            mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //广告-------------------------------------------------
    @Override
    public void PlayAd(String userId, String rewardName, String rewardAmount, String extraInfo, String adType, NativeCallback callback) {
        try {
            // A null or empty reward name falls back to "coin", and a null or empty amount to "3";
            // the amount is then parsed as an int for the AdSlot.
            if (Util.stringIsNullOrEmpty(rewardName)) {
                rewardName = "coin";
            }
            if (Util.stringIsNullOrEmpty(rewardAmount)) {
                rewardAmount = "3";
            }
            PLog.d(TAG, "加载广告, userId:" + userId + ", rewardName:" + rewardName + ", rewardAmount:" + rewardAmount + ", extraInfo:" + extraInfo + ", adType:" + adType);

            //回调
            nativeCallback = callback;

            //传递的参数
            _mUserId = userId;
            // The runnable and every AdCallback read these fields rather than the parameters, so
            // the defaults above are what events report.
            _mRewardName = rewardName;
            _mRewardAmount = rewardAmount;
            _mExtraInfo = extraInfo;
            _mAdType = adType;
            // Parsed here, inside the try, so an amount that is not an integer loads no ad.
            final int rewardAmountValue = Integer.parseInt(_mRewardAmount);

            //step3:创建广告请求参数AdSlot
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    //广告参数
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(GlobalParam.ChuanShanJiaCodeId_piaoyifeiche)
                            .setImageAcceptedSize(screenWidth, screenHeight)
                            .setSupportDeepLink(true)
                            .setRewardName(_mRewardName) //奖励的名称
                            .setRewardAmount(rewardAmountValue)  //奖励的数量
                            .setUserID(_mUserId)//用户id,必传参数
                            .setOrientation(2)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                            .setMediaExtra(_mExtraInfo) //附加参数，可选
                            .build();

                    //step4:请求广告，对请求回调的广告作渲染处理
                    mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                        // A failed load reports ErrorCode_OnRewardVideoLoadError; nothing is shown
                        // and mTTRewardVideoAd is left as it was.
                        @Override
                        public void onError(int code, String message) {
                            PLog.d(TAG, "请求视频广告加载失败:" + code + ", 错误信息:" + message);

                            AdCallback(AdErrorCode.ErrorCode_OnRewardVideoLoadError);
                        }

                        //视频广告的素材加载到，比如视频的url
                        @Override
                        public void onRewardVideoAdLoad(final TTRewardVideoAd ttRewardVideoAd) {
                            PLog.d(TAG, "视频广告的素材加载回调...");
                            // The ad is stored so playAdClick can find it, and both listeners are
                            // attached before it is shown.
                            mTTRewardVideoAd = ttRewardVideoAd;
                            // Each playback event maps to exactly one AdErrorCode and carries no
                            // data of its own beyond the stored fields.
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

                                //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                                @Override
                                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                                    PLog.d(TAG, "视屏广告---> onRewardVerify");

                                    PLog.d(TAG, "视频播放完成后，奖励验证回调，是否有效:" + rewardVerify + ", 奖励梳理:" + rewardAmount + ", 奖励名称:" + rewardName);
                                    // Only a valid verification reaches the caller, as
                                    // ErrorCode_OnRewardVideoVerify with the amount it passed to
                                    // PlayAd; the SDK's amount and name are only logged.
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
                            // Covers ads that download an app: each download state reports its own
                            // code, and the byte counts and names are ignored.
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
                            // The ad is shown right after loading, without waiting for
                            // onRewardVideoCached, which only reports
                            // ErrorCode_OnRewardVideoCached.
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
     * Posts the show to the UI thread. With no ad held it only logs; after showing, it clears
     * mTTRewardVideoAd so a repeated call cannot show the same ad twice.
     */
    private void playAdClick() {
        try {
            PLog.d(TAG, "播放广告...");
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //展示广告，并传入广告展示的场景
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
     * Builds a flat JSON object: errorCode is the enum's getValue as text, and the other keys come
     * from the last PlayAd. For example, a close event after PlayAd("u1", null, null, "x", "t")
     * yields errorCode of ErrorCode_OnRewardVideoClose, userId u1, rewardName coin, rewardAmount
     * 3, extraInfo x and adType t. Any null field is left out, because put with a null value
     * removes the key.
     */
    private void AdCallback(AdErrorCode adErrorCode) {
        PLog.d(TAG, "回调：" + adErrorCode);
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("errorCode", String.valueOf(adErrorCode.getValue()));
            jsonData.put("userId", _mUserId);
            jsonData.put("rewardName", _mRewardName);
            jsonData.put("rewardAmount", _mRewardAmount);
            jsonData.put("extraInfo", _mExtraInfo);
            jsonData.put("adType", _mAdType);

            String resultString = jsonData.toString();
            PLog.d(TAG, "回调结果:" + resultString);
            // With no callback registered, the result is only logged; JSON errors are printed and
            // dropped.
            if (nativeCallback != null) {
                nativeCallback.CallbackWithString(resultString);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    //以下各方法的具体用法，请参看官方sdk接入文档。
    @Override
    protected void onResume() {
        PLog.d(TAG, "------> onResume");
        // XMGameSDK is told first, then the superclass, then MobclickAgent for session statistics;
        // onPause keeps the same order.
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

    /**
     * Like onResume, each lifecycle, result and permission callback below forwards to the matching
     * XMGameSDK method before calling the superclass.
     */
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
        if (currentActivity == this) {
            currentActivity = null;
        }
        XMGameSDK.getInstance().onDestroy();
        super.onDestroy();
    }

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
     * These two methods only log the info string they receive.
     */
    public void LocalPushInfo(String info) {
        PLog.d(TAG, "LocalPushInfo = " + info);
    }

    public void LocalPushInfo_Repeat(String info) {
        PLog.d(TAG, "LocalPushInfo_Repeat = " + info);
    }

    //退出
    @Override
    public void ExitGame() {
        PLog.d(TAG, "XiGuaSDK---> 退出游戏...");
        // The dialog is built only when XMGamePlatform calls onGameExit. The positive button runs
        // KillProcess, and the negative button just closes the dialog, so the game keeps running.
        XMGamePlatform.getInstance().exitSDK(new XMGameExitListener() {
            @Override
            public void onGameExit() {
                new AlertDialog.Builder(getActivity()).setTitle("注意").setMessage("确定要退出游戏吗？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                KillProcess();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });
    }

    @Override
    public void ExitGame(String jsonString) {
        PLog.d(TAG, "退出游戏,带参数:" + jsonString);
        try {
            // All four keys are required: getString throws if any one is missing, and the catch
            // logs the error without calling exitSDK, so no dialog appears.
            JSONObject jsonData = new JSONObject(jsonString);

            final String ExitTitle = jsonData.getString("exit_title");
            final String ExitContext = jsonData.getString("exit_context");
            final String ExitPositiveBtn = jsonData.getString("exit_positivebtn");
            final String ExitNegativeBtn = jsonData.getString("exit_negativebtn");

            XMGamePlatform.getInstance().exitSDK(new XMGameExitListener() {
                @Override
                public void onGameExit() {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(ExitTitle).setMessage(ExitContext)
                            .setPositiveButton(ExitPositiveBtn , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    KillProcess();
                                }
                            }).setNegativeButton(ExitNegativeBtn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                }
            });

        } catch (Exception e) {
            PLog.e(TAG, "退出游戏失败，错误:" + e.getMessage());
        }
    }

    private void KillProcess() {
        // MobclickAgent.onKillProcess runs first, while the process is still alive, then the
        // activity finishes and System.exit ends the process.
        MobclickAgent.onKillProcess(this);
        GuanWangActivity.this.finish();
        System.exit(0);
        android.os.Process.killProcess(0);
    }

}
