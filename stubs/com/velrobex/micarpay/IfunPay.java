/*
 * Stand-in for the Ifun store billing module (com.velrobex.micarpay.IfunPay). Only products set up
 * by init_pay can be bought, by a signed-in account; a purchase answers unpaid (stub.pay) as a
 * plain-text error on the main thread; a paid one (tests only) answers
 * {"loginid","productid","productname"}.
 */
package com.velrobex.micarpay;

import android.app.Activity;

import com.velrobex.common.ResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

import stub.SdkLog;
import stub.StubUser;

public class IfunPay {
	private static List<String> products;

	public static void init_pay(String[] productIds) {
		products = Arrays.asList(productIds.clone());
		SdkLog.said("IfunPay.init_pay " + products);
	}

	public static void close_pay() {
		products = null;
	}

	public static void google_pay(Activity activity, String productId, String usd, String order,
			final ResultHandler handler) {
		SdkLog.said("IfunPay.google_pay " + productId + "|" + usd + "|" + order);
		final String loginid = com.velrobex.ifunSDK.loginid;
		String result;
		if (products == null || !products.contains(productId)) {
			result = "item unavailable";
		} else if (loginid == null) {
			result = "not signed in";
		} else if (StubUser.OK.equals(StubUser.pay())) {
			try {
				result = new JSONObject().put("loginid", loginid).put("productid", "gp-" + order)
						.put("productname", productId).toString();
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		} else {
			result = StubUser.FAIL.equals(StubUser.pay()) ? "purchase failed" : "purchase cancelled";
		}
		final String answer = result;
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				handler.HandlerResult(answer);
			}
		});
	}
}
