/*
 * For the channel tests: what the game received (UnityPlayer.messages), and the stand-ins' user
 * switches back to their defaults.
 */
package stub;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class GameReceived {
	private GameReceived() {
	}

	/** No messages; the user signs in, does not pay, and an ad fills. */
	public static void reset() {
		System.clearProperty("stub.login");
		System.clearProperty("stub.pay");
		System.clearProperty("stub.ad");
		StubUser.paid = false;
		UnityPlayer.messages.clear();
	}

	/** The JSON of each message the game got through that callback, in order. */
	public static List<JSONObject> messages(String method) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		synchronized (UnityPlayer.messages) {
			for (String[] message : UnityPlayer.messages) {
				if (message[1].equals(method)) {
					found.add(new JSONObject(message[2]));
				}
			}
		}
		return found;
	}

	/** The last of them, or null. */
	public static JSONObject last(String method) throws Exception {
		List<JSONObject> found = messages(method);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}
}
