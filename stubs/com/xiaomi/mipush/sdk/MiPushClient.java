/*
 * Stand-in for the Mi push client (com.xiaomi.mipush.sdk.MiPushClient). No push server is in this
 * build: registering makes a registration id from the app id and key and the package; aliases and
 * topics are kept in the app's preferences; and each command's result goes, as the push service
 * sends it, in a broadcast (action RECEIVE_MESSAGE, the result's fields as extras) to the app's
 * PushMessageReceiver declared in the manifest. A pushed message comes the same way, with its
 * fields as extras. The calls on notifications and accept times have nothing to act on here.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {
	public static final String RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

	private static final String REG_ID = "regId";
	private static final String ALIAS = "alias";
	private static final String TOPIC = "topic";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
	}

	public static void registerPush(Context context, String appId, String appKey) {
		String regId = Integer.toHexString((appId + "/" + appKey + "/" + context.getPackageName()).hashCode());
		prefs(context).edit().putString(REG_ID, regId).apply();
		commandResult(context, "register", regId);
	}

	public static void unregisterPush(Context context) {
		prefs(context).edit().clear().apply();
		Logger.log("unregistered");
	}

	public static String getRegId(Context context) {
		return prefs(context).getString(REG_ID, null);
	}

	public static void setAlias(Context context, String alias, String category) {
		keep(context, ALIAS, alias, true);
		commandResult(context, "set-alias", alias);
	}

	public static void unsetAlias(Context context, String alias, String category) {
		keep(context, ALIAS, alias, false);
		commandResult(context, "unset-alias", alias);
	}

	public static void subscribe(Context context, String topic, String category) {
		keep(context, TOPIC, topic, true);
		commandResult(context, "subscribe-topic", topic);
	}

	public static void unsubscribe(Context context, String topic, String category) {
		keep(context, TOPIC, topic, false);
		commandResult(context, "unsubscribe-topic", topic);
	}

	public static List<String> getAllAlias(Context context) {
		return new ArrayList<String>(prefs(context).getStringSet(ALIAS, new HashSet<String>()));
	}

	public static List<String> getAllTopic(Context context) {
		return new ArrayList<String>(prefs(context).getStringSet(TOPIC, new HashSet<String>()));
	}

	public static void pausePush(Context context, String category) {
	}

	public static void resumePush(Context context, String category) {
	}

	public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
	}

	public static void reportMessageClicked(Context context, String messageId) {
	}

	public static void clearNotification(Context context) {
	}

	public static void clearNotification(Context context, int notifyId) {
	}

	public static void setLocalNotificationType(Context context, int notifyType) {
	}

	public static void clearLocalNotificationType(Context context) {
	}

	private static void keep(Context context, String key, String value, boolean add) {
		Set<String> values = new HashSet<String>(prefs(context).getStringSet(key, new HashSet<String>()));
		if (add) {
			values.add(value);
		} else {
			values.remove(value);
		}
		prefs(context).edit().putStringSet(key, values).apply();
	}

	private static void commandResult(Context context, String command, String argument) {
		Logger.log(command + " " + argument);
		ArrayList<String> arguments = new ArrayList<String>();
		arguments.add(argument);
		context.sendBroadcast(new Intent(RECEIVE_MESSAGE).setPackage(context.getPackageName())
				.putExtra("command", command).putExtra("resultCode", 0L).putExtra("reason", "")
				.putStringArrayListExtra("arguments", arguments));
	}
}
