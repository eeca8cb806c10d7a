/*
 * Stand-in for the Meizu game centre SDK's exit-dialog answer (com.meizu.gamesdk.model.callback.MzExitListener).
 */
package com.meizu.gamesdk.model.callback;

public interface MzExitListener {
	void callback(int code, String message);
}
