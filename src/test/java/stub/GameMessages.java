/*
 * For the channel tests: what the game received (UnityPlayer.messages) and what the SDK
 * stand-ins received (SdkLog.calls), and a reset of the stand-ins' switches between tests.
 */
package stub;

import com.unity3d.player.UnityPlayer;
import com.zaltanex.game.GameHost;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class GameMessages {
	private GameMessages() {
	}

	/** Back to the defaults: no messages, no SDK calls; the user signs in, does not pay, quits at the exit prompt, and an ad fills. */
	public static void reset() {
		UnityPlayer.messages.clear();
		SdkLog.calls.clear();
		StubUser.paid = false;
		System.clearProperty("stub.login");
		System.clearProperty("stub.pay");
		System.clearProperty("stub.exit");
		System.clearProperty("stub.ad");
	}

	/** The JSON of each message the game got through that callback, oldest first. */
	public static List<JSONObject> messages(String method) throws JSONException {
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

	/** The JSON of the last message the game got through that callback, or null. */
	public static JSONObject last(String method) throws JSONException {
		synchronized (UnityPlayer.messages) {
			for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
				if (UnityPlayer.messages.get(i)[1].equals(method)) {
					return new JSONObject(UnityPlayer.messages.get(i)[2]);
				}
			}
		}
		return null;
	}

	/** For answers the code sends from a real timer: the last message of that callback, waited for up to ten seconds, or null. */
	public static JSONObject awaitLast(String method) throws Exception {
		for (int i = 0; i < 200 && last(method) == null; i++) {
			Thread.sleep(50);
		}
		return last(method);
	}

	/** How many messages the game got through that callback. */
	public static int count(String method) {
		int count = 0;
		synchronized (UnityPlayer.messages) {
			for (String[] message : UnityPlayer.messages) {
				if (message[1].equals(method)) {
					count++;
				}
			}
		}
		return count;
	}

	/** The last call the SDK stand-ins got that starts with the prefix, or null. */
	public static String sdkCall(String prefix) {
		synchronized (SdkLog.calls) {
			for (int i = SdkLog.calls.size() - 1; i >= 0; i--) {
				if (SdkLog.calls.get(i).startsWith(prefix)) {
					return SdkLog.calls.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Makes the call and stops where the code ends the game (System.exit), with the runner's trap:
	 * how it ended ("System.exit(status)"), or null if it did not get there.
	 */
	public static String endsTheGame(Callable<?> call) throws Exception {
		System.setSecurityManager(new GameHost.ExitTrap());
		try {
			call.call();
			return null;
		} catch (GameHost.GameEnded e) {
			return e.getMessage();
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof GameHost.GameEnded) {
				return e.getCause().getMessage();
			}
			throw e;
		} finally {
			System.setSecurityManager(null);
		}
	}
}
