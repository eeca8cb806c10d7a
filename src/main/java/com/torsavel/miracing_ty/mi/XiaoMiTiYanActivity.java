/*
 * Game activity for a Xiaomi channel build that gives the base GameActivity its config, leaves
 * lifecycle handling to it, and exposes thin wrappers around MiPushClient. Each wrapper logs its
 * arguments and then calls the matching MiPushClient method with this activity as the context,
 * returning the SDK's result where there is one. onStart and onStop also call the base resume,
 * pause and focus handlers so the game follows visibility. SkipEvaluate and the two LocalPushInfo
 * methods only log.
 */
package com.torsavel.miracing_ty.mi;

import android.content.Intent;
import android.os.Bundle;

import com.zaltanex.base.GlobalParam;
import com.zaltanex.base.PLog;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.xiaomi.migamechannel.MiGameChannel;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class XiaoMiTiYanActivity extends GameActivity {

    private static final String TAG = "CatDog" + XiaoMiTiYanActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the GlobalParam app id after the base onCreate has finished.
        PLog.d(TAG, "----------------> miTiYan game statistics..." + GlobalParam.MiTiYanAppId);
    }

    public XiaoMiTiYanActivity() {
        PLog.d(TAG, "------> XiaoMiActivity");
        // Assigned in the constructor, so mGameCfg is ready before the base onCreate reads the
        // activity.
        mGameCfg = new GameConfig(this, 3, MiGameChannel.XiaoMi,  StatChannel.XIAOMI.toString());
    }


    /************************************ 生命周期相关 *************************************/
    /**
     * onResume
     */
    @Override
    protected void onResume() {
        PLog.d(TAG, "------> onResume");

        super.onResume();
    }

    /**
     * onPause
     */
    @Override
    protected void onPause() {
        PLog.d(TAG, "------> onPause");
        super.onPause();
    }

    /**
     * onStop
     */
    @Override
    protected void onStop() {
        // Pairs with onStart: the base pause and focus loss run first, then the base onStop.
        super.onPause();
        super.onWindowFocusChanged(false);

        PLog.d(TAG, "------> onStop");
        super.onStop();
    }

    @Override
    protected void onStart() {
        PLog.d(TAG, "------> onStart");
        super.onStart();

        // Activity 专用
        super.onResume();
        super.onWindowFocusChanged(true);
    }

    /**
     * onRestart
     */
    @Override
    protected void onRestart() {
        PLog.d(TAG, "------> onRestart");
        super.onRestart();
    }

    /**
     * onDestroy
     */
    @Override
    protected void onDestroy() {
        PLog.d(TAG, "------> onDestroy");
        super.onDestroy();
    }

    /**
     * onActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PLog.d(TAG, "------> onActivityResult" + requestCode + resultCode + data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        PLog.d(TAG, "------> onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    public void SkipEvaluate() {
        // Overrides the base method with logging only.
        PLog.d(TAG, "XiaoMiActivity SkipEvaluate = ");
    }

    public void LocalPushInfo(String tishishuju) {
        // Only logs the given text. No notification is scheduled here.
        PLog.d(TAG, "LocalPushInfo = " + tishishuju);
    }

    public void LocalPushInfo_Repeat(String tishishuju) {
        PLog.d(TAG, "LocalPushInfo_Repeat = " + tishishuju);
    }

    /**
     * 注册推送服务,向MiPush服务器注册
     * <br><b>参数</b>
     * <br>appId           小米开发者网站上申请的id
     * <br>appKey          小米开发者网站上申请的key
     */
    public void registerPush(String appid, String appkey)
    {
        PLog.d(TAG, "注册小米推送：appid:" + appid);
        // Registers with the ids passed in by the caller, independent of the GlobalParam push ids
        // the application registers with at start-up.
        MiPushClient.registerPush(this, appid, appkey);
    }
    /**
     * 退出推送服务,向MiPush服务器取消注册
     */
    public void unregisterPush()
    {
        PLog.d(TAG, "关闭小米推送服务");
        MiPushClient.unregisterPush(this);
    }

    /**
     * 为指定用户设置别名,alias
     * <br><b>参数</b>
     * <br>alias          别名
     * <br>category       可选项，提交广告消息时使用
     */
    public void setAlias(String alias,String categege)
    {
        PLog.d(TAG, "为指定用户设置别名，alias :"+ alias + "; category:" + categege);
        // Both arguments are forwarded without checks, so any validation is left to MiPushClient.
        MiPushClient.setAlias(this, alias, categege);
    }

    /**
     * 取消用户的别名
     * <br><b>参数</b>
     * <br>alias           别名
     * <br>category        可选项，提交广告消息时使用
     */
    public void unsetAlias(String alias,String category)
    {
        PLog.d(TAG, "取消用户的别名, alias:" + alias + "; category:" + category);
        MiPushClient.unsetAlias(this, alias, category);
    }

    /**
     * 为用户设置订阅主题
     * <br><b>参数</b>
     * <br>topic          订阅主题
     * <br>category       可选项，提交广告消息时使用
     */
    public void subscribe(String topic, String category)
    {
        PLog.d(TAG, "为用户设置订阅主题: topic:" + topic + "; category:" + category);
        MiPushClient.subscribe(this, topic, category);
    }
    /**
     * 为用户取消订阅主题
     * <br><b>参数</b>
     * <br>topic          取消订阅主题
     * <br>category       可选项，提交广告消息时使用
     */
    public void unsubscribe(String topic, String category)
    {
        PLog.d(TAG, "为用户取消订阅主题: topic:" + topic + "; category:" + category);
        MiPushClient.unsubscribe(this, topic, category);
    }

    /**
     * 暂停接收小米推送的消息
     * <br><b>参数</b>
     * <br>category       可选项，提交广告消息时使用
     */
    public void pausePush(String category)
    {
        PLog.d(TAG, "暂停接收小米推送的消息: category:" + category);
        MiPushClient.pausePush(this, category);
    }

    /**
     *恢复接收小米推送的消息
     * <br><b>参数</b>
     * <br>category       可选项，提交广告消息时使用
     */
    public void resumePush(String category)
    {
        PLog.d(TAG, "恢复接收小米推送的消息: category:" + category);
        MiPushClient.resumePush(this, category);
    }

    /**
     * *设置接收推送服务的时间段
     * <br><b>参数</b>
     * <br>startHour      开始小时
     * <br>startMin       开始分钟
     * <br>endHour        结束小时
     * <br>endMin         结束分钟
     * <br>category       可选项，提交广告消息时使用
     */
    public void setAcceptTime(int startHour, int startMin, int endHour, int endMin, String category)
    {
        PLog.d(TAG, "设置接收推送服务的时间段, startHour:" + startHour + "; startMin:" + startMin + "; endHour:" + endHour + "; endMin:" + endMin + "; category:" + category);
        // All five values are forwarded without range checks, so any limits on hours and minutes
        // are applied by MiPushClient.
        MiPushClient.setAcceptTime(this,  startHour,  startMin,  endHour,  endMin, category);
    }

    /**
     * 获得客户端设置的所有别名
     * <br>返回别名列表
     */
    public List<String> getAllAlias()
    {
        PLog.d(TAG, "获得客户端设置的所有别名");
        List<String> data = MiPushClient.getAllAlias(this);
        return data;
    }

    /**
     * 获得客户端订阅的所有主题
     * <br>返回主题列表
     */
    public List<String> getAllTopic()
    {
        PLog.d(TAG, "获得客户端订阅的所有主题");
        List<String> data = MiPushClient.getAllTopic(this);
        return data;
    }

    /**
     * 上报推送消息已经被点击
     * <br><b>参数</b>
     * <br>msgId          消息Id
     */
    public void reportMessageClicked(String msgId)
    {
        PLog.d(TAG, "上报点击的消息, msgid:" + msgId);
        MiPushClient.reportMessageClicked(this, msgId);
    }

    /**
     * 清除小米推送弹出的所有通知
     */
    public void clearNotification()
    {
        PLog.d(TAG, "清除小米推送弹出的所有通知");
        MiPushClient.clearNotification(this);
    }

    /**
     * 清除小米推送弹出的某一个notifyId通知
     * <br><b>参数</b>
     * <br>notifyId           通知Id
     */
    public void clearNotification(int notifyId)
    {
        PLog.d(TAG, "清除小米推送弹出的某一个notifyId通知, notifyId:" + notifyId);
        MiPushClient.clearNotification(this,  notifyId);
    }


    /**
     * 设置本地通知消息的提醒类型
     * <br><b>参数</b>
     * <br>notifyType       设置提醒的类型(DEFAULT_ALL=-1, DEFAULT_SOUND=1, DEFAULT_VIBRATE=2, DEFAULT_LIGHTS=4)
     */
    public void setLocalNotificationType(int notifyType)
    {
        PLog.d(TAG, "设置本地通知消息的提醒类型, notifyType:" + notifyType);
        MiPushClient.setLocalNotificationType(this, notifyType);
    }
    /**
     * 清除之前设置的本地消息提醒设置
     */
    public void clearLocalNotificationType()
    {
        PLog.d(TAG, "清除设置的本地通知消息的提醒类型");
        MiPushClient.clearLocalNotificationType(this);
    }

    /**
     * 获取当前客户端注册的regId
     */
    public String getRegId()
    {
        String regId = MiPushClient.getRegId(this);
        // Logged after the call, so the log shows the id that MiPushClient returned.
        PLog.d(TAG, "获取客户端的regId" + regId);
        return regId;
    }

}
