/*
 * Stand-in for the Yixin game SDK's entry (im.yixin.gamesdk.api.YXGameApiFactory): init creates
 * the api for the app, which answers status 0 to the listener on the main thread; get gives the
 * api once it exists.
 */
package im.yixin.gamesdk.api;

import android.app.Activity;

import stub.StubUser;

public class YXGameApiFactory {
	private static YXGameApi api;

	public static YXGameApi get() {
		return api;
	}

	public static YXGameApi init(Activity activity, final YXGameCallbackListener<Void> listener) {
		api = new YXGameApi(activity.getPackageName());
		api.registerGameMonitor(listener);
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				listener.callback(0, null);
			}
		});
		return api;
	}
}
