/*
 * What the channels' tests share: each test starts and ends with no messages, the default user of
 * the stand-ins (stub.* unset, unpaid) and a fresh login-and-pay singleton; received() reads what
 * the game got, expectExit() stops a test where the code ends the process with System.exit.
 */
package com.zaltanex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stub.StubUser;

public abstract class ChannelTestBase {
	private final Class<?> platform;

	protected ChannelTestBase(Class<?> platform) {
		this.platform = platform;
	}

	@Before
	@After
	public void resetGame() throws Exception {
		UnityPlayer.messages.clear();
		StubUser.paid = false;
		System.clearProperty("stub.login");
		System.clearProperty("stub.pay");
		System.clearProperty("stub.exit");
		Field instance = platform.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The messages of one callback the game received, oldest first. */
	public static List<JSONObject> received(String method) throws JSONException {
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

	/** The one message of that callback the game received. */
	public static JSONObject receivedOnce(String method) throws JSONException {
		List<JSONObject> found = received(method);
		assertEquals(method + ": " + found, 1, found.size());
		return found.get(0);
	}

	/** Runs a step that must end the process with System.exit, and stops there. */
	public static void expectExit(Runnable step) {
		System.setSecurityManager(new GameHost.ExitTrap());
		try {
			step.run();
			fail("the game did not end");
		} catch (GameHost.GameEnded ended) {
			assertEquals("System.exit(0)", ended.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}
}
