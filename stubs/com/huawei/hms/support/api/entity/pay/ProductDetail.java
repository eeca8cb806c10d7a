/*
 * Stand-in for HMS's catalogue product (com.huawei.hms.support.api.entity.pay.ProductDetail).
 */
package com.huawei.hms.support.api.entity.pay;

public class ProductDetail {
	public String productNo;
	public String productName;
	public String productDesc;
	public String price;
	public long microsPrice;
	public String country;
	public String currency;

	public String getProductNo() {
		return productNo;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getPrice() {
		return price;
	}

	public long getMicrosPrice() {
		return microsPrice;
	}

	public String getCountry() {
		return country;
	}

	public String getCurrency() {
		return currency;
	}
}
