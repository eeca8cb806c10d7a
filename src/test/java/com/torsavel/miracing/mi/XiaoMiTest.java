/*
 * Exercises the Xiaomi channel activity under Robolectric with MiApplication as the app, covering
 * login, pay for each buy type, exit, reward video ads, push aliases, topics and messages, the
 * WeChat login bridge and the store page. Requests go in as the game's text commands through
 * GameHost.call, and results come back as named JSON messages in GameMessages, which is wiped
 * before and after each test. Push is driven by broadcasting MiPushClient.RECEIVE_MESSAGE to the
 * app's own package. WeChat is driven by sending a SendAuth response through MMessageActV2 and
 * starting WXEntryActivity from the captured intent. The stub.login, stub.pay, stub.exit and
 * stub.ad properties and StubUser.paid choose the stubbed outcomes.
 */
package com.torsavel.miracing.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.GameMessages.last;
import static stub.GameMessages.messages;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torsavel.miracing.mi.wxapi.WXEntryActivity;
import com.torsavel.miracing.mi.wxapi.WXOAuth;
import com.xiaomi.gamecenter.sdk.WxCallBack;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zaltanex.base.GlobalParam;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stub.GameMessages;
import stub.StubUser;

@RunWith(RobolectricTestRunner.class)
@Config(application = MiApplication.class)
public class XiaoMiTest {

	/**
	 * Order template with one %d for buy_type; price 6 and count 2 differ from orignal_price 0.99,
	 * so the paid report shows which value is sent back.
	 */
	public static final String ORDER = "{\"order_id\":\"o1\",\"product_id\":\"p1\",\"product_name\":\"Gems\",\"price\":\"6\","
			+ "\"orignal_price\":\"0.99\",\"count\":\"2\",\"description\":\"60 gems\",\"cpUserInfo\":\"cp\","
			+ "\"role_balance\":\"100\",\"role_vip\":\"1\",\"role_level\":\"10\",\"role_userparty\":\"party\","
			+ "\"role_name\":\"Racer\",\"role_id\":\"r1\",\"role_servername\":\"s1\",\"role_serverid\":\"1\","
			+ "\"product_code\":\"gems60\",\"buy_type\":\"%d\"}";

	private XiaoMiActivity activity;
	/**
	 * WeChat outcomes in arrival order; every recorder made by one test appends to this same list,
	 * and each test instance starts with an empty one.
	 */
	private final List<String> wx = new ArrayList<String>();

	@Before
	public void setUp() {
		GameMessages.reset();
		activity = GameHost.start(XiaoMiActivity.class);
	}

	@After
	public void tearDown() {
		GameMessages.reset();
	}

	/**
	 * Each outcome becomes one string in wx: "success " plus the code, "fail" or "cancel".
	 */
	private WxCallBack wxRecorder() {
		return new WxCallBack() {
			@Override
			public void onWxLoginSuccess(String code) {
				wx.add("success " + code);
			}

			@Override
			public void onWxLoginFail() {
				wx.add("fail");
			}

			@Override
			public void onWxLoginCancel() {
				wx.add("cancel");
			}
		};
	}

	// ------------------------------------------------------------------ the jobs

	@Test
	public void startInitialisesTheSdkAndRegistersPush() throws Exception {
		// Setup alone inits the SDK and registers push; the register command's arguments must be
		// the regId the push client holds.
		assertEquals(0, last("notifyInitResult").getInt("init_result"));
		JSONObject register = last("RecvCommandMessage");
		assertEquals("register", register.getString("command"));
		assertEquals(MiPushClient.getRegId(activity), register.getString("arguments"));
	}

	@Test
	public void loginAnswersWithTheAccountOfTheAppId() throws Exception {
		GameHost.call(activity, "callLogin");
		JSONObject login = last("notifyLoginResut");
		assertEquals(0, login.getInt("login_result"));
		assertEquals(StubUser.account(GlobalParam.MiAppId), login.getString("account_uid_str"));
		assertFalse(login.getString("login_session").isEmpty());
		// account_type is expected to be 2 for this channel's login.
		assertEquals(2, login.getInt("account_type"));
		assertTrue(activity.isLogin());
	}

	@Test
	public void changeAccountSendsANewLoginResult() throws Exception {
		// ChangeAccount works with no earlier login and leaves the activity logged in.
		GameHost.call(activity, "ChangeAccount");
		assertEquals(0, last("notifyLoginResut").getInt("login_result"));
		assertTrue(activity.isLogin());
	}

	@Test
	public void payOfEachBuyTypeAnswersUnpaid() throws Exception {
		for (int type = 0; type <= 2; type++) {
			// GameHost.call returns 0 for each buy_type 0, 1 and 2, and each answers unpaid with
			// result 2 and a description ending in a space.
			assertEquals(0, GameHost.call(activity, "callPayRecharge " + String.format(ORDER, type)));
			JSONObject pay = last("notifyPayRechargeResult");
			assertEquals(2, pay.getInt("result"));
			assertEquals("payment cancel ", pay.getString("description"));
		}
		// Exactly three results show that each call was answered once.
		assertEquals(3, messages("notifyPayRechargeResult").size());
	}

