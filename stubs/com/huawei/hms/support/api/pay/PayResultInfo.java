/*
 * Stand-in for HMS's pay result (com.huawei.hms.support.api.pay.PayResultInfo): the paid order and
 * the sign HMS's server makes over it.
 */
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
	public int returnCode;
	public String requestId;
	public String amount;
	public String orderID;
	public String sign = "";
}
