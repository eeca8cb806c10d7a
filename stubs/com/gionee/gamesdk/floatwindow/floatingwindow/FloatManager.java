/*
 * Stand-in for the Gionee Amigo game SDK's floating box (com.gionee.gamesdk.floatwindow.floatingwindow.FloatManager).
 * This build shows no floating box.
 */
package com.gionee.gamesdk.floatwindow.floatingwindow;

public class FloatManager {
	private static final FloatManager sInstance = new FloatManager();

	public static FloatManager getInstance() {
		return sInstance;
	}

	public void setFloatEdging() {
	}

	public void resetFloat() {
	}
}