	@Test
	public void exitAsksAndTheGameIsToldOnQuit() throws Exception {
		GameHost.call(activity, "ExitGame");
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		// With no stub.exit set, the dialog is shown and quitting reports exit_result 0.
		assertEquals(0, last("notifyUninitResult").getInt("exit_result"));
	}

	@Test
	public void rewardVideoReportsEachEventWithTheDefaultReward() throws Exception {
		// Fields are separated by '|': player id, reward name, amount, an empty field, then the ad
		// type; with name and amount empty, every event carries the defaults coin and 3.
		GameHost.call(activity, "PlayAd player1||||reward");
		List<String> codes = new ArrayList<String>();
		for (JSONObject event : messages("CallbackWithString")) {
			codes.add(event.getString("errorCode"));
			assertEquals("player1", event.getString("userId"));
			assertEquals("coin", event.getString("rewardName"));
			assertEquals("3", event.getString("rewardAmount"));
			assertEquals("reward", event.getString("adType"));
		}
		// shown, complete, reward verified, closed (and the cached notice)
		assertTrue(codes.toString(), codes.containsAll(java.util.Arrays.asList("3", "7", "6", "5")));
	}

	@Test
	public void rewardVideoClosedBeforeTheRewardSendsNoVerify() throws Exception {
		// The short ad is closed before the reward, so code 6 must be missing while shown (3) and
		// closed (5) still arrive.
		System.setProperty("stub.ad", "short");
		GameHost.call(activity, "PlayAd player1||||reward");
		List<String> codes = new ArrayList<String>();
		for (JSONObject event : messages("CallbackWithString")) {
			codes.add(event.getString("errorCode"));
		}
		assertTrue(codes.toString(), codes.containsAll(java.util.Arrays.asList("3", "5")));
		assertFalse(codes.toString(), codes.contains("6"));
	}

	@Test
	public void pushCommandsAndMessagesReachTheGame() throws Exception {
		// The trailing '|' ends the argument list; the command result echoes racer1 under
		// set-alias.
		GameHost.call(activity, "setAlias racer1|");
		JSONObject alias = last("RecvCommandMessage");
		assertEquals("set-alias", alias.getString("command"));
		assertEquals("racer1", alias.getString("arguments"));
		GameHost.call(activity, "subscribe news|");
		assertEquals("news", last("RecvCommandMessage").getString("arguments"));
		assertEquals(java.util.Arrays.asList("racer1"), activity.getAllAlias());
		assertEquals(java.util.Arrays.asList("news"), activity.getAllTopic());

		// The push service hands a message to the app's receiver.
		Application app = RuntimeEnvironment.getApplication();
		// Clears earlier started activities so the final check sees only the one the push receiver
		// starts.
		shadowOf(app).clearNextStartedActivities();
		// Sent to the app's own package, the broadcast reaches its push receiver; passThrough 1
		// comes back as the int 1.
		app.sendBroadcast(new Intent(MiPushClient.RECEIVE_MESSAGE).setPackage(app.getPackageName())
				.putExtra("content", "race tonight").putExtra("title", "News").putExtra("passThrough", 1));
		GameHost.settle();
		JSONObject message = last("RecvPushMessage");
		assertEquals("race tonight", message.getString("content"));
		assertEquals("News", message.getString("title"));
		// No alias extra was sent, so alias comes back as the empty string.
		assertEquals("", message.getString("alias"));
		assertEquals(1, message.getInt("passThrough"));
		// and the receiver brings up the app
		assertNotNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void weChatLoginRequestFailsWithoutWeChat() {
		// With no WeChat app under Robolectric, the request reports fail at once.
		new CpUtils().WxLogin(wxRecorder(), activity);
		assertEquals(java.util.Arrays.asList("fail"), wx);
	}

	@Test
	public void weChatAnswerReachesTheSdkCallback() {
		// sWxCallBack is static; each answer is given a fresh recorder, so every outcome is
		// appended to wx in order.
		CpUtils.sWxCallBack = wxRecorder();
		answerFromWeChat(BaseResp.ErrCode.ERR_OK, WXOAuth.WX_REQ_LOGIN_STATE);
		assertEquals(java.util.Arrays.asList("success wxcode"), wx);

		CpUtils.sWxCallBack = wxRecorder();
		answerFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL, WXOAuth.WX_REQ_LOGIN_STATE);
		CpUtils.sWxCallBack = wxRecorder();
		// An OK answer whose state is not WX_REQ_LOGIN_STATE counts as fail, the same as an auth
		// denial.
		answerFromWeChat(BaseResp.ErrCode.ERR_OK, "another_state");
		CpUtils.sWxCallBack = wxRecorder();
		answerFromWeChat(BaseResp.ErrCode.ERR_AUTH_DENIED, WXOAuth.WX_REQ_LOGIN_STATE);
		assertEquals(java.util.Arrays.asList("success wxcode", "cancel", "fail", "fail"), wx);
	}

