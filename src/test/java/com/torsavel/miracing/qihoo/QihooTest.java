/*
 * Robolectric tests drive the Qihoo channel activity the way the game does: they send named
 * commands through GameHost and read the JSON messages it posts back through GameMessages. Each
 * test starts from a fresh QihooLoginAndPay singleton with both static validity flags set to true
 * and a newly started activity, so one test's login or token state does not reach another. System
 * properties such as stub.login and stub.pay, and StubUser.paid, choose the stub's answers. Some
 * tests also call the platform's SDK and pay callbacks directly to inject events the stub would
 * not produce. A successful login arrives only after a timer, so those cases wait for it.
 */
package com.torsavel.miracing.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.GameMessages.count;
import static stub.GameMessages.last;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.zaltanex.game.ChannelTestBase;
import com.zaltanex.game.GameHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import stub.GameMessages;
import stub.StubUser;

@RunWith(RobolectricTestRunner.class)
@Config(application = QihooApplication.class)
public class QihooTest {

	/**
	 * Full order used by the pay tests. Its order_id o1 comes back as order_serial, and the
	 * bad-order test derives a variant from it by changing the count.
	 */
	private static final String ORDER = "{\"order_id\":\"o1\",\"product_id\":\"p1\",\"product_name\":\"Coins\","
			+ "\"price\":\"6\",\"orignal_price\":\"6\",\"count\":\"1\",\"description\":\"60 coins\",\"role_balance\":\"0\","
			+ "\"role_vip\":\"0\",\"role_level\":\"3\",\"role_userparty\":\"\",\"role_name\":\"Racer\",\"role_id\":\"r1\","
			+ "\"role_servername\":\"s1\",\"role_serverid\":\"1\",\"tokenIdS\":\"\",\"orderIdS\":\"\",\"extInfo\":\"\"}";
	/**
	 * User info in the shape pay accepts. Unlike the info sent in
	 * onlinePayNeedsTheUserInfoFromTheGame, its data carries an id.
	 */
	private static final String USER = "{\"status\":\"ok\",\"data\":{\"id\":\"q1001\",\"name\":\"Racer\",\"avatar\":\"\"}}";

	private QihooActivity activity;

	@Before
	public void setUp() throws Exception {
		// Clears the recorded game messages, so last and count see only this test's output.
		GameMessages.reset();
		// The platform is a singleton with static token flags. Replacing it and setting both flags
		// true stops an expired token from one test refusing pay in another.
		ChannelTestBase.freshInstance(QihooLoginAndPay.class);
		QihooLoginAndPay.isAccessTokenValid = true;
		QihooLoginAndPay.isQTValid = true;
		// Starting the activity posts the init result that the first test reads.
		activity = GameHost.start(QihooActivity.class);
	}

	@After
	public void tearDown() {
		GameMessages.reset();
	}

	/** Logs in and waits for the result that the code's 3 s timer delivers. */
	private JSONObject login() throws Exception {
		GameHost.call(activity, "callLogin");
		return GameMessages.awaitLast("notifyLoginResut");
	}

	@Test
	public void startReportsInitAfterTheSdkStarted() throws Exception {
		// The activity posts init_result 0 during start, before any command is sent.
		assertEquals(0, last("notifyInitResult").getInt("init_result"));
	}

	@Test
	public void loginAnswersTokenAfterTheTimerCancelAndFailAtOnce() throws Exception {
		// Success comes only after the timer, hence the wait; the cancel and fail answers below
		// are read straight after the call.
		JSONObject login = login();
		assertEquals(1, count("notifyLoginResut"));
		assertEquals(0, login.getInt("login_result"));
		// authCode is the session the stub derives from the account it gives this package name.
		assertEquals(StubUser.session(StubUser.account(activity.getPackageName())), login.getString("authCode"));

		// With stub.login refusing, cancel answers 2 and fail answers 1, and neither waits for the
		// timer.
		System.setProperty("stub.login", "cancel");
		GameHost.call(activity, "callLogin");
		assertEquals(2, last("notifyLoginResut").getInt("login_result"));

		System.setProperty("stub.login", "fail");
		GameHost.call(activity, "callLogin");
		assertEquals(1, last("notifyLoginResut").getInt("login_result"));
	}

