/*
 * Stand-in for the game SDK's sign-in callback (com.ss.union.login.sdk.StatusCallback).
 */
package com.ss.union.login.sdk;

public interface StatusCallback {
	void onException(Exception e);

	void onSuccess(String session, long uid, String openID, int userType);
}
