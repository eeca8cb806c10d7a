/*
 * Stand-in for the ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
	private final TTAdConfig config;

	TTAdManager(TTAdConfig config) {
		this.config = config;
	}

	/**
	 * Asks for no runtime permissions here, unlike the real manager.
	 */
	public void requestPermissionIfNecessary(Context context) {
	}

	public TTAdNative createAdNative(Context context) {
		return new TTAdNative(config);
	}
}
