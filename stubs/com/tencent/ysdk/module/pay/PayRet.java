/*
 * Stand-in for YSDK's recharge answer (com.tencent.ysdk.module.pay.PayRet): ret 0 with a payState
 * (0 paid, 1 cancelled, 2 failed), or ret 1 with a flag (3100: not signed in).
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
	public int ret;
	public int payState;
	public int flag;

	@Override
	public String toString() {
		return "ret:" + ret + ",payState:" + payState + ",flag:" + flag;
	}
}
