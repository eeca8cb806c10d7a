/*
 * Runs one HTTP GET at a time on an Apache HttpClient that is rebuilt for every request.
 * executeHttpGet calls onStartHttpClient, which gets a fresh thread-safe connection manager and
 * fresh sParams from initHttpClient. It wraps them in a new DefaultHttpClient stored in sClient
 * and installs a handler that allows at most one retry. The request then runs through sClient. A
 * 200 answer with a body returns that body as a string; any other outcome is logged under TAG, any
 * exception is sorted into an HTTP_REQUEST_ERROR for the log line, and null is returned.
 */
package com.xiaomi.migamechannel.net;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpClientManager {

    /**
     * Caps the pool at 1024 connections in total, with at most 256 to any one route, so a single
     * host can take a quarter of the pool.
     */
    private static final int MAX_TOTAL_CONNECTIONS = 1024;
    private static final int MAX_ROUTE_CONNECTIONS = 256;
    private static final String CHARSET = "UTF-8";
    private static final String TAG = "MiGameStatistics";
    /**
     * Reassigned under sLock by onStartHttpClient, closed under the same lock by shutdown, and
     * used by executeHttpGet to run the request.
     */
    private static DefaultHttpClient sClient;
    private static Object sLock = new Object();
    /**
     * Written by initHttpClient and handed to the DefaultHttpClient constructor in the same
     * statement, so client and manager always share one parameter set.
     */
    private static HttpParams sParams;

    /**
     * Builds a new parameter set and connection manager on every call and overwrites sParams as a
     * side effect. It locks the class object rather than sLock; its only caller already holds
     * sLock.
     */
    private static synchronized ThreadSafeClientConnManager initHttpClient() {
        sParams = new BasicHttpParams();

        // Sends HTTP/1.1 with UTF-8 as the default content charset; Expect: 100-continue only
        // matters for requests with a body, not for the GETs sent here.
        HttpProtocolParams.setVersion(sParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(sParams, CHARSET);
        HttpProtocolParams.setUseExpectContinue(sParams, true);
        // 设置最大并发连接数
        ConnManagerParams.setMaxTotalConnections(sParams, MAX_TOTAL_CONNECTIONS);
        // 设置从ConnectionPool中获取Connection的超时,以防线程挂起.
        ConnManagerParams.setTimeout(sParams, 30 * 1000L);

        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(MAX_ROUTE_CONNECTIONS);
        ConnManagerParams.setMaxConnectionsPerRoute(sParams, connPerRoute);

        // 设置连接超时和 Socket 超时
        HttpConnectionParams.setConnectionTimeout(sParams, 30 * 1000);
        // Both timeouts are 30 * 1000 = 30000 ms, one for opening the connection and one for
        // waiting on reads. Hitting them raises ConnectTimeoutException or SocketTimeoutException,
        // which getRequestException logs as different categories.
        HttpConnectionParams.setSoTimeout(sParams, 30 * 1000);

        // Redirects are followed inside execute, so executeHttpGet sees the final answer, not the
        // 3xx.
        HttpClientParams.setRedirecting(sParams, true);
        HttpConnectionParams.setSocketBufferSize(sParams, 8192);
        // 设置 HttpClient 支持 HTTP 和 HTTPS 两种模式
        SchemeRegistry schemeRegistry = new SchemeRegistry();

        // Only http on port 80 and https on 443 are registered, so a URL with any other scheme
        // cannot be served by this client.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        X509HostnameVerifier verifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        socketFactory.setHostnameVerifier(verifier);
        schemeRegistry.register(new Scheme("https", socketFactory, 443));

        // 使用线程安全的连接管理来创建 HttpClient
        ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(sParams, schemeRegistry);

        return threadSafeClientConnManager;
    }

    /**
     * Shuts down the current client's connection manager and the connections it pools. Holding
     * sLock keeps this from interleaving with onStartHttpClient swapping sClient. Does nothing if
     * no client has been built yet.
     */
    public static void shutdown() {
        synchronized (sLock) {
            if (sClient != null && sClient.getConnectionManager() != null) {
                sClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Builds a new client on every call instead of reusing one and returns the object now held in
     * sClient.
     */
    public static DefaultHttpClient onStartHttpClient() {
        synchronized (sLock) {
            sClient = null;
            // Java evaluates initHttpClient() before it reads sParams, so the constructor receives
            // the parameters that were just created, not the previous set.
            sClient = new DefaultHttpClient(initHttpClient(), sParams);

            sClient.setHttpRequestRetryHandler(new HttpRequestRetryHandler() {
                @Override
                public boolean retryRequest(IOException exception, int executionCount,
                                            HttpContext context) {
                    // executionCount is 1 on the first failure, so there is at most one retry. For
                    // example, a GET that times out once is resent, and a second failure (count 2)
                    // gives up.
                    if (executionCount > 1) {
                        return false;
                    } else if (exception instanceof NoHttpResponseException) {
                        return true;
                    }
                    // Other IOExceptions are retried only when the request carries no entity,
                    // which is true for the HttpGet used here.
                    HttpRequest request = (HttpRequest) context
                            .getAttribute(ExecutionContext.HTTP_REQUEST);
                    boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
                    return idempotent;

                }
            });

            return sClient;
        }
    }

    /**
     * Returns the body of a 200 response that has an entity, otherwise null. Every Exception
     * inside the try, including the one thrown for a null url, is caught, logged and turned into
     * that null.
     */
    public static String executeHttpGet(String url) {

        HttpGet get = null;
        try {
            if (url == null) {
                // Thrown only to reach the catch below, where it is logged as HTTP_OTHER_ERROR.
                throw new RuntimeException("url is null");
            }

            get = new HttpGet(url);
            onStartHttpClient();
            HttpResponse response = sClient.execute(get);

            // All three checks must hold: a 404 with a body, or a 200 without an entity, both fall
            // through to the failure log.
            if (response != null && response.getEntity() != null
                    && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                Log.v(TAG, "upload success");
                String body = EntityUtils.toString(response.getEntity());
                shutdown();
                return body;
            }
            Log.v(TAG, "upload failed :" + response.getStatusLine().getStatusCode());

        } catch (Exception e) {
            getRequestException(e);
            if (get != null) {
                // Aborting releases the connection this request holds.
                get.abort();
            }
        }

        // Reached only on paths that do not return the body; the success path shuts down before it returns.
        shutdown();

        return null;
    }

    /**
     * Picks the first matching instanceof branch, so the order matters. ConnectException is a
     * subclass of SocketException and is tested first so that it gets its own category. The result
     * only labels the log line.
     */
    private static HTTP_REQUEST_ERROR getRequestException(final Exception e) {
        HTTP_REQUEST_ERROR mHttpRequestError;
        if (e instanceof UnsupportedEncodingException) {
            mHttpRequestError = HTTP_REQUEST_ERROR.HTTP_UNSUPPORTED_ENCODING;
            Log.v(TAG, "mHttpRequestError" + mHttpRequestError + " e=" + e);
        } else if (e instanceof SSLPeerUnverifiedException) {
            //SSL error
            mHttpRequestError = HTTP_REQUEST_ERROR.HTTP_SSL_ERROR;
            Log.v(TAG, "mHttpRequestError" + mHttpRequestError + " e=" + e);
        } else if (e instanceof ConnectException) {
            //connect error
            mHttpRequestError = HTTP_REQUEST_ERROR.HTTP_CONNECT_ERROR;
            Log.v(TAG, "mHttpRequestError" + mHttpRequestError + " e=" + e);
        } else if (e instanceof SocketException) {
            mHttpRequestError = HTTP_REQUEST_ERROR.HTTP_SOCKET_ERROR;
            Log.v(TAG, "mHttpRequestError" + mHttpRequestError + " e=" + e);
        } else if (e instanceof SocketTimeoutException) {
            // SocketTimeoutException extends InterruptedIOException, not SocketException, so the
            // SocketException branch above never catches it.
            mHttpRequestError = HTTP_REQUEST_ERROR.HTTP_SOCKET_TIMEOUT_ERROR;
            Log.v(TAG, "mHttpRequestError" + mHttpRequestError + " e=" + e);
        } else if (e instanceof ConnectTimeoutException) {
            //connect timeout
            mHttpRequestError = HTTP_REQUEST_ERROR.HTTP_CONNECT_TIMEOUT_ERROR;
            Log.v(TAG, "mHttpRequestError" + mHttpRequestError + " e=" + e);
        } else if (e instanceof UnknownHostException) {
            //invalid host
            mHttpRequestError = HTTP_REQUEST_ERROR.HTTP_UNKNOWN_HOST_ERROR;
            Log.v(TAG, "mHttpRequestError" + mHttpRequestError + " e=" + e);
        } else {
            //other error
            mHttpRequestError = HTTP_REQUEST_ERROR.HTTP_OTHER_ERROR;
            Log.v(TAG, "mHttpRequestError" + mHttpRequestError + " e=" + e);
        }
        return mHttpRequestError;
    }

    /**
     * Categories written into log lines by getRequestException.
     */
    private enum HTTP_REQUEST_ERROR {
        HTTP_NONE_ERROR, HTTP_SSL_ERROR, HTTP_CONNECT_ERROR, HTTP_SOCKET_ERROR,
        HTTP_SOCKET_TIMEOUT_ERROR,
        HTTP_CONNECT_TIMEOUT_ERROR, HTTP_UNKNOWN_HOST_ERROR, HTTP_UNSUPPORTED_ENCODING,
        HTTP_OTHER_ERROR
    }

}
