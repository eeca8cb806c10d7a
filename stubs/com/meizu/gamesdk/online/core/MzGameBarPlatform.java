/*
 * Stand-in for the Meizu game centre's floating bar (com.meizu.gamesdk.online.core.MzGameBarPlatform).
 * This build shows no bar: it follows the activity's steps and does nothing.
 */
package com.meizu.gamesdk.online.core;

import android.app.Activity;

public class MzGameBarPlatform {
	public MzGameBarPlatform(Activity activity, int position) {
	}

	public void onActivityCreate() {
	}

	public void onActivityResume() {
	}

	public void onActivityPause() {
	}

	public void onActivityDestroy() {
	}
}
