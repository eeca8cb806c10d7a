/*
 * Robolectric tests for the UC channel. Each test starts UCActivity through GameHost and sends the
 * game's command strings, either through GameHost.call or straight to the platform. It then reads
 * the platform's answers to the game from GameMessages by name and checks their result codes.
 * System properties such as stub.login and stub.exit choose the stub SDK's answers. Some tests
 * read or drive UCGameSdk.defaultSdk() directly.
 */
package com.torsavel.miracing.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static stub.GameMessages.last;

import android.view.ViewGroup;

import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.zaltanex.game.ChannelTestBase;
import com.zaltanex.game.GameHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.GameMessages;
import stub.StubUser;

@RunWith(RobolectricTestRunner.class)
@Config(application = UCApplication.class)
public class UCTest {
	/**
	 * A full callPayRecharge command: the verb, one space, then the order JSON. The stub leaves it
	 * unpaid, so the answer is result 2 with "Cancel". A JSON carrying only order_id gives result
	 * 1 instead.
	 */
	private static final String ORDER = "callPayRecharge {\"order_id\":\"o1\",\"product_id\":\"p1\",\"product_name\":\"Coins\","
			+ "\"price\":\"6\",\"orignal_price\":\"6\",\"count\":\"1\",\"description\":\"60 coins\",\"role_balance\":\"0\","
			+ "\"role_vip\":\"1\",\"role_level\":\"3\",\"role_userparty\":\"\",\"role_name\":\"Ann\",\"role_id\":\"r1\","
			+ "\"role_servername\":\"S1\",\"role_serverid\":\"1\",\"callbackInfo\":\"r1\",\"signType\":\"MD5\",\"sign\":\"s\","
			+ "\"notifyUrl\":\"http://localhost/pay/uc\",\"accountId\":\"a1\"}";
	/**
	 * role_level and ts are numeric strings. The SDK's role data is expected to hold them as the
	 * longs 12L and 1700000000L.
	 */
	private static final String ROLE = "uploadUserData {\"role_id\":\"r1\",\"role_level\":\"12\",\"role_name\":\"Ann\","
			+ "\"server_name\":\"S1\",\"server_id\":\"1\",\"ts\":\"1700000000\"}";

	private UCActivity activity;

	@Before
	public void setUp() {
		// Messages are reset before the launch as well as after each test, so the init answer of
		// this launch is the one last("notifyInitResult") sees.
		clear();
		activity = GameHost.start(UCActivity.class);
	}

	@After
	public void clear() {
		GameMessages.reset();
	}

	@Test
	public void startShowsTheSplashUntilTheGameHidesIt() throws Exception {
		assertEquals(0, last("notifyInitResult").getInt("init_result"));
		// The splash is the only child of the first view under the content root, and HideSplash
		// removes it.
		ViewGroup unity = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, unity.getChildCount());
		GameHost.call(activity, "HideSplash");
		assertEquals(0, unity.getChildCount());
	}

	@Test
	public void initBeforeTheSdkIsReadyGetsTheLaterSuccess() throws Exception {
		// a platform whose init the game calls before the SDK has answered its own
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(UCLoginAndPay.getInstance());
		// The old instance is unregistered from the SDK before the shared instance is replaced, so
		// only the fresh platform receives the SDK's later init event.
		ChannelTestBase.freshInstance(UCLoginAndPay.class);
		UCLoginAndPay platform = UCLoginAndPay.getInstance();
		UCGameSdk.defaultSdk().registerSDKEventReceiver(platform);
		platform.setGameAppStateCallback(activity);
		platform.init(activity, activity.getGameInfo());
		// Calling init before the SDK has answered gives 1 at first.
		assertEquals(1, last("notifyInitResult").getInt("init_result"));
		SDKParams params = new SDKParams();
		params.put("gameParams", new ParamInfo());
		UCGameSdk.defaultSdk().initSdk(activity, params);
		// After initSdk and settle, the success arrives and replaces that answer with 0.
		GameHost.settle();
		assertEquals(0, last("notifyInitResult").getInt("init_result"));
	}

	@Test
	public void loginSendsTheSid() throws Exception {
		GameHost.call(activity, "callLogin");
		JSONObject login = last("notifyLoginResut");
		assertEquals(0, login.getInt("login_result"));
		// The authCode must equal the stub session of account "uc:1", as the SDK hands it over.
		assertEquals(StubUser.session(StubUser.account("uc:1")), login.getString("authCode"));
		assertTrue(activity.isLogin());
	}

	@Test
	public void failedLoginAndLogoutWithoutLoginSendFailures() throws Exception {
		// stub.login=fail makes the stub refuse the login. Logging out with nobody logged in then
		// answers 1, while logging out after a good login answers 2.
		System.setProperty("stub.login", "fail");
		GameHost.call(activity, "callLogin");
		assertEquals(1, last("notifyLoginResut").getInt("login_result"));
		GameHost.call(activity, "callLogout");
		assertEquals(1, last("notifyLogoutResult").getInt("logout_result"));
	}

	@Test
	public void logoutAfterLoginSendsTwo() throws Exception {
		GameHost.call(activity, "callLogin");
		GameHost.call(activity, "callLogout");
		assertEquals(2, last("notifyLogoutResult").getInt("logout_result"));
	}

	@Test
	public void payLeftUnpaidSendsCancelAndBadOrderFails() throws Exception {
		GameHost.call(activity, ORDER);
		JSONObject pay = last("notifyPayRechargeResult");
		assertEquals(2, pay.getInt("result"));
		assertEquals("Cancel", pay.getString("description"));
		// An order with only order_id lacks the other keys and fails with 1.
		GameHost.call(activity, "callPayRecharge {\"order_id\":\"o1\"}");
		assertEquals(1, last("notifyPayRechargeResult").getInt("result"));
	}

	@Test
	public void roleUploadSubmitsTheRoleOrNothingOnBadNumbers() throws Exception {
		GameHost.call(activity, ROLE);
		SDKParams role = UCGameSdk.defaultSdk().roleData;
		assertEquals("r1", role.get("roleId"));
		assertEquals("Ann", role.get("roleName"));
		// 12 arrives as a long, so a non-numeric level cannot be submitted.
		assertEquals(12L, role.get("roleLevel"));
		assertEquals("1", role.get("zoneId"));
		assertEquals("S1", role.get("zoneName"));
		assertEquals(1700000000L, role.get("roleCTime"));
		GameHost.call(activity, ROLE.replace("\"12\"", "\"twelve\""));
		// assertSame shows the SDK's roleData object was not replaced, so nothing was submitted
		// for the bad number.
		assertSame(role, UCGameSdk.defaultSdk().roleData);
	}

	@Test
	public void exitQuitsOrStays() throws Exception {
		// With stub.exit=stay the player stays and no uninit answer is sent. Once the property is
		// cleared, ExitGame answers exit_result 0.
		System.setProperty("stub.exit", "stay");
		GameHost.call(activity, "ExitGame");
		assertNull(last("notifyUninitResult"));
		System.clearProperty("stub.exit");
		GameHost.call(activity, "ExitGame");
		assertEquals(0, last("notifyUninitResult").getInt("exit_result"));
	}
}
