/*
 * Stand-in for the ad SDK's request (com.bytedance.sdk.openadsdk.AdSlot).
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
	final String codeId;
	final String rewardName;
	final int rewardAmount;

	private AdSlot(Builder builder) {
		codeId = builder.codeId;
		rewardName = builder.rewardName;
		rewardAmount = builder.rewardAmount;
	}

	public static class Builder {
		private String codeId;
		private String rewardName;
		private int rewardAmount;

		public Builder setCodeId(String codeId) {
			this.codeId = codeId;
			return this;
		}

		/**
		 * Here this and the deep-link, user-id, orientation and media-extra setters drop their
		 * values; the real builder keeps them for the request.
		 */
		public Builder setImageAcceptedSize(int width, int height) {
			return this;
		}

		public Builder setSupportDeepLink(boolean support) {
			return this;
		}

		public Builder setRewardName(String name) {
			rewardName = name;
			return this;
		}

		public Builder setRewardAmount(int amount) {
			rewardAmount = amount;
			return this;
		}

		public Builder setUserID(String userId) {
			return this;
		}

		public Builder setOrientation(int orientation) {
			return this;
		}

		public Builder setMediaExtra(String extra) {
			return this;
		}

		public AdSlot build() {
			return new AdSlot(this);
		}
	}
}
