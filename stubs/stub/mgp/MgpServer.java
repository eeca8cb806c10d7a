/*
 * Stand-in for the servers of the com.xiaomi.mgp.sdk login/pay SDK, on 127.0.0.1 (JDK HttpServer).
 * Point the SDK at it with the system property mgp.server = start(). Every request is a signed
 * JSON POST (SignUtils); every answer is {"code", "message", "data"}, made from the request:
 *  /osdk/user/canTouristLogin  visitors may log in
 *  /osdk/user/touristLogin     a visitor account per device id (or the given userId) and a new token
 *  /user/login                 an account per channel credential (extension uid, else session) and
 *                              a new token; with userId and token: the kept session, if it is the
 *                              one this server gave
 *  /user/touristBind           the channel credential now leads to the visitor's account
 *  /osdk/order/createOrder     an order id, its time and the pay channel's order (extension)
 *  /osdk/order/queryOrder      state 1 (unpaid); 3 only when test code set stub.StubUser.paid;
 *                              queryState instead, when test code set it
 * queries(orderId) tells how often an order was queried.
 */
package stub.mgp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.mgp.sdk.migamesdk.util.SignUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import stub.StubUser;

public final class MgpServer {
    private static String address;
    private static final Map<String, Long> accounts = new ConcurrentHashMap<>();
    private static final Map<Long, String> sessions = new ConcurrentHashMap<>();
    /** Order id: how often it was queried. */
    private static final Map<String, Integer> orders = new ConcurrentHashMap<>();
    private static final AtomicLong orderCount = new AtomicLong();
    /** Set by tests alone: the state queryOrder answers (e.g. a text); null gives 1 or 3. */
    public static Object queryState;

    private MgpServer() {
    }

    /** Starts the server once; answers its address, e.g. http://127.0.0.1:40123. */
    public static synchronized String start() throws IOException {
        if (address == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", MgpServer::handle);
            server.start();
            address = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return address;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            JSONObject unsigned = new JSONObject(request.toString());
            if (!request.optString("sign").equals(SignUtils.encStr(unsigned))) {
                answer.put("code", 401).put("message", "签名错误");
            } else {
                JSONObject data = answer(exchange.getRequestURI().getPath(), request);
                answer.put("code", data != null ? 200 : 404).put("message", data != null ? "success" : "未知请求");
                answer.put("data", data);
            }
        } catch (JSONException | IllegalArgumentException e) {
            try {
                answer.put("code", 400).put("message", e.getMessage());
            } catch (JSONException ignored) {
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject answer(String path, JSONObject request) throws JSONException {
        switch (path) {
            case "/osdk/user/canTouristLogin":
                return new JSONObject();
            case "/osdk/user/touristLogin":
                long visitor = request.has("userId") ? request.getLong("userId")
                        : account("visitor:" + request.getString("uniqueIdentify"));
                return session(request, visitor);
            case "/user/login":
                if (request.has("token")) {
                    long userId = request.getLong("userId");
                    if (!request.getString("token").equals(sessions.get(userId))) {
                        throw new IllegalArgumentException("登录已过期,请重新登录");
                    }
                    return session(request, userId);
                }
                return session(request, account(credential(request)));
            case "/user/touristBind":
                long userId = request.getLong("userId");
                accounts.put(credential(request), userId);
                return session(request, userId);
            case "/osdk/order/createOrder":
                return order(request);
            case "/osdk/order/queryOrder":
                String orderId = request.getString("orderId");
                if (orders.computeIfPresent(orderId, (id, count) -> count + 1) == null) {
                    throw new IllegalArgumentException("订单不存在");
                }
                return new JSONObject().put("orderId", orderId).put("state", queryState != null ? queryState : StubUser.OK.equals(StubUser.pay()) ? 3 : 1);
            default:
                return null;
        }
    }

    /** The account of a channel credential: extension uid, or its session when uid is empty. */
    private static String credential(JSONObject request) throws JSONException {
        JSONObject extension = request.getJSONObject("extension");
        String uid = extension.optString("uid");
        return request.getInt("channelId") + ":" + (uid.isEmpty() ? extension.getString("session") : uid);
    }

    private static long account(String credential) {
        Long userId = accounts.get(credential);
        if (userId == null) {
            userId = 10000000L + (credential.hashCode() & 0x7fffffffL);
            accounts.put(credential, userId);
        }
        return userId;
    }

    private static JSONObject session(JSONObject request, long userId) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(userId, token);
        return new JSONObject().put("appid", request.getLong("appid")).put("userId", userId).put("token", token);
    }

    private static JSONObject order(JSONObject request) throws JSONException {
        if (!sessions.containsKey(request.getLong("userId"))) {
            throw new IllegalArgumentException("用户未登录");
        }
        String orderId = "MGP" + request.getLong("timestamp") + orderCount.incrementAndGet();
        long createtime = System.currentTimeMillis();
        JSONObject extension = new JSONObject();
        if (request.getInt("channelId") == 4) {
            extension.put("appid", "wx" + request.getLong("appid")).put("partnerid", String.valueOf(request.getLong("appid")))
                    .put("prepayid", "wx" + orderId).put("noncestr", request.getString("nonce"))
                    .put("timestamp", String.valueOf(createtime / 1000)).put("package", "Sign=WXPay");
            extension.put("sign", SignUtils.encStr(new JSONObject(extension.toString())));
        } else {
            extension.put("body", "app_id=" + request.getLong("appid") + "&out_trade_no=" + orderId
                    + "&total_amount=" + request.getString("money") + "&subject=" + request.getString("productName"));
        }
        orders.put(orderId, 0);
        return new JSONObject().put("orderId", orderId).put("createtime", createtime).put("extension", extension.toString());
    }

    public static int queries(String orderId) {
        return orders.getOrDefault(orderId, 0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            text.write(buffer, 0, n);
        }
        return text.toString("UTF-8");
    }
}
