/*
 * Stand-in for the Oppo game centre SDK's answer to a request (com.nearme.game.sdk.callback.ApiCallback).
 */
package com.nearme.game.sdk.callback;

public interface ApiCallback {
	void onSuccess(String msg);

	void onFailure(String msg, int resultCode);
}