	@Test
	public void switchRightAfterLoginReplacesTheLoginLaterOneLogsOut() throws Exception {
		QihooLoginAndPay platform = QihooLoginAndPay.getInstance();
		// Calls the activity directly rather than through GameHost, so nothing waits. Idling the
		// main looper runs posted work but not the 3 s timer, so no login result exists yet.
		activity.callLogin();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(last("notifyLoginResut"));
		// Feeding callback code 258 while the login is still held back answers the login at once
		// with result 0.
		platform.mSDKCallback.execute(activity, 258, "");
		GameHost.settle();
		assertEquals(0, last("notifyLoginResut").getInt("login_result"));
		// past the code's 3 s: the held-back login was dropped
		Thread.sleep(3500);
		// There is still exactly one login message.
		assertEquals(1, count("notifyLoginResut"));

		// A second 258, now that a login has been answered, yields a logout result of 2 instead.
		platform.mSDKCallback.execute(activity, 258, "");
		assertEquals(2, last("notifyLogoutResult").getInt("logout_result"));
		// A login after that answers right away and adds the second login message.
		GameHost.call(activity, "callLogin");
		assertEquals(2, count("notifyLoginResut"));
		assertEquals(0, last("notifyLoginResut").getInt("login_result"));

		// ChangeAccount adds neither a login nor a logout message here.
		GameHost.call(activity, "ChangeAccount");
		assertEquals(2, count("notifyLoginResut"));
		assertEquals(1, count("notifyLogoutResult"));
	}

	@Test
	public void onlinePayNeedsTheUserInfoFromTheGame() throws Exception {
		// Once logged in, pay sends nothing until the game has given user info with an id. The
		// first call has no info at all, and the second info lacks data.id.
		login();
		GameHost.call(activity, "callPayRecharge " + ORDER);
		assertNull(last("notifyPayRechargeResult"));
		GameHost.call(activity, "InitUserInfo {\"status\":\"ok\",\"data\":{\"name\":\"Racer\",\"avatar\":\"\"}}");
		GameHost.call(activity, "callPayRecharge " + ORDER);
		assertNull(last("notifyPayRechargeResult"));

		// Only after the full USER info is given does the order reach the stub, which answers
		// unpaid with order_serial o1.
		GameHost.call(activity, "InitUserInfo " + USER);
		GameHost.call(activity, "callPayRecharge " + ORDER);
		JSONObject pay = last("notifyPayRechargeResult");
		assertEquals(2, pay.getInt("result"));
		assertEquals("o1", pay.getString("order_serial"));
	}

	@Test
	public void payAnswersUnpaidAndMapsTheSdkCodes() throws Exception {
		// This test never logs in, yet pay still answers, so the user-info check seen above
		// applies only after a login. The stub answers 2 by default, 1 with stub.pay=fail and 0
		// once StubUser.paid is set.
		GameHost.call(activity, "callPayRecharge " + ORDER);
		assertEquals(2, last("notifyPayRechargeResult").getInt("result"));
		System.setProperty("stub.pay", "fail");
		GameHost.call(activity, "callPayRecharge " + ORDER);
		assertEquals(1, last("notifyPayRechargeResult").getInt("result"));
		StubUser.paid = true;
		GameHost.call(activity, "callPayRecharge " + ORDER);
		assertEquals(0, last("notifyPayRechargeResult").getInt("result"));

		// A body that isn't JSON fails with result 1 and the fixed description.
		GameHost.call(activity, "callPayRecharge not json");
		JSONObject pay = last("notifyPayRechargeResult");
		assertEquals(1, pay.getInt("result"));
		assertEquals("failed, json analysis error", pay.getString("description"));
	}

	@Test
	public void anExpiredTokenRefusesOnlinePayUntilTheSdkResetsIt() throws Exception {
		QihooLoginAndPay platform = QihooLoginAndPay.getInstance();
		login();
		GameHost.call(activity, "InitUserInfo " + USER);
		// The pay callback is fed directly; error_code 4010201 answers 5.
		platform.mPayCallback.onFinished("{\"error_code\":4010201}");
		assertEquals(5, last("notifyPayRechargeResult").getInt("result"));
		// Clearing the recorded messages ensures the next 5 comes from the new pay call and not
		// from the callback.
		UnityPlayer.messages.clear();
		GameHost.call(activity, "callPayRecharge " + ORDER);
		JSONObject pay = last("notifyPayRechargeResult");
		assertEquals(5, pay.getInt("result"));
		// The refused pay has an empty order_serial, so the order was not taken up.
		assertEquals("", pay.getString("order_serial"));

		// Gives the platform an empty PayInfo before the next direct callback. error_code -2
		// answers 3 and opens pay again, so the following order gets the unpaid 2.
		platform.pay_info = new com.zaltanex.base.PlatformAndGameInfo.PayInfo();
		platform.mPayCallback.onFinished("{\"error_code\":-2,\"error_msg\":\"busy\"}");
		assertEquals(3, last("notifyPayRechargeResult").getInt("result"));
		GameHost.call(activity, "callPayRecharge " + ORDER);
		assertEquals(2, last("notifyPayRechargeResult").getInt("result"));
	}

