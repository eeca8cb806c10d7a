/*
 * Stand-in for the XMGame SDK's platform (com.xmgame.sdk.platform.XMGamePlatform): init, guest
 * sign-in, account switch, logout, billing, role records and exit. No Xiaomi service is in this
 * build: what the "user" does comes from stub.StubUser, and each answer reaches the listener given
 * to init on the main thread after the call returns. The guest account is made from the app's
 * package name; billing answers unpaid (cancelled, or failed with stub.pay=fail).
 */
package com.xmgame.sdk.platform;

import android.app.Activity;

import com.xmgame.sdk.PayParams;
import com.xmgame.sdk.UserExtraData;
import com.xmgame.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.List;

import stub.StubUser;

public class XMGamePlatform {
	/** The sign-in window closed without an account: neither success (4) nor failure (5). */
	public static final int LOGIN_CANCEL = 6;

	private static XMGamePlatform sInstance;

	private XMGameInitListener listener;
	private String packageName;

	/** Every role record the game submitted, oldest first. */
	public final List<UserExtraData> extraData = new ArrayList<UserExtraData>();

	public static synchronized XMGamePlatform getInstance() {
		if (sInstance == null) {
			sInstance = new XMGamePlatform();
		}
		return sInstance;
	}

	public void init(Activity activity, XMGameInitListener listener) {
		this.listener = listener;
		this.packageName = activity.getPackageName();
		answer(() -> listener.onInitResult(1, ""));
	}

	public void login(Activity activity) {
		String user = StubUser.login();
		if (StubUser.OK.equals(user)) {
			UToken token = guest();
			answer(() -> listener.onLoginResult(4, token));
		} else {
			answer(() -> listener.onLoginResult(StubUser.CANCEL.equals(user) ? LOGIN_CANCEL : 5, null));
		}
	}

	public void switchAccount() {
		UToken token = StubUser.OK.equals(StubUser.login()) ? guest() : null;
		answer(() -> listener.onSwitchAccount(token));
	}

	public void logout() {
		answer(() -> listener.onLogout());
	}

	public void pay(Activity activity, PayParams params) {
		System.out.println("[sdk] XMGamePlatform.pay " + params);
		String user = StubUser.pay();
		int code = StubUser.OK.equals(user) ? 10 : StubUser.CANCEL.equals(user) ? 33 : 11;
		answer(() -> listener.onPayResult(code, ""));
	}

	public void submitExtraData(UserExtraData data) {
		System.out.println("[sdk] XMGamePlatform.submitExtraData " + data);
		extraData.add(data);
	}

	public void exitSDK(XMGameExitListener exitListener) {
		StubUser.post(() -> exitListener.onGameExit());
	}

	private UToken guest() {
		String account = StubUser.account(packageName);
		return new UToken(Integer.toUnsignedLong(account.hashCode()), StubUser.session(account), account, 0);
	}

	/** Answers through the listener of init; before init the SDK has no one to answer. */
	private void answer(Runnable answer) {
		if (listener != null) {
			StubUser.post(answer);
		}
	}
}
