/*
 * Stand-in for the Meizu game centre SDK's sign-in answer (com.meizu.gamesdk.model.callback.MzLoginListener).
 */
package com.meizu.gamesdk.model.callback;

import com.meizu.gamesdk.model.model.MzAccountInfo;

public interface MzLoginListener {
	void onLoginResult(int code, MzAccountInfo accountInfo, String message);
}
