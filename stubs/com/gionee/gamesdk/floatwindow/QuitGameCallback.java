/*
 * Stand-in for the Gionee Amigo game SDK's quit-dialog answer (com.gionee.gamesdk.floatwindow.QuitGameCallback).
 */
package com.gionee.gamesdk.floatwindow;

public interface QuitGameCallback {
	void onQuit();

	void onCancel();
}
