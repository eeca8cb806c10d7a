/*
 * Stand-in for the vivo union SDK's exit-dialog answer (com.vivo.unionsdk.open.VivoExitCallback).
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
	void onExitConfirm();

	void onExitCancel();
}
