package com.velvarix.messagereceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.torsavel.miracing.mi.MiApplication;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zaltanex.base.DeviceUtil;
import com.zaltanex.game.GameHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A push message that arrives while the game is closed: only the channel's Application has run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MiApplication.class)
public class MiPushMessageReceiverTest {

	@BeforeClass
	public static void newProcess() {
		// undo what a game started by an earlier test class stored
		DeviceUtil.packageName = "com.example.game";
	}

	@Test
	public void messageWhileTheGameIsClosedStartsTheLaunchActivity() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(MiPushClient.RECEIVE_MESSAGE).setPackage(app.getPackageName())
				.putExtra("content", "race tonight"));
		GameHost.settle();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(launch.getComponent(), shadowOf(app).getNextStartedActivity().getComponent());
	}
}
