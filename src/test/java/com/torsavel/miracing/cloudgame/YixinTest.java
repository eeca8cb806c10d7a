/*
 * Robolectric tests for the Yixin cloud-game channel. They start yxActivity through GameHost, send
 * command strings and check the answers in GameMessages. The stub's pay call is checked through
 * GameMessages.sdkCall. StubUser constants and flags pick the login and pay outcomes. A cancelled
 * login and a logout with nobody logged in both send no answer.
 */
package com.torsavel.miracing.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zaltanex.game.GameHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.security.MessageDigest;

import stub.GameMessages;
import stub.StubUser;

@RunWith(RobolectricTestRunner.class)
@Config(application = yxApplication.class)
public class YixinTest {
	/**
	 * The pay call passes transNo and payGateUrl to YXPayApi.pay, joined by '|'.
	 */
	private static final String ORDER = "{\"order_id\":\"o1\",\"product_id\":\"p6\",\"product_name\":\"Gems\",\"price\":\"6\","
			+ "\"orignal_price\":\"6\",\"count\":\"1\",\"description\":\"d\",\"role_balance\":\"0\",\"role_vip\":\"1\","
			+ "\"role_level\":\"3\",\"role_userparty\":\"\",\"role_name\":\"Aki\",\"role_id\":\"r1\",\"role_servername\":\"S1\","
			+ "\"role_serverid\":\"1\",\"extInfo\":\"\",\"payGateUrl\":\"http://localhost/pay\",\"transNo\":\"t1\"}";

	private yxActivity activity;

	@Before
	public void setUp() {
		GameMessages.reset();
		activity = GameHost.start(yxActivity.class);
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
	public void loginGivesTheAccount() throws Exception {
		GameHost.call(activity, "callLogin");
		JSONObject login = GameMessages.last("notifyLoginResut");
		assertEquals(0, login.getInt("login_result"));
		String account = login.getString("account_user_name");
		assertEquals("yx_" + account, login.getString("account_nick_name"));
		// BigInteger with signum 1 reads the 16 digest bytes as a positive number. toString(16)
		// drops leading zeros, so the expected uid is unpadded hex.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(account.getBytes());
		assertEquals(new BigInteger(1, md5).toString(16), login.getString("account_uid_str"));
		assertTrue(login.getString("login_session").length() > 0);
	}

	@Test
	public void refusedOrCancelledLogin() throws Exception {
		System.setProperty("stub.login", StubUser.FAIL);
		GameHost.call(activity, "callLogin");
		JSONObject login = GameMessages.last("notifyLoginResut");
		assertEquals(1, login.getInt("login_result"));
		assertFalse(activity.isLogin());
		// The count stays 1 after the cancel, so a cancelled login sends no answer, while a
		// refused one answers 1.
		System.setProperty("stub.login", StubUser.CANCEL);
		GameHost.call(activity, "callLogin");
		assertEquals(1, GameMessages.count("notifyLoginResut"));
	}

	@Test
	public void logoutTellsTheGame() throws Exception {
		GameHost.call(activity, "callLogin");
		GameHost.call(activity, "callLogout");
		assertEquals(2, GameMessages.last("notifyLogoutResult").getInt("logout_result"));
		// The second logout, with nobody logged in, sends nothing, so the count stays 1.
		GameHost.call(activity, "callLogout");
		assertEquals(1, GameMessages.count("notifyLogoutResult"));
	}

	@Test
	public void payAnswersUnpaid() throws Exception {
		GameHost.call(activity, "callLogin");
		GameHost.call(activity, "callPayRecharge " + ORDER);
		assertEquals("YXPayApi.pay t1|http://localhost/pay", GameMessages.sdkCall("YXPayApi.pay"));
		JSONObject pay = GameMessages.last("notifyPayRechargeResult");
		assertEquals(2, pay.getInt("result"));
		assertEquals("USER_CANCEL", pay.getString("description"));
	}

	@Test
	public void payResults() throws Exception {
		System.setProperty("stub.pay", StubUser.FAIL);
		GameHost.call(activity, "callPayRecharge " + ORDER);
		assertEquals("Failed", GameMessages.last("notifyPayRechargeResult").getString("description"));
		// With paid set, the answer is 0 and echoes order_id as order_serial.
		StubUser.paid = true;
		GameHost.call(activity, "callPayRecharge " + ORDER);
		JSONObject pay = GameMessages.last("notifyPayRechargeResult");
		assertEquals(0, pay.getInt("result"));
		assertEquals("o1", pay.getString("order_serial"));
		// Only order_id: parsing the order fails and the answer says so.
		GameHost.call(activity, "callPayRecharge {\"order_id\":\"o1\"}");
		assertEquals("failed, json analysis error", GameMessages.last("notifyPayRechargeResult").getString("description"));
	}

	@Test
	public void exitAsksTheSdkThenEndsTheGame() throws Exception {
		// A non-null text from endsTheGame shows the exit ended the game, and the activity is
		// finishing.
		assertNotNull(GameMessages.endsTheGame(() -> GameHost.call(activity, "ExitGame {}")));
		assertTrue(activity.isFinishing());
	}
}
