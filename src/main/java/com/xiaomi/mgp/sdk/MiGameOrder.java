/*
 * Holds one purchase order and lets it travel between Android components as a Parcelable: its ids,
 * product details, quantity, amount, creation time, channel and extra strings. The Parcel
 * constructor and writeToParcel are a pair that must handle the same twelve fields in the same
 * order. CREATOR is what Android uses to call that constructor. An order's identity is its orderId
 * alone, as equals and hashCode show.
 */
package com.xiaomi.mgp.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class MiGameOrder implements Parcelable{

    public static final int PAYING = 1;

    private String orderId;
    private long createtime;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Quantity and money are kept as text and are never parsed in this class, so their format is
     * whatever the caller sets.
     */
    private String quantity;
    private String money;
    private String extraInfo;
    private String cpOrderId;
    private String cpTransparent;
    private String extension;
    private int channelId;

    /**
     * Leaves every String field null and createtime and channelId at 0 until the setters run.
     */
    public MiGameOrder() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, because a Parcel carries no
     * field names. If createtime were moved after productId on only one side, the read of
     * productId would consume the long's bytes and every later field would shift.
     */
    protected MiGameOrder(Parcel in) {
        orderId = in.readString();
        createtime = in.readLong();
        productId = in.readString();
        productName = in.readString();
        productDesc = in.readString();
        quantity = in.readString();
        money = in.readString();
        extraInfo = in.readString();
        cpOrderId = in.readString();
        cpTransparent = in.readString();
        extension = in.readString();
        channelId = in.readInt();
    }

    /**
     * Android's Parcelable contract needs this static field to rebuild orders from a Parcel and to
     * allocate typed arrays of them.
     */
    public static final Creator<MiGameOrder> CREATOR = new Creator<MiGameOrder>() {
        @Override
        public MiGameOrder createFromParcel(Parcel in) {
            return new MiGameOrder(in);
        }

        @Override
        public MiGameOrder[] newArray(int size) {
            return new MiGameOrder[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Writes the same twelve fields in the same order that the Parcel constructor reads them, so a
     * new field must be added to both at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeLong(createtime);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(quantity);
        dest.writeString(money);
        dest.writeString(extraInfo);
        dest.writeString(cpOrderId);
        dest.writeString(cpTransparent);
        dest.writeString(extension);
        dest.writeInt(channelId);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpTransparent() {
        return cpTransparent;
    }

    public void setCpTransparent(String cpTransparent) {
        this.cpTransparent = cpTransparent;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Two orders are equal when their orderId strings match, or when both are null, whatever their
     * product, money or time. For example, an order with id A and money 6 equals one with id A and
     * money 30.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MiGameOrder miOrder = (MiGameOrder) o;

        return orderId != null ? orderId.equals(miOrder.orderId) : miOrder.orderId == null;

    }

    @Override
    public int hashCode() {
        // Uses only orderId, matching equals, and returns 0 for a null id, so equal orders always
        // share a hash.
        return orderId != null ? orderId.hashCode() : 0;
    }
}
