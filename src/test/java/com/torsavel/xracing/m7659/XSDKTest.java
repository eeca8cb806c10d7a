/*
 * Drives XSDKActivity with GameHost command strings and checks two things recorded in
 * GameMessages: the messages the activity sends the game, and the SDK calls it makes. Each test
 * clears the recorded messages, points the xsdk.verify.url system property at a local address, and
 * then starts a new activity. Login tests then wait on awaitLoginCheck before reading the result.
 * Sign errors, cancels and failures come from changing AppConfig.GAMEKEY and the stub.login and
 * stub.pay properties. Paid and unpaid purchases come from StubUser.paid.
 */
package com.torsavel.xracing.m7659;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.anguotech.xsdk.config.AppConfig;
import com.zaltanex.game.GameHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import stub.GameMessages;
import stub.StubUser;

@RunWith(RobolectricTestRunner.class)
public class XSDKTest {
	/**
	 * Role JSON for uploadUserData, where %s takes role_infostate. roleUploadMapsTheState changes
	 * only that field, so each expected SetRoleData string differs only in its leading number.
	 */
	private static final String ROLE = "{\"role_id\":\"r1\",\"role_name\":\"Aki\",\"role_level\":\"3\",\"role_balance\":\"0\","
			+ "\"role_vip\":\"1\",\"role_userparty\":\"\",\"server_name\":\"S1\",\"server_id\":\"1\",\"role_infostate\":\"%s\"}";
	/**
	 * Static, so the address is built on the first setUp only and reused by every later setUp that
	 * sees the same field.
	 */
	private static String verifyUrl;

	private XSDKActivity activity;

	@Before
	public void setUp() throws Exception {
		GameMessages.reset();
		if (verifyUrl == null) {
			// Port 0 makes the OS pick a free port. The socket is closed when the try block ends,
			// so only the number is kept.
			try (ServerSocket free = new ServerSocket(0)) {
				verifyUrl = "http://127.0.0.1:" + free.getLocalPort() + "/user/get";
			}
		}
		// Set before the activity is started on the next line; tearDown clears it again.
		System.setProperty("xsdk.verify.url", verifyUrl);
		activity = GameHost.start(XSDKActivity.class);
	}

	@After
	public void tearDown() {
		GameMessages.reset();
		System.clearProperty("xsdk.verify.url");
	}

	/** Lets the login check on its worker thread get the server's answer and tell the game. */
	private static void awaitLoginCheck() {
		// Waits up to 50 settle rounds for an XsdkLoginServer call to be recorded, then up to 10
		// more for a notifyLoginResut message. Each loop stops as soon as its entry appears. If
		// neither arrives, the caller's assertions fail instead of the test hanging.
		for (int i = 0; i < 50 && GameMessages.sdkCall("XsdkLoginServer") == null; i++) {
			GameHost.settle();
		}
		for (int i = 0; i < 10 && GameMessages.count("notifyLoginResut") == 0; i++) {
			GameHost.settle();
		}
	}

	@Test
	public void startInitialisesTheSdk() throws Exception {
		// setUp has already started the activity, so the init report is recorded before the test
		// body runs.
		assertEquals(0, GameMessages.last("notifyInitResult").getInt("init_result"));
	}

	@Test
	public void loginIsCheckedByTheServer() throws Exception {
		GameHost.call(activity, "callLogin");
		awaitLoginCheck();
		JSONObject login = GameMessages.last("notifyLoginResut");
		assertEquals(0, login.getInt("login_result"));
		// The session token from the login message is fed to StubUser.account to get the account
		// id expected in account_uid_str. The user name must be that id with a player_ prefix.
		String token = login.getString("login_session");
		assertEquals(StubUser.account(token), login.getString("account_uid_str"));
		assertEquals("player_" + StubUser.account(token), login.getString("account_user_name"));
		assertTrue(activity.isLogin());
	}

