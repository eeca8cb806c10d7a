/*
 * Stand-in for HMS's pay request for a catalogue product (com.huawei.hms.support.api.entity.pay.ProductPayRequest).
 */
package com.huawei.hms.support.api.entity.pay;

public class ProductPayRequest {
	public String merchantId;
	public String applicationID;
	public String productNo;
	public String requestId;
	public int sdkChannel;
	public String urlVer;
	public String merchantName;
	public String serviceCatalog;
	public String extReserved;
	public String sign;
}
