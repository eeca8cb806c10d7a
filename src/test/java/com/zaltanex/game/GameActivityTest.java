/*
 * Tests the test-tools activity and the parts of the game it drives: choosing a login-and-pay
 * class for each platform type, the splash view, Coolpad's start-up answer and the permission
 * requests. Before each test the recorded Unity messages are cleared and a new activity is started
 * through GameHost, which also lets the main looper run. Steps that post work to the main looper
 * are followed by GameHost.settle() before their effect is checked.
 */
package com.zaltanex.game;

import static stub.GameMessages.last;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.evteria.torsavel.miracing.vivo.VIVOLoginAndPay;
import com.ixnorex.catgm.jrtt.JinRiTouTiaoLoginAndPay;
import com.torsavel.miracing.XiGuaLoginAndPay;
import com.torsavel.miracing.aligames.UCLoginAndPay;
import com.torsavel.miracing.am.AMLoginAndPay;
import com.torsavel.miracing.baidu.BaiduLoginAndPay;
import com.torsavel.miracing.cloudgame.yxLoginAndPay;
import com.torsavel.miracing.coolpad.CoolpadLoginAndPay;
import com.torsavel.miracing.guanwang.GuanWangLoginAndPay;
import com.torsavel.miracing.huawei.HuaWeiLoginAndPay;
import com.torsavel.miracing.lenovo.LenovoLoginAndPay;
import com.torsavel.miracing.m4399.m4399LoginAndPay;
import com.torsavel.miracing.mi.XiaoMiLoginAndPay;
import com.torsavel.miracing.mz.MeizuLoginAndPay;
import com.torsavel.miracing.nearme.gamecenter.OppoLoginAndPay;
import com.torsavel.miracing.qihoo.QihooLoginAndPay;
import com.torsavel.miracing.tencent.TencentLoginAndPay;
import com.torsavel.xracing.dosdk.DoSDKLoginAndPay;
import com.torsavel.xracing.m7659.XSDKLoginAndPay;
import com.velrobex.micar.IfunLoginAndPay;
import com.unity3d.player.UnityPlayer;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.testtoolss.PuppetsLoginAndPay;
import com.zaltanex.testtoolss.ToolssActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private ToolssActivity activity;

	@Before
	public void start() {
		// Cleared first, so messages left by an earlier test's activity are not counted in this
		// one.
		UnityPlayer.messages.clear();
		activity = GameHost.start(ToolssActivity.class);
	}

	@Test
	public void platformSdkStateChoosesTheLoginAndPayByPlatformType() throws Exception {
		// A LinkedHashMap keeps the types in order from 1 to 22, so a failing run names the first
		// wrong type; types 2 and 3 both expect the Xiaomi class.
		Map<Integer, Class<?>> expected = new LinkedHashMap<Integer, Class<?>>();
		expected.put(1, PuppetsLoginAndPay.class);
		expected.put(2, XiaoMiLoginAndPay.class);
		expected.put(3, XiaoMiLoginAndPay.class);
		expected.put(4, XSDKLoginAndPay.class);
		expected.put(5, TencentLoginAndPay.class);
		expected.put(6, UCLoginAndPay.class);
		expected.put(7, QihooLoginAndPay.class);
		expected.put(8, BaiduLoginAndPay.class);
		expected.put(9, HuaWeiLoginAndPay.class);
		expected.put(10, OppoLoginAndPay.class);
		expected.put(11, VIVOLoginAndPay.class);
		expected.put(12, LenovoLoginAndPay.class);
		expected.put(13, CoolpadLoginAndPay.class);
		expected.put(14, MeizuLoginAndPay.class);
		expected.put(15, AMLoginAndPay.class);
		expected.put(16, XiGuaLoginAndPay.class);
		expected.put(17, DoSDKLoginAndPay.class);
		expected.put(18, m4399LoginAndPay.class);
		expected.put(19, IfunLoginAndPay.class);
		expected.put(20, GuanWangLoginAndPay.class);
		expected.put(21, yxLoginAndPay.class);
		expected.put(22, JinRiTouTiaoLoginAndPay.class);
		for (Map.Entry<Integer, Class<?>> entry : expected.entrySet()) {
			// A new list on each pass, so each type is checked only against what its own state
			// reported.
			final List<Object> seen = new ArrayList<Object>();
			// The same activity serves every pass, so the type is overwritten on its game info
			// just before each new state is built and entered.
			activity.getGameInfo().platform_type = entry.getKey();
			// Both hooks write into the same list: the first argument records the next state, and
			// initPlatformSDK records the chosen platform object.
			new PlatformSDKState(state -> seen.add(state), activity, new GameInterface.IPlatformSDKStateCallback() {
				@Override
				public void notifyInitPlatformSDKComplete(PlatformAndGameInfo.InitInfo initInfo) {
				}

				@Override
				public void initPlatformSDK(IPlatformLoginAndPay platform) {
					seen.add(platform);
				}
			}).enter();
			// Index 0 must be the platform, so initPlatformSDK has to be called before the state
			// change; a different order fails here.
			assertEquals("type " + entry.getKey(), entry.getValue(), seen.get(0).getClass());
			assertEquals("then the game state", 4, seen.get(1));
		}
	}

	@Test
	public void theNamedSplashCoversTheGameUntilItIsHidden() {
		activity.ShowSplash("splash_default");
		GameHost.settle();
		// The named splash is the first child of the Unity player view until it is hidden.
		assertSame(activity.view, activity.mUnityPlayer.getChildAt(0));
		activity.HideSplash();
		GameHost.settle();
		assertEquals(0, activity.mUnityPlayer.getChildCount());
		assertTrue(activity.isHideSplash);
	}

	@Test
	public void coolpadReportsThatItCannotStart() throws Exception {
		// This class has no reset of the singleton, so it is cleared here to make sure init runs
		// on a new Coolpad instance.
		ChannelTestBase.freshInstance(CoolpadLoginAndPay.class);
		CoolpadLoginAndPay coolpad = CoolpadLoginAndPay.getInstance();
		coolpad.setGameAppStateCallback(activity);
		coolpad.init(activity, activity.getGameInfo());
		assertEquals(1, last("notifyInitResult").getInt("init_result"));
	}

	@Test
	public void missingPermissionsAreAskedForUntilGranted() {
		activity.requestPermissions = new String[] { Manifest.permission.READ_PHONE_STATE };
		final List<Integer> answers = new ArrayList<Integer>();
		// The request code 1 is what comes back in answers once the request has an answer.
		activity.RequestPermissions(answers::add, 1);
		assertArrayEquals(activity.requestPermissions,
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertTrue("no answer before the user's", answers.isEmpty());
		// Plays the user denying the permission; the callback must still receive the code.
		activity.onRequestPermissionsResult(1, activity.requestPermissions,
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("the answer comes back even when denied", List.of(1), answers);
		// RequestPermissions(true) gives true while the permission is missing and false once it is
		// granted.
		assertTrue(activity.RequestPermissions(true));

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertFalse(activity.RequestPermissions(true));
		// With the permission already granted, no dialog is shown and the code is given to the
		// callback at once, so the list becomes [1, 1].
		activity.RequestPermissions(answers::add, 1);
		assertEquals("granted: answered at once", List.of(1, 1), answers);
	}

	@Test
	public void theOverlayPermissionGoesThroughItsSettingsScreen() {
		activity.requestPermissions = new String[] { Manifest.permission.SYSTEM_ALERT_WINDOW };
		final List<Integer> answers = new ArrayList<Integer>();
		activity.RequestPermissions(answers::add, 1);
		// The overlay permission is not granted through the runtime dialog, so Android's overlay
		// settings screen is started for a result instead.
		Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
		assertTrue(answers.isEmpty());
		// The answer waits for the settings screen's result with the same request code; the data
		// intent may be null.
		activity.onActivityResult(1, Activity.RESULT_OK, null);
		assertEquals(List.of(1), answers);
	}
}
