/*
 * Stand-in for the HMS agent's pay answer (com.huawei.android.hms.agent.pay.handler.PayHandler).
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {
	void onResult(int retCode, PayResultInfo payInfo);
}
