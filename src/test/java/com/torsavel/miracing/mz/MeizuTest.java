/*
 * Tests the Meizu channel activity under Robolectric, with ChannelTestBase given MeizuLoginAndPay.
 * Tests call the activity with the game's text commands, or call its methods directly where two
 * requests must arrive together, and read back the JSON messages it sends. A login or pay that
 * comes too soon after the last one is dropped, so tests making two requests sleep ACTION_TIME
 * between them. The stub.login and stub.exit properties pick the stubbed SDK's outcome.
 */
package com.torsavel.miracing.mz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltanex.base.GlobalParam;
import com.zaltanex.game.ChannelTestBase;
import com.zaltanex.game.GameHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.GameMessages;
import stub.StubUser;

@RunWith(RobolectricTestRunner.class)
public class MeizuTest extends ChannelTestBase {
	/**
	 * The order carries the server's sign, its sign_type and a numeric create_time; one test
	 * renames create_time to show that an order without it gets no pay result.
	 */
	private static final String ORDER = "{\"openId\":\"u1\",\"order_id\":\"o1\",\"product_id\":\"p1\",\"product_name\":\"Coins\","
			+ "\"price\":\"6\",\"orignal_price\":\"6\",\"count\":\"1\",\"role_level\":\"3\",\"role_id\":\"r1\",\"point_id\":\"7\","
			+ "\"sign\":\"server-sign\",\"sign_type\":\"md5\",\"create_time\":1700000000}";
	/** The code drops a login or pay that comes sooner than this after the last one. */
	private static final long ACTION_TIME = 1600;

	public MeizuTest() {
		super(MeizuLoginAndPay.class);
	}

	@Test
	public void startInitialisesThePlatform() throws Exception {
		GameHost.start(MeizuActivity.class);
		assertEquals(0, receivedOnce("notifyInitResult").getInt("init_result"));
	}

	@Test
	public void loginSendsUidSessionAndName() throws Exception {
		grantPermissions();
		MeizuActivity activity = GameHost.start(MeizuActivity.class);
		GameHost.call(activity, "callLogin");
		JSONObject login = receivedOnce("notifyLoginResut");
		String uid = StubUser.account(GlobalParam.MeizuAppId);
		assertEquals(0, login.getInt("login_result"));
		assertEquals(uid, login.getString("account_uid_str"));
		assertEquals(StubUser.session(uid), login.getString("login_session"));
		// login_session and authCode are both the stub session of the uid made for MeizuAppId, and
		// the nickname is that uid after the meizu_ prefix.
		assertEquals(StubUser.session(uid), login.getString("authCode"));
		assertEquals("meizu_" + uid, login.getString("account_nick_name"));
	}

	@Test
	public void cancelledAndFailedLoginsMapToTwoAndOne() throws Exception {
		grantPermissions();
		MeizuActivity activity = GameHost.start(MeizuActivity.class);
		System.setProperty("stub.login", "cancel");
		GameHost.call(activity, "callLogin");
		// Waits out the window so the failed login is not dropped as too soon.
		Thread.sleep(ACTION_TIME);
		System.setProperty("stub.login", "fail");
		GameHost.call(activity, "callLogin");
		List<JSONObject> logins = GameMessages.messages("notifyLoginResut");
		// Cancel maps to 2 and failure to 1.
		assertEquals(2, logins.get(0).getInt("login_result"));
		assertEquals(1, logins.get(1).getInt("login_result"));
	}

	@Test
	public void accountChangeSendsLogoutAndLogoutSendsNothing() throws Exception {
		MeizuActivity activity = GameHost.start(MeizuActivity.class);
		GameHost.call(activity, "ChangeAccount");
		GameHost.call(activity, "callLogout");
		// Of the ChangeAccount and callLogout calls, only one logout result is expected, with
		// logout_result 0.
		assertEquals(0, receivedOnce("notifyLogoutResult").getInt("logout_result"));
	}

	@Test
	public void unpaidOrderSendsCancel() throws Exception {
		grantPermissions();
		MeizuActivity activity = GameHost.start(MeizuActivity.class);
		GameHost.call(activity, "callPayRecharge " + ORDER);
		JSONObject pay = receivedOnce("notifyPayRechargeResult");
		assertEquals(2, pay.getInt("result"));
		assertEquals("o1", pay.getString("order_serial"));
	}

	@Test
	public void refusedRequestsSendNothing() throws Exception {
		grantPermissions();
		MeizuActivity activity = GameHost.start(MeizuActivity.class);
		// login and pay share the code's 1.5 s window: the pay right after the login is dropped
		activity.callLogin();
		// Called directly, so login and pay are both made before settling, inside one window.
		activity.callPayRecharge(ORDER);
		GameHost.settle();
		assertEquals(1, GameMessages.messages("notifyLoginResut").size());
		Thread.sleep(ACTION_TIME);
		// Renaming create_time to time makes an order that gets no pay result.
		GameHost.call(activity, "callPayRecharge " + ORDER.replace("\"create_time\"", "\"time\""));
		assertEquals(0, GameMessages.messages("notifyPayRechargeResult").size());
	}

	@Test
	public void exitEndsTheGameOnlyWhenThePlayerQuits() throws Exception {
		MeizuActivity activity = GameHost.start(MeizuActivity.class);
		System.setProperty("stub.exit", "stay");
		GameHost.call(activity, "ExitGame");
		// With stay the activity keeps running; with quit, ExitGame run inside expectExit finishes
		// it.
		assertFalse(activity.isFinishing());
		System.setProperty("stub.exit", "quit");
		expectExit(activity::ExitGame);
		assertTrue(activity.isFinishing());
	}
}
