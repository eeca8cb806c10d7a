/*
 * Stand-in for HMS's product query result (com.huawei.hms.support.api.pay.ProductDetailResult).
 */
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailResult {
	private final String requestId;
	private final List<ProductDetail> productList = new ArrayList<ProductDetail>();
	private final List<ProductFailObject> failList = new ArrayList<ProductFailObject>();

	public ProductDetailResult(String requestId) {
		this.requestId = requestId;
	}

	public String getRequestId() {
		return requestId;
	}

	public int getStatus() {
		return failList.isEmpty() ? 0 : 1;
	}

	public List<ProductDetail> getProductList() {
		return productList;
	}

	public List<ProductFailObject> getFailList() {
		return failList;
	}
}
