/*
 * Posts a signed JSON request to the SDK's server on a background thread and answers on the main
 * thread. The server answers {"code": 200, "message": ..., "data": {...}}: code 200 gives
 * onSuccess(code, data, message), any other code onFailed(code, message); no answer gives
 * onFailed(-1, the error). The system property mgp.server (e.g. http://127.0.0.1:8080) replaces
 * the scheme and host of every URL, keeping its path.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpSender {
    /**
     * A cached pool gives each post its own thread, so several posts can be in flight at once and
     * their answers may reach the main thread in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * This handler is bound to the main looper, so every listener call runs on the main thread,
     * whichever thread called sendSynPost.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The method returns at once and the answer comes later through the listener. The params are
     * turned into a string here on the caller's thread, so later changes to params do not reach
     * the request. The listener is called without a null check.
     */
    public static void sendSynPost(final String url, final JSONObject params, final HttpListener listener) {
        final String body = params.toString();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                JSONObject data = null;
                try {
                    // Any failure ends in the catch with code -1: a failed connection, a timeout,
                    // an HTTP error status (getInputStream throws for one), a body that is not
                    // JSON, or a missing "code".
                    JSONObject answer = new JSONObject(post(address(url), body));
                    code = answer.getInt("code");
                    message = answer.optString("message");
                    data = answer.optJSONObject("data");
                } catch (Exception e) {
                    Log.e("MiGameSDK", "post " + url + ": " + e);
                    code = -1;
                    // String.valueOf turns a null exception message into the text "null".
                    message = String.valueOf(e.getMessage());
                }
                final int resultCode = code;
                final String resultMessage = message;
                // A missing or non-object "data" becomes an empty object, so onSuccess never
                // receives null.
                final JSONObject resultData = data == null ? new JSONObject() : data;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only an exact 200 counts as success; for example,
                        // {"code":201,"message":"m"} leads to onFailed(201, "m").
                        if (resultCode == 200) {
                            listener.onSuccess(resultCode, resultData, resultMessage);
                        } else {
                            listener.onFailed(resultCode, resultMessage);
                        }
                    }
                });
            }
        });
    }

    private static String address(String url) {
        String server = System.getProperty("mgp.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    private static String post(String address, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // Connecting and reading each get 15 seconds before a timeout exception.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // The loop stops when read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            // The answer is always decoded as UTF-8, whatever charset the server declares.
            return answer.toString("UTF-8");
        } finally {
            // The connection is disconnected in finally, so it is released even when writing or
            // reading throws.
            connection.disconnect();
        }
    }
}
