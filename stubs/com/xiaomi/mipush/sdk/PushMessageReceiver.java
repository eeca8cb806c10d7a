/*
 * Stand-in for the Mi push SDK's receiver base (com.xiaomi.mipush.sdk.PushMessageReceiver): it
 * turns the push service's broadcast into a command result (extra "command") or a pushed message.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		if (extras.containsKey("command")) {
			onCommandResult(context, new MiPushCommandMessage(extras));
		} else {
			onReceiveMessage(context, new MiPushMessage(extras));
		}
	}

	public void onReceiveMessage(Context context, MiPushMessage message) {
	}

	public void onCommandResult(Context context, MiPushCommandMessage message) {
	}
}
