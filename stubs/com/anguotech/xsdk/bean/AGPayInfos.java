/*
 * Stand-in for the 7659 XSDK's payment order (com.anguotech.xsdk.bean.AGPayInfos).
 */
package com.anguotech.xsdk.bean;

public class AGPayInfos {
	private String proDes, orderId, proId, proName, userServer, gameMoneyName, uid;
	private int proAmount, exchangeRate;
	private float proPrice;
	private AGRolerInfo roler;

	public void set_proDes(String value) {
		proDes = value;
	}

	public void set_orderId(String value) {
		orderId = value;
	}

	public void set_proId(String value) {
		proId = value;
	}

	public void set_proName(String value) {
		proName = value;
	}

	public void set_userServer(String value) {
		userServer = value;
	}

	public void set_gameMoneyName(String value) {
		gameMoneyName = value;
	}

	public void set_uid(String value) {
		uid = value;
	}

	public void set_proAmount(int value) {
		proAmount = value;
	}

	public void set_proPrice(float value) {
		proPrice = value;
	}

	public void set_exchangeRate(int value) {
		exchangeRate = value;
	}

	public void setGameRolerInfo(AGRolerInfo value) {
		roler = value;
	}

	@Override
	public String toString() {
		return "{order=" + orderId + ", product=" + proId + ", amount=" + proAmount + ", price=" + proPrice + ", server="
				+ userServer + ", rate=" + exchangeRate + ", uid=" + uid + ", role=" + roler + "}";
	}
}
