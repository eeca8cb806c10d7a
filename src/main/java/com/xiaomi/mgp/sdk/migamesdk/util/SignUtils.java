/*
 * Signs a request in place: "sign" becomes the MD5 (hex) of its other fields as key=value pairs
 * in key order, joined by '&'. Call it after every field is in place.
 */
package com.xiaomi.mgp.sdk.migamesdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.TreeMap;

public class SignUtils {

    public static String encStr(JSONObject params) throws JSONException {
        TreeMap<String, String> fields = new TreeMap<>();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("sign")) {
                fields.put(key, String.valueOf(params.get(key)));
            }
        }
        StringBuilder text = new StringBuilder();
        for (String key : fields.keySet()) {
            text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(fields.get(key));
        }
        String sign = md5(text.toString());
        params.put("sign", sign);
        return sign;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
