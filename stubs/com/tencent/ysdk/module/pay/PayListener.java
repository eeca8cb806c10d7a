/*
 * Stand-in for YSDK's recharge listener (com.tencent.ysdk.module.pay.PayListener).
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {
	void OnPayNotify(PayRet ret);
}
