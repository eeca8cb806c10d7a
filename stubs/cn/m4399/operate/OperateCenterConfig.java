/*
 * Stand-in for the 4399 SDK's settings (cn.m4399.operate.OperateCenterConfig) and their builder;
 * the SDK needs the game key.
 */
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {
	final String gameKey;

	public enum PopLogoStyle {
		POPLOGOSTYLE_ONE
	}

	public enum PopWinPosition {
		POS_LEFT
	}

	OperateCenterConfig(String gameKey) {
		this.gameKey = gameKey;
	}

	public static class Builder {
		private String gameKey;

		public Builder(Context context) {
		}

		public Builder setDebugEnabled(boolean enabled) {
			return this;
		}

		public Builder setOrientation(int orientation) {
			return this;
		}

		public Builder setPopLogoStyle(PopLogoStyle style) {
			return this;
		}

		public Builder setPopWinPosition(PopWinPosition position) {
			return this;
		}

		public Builder setSupportExcess(boolean support) {
			return this;
		}

		public Builder setGameKey(String key) {
			gameKey = key;
			return this;
		}

		public OperateCenterConfig build() {
			return new OperateCenterConfig(gameKey);
		}
	}
}
