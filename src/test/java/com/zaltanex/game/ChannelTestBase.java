/*
 * What the channels' tests share: each test starts and ends with no messages, the default user of
 * the stand-ins (stub.* unset, unpaid) and a fresh login-and-pay singleton; receivedOnce() reads what
 * the game got once, expectExit() stops a test where the code ends the process with System.exit.
 */
package com.zaltanex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Process;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Executors;

import stub.GameMessages;

public abstract class ChannelTestBase {
	private final Class<?> platform;

	protected ChannelTestBase(Class<?> platform) {
		this.platform = platform;
	}

	@Before
	@After
	public void resetGame() throws Exception {
		GameMessages.reset();
		freshInstance(platform);
	}

	/** Drops the login-and-pay singleton, so that the next getInstance() builds a new one. */
	public static void freshInstance(Class<?> platform) throws Exception {
		clearStatic(platform, "sInstance");
	}

	/** A new app process: the activity's single-instance guard holds no running game. */
	public static void noGameRunning(Class<?> activity) throws Exception {
		clearStatic(activity, "currentActivity");
	}

	private static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** While the game runs, a second launch finishes at once; once the game has closed, a launch starts it again. */
	public static <A extends Activity> void assertOneGameAtATime(ActivityController<A> game, Class<A> type) {
		assertTrue(GameHost.start(type).isFinishing());
		assertSame(game.get(), UnityPlayer.currentActivity);
		game.pause().stop().destroy();
		A again = GameHost.start(type);
		assertFalse(again.isFinishing());
		assertSame(again, UnityPlayer.currentActivity);
	}

	/** The one message of that callback the game received. */
	public static JSONObject receivedOnce(String method) throws JSONException {
		List<JSONObject> found = GameMessages.messages(method);
		assertEquals(method + ": " + found, 1, found.size());
		return found.get(0);
	}

	/** Runs a step that must end the process with System.exit(0), and stops there. */
	public static void expectExit(Runnable step) throws Exception {
		assertEquals("System.exit(0)", GameMessages.endsTheGame(Executors.callable(step)));
	}

	/** The device's user allows the phone and storage permissions the channel asks for. */
	public static void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Each order fails before the SDK with the code's JSON error answer. */
	public static void assertOrdersFail(Activity activity, String... orders) throws Exception {
		for (String order : orders) {
			GameHost.call(activity, "callPayRecharge " + order);
		}
		List<JSONObject> pays = GameMessages.messages("notifyPayRechargeResult");
		assertEquals(orders.length, pays.size());
		for (JSONObject pay : pays) {
			assertEquals(1, pay.getInt("result"));
			assertEquals("failed, json analysis error", pay.getString("description"));
		}
	}

	/** ExitGame: staying in the SDK's exit dialog keeps the game; quitting finishes it and kills the process. */
	public static void assertExitKillsOnlyOnQuit(Activity activity) throws Exception {
		System.setProperty("stub.exit", "stay");
		GameHost.call(activity, "ExitGame");
		assertFalse(activity.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		System.setProperty("stub.exit", "quit");
		GameHost.call(activity, "ExitGame");
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
