/*
 * Robolectric tests for the Tencent channel start TencentActivity through GameHost, send it game
 * commands and check the init, login, logout and pay messages that GameMessages records. setUp
 * mimics a fresh app process by nulling three static fields through reflection and granting two
 * runtime permissions, and one test calls it midway to simulate a restart. The code under test
 * drops a login or pay tap made soon after the previous one, so tests that need two taps call
 * playerWaits between them. Some tests feed SDK notifications straight into the platform singleton
 * to reach cases the stub does not produce.
 */
package com.torsavel.miracing.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.GameMessages.count;
import static stub.GameMessages.last;

import android.Manifest;
import android.content.Intent;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.unity3d.player.UnityPlayer;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import stub.GameMessages;
import stub.StubUser;

@RunWith(RobolectricTestRunner.class)
@Config(application = TencentApplication.class)
public class TencentTest {
	/**
	 * Login command for the QQ platform with userAction 0; its answer carries login_client_from 1.
	 */
	private static final String QQ = "callLogin {\"loginType\":\"QQ\",\"userAction\":\"0\"}";
	/**
	 * Pay command with a complete order; the bad-order test sends one with only order_id instead.
	 */
	private static final String ORDER = "callPayRecharge {\"order_id\":\"o1\",\"product_id\":\"p1\",\"product_name\":\"Coins\","
			+ "\"price\":\"6\",\"orignal_price\":\"6\",\"count\":\"1\",\"role_level\":\"3\",\"role_id\":\"r1\",\"point_id\":\"1\"}";

