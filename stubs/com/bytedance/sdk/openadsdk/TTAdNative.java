/*
 * Stand-in for the ad SDK's loader (com.bytedance.sdk.openadsdk.TTAdNative). An ad loads when the
 * SDK was initialised with an app id and the slot names a code id: the listener gets the ad, then
 * its cached notice, on the main thread. System property stub.ad=nofill makes every load fail.
 */
package com.bytedance.sdk.openadsdk;

import stub.StubUser;

public class TTAdNative {
	private final TTAdConfig config;

	TTAdNative(TTAdConfig config) {
		this.config = config;
	}

	public interface RewardVideoAdListener {
		void onError(int code, String message);

		void onRewardVideoAdLoad(TTRewardVideoAd ad);

		void onRewardVideoCached();
	}

	public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				if (config == null || config.appId == null || slot.codeId == null) {
					listener.onError(40000, "sdk not initialised or no code id");
				} else if ("nofill".equals(System.getProperty("stub.ad"))) {
					listener.onError(20001, "no fill");
				} else {
					listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
					listener.onRewardVideoCached();
				}
			}
		});
	}
}
