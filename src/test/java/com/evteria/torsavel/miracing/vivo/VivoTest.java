/*
 * Robolectric tests drive the vivo channel's activity the way the game does, sending command lines
 * through GameHost and reading what comes back through GameMessages. The stub SDK's answers are
 * switched with the system properties stub.login and stub.pay and with StubUser.paid. VivoUnionSDK
 * records role reports and jumps so they can be checked. The base class is given the channel's
 * login-and-pay class, and one order JSON is shared by the payment tests.
 */
package com.evteria.torsavel.miracing.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.zaltanex.base.GlobalParam;
import com.zaltanex.game.ChannelTestBase;
import com.zaltanex.game.GameHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import stub.GameMessages;
import stub.StubUser;

@RunWith(RobolectricTestRunner.class)
@Config(application = VIVOApplication.class)
public class VivoTest extends ChannelTestBase {
	/**
	 * Order JSON holding every key the vivo pay call reads. orderWithoutAllKeysFails renames
	 * transNo to show that one absent key makes the order fail. The payment tests replace t1 to
	 * make a second transaction.
	 */
	private static final String ORDER = "{\"order_id\":\"o1\",\"product_id\":\"p1\",\"product_name\":\"Coins\",\"price\":\"6\","
			+ "\"orignal_price\":\"6\",\"count\":\"1\",\"description\":\"60 coins\",\"vivoSignature\":\"sig\",\"role_balance\":\"0\","
			+ "\"role_vip\":\"0\",\"role_level\":\"3\",\"role_userparty\":\"\",\"role_name\":\"Ann\",\"role_id\":\"r1\","
			+ "\"role_servername\":\"S1\",\"role_serverid\":\"1\",\"extInfo\":\"x\",\"transNo\":\"t1\"}";

	public VivoTest() {
		super(VIVOLoginAndPay.class);
	}

	@Test
	public void startInitialisesThePlatform() throws Exception {
		GameHost.start(VIVOActivity.class);
		// An init_result of 0 means the SDK initialised.
		assertEquals(0, receivedOnce("notifyInitResult").getInt("init_result"));
	}

	@Test
	public void loginSendsNameUidAndSession() throws Exception {
		VIVOActivity activity = GameHost.start(VIVOActivity.class);
		GameHost.call(activity, "callLogin");
		List<JSONObject> logins = GameMessages.messages("notifyLoginResut");
		JSONObject login = logins.get(logins.size() - 1);
		// The expected uid is StubUser's account for the vivo app id. The user name is that uid
		// with a vivo_ prefix, and the session is StubUser's session for the same uid.
		String uid = StubUser.account(GlobalParam.VIVOAppId);
		assertEquals(0, login.getInt("login_result"));
		assertEquals(uid, login.getString("account_uid_str"));
		assertEquals("vivo_" + uid, login.getString("account_user_name"));
		assertEquals(StubUser.session(uid), login.getString("login_session"));
		assertTrue(activity.isLogin());
	}

	@Test
	public void everyResumeWithoutLoginSendsCancel() throws Exception {
		System.setProperty("stub.login", "cancel");
		// setup() already resumes once. With no login that gives three cancels: that first resume,
		// the cancelled callLogin and the second resume.
		ActivityController<VIVOActivity> game = Robolectric.buildActivity(VIVOActivity.class).setup();
		GameHost.settle();
		GameHost.call(game.get(), "callLogin");
		game.pause().resume();
		assertEquals(3, GameMessages.messages("notifyLoginResut").size());
		for (JSONObject login : GameMessages.messages("notifyLoginResut")) {
			assertEquals(2, login.getInt("login_result"));
		}
		System.setProperty("stub.login", "ok");
		// After a successful login the count only goes from 3 to 4, so a resume while logged in
		// sends no login result.
		GameHost.call(game.get(), "callLogin");
		game.pause().resume();
		assertEquals(4, GameMessages.messages("notifyLoginResut").size());
	}

