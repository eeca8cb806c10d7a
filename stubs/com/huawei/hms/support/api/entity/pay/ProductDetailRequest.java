/*
 * Stand-in for HMS's product query (com.huawei.hms.support.api.entity.pay.ProductDetailRequest):
 * productNos lists product numbers joined by '|'.
 */
package com.huawei.hms.support.api.entity.pay;

public class ProductDetailRequest {
	public String merchantId;
	public String applicationID;
	public String requestId;
	public String productNos;
}
