/*
 * Stand-in for the DoSDK share library (com.sdk.share.DoShare). No social app is here to post
 * with: a share is printed by stub.SdkLog and answers "not shared" to the callback the app set,
 * on the main thread, after the wait view was shown and hidden.
 */
package com.sdk.share;

import android.app.Activity;
import android.content.Intent;

import stub.SdkLog;
import stub.StubUser;

public class DoShare {
	private static final DoShare instance = new DoShare();
	private static ShareCallback callback;

	public interface ShareCallback {
		void onShareCallback(int platform, boolean result);

		void onShowWaitView(boolean show);
	}

	public static void setCallShareCallback(ShareCallback shareCallback) {
		callback = shareCallback;
	}

	public static DoShare getInstance() {
		return instance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void shareUnity(final int platform, String title, String caption, String description, String url,
			String picture, Activity activity) {
		SdkLog.said("DoShare.shareUnity " + platform + "|" + caption + "|" + description + "|" + url + "|" + picture);
		final ShareCallback answer = callback;
		if (answer != null) {
			StubUser.post(new Runnable() {
				@Override
				public void run() {
					answer.onShowWaitView(true);
					answer.onShowWaitView(false);
					answer.onShareCallback(platform, false);
				}
			});
		}
	}
}
