/*
 * Drives IfunActivity with GameHost command strings and checks the messages it sends the game and
 * the SDK calls recorded in GameMessages. ORDER and ROLE are JSON templates whose one %s fills in
 * the ifun_productid or the role_infostate under test. The pay tests log in first with a product
 * list, because that list is what IfunPay.init_pay receives. StubUser.paid and the stub.login
 * property then choose paid or unpaid purchases and failed or cancelled sign-ins.
 */
package com.velrobex.micar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltanex.game.GameHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.GameMessages;
import stub.StubUser;

@RunWith(RobolectricTestRunner.class)
public class IfunTest {
	/**
	 * Order JSON. Its ifun_usd of 0.99 is the price expected both in the google_pay call and in
	 * the pay result, and order_id o1 is the expected order_serial.
	 */
	private static final String ORDER = "{\"order_id\":\"o1\",\"product_id\":\"p6\",\"product_name\":\"Gems\",\"price\":\"6\","
			+ "\"orignal_price\":\"6\",\"count\":\"1\",\"description\":\"d\",\"cpUserInfo\":\"c\",\"role_balance\":\"0\","
			+ "\"role_vip\":\"1\",\"role_level\":\"3\",\"role_userparty\":\"\",\"role_name\":\"Aki\",\"role_id\":\"r1\","
			+ "\"role_servername\":\"S1\",\"role_serverid\":\"1\",\"ifun_usd\":\"0.99\",\"ifun_twd\":\"30\",\"ifun_productid\":\"%s\"}";
	/**
	 * server_id 7, role_level 4, role_name Aki and pass_stage_id st12 are the values that appear
	 * in the ifunSDK calls expected by roleUploadCallsTheSdkPerState.
	 */
	private static final String ROLE = "{\"role_id\":\"r1\",\"role_name\":\"Aki\",\"role_level\":\"4\",\"role_balance\":\"0\","
			+ "\"role_vip\":\"1\",\"role_userparty\":\"\",\"server_name\":\"S1\",\"server_id\":\"7\",\"role_infostate\":\"%s\","
			+ "\"pass_stage_id\":\"st12\"}";

	private IfunActivity activity;

	@Before
	public void setUp() {
		GameMessages.reset();
		activity = GameHost.start(IfunActivity.class);
	}

	@After
	public void tearDown() {
		GameMessages.reset();
	}

	@Test
	public void startInitialisesTheSdk() throws Exception {
		assertTrue(activity.IsSDKInited());
		assertEquals(0, GameMessages.last("notifyInitResult").getInt("init_result"));
	}

	@Test
	public void loginSetsUpTheProducts() throws Exception {
		// The expected init_pay list keeps the parts of -p6-p30--p98 between hyphens and leaves
		// the empty ones out, giving [p6, p30, p98].
		GameHost.call(activity, "callLogin -p6-p30--p98");
		JSONObject login = GameMessages.last("notifyLoginResut");
		assertEquals(0, login.getInt("login_result"));
		assertTrue(login.getString("account_uid_str").length() > 0);
		assertTrue(login.getString("login_session").length() > 0);
		assertEquals("IfunPay.init_pay [p6, p30, p98]", GameMessages.sdkCall("IfunPay.init_pay"));
		assertTrue(activity.isLogin());
	}

	@Test
	public void failedLoginAnswersFailed() throws Exception {
		System.setProperty("stub.login", StubUser.FAIL);
		GameHost.call(activity, "callLogin");
		JSONObject login = GameMessages.last("notifyLoginResut");
		assertEquals(1, login.getInt("login_result"));
		assertEquals("failed", login.getString("login_message"));
	}

	@Test
	public void payAnswersUnpaid() throws Exception {
		GameHost.call(activity, "callLogin p6-p30");
		// Without StubUser.paid the purchase reports 1. The google_pay call still carries
		// ifun_productid, ifun_usd and order_id joined by a vertical bar.
		GameHost.call(activity, "callPayRecharge " + String.format(ORDER, "p6"));
		assertEquals("IfunPay.google_pay p6|0.99|o1", GameMessages.sdkCall("IfunPay.google_pay"));
		assertEquals(1, GameMessages.last("notifyPayRechargeResult").getInt("result"));
	}

