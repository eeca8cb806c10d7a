/*
 * Stand-in for the HMS agent's product query answer (com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler).
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.ProductDetailResult;

public interface GetProductDetailsHandler {
	void onResult(int retCode, ProductDetailResult result);
}
