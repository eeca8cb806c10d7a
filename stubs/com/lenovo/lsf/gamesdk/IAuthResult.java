/*
 * Stand-in for the Lenovo game SDK's sign-in and quit answer (com.lenovo.lsf.gamesdk.IAuthResult).
 */
package com.lenovo.lsf.gamesdk;

public interface IAuthResult {
	void onFinished(boolean isSuccess, String msg);
}
