/*
 * Stand-in for the Meizu game centre SDK's billing answer (com.meizu.gamesdk.model.callback.MzPayListener).
 */
package com.meizu.gamesdk.model.callback;

import android.os.Bundle;

public interface MzPayListener {
	void onPayResult(int code, Bundle info, String message);
}