	@Test
	public void payResults() throws Exception {
		GameHost.call(activity, "callLogin p6-p30");
		StubUser.paid = true;
		GameHost.call(activity, "callPayRecharge " + String.format(ORDER, "p6"));
		JSONObject pay = GameMessages.last("notifyPayRechargeResult");
		assertEquals(0, pay.getInt("result"));
		assertEquals("o1", pay.getString("order_serial"));
		assertEquals("0.99", pay.getString("price"));
		// The test expects role_level in the result to hold the product id p6, and orderNumber to
		// be the order id with a gp- prefix.
		assertEquals("p6", pay.getString("role_level"));
		assertEquals("gp-o1", pay.getString("orderNumber"));

		// p99 is not in the login list p6-p30, so it reports 1. Replacing 0.99 with x makes only
		// ifun_usd unreadable, because the other prices are 6. That case also reports 1, with the
		// json analysis error description.
		GameHost.call(activity, "callPayRecharge " + String.format(ORDER, "p99"));
		assertEquals(1, GameMessages.last("notifyPayRechargeResult").getInt("result"));
		GameHost.call(activity, "callPayRecharge " + String.format(ORDER, "p6").replace("0.99", "x"));
		JSONObject bad = GameMessages.last("notifyPayRechargeResult");
		assertEquals(1, bad.getInt("result"));
		assertEquals("failed, json analysis error", bad.getString("description"));
	}

	@Test
	public void eachPurchaseIsReportedWithItsOwnOrder() throws Exception {
		GameHost.call(activity, "callLogin p6-p30");
		StubUser.paid = true;
		// Both purchases are started directly and settled together, so the second begins before
		// the first has reported. The results must still arrive as o1 then o2, each carrying its
		// own serial. The replace changes only the quoted order id.
		activity.callPayRecharge(String.format(ORDER, "p6"));
		activity.callPayRecharge(String.format(ORDER, "p30").replace("\"o1\"", "\"o2\""));
		GameHost.settle();
		List<JSONObject> pays = GameMessages.messages("notifyPayRechargeResult");
		assertEquals("o1", pays.get(0).getString("order_serial"));
		assertEquals("o2", pays.get(1).getString("order_serial"));
	}

	@Test
	public void supportCentreBringsBackAChangedAccount() throws Exception {
		// callLogin with no product list still logs in. Its account id is kept to compare with the
		// account the support centre brings back later.
		GameHost.call(activity, "callLogin");
		String account = GameMessages.last("notifyLoginResut").getString("account_uid_str");
		int logins = GameMessages.count("notifyLoginResut");
		// While the user is still logged in, opening the support centre must add no login message.
		GameHost.call(activity, "expandInterface {\"method_name\":\"ifun_Custom\"}");
		assertEquals(logins, GameMessages.count("notifyLoginResut"));

		// ChangeAccount with a cancelled sign-in reports 1. Opening the support centre afterwards
		// must report 0 again with the earlier account id.
		System.setProperty("stub.login", StubUser.CANCEL);
		GameHost.call(activity, "ChangeAccount");
		assertEquals(1, GameMessages.last("notifyLoginResut").getInt("login_result"));
		GameHost.call(activity, "expandInterface {\"method_name\":\"ifun_Custom\"}");
		JSONObject back = GameMessages.last("notifyLoginResut");
		assertEquals(0, back.getInt("login_result"));
		assertEquals(account, back.getString("account_uid_str"));
	}

	@Test
	public void roleUploadCallsTheSdkPerState() throws Exception {
		// Each role_infostate paired with the one ifunSDK call it must cause. The text before the
		// first space is the key looked up with sdkCall.
		String[][] expected = { { "1", "ifunSDK.createplayer 7|Aki|r1" }, { "2", "ifunSDK.login 7|4|Aki" },
				{ "4", "ifunSDK.levelup 4" }, { "6", "ifunSDK.stage st12" }, { "7", "ifunSDK.rename 7|Aki|r1" } };
		for (String[] state : expected) {
			GameHost.call(activity, "uploadUserData " + String.format(ROLE, state[0]));
			assertEquals(state[1], GameMessages.sdkCall(state[1].substring(0, state[1].indexOf(' '))));
		}
		// Clears the records so that only the next two uploads count. Neither state 3, nor state 1
		// with server_id x instead of 7, may make any ifunSDK call.
		GameMessages.reset();
		GameHost.call(activity, "uploadUserData " + String.format(ROLE, "3"));
		GameHost.call(activity, "uploadUserData " + String.format(ROLE, "1").replace("\"7\"", "\"x\""));
		assertNull(GameMessages.sdkCall("ifunSDK"));
	}
}
