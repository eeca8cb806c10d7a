/*
 * Stand-in for the HMS agent's player-info answer (com.huawei.android.hms.agent.game.handler.SaveInfoHandler).
 */
package com.huawei.android.hms.agent.game.handler;

public interface SaveInfoHandler {
	void onResult(int retCode);
}