	@Test
	public void aNewLoginOrSwitchAfterAnExpiredTokenOrQtOpensPayAgain() throws Exception {
		QihooLoginAndPay platform = QihooLoginAndPay.getInstance();
		login();
		// After 4010201 blocks pay, a fresh login alone lets the next order through once user info
		// is given.
		platform.mPayCallback.onFinished("{\"error_code\":4010201}");
		UnityPlayer.messages.clear();
		login();
		GameHost.call(activity, "InitUserInfo " + USER);
		GameHost.call(activity, "callPayRecharge " + ORDER);
		assertEquals(2, last("notifyPayRechargeResult").getInt("result"));

		// Error code 4009911, followed by callback 258 and a new login, also reopens pay.
		platform.mPayCallback.onFinished("{\"error_code\":4009911}");
		platform.mSDKCallback.execute(activity, 258, "");
		GameHost.call(activity, "callLogin");
		GameHost.call(activity, "InitUserInfo " + USER);
		GameHost.call(activity, "callPayRecharge " + ORDER);
		assertEquals(2, last("notifyPayRechargeResult").getInt("result"));
	}

	@Test
	public void orderWithoutAFieldOrWithAPartCountFailsLikeBadJson() throws Exception {
		// The game calls from its own thread, so the order is read later, on the UI thread.
		for (final String order : new String[] { "{\"order_id\":\"o1\"}",
				ORDER.replace("\"count\":\"1\"", "\"count\":\"1.5\"") }) {
			// Calls callPayRecharge from a separate thread, as the game does. join waits for the
			// call to return, and settle then runs what it posted to the UI thread.
			Thread game = new Thread(() -> activity.callPayRecharge(order));
			game.start();
			game.join();
			GameHost.settle();
			JSONObject pay = last("notifyPayRechargeResult");
			assertEquals(1, pay.getInt("result"));
			assertEquals("failed, json analysis error", pay.getString("description"));
		}
		// Each of the two bad orders is answered exactly once.
		assertEquals(2, count("notifyPayRechargeResult"));
	}

	@Test
	public void roleUploadSendsTheStateEventToTheSdk() throws Exception {
		String role = "{\"role_id\":\"r1\",\"role_level\":\"3\",\"role_name\":\"Racer\",\"server_name\":\"s1\","
				+ "\"server_id\":\"1\",\"role_balance\":\"0\",\"role_vip\":\"2\",\"balancelist\":\"[]\",\"friendlist\":[],"
				+ "\"role_infostate\":";
		// Role events are visible only as printed lines, so System.out is swapped for a buffer. It
		// is restored in finally even if a call throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// Sends role_infostate values 0 to 5 for the same role.
			for (int state = 0; state <= 5; state++) {
				GameHost.call(activity, "uploadUserData " + role + state + "}");
			}
		} finally {
			System.setOut(out);
		}
		String events = printed.toString("UTF-8");
		// Only four of the six states print an event, and the test checks which event types
		// appear.
		for (String type : new String[] { "createRole", "enterServer", "exitServer", "levelUp" }) {
			assertTrue(events, events.contains("type=" + type));
		}
		// split with limit -1 keeps trailing empty parts, so the part count minus one gives the
		// number of matches. For example, text containing statEventInfo twice splits into 3 parts,
		// giving 2.
		assertEquals(4, events.split("statEventInfo", -1).length - 1);
		// Role fields appear in each printed event, and the empty friendlist [] is printed as 无.
		assertTrue(events, events.contains("vip=2") && events.contains("roleid=r1") && events.contains("friendlist=无"));
	}

	@Test
	public void exitReportsUninitOnQuitAndNothingOnStay() throws Exception {
		// With stub.exit=stay the game keeps running and no uninit result is sent. Clearing the
		// property lets the exit go through with exit_result 0.
		System.setProperty("stub.exit", "stay");
		GameHost.call(activity, "ExitGame");
		assertNull(last("notifyUninitResult"));
		System.clearProperty("stub.exit");
		GameHost.call(activity, "ExitGame");
		assertEquals(0, last("notifyUninitResult").getInt("exit_result"));
	}
}