	/** Plays WeChat: its answer to the auth request, sent to the entry activity as WeChat sends it. */
	private void answerFromWeChat(int errCode, String state) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		resp.code = "wxcode";
		resp.state = state;
		Bundle bundle = new Bundle();
		// The response fields are written into the bundle that the entry activity reads back.
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = activity.getPackageName();
		args.targetClassName = WXEntryActivity.class.getName();
		args.bundle = bundle;
		// send starts an activity aimed at WXEntryActivity; that intent is taken from the shadow
		// application and used to build the entry, which then handles the response.
		assertTrue(MMessageActV2.send(activity, args));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
		// The entry activity must finish itself once it has passed the answer on.
		assertTrue(entry.isFinishing());
	}

	@Test
	public void skipEvaluateOpensTheStorePage() throws Exception {
		GameHost.call(activity, "SkipEvaluate");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The store page opens through a VIEW intent on the migamecenter scheme.
		assertEquals("migamecenter", intent.getData().getScheme());
	}

	// ------------------------------------------------------------------ rules and error paths

	@Test
	public void refusedLoginAndSwitchGiveTheirCodes() throws Exception {
		System.setProperty("stub.login", "cancel");
		GameHost.call(activity, "callLogin");
		// A cancelled login reports 2, and a failed one reports 1 with the message failed.
		assertEquals(2, last("notifyLoginResut").getInt("login_result"));
		GameHost.call(activity, "ChangeAccount");
		assertEquals("cancel", last("notifyLoginResut").getString("login_message"));
		System.setProperty("stub.login", "fail");
		GameHost.call(activity, "callLogin");
		assertEquals(1, last("notifyLoginResut").getInt("login_result"));
		assertEquals("failed", last("notifyLoginResut").getString("login_message"));
		assertFalse(activity.isLogin());
	}

	@Test
	public void paidOrderIsReportedFromTheRequest() throws Exception {
		StubUser.paid = true;
		GameHost.call(activity, "callPayRecharge " + String.format(ORDER, 0));
		JSONObject byAmount = last("notifyPayRechargeResult");
		assertEquals(0, byAmount.getInt("result"));
		assertEquals("o1", byAmount.getString("order_serial"));
		// "6.0" shows that price is sent back as a decimal of the order's "6", not as
		// orignal_price 0.99; count, role id and level come straight from the order.
		assertEquals("6.0", byAmount.getString("price"));
		assertEquals("2", byAmount.getString("count"));
		assertEquals("r1", byAmount.getString("role_id"));
		assertEquals("10", byAmount.getString("role_level"));
		GameHost.call(activity, "callPayRecharge " + String.format(ORDER, 1));
		JSONObject byCode = last("notifyPayRechargeResult");
		assertEquals(0, byCode.getInt("result"));
		// buy_type 1 still succeeds but sends an empty role_id.
		assertEquals("", byCode.getString("role_id"));
	}

	@Test
	public void failedPayBadOrderAndUnknownBuyType() throws Exception {
		System.setProperty("stub.pay", "fail");
		GameHost.call(activity, "callPayRecharge " + String.format(ORDER, 0));
		// The failure description ends in a space, like the cancel one.
		assertEquals("payment failed ", last("notifyPayRechargeResult").getString("description"));
		GameHost.call(activity, "callPayRecharge {\"order_id\":\"o1\"}");
		JSONObject bad = last("notifyPayRechargeResult");
		assertEquals(1, bad.getInt("result"));
		assertEquals("failed, json analysis error", bad.getString("description"));
		// buy_type 3 adds no result, so only the failure and the parse error are counted.
		GameHost.call(activity, "callPayRecharge " + String.format(ORDER, 3));
		assertEquals(2, messages("notifyPayRechargeResult").size());
	}

	@Test
	public void stayingInTheExitDialogTellsTheGameNothing() throws Exception {
		System.setProperty("stub.exit", "stay");
		GameHost.call(activity, "ExitGame");
		// Staying in the dialog sends no notifyUninitResult at all.
		assertTrue(messages("notifyUninitResult").isEmpty());
	}

	@Test
	public void adThatFailsToLoadReportsTheLoadError() throws Exception {
		System.setProperty("stub.ad", "nofill");
		// Here the reward name and amount are given, and a load failure reports them with code 1
		// as the only event.
		GameHost.call(activity, "PlayAd player1|gem|5||reward");
		JSONObject event = last("CallbackWithString");
		assertEquals("1", event.getString("errorCode"));
		assertEquals("gem", event.getString("rewardName"));
		assertEquals("5", event.getString("rewardAmount"));
		assertEquals(1, messages("CallbackWithString").size());
	}

	@Test
	public void failedPushCommandCarriesItsReasonAndNoArgument() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(MiPushClient.RECEIVE_MESSAGE).setPackage(app.getPackageName())
				.putExtra("command", "set-alias").putExtra("resultCode", 22022L).putExtra("reason", "busy"));
		GameHost.settle();
		JSONObject result = last("RecvCommandMessage");
		assertEquals("22022", result.getString("resultCode"));
		assertEquals("busy", result.getString("reason"));
		assertEquals("", result.getString("arguments"));
	}
}
