/*
 * The data that passes between the game and a platform SDK. Every result reaches the game as the
 * JSON of the object's public fields.
 */
package com.zaltanex.base;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The nested classes share one way to become JSON, JsonInfo, which builds the object from public
 * fields by reflection.
 */
public class PlatformAndGameInfo {

	/** The game object in the Unity scene that receives the platform's messages. */
	public static String UnityGameObjectName = "PlatformCallback";

	/**
	 * The array is indexed by platform type. Index 0 is never a valid type, and inserting a name
	 * would shift the name of every later type.
	 */
	private static final String[] PLATFORM_NAMES = { "", "Test", "XiaoMi", "XiaoMiTiYan", "M7659",
			"Tencent", "UC", "Qihoo", "Baidu", "HuaWei", "Oppo", "VIVO", "Lenovo", "Coolpad", "Meizu",
			"Amigo", "XiGua", "DoSDK", "M4399", "Ifun", "XiaoMiGuanWang", "YiXin", "JinRiTouTiao" };

	/**
	 * The array holds 23 entries, so the valid types run from 1 to 22. For example, 2 gives
	 * "Android_XiaoMi" and 22 gives "Android_JinRiTouTiao", while 0, a negative number or 23 gives
	 * "Android_Unknown".
	 */
	public static String getPlatformTypeStr(int platformType) {
		if (platformType <= 0 || platformType >= PLATFORM_NAMES.length) {
			return "Android_Unknown";
		}
		return "Android_" + PLATFORM_NAMES[platformType];
	}

	public static class JsonInfo {
		/**
		 * getFields returns public fields, inherited ones included, and static fields are skipped;
		 * private fields such as LoginInfo's extInfo are therefore left out. Under Android's
		 * org.json, a field set to null is left out of the JSON, because putting a null value
		 * removes the key.
		 */
		protected JSONObject toJson() throws JSONException, IllegalAccessException {
			JSONObject json = new JSONObject();
			for (Field field : getClass().getFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					json.put(field.getName(), field.get(this));
				}
			}
			return json;
		}

		public String ToJsonString() {
			// When building fails, the error is logged and "{}" is returned, so the game always
			// receives a JSON object.
			try {
				return toJson().toString();
			} catch (JSONException | IllegalAccessException e) {
				PLog.e("CatDogPlatformAndGameInfo", "ToJsonString: " + e);
				return "{}";
			}
		}
	}

	public static class GameInfo extends JsonInfo {
		public String app_id = "";
		public String app_key = "";
		public int platform_type;
		public String platform_type_str = "";
		public int debug_mode;
	}

	public static class InitInfo extends JsonInfo {
		public int init_result;
		public String init_message = "";
	}

	public static class LoginInfo extends JsonInfo {
		public int login_result;
		public String login_message = "";
		public String account_uid_str = "";
		public String login_session = "";
		public String authCode = "";
		public String account_nick_name = "";
		public String account_user_name = "";
		public int account_type;
		public int login_client_from;
		/**
		 * The time is taken when the object is built, as text of milliseconds; clearData takes a
		 * fresh one.
		 */
		public String time_stamp = String.valueOf(Util.getCurSysTime());
		/**
		 * extInfo is private, so the reflection in JsonInfo skips it; the toJson override adds it
		 * instead. The LinkedHashMap keeps keys in the order they were added, and adding a key
		 * again replaces its value in place.
		 */
		private final Map<String, String> extInfo = new LinkedHashMap<String, String>();

		public void addExtInfo(String key, String value) {
			extInfo.put(key, value);
		}

		/** Back to a fresh result, as a new LoginInfo. */
		public void clearData() {
			// Defaults are taken from a new instance, so they are defined only by the field
			// initializers. A public field added later must also be reset here, or it keeps its
			// old value after clearData.
			LoginInfo fresh = new LoginInfo();
			login_result = fresh.login_result;
			login_message = fresh.login_message;
			account_uid_str = fresh.account_uid_str;
			login_session = fresh.login_session;
			authCode = fresh.authCode;
			account_nick_name = fresh.account_nick_name;
			account_user_name = fresh.account_user_name;
			account_type = fresh.account_type;
			login_client_from = fresh.login_client_from;
			time_stamp = fresh.time_stamp;
			// extInfo is final, so it is emptied rather than replaced.
			extInfo.clear();
		}

		@Override
		protected JSONObject toJson() throws JSONException, IllegalAccessException {
			// Ext entries are written after the fields and overwrite any that share a name. For
			// example, addExtInfo("login_message", "x") makes login_message "x", while a null
			// value removes that key.
			JSONObject json = super.toJson();
			for (Map.Entry<String, String> entry : extInfo.entrySet()) {
				json.put(entry.getKey(), entry.getValue());
			}
			return json;
		}
	}

	public static class LogoutInfo extends JsonInfo {
		public int logout_result;
		public String logout_message = "";
		public int logout_code;
	}

	/**
	 * Here price, orignal_price and count are text, whereas the matching fields of PayInfoBase are
	 * float and int.
	 */
	public static class PayInfo extends JsonInfo {
		public int result;
		public String description = "";
		public String order_serial = "";
		public String product_name = "";
		public String product_id = "";
		public String price = "";
		public String orignal_price = "";
		public String count = "";
		public String role_id = "";
		public String role_level = "";
		public String point_id = "";
		public String orderNumber = "";
	}

	public static class ExitInfo extends JsonInfo {
		public int exit_result;
		public String exit_message = "";
	}

	/**
	 * With no fields of its own, a VersionInfo becomes "{}".
	 */
	public static class VersionInfo extends JsonInfo {
	}

	public static class ShareInfo extends JsonInfo {
		public String caption = "";
		public String picture = "";
		public String description = "";
		public String url = "";
		public String iPlatform = "";
		public String iShareType = "";
		public String share_type = "";
		public String share_result = "";
		public String showWait = "";
	}
}
