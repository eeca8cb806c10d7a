/*
 * Tests the Oppo channel activity under Robolectric, with OppoApplication as the app and
 * ChannelTestBase given OppoLoginAndPay. Each test starts the activity, sends one of the game's
 * text commands and checks the JSON message sent back. It reads that message through receivedOnce
 * or from the list in GameMessages. The stub.login property and StubUser.paid choose the SDK's
 * answer. The GameCenterSDK stub keeps the role reports it was handed, so an upload can be read
 * back.
 */
package com.torsavel.miracing.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.zaltanex.base.GlobalParam;
import com.zaltanex.game.ChannelTestBase;
import com.zaltanex.game.GameHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.GameMessages;
import stub.StubUser;

@RunWith(RobolectricTestRunner.class)
@Config(application = OppoApplication.class)
public class OppoTest extends ChannelTestBase {
	/**
	 * A complete order with an empty role_userparty and an extInfo field; its whole price 6 is
	 * what the failing-order test replaces.
	 */
	private static final String ORDER = "{\"order_id\":\"o1\",\"product_id\":\"p1\",\"product_name\":\"Coins\",\"price\":\"6\","
			+ "\"orignal_price\":\"6\",\"count\":\"1\",\"description\":\"60 coins\",\"role_balance\":\"0\",\"role_vip\":\"0\","
			+ "\"role_level\":\"3\",\"role_userparty\":\"\",\"role_name\":\"Ann\",\"role_id\":\"r1\",\"role_servername\":\"S1\","
			+ "\"role_serverid\":\"1\",\"extInfo\":\"x\"}";

	public OppoTest() {
		super(OppoLoginAndPay.class);
	}

	@Test
	public void startInitialisesThePlatform() throws Exception {
		GameHost.start(OppoActivity.class);
		assertEquals(0, receivedOnce("notifyInitResult").getInt("init_result"));
	}

	@Test
	public void loginSendsSsoidAndToken() throws Exception {
		OppoActivity activity = GameHost.start(OppoActivity.class);
		GameHost.call(activity, "callLogin");
		JSONObject login = receivedOnce("notifyLoginResut");
		assertEquals(0, login.getInt("login_result"));
		String account = StubUser.account(GlobalParam.OppoAppId);
		assertEquals(account, login.getString("account_uid_str"));
		assertEquals(StubUser.session(account), login.getString("login_session"));
		assertTrue(activity.isLogin());
	}

	@Test
	public void failedLoginSendsTheSdkMessageAndCode() throws Exception {
		System.setProperty("stub.login", "fail");
		OppoActivity activity = GameHost.start(OppoActivity.class);
		GameHost.call(activity, "callLogin");
		JSONObject login = receivedOnce("notifyLoginResut");
		assertEquals(1, login.getInt("login_result"));
		// The message joins the SDK's failure text with its code, here 2.
		assertEquals("login onFailure :login failed 2", login.getString("login_message"));
		assertFalse(activity.isLogin());
	}

	@Test
	public void unpaidOrderSendsTheSdkMessageAndCode() throws Exception {
		OppoActivity activity = GameHost.start(OppoActivity.class);
		GameHost.call(activity, "callPayRecharge " + ORDER);
		JSONObject pay = receivedOnce("notifyPayRechargeResult");
		assertEquals(1, pay.getInt("result"));
		// The description carries the order id, 600 for the order's price of 6, and the SDK's code
		// 1.
		assertEquals("order o1 of 600 cancelled 1", pay.getString("description"));
	}

	@Test
	public void paidOrderSendsTheOrderBack() throws Exception {
		StubUser.paid = true;
		OppoActivity activity = GameHost.start(OppoActivity.class);
		GameHost.call(activity, "callPayRecharge " + ORDER);
		JSONObject pay = receivedOnce("notifyPayRechargeResult");
		assertEquals(0, pay.getInt("result"));
		assertEquals("o1", pay.getString("order_serial"));
		// The game gets the price back as given, 6, not the 600 seen in the cancel text.
		assertEquals("6", pay.getString("price"));
	}

	@Test
	public void paidOrdersInARowAreEachSentBack() throws Exception {
		StubUser.paid = true;
		OppoActivity activity = GameHost.start(OppoActivity.class);
		// Both pays are made before settling, and each paid order is still answered, in the order
		// sent.
		activity.callPayRecharge(ORDER);
		activity.callPayRecharge(ORDER.replace("\"o1\"", "\"o2\""));
		GameHost.settle();
		List<JSONObject> pays = GameMessages.messages("notifyPayRechargeResult");
		assertEquals("o1", pays.get(0).getString("order_serial"));
		assertEquals("o2", pays.get(1).getString("order_serial"));
	}

	@Test
	public void orderWithoutAllKeysOrAWholePriceFailsBeforeTheSdk() throws Exception {
		OppoActivity activity = GameHost.start(OppoActivity.class);
		// An order with only order_id and one priced 6.5 are both expected to fail before reaching
		// the SDK.
		assertOrdersFail(activity, "{\"order_id\":\"o1\"}", ORDER.replace("\"price\":\"6\"", "\"price\":\"6.5\""));
	}

	@Test
	public void roleUploadReportsRoleServerNameAndLevel() throws Exception {
		OppoActivity activity = GameHost.start(OppoActivity.class);
		GameHost.call(activity, "uploadUserData {\"role_id\":\"r1\",\"role_level\":\"3\",\"role_name\":\"Ann\",\"server_name\":\"S1\",\"server_id\":\"1\"}");
		// The SDK stub keeps each report; the first holds the role id, server name, role name and
		// level from the upload.
		ReportUserGameInfoParam report = GameCenterSDK.getInstance().reports.get(0);
		assertEquals("r1|S1|Ann|3", report.roleId + "|" + report.serverName + "|" + report.roleName + "|" + report.level);
	}

	@Test
	public void exitEndsTheGameOnlyWhenThePlayerQuits() throws Exception {
		assertExitKillsOnlyOnQuit(GameHost.start(OppoActivity.class));
	}
}
