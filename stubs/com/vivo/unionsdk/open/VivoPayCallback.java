/*
 * Stand-in for the vivo union SDK's billing answer (com.vivo.unionsdk.open.VivoPayCallback).
 */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
	void onVivoPayResult(String transNo, boolean isSuccess, String message);
}
