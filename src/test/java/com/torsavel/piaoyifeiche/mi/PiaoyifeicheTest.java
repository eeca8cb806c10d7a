/*
 * Robolectric tests run the Piaoyifeiche package against the GuanWang activity and LoginAndPay.
 * They reuse a GuanWangTest instance for its reset, its order and exit strings, and its adEvents
 * helper. Before each test the channel is reset, the WeChat answer stored on the XMGameSDK stub is
 * cleared, this package's LoginAndPay singleton is replaced and no game is marked as running. The
 * tests cover init, reward video events, single-instance launch, parse failures in this package's
 * own LoginAndPay, the exit dialog, and the WeChat entry activities. fromWeChat builds the intent
 * the OpenSDK sends, so the entries read WeChat's answer by their normal path.
 */
package com.torsavel.piaoyifeiche.mi;

import static com.torsavel.miracing.guanwang.GuanWangTest.adEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.GameMessages.last;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torsavel.miracing.guanwang.GuanWangTest;
import com.torsavel.piaoyifeiche.mi.wxapi.WXEntryActivity;
import com.torsavel.piaoyifeiche.mi.wxapi.WXPayEntryActivity;
import com.xmgame.sdk.XMGameSDK;
import com.xmgame.sdk.platform.XMGamePlatform;
import com.zaltanex.game.ChannelTestBase;
import com.zaltanex.game.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = GuanWangApplication.class, instrumentedPackages = "com.torsavel.miracing.guanwang")
public class PiaoyifeicheTest {
	/**
	 * Used only as a helper for its reset and constants; none of its own tests are run from here.
	 */
	private final GuanWangTest channel = new GuanWangTest();

	@Before
	public void reset() throws Exception {
		channel.reset();
		// Cleared so that an answer stored by an earlier test is not read as this test's.
		XMGameSDK.getInstance().wxResp = null;
		// A new app process: no game activity is running yet, and no LoginAndPay of this package.
		ChannelTestBase.freshInstance(GuanWangLoginAndPay.class);
		ChannelTestBase.noGameRunning(GuanWangActivity.class);
	}

	@After
	public void after() throws Exception {
		channel.reset();
	}

	@Test
	public void startInitialisesTheSharedLoginAndPay() throws Exception {
		GameHost.start(GuanWangActivity.class);
		assertEquals(0, last("notifyInitResult").getInt("init_result"));
	}

	@Test
	public void rewardVideoReportsEachEvent() throws Exception {
		GuanWangActivity activity = GameHost.start(GuanWangActivity.class);
		GameHost.call(activity, "PlayAd player-1|gem|2|extra|reward");
		// An integer amount with a verified reward gives the full event sequence in this order,
		// and the reward name reaches the game.
		assertEquals(List.of("3", "7", "6", "5", "2"), adEvents());
		assertEquals("gem", last("CallbackWithString").getString("rewardName"));
	}

	@Test
	public void anUnverifiedRewardOrAnAmountThatIsNoIntegerGrantsNothing() throws Exception {
		GuanWangActivity activity = GameHost.start(GuanWangActivity.class);
		// The game calls from its own thread, so the ad request is posted to the UI thread.
		List<String> events = new ArrayList<String>();
		// Called from a separate thread, as the game does. The amount 2.5 is not an integer, so
		// after settle no event arrives.
		Thread game = new Thread(() -> activity.PlayAd("player-1", "gem", "2.5", "extra", "reward", events::add));
		game.start();
		game.join();
		GameHost.settle();
		assertTrue(events.isEmpty());

		// With stub.ad set to short, only three events arrive; the 7 and 6 of the full run are
		// missing.
		System.setProperty("stub.ad", "short");
		GameHost.call(activity, "PlayAd player-1|gem|2|extra|reward");
		assertEquals(List.of("3", "5", "2"), adEvents());
	}

	@Test
	public void aSecondLaunchFinishesAndARelaunchAfterTheGameClosedRuns() throws Exception {
		// The game is built and settled here, then handed to the shared one-at-a-time check.
		ActivityController<GuanWangActivity> game = Robolectric.buildActivity(GuanWangActivity.class).setup();
		GameHost.settle();
		ChannelTestBase.assertOneGameAtATime(game, GuanWangActivity.class);
	}

