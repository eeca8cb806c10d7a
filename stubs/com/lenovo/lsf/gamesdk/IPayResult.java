/*
 * Stand-in for the Lenovo game SDK's billing answer (com.lenovo.lsf.gamesdk.IPayResult).
 */
package com.lenovo.lsf.gamesdk;

public interface IPayResult {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
