/*
 * The order fields every channel's pay request has; each channel writes its own JSON.
 */
package com.zaltanex.base;

public abstract class PayInfoBase {
	public String order_id;
	public String product_id;
	public String product_name;
	public String description;
	public float price;
	public float orignal_price;
	public int count;

	public abstract String ToJsonString();
}
