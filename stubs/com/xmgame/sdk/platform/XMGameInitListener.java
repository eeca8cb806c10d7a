/*
 * Stand-in for the XMGame SDK's listener (com.xmgame.sdk.platform.XMGameInitListener), given to
 * XMGamePlatform.init: every later answer of the SDK comes through it. Codes: init 1 success,
 * 2 failure; login 4 success, 5 failure; pay 10 success, 11 failure, 33 cancelled, 34 unknown
 * failure, 35 still in progress.
 */
package com.xmgame.sdk.platform;

import com.xmgame.sdk.ProductQueryResult;
import com.xmgame.sdk.XMGameOrder;
import com.xmgame.sdk.verify.UToken;

import java.util.List;

public interface XMGameInitListener {
	void onInitResult(int code, String msg);

	void onLoginResult(int code, UToken token);

	void onSwitchAccount(UToken token);

	void onLogout();

	void onPayResult(int code, String data);

	void onResult(int code, String msg);

	void onSinglePayResult(int code, XMGameOrder order);

	void onFirstTouristLogin();

	void onProductQueryResult(List<ProductQueryResult> results);

	void onDestroy();

	void onCustomInitResult(String result);
}
