/*
 * Stand-in for HMS's catalogue product pay result (com.huawei.hms.support.api.pay.ProductPayResultInfo).
 */
package com.huawei.hms.support.api.pay;

public class ProductPayResultInfo extends PayResultInfo {
}
