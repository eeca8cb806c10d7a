/*
 * Runs the Lenovo channel activity under Robolectric, with LenovoApplication as the app and
 * ChannelTestBase given LenovoLoginAndPay. Tests send text commands through GameHost.call, or call
 * the activity's methods directly, and read back the JSON messages it sends to the game. The code
 * drops a login or pay that arrives too soon after the previous one, so tests making two requests
 * sleep ACTION_TIME between them. The stub.login, stub.pay and stub.exit system properties pick
 * the outcome the stubbed SDK gives.
 */
package com.torsavel.miracing.lenovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.zaltanex.base.GlobalParam;
import com.zaltanex.game.ChannelTestBase;
import com.zaltanex.game.GameHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

import stub.GameMessages;
import stub.StubUser;

@RunWith(RobolectricTestRunner.class)
@Config(application = LenovoApplication.class)
public class LenovoTest extends ChannelTestBase {
	/**
	 * Order in the shape this channel reads, with openId and point_id; a pay result is expected to
	 * echo order_id as order_serial together with point_id.
	 */
	private static final String ORDER = "{\"openId\":\"u1\",\"order_id\":\"o1\",\"product_id\":\"p1\",\"product_name\":\"Coins\","
			+ "\"price\":\"6\",\"orignal_price\":\"6\",\"count\":\"1\",\"role_level\":\"3\",\"role_id\":\"r1\",\"point_id\":\"7\"}";
	/** The code drops a login or pay that comes sooner than this after the last one. */
	private static final long ACTION_TIME = 1600;

	public LenovoTest() {
		super(LenovoLoginAndPay.class);
	}

	/**
	 * Grants permissions before the activity starts; the login, logout and pay tests use this,
	 * while the init and exit tests start without it.
	 */
	private static LenovoActivity startWithPermissions() {
		grantPermissions();
		return GameHost.start(LenovoActivity.class);
	}

	@Test
	public void startInitialisesThePlatform() throws Exception {
		GameHost.start(LenovoActivity.class);
		assertEquals(0, receivedOnce("notifyInitResult").getInt("init_result"));
	}

	@Test
	public void loginAndAccountChangeSendTheToken() throws Exception {
		LenovoActivity activity = startWithPermissions();
		GameHost.call(activity, "callLogin");
		GameHost.call(activity, "ChangeAccount");
		List<JSONObject> logins = GameMessages.messages("notifyLoginResut");
		assertEquals(2, logins.size());
		for (JSONObject login : logins) {
			assertEquals(0, login.getInt("login_result"));
			// Both the login and the account change carry the same authCode, the stub session of
			// the account made for LenovoAppId.
			assertEquals(StubUser.session(StubUser.account(GlobalParam.LenovoAppId)), login.getString("authCode"));
		}
	}

	@Test
	public void failedLoginSendsFailure() throws Exception {
		System.setProperty("stub.login", "fail");
		LenovoActivity activity = startWithPermissions();
		GameHost.call(activity, "callLogin");
		assertEquals(1, receivedOnce("notifyLoginResut").getInt("login_result"));
	}

	@Test
	public void refusedRequestsSendNothing() throws Exception {
		LenovoActivity activity = startWithPermissions();
		// login and pay share the code's 1.5 s window: the pay right after the login is dropped
		activity.callLogin();
		// Called directly rather than through GameHost.call, so both requests are made before
		// anything settles and the pay lands inside the window.
		activity.callPayRecharge(ORDER);
		GameHost.settle();
		assertEquals(1, GameMessages.messages("notifyLoginResut").size());
		Thread.sleep(ACTION_TIME);
		// After waiting out the window, an order with only order_id is dropped without any
		// notifyPayRechargeResult.
		GameHost.call(activity, "callPayRecharge {\"order_id\":\"o1\"}");
		assertEquals(0, GameMessages.messages("notifyPayRechargeResult").size());
	}

	@Test
	public void logoutGoesThroughTheQuitDialog() throws Exception {
		System.setProperty("stub.exit", "stay");
		LenovoActivity activity = startWithPermissions();
		GameHost.call(activity, "callLogout");
		// With stub.exit set to stay, logout still reports 0 and the activity keeps running.
		assertEquals(0, receivedOnce("notifyLogoutResult").getInt("logout_result"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void unpaidAnswersMapToCancelAndFailure() throws Exception {
		LenovoActivity activity = startWithPermissions();
		GameHost.call(activity, "callPayRecharge " + ORDER);
		// Waits past the window so the second order is not dropped as too soon.
		Thread.sleep(ACTION_TIME);
		System.setProperty("stub.pay", "fail");
		GameHost.call(activity, "callPayRecharge " + ORDER);
		List<JSONObject> pays = GameMessages.messages("notifyPayRechargeResult");
		// An unpaid answer maps to 2 and a failed one to 1, and the first also echoes the order id
		// and the point id 7.
		assertEquals(2, pays.get(0).getInt("result"));
		assertEquals("o1", pays.get(0).getString("order_serial"));
		assertEquals("7", pays.get(0).getString("point_id"));
		assertEquals(1, pays.get(1).getInt("result"));
	}

	@Test
	public void exitEndsTheGameOnlyWhenThePlayerQuits() throws Exception {
		LenovoActivity activity = GameHost.start(LenovoActivity.class);
		System.setProperty("stub.exit", "stay");
		GameHost.call(activity, "ExitGame");
		// With stay, neither ExitGame nor the singleton's Exit finishes the activity.
		LenovoLoginAndPay.getInstance().Exit();
		assertFalse(activity.isFinishing());
		// On quit, ExitGame finishes the activity, and the later Exit on the singleton leaves the
		// process marked as killed in ShadowProcess.
		System.setProperty("stub.exit", "quit");
		expectExit(activity::ExitGame);
		assertTrue(activity.isFinishing());
		LenovoLoginAndPay.getInstance().Exit();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