	@Before
	public void setUp() throws Exception {
		// clear is also the @After method; calling it here discards any messages left over from
		// before.
		clear();
		// A new app process: no running game activity, no platform singleton, no listener in YSDK.
		for (String[] field : new String[][] { { TencentActivity.class.getName(), "currentActivity" },
				{ TencentLoginAndPay.class.getName(), "sInstance" }, { YSDKApi.class.getName(), "userListener" } }) {
			// The fields are static and not public, so they are looked up by name and set on the
			// class, with a null instance argument.
			Field f = Class.forName(field[0]).getDeclaredField(field[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		// Both permissions are granted before any activity in the test starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void clear() {
		GameMessages.reset();
	}

	/** The code drops a login or pay tap within 1.5 s of the last one. */
	private static void playerWaits() throws InterruptedException {
		// 1600 ms clears the 1.5 s window with 100 ms to spare.
		Thread.sleep(1600);
	}

	@Test
	public void startReportsInstalledAppsAndTheKeptPlatform() throws Exception {
		TencentActivity activity = GameHost.start(TencentActivity.class);
		// Before any login, the platform slot in the init message is empty.
		assertEquals("success QQ:0,WX:0,platform:", last("notifyInitResult").getString("init_message"));
		GameHost.call(activity, QQ);
		// setUp clears the static state, yet the restarted activity reports platform 1, so the QQ
		// login is kept somewhere that outlives those statics.
		setUp();
		GameHost.start(TencentActivity.class);
		assertEquals("success QQ:0,WX:0,platform:1", last("notifyInitResult").getString("init_message"));
	}

	@Test
	public void aSecondLaunchFinishesAndALaunchAfterTheGameClosedStartsIt() throws Exception {
		// Hands a set-up activity controller to the shared one-game-at-a-time check in
		// ChannelTestBase.
		ChannelTestBase.assertOneGameAtATime(Robolectric.buildActivity(TencentActivity.class).setup(), TencentActivity.class);
	}

	@Test
	public void qqLoginSendsTheAccountWithItsExtInfo() throws Exception {
		TencentActivity activity = GameHost.start(TencentActivity.class);
		GameHost.call(activity, QQ);
		JSONObject login = last("notifyLoginResut");
		assertEquals(0, login.getInt("login_result"));
		// QQ logins report login_client_from 1, and login_session repeats authCode.
		assertEquals(1, login.getInt("login_client_from"));
		String openId = login.getString("account_uid_str");
		assertEquals(StubUser.session(openId), login.getString("authCode"));
		assertEquals(login.getString("authCode"), login.getString("login_session"));
		// extInfo is a run of name #value # pairs, and its openkey is the stub session for the
		// openid.
		assertTrue(login.getString("extInfo").startsWith("pf #qq #pf_key #"));
		assertTrue(login.getString("extInfo").contains(" #openkey #" + StubUser.session(openId) + " #openid #" + openId + " #"));
		assertTrue(activity.isLogin());
	}

	@Test
	public void userActionOneSignsOutBeforeTheNewLogin() throws Exception {
		TencentActivity activity = GameHost.start(TencentActivity.class);
		GameHost.call(activity, QQ);
		String qq = last("notifyLoginResut").getString("account_uid_str");
		playerWaits();
		// userAction 1 with WX comes through as a different account with login_client_from 2.
		GameHost.call(activity, "callLogin {\"loginType\":\"WX\",\"userAction\":\"1\"}");
		JSONObject login = last("notifyLoginResut");
		assertEquals(2, login.getInt("login_client_from"));
		assertNotEquals(qq, login.getString("account_uid_str"));
	}

	@Test
	public void loginWithoutPlatformUsesTheKeptRecordOrWaits() throws Exception {
		TencentActivity activity = GameHost.start(TencentActivity.class);
		// Neither a login without a platform nor an auto login is answered before any QQ login.
		// The second call also falls inside the tap window of the first.
		GameHost.call(activity, "callLogin");
		GameHost.call(activity, "callLogin {\"loginType\":\"auto\",\"userAction\":\"0\"}");
		assertEquals(0, count("notifyLoginResut"));
		playerWaits();
		GameHost.call(activity, QQ);
		playerWaits();
		// After a QQ login, a plain callLogin answers with the kept platform, login_client_from 1.
		GameHost.call(activity, "callLogin");
		assertEquals(2, count("notifyLoginResut"));
		assertEquals(1, last("notifyLoginResut").getInt("login_client_from"));
	}

	@Test
	public void refusedLoginSendsTheLogoutAnswerOfItsFlag() throws Exception {
		// With the stub refusing, the QQ login posts no login result, only a logout with code 1001
		// and its message.
		System.setProperty("stub.login", "cancel");
		TencentActivity activity = GameHost.start(TencentActivity.class);
		GameHost.call(activity, QQ);
		assertEquals(0, count("notifyLoginResut"));
		JSONObject logout = last("notifyLogoutResult");
		assertEquals(0, logout.getInt("logout_result"));
		assertEquals(1001, logout.getInt("logout_code"));
		assertEquals("用户取消授权，请重试", logout.getString("logout_message"));

		// A login result with flag 4000 fed straight to the platform gives logout_result 2 and
		// leaves the player signed out.
		UserLoginRet unknown = new UserLoginRet();
		unknown.flag = 4000;
		TencentLoginAndPay.getInstance().OnLoginNotify(unknown);
		assertEquals(2, last("notifyLogoutResult").getInt("logout_result"));
		assertFalse(activity.isLogin());
	}

	@Test
	public void wakeupAsksForALoginOrSignsOut() throws Exception {
		// Wakeup intent for platform 2 with an openid that no one is logged in as. Starting the
		// game with it asks for a login, with logout_result 2.
		Intent wakeup = new Intent().putExtra("platform", 2).putExtra("openid", "woken");
		ActivityController<TencentActivity> game = Robolectric.buildActivity(TencentActivity.class, wakeup).setup();
		GameHost.settle();
		assertEquals("重新登录", last("notifyLogoutResult").getString("logout_message"));
		assertEquals(2, last("notifyLogoutResult").getInt("logout_result"));
		GameHost.call(game.get(), QQ);
		String openId = last("notifyLoginResut").getString("account_uid_str");
		// Cleared so the size check below counts only what the next intent sends.
		UnityPlayer.messages.clear();

		// A wakeup for platform 1 carrying the logged-in openid sends nothing.
		game.newIntent(new Intent().putExtra("platform", 1).putExtra("openid", openId));
		GameHost.settle();
		assertEquals(0, UnityPlayer.messages.size());
		// The earlier wakeup again answers logout_result 2 but keeps the current login.
		game.newIntent(wakeup);
		GameHost.settle();
		assertEquals(2, last("notifyLogoutResult").getInt("logout_result"));
		assertTrue(game.get().isLogin());

		// An empty WakeupRet fed directly signs the player out with logout_result 0.
		TencentLoginAndPay.getInstance().OnWakeupNotify(new WakeupRet());
		assertEquals(0, last("notifyLogoutResult").getInt("logout_result"));
		assertFalse(game.get().isLogin());
	}

	@Test
	public void logoutSignsOut() throws Exception {
		TencentActivity activity = GameHost.start(TencentActivity.class);
		GameHost.call(activity, QQ);
		GameHost.call(activity, "callLogout");
		assertEquals(0, last("notifyLogoutResult").getInt("logout_result"));
		assertFalse(activity.isLogin());
	}

	@Test
	public void payAnswersUnpaidOrPaid() throws Exception {
		TencentActivity activity = GameHost.start(TencentActivity.class);
		GameHost.call(activity, QQ);
		// Waits out the tap window the login just opened; otherwise the pay would be dropped.
		playerWaits();
		GameHost.call(activity, ORDER);
		JSONObject pay = last("notifyPayRechargeResult");
		assertEquals(2, pay.getInt("result"));
		// The unpaid answer is result 2 with an empty order_serial and the product id echoed. Its
		// description is built from ret, payState and flag.
		assertEquals("用户取消支付：ret:0,payState:1,flag:0", pay.getString("description"));
		assertEquals("", pay.getString("order_serial"));
		assertEquals("p1", pay.getString("product_id"));

		StubUser.paid = true;
		playerWaits();
		GameHost.call(activity, ORDER);
		assertEquals(0, last("notifyPayRechargeResult").getInt("result"));
		assertEquals("o1", last("notifyPayRechargeResult").getString("order_serial"));
	}

	@Test
	public void payRefusesBadOrdersQuickTapsAndSignedOutPlayers() throws Exception {
		TencentActivity activity = GameHost.start(TencentActivity.class);
		// An order with only order_id fails with 1. The full order sent right after is dropped as
		// a quick tap, so no second pay answer appears.
		GameHost.call(activity, "callPayRecharge {\"order_id\":\"o1\"}");
		assertEquals(1, last("notifyPayRechargeResult").getInt("result"));
		GameHost.call(activity, ORDER);
		assertEquals(1, count("notifyPayRechargeResult"));

		playerWaits();
		// Past the window but not logged in, pay posts no pay answer and sends a logout message
		// instead.
		GameHost.call(activity, ORDER);
		assertEquals(1, count("notifyPayRechargeResult"));
		assertEquals("登录态过期，请重新登录", last("notifyLogoutResult").getString("logout_message"));
	}
}
