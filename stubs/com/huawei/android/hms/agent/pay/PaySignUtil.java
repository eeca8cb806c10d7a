/*
 * Stand-in for the HMS agent's pay signing helper (com.huawei.android.hms.agent.pay.PaySignUtil):
 * the request's non-empty fields as sorted "key=value" pairs joined by '&', signed and checked
 * with SHA256withRSA and Base64 keys (PKCS#8 private, X.509 public). A key that is no such key
 * signs nothing (null) and checks nothing (false).
 */
package com.huawei.android.hms.agent.pay;

import android.util.Base64;

import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

public class PaySignUtil {

	private static String join(Map<String, Object> fields) {
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, Object> field : new TreeMap<String, Object>(fields).entrySet()) {
			if (field.getValue() != null && !String.valueOf(field.getValue()).isEmpty()) {
				content.append(content.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
			}
		}
		return content.toString();
	}

	public static String getStringForSign(PayReq request) {
		Map<String, Object> fields = new TreeMap<String, Object>();
		fields.put("productName", request.productName);
		fields.put("productDesc", request.productDesc);
		fields.put("merchantId", request.merchantId);
		fields.put("applicationID", request.applicationID);
		fields.put("amount", request.amount);
		fields.put("requestId", request.requestId);
		fields.put("country", request.country);
		fields.put("currency", request.currency);
		fields.put("sdkChannel", request.sdkChannel);
		fields.put("urlVer", request.urlVer);
		fields.put("merchantName", request.merchantName);
		fields.put("serviceCatalog", request.serviceCatalog);
		fields.put("extReserved", request.extReserved);
		return join(fields);
	}

	public static String rsaSign(String content, String privateKey) {
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/** Also takes a ProductPayResultInfo, which is a PayResultInfo. */
	public static boolean checkSign(PayResultInfo result, String publicKey) {
		// Only these four result fields are signed here; the real helper's string also takes other
		// fields of the result, such as its user name and time.
		Map<String, Object> fields = new TreeMap<String, Object>();
		fields.put("returnCode", result.returnCode);
		fields.put("requestId", result.requestId);
		fields.put("amount", result.amount);
		fields.put("orderID", result.orderID);
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			signature.update(join(fields).getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.decode(result.sign, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
