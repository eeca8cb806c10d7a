/*
 * Stand-in for the game SDK's sign-out callback (com.ss.union.login.sdk.LogoutCallback).
 */
package com.ss.union.login.sdk;

import com.ss.union.gamecommon.netlib.HttpException;

public interface LogoutCallback {
	void onFailure(HttpException e);

	void onSuccess();
}
