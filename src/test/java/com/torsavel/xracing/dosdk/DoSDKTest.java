/*
 * Robolectric tests for the DoSDK channel start DoSDKActivity before each test and drive it with
 * game commands through GameHost. Results show up in two places: JSON messages to the game, read
 * with GameMessages.last and count, and lines the stub SDKs record for each call, read by prefix
 * with GameMessages.sdkCall. The stub.login and stub.pay properties and StubUser.paid steer the
 * stub's answers. The tests cover init and push, login and logout, pay and its codes, role events,
 * share, local push, mail, logs, SDK extras and exit.
 */
package com.torsavel.xracing.dosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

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
public class DoSDKTest {
	/**
	 * Price 6.5 exercises the conversion to a whole amount; one test blanks the description to
	 * reach another answer.
	 */
	private static final String ORDER = "{\"order_id\":\"o1\",\"product_id\":\"p6\",\"product_name\":\"Gems\",\"price\":\"6.5\","
			+ "\"orignal_price\":\"7\",\"count\":\"1\",\"description\":\"60 gems\",\"cpUserInfo\":\"r1\"}";
	/**
	 * Template whose two %s placeholders take the puid and the role_infostate.
	 */
	private static final String ROLE = "{\"role_id\":\"r1\",\"role_name\":\"Aki\",\"role_level\":\"3\",\"role_balance\":\"0\","
			+ "\"role_vip\":\"1\",\"role_userparty\":\"\",\"server_name\":\"S1\",\"server_id\":\"1\",\"puid\":\"%s\",\"role_infostate\":\"%s\"}";

	private DoSDKActivity activity;

	@Before
	public void setUp() {
		GameMessages.reset();
		activity = GameHost.start(DoSDKActivity.class);
	}

	@After
	public void tearDown() {
		GameMessages.reset();
	}

	@Test
	public void startSetsUpTheSdkPushAndInit() throws Exception {
		assertEquals(0, GameMessages.last("notifyInitResult").getInt("init_result"));
		// Start also calls the push SDK's log init.
		assertTrue(GameMessages.sdkCall("XGPushApi.youaiLogInit") != null);
	}

	@Test
	public void loginGivesAccountAndToken() throws Exception {
		GameHost.call(activity, "callLogin");
		JSONObject login = GameMessages.last("notifyLoginResut");
		assertEquals(0, login.getInt("login_result"));
		assertTrue(login.getString("account_uid_str").length() > 0);
		assertTrue(login.getString("login_session").length() > 0);
		// A plain login reports account_type 2; a login_client_from passed in is echoed back.
		assertEquals(2, login.getInt("account_type"));

		GameHost.call(activity, "callLogin {\"login_client_from\":\"2\"}");
		assertEquals(2, GameMessages.last("notifyLoginResut").getInt("login_client_from"));
		assertTrue(activity.isLogin());
	}

	@Test
	public void loginFailuresPassTheSdkCodeOn() throws Exception {
		System.setProperty("stub.login", StubUser.FAIL);
		GameHost.call(activity, "callLogin");
		// The stub's failure and cancel codes reach the game unchanged, as 400 and 401.
		assertEquals(400, GameMessages.last("notifyLoginResut").getInt("login_result"));
		System.setProperty("stub.login", StubUser.CANCEL);
		GameHost.call(activity, "callLogin");
		assertEquals(401, GameMessages.last("notifyLoginResut").getInt("login_result"));
		// The stub still cancels here, so getting 1 instead of 401 shows that a login_client_from
		// that isn't a number is refused before the SDK is asked.
		GameHost.call(activity, "callLogin {\"login_client_from\":\"x\"}");
		assertEquals(1, GameMessages.last("notifyLoginResut").getInt("login_result"));
	}

