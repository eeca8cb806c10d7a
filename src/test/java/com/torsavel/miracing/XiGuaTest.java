/*
 * Robolectric tests of the XiGua channel, whose behaviour depends on two meta-data values of the
 * app. CUSTOM_PPCHANNEL picks the statistics channel, the splash layout and the channel-specific
 * rules; XG_CHANNEL_ID is what the SDK starts with. Each test writes both values with channel,
 * builds the activity through start, sends game commands with GameHost and reads the JSON
 * messages, while XGSDK.reports records the role reports the SDK received. Reflection reads the
 * activity's private config and splash flag. reset runs before and after every test and replaces
 * the login-and-pay singleton, so no state carries over between tests.
 */
package com.torsavel.miracing;

import static stub.GameMessages.awaitLast;
import static stub.GameMessages.last;
import static stub.GameMessages.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.xgsdk.client.api.XGSDK;
import com.zaltanex.base.StatChannel;
import com.zaltanex.game.GameActivity;
import com.zaltanex.game.GameConfig;
import com.zaltanex.game.ChannelTestBase;
import com.zaltanex.game.GameHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import stub.GameMessages;
import stub.StubUser;

/** The XiGua channel (platform type 16), each job from the game's call to what the game receives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XiGuaApplication.class)
public class XiGuaTest {
	/**
	 * Order JSON: cp_order_id comes back as order_serial and product_quantity as count. The
	 * unreadable-order test removes cp_order_id or makes the price non-numeric.
	 */
	private static final String ORDER = "{\"xg_uid\":\"x1\",\"product_id\":\"coins60\",\"product_name\":\"Coins\","
			+ "\"description\":\"60 coins\",\"product_unit\":\"coin\",\"product_quantity\":\"5\",\"price\":\"6\","
			+ "\"orignal_price\":\"6\",\"currency_name\":\"CNY\",\"role_id\":\"r1\",\"role_name\":\"Racer\","
			+ "\"role_level\":\"12\",\"role_vip\":\"0\",\"role_serverid\":\"s1\",\"zone_id\":\"z1\",\"party_name\":\"Team\","
			+ "\"virtual_currency_balance\":\"100\",\"cp_order_id\":\"o7\"}";
	/**
	 * STATE is replaced with each role_infostate under test. The create time of 1500000000 is
	 * expected to reach the SDK unchanged on every channel except DangLe.
	 */
	private static final String ROLE = "{\"xg_uid\":\"x1\",\"server_id\":\"s1\",\"server_name\":\"S1\",\"zone_id\":\"z1\","
			+ "\"party_name\":\"Team\",\"zone_name\":\"Z1\",\"role_id\":\"r1\",\"role_name\":\"Racer\","
			+ "\"role_create_time\":\"1500000000\",\"role_level\":\"12\",\"role_infostate\":\"STATE\"}";

	private XiGuaActivity activity;

	@Before
	@After
	public void reset() throws Exception {
		GameMessages.reset();
		XGSDK.reports.clear();
		// A new XiGuaLoginAndPay instance for each test, so state held by the previous instance
		// does not reach the next test.
		ChannelTestBase.freshInstance(XiGuaLoginAndPay.class);
	}

	/** The channel build's meta-data: CUSTOM_PPCHANNEL for the game, XG_CHANNEL_ID for the SDK (null: none). */
	private static void channel(String ppChannel, String xgChannel) {
		// Edits the installed package's meta-data in place, so the activity built next reads these
		// values.
		Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
		// Both keys are removed first, so a null argument means the key is absent rather than
		// keeping the value from an earlier call.
		meta.remove("CUSTOM_PPCHANNEL");
		meta.remove("XG_CHANNEL_ID");
		if (ppChannel != null) {
			meta.putString("CUSTOM_PPCHANNEL", ppChannel);
		}
		if (xgChannel != null) {
			meta.putString("XG_CHANNEL_ID", xgChannel);
		}
	}

	private XiGuaActivity start(String ppChannel, String xgChannel) {
		channel(ppChannel, xgChannel);
		activity = GameHost.start(XiGuaActivity.class);
		return activity;
	}

	private JSONObject call(String line, String method) throws Exception {
		UnityPlayer.messages.clear();
		GameHost.call(activity, line);
		return last(method);
	}

	private static String statChannel(Activity activity) throws Exception {
		// mGameCfg is private in GameActivity, so the field is read by reflection. statChannel is
		// the string the config was built with.
		Field config = GameActivity.class.getDeclaredField("mGameCfg");
		config.setAccessible(true);
		return ((GameConfig) config.get(activity)).statChannel;
	}

	/** The splash over the Unity view, or null. */
	private static View splash(Activity activity) {
		// The content view's first child is the Unity view, and the splash, while it is shown, is
		// that view's first child.
		ViewGroup unity = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return unity.getChildCount() == 0 ? null : unity.getChildAt(0);
	}

	private static int blockColour(View splash) {
		// The splash's first child is a block with a solid colour. Comparing that colour with the
		// one inflated from a named layout tells which splash layout is on screen.
		return ((ColorDrawable) ((ViewGroup) splash).getChildAt(0).getBackground()).getColor();
	}

	private static int blockColour(Activity activity, String layout) {
		int id = activity.getResources().getIdentifier(layout, "layout", activity.getPackageName());
		return blockColour(LayoutInflater.from(activity).inflate(id, null));
	}

	@Test
	public void theStartReportsTheSdkChannelAndTheGameGetsIt() throws Exception {
		start("Samsung2", "samsung2");
		JSONObject init = last("notifyInitResult");
		assertEquals(0, init.getInt("init_result"));
		// init_message carries the XG_CHANNEL_ID value, and GetCustomChannel returns the same
		// string.
		assertEquals("samsung2", init.getString("init_message"));
		assertEquals("samsung2", GameHost.call(activity, "GetCustomChannel"));
	}

	@Test
	public void eachChannelOfTheMetaDataGetsItsStatisticsChannel() throws Exception {
		// Pairs of CUSTOM_PPCHANNEL value and StatChannel name. null, the empty string and
		// lower-case ewan all fall back to TORSAVEL, so the match is exact and case-sensitive.
		String[][] channels = { { "PPS", "IQIYI" }, { "EWan", "YIWAN" }, { "TT", "TT" }, { "DangLe", "DANGLE" },
				{ "SoGou", "SOGOU" }, { "Samsung2", "SAMSUNG" }, { "HTC", "HTC" }, { "MuZhiWan", "MUZHIWAN" },
				{ "AnZhi", "ANZHI" }, { "57k", "K57" }, { "Bili", "BILIBILI" }, { "KaoPu", "KAOPU" },
				{ "JRTT", "JINRITOUTIAO" }, { "YouLiang", "YOULIANG" }, { "DouYu", "DOUYU" },
				{ null, "TORSAVEL" }, { "", "TORSAVEL" }, { "ewan", "TORSAVEL" } };
		for (String[] channel : channels) {
			channel(channel[0], "xg");
			// create() is enough here, because the statistics channel is fixed when the activity
			// is built and needs no SDK start.
			Activity built = Robolectric.buildActivity(XiGuaActivity.class).create().get();
			assertEquals(channel[0], StatChannel.valueOf(channel[1]).toString(), statChannel(built));
		}
	}

	@Test
	public void withoutItsChannelTheSdkDoesNotStartAndInitFails() throws Exception {
		// Without XG_CHANNEL_ID the SDK is not started, and init reports 1 with failed.
		start("Samsung2", null);
		JSONObject init = last("notifyInitResult");
		assertEquals(1, init.getInt("init_result"));
		assertEquals("failed", init.getString("init_message"));
	}

	@Test
	public void theSplashGoesOnlyAfterTheGameHidesItAndTheTimerEnds() throws Exception {
		channel("Samsung2", "samsung2");
		// the game hides it before the timer (an animation) has ended
		activity = Robolectric.buildActivity(XiGuaActivity.class).create().get();
		activity.HideSplash();
		Field hidden = GameActivity.class.getDeclaredField("isHideSplash");
		hidden.setAccessible(true);
		// Runs the main looper one task at a time, at most 10000 times, and stops as soon as the
		// flag is set, so the timer's later tasks are still queued.
		for (int i = 0; i < 10000 && !(Boolean) hidden.get(activity); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue((Boolean) hidden.get(activity));
		// The flag alone does not remove the splash: the samsung splash stays until idle() runs
		// the rest of the queue.
		assertEquals(blockColour(activity, "splash_samsung"), blockColour(splash(activity)));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(splash(activity));

		// the timer has ended, the game has not hidden it yet
		start("HTC", "htc");
		// GameHost.start has already run the timer out, so the HTC splash goes as soon as
		// HideSplash is called.
		assertEquals(blockColour(activity, "splash_htc"), blockColour(splash(activity)));
		GameHost.call(activity, "HideSplash");
		assertNull(splash(activity));
	}

	@Test
	public void theTtChannelShowsTheDefaultSplashOnceTheSdkHasStarted() throws Exception {
		start("TT", "tt");
		// TT shows splash_default, not a splash of its own.
		assertEquals(blockColour(activity, "splash_default"), blockColour(splash(activity)));
	}

	@Test
	public void loginGivesTheSdkAuthInfoAsTheSession() throws Exception {
		start("Samsung2", "samsung2");
		JSONObject login = call("callLogin", "notifyLoginResut");
		assertEquals(0, login.getInt("login_result"));
		// The session is the SDK's auth info, a JSON object holding a token, and it is also sent
		// as authCode.
		assertTrue(new JSONObject(login.getString("login_session")).has("token"));
		assertEquals(login.getString("login_session"), login.getString("authCode"));
		assertEquals(2, login.getInt("account_type"));
	}

	@Test
	public void aCancelledLoginIsTwoAndAFailedOneIsOne() throws Exception {
		start("Samsung2", "samsung2");
		System.setProperty("stub.login", "cancel");
		// Unlike JinRiTouTiao, cancel and fail differ here: cancel gives 2 and fail gives 1.
		assertEquals(2, call("callLogin", "notifyLoginResut").getInt("login_result"));
		System.setProperty("stub.login", "fail");
		assertEquals(1, call("callLogin", "notifyLoginResut").getInt("login_result"));
	}

	@Test
	public void theTtChannelAsksForTheOverlayThenLogsInAfterTheDelay() throws Exception {
		start("TT", "tt");
		// On TT, callLogin first asks for the overlay permission and sends no login result.
		assertNull(call("callLogin", "notifyLoginResut"));
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
		GameHost.settle();
		// Even after the permission result, the login comes only after a delay, so awaitLast waits
		// for it.
		assertNull(last("notifyLoginResut"));
		assertEquals(0, awaitLast("notifyLoginResut").getInt("login_result"));
	}

	@Test
	public void aLogoutDuringTheDelayCancelsTheLogin() throws Exception {
		start("DouYu", "douyu");
		// DouYu delays the login too. idle() runs only the tasks that are due, so callLogout
		// arrives within the delay.
		activity.callLogin();
		shadowOf(Looper.getMainLooper()).idle();
		activity.callLogout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, last("notifyLogoutResult").getInt("logout_result"));
		// the code's delay is 2.5 s
		Thread.sleep(3000);
		// The logout cancelled the pending login, so nothing arrives after the delay.
		assertNull(last("notifyLoginResut"));
	}

	@Test
	public void logoutAndSwitchTellTheGameTheAccountIsOut() throws Exception {
		start("Samsung2", "samsung2");
		assertEquals(0, call("callLogout", "notifyLogoutResult").getInt("logout_result"));
		// ChangeAccount only signs the account out: the game gets logout result 0, not a new
		// login.
		assertEquals(0, call("ChangeAccount", "notifyLogoutResult").getInt("logout_result"));
	}

	@Test
	public void payAnswersUnpaidAsCancel() throws Exception {
		start("Samsung2", "samsung2");
		assertEquals(2, call("callPayRecharge " + ORDER, "notifyPayRechargeResult").getInt("result"));
		System.setProperty("stub.pay", "fail");
		assertEquals(1, call("callPayRecharge " + ORDER, "notifyPayRechargeResult").getInt("result"));
	}

	@Test
	public void aPaidOrderComesBackWithItsCountForcedToOneOnKaoPu() throws Exception {
		StubUser.paid = true;
		start("Samsung2", "samsung2");
		JSONObject paid = call("callPayRecharge " + ORDER, "notifyPayRechargeResult");
		assertEquals(0, paid.getInt("result"));
		assertEquals("o7", paid.getString("order_serial"));
		assertEquals("coins60", paid.getString("product_id"));
		assertEquals("Coins", paid.getString("product_name"));
		assertEquals("6", paid.getString("price"));
		// count comes from product_quantity, which is 5.
		assertEquals("5", paid.getString("count"));
		// A second start on KaoPu builds a new activity. StubUser.paid is still set, and the count
		// is forced to 1 whatever product_quantity says.
		start("KaoPu", "kaopu");
		assertEquals("1", call("callPayRecharge " + ORDER, "notifyPayRechargeResult").getString("count"));
	}

	@Test
	public void anOrderThatCannotBeReadIsAFailure() throws Exception {
		start("Samsung2", "samsung2");
		// Text that is not JSON, an order without cp_order_id and a price of "six" each fail with
		// 1 and the JSON error text.
		for (String order : new String[] { "not json", ORDER.replace("\"cp_order_id\":\"o7\"", "\"other\":\"o7\""),
				ORDER.replace("\"price\":\"6\"", "\"price\":\"six\"") }) {
			JSONObject pay = call("callPayRecharge " + order, "notifyPayRechargeResult");
			assertEquals(order, 1, pay.getInt("result"));
			assertEquals("failed, json analysis error", pay.getString("description"));
		}
	}

	@Test
	public void roleUploadsReachTheSdkByState() throws Exception {
		start("Samsung2", "samsung2");
		// Each row gives a role_infostate followed by the SDK calls expected, in order. State 1
		// reports a created role and then entering the game; state 3 and the unknown x report
		// nothing.
		String[][] states = { { "1", "onCreateRole", "onEnterGame" }, { "2", "onEnterGame" }, { "3" },
				{ "4", "onRoleLevelup" }, { "x" } };
		for (String[] state : states) {
			XGSDK.reports.clear();
			GameHost.call(activity, "uploadUserData " + ROLE.replace("STATE", state[0]));
			assertEquals(state[0], state.length - 1, XGSDK.reports.size());
			for (int i = 1; i < state.length; i++) {
				assertTrue(XGSDK.reports.get(i - 1).startsWith(state[i] + " {"));
				assertTrue(XGSDK.reports.get(i - 1).contains("roleId=r1"));
				// The comma after the number proves the time is exactly 1500000000 and not a
				// longer value that starts with it.
				assertTrue(XGSDK.reports.get(i - 1).contains("roleCreateTime=1500000000,"));
			}
		}
	}

	@Test
	public void onDangLeTheRoleCreateTimeIsInSeconds() throws Exception {
		start("DangLe", "dangle");
		GameHost.call(activity, "uploadUserData " + ROLE.replace("STATE", "2"));
		// DangLe multiplies the create time by 1000, so 1500000000 becomes 1500000000000.
		assertTrue(XGSDK.reports.get(0).contains("roleCreateTime=1500000000000,"));
	}

	@Test
	public void everyExitAsksAndTheNegativeButtonKeepsTheGame() throws Exception {
		start("Samsung2", "samsung2");
		// A bare ExitGame shows the built-in default label; with parameters, the label is
		// exit_positivebtn.
		String[][] exits = { { "ExitGame", "确定" },
				{ "ExitGame {\"exit_title\":\"Exit\",\"exit_context\":\"Leave?\",\"exit_positivebtn\":\"Leave\","
						+ "\"exit_negativebtn\":\"Stay\"}", "Leave" } };
		for (String[] exit : exits) {
			GameHost.call(activity, exit[0]);
			assertExitDialog(exit[1]);
		}
		// An exit started from the SDK side shows the same default dialog.
		XiGuaLoginAndPay.getInstance().Exit();
		GameHost.settle();
		assertExitDialog("确定");
		assertFalse(activity.isFinishing());
	}

	/**
	 * Checks that the dialog is showing with the expected positive label, then presses the
	 * negative button and checks that the dialog closed.
	 */
	private static void assertExitDialog(String positive) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(positive, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void exitParametersThatCannotBeReadShowNoDialog() throws Exception {
		start("Samsung2", "samsung2");
		// Only exit_title is given, so the parameters cannot be read and no dialog opens.
		GameHost.call(activity, "ExitGame {\"exit_title\":\"Exit\"}");
		assertNull(ShadowDialog.getLatestDialog());
	}
}
