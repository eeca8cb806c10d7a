/*
 * Stand-in for YSDK's crash-report listener (com.tencent.ysdk.module.bugly.BuglyListener).
 */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
	String OnCrashExtMessageNotify();

	byte[] OnCrashExtDataNotify();
}