	@Test
	public void wrongSignCancelAndFailure() throws Exception {
		// A different game key makes the login check fail with a sign error. The finally block
		// restores the key even if the login call throws.
		String key = AppConfig.GAMEKEY;
		AppConfig.GAMEKEY = "another-game";
		try {
			GameHost.call(activity, "callLogin");
			awaitLoginCheck();
		} finally {
			AppConfig.GAMEKEY = key;
		}
		assertTrue(GameMessages.sdkCall("XsdkLoginServer").contains("sign error"));
		// After the sign error the game is told login_result 1.
		assertEquals(1, GameMessages.last("notifyLoginResut").getInt("login_result"));

		// Cancel and failure are read straight after the call, with no awaitLoginCheck. Cancel
		// reports 2, and failure reports 1 with the message login failed.
		System.setProperty("stub.login", StubUser.CANCEL);
		GameHost.call(activity, "callLogin");
		assertEquals(2, GameMessages.last("notifyLoginResut").getInt("login_result"));
		System.setProperty("stub.login", StubUser.FAIL);
		GameHost.call(activity, "callLogin");
		JSONObject login = GameMessages.last("notifyLoginResut");
		assertEquals(1, login.getInt("login_result"));
		assertEquals("login failed", login.getString("login_message"));
	}

	@Test
	public void logoutTellsTheGame() throws Exception {
		GameHost.call(activity, "callLogin");
		awaitLoginCheck();
		GameHost.call(activity, "callLogout");
		assertEquals(0, GameMessages.last("notifyLogoutResult").getInt("logout_result"));
		assertFalse(activity.isLogin());
	}

	@Test
	public void payAnswersUnpaid() throws Exception {
		GameHost.call(activity, "callLogin");
		awaitLoginCheck();
		// Even an empty order reaches the SDK as product 177002, amount 1, price 100.0. Unpaid
		// reports 2, stub.pay FAIL reports 1, and StubUser.paid reports 0, in that order.
		GameHost.call(activity, "callPayRecharge {}");
		assertTrue(GameMessages.sdkCall("AGPlatFormManager.Pay").contains("product=177002, amount=1, price=100.0"));
		assertEquals(2, GameMessages.last("notifyPayRechargeResult").getInt("result"));
		System.setProperty("stub.pay", StubUser.FAIL);
		GameHost.call(activity, "callPayRecharge {}");
		assertEquals(1, GameMessages.last("notifyPayRechargeResult").getInt("result"));
		StubUser.paid = true;
		GameHost.call(activity, "callPayRecharge {}");
		assertEquals(0, GameMessages.last("notifyPayRechargeResult").getInt("result"));
	}

	@Test
	public void roleUploadMapsTheState() throws Exception {
		// Pairs of role_infostate and the number expected at the front of SetRoleData: 1 gives 18,
		// 2 gives 16, 3 gives 19, 4 gives 17. The rest of the string comes from ROLE, with server
		// name and id joined as S1/1.
		String[][] codes = { { "1", "18" }, { "2", "16" }, { "3", "19" }, { "4", "17" } };
		for (String[] code : codes) {
			GameHost.call(activity, "uploadUserData " + String.format(ROLE, code[0]));
			assertEquals("AGPlatFormManager.SetRoleData " + code[1]
					+ " {id=r1, name=Aki, grade=3, balance=0, vip=1, party=, server=S1/1}",
					GameMessages.sdkCall("AGPlatFormManager.SetRoleData"));
		}
	}

	@Test
	public void floatBarAndExit() throws Exception {
		GameHost.call(activity, "callShowbar");
		assertEquals("AGPlatFormManager.FloatApi true", GameMessages.sdkCall("AGPlatFormManager.FloatApi"));
		GameHost.call(activity, "callHidebar");
		assertEquals("AGPlatFormManager.FloatApi false", GameMessages.sdkCall("AGPlatFormManager.FloatApi"));
		// ExitGame must end the game, which endsTheGame reports with a non-null value, and must
		// leave the activity finishing.
		assertNotNull(GameMessages.endsTheGame(() -> GameHost.call(activity, "ExitGame")));
		assertTrue(activity.isFinishing());
	}
}
