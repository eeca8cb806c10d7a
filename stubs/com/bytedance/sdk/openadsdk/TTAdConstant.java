/*
 * Stand-in for the ad SDK's constants (com.bytedance.sdk.openadsdk.TTAdConstant).
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
	public enum RitScenes {
		CUSTOMIZE_SCENES
	}
}
