/*
 * Stand-in for the Xiaomi game SDK's sign-in listener (com.xiaomi.gamecenter.sdk.OnLoginProcessListener).
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
	void finishLoginProcess(int code, MiAccountInfo account);
}
