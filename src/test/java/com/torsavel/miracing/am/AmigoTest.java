/*
 * Robolectric tests for the Amigo channel, built on ChannelTestBase with AMLoginAndPay. The base
 * class supplies grantPermissions, receivedOnce, assertOrdersFail and assertExitKillsOnlyOnQuit.
 * Each test starts AMActivity through GameHost, sends command strings and checks the JSON answers
 * read from GameMessages. System properties switch the stub login between cancel and fail.
 */
package com.torsavel.miracing.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.zaltanex.base.GlobalParam;
import com.zaltanex.game.ChannelTestBase;
import com.zaltanex.game.GameHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.GameMessages;
import stub.StubUser;

@RunWith(RobolectricTestRunner.class)
@Config(application = AMApplication.class)
public class AmigoTest extends ChannelTestBase {
	/**
	 * m_orderInfo starts with '#'. The unpaid answer names the text after it ("server-order") and
	 * returns transNo as orderNumber. An empty m_orderInfo makes the order fail.
	 */
	private static final String ORDER = "{\"order_id\":\"o1\",\"product_id\":\"p1\",\"product_name\":\"Coins\",\"price\":\"6\","
			+ "\"orignal_price\":\"6\",\"count\":\"1\",\"description\":\"60 coins\",\"m_submit_time\":\"20240101120000\","
			+ "\"transNo\":\"t1\",\"m_orderInfo\":\"#server-order\",\"role_id\":\"r1\",\"role_level\":\"3\"}";

	public AmigoTest() {
		super(AMLoginAndPay.class);
	}

	@Before
	public void allowPermissions() {
		grantPermissions();
	}

	@Test
	public void startInitialisesThePlatform() throws Exception {
		GameHost.start(AMActivity.class);
		assertEquals(0, receivedOnce("notifyInitResult").getInt("init_result"));
	}

	@Test
	public void startWithoutStoragePermissionReportsDenied() throws Exception {
		// Denying the permission here overrides the grant from @Before for this test only, so init
		// answers 1 with "permission denied".
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		GameHost.start(AMActivity.class);
		JSONObject init = receivedOnce("notifyInitResult");
		assertEquals(1, init.getInt("init_result"));
		assertEquals("permission denied", init.getString("init_message"));
	}

	@Test
	public void loginSendsPlayerTokenUserAndNickName() throws Exception {
		AMActivity activity = GameHost.start(AMActivity.class);
		GameHost.call(activity, "callLogin");
		List<JSONObject> logins = GameMessages.messages("notifyLoginResut");
		JSONObject login = logins.get(logins.size() - 1);
		// user is the stub account for the Gionee API key, and player is the stub account for user
		// plus that key. The login answer carries player as uid, "?" followed by player's session,
		// user as name and "amigo_" plus user as nick name.
		String user = StubUser.account(GlobalParam.GioneeAPIKey);
		String player = StubUser.account(user + GlobalParam.GioneeAPIKey);
		assertEquals(0, login.getInt("login_result"));
		assertEquals(player, login.getString("account_uid_str"));
		assertEquals("?" + StubUser.session(player), login.getString("login_session"));
		assertEquals(user, login.getString("account_user_name"));
		assertEquals("amigo_" + user, login.getString("account_nick_name"));
	}

	@Test
	public void cancelledAndFailedLoginsMapToTwoAndOne() throws Exception {
		AMActivity activity = GameHost.start(AMActivity.class);
		// Index 0 is the answer the launch's resume sends with nobody logged in. The cancelled
		// login therefore sits at index 1 with code 2, and the failed one at index 2 with code 1.
		System.setProperty("stub.login", "cancel");
		GameHost.call(activity, "callLogin");
		System.setProperty("stub.login", "fail");
		GameHost.call(activity, "callLogin");
		List<JSONObject> logins = GameMessages.messages("notifyLoginResut");
		assertEquals(2, logins.get(1).getInt("login_result"));
		assertEquals(1, logins.get(2).getInt("login_result"));
		assertEquals("login failed", logins.get(2).getString("login_message"));
	}

	@Test
	public void everyResumeWithoutLoginSendsCancel() throws Exception {
		ActivityController<AMActivity> game = Robolectric.buildActivity(AMActivity.class).setup();
		GameHost.settle();
		// The launch sent one login answer and this resume sends a second, since nobody is logged
		// in. callLogin adds a third, and the resume after it adds none.
		game.pause().resume();
		assertEquals(2, GameMessages.messages("notifyLoginResut").size());
		GameHost.call(game.get(), "callLogin");
		game.pause().resume();
		assertEquals(3, GameMessages.messages("notifyLoginResut").size());
		assertTrue(game.get().isLogin());
	}

	@Test
	public void unpaidOrderSendsTheSdkFailureForTheServerOrder() throws Exception {
		AMActivity activity = GameHost.start(AMActivity.class);
		GameHost.call(activity, "callPayRecharge " + ORDER);
		JSONObject pay = receivedOnce("notifyPayRechargeResult");
		assertEquals(1, pay.getInt("result"));
		assertEquals("order server-order cancelled", pay.getString("description"));
		assertEquals("t1", pay.getString("orderNumber"));
	}

	@Test
	public void orderWithoutAllKeysOrServerOrderFails() throws Exception {
		AMActivity activity = GameHost.start(AMActivity.class);
		// Both a JSON with only order_id and ORDER with an empty m_orderInfo must fail.
		assertOrdersFail(activity, "{\"order_id\":\"o1\"}", ORDER.replace("#server-order", ""));
	}

	@Test
	public void exitEndsTheGameOnlyWhenThePlayerQuits() throws Exception {
		assertExitKillsOnlyOnQuit(GameHost.start(AMActivity.class));
	}
}