	@Test
	public void logoutAndSwitchAccount() throws Exception {
		GameHost.call(activity, "callLogin");
		String first = GameMessages.last("notifyLoginResut").getString("account_uid_str");
		GameHost.call(activity, "ChangeAccount");
		JSONObject switched = GameMessages.last("notifyLoginResut");
		assertEquals(0, switched.getInt("login_result"));
		// ChangeAccount logs in a different stub account.
		assertNotEquals(first, switched.getString("account_uid_str"));
		GameHost.call(activity, "callLogout");
		assertEquals(0, GameMessages.last("notifyLogoutResult").getInt("logout_result"));
		// A second logout, with no one logged in, answers 1.
		GameHost.call(activity, "callLogout");
		assertEquals(1, GameMessages.last("notifyLogoutResult").getInt("logout_result"));
	}

	@Test
	public void payAnswersUnpaid() throws Exception {
		GameHost.call(activity, "callLogin");
		GameHost.call(activity, "callPayRecharge " + ORDER);
		// Price 6.5 is sent as amount 650, the price times 100, with the other order fields passed
		// by name.
		assertEquals("DoSdk.pay {amount=650, order=o1, paydes=60 gems, productId=p6, productName=Gems}",
				GameMessages.sdkCall("DoSdk.pay"));
		JSONObject pay = GameMessages.last("notifyPayRechargeResult");
		assertEquals(2, pay.getInt("result"));
		// The unpaid answer is result 2, with the SDK's code 309 as its description.
		assertEquals("309", pay.getString("description"));
	}

	@Test
	public void payResultCodes() throws Exception {
		GameHost.call(activity, "callLogin");
		System.setProperty("stub.pay", StubUser.FAIL);
		GameHost.call(activity, "callPayRecharge " + ORDER);
		assertEquals(1, GameMessages.last("notifyPayRechargeResult").getInt("result"));
		// stub.pay still fails here, so the 306 comes from the empty description and not from the
		// stub. An order missing fields fails as bad JSON.
		GameHost.call(activity, "callPayRecharge " + ORDER.replace("60 gems", ""));
		assertEquals(306, GameMessages.last("notifyPayRechargeResult").getInt("result"));
		GameHost.call(activity, "callPayRecharge {\"order_id\":\"o1\"}");
		assertEquals("failed, json analysis error", GameMessages.last("notifyPayRechargeResult").getString("description"));

		StubUser.paid = true;
		GameHost.call(activity, "callPayRecharge " + ORDER);
		JSONObject pay = GameMessages.last("notifyPayRechargeResult");
		assertEquals(0, pay.getInt("result"));
		assertEquals("o1", pay.getString("order_serial"));
		assertEquals("6.5", pay.getString("price"));
		// A paid order echoes price 6.5, and the revenue event recorded for it carries 6 with the
		// JPY currency.
		assertEquals("adjustApi.Adjust_trackEventRecharge adjust-revenue-token|6|JPY",
				GameMessages.sdkCall("adjustApi"));
	}

	@Test
	public void roleUploadSendsEvents() throws Exception {
		// An empty puid falls back to base_123456, and role_infostate 1 sends enterGame.
		GameHost.call(activity, "uploadUserData " + String.format(ROLE, "", "1"));
		assertEquals("DoSdk.extendData {eventId=enterGame, puid=base_123456, roleId=r1, roleLevel=3, roleName=Aki,"
				+ " viplvl=1, zoneId=1, zoneName=S1}", GameMessages.sdkCall("DoSdk.extendData"));
		// State 4 sends levelChange with the given puid.
		GameHost.call(activity, "uploadUserData " + String.format(ROLE, "p1", "4"));
		assertTrue(GameMessages.sdkCall("DoSdk.extendData").startsWith("DoSdk.extendData {eventId=levelChange, puid=p1,"));
		GameHost.call(activity, "uploadUserData " + String.format(ROLE, "p2", "3"));
		// State 3 with puid p2 leaves the last recorded extendData at puid p1, so it records no
		// new call.
		assertTrue(GameMessages.sdkCall("DoSdk.extendData").contains("puid=p1"));
	}

