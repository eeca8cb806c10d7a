/*
 * Stand-in for a message pushed by the Mi push service (com.xiaomi.mipush.sdk.MiPushMessage).
 */
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

public class MiPushMessage {
	private final Bundle fields;

	MiPushMessage(Bundle fields) {
		this.fields = fields;
	}

	public String getAlias() {
		return fields.getString("alias");
	}

	public String getCategory() {
		return fields.getString("category");
	}

	public String getContent() {
		return fields.getString("content");
	}

	public String getDescription() {
		return fields.getString("description");
	}

	public String getMessageId() {
		return fields.getString("messageId");
	}

	public String getTitle() {
		return fields.getString("title");
	}

	public String getTopic() {
		return fields.getString("topic");
	}

	public int getMessageType() {
		return fields.getInt("messageType");
	}

	public int getNotifyId() {
		return fields.getInt("notifyId");
	}

	public int getNotifyType() {
		return fields.getInt("notifyType");
	}

	public int getPassThrough() {
		return fields.getInt("passThrough");
	}
}
