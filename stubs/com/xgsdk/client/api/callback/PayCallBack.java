/*
 * Stand-in for the channel SDK's billing callback (com.xgsdk.client.api.callback.PayCallBack).
 */
package com.xgsdk.client.api.callback;

import com.xgsdk.client.api.entity.PayInfo;
import com.xgsdk.client.api.entity.PayResult;

public interface PayCallBack {
	void onPaySuccess(PayInfo payInfo, PayResult result);

	void onPayProgress(PayInfo payInfo, PayResult result);

	void onPayOthers(PayInfo payInfo, PayResult result);

	void onPayFail(PayInfo payInfo, PayResult result);

	void onPayCancel(PayInfo payInfo, PayResult result);
}
