/*
 * Receives MiPush SDK callbacks and passes them to Unity as JSON strings. When a message arrives,
 * it first brings up the app's launch activity, found through the package name that
 * DeviceUtil.init stores. It then copies the message's text fields into a JSONObject, with missing
 * values written as empty strings, adds its type and notification fields, and sends the object to
 * the Unity game object named in PlatformAndGameInfo through "RecvPushMessage". Command results
 * are packed the same way (command, resultCode as text, reason and at most one argument) and sent
 * through "RecvCommandMessage". If JSON building throws, only a stack trace is printed and nothing
 * reaches Unity.
 */
package com.velvarix.messagereceiver;

import android.content.Context;
import android.content.Intent;

import com.zaltanex.base.DeviceUtil;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushMessageReceiver extends PushMessageReceiver {
	private static final String TAG = "CatDog" + MiPushMessageReceiver.class.getSimpleName();
	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		PLog.d(TAG, "--------------> package naem :" + DeviceUtil.packageName);
		//跳转到程序的主Activity
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(DeviceUtil.packageName);
		context.startActivity(intent);
		try{
			JSONObject obj = new JSONObject();
			// Every text field goes through the same null/empty test so the JSON sent to Unity
			// always carries all seven keys with string values, because JSONObject.put with a null
			// value would remove the key instead.
			if(message.getAlias() == null || message.getAlias() == ""){
				obj.put("alias", "");
			}else{
				obj.put("alias", message.getAlias());  //用户设置的别名
			}
			
			if(message.getCategory() == null || message.getCategory() == ""){
				obj.put("category", "");
			}else{
				obj.put("category", message.getCategory());
			}
			
			if(message.getContent() == null || message.getContent() == ""){
				obj.put("content", ""); //推送内容
			}else{
				obj.put("content", message.getContent()); //推送内容
			}
			
			if(message.getDescription() == null || message.getDescription() == ""){
				obj.put("description", ""); //消息简短说明
			}else{
				obj.put("description", message.getDescription()); //消息简短说明
			}
			
			if(message.getMessageId() == null || message.getMessageId() == ""){
				obj.put("messageId", ""); //消息ID
			}else{
				obj.put("messageId", message.getMessageId()); //消息ID
			}
			
			if(message.getTitle() == null || message.getTitle() == ""){
				obj.put("title", ""); //消息标题
			}else{
				obj.put("title", message.getTitle()); //消息标题
			}
			
			if(message.getTopic() == null || message.getTopic() == ""){
				obj.put("topic", ""); //消息主题
			}else{
				obj.put("topic", message.getTopic()); //消息主题
			}
			
			// These four values are copied as returned, with no empty check.
			obj.put("messageType", message.getMessageType());
			obj.put("notifyId", message.getNotifyId()); //通知栏ID
			obj.put("notifyType", message.getNotifyType());  //通知栏类型
			obj.put("passThrough",  message.getPassThrough());
			PLog.d(TAG, "---------------> 收到小米推送过来的消息：alias :" + message.getAlias() 
					+ "; category:" + message.getCategory()
					+ "; content:" + message.getContent()
					+ "; description:" + message.getDescription()
					+ "; messageId:" + message.getMessageId()
					+ "; title:" + message.getTitle()
					+ "; topic:" + message.getTopic()
					+ "; messageType:" + message.getMessageType() 
					+ "; notifyId:" + message.getNotifyId()
					+ "; notifyType:" + message.getNotifyType()
					+ "; passthrough:" + message.getPassThrough());
			// Unity gets one flat string such as
			// {"alias":"","category":"","content":"hi",...,"passThrough":0}, so the C# side must
			// parse JSON with these exact key names.
			UnityPlayer.UnitySendMessage(PlatformAndGameInfo.UnityGameObjectName, "RecvPushMessage", obj.toString());
		}catch(JSONException e){
			e.printStackTrace();  
		}
	}
	
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message){
		try{
			JSONObject obj = new JSONObject();
			obj.put("command", message.getCommand()); //命令类型
			obj.put("resultCode", String.valueOf(message.getResultCode())); //命令执行结果
			// The reason is logged only when it is present; otherwise the key still goes out as an
			// empty string.
			if(message.getReason() == null || message.getReason() == ""){
				obj.put("reason", "");
			}else{
				obj.put("reason", message.getReason()); //错误原因
				PLog.d(TAG, "------------------> 收到小米服务器命令结果，错误原因:" + message.getReason());
			}
			// Only element 0 of this list is read, and only on a zero result code for one of the
			// four commands below.
			List<String> arguments = message.getCommandArguments();   
			// 成功时返回命令的参数：register 为 regID，set-alias 为 alias，set-account 为 account，subscribe-topic 为 topic；其他命令或失败时为空
			if("register".equals(message.getCommand())){
				if(message.getResultCode() == 0){
					String mRegId = arguments.get(0);
					obj.put("arguments", mRegId);
					PLog.d(TAG, "---------------------------> 收到小米服务器命令结果，mRegID:" + mRegId);
				}else{
					obj.put("arguments", "");
				}
				
			}else if("set-alias".equals(message.getCommand())){
				if (message.getResultCode() == 0) { 
					String mAlias = arguments.get(0);  
					obj.put("arguments", mAlias);
					PLog.d(TAG, "---------------------------> 收到小米服务器命令结果，mAlias:" + mAlias);
				}else{
					obj.put("arguments", "");
				}
				
			}else if("set-account".equals(message.getCommand())){
				if (message.getResultCode() == 0) { 
					String mAccount = arguments.get(0);  
					obj.put("arguments", mAccount);
					PLog.d(TAG, "---------------------------> 收到小米服务器命令结果，mAccount:" + mAccount);
				}else{
					obj.put("arguments", "");
				}
				
			}else if("subscribe-topic".equals(message.getCommand())){
				if (message.getResultCode() == 0) { 
					String mTopic = arguments.get(0);  
					obj.put("arguments", mTopic);
					PLog.d(TAG, "---------------------------> 收到小米服务器命令结果，mTopic:" + mTopic);
				}else{
					obj.put("arguments", "");
				}
				
			}else{
				// Commands outside the four handled ones always send an empty argument, whatever
				// the list holds.
				obj.put("arguments", "");
			}
			
			PLog.d(TAG, "---------------> 收到小米推送结果：command:" + message.getCommand()
					+ "; resultCode:" + message.getResultCode()
					+ "; reason:" + message.getReason());
			// resultCode was put in as a string, so Unity sees "0" rather than 0 and must compare
			// text.
			UnityPlayer.UnitySendMessage(PlatformAndGameInfo.UnityGameObjectName, "RecvCommandMessage", obj.toString());
			
		}catch(JSONException e){
			e.printStackTrace(); 
		}
	}

}
