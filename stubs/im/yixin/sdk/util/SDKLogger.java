/*
 * Stand-in for the Yixin SDK's logger (im.yixin.sdk.util.SDKLogger), over android.util.Log.
 */
package im.yixin.sdk.util;

import android.util.Log;

public class SDKLogger {
	public static void e(Class<?> source, String message) {
		Log.e(source.getSimpleName(), message);
	}
}
