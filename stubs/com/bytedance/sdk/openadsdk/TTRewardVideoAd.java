/*
 * Stand-in for a loaded reward video (com.bytedance.sdk.openadsdk.TTRewardVideoAd). Showing it
 * plays it through at once: shown, completed, reward verified with the slot's reward, closed.
 * System property stub.ad=short: the user closes it before the rewarded length (verify false).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
	private final AdSlot slot;
	private RewardAdInteractionListener listener;

	TTRewardVideoAd(AdSlot slot) {
		this.slot = slot;
	}

	public interface RewardAdInteractionListener {
		void onAdShow();

		void onAdVideoBarClick();

		void onAdClose();

		void onVideoComplete();

		void onVideoError();

		void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

		void onSkippedVideo();
	}

	public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
		this.listener = listener;
	}

	public void setDownloadListener(TTAppDownloadListener listener) {
	}

	public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
		if (listener == null) {
			return;
		}
		listener.onAdShow();
		boolean watched = !"short".equals(System.getProperty("stub.ad"));
		if (watched) {
			listener.onVideoComplete();
		}
		listener.onRewardVerify(watched, slot.rewardAmount, slot.rewardName);
		listener.onAdClose();
	}
}
