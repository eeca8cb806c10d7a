/*
 * Stand-in for YSDK's sign-in platforms (com.tencent.ysdk.framework.common.ePlatform): none, QQ, WeChat.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	None(0), QQ(1), WX(2);

	public final int val;

	ePlatform(int val) {
		this.val = val;
	}

	public static ePlatform getEnum(int val) {
		for (ePlatform platform : values()) {
			if (platform.val == val) {
				return platform;
			}
		}
		return None;
	}
}
