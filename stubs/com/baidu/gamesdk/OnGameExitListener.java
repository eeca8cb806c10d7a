/*
 * Stand-in for the Baidu game SDK's exit dialog callback (com.baidu.gamesdk.OnGameExitListener):
 * called when the user confirms leaving the game.
 */
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
