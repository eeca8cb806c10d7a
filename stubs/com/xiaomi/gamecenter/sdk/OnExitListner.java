/*
 * Stand-in for the Xiaomi game SDK's exit listener (com.xiaomi.gamecenter.sdk.OnExitListner).
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
	void onExit(int code);
}