	@Test
	public void shareReportsTheShareInfo() throws Exception {
		GameHost.call(activity, "OnFaceBookShare {\"picture\":\"pic.png\",\"caption\":\"Race\",\"description\":\"Lap\","
				+ "\"url\":\"http://x\",\"iPlatform\":\"2\",\"iShareType\":\"1\"}");
		// Share passes the platform, caption, description and url; the picture does not appear,
		// and the last field is null.
		assertEquals("DoShare.shareUnity 2|Race|Lap|http://x|null", GameMessages.sdkCall("DoShare"));
		// The share answer reports iPlatform as share_type and 0 as share_result.
		JSONObject share = GameMessages.last("notifyShareResult");
		assertEquals("Race", share.getString("caption"));
		assertEquals("2", share.getString("share_type"));
		assertEquals("0", share.getString("share_result"));
	}

	@Test
	public void localPushSchedulesNotifications() throws Exception {
		// title, context and time go to the local notification, with the activity's class name as
		// the target.
		GameHost.call(activity, "LocalPushInfo {\"title\":\"Race\",\"context\":\"Fuel\",\"time\":\"60\"}");
		assertEquals("XGPushApi.localNotification Race|Fuel|60|com.torsavel.xracing.dosdk.DoSDKActivity",
				GameMessages.sdkCall("XGPushApi.localNotification "));
		// A time that isn't a number becomes 5 in the repeating notification.
		GameHost.call(activity, "LocalPushInfo_Repeat {\"title\":\"Race\",\"context\":\"Cup\",\"time\":\"x\"}");
		assertEquals("XGPushApi.localNotificationRepeat Race|Cup|5|android.intent.action.MY_ALERT_RECEIVER8|1|"
				+ "com.torsavel.xracing.dosdk.DoSDKActivity", GameMessages.sdkCall("XGPushApi.localNotificationRepeat"));
	}

	@Test
	public void mailLogAndSdkExtras() throws Exception {
		GameHost.call(activity, "SendEmail {\"serverid\":\"7\",\"playerid\":\"0\",\"time\":\"t\",\"version\":\"1.2\",\"context\":\"c\"}");
		// The mail is a SENDTO intent to the support address, and playerid 0 appears as 000 in the
		// body.
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@company.example", mail.getDataString());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("プレイヤーID:000"));

		GameHost.call(activity, "SendLog {\"logLevel\":\"info\",\"logType\":\"t\",\"status\":\"1\",\"module\":\"m\",\"log\":\"l\"}");
		assertEquals("DoSdk.sendLog info|t|1|m|l", GameMessages.sdkCall("DoSdk.sendLog"));
		// A log lacking most fields records no new call, so the last one is still the previous
		// log.
		GameHost.call(activity, "SendLog {\"logLevel\":\"warn\"}");
		assertEquals("DoSdk.sendLog info|t|1|m|l", GameMessages.sdkCall("DoSdk.sendLog"));

		// Account bind and platform entry each reach the SDK, and the channel string is checked as
		// it stands.
		GameHost.call(activity, "DoSDKAccountBind");
		GameHost.call(activity, "DoSDKEnterPlatform");
		assertTrue(GameMessages.sdkCall("DoSdk.accountBind") != null && GameMessages.sdkCall("DoSdk.enterPlatform") != null);
		assertEquals("600026", activity.DoSDKChannel());
	}

	@Test
	public void exitAndBackKeyEndTheGame() throws Exception {
		GameHost.call(activity, "ExitGame");
		// ExitGame reports exit_result 0 and finishes the activity.
		assertEquals(0, GameMessages.last("notifyUninitResult").getInt("exit_result"));
		assertTrue(activity.isFinishing());

		// A second activity in the same test reports the back key as handled. The count of 2
		// uninit messages shows it reports the exit once more.
		DoSDKActivity second = GameHost.start(DoSDKActivity.class);
		assertTrue(second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		GameHost.settle();
		assertEquals(2, GameMessages.count("notifyUninitResult"));
		assertTrue(second.isFinishing());
	}
}
