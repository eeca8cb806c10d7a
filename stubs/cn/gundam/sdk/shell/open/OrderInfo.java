/*
 * Stand-in for the UC game SDK's order (cn.gundam.sdk.shell.open.OrderInfo).
 */
package cn.gundam.sdk.shell.open;

public class OrderInfo {
	private final String orderId;
	private final String orderAmount;
	private final int payWay;
	private final String payWayName;

	public OrderInfo(String orderId, String orderAmount, int payWay, String payWayName) {
		this.orderId = orderId;
		this.orderAmount = orderAmount;
		this.payWay = payWay;
		this.payWayName = payWayName;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public int getPayWay() {
		return payWay;
	}

	public String getPayWayName() {
		return payWayName;
	}

	@Override
	public String toString() {
		return "orderId=" + orderId + ", orderAmount=" + orderAmount + ", payWay=" + payWay + ", payWayName=" + payWayName;
	}
}
