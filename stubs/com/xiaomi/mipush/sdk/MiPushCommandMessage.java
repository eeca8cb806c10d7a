/*
 * Stand-in for the Mi push SDK's command result (com.xiaomi.mipush.sdk.MiPushCommandMessage).
 */
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage {
	private final Bundle fields;

	MiPushCommandMessage(Bundle fields) {
		this.fields = fields;
	}

	public String getCommand() {
		return fields.getString("command");
	}

	public long getResultCode() {
		return fields.getLong("resultCode");
	}

	public String getReason() {
		return fields.getString("reason");
	}

	public List<String> getCommandArguments() {
		ArrayList<String> arguments = fields.getStringArrayList("arguments");
		return arguments != null ? arguments : new ArrayList<String>();
	}
}
