/*
 * Receives the answer to GameActivity.RequestPermissions(callback, requestCode).
 */
package com.zaltanex.base;

public interface IPermissionCallback {
	void onPermissionResult(int requestCode);
}
