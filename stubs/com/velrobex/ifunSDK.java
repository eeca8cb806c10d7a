/*
 * Stand-in for the Ifun account SDK (com.velrobex.ifunSDK): sign-in page, support centre and role
 * events. Answers come on the main thread after the call returns. Sign-in per stub.login answers
 * {"loginid","token"} with an account made from the game id, or a plain-text error; a failed
 * sign-in leaves the account in hand signed in. The support centre answers the signed-in account.
 * Role events are printed and kept by stub.SdkLog.
 */
package com.velrobex;

import android.app.Activity;

import com.velrobex.common.ResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

import stub.SdkLog;
import stub.StubUser;

public class ifunSDK {
	private static boolean inited;
	/** The signed-in account, or null; the billing module bills it. */
	public static String loginid;

	public static void init_SDK(Activity activity) {
		inited = true;
	}

	private static void answer(final ResultHandler handler, final String result) {
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				handler.HandlerResult(result);
			}
		});
	}

	private static String account() {
		try {
			return new JSONObject().put("loginid", loginid).put("token", StubUser.session(loginid)).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void open_SDK(Activity activity, String gameId, int mode, boolean show, ResultHandler handler) {
		String user = StubUser.login();
		if (!inited) {
			answer(handler, "sdk not initialised");
		} else if (StubUser.OK.equals(user)) {
			loginid = StubUser.account(gameId);
			answer(handler, account());
		} else {
			answer(handler, StubUser.CANCEL.equals(user) ? "login cancelled" : "login failed");
		}
	}

	public static void Custom(ResultHandler handler) {
		answer(handler, loginid == null ? "no account" : account());
	}

	public static void createplayer(int serverId, String roleName, String roleId) {
		SdkLog.said("ifunSDK.createplayer " + serverId + "|" + roleName + "|" + roleId);
	}

	public static void login(int serverId, int level, String roleName) {
		SdkLog.said("ifunSDK.login " + serverId + "|" + level + "|" + roleName);
	}

	public static void levelup(int level) {
		SdkLog.said("ifunSDK.levelup " + level);
	}

	public static void stage(String stageId) {
		SdkLog.said("ifunSDK.stage " + stageId);
	}

	public static void rename(int serverId, String roleName, String roleId) {
		SdkLog.said("ifunSDK.rename " + serverId + "|" + roleName + "|" + roleId);
	}
}
