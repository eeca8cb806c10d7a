/*
 * The SDK's kept state (isLogin, channelId, userId, token, visitorId) in the app's shared
 * preferences. An unset string reads as "".
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each call looks up the preferences file by name again, and no state is held between calls.
 * Writes use apply: the new value is seen by the next read at once, but reaches disk later, so it
 * can be lost if the process dies first.
 */
public class PreferencesUtils {
    private static final String NAME = "mi_game_sdk";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // An unset key reads as "", so a caller cannot tell an unset key from a stored empty
        // string. A key stored as another type throws ClassCastException here.
        return preferences(context).getString(key, "");
    }

    /**
     * For booleans and ints, the caller's default stands in for an unset key.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