	@Test
	public void accountLogoutFromTheSdkTellsTheGame() throws Exception {
		VIVOActivity activity = GameHost.start(VIVOActivity.class);
		GameHost.call(activity, "callLogin");
		// Simulates the SDK reporting an account logout that the game did not ask for.
		VIVOLoginAndPay.getInstance().onVivoAccountLogout(0);
		assertEquals(0, receivedOnce("notifyLogoutResult").getInt("logout_result"));
		assertFalse(activity.isLogin());
	}

	@Test
	public void unpaidAnswersMapToCancelAndFailure() throws Exception {
		VIVOActivity activity = GameHost.start(VIVOActivity.class);
		// The stub's default answer is unpaid, which is reported as 2 "canceled" with transNo t1
		// as orderNumber. The fail answer becomes 1 "otherError".
		GameHost.call(activity, "callPayRecharge " + ORDER);
		System.setProperty("stub.pay", "fail");
		GameHost.call(activity, "callPayRecharge " + ORDER);
		List<JSONObject> pays = GameMessages.messages("notifyPayRechargeResult");
		assertEquals(2, pays.get(0).getInt("result"));
		assertEquals("canceled", pays.get(0).getString("description"));
		assertEquals("t1", pays.get(0).getString("orderNumber"));
		assertEquals(1, pays.get(1).getInt("result"));
		assertEquals("otherError", pays.get(1).getString("description"));
	}

	@Test
	public void paymentCountsOnlyForTheTransNoLastSent() throws Exception {
		StubUser.paid = true;
		VIVOActivity activity = GameHost.start(VIVOActivity.class);
		// Both orders are sent directly, before the main looper runs, so both SDK answers arrive
		// after t2 has become the current transNo. The answer for t1 is refused with result 1, and
		// only the t2 one succeeds with 0.
		activity.callPayRecharge(ORDER);
		activity.callPayRecharge(ORDER.replace("t1", "t2"));
		GameHost.settle();
		List<JSONObject> pays = GameMessages.messages("notifyPayRechargeResult");
		assertEquals(1, pays.get(0).getInt("result"));
		assertEquals("transNo wasn't match", pays.get(0).getString("description"));
		assertEquals(0, pays.get(1).getInt("result"));
		assertEquals("t2", pays.get(1).getString("orderNumber"));
	}

	@Test
	public void orderWithoutAllKeysFails() throws Exception {
		VIVOActivity activity = GameHost.start(VIVOActivity.class);
		assertOrdersFail(activity, ORDER.replace("\"transNo\"", "\"trans\""));
	}

	@Test
	public void roleUploadReportsTheRole() throws Exception {
		VIVOActivity activity = GameHost.start(VIVOActivity.class);
		GameHost.call(activity, "uploadUserData {\"role_id\":\"r1\",\"role_level\":\"3\",\"role_name\":\"Ann\",\"server_name\":\"S1\",\"server_id\":\"1\"}");
		// The five uploadUserData keys map onto the VivoRoleInfo fields in this order.
		VivoRoleInfo role = VivoUnionSDK.reports.get(0);
		assertEquals(Arrays.asList("r1", "3", "Ann", "S1", "1"),
				Arrays.asList(role.roleId, role.roleLevel, role.roleName, role.serverName, role.serverId));
	}

	@Test
	public void forumOpensTheSdkForum() throws Exception {
		VIVOActivity activity = GameHost.start(VIVOActivity.class);
		GameHost.call(activity, "OpenGameBBS");
		// OpenGameBBS makes exactly one jump, and it goes to the forum.
		assertEquals(Arrays.asList(VivoConstants.JumpType.FORUM), VivoUnionSDK.jumps);
	}

	@Test
	public void exitEndsTheGameOnlyWhenThePlayerConfirms() throws Exception {
		// The shared check asserts that the game finishes only when the player confirms the exit.
		assertExitKillsOnlyOnQuit(GameHost.start(VIVOActivity.class));
	}
}
