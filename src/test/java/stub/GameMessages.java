/*
 * For the channel tests: what the game received (UnityPlayer.messages) and what the SDK
 * stand-ins received (SdkLog.calls), and a reset of the stand-ins' switches between tests.
 */
package stub;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;

public final class GameMessages {
	private GameMessages() {
	}

	/** Back to the defaults: no messages, no SDK calls, the user signs in and does not pay. */
	public static void reset() {
		UnityPlayer.messages.clear();
		SdkLog.calls.clear();
		StubUser.paid = false;
		System.clearProperty("stub.login");
		System.clearProperty("stub.pay");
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

	/** Thrown where the code ends the game. */
	static class Ended extends SecurityException {
	}

	/** Makes the call and stops where the code ends the game (System.exit): true if it got there. */
	public static boolean endsTheGame(Callable<?> call) throws Exception {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new Ended();
			}

			@Override
			public void checkPermission(java.security.Permission permission) {
			}
		});
		try {
			call.call();
			return false;
		} catch (Ended e) {
			return true;
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Ended) {
				return true;
			}
			throw e;
		} finally {
			System.setSecurityManager(null);
		}
	}
}
