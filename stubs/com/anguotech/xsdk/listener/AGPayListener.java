/*
 * Stand-in for the 7659 XSDK's payment listener (com.anguotech.xsdk.listener.AGPayListener).
 */
package com.anguotech.xsdk.listener;

public interface AGPayListener {
	void onSuccess(Object result);

	void onFail(Object result);

	void onCancel();
}
