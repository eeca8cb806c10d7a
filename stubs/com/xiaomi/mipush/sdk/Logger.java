/*
 * Stand-in for the Mi push SDK's log switch (com.xiaomi.mipush.sdk.Logger): the push stand-in's
 * lines go to the app's LoggerInterface once one is set.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
	private static LoggerInterface sLogger;

	public static void setLogger(Context context, LoggerInterface logger) {
		sLogger = logger;
	}

	static void log(String content) {
		if (sLogger != null) {
			sLogger.log(content);
		}
	}
}
