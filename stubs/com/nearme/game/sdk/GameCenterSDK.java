/*
 * Stand-in for the Oppo game centre SDK (com.nearme.game.sdk.GameCenterSDK): sign-in, billing,
 * role reports and the exit dialog. The account is made from the app id given to init; what the
 * user does comes from stub.StubUser. Answers reach the caller on the main thread after the call
 * returns; the exit dialog answers at once.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stub.StubUser;

public class GameCenterSDK {
	private static final int CANCELLED = 1;
	private static final int FAILED = 2;
	private static final int NOT_SIGNED_IN = 3;

	private static GameCenterSDK sInstance;

	private final String appId;
	private String account;
	/** The role reports sent to the game centre, oldest first. */
	public final List<ReportUserGameInfoParam> reports = new ArrayList<ReportUserGameInfoParam>();

	private GameCenterSDK(String appId) {
		this.appId = appId;
	}

	public static void init(String appId, Context context) {
		sInstance = new GameCenterSDK(appId);
	}

	public static GameCenterSDK getInstance() {
		return sInstance;
	}

	public void doLogin(Activity activity, final ApiCallback callback) {
		final String answer = StubUser.login();
		StubUser.post(() -> {
			if (StubUser.OK.equals(answer)) {
				account = StubUser.account(appId);
				callback.onSuccess("login success");
			} else if (StubUser.CANCEL.equals(answer)) {
				callback.onFailure("login cancelled ", CANCELLED);
			} else {
				callback.onFailure("login failed ", FAILED);
			}
		});
	}

	public void doGetTokenAndSsoid(final ApiCallback callback) {
		StubUser.post(() -> {
			if (account == null) {
				callback.onFailure("not signed in ", NOT_SIGNED_IN);
				return;
			}
			try {
				callback.onSuccess(new JSONObject().put("token", StubUser.session(account))
						.put("ssoid", account).toString());
			} catch (JSONException e) {
				callback.onFailure(e.getMessage(), FAILED);
			}
		});
	}

	public void doPay(Activity activity, final PayInfo order, final ApiCallback callback) {
		final String answer = StubUser.pay();
		StubUser.post(() -> {
			String what = "order " + order.order + " of " + order.amount;
			if (StubUser.OK.equals(answer)) {
				callback.onSuccess(what + " paid");
			} else if (StubUser.CANCEL.equals(answer)) {
				callback.onFailure(what + " cancelled ", CANCELLED);
			} else {
				callback.onFailure(what + " failed ", FAILED);
			}
		});
	}

	public void doReportUserGameInfoData(ReportUserGameInfoParam param, final ApiCallback callback) {
		reports.add(param);
		StubUser.post(() -> callback.onSuccess("reported"));
	}

	/** The exit dialog: quitting calls exitGame, staying closes the dialog. */
	public void onExit(Activity activity, GameExitCallback callback) {
		if (StubUser.quits()) {
			callback.exitGame();
		}
	}
}
