/*
 * The purchase a pay result hands to the game: pay channel, the server's order id and creation
 * time, the product and a text for the user.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

public class MIPayInfo {
    private int channelId;
    private long createtime;
    private String orderId;
    private String productId;
    private String productName;
    private String desc;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
