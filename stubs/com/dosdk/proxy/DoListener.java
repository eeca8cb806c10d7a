/*
 * Stand-in for the DoSDK result listener (com.dosdk.proxy.DoListener): a result code (200 = ok)
 * and its message.
 */
package com.dosdk.proxy;

public interface DoListener {
	void callback(int resultCode, String resultMessage);
}
