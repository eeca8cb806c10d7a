/*
 * The answer to one HttpSender post, on the main thread: the server's data object and message, or
 * its failure code and message.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

import org.json.JSONObject;

public interface HttpListener {

    void onSuccess(int code, JSONObject data, String message);

    void onFailed(int code, String message);
}
