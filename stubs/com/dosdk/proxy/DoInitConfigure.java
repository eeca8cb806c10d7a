/*
 * Stand-in for the DoSDK init settings (com.dosdk.proxy.DoInitConfigure): the app id and key.
 */
package com.dosdk.proxy;

public class DoInitConfigure {
	int appId;
	String appKey;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
