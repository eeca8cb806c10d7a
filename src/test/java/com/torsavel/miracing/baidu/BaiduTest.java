/*
 * Robolectric tests for the Baidu channel, driving BaiduActivity with the game's command strings
 * and reading the platform's answers from GameMessages. setUp swaps in a fresh BaiduLoginAndPay,
 * clears its static inited flag and grants the phone-state permission before the launch. The
 * launch therefore runs init again and login is not held back. sdkReports plays the SDK's own
 * events through its static listeners. The pay test waits 1.6 s between orders because a second
 * pay inside 1.5 s is dropped.
 */
package com.torsavel.miracing.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.GameMessages.last;

import android.Manifest;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.unity3d.player.UnityPlayer;
import com.zaltanex.game.ChannelTestBase;
import com.zaltanex.game.GameHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import stub.GameMessages;
import stub.StubUser;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaiduApplication.class)
public class BaiduTest {

	/**
	 * The order the pay tests reuse. A JSON with only order_id is used later as the failing case.
	 */
	private static final String ORDER = "{\"openId\":\"r1\",\"order_id\":\"o1\",\"product_id\":\"p1\","
			+ "\"product_name\":\"Coins\",\"price\":\"600\",\"orignal_price\":\"600\",\"count\":\"1\","
			+ "\"role_level\":\"3\",\"role_id\":\"r1\",\"point_id\":\"1\"}";

	private BaiduActivity activity;

	@Before
	public void setUp() throws Exception {
		GameMessages.reset();
		ChannelTestBase.freshInstance(BaiduLoginAndPay.class);
		// inited is static, so it survives between tests and must be cleared for each launch to
		// run init.
		BaiduLoginAndPay.inited = false;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		activity = GameHost.start(BaiduActivity.class);
	}

	@After
	public void tearDown() {
		GameMessages.reset();
	}

	/** What the SDK's side does: the float view's account switch or the session's expiry. */
	@SuppressWarnings("unchecked")
	private static void sdkReports(String listener, int code) throws Exception {
		// getDeclaredField with a null receiver reads a static field. setAccessible is needed
		// because the listener is not public.
		Field field = BDGameSDK.class.getDeclaredField(listener);
		field.setAccessible(true);
		((IResponse<Void>) field.get(null)).onResponse(code, "", null);
	}

	@Test
	public void startReportsInitOnceTheSdkAnswered() throws Exception {
		assertEquals(0, last("notifyInitResult").getInt("init_result"));
		// After the launch's success (0), a direct init call with inited cleared answers 1.
		BaiduLoginAndPay.inited = false;
		BaiduLoginAndPay.getInstance().init(activity, activity.getGameInfo());
		assertEquals(1, last("notifyInitResult").getInt("init_result"));
	}

	@Test
	public void loginGivesUidAndTokenCancelAndFailMapped() throws Exception {
		GameHost.call(activity, "callLogin");
		JSONObject login = last("notifyLoginResut");
		assertEquals(0, login.getInt("login_result"));
		assertEquals(BDGameSDK.getLoginUid(), login.getString("account_uid_str"));
		assertEquals(StubUser.session(login.getString("account_uid_str")), login.getString("authCode"));

		// A cancelled login maps to 2 and a failed one to 1.
		System.setProperty("stub.login", "cancel");
		GameHost.call(activity, "callLogin");
		assertEquals(2, last("notifyLoginResut").getInt("login_result"));
		System.setProperty("stub.login", "fail");
		GameHost.call(activity, "callLogin");
		assertEquals(1, last("notifyLoginResut").getInt("login_result"));
	}

	@Test
	public void loginWaitsForThePhonePermission() throws Exception {
		// Without the permission, login sends no answer at all and pay returns -1.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		GameHost.call(activity, "callLogin");
		assertNull(last("notifyLoginResut"));
		assertEquals(-1, GameHost.call(activity, "callPayRecharge " + ORDER));
	}

	@Test
	public void floatViewSwitchAndSessionExpiryReachTheGame() throws Exception {
		GameHost.call(activity, "callLogin");
		// Switch-listener codes map as follows: 0 gives a logout of 2, -20 gives a login of 2, and
		// -21 gives a logout of 2.
		sdkReports("switchAccountListener", 0);
		assertEquals(2, last("notifyLogoutResult").getInt("logout_result"));
		sdkReports("switchAccountListener", -20);
		assertEquals(2, last("notifyLoginResut").getInt("login_result"));
		// Clearing the messages first keeps the earlier logout answer from passing the next
		// assertion.
		UnityPlayer.messages.clear();
		sdkReports("switchAccountListener", -21);
		assertEquals(2, last("notifyLogoutResult").getInt("logout_result"));

		UnityPlayer.messages.clear();
		// A session code of 1 sends nothing, while 0 sends a logout of 0.
		sdkReports("sessionInvalidListener", 1);
		assertNull(last("notifyLogoutResult"));
		sdkReports("sessionInvalidListener", 0);
		assertEquals(0, last("notifyLogoutResult").getInt("logout_result"));
	}

	@Test
	public void logoutAndChangeAccount() throws Exception {
		GameHost.call(activity, "callLogout");
		assertEquals(0, last("notifyLogoutResult").getInt("logout_result"));
		GameHost.call(activity, "ChangeAccount");
		assertEquals(0, last("notifyLoginResut").getInt("login_result"));
	}

	@Test
	public void payAnswersUnpaidAndMapsTheSdkCodes() throws Exception {
		GameHost.call(activity, "callLogin");
		// 0 means the first pay was accepted.
		assertEquals(0, activity.callPayRecharge(ORDER));
		// a second one inside the code's 1.5 s is dropped
		assertEquals(-1, activity.callPayRecharge(ORDER));
		// settle lets the first pay's answer arrive. The count of 1 shows the dropped call sent
		// none.
		GameHost.settle();
		assertEquals(1, GameMessages.count("notifyPayRechargeResult"));
		JSONObject pay = last("notifyPayRechargeResult");
		assertEquals(2, pay.getInt("result"));
		assertEquals("o1", pay.getString("order_serial"));

		// Waiting 1.6 s passes the 1.5 s window, so the next pay is not dropped.
		Thread.sleep(1600);
		System.setProperty("stub.pay", "fail");
		GameHost.call(activity, "callPayRecharge " + ORDER);
		assertEquals(1, last("notifyPayRechargeResult").getInt("result"));
		Thread.sleep(1600);
		// With paid set, the answer is 0 even though stub.pay is still fail.
		StubUser.paid = true;
		GameHost.call(activity, "callPayRecharge " + ORDER);
		assertEquals(0, last("notifyPayRechargeResult").getInt("result"));

		Thread.sleep(1600);
		UnityPlayer.messages.clear();
		GameHost.call(activity, "callPayRecharge {\"order_id\":\"o2\"}");
		assertEquals(1, last("notifyPayRechargeResult").getInt("result"));
	}

	@Test
	public void exitQuitsThroughTheSdkDialogOrStays() throws Exception {
		System.setProperty("stub.exit", "stay");
		// Exit is called directly with stay set, so the activity keeps running.
		BaiduLoginAndPay.getInstance().Exit();
		assertFalse(activity.isFinishing());

		System.clearProperty("stub.exit");
		// endsTheGame returns the text of the exit the call made. After the SDK dialog quits, the
		// activity is also finishing.
		assertEquals("System.exit(0)", GameMessages.endsTheGame(() -> GameHost.call(activity, "ExitGame")));
		assertTrue(activity.isFinishing());
	}
}
