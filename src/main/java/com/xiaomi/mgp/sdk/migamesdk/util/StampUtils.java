/*
 * Time stamps and nonces for the signed requests: the time in seconds, and a nonce that is new on
 * every call and names the endpoint it was made for.
 */
package com.xiaomi.mgp.sdk.migamesdk.util;

import java.util.UUID;

public class StampUtils {

    public static long timestamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static String randstamp(String url) {
        return Integer.toHexString(url.hashCode()) + UUID.randomUUID().toString().replace("-", "");
    }
}
