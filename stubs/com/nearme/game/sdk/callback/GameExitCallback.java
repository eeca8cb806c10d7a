/*
 * Stand-in for the Oppo game centre SDK's exit-dialog answer (com.nearme.game.sdk.callback.GameExitCallback).
 */
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
	void exitGame();
}
