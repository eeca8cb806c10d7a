/*
 * Stand-in for the vivo union SDK's account events (com.vivo.unionsdk.open.VivoAccountCallback).
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
	void onVivoAccountLogin(String name, String openId, String authToken);

	void onVivoAccountLoginCancel();

	void onVivoAccountLogout(int statusCode);
}
