/*
 * Stand-in for the reward-video ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk). No ad
 * network is in this build: the stand-in's ads play at once (see TTRewardVideoAd).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
	private static TTAdConfig sConfig;

	public static void init(Context context, TTAdConfig config) {
		sConfig = config;
	}

	public static TTAdManager getAdManager() {
		return new TTAdManager(sConfig);
	}
}
