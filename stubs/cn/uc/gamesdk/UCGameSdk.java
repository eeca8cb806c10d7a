/*
 * Stand-in for the UC (Aligames) game SDK (cn.uc.gamesdk.UCGameSdk). Every answer is an event
 * handed, on the main thread after the call returns, to the registered receivers' methods marked
 * @Subscribe(event = n): 1 init done, 2 init failed, 4 signed in (sid), 5 sign-in failed,
 * 7 order paid, 8 pay screen left unpaid, 13 signed out, 14 sign-out failed, 15 exit, 16 exit
 * cancelled. Sign-in follows stub.StubUser with an account made from the game id; pay answers
 * unpaid; exit follows StubUser.quits().
 */
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import stub.StubUser;

public class UCGameSdk {
	private static final UCGameSdk sdk = new UCGameSdk();

	private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();
	private ParamInfo game;
	private String sid;
	/** The last role data the game submitted. */
	public SDKParams roleData;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		if (!receivers.contains(receiver)) {
			receivers.add(receiver);
		}
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	private void send(final int event, final Object... args) {
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				for (SDKEventReceiver receiver : new ArrayList<SDKEventReceiver>(receivers)) {
					for (Method method : receiver.getClass().getDeclaredMethods()) {
						Subscribe subscribe = method.getAnnotation(Subscribe.class);
						if (subscribe != null && subscribe.event() == event) {
							try {
								method.setAccessible(true);
								method.invoke(receiver, args);
							} catch (ReflectiveOperationException e) {
								throw new IllegalStateException("event " + event, e);
							}
						}
					}
				}
			}
		});
	}

	public void initSdk(Activity activity, SDKParams params) {
		Object game = params == null ? null : params.get("gameParams");
		if (activity == null || !(game instanceof ParamInfo)) {
			send(2, "no activity or game params");
			return;
		}
		this.game = (ParamInfo) game;
		sid = null;
		send(1);
	}

	private void check(Activity activity) throws AliNotInitException, AliLackActivityException {
		if (game == null) {
			throw new AliNotInitException("not initialised");
		}
		if (activity == null) {
			throw new AliLackActivityException("no activity");
		}
	}

	public void login(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		String answer = StubUser.login();
		if (StubUser.OK.equals(answer)) {
			sid = StubUser.session(StubUser.account("uc:" + game.getGameId()));
			send(4, sid);
		} else {
			send(5, answer);
		}
	}

	public void logout(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		send(sid != null ? 13 : 14);
		sid = null;
	}

	public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		if (params == null || params.isEmpty()) {
			throw new IllegalArgumentException("no pay params");
		}
		OrderInfo order = new OrderInfo(String.valueOf(params.get("cpOrderId")), String.valueOf(params.get("amount")), 0, "");
		send(StubUser.OK.equals(StubUser.pay()) ? 7 : 8, order);
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		roleData = params;
		System.out.println("[sdk] UC submitRoleData " + params);
	}

	public void exit(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
		check(activity);
		boolean quits = StubUser.quits();
		send(quits ? 15 : 16, quits ? "quit" : "stay");
	}
}
