/*
 * Stand-in for the 7659 login-check server (the address XSDKLoginAndPay posts a login token to).
 * A small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver): a POST form with tokenKey and
 * sign, where sign is the hex MD5 of the game key followed by the token, answers
 * {"code":0,"data":{"guid","username"}} with an account made from the token; a missing token or a
 * wrong sign answers an error code. Each answer is printed and kept by stub.SdkLog. The 7659 SDK
 * stand-in starts it at the address that the system property xsdk.verify.url names, when that is
 * on 127.0.0.1.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class XsdkLoginServer {
	private static final Set<Integer> running = new HashSet<Integer>();

	private XsdkLoginServer() {
	}

	/** Starts the server at that address (once per port) if it is on 127.0.0.1. */
	public static synchronized void startAt(String url, final String gameKey) throws IOException {
		URI uri = URI.create(url);
		if (!"127.0.0.1".equals(uri.getHost()) || running.contains(uri.getPort())) {
			return;
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		server.createContext(uri.getPath(), exchange -> answer(exchange, gameKey));
		server.start();
		running.add(uri.getPort());
	}

	private static void answer(HttpExchange exchange, String gameKey) throws IOException {
		byte[] reply;
		int status = 200;
		try (InputStream in = exchange.getRequestBody()) {
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String token = form.get("tokenKey");
			JSONObject json = new JSONObject();
			if (!"POST".equals(exchange.getRequestMethod())) {
				status = 405;
				json.put("code", 405).put("msg", "POST only");
			} else if (token == null || token.isEmpty()) {
				json.put("code", 1).put("msg", "no token");
			} else if (!md5(gameKey + token).equals(form.get("sign"))) {
				json.put("code", 2).put("msg", "sign error");
			} else {
				String guid = StubUser.account(token);
				json.put("code", 0).put("data", new JSONObject().put("guid", guid).put("username", "player_" + guid));
			}
			SdkLog.said("XsdkLoginServer " + json);
			reply = json.toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.ISO_8859_1))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
