/*
 * Small helpers shared by the channels.
 */
package com.zaltanex.base;

import android.content.Context;

public class Util {

	public static boolean stringIsNullOrEmpty(String str) {
		return str == null || str.isEmpty();
	}

	/**
	 * The application's label as the system shows it.
	 */
	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * The current time in milliseconds.
	 */
	public static long getCurSysTime() {
		return System.currentTimeMillis();
	}
}
