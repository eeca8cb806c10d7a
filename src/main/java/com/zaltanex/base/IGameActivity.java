/*
 * What a platform SDK and the start states see of the running game activity.
 */
package com.zaltanex.base;

import android.app.Activity;

public interface IGameActivity {
	Activity getActivity();

	PlatformAndGameInfo.GameInfo getGameInfo();

	/**
	 * Asks for the activity's permissions that are still missing; true while one of them is.
	 */
	boolean RequestPermissions(boolean request);

	/**
	 * Asks for the activity's missing permissions; the answer comes back as
	 * callback.onPermissionResult(requestCode).
	 */
	void RequestPermissions(IPermissionCallback callback, int requestCode);

	boolean IsSDKInited();

	/**
	 * The last login result the platform reported, or null.
	 */
	PlatformAndGameInfo.LoginInfo getCurrentLoginInfo();
}
