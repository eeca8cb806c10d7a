/*
 * Stand-in for the XMGame SDK's exit listener (com.xmgame.sdk.platform.XMGameExitListener): the
 * SDK calls it when the player chose to leave the game.
 */
package com.xmgame.sdk.platform;

public interface XMGameExitListener {
	void onGameExit();
}
