/*
 * Checks the 4399 channel activity under Robolectric and keeps its ActivityController, so a test
 * can pause and resume it the way the system would. Tests send the game's text commands through
 * GameHost.call, then read the named JSON messages back from GameMessages, which is wiped before
 * and after each test. The stub.login property and the static StubUser.paid flag set what the
 * stubbed SDK answers. GameMessages.sdkCall shows the arguments a recharge call was given.
 */
package com.torsavel.miracing.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.zaltanex.game.GameHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.GameMessages;
import stub.StubUser;

@RunWith(RobolectricTestRunner.class)
public class m4399Test {
	/**
	 * Order template: the first %s fills order_id and the second fills product_name, so a test can
	 * see how long ids and names are shortened.
	 */
	private static final String ORDER = "{\"order_id\":\"%s\",\"product_id\":\"p6\",\"product_name\":\"%s\",\"price\":\"6\","
			+ "\"orignal_price\":\"6\",\"count\":\"1\",\"role_id\":\"r1\",\"role_level\":\"3\"}";

	private ActivityController<m4399Activity> controller;
	private m4399Activity activity;

	@Before
	public void setUp() {
		GameMessages.reset();
		// setup() runs create, start and resume; settle then lets queued work finish so the init
		// result is recorded before any test reads it.
		controller = Robolectric.buildActivity(m4399Activity.class).setup();
		GameHost.settle();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		GameMessages.reset();
	}

	@Test
	public void startInitialisesTheSdk() throws Exception {
		assertEquals(0, GameMessages.last("notifyInitResult").getInt("init_result"));
	}

	@Test
	public void loginGivesTheUser() throws Exception {
		GameHost.call(activity, "callLogin");
		JSONObject login = GameMessages.last("notifyLoginResut");
		assertEquals(0, login.getInt("login_result"));
		assertEquals("success", login.getString("login_message"));
		assertTrue(login.getString("account_uid_str").length() > 0);
		assertEquals("player_" + login.getString("account_uid_str"), login.getString("account_nick_name"));
		assertTrue(login.getString("login_session").length() > 0);
		assertTrue(activity.isLogin());
	}

	@Test
	public void failedLoginAndResumeWhileLoggedOut() throws Exception {
		// Logging out first makes the later resume happen while logged out.
		GameHost.call(activity, "callLogout");
		System.setProperty("stub.login", StubUser.FAIL);
		GameHost.call(activity, "callLogin");
		JSONObject login = GameMessages.last("notifyLoginResut");
		assertEquals(1, login.getInt("login_result"));
		assertEquals("login failed", login.getString("login_message"));

		int before = GameMessages.count("notifyLoginResut");
		// Pausing and resuming while logged out adds exactly one login message, reported as
		// cancel.
		controller.pause().resume();
		assertEquals(before + 1, GameMessages.count("notifyLoginResut"));
		assertEquals("cancel", GameMessages.last("notifyLoginResut").getString("login_message"));
	}

	@Test
	public void logoutTellsTheGame() throws Exception {
		GameHost.call(activity, "callLogin");
		GameHost.call(activity, "callLogout");
		assertEquals(0, GameMessages.last("notifyLogoutResult").getInt("logout_result"));
		assertFalse(activity.isLogin());
	}

	@Test
	public void payAnswersUnpaid() throws Exception {
		GameHost.call(activity, "callLogin");
		// Without StubUser.paid the recharge answers result 1, described as cancelled, and still
		// echoes the order id.
		GameHost.call(activity, "callPayRecharge " + String.format(ORDER, "o1", "Gems"));
		JSONObject pay = GameMessages.last("notifyPayRechargeResult");
		assertEquals(1, pay.getInt("result"));
		assertEquals("recharge cancelled", pay.getString("description"));
		assertEquals("o1", pay.getString("order_serial"));
	}

	@Test
	public void payOrderRulesAndResults() throws Exception {
		GameHost.call(activity, "callLogin");
		StubUser.paid = true;
		// A 34-character order id and a 15-character name show the trimming the SDK receives.
		GameHost.call(activity, "callPayRecharge " + String.format(ORDER, "1234567890123456789012345678901234", "Nitro Pack Gold"));
		// The SDK gets price 6, the id's last 30 characters (34 minus the leading "1234") and the
		// name's first 8, "Nitro Pa"; the game still gets the full name back.
		assertEquals("OperateCenter.recharge 6|567890123456789012345678901234|Nitro Pa", GameMessages.sdkCall("OperateCenter.recharge"));
		JSONObject pay = GameMessages.last("notifyPayRechargeResult");
		assertEquals(0, pay.getInt("result"));
		assertEquals("Nitro Pack Gold", pay.getString("product_name"));

		// An order with only order_id fails to parse.
		GameHost.call(activity, "callPayRecharge {\"order_id\":\"o1\"}");
		assertEquals("failed, json analysis error", GameMessages.last("notifyPayRechargeResult").getString("description"));
	}

	@Test
	public void versionCheckShowsTheResult() throws Exception {
		GameHost.call(activity, "callCheckVersionUpate");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog message starts with a newline before its text.
		assertEquals("\n已经是最新版本", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void switchAccountAndExitEndTheGame() throws Exception {
		GameHost.call(activity, "callLogin");
		// ChangeAccount logs out and finishes the activity, so exit is checked on a second,
		// freshly started activity.
		GameHost.call(activity, "ChangeAccount");
		assertTrue(activity.isFinishing());
		assertFalse(activity.isLogin());

		m4399Activity second = GameHost.start(m4399Activity.class);
		GameHost.call(second, "ExitGame");
		assertTrue(second.isFinishing());
	}
}
