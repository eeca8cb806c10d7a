/*
 * Drives the Huawei channel activity under Robolectric by sending it the game's text commands,
 * such as "callLogin" or "callPayRecharge" followed by a JSON order. It then checks the JSON
 * messages the activity sends back to the game, which GameMessages keeps and returns by name. Each
 * test starts from a fresh HuaWeiLoginAndPay and a newly started activity, and recorded messages
 * are wiped before and after each test. The stub.login system property and the static
 * StubUser.paid flag choose what the stubbed SDK answers. The HMSAgent.Game stub shows what the
 * activity handed it, such as the float window state or the saved player info.
 */
package com.torsavel.miracing.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static stub.GameMessages.count;
import static stub.GameMessages.last;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.zaltanex.game.ChannelTestBase;
import com.zaltanex.game.GameHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import stub.GameMessages;
import stub.StubUser;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiTest {
	/**
	 * A complete order whose outcome depends only on StubUser.paid; the order later sent with
	 * nothing but order_id is the one expected to fail parsing.
	 */
	private static final String ORDER = "callPayRecharge {\"order_id\":\"o1\",\"product_id\":\"p1\",\"product_name\":\"Coins\","
			+ "\"price\":\"6\",\"orignal_price\":\"6\",\"count\":\"1\",\"description\":\"60 coins\",\"cpUserInfo\":\"r1\","
			+ "\"role_balance\":\"0\",\"role_vip\":\"1\",\"role_level\":\"3\",\"role_userparty\":\"T\",\"role_name\":\"Ann\","
			+ "\"role_id\":\"r1\",\"role_servername\":\"S1\",\"role_serverid\":\"1\",\"product_code\":\"c1\",\"buy_type\":\"0\","
			+ "\"sign\":\"s\",\"sdkplayer_id\":\"p7\"}";
	/**
	 * Role upload in role_infostate 1, the state in which the player info is saved; the last test
	 * swaps it for 3 to show no new save happens.
	 */
	private static final String ROLE = "uploadUserData {\"role_id\":\"r1\",\"role_name\":\"Ann\",\"role_level\":\"12\","
			+ "\"role_balance\":\"100\",\"role_vip\":\"1\",\"role_userparty\":\"Team\",\"server_name\":\"S1\",\"server_id\":\"1\","
			+ "\"role_infostate\":\"1\"}";

	private HuaWeiActivity activity;

	@Before
	public void setUp() throws Exception {
		// Wipes messages left by an earlier test, so last and count see only this test's messages;
		// clear runs again after each test as the @After method.
		clear();
		ChannelTestBase.freshInstance(HuaWeiLoginAndPay.class);
		activity = GameHost.start(HuaWeiActivity.class);
	}

	@After
	public void clear() {
		GameMessages.reset();
	}

	@Test
	public void startInitialisesHms() throws Exception {
		// Setup alone has started the activity, so the init result is already recorded and must be
		// 0.
		assertEquals(0, last("notifyInitResult").getInt("init_result"));
	}

	@Test
	public void loginSendsThePlayerAndItsSign() throws Exception {
		GameHost.call(activity, "callLogin");
		JSONObject login = last("notifyLoginResut");
		assertEquals(0, login.getInt("login_result"));
		String player = StubUser.account(activity.getPackageName());
		assertEquals(player, login.getString("account_uid_str"));
		assertEquals("player " + player, login.getString("account_nick_name"));
		// authCode must equal the stub session of the player id joined with the reported
		// time_stamp, and login_session repeats it.
		assertEquals(StubUser.session(player + login.getString("time_stamp")), login.getString("authCode"));
		assertEquals(login.getString("authCode"), login.getString("login_session"));
		assertTrue(activity.isLogin());
	}

	@Test
	public void loginWithinTenMinutesResendsTheKeptOneAndLaterSignsInAgain() throws Exception {
		GameHost.call(activity, "callLogin");
		// The kept login's stamp; a second login inside the window must resend it unchanged
		// instead of signing in again.
		String stamp = last("notifyLoginResut").getString("time_stamp");
		GameHost.call(activity, "callLogin");
		assertEquals(2, count("notifyLoginResut"));
		assertEquals(stamp, last("notifyLoginResut").getString("time_stamp"));

		// Backdating the kept login by 11 minutes (11 × 60 × 1000 = 660000 ms) puts it past the
		// ten-minute window, so the next callLogin signs in afresh with a stamp no older than the
		// first.
		activity.getCurrentLoginInfo().time_stamp = String.valueOf(System.currentTimeMillis() - 11 * 60 * 1000);
		GameHost.call(activity, "callLogin");
		assertEquals(3, count("notifyLoginResut"));
		assertTrue(Long.parseLong(last("notifyLoginResut").getString("time_stamp")) >= Long.parseLong(stamp));
	}

	@Test
	public void switchWithinTenMinutesSignsInAgain() throws Exception {
		GameHost.call(activity, "callLogin");
		// With the stub set to cancel, a ChangeAccount right after a login signs in again and
		// reports 1 rather than resending the kept login.
		System.setProperty("stub.login", "cancel");
		GameHost.call(activity, "ChangeAccount");
		assertEquals(1, last("notifyLoginResut").getInt("login_result"));
	}

	@Test
	public void failedLoginSendsOne() throws Exception {
		System.setProperty("stub.login", "fail");
		GameHost.call(activity, "callLogin");
		assertEquals(1, last("notifyLoginResut").getInt("login_result"));
		assertFalse(activity.isLogin());
	}

	@Test
	public void payAnswersUnpaidAndAPaidOrderNeedsHmsSign() throws Exception {
		GameHost.call(activity, ORDER);
		assertEquals(1, count("notifyPayRechargeResult"));
		assertEquals("payment fail, unknown error", last("notifyPayRechargeResult").getString("description"));

		// A paid answer gets past the unknown-error reply, yet the order's sign "s" then ends in a
		// sign check failure.
		StubUser.paid = true;
		GameHost.call(activity, ORDER);
		assertEquals("payment fail, sign check failed", last("notifyPayRechargeResult").getString("description"));
		// An order holding only order_id fails parsing and reports result 1 with the json analysis
		// message.
		GameHost.call(activity, "callPayRecharge {\"order_id\":\"o1\"}");
		assertEquals("failed, json analysis error", last("notifyPayRechargeResult").getString("description"));
		assertEquals(1, last("notifyPayRechargeResult").getInt("result"));
	}

	@Test
	public void floatBarShowsAndHides() throws Exception {
		GameHost.call(activity, "callShowbar");
		// floatWindowShown is the stub's record of whether the float bar is up.
		assertTrue(HMSAgent.Game.floatWindowShown);
		GameHost.call(activity, "callHidebar");
		assertFalse(HMSAgent.Game.floatWindowShown);
	}

	@Test
	public void roleUploadSavesThePlayerOnlyInItsStates() throws Exception {
		GameHost.call(activity, ROLE);
		GamePlayerInfo saved = HMSAgent.Game.savedPlayerInfo;
		assertEquals("12", saved.rank);
		assertEquals("Ann", saved.role);
		assertEquals("S1", saved.area);
		assertEquals("Team", saved.sociaty);
		GameHost.call(activity, ROLE.replace("\"role_infostate\":\"1\"", "\"role_infostate\":\"3\""));
		// assertSame shows state 3 leaves the saved player info object untouched, so only some
		// infostates save it.
		assertSame(saved, HMSAgent.Game.savedPlayerInfo);
	}
}