	/** This package's own LoginAndPay (the platform switch picks the shared one) with numbers it cannot read. */
	@Test
	public void ownLoginAndPayAnswersNumbersThatDoNotParse() throws Exception {
		GuanWangActivity activity = GameHost.start(GuanWangActivity.class);
		GuanWangLoginAndPay platform = GuanWangLoginAndPay.getInstance();
		platform.setGameAppStateCallback(activity);
		// A count of 1.5 is not a whole number and fails the same way as bad JSON.
		platform.callPayRecharge(GuanWangTest.ORDER.replace("\"count\":\"1\"", "\"count\":\"1.5\""));
		assertEquals(1, last("notifyPayRechargeResult").getInt("result"));
		assertEquals("failed, json analysis error", last("notifyPayRechargeResult").getString("description"));

		// This upload with role_infostate 2 leaves the platform's extraData empty.
		platform.uploadUserData("{\"role_id\":\"r-7\",\"role_name\":\"Racer\",\"role_level\":\"15\",\"role_balance\":\"120\","
				+ "\"role_vip\":\"2\",\"role_userparty\":\"club\",\"server_name\":\"S1\",\"server_id\":\"S-3\",\"role_infostate\":\"2\"}");
		assertTrue(XMGamePlatform.getInstance().extraData.isEmpty());
	}

	@Test
	public void exitAsksWithTheGamesWordsAndNoKeepsTheGame() throws Exception {
		GuanWangActivity activity = GameHost.start(GuanWangActivity.class);
		// The exit words from GuanWangTest.EXIT fill the dialog's message and its negative button.
		GameHost.call(activity, "ExitGame " + GuanWangTest.EXIT);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leave the race?", shadowOf(dialog).getMessage().toString());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Pressing No closes the dialog and leaves the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameHost.settle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// Without words, the dialog falls back to its built-in title.
		GameHost.call(activity, "ExitGame");
		assertEquals("注意", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/** Plays WeChat's part: its answer to the app, as WeChat's OpenSDK sends it to an entry activity. */
	private static Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
		Application app = RuntimeEnvironment.getApplication();
		Bundle bundle = new Bundle();
		// The response is written into the bundle alongside the token key that the OpenSDK message
		// carries.
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = entry.getName();
		args.content = "weixin://sendresp";
		args.bundle = bundle;
		// send starts the target activity from the app context. Robolectric records that start
		// rather than running it, so the shadow hands back the intent used to build the entry.
		assertTrue(MMessageActV2.send(app, args));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void weChatEntriesHandTheirAnswersToTheSdk() throws Exception {
		SendAuth.Resp auth = new SendAuth.Resp();
		auth.errCode = BaseResp.ErrCode.ERR_OK;
		auth.code = "wx-code";
		// Setting the entry up runs its handling of the intent, which stores the answer bundle on
		// the SDK and then finishes.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, auth))
				.setup().get();
		Bundle resp = XMGameSDK.getInstance().wxResp;
		// The auth answer is stored with type 1, and its code survives the round trip.
		assertEquals(1, resp.getInt("WX_RESP_TYPE_BUNDLE"));
		assertEquals("wx-code", new SendAuth.Resp(resp).code);
		assertTrue(entry.isFinishing());

		PayResp pay = new PayResp();
		pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		pay.prepayId = "prepay-1";
		WXPayEntryActivity payEntry = Robolectric
				.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, pay)).setup().get();
		resp = XMGameSDK.getInstance().wxResp;
		// The pay answer is stored with type 5 and keeps its error code.
		assertEquals(5, resp.getInt("WX_RESP_TYPE_BUNDLE"));
		assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, resp.getInt("_wxapi_baseresp_errcode"));
		assertTrue(payEntry.isFinishing());
	}

	@Test
	public void anIntentNotFromWeChatClosesTheEntry() throws Exception {
		// An empty intent lacks the OpenSDK fields, so the entry finishes without storing
		// anything. Because reset nulled wxResp, a null here shows that no answer was passed on.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
		assertTrue(entry.isFinishing());
		assertNull(XMGameSDK.getInstance().wxResp);
	}
}
