/*
 * Bridges a Unity game to Xiaomi-channel services: it shows rewarded video ads through the Pangle
 * (TTAdSdk) ad SDK and wraps the Xiaomi push client. onCreate records the screen size and builds
 * the ad loader, and both must be in place before Unity calls PlayAd. PlayAd stores the request
 * parameters in fields, then loads an ad on the UI thread and shows it as soon as it loads. Every
 * ad and download event goes through AdCallback, which packs an event code and the stored
 * parameters into JSON for the NativeCallback that Unity supplied. The push methods are thin
 * wrappers that pass this activity as the context.
 */
package com.torsavel.miracing.mi;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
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
import com.unity3d.player.UnityPlayer;
import com.xiaomi.migamechannel.MiGameChannel;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.json.JSONObject;

public class XiaoMiActivity extends GameActivity {
    /**
     * Log tag built from the fixed prefix plus the simple class name, so every line from this
     * class can be filtered under one tag.
     */
    private static final String TAG = "CatDog" + XiaoMiActivity.class.getSimpleName();


    /***************************************************************
     * 处理广告部分
     ***************************************************************/

    //下面的字段用于接收Unity传递过来的视频广告参数 ，以便于回调给Unity
    private String _mUserId;
    /**
     * These request fields are shared by every callback, and each PlayAd call overwrites them, so
     * events from an earlier ad are reported with the parameters of the latest request.
     */
    private String _mRewardName;
    private String _mRewardAmount;
    private String _mExtraInfo;
    private String _mAdType;
    /**
     * Filled once in onCreate. They stay 0 if reading the display failed, and that 0 is then
     * passed to setImageAcceptedSize.
     */
    private int screenWidth;
    private int screenHeight;
    TTAdNative mTTAdNative;    //穿山甲广告对象
    /**
     * Holds the loaded ad only between onRewardVideoAdLoad and playAdClick, which clears it after
     * showing so one loaded ad is shown at most once.
     */
    TTRewardVideoAd mTTRewardVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLog.d(TAG, "----------------> mi game statistics..." + GlobalParam.MiAppId);
        // Screen size is read before any ad request, because PlayAd builds its AdSlot from
        // screenWidth and screenHeight.
        InitScreenWidthHeight();
        InitAdSDK();
    }

    /**
     * Gets the SDK manager, asks for runtime permissions through this activity, and creates the
     * loader from the application context. Any exception is only printed, so mTTAdNative can stay
     * unset.
     */
    void InitAdSDK(){

        try {

            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            // 必须调用一次requestPermissionIfNecessary
            ttAdManager.requestPermissionIfNecessary(this);
            //step2:创建TTAdNative对象
            mTTAdNative = ttAdManager.createAdNative(getApplicationContext());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    void InitScreenWidthHeight(){
        try{
            Display display = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            // getSize writes the usable width and height in pixels into the Point passed to it.
            display.getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
            PLog.d(TAG, "屏幕的宽度为:"+screenWidth+", 屏幕的高度为:"+screenHeight);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Entry point from Unity. It fills in default reward values, keeps the callback and parameters
     * for later events, and posts the ad request to the UI thread, so it returns before the ad
     * loads. Any exception thrown before that post is printed and not rethrown.
     */
    @Override
    public void PlayAd(String userId, String rewardName, String rewardAmount, String extraInfo, String adType, NativeCallback nativeCallback){

        try {
            // A null or empty reward name becomes "coin". For example, PlayAd(uid, null, "", ...)
            // goes on with rewardName "coin" and rewardAmount "3".
            if(Util.stringIsNullOrEmpty(rewardName)){
                rewardName = "coin";
            }
            // The amount stays a string here and is parsed with Integer.parseInt only when the
            // AdSlot is built, so for example "3" becomes the int 3.
            if(Util.stringIsNullOrEmpty(rewardAmount)){
                rewardAmount = "3";
            }

            PLog.d(TAG, "加载广告, userId:"+userId+", rewardName:"+rewardName+", rewardAmount:"+rewardAmount+", extraInfo:"+extraInfo+", adType:"+adType);
            // Replaces the callback inherited from GameActivity, so all later ad events go to
            // whoever made the most recent call.
            this.nativeCallback = nativeCallback;



            _mUserId = userId;
            _mRewardName = rewardName;
            _mRewardAmount = rewardAmount;
            _mExtraInfo = extraInfo;
            _mAdType = adType;
            // Parsed here, inside the try, so an amount that is not an integer loads no ad.
            final int rewardAmountValue = Integer.parseInt(_mRewardAmount);

            // The AdSlot is built and loaded inside this Runnable on the UI thread. It reads the
            // _m fields when it runs, not the method arguments.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //step4:创建广告请求参数AdSlot
                    AdSlot adSlot = new AdSlot.Builder()
                            //广告位
                            .setCodeId(GlobalParam.ChuanShanJiaCodeId)
                            .setImageAcceptedSize(screenWidth, screenHeight)
                            //支持deeplink
                            .setSupportDeepLink(true)
                            //奖励的名称
                            .setRewardName(_mRewardName)
                            //奖励的数量
                            .setRewardAmount(rewardAmountValue)
                            // 必传参数，表来标识应用侧唯一用户标识
                            .setUserID(_mUserId)
                            //设置广告的横竖屏
                            .setOrientation(2)
                            //非必传参数服务端验证
                            .setMediaExtra(_mExtraInfo)
                            .build();
                    //step5:请求广告
                    mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                        // A load failure is reported to Unity as one error code. The SDK's numeric
                        // code and message only go to the log.
                        @Override
                        public void onError(int code, String message) {
                            //回调 -》 unity
                            PLog.d(TAG, "请求视频广告加载失败:"+code+", 错误信息:"+message);

                            AdCallback(AdErrorCode.ErrorCode_OnRewardVideoLoadError);
                        }

                        //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
                        @Override
                        public void onRewardVideoCached() {
                            PLog.d(TAG, "视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞");
                            //回调 -》 unity
                            AdCallback(AdErrorCode.ErrorCode_OnRewardVideoCached);
                        }

                        //视频广告的素材加载完毕， 比如视频Url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲
                        @Override
                        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                            PLog.d(TAG, "视频广告的素材加载回调...");

                            // Kept in the field so that playAdClick, which runs as a separate
                            // UI-thread task, can show it.
                            mTTRewardVideoAd = ttRewardVideoAd;
                            // The listeners have to be attached before the ad is shown, which is
                            // why playAdClick is only called at the end of this method.
                            mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                                /**
                                 * 视频广告被关闭
                                 */
                                @Override
                                public void onAdClose() {
                                    PLog.d(TAG, "视屏广告---> " + "onAdClose");
                                    AdCallback(AdErrorCode.ErrorCode_OnRewardVideoClose);

                                }

                                /**
                                 * 视频广告的展示回调
                                 */
                                @Override
                                public void onAdShow() {
                                    PLog.d(TAG, "视屏广告---> " + "onAdShow");
                                    AdCallback(AdErrorCode.ErrorCode_OnRewardVideoShow);

                                }

                                /**
                                 * 视频广告的点击回调
                                 */
                                @Override
                                public void onAdVideoBarClick() {
                                    PLog.d(TAG, "视屏广告---> " + "onAdVideoBarClick");

                                    AdCallback(AdErrorCode.ErrorCode_OnRewardVideoBarClick);
                                }

                                /**
                                 * 视频广告达到有效观看时长的回调
                                 * isRewardValid: true:视频播放达到了有效的时长， false:视频播放没有达到有效的时长
                                 * rewardAmount：奖励信息
                                 * rewardName：奖励名称
                                 */
                                @Override
                                public void onRewardVerify(boolean isRewardValid, int rewardAmount, String rewardName) {
                                    PLog.d(TAG, "视屏广告---> " + "onRewardVerify");
                                    PLog.d(TAG, "视频播放完成后，奖励验证回调，是否有效:"+isRewardValid+", 奖励梳理:"+rewardAmount+", 奖励名称:"+rewardName);

                                    // Only a valid reward reaches Unity, as the event code. The
                                    // SDK's reward amount and name are logged, and the JSON
                                    // carries the values stored from PlayAd instead.
                                    if (isRewardValid) {
                                        AdCallback(AdErrorCode.ErrorCode_OnRewardVideoVerify);
                                    }

                                }

                                /**
                                 * 视频广告的播放完成回调
                                 */
                                @Override
                                public void onVideoComplete() {
                                    PLog.d(TAG, "视屏广告---> " + "onVideoComplete");
                                    AdCallback(AdErrorCode.ErrorCode_OnRewardVideoComplete);
                                }

                                @Override
                                public void onVideoError() {
                                    PLog.d(TAG, "视屏广告---> " + "onVideoError");

                                    AdCallback(AdErrorCode.ErrorCode_OnRewardVideoError);

                                }

                                /**
                                 * 跳过了视频的回调
                                 */
                                @Override
                                public void onSkippedVideo() {
                                    PLog.d(TAG, "视屏广告---> " + "onSkippedVideo");
                                    AdCallback(AdErrorCode.ErrorCode_OnRewardVideoSkipped);
                                }
                            });

                            //下载的回调
                            mTTRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                                // The download events map one to one onto error codes. Byte
                                // counts, file name and app name are logged or dropped, never
                                // forwarded.
                                @Override
                                public void onIdle() {
                                    PLog.d(TAG, "视屏广告---> " + "onIdle 点击开始下载");

                                    AdCallback(AdErrorCode.ErrorCode_OnDownloadIdle);
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    PLog.d(TAG, "视屏广告---> " + "onDownloadActive 下载中，点击下载区域暂停");


                                    AdCallback(AdErrorCode.ErrorCode_OnDownloadActive);
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    PLog.d(TAG, "视屏广告---> " + "onDownloadPaused 下载暂停，点击下载区域继续");

                                    AdCallback(AdErrorCode.ErrorCode_OnDownloadPaused);
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    PLog.d(TAG, "视屏广告---> " + "onDownloadFailed 下载失败，点击下载区域重新下载");

                                    AdCallback(AdErrorCode.ErrorCode_OnDownloadFailed);
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    PLog.d(TAG, "视屏广告---> " + "onDownloadFinished 下载完成");

                                    AdCallback(AdErrorCode.ErrorCode_OnDownloadFinished);
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    PLog.d(TAG, "视屏广告---> " + "onInstalled 安装完成，点击下载区域打开");

                                    AdCallback(AdErrorCode.ErrorCode_OnDownloadInstalled);
                                }
                            });

                            // The ad is shown right after it loads, without waiting for
                            // onRewardVideoCached, so it may stream online. A cached event can
                            // therefore arrive after playback has started.
                            playAdClick();  //播放广告
                        }
                    });

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the show step to the UI thread. If there is no loaded ad it only logs, and Unity gets
     * no event for that case.
     */
    private void playAdClick(){
        try {
            //step7:展示广告
            PLog.d(TAG, "播放广告...");

            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if(mTTRewardVideoAd != null){
                        mTTRewardVideoAd.showRewardVideoAd(getActivity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        // Clearing the field right after showing means a second call does nothing
                        // until the next load.
                        mTTRewardVideoAd = null;
                    }else{
                        PLog.d(TAG, "请先加载广告...");
                    }
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /***************************************************************
     * 游戏的回调
     *
     *
     ***************************************************************/
    private void AdCallback(AdErrorCode errorCode){

        // Serialises one event for Unity. The same JSON shape is used for every code, so Unity
        // tells events apart only by errorCode.
        PLog.d(TAG,"回调："+errorCode);

        try{

            JSONObject jsonObject = new JSONObject();
            // The numeric code from AdErrorCode is written as a string, not a number, and the
            // other keys echo the stored request fields.
            jsonObject.put("errorCode", String.valueOf(errorCode.getValue()));
            jsonObject.put("userId", _mUserId);
            jsonObject.put("rewardName", _mRewardName);
            jsonObject.put("rewardAmount", _mRewardAmount);
            jsonObject.put("extraInfo", _mExtraInfo);
            jsonObject.put("adType", _mAdType);

            String val = jsonObject.toString();

            PLog.d(TAG,"回调结果:"+val);

            // With no callback set, the event is built and logged but never delivered.
            if(nativeCallback != null){
                nativeCallback.CallbackWithString(val);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * XiaoMiActivity类的初始化
     */
    public XiaoMiActivity(){
        PLog.d(TAG, "------> XiaoMiActivity");
        // Sets up the inherited mGameCfg for the Xiaomi channel and statistics channel. This runs
        // at construction, before onCreate.
        mGameCfg = new GameConfig(this, 2, MiGameChannel.XiaoMi, StatChannel.XIAOMI.toString());
    }

    /**
     * Unity OnResume
     */
    @Override
    protected void onResume() {
        PLog.d(TAG, "------> onResume");
        super.onResume();


    }

    /**
     * Unity OnPause
     */
    @Override
    protected void onPause() {
        PLog.d(TAG, "------> onPause");
        super.onPause();
    }

    /**
     * Unity onStop
     */
    @Override
    protected void onStop() {

        // 停止前先让父类暂停并失去焦点
        super.onPause();
        // Pauses and removes focus from the parent before stopping, so the Unity side stops
        // rendering even when onPause was not reached through the normal lifecycle path.
        super.onWindowFocusChanged(false);

        PLog.d(TAG, "------> onStop");
        super.onStop();
    }

    /**
     * Unity onStart
     */
    @Override
    protected void onStart() {
        PLog.d(TAG, "------> onStart");
        super.onStart();
        // Mirrors onStop: resumes and gives back focus as soon as the activity starts, without
        // waiting for onResume.
        super.onResume();
        super.onWindowFocusChanged(true);
    }

    /**
     * Unity onRestart
     */
    @Override
    protected void onRestart() {
        PLog.d(TAG, "------> onRestart");
        super.onRestart();
    }

    /**
     * Unity onDestroy
     */
    @Override
    protected void onDestroy() {
        PLog.d(TAG, "------> onDestroy");
        super.onDestroy();
    }

    /**
     * intent通信回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code, result code and intent are joined without separators, so the log line
        // can be ambiguous.
        PLog.d(TAG, "------> onActivityResult"+requestCode + resultCode + data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PLog.d(TAG, "------> onNewIntent");
        super.onNewIntent(intent);
    }

    /**
     * Opens the game's page through a migamecenter URI with ACTION_VIEW. If no app handles the
     * URI, the exception is logged and the game carries on.
     */
    @Override
    public void SkipEvaluate() {
        PLog.d(TAG, "XiaoMiActivity SkipEvaluate = ");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("migamecenter://game_info_act?gameId=YOUR_MI_GAME_ID"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Started from the base context, not from the activity.
            getBaseContext().startActivity(intent);
        }catch (Exception e){
            PLog.d(TAG, e.toString());

        }
    }

    /**
     * Only logs the content. No local notification is scheduled.
     */
    public void LocalPushInfo(String content)
    {
        PLog.d(TAG, "LocalPushInfo = "+content);
    }

    public void LocalPushInfo_Repeat(String content)
    {
        PLog.d(TAG, "LocalPushInfo_Repeat = "+content);
    }

    /**
     * The appId is logged but the appKey is not.
     */
    public void registerPush(String appId, String appKey)
    {
        PLog.d(TAG, "注册小米推送：appid:"+appId);
        MiPushClient.registerPush(this, appId, appKey);
    }

    public void unregisterPush() {
        PLog.d(TAG, "关闭小米推送服务");
        MiPushClient.unregisterPush(this);
    }

    public void setAlias(String alias, String category) {
        PLog.d(TAG, "为指定用户设置别名，alias :"+alias+"; category:"+category);
        MiPushClient.setAlias(this, alias, category);
    }

    public void unsetAlias(String alias, String category) {
        PLog.d(TAG, "取消用户的别名, alias:"+alias+"; category:"+category);
        MiPushClient.unsetAlias(this, alias, category);
    }

    public void subscribe(String topic, String category) {
        PLog.d(TAG, "为用户设置订阅主题: topic:"+topic+"; category:"+category);
        MiPushClient.subscribe(this, topic, category);
    }

    public void unsubscribe(String topic, String category) {
        PLog.d(TAG, "为用户取消订阅主题: topic:"+topic+"; category:"+category);
        MiPushClient.unsubscribe(this, topic, category);
    }

    public void pausePush(String category) {
        PLog.d(TAG, "暂停接收小米推送的消息: category:"+category);
        MiPushClient.pausePush(this, category);
    }

    public void resumePush(String category) {
        PLog.d(TAG, "恢复接收小米推送的消息: category:"+category);
        MiPushClient.resumePush(this, category);
    }

    /**
     * Hours and minutes are passed through unchanged. This method does not check their range or
     * order.
     */
    public void setAcceptTime(int startHour, int startMin, int endHour, int endMin, String category) {
        PLog.d(TAG, "设置接收推送服务的时间段, startHour:"+startHour+"; startMin:"+startMin+"; endHour:"+endHour+"; endMin:"+endMin+"; category:"+category);
        MiPushClient.setAcceptTime(this, startHour, startMin, endHour, endMin, category);
    }

    /**
     * Returns the list from the push client as is, with no copy or null check.
     */
    public List<String> getAllAlias() {
        PLog.d(TAG, "获得客户端设置的所有别名");
        return MiPushClient.getAllAlias(this);
    }

    public List<String> getAllTopic() {
        PLog.d(TAG, "获得客户端订阅的所有主题");
        return MiPushClient.getAllTopic(this);
    }

    public void reportMessageClicked(String msgId) {
        PLog.d(TAG, "上报点击的消息, msgid:"+msgId);
        MiPushClient.reportMessageClicked(this, msgId);
    }

    public void clearNotification() {
        PLog.d(TAG, "清除小米推送弹出的所有通知");
        MiPushClient.clearNotification(this);
    }

    public void clearNotification(int notifyId) {
        PLog.d(TAG, "清除小米推送弹出的某一个notifyId通知, notifyId:"+notifyId);
        MiPushClient.clearNotification(this, notifyId);
    }

    public void setLocalNotificationType(int notifyType) {
        PLog.d(TAG, "设置本地通知消息的提醒类型, notifyType:"+notifyType);
        MiPushClient.setLocalNotificationType(this, notifyType);
    }

    public void clearLocalNotificationType() {
        PLog.d(TAG, "清除设置的本地通知消息的提醒类型");
        MiPushClient.clearLocalNotificationType(this);
    }

    /**
     * Reads the push registration id. It comes from MiPushClient and is only useful after
     * registerPush has succeeded.
     */
    public String getRegId() {
        String regId = MiPushClient.getRegId(this);
        PLog.d(TAG, "获取客户端的regId"+regId);
        return regId;
    }
}
