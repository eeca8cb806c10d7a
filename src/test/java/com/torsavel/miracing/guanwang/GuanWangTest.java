/*
 * Robolectric tests for the GuanWang channel on a stub XMGamePlatform. They cover init, guest
 * login, account switch, pay with its throttle, role uploads, the exit dialog and reward-video
 * events. Each test starts GuanWangActivity through GameHost and checks the answers in
 * GameMessages. Role uploads are checked in the platform's extraData list. reset runs before and
 * after every test, clearing the messages, that list, the running-game record and the shared
 * LoginAndPay. Ad events return through CallbackWithString, and adEvents lists their codes in
 * arrival order.
 */
package com.torsavel.miracing.guanwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.GameMessages.last;
import static stub.GameMessages.messages;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;
import com.xmgame.sdk.UserExtraData;
import com.xmgame.sdk.platform.XMGamePlatform;
import com.zaltanex.game.ChannelTestBase;
import com.zaltanex.game.GameHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stub.GameMessages;
import stub.StubUser;

/** The LoginAndPay's throttle reads the clock of Robolectric's device, which GameHost.settle moves on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuanWangApplication.class, instrumentedPackages = "com.torsavel.miracing.guanwang")
public class GuanWangTest {
	/**
	 * price 600 and orignal_price 800 come back on a paid answer as "600.0" and "800.0". Replacing
	 * count "1" with "one" makes the order unreadable.
	 */
	public static final String ORDER = "{\"order_id\":\"o-1\",\"product_id\":\"p60\",\"product_name\":\"60 gems\","
			+ "\"price\":\"600\",\"orignal_price\":\"800\",\"count\":\"1\",\"description\":\"gems\",\"cpUserInfo\":\"cp\","
			+ "\"role_balance\":\"120\",\"role_vip\":\"2\",\"role_level\":\"15\",\"role_userparty\":\"club\","
			+ "\"role_name\":\"Racer\",\"role_id\":\"r-7\",\"role_servername\":\"S1\",\"role_serverid\":\"3\","
			+ "\"product_code\":\"gem60\",\"buy_type\":\"0\"}";
	/**
	 * EXIT supplies the dialog's title, message and button labels.
	 */
	public static final String EXIT = "{\"exit_title\":\"Leave\",\"exit_context\":\"Leave the race?\","
			+ "\"exit_positivebtn\":\"Yes\",\"exit_negativebtn\":\"No\"}";

	private GuanWangActivity activity;

	@Before
	public void start() throws Exception {
		reset();
		activity = GameHost.start(GuanWangActivity.class);
	}

	/** Clears the user's answers, the game's messages, the running game and the shared LoginAndPay with its throttle. */
	@After
	public void reset() throws Exception {
		GameMessages.reset();
		// extraData holds the UserExtraData each upload sent. Clearing it means the role test
		// counts only its own entries.
		XMGamePlatform.getInstance().extraData.clear();
		ChannelTestBase.noGameRunning(GuanWangActivity.class);
		ChannelTestBase.freshInstance(GuanWangLoginAndPay.class);
	}

	/** The errorCode of each ad event the game's callback received. */
	public static List<String> adEvents() throws Exception {
		// Codes are listed in the order the callbacks arrived, so tests compare whole sequences.
		List<String> codes = new ArrayList<String>();
		for (JSONObject event : messages("CallbackWithString")) {
			codes.add(event.getString("errorCode"));
		}
		return codes;
	}

	@Test
	public void startInitsThePlatformOnceTheSdkReportsCodeOne() throws Exception {
		// Exactly one init answer is sent, and it reports success.
		assertEquals(1, messages("notifyInitResult").size());
		assertEquals(0, last("notifyInitResult").getInt("init_result"));
	}

	@Test
	public void aSecondLaunchFinishesAndALaunchAfterTheGameClosedStartsIt() throws Exception {
		reset(); // a new app process, whose game this test opens and closes
		// The launch from start was reset away, so this buildActivity is the game's first run in
		// the new process.
		ChannelTestBase.assertOneGameAtATime(Robolectric.buildActivity(GuanWangActivity.class).setup(), GuanWangActivity.class);
	}

	@Test
	public void loginAnswersWithTheGuestAccount() throws Exception {
		GameHost.call(activity, "callLogin");
		JSONObject login = last("notifyLoginResut");
		assertEquals(0, login.getInt("login_result"));
		// A guest login answers account_type 2 with a non-empty uid and session.
		assertEquals(2, login.getInt("account_type"));
		assertFalse(login.getString("account_uid_str").isEmpty());
		assertFalse(login.getString("login_session").isEmpty());
		assertTrue(activity.isLogin());
	}

	@Test
	public void refusedLoginsGiveTheFailureAnswers() throws Exception {
		System.setProperty("stub.login", "fail");
		GameHost.call(activity, "callLogin");
		assertEquals("failed", last("notifyLoginResut").getString("login_message"));
		System.setProperty("stub.login", "cancel");
		// A cancelled login also answers 1, with "failed unknown", and leaves nobody logged in.
		GameHost.call(activity, "callLogin {}");
		JSONObject login = last("notifyLoginResut");
		assertEquals(1, login.getInt("login_result"));
		assertEquals("failed unknown", login.getString("login_message"));
		assertFalse(activity.isLogin());
	}

	@Test
	public void switchGivesANewLoginAndLogoutEndsIt() throws Exception {
		GameHost.call(activity, "ChangeAccount");
		assertEquals(0, last("notifyLoginResut").getInt("login_result"));
		assertTrue(activity.isLogin());
		GameHost.call(activity, "callLogout");
		assertEquals(0, last("notifyLogoutResult").getInt("logout_result"));
		assertFalse(activity.isLogin());

		// A refused switch sends no login answer, so only the first switch's answer is counted.
		System.setProperty("stub.login", "fail");
		GameHost.call(activity, "ChangeAccount");
		assertEquals(1, messages("notifyLoginResut").size());
	}

	@Test
	public void payAnswersUnpaid() throws Exception {
		// 0 means the order was accepted. The unpaid answer is 2, with the description exactly as
		// sent, including its trailing space.
		assertEquals(0, GameHost.call(activity, "callPayRecharge " + ORDER));
		JSONObject pay = last("notifyPayRechargeResult");
		assertEquals(2, pay.getInt("result"));
		assertEquals("payment cancel ", pay.getString("description"));
	}

	@Test
	public void payResultsCarryTheOrderOnlyWhenPaid() throws Exception {
		StubUser.paid = true;
		GameHost.call(activity, "callPayRecharge " + ORDER);
		JSONObject pay = last("notifyPayRechargeResult");
		assertEquals(0, pay.getInt("result"));
		assertEquals("o-1", pay.getString("order_serial"));
		assertEquals("p60", pay.getString("product_id"));
		assertEquals("600.0", pay.getString("price"));
		assertEquals("800.0", pay.getString("orignal_price"));
		assertEquals("r-7", pay.getString("role_id"));
		assertEquals("15", pay.getString("role_level"));

		// A failed pay answers 1 with an empty order_serial, so order details come only with a
		// paid result.
		StubUser.paid = false;
		System.setProperty("stub.pay", "fail");
		GameHost.call(activity, "callPayRecharge " + ORDER);
		pay = last("notifyPayRechargeResult");
		assertEquals(1, pay.getInt("result"));
		assertEquals("payment failed ", pay.getString("description"));
		assertEquals("", pay.getString("order_serial"));
	}

	@Test
	public void aSecondPayInsideThreeSecondsIsDroppedAndBadJsonFails() throws Exception {
		// The second call comes inside the 3 s window and is dropped. settle then lets the first
		// answer arrive, so the count is 1.
		activity.callPayRecharge(ORDER);
		activity.callPayRecharge(ORDER);
		GameHost.settle();
		assertEquals(1, messages("notifyPayRechargeResult").size());

		GameHost.call(activity, "callPayRecharge {\"order_id\":\"o-2\"}");
		JSONObject pay = last("notifyPayRechargeResult");
		assertEquals(1, pay.getInt("result"));
		assertEquals("failed, json analysis error", pay.getString("description"));
		GameHost.call(activity, "callPayRecharge " + ORDER.replace("\"count\":\"1\"", "\"count\":\"one\""));
		// A count of 3 shows both bad orders were answered rather than dropped.
		assertEquals(3, messages("notifyPayRechargeResult").size());
		assertEquals("failed, json analysis error", last("notifyPayRechargeResult").getString("description"));
	}

	@Test
	public void roleUploadsReachTheSdkWithTheirDataType() throws Exception {
		// States 1 to 4 give dataType 2, 3, 5 and 4 in turn. roleCreateTime appears only for state
		// 1, and roleLevelUpTime only for state 4.
		for (int state = 1; state <= 4; state++) {
			GameHost.call(activity, "uploadUserData {\"role_id\":\"r-7\",\"role_name\":\"Racer\",\"role_level\":\"15\","
					+ "\"role_balance\":\"120\",\"role_vip\":\"2\",\"role_userparty\":\"club\",\"server_name\":\"S1\","
					+ "\"server_id\":\"3\",\"role_infostate\":\"" + state + "\"}");
		}
		// An upload with only role_id and one with a non-numeric state add nothing, so 4 entries
		// remain.
		GameHost.call(activity, "uploadUserData {\"role_id\":\"r-7\",\"role_infostate\":\"2\"}");
		GameHost.call(activity, "uploadUserData {\"role_id\":\"r-7\",\"role_name\":\"Racer\",\"role_level\":\"15\","
				+ "\"role_balance\":\"120\",\"role_vip\":\"2\",\"role_userparty\":\"club\",\"server_name\":\"S1\","
				+ "\"server_id\":\"3\",\"role_infostate\":\"two\"}");

		List<UserExtraData> sent = XMGamePlatform.getInstance().extraData;
		assertEquals(4, sent.size());
		int[] types = { 2, 3, 5, 4 };
		for (int i = 0; i < 4; i++) {
			// The stub's UserExtraData.toString is JSON, and it is parsed here.
			JSONObject data = new JSONObject(sent.get(i).toString());
			assertEquals(types[i], data.getInt("dataType"));
			assertEquals(i == 0, data.has("roleCreateTime"));
			assertEquals(i == 3, data.has("roleLevelUpTime"));
			// moneyNum and serverID come from role_balance 120 and server_id 3 as numbers, while
			// roleLevel stays the string "15".
			assertEquals(120, data.getInt("moneyNum"));
			assertEquals(3, data.getInt("serverID"));
			assertEquals("r-7", data.getString("roleID"));
			assertEquals("15", data.getString("roleLevel"));
		}
	}

	@Test
	public void exitAsksWithTheGamesWordsAndNoKeepsTheGame() throws Exception {
		GameHost.call(activity, "ExitGame " + EXIT);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leave", shadowOf(dialog).getTitle().toString());
		assertEquals("Leave the race?", shadowOf(dialog).getMessage().toString());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The negative button closes the dialog and keeps the game running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameHost.settle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// Without JSON, the dialog uses its built-in title and button text.
		GameHost.call(activity, "ExitGame");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注意", shadowOf(dialog).getTitle().toString());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		// Resetting first lets the test see that JSON with only exit_title opens no dialog.
		ShadowAlertDialog.reset();
		GameHost.call(activity, "ExitGame {\"exit_title\":\"Leave\"}");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rewardVideoReportsEachEventWithTheRequest() throws Exception {
		// Fields are split on '|'. The empty name and amount come back as "coin" and "3", and the
		// extra field keeps its leading space. A full play reports codes 3, 7, 6, 5, 2.
		GameHost.call(activity, "PlayAd player-1||| extra|reward");
		assertEquals(List.of("3", "7", "6", "5", "2"), adEvents());
		JSONObject event = last("CallbackWithString");
		assertEquals("player-1", event.getString("userId"));
		assertEquals("coin", event.getString("rewardName"));
		assertEquals("3", event.getString("rewardAmount"));
		assertEquals(" extra", event.getString("extraInfo"));

		UnityPlayer.messages.clear();
		// stub.ad=nofill gives the single code 1.
		System.setProperty("stub.ad", "nofill");
		GameHost.call(activity, "PlayAd player-1|coin|5|x|reward");
		assertEquals(List.of("1"), adEvents());

		UnityPlayer.messages.clear();
		// stub.ad=short gives codes 3, 5, 2.
		System.setProperty("stub.ad", "short");
		GameHost.call(activity, "PlayAd player-1|coin|5|x|reward");
		assertEquals(List.of("3", "5", "2"), adEvents());
	}
}
