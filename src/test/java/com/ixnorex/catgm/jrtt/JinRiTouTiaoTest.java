/*
 * Robolectric tests of the JinRiTouTiao channel: each test sends the activity one game command
 * through GameHost and checks the JSON messages the game receives. Before each test the message
 * log is reset, no game activity is marked as running, and the activity is built with setup() and
 * settled, so the SDK init has already reported. The stub SDK's answers are chosen with the system
 * properties stub.login, stub.pay and stub.ad and with StubUser.paid. On this channel a cancelled
 * login counts as failure 1, while an unpaid order counts as cancel 2.
 */
package com.ixnorex.catgm.jrtt;

import static stub.GameMessages.last;
import static stub.GameMessages.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;
import com.zaltanex.game.ChannelTestBase;
import com.zaltanex.game.GameHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.GameMessages;
import stub.StubUser;

/** The JinRiTouTiao channel (platform type 22), each job from the game's call to what the game receives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JinRiTouTiaoApplication.class)
public class JinRiTouTiaoTest {
	/**
	 * Order JSON with the keys the pay call reads. Other tests change it by replacing text: one
	 * drops ios_isodebug, and one changes the price to 6.5.
	 */
	private static final String ORDER = "{\"order_id\":\"o7\",\"product_id\":\"coins60\",\"description\":\"60 coins\","
			+ "\"product_name\":\"Coins\",\"price\":\"6\",\"orignal_price\":\"6\",\"count\":\"1\",\"role_serverid\":\"s1\","
			+ "\"role_servername\":\"S1\",\"role_id\":\"r1\",\"role_name\":\"Racer\",\"role_level\":\"12\",\"role_vip\":\"0\","
			+ "\"role_balance\":\"100\",\"role_userparty\":\"Team\",\"ios_isois\":\"0\",\"ios_isodebug\":\"0\"}";
	/**
	 * Exit parameters. All four keys must be present for a dialog to open, and the positive button
	 * shows exit_positivebtn.
	 */
	private static final String EXIT = "{\"exit_title\":\"Exit\",\"exit_context\":\"Leave the race?\","
			+ "\"exit_positivebtn\":\"Leave\",\"exit_negativebtn\":\"Stay\"}";

	private ActivityController<JinRiTouTiaoActivity> game;
	private JinRiTouTiaoActivity activity;

	@Before
	public void start() throws Exception {
		GameMessages.reset();
		// A new app process: no game activity is running yet.
		ChannelTestBase.noGameRunning(JinRiTouTiaoActivity.class);
		game = Robolectric.buildActivity(JinRiTouTiaoActivity.class).setup();
		// Runs the posted work so the init result is already in the log before any test reads it.
		GameHost.settle();
		activity = game.get();
	}

	@After
	public void reset() {
		GameMessages.reset();
	}

	private JSONObject call(String line, String method) throws Exception {
		// Clearing the Unity message list first means last and messages see only what this one
		// command sent; the size check in anOrderThatCannotBeReadIsAFailure relies on this. The
		// method "none" is passed when only the side effects matter.
		UnityPlayer.messages.clear();
		GameHost.call(activity, line);
		return last(method);
	}

	@Test
	public void theStartInitialisesTheSdkAndTellsTheGame() throws Exception {
		JSONObject init = last("notifyInitResult");
		assertEquals(0, init.getInt("init_result"));
		assertEquals("success", init.getString("init_message"));
	}

	@Test
	public void loginGivesTheOpenIdAsUidAndNameAndTheSessionAsAuthCode() throws Exception {
		JSONObject login = call("callLogin", "notifyLoginResut");
		assertEquals(0, login.getInt("login_result"));
		assertFalse(login.getString("account_uid_str").isEmpty());
		// The open id serves as both uid and user name, and the session is also sent as authCode.
		assertEquals(login.getString("account_uid_str"), login.getString("account_user_name"));
		assertFalse(login.getString("login_session").isEmpty());
		assertEquals(login.getString("login_session"), login.getString("authCode"));
		assertEquals(2, login.getInt("account_type"));
		assertTrue(activity.isLogin());
	}

	@Test
	public void aCancelledOrFailedLoginIsAFailure() throws Exception {
		// Both cancel and fail map to login_result 1 with the message failed.
		for (String answer : new String[] { "cancel", "fail" }) {
			System.setProperty("stub.login", answer);
			JSONObject login = call("callLogin", "notifyLoginResut");
			assertEquals(answer, 1, login.getInt("login_result"));
			assertEquals("failed", login.getString("login_message"));
			assertFalse(activity.isLogin());
		}
	}

	@Test
	public void switchingSignsInAnotherAccountAndLogoutSignsOut() throws Exception {
		String first = call("callLogin", "notifyLoginResut").getString("account_uid_str");
		// ChangeAccount answers with a new login whose uid differs from the first one.
		JSONObject switched = call("ChangeAccount", "notifyLoginResut");
		assertEquals(0, switched.getInt("login_result"));
		assertNotEquals(first, switched.getString("account_uid_str"));
		assertEquals(0, call("callLogout", "notifyLogoutResult").getInt("logout_result"));
		assertFalse(activity.isLogin());
		// A second logout, with no account signed in, fails with 1.
		JSONObject again = call("callLogout", "notifyLogoutResult");
		assertEquals(1, again.getInt("logout_result"));
		assertEquals("failed", again.getString("logout_message"));
	}

	@Test
	public void payAnswersUnpaidAsCancelWithTheOrder() throws Exception {
		JSONObject pay = call("callPayRecharge " + ORDER, "notifyPayRechargeResult");
		assertEquals(2, pay.getInt("result"));
		// order_serial echoes the order's order_id, and the product, price and role come back as
		// well.
		assertEquals("o7", pay.getString("order_serial"));
		assertEquals("coins60", pay.getString("product_id"));
		assertEquals("6", pay.getString("price"));
		assertEquals("r1", pay.getString("role_id"));
	}

	@Test
	public void paidAndFailedPaymentsMapToTheGameCodes() throws Exception {
		System.setProperty("stub.pay", "fail");
		assertEquals(1, call("callPayRecharge " + ORDER, "notifyPayRechargeResult").getInt("result"));
		// stub.pay is still fail at this point, yet StubUser.paid turns the answer into a success:
		// 0 with "success".
		StubUser.paid = true;
		JSONObject paid = call("callPayRecharge " + ORDER, "notifyPayRechargeResult");
		assertEquals(0, paid.getInt("result"));
		assertEquals("success", paid.getString("description"));
	}

	@Test
	public void anOrderThatCannotBeReadIsAFailure() throws Exception {
		// Text that is not JSON, and an order lacking ios_isodebug, both fail with the JSON error
		// and send exactly one message each.
		for (String order : new String[] { "not json", ORDER.replace("\"ios_isodebug\":\"0\"", "\"other\":\"0\"") }) {
			JSONObject pay = call("callPayRecharge " + order, "notifyPayRechargeResult");
			assertEquals(order, 1, pay.getInt("result"));
			assertEquals("failed, json analysis error", pay.getString("description"));
			assertEquals(1, messages("notifyPayRechargeResult").size());
		}
	}

	@Test
	public void aPriceInYuanAndFenReachesTheSdk() throws Exception {
		// A decimal price of 6.5 is not a parse error: the stub answers unpaid (2) and the price
		// comes back unchanged.
		JSONObject pay = call("callPayRecharge " + ORDER.replace("\"price\":\"6\"", "\"price\":\"6.5\""),
				"notifyPayRechargeResult");
		assertEquals(2, pay.getInt("result"));
		assertEquals("6.5", pay.getString("price"));
	}

	@Test
	public void aRewardVideoSendsEachEventWithTheRequest() throws Exception {
		// The line is split at each pipe into userId, rewardName, rewardAmount, extraInfo and
		// adType, and every event repeats all five.
		call("PlayAd player1|coins|50|garage|reward", "none");
		List<JSONObject> events = messages("CallbackWithString");
		String[] codes = new String[events.size()];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = events.get(i).getString("errorCode");
			assertEquals("player1", events.get(i).getString("userId"));
			assertEquals("coins", events.get(i).getString("rewardName"));
			assertEquals("50", events.get(i).getString("rewardAmount"));
			assertEquals("garage", events.get(i).getString("extraInfo"));
			assertEquals("reward", events.get(i).getString("adType"));
		}
		// shown, complete, reward verified, closed, then the cache notice
		assertEquals("[3, 7, 6, 5, 2]", Arrays.toString(codes));
	}

	@Test
	public void anAdThatDoesNotLoadSendsTheLoadError() throws Exception {
		// With no fill only the load error, code 1, is sent; no show or close events follow.
		System.setProperty("stub.ad", "nofill");
		call("PlayAd player1|coins|50|garage|reward", "none");
		List<JSONObject> events = messages("CallbackWithString");
		assertEquals(1, events.size());
		assertEquals("1", events.get(0).getString("errorCode"));
	}

	@Test
	public void anUnverifiedRewardOrAnAmountThatIsNoIntegerGrantsNothing() throws Exception {
		// The game calls from its own thread, so the ad request is posted to the UI thread.
		List<String> events = new ArrayList<String>();
		// Requests an ad with an amount of 2.5 from a thread other than the UI thread. join and
		// then settle run the posted request, and no event reaches the callback.
		Thread game = new Thread(() -> activity.PlayAd("player1", "coins", "2.5", "garage", "reward", events::add));
		game.start();
		game.join();
		GameHost.settle();
		assertTrue(events.isEmpty());

		System.setProperty("stub.ad", "short");
		call("PlayAd player1|coins|50|garage|reward", "none");
		List<String> codes = new ArrayList<String>();
		for (JSONObject event : messages("CallbackWithString")) {
			codes.add(event.getString("errorCode"));
		}
		// shown, closed, then the cache notice: no reward verified
		assertEquals(Arrays.asList("3", "5", "2"), codes);
	}

	@Test
	public void aSecondLaunchFinishesAndARelaunchAfterTheGameClosedRuns() throws Exception {
		// The shared check uses the running controller: a second launch finishes at once, while a
		// launch after the game has closed runs.
		ChannelTestBase.assertOneGameAtATime(game, JinRiTouTiaoActivity.class);
	}

	@Test
	public void exitAsksFirstAndTheNegativeButtonKeepsTheGame() throws Exception {
		call("ExitGame " + EXIT, "none");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Leave", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The negative button only dismisses the dialog: the activity keeps running and nothing is
		// sent to the game.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameHost.settle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertTrue(UnityPlayer.messages.isEmpty());
	}

	@Test
	public void exitParametersThatCannotBeReadShowNoDialog() throws Exception {
		// An exit JSON with only exit_title cannot be read, so no dialog opens.
		call("ExitGame {\"exit_title\":\"Exit\"}", "none");
		assertNull(ShadowDialog.getLatestDialog());
	}
}
