/*
 * Robolectric tests start the Xiaomi TiYan activity, which initialises the SDK and registers push
 * on start. They then drive login, account switch and push commands through GameHost and check the
 * JSON messages GameMessages recorded. Push replies reach the game as RecvCommandMessage with
 * command and arguments fields.
 */
package com.torsavel.miracing_ty.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stub.GameMessages.last;
import static stub.GameMessages.messages;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.zaltanex.base.GlobalParam;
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
@Config(application = MiTiYanApplication.class)
public class XiaoMiTiYanTest {

	private XiaoMiTiYanActivity activity;

	@Before
	public void setUp() {
		GameMessages.reset();
		activity = GameHost.start(XiaoMiTiYanActivity.class);
	}

	@After
	public void tearDown() {
		GameMessages.reset();
	}

	@Test
	public void startInitialisesTheSdkAndRegistersPush() throws Exception {
		assertEquals(0, last("notifyInitResult").getInt("init_result"));
		// The push registration's reg id is passed to the game as the arguments of a command
		// message.
		assertEquals(MiPushClient.getRegId(activity), last("RecvCommandMessage").getString("arguments"));
	}

	@Test
	public void loginAndSwitchAnswerWithTheAccountOfTheTiYanAppId() throws Exception {
		GameHost.call(activity, "callLogin");
		// Each of the two commands answers a login, and the account is the one the stub gives for
		// the TiYan app id.
		GameHost.call(activity, "ChangeAccount");
		assertEquals(2, messages("notifyLoginResut").size());
		JSONObject login = last("notifyLoginResut");
		assertEquals(0, login.getInt("login_result"));
		assertEquals(StubUser.account(GlobalParam.MiTiYanAppId), login.getString("account_uid_str"));
	}

	@Test
	public void pushCommandsReachTheGame() throws Exception {
		// Command arguments are separated by |; here a topic is followed by an empty part.
		GameHost.call(activity, "subscribe news|");
		assertEquals("subscribe-topic", last("RecvCommandMessage").getString("command"));
		GameHost.call(activity, "unsubscribe news|");
		assertTrue(activity.getAllTopic().isEmpty());
		// registerPush with an app and key pair reports the activity's reg id.
		GameHost.call(activity, "registerPush app2|key2");
		assertEquals(activity.getRegId(), last("RecvCommandMessage").getString("arguments"));
	}
}
