/*
 * Stand-in for the game SDK's settings (com.ss.union.game.sdk.TTGameConfig): the keys the game
 * registered with the store.
 */
package com.ss.union.game.sdk;

public class TTGameConfig {
	final String touTiaoClientKey;
	final String touTiaoPayKey;
	final String douYinClientKey;

	private TTGameConfig(Builder builder) {
		touTiaoClientKey = builder.touTiaoClientKey;
		touTiaoPayKey = builder.touTiaoPayKey;
		douYinClientKey = builder.douYinClientKey;
	}

	public static class Builder {
		private String touTiaoClientKey;
		private String touTiaoPayKey;
		private String douYinClientKey;

		public Builder buildClientKeyForTouTiao(String key) {
			touTiaoClientKey = key;
			return this;
		}

		public Builder buildPayKeyForTouTiao(String key) {
			touTiaoPayKey = key;
			return this;
		}

		public Builder buildClientKeyForDouYin(String key) {
			douYinClientKey = key;
			return this;
		}

		public TTGameConfig build() {
			return new TTGameConfig(this);
		}
	}
}
