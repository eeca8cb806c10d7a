/*
 * Stand-in for the Yixin game SDK (im.yixin.gamesdk.api.YXGameApi). Answers come on the main
 * thread after the call returns. login per stub.login: ok and fail tell the monitor 1000 (signed
 * in with Yixin), and the account info then answers 0 with an account made from the app's package,
 * or -1 when the account was refused (fail); cancel tells nothing. logout tells the monitor 1001;
 * the exit prompt answers as stub.exit says (exit unless it is stay).
 */
package im.yixin.gamesdk.api;

import android.app.Activity;

import im.yixin.gamesdk.meta.GameAccount;

import stub.StubUser;

public class YXGameApi {
	private final String app;
	private YXGameCallbackListener<Void> monitor;
	private GameAccount account;
	private boolean refused;

	YXGameApi(String app) {
		this.app = app;
	}

	private static <T> void answer(final YXGameCallbackListener<T> listener, final int status, final T result) {
		if (listener != null) {
			StubUser.post(new Runnable() {
				@Override
				public void run() {
					listener.callback(status, result);
				}
			});
		}
	}

	public void registerGameMonitor(YXGameCallbackListener<Void> listener) {
		monitor = listener;
	}

	public void login(Activity activity) {
		String user = StubUser.login();
		if (StubUser.CANCEL.equals(user)) {
			return;
		}
		refused = StubUser.FAIL.equals(user);
		String id = StubUser.account(app);
		account = refused ? null : new GameAccount(id, "yx_" + id);
		answer(monitor, 1000, null);
	}

	public void logout() {
		account = null;
		answer(monitor, 1001, null);
	}

	public boolean isLogin() {
		return account != null;
	}

	public void getAccountInfo(YXGameCallbackListener<GameAccount> listener) {
		answer(listener, account != null ? 0 : -1, account);
	}

	public String getToken() {
		return account == null ? null : StubUser.session(account.getAccountId());
	}

	public void exit(Activity activity, YXGameCallbackListener<Boolean> listener) {
		answer(listener, 0, StubUser.quits());
	}
}
