/*
 * Stand-in for Huawei's HMS agent (com.huawei.android.hms.agent.HMSAgent): game sign-in, float
 * window, player info and pay. Sign-in follows stub.StubUser with a player made from the app's
 * package: a first answer with the player id alone, then the one with the sign (isAuth 1). The
 * product query knows no products. Pay answers unpaid; a paid answer (tests only) carries no sign,
 * as this stand-in has no HMS key. Answers come on the main thread after the call returns.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.handler.GetProductDetailsHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.android.hms.agent.pay.handler.ProductPayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.pay.ProductDetailRequest;
import com.huawei.hms.support.api.entity.pay.ProductFailObject;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.hms.support.api.pay.ProductDetailResult;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;

import stub.StubUser;

public class HMSAgent {
	private static String app;

	public static boolean init(Activity activity) {
		app = activity == null ? null : activity.getPackageName();
		return app != null;
	}

	/** A sign-in that did not happen: 1 cancelled, -1 failed. */
	private static int refused(String answer) {
		return StubUser.CANCEL.equals(answer) ? 1 : -1;
	}

	public static class Game {
		/** Whether the float window shows, and the last player info saved. */
		public static boolean floatWindowShown;
		public static GamePlayerInfo savedPlayerInfo;

		public static void login(final LoginHandler handler, int forceLogin) {
			final String answer = StubUser.login();
			final String player = StubUser.account(app);
			final String ts = String.valueOf(System.currentTimeMillis());
			StubUser.post(new Runnable() {
				@Override
				public void run() {
					if (!StubUser.OK.equals(answer)) {
						handler.onResult(refused(answer), null);
						return;
					}
					String name = "player " + player;
					handler.onResult(0, new GameUserData(0, player, name, ts, ""));
					handler.onResult(0, new GameUserData(1, player, name, ts, StubUser.session(player + ts)));
				}
			});
		}

		public static void showFloatWindow(Activity activity) {
			floatWindowShown = true;
			System.out.println("[sdk] HMS float window shown");
		}

		public static void hideFloatWindow(Activity activity) {
			floatWindowShown = false;
			System.out.println("[sdk] HMS float window hidden");
		}

		public static void savePlayerInfo(GamePlayerInfo info, final SaveInfoHandler handler) {
			savedPlayerInfo = info;
			System.out.println("[sdk] HMS savePlayerInfo " + info);
			StubUser.post(new Runnable() {
				@Override
				public void run() {
					handler.onResult(0);
				}
			});
		}
	}

	public static class Pay {
		public static void getProductDetails(ProductDetailRequest request, final GetProductDetailsHandler handler) {
			final ProductDetailResult result = new ProductDetailResult(request.requestId);
			for (String product : String.valueOf(request.productNos).split("\\|")) {
				result.getFailList().add(new ProductFailObject(product, 1, "no such product"));
			}
			StubUser.post(new Runnable() {
				@Override
				public void run() {
					handler.onResult(0, result);
				}
			});
		}

		/** The user's answer on the pay screen: 0 with the (unsigned) result when paid. */
		private static int answer(PayResultInfo result, String requestId, String amount) {
			String answer = StubUser.pay();
			result.requestId = requestId;
			result.amount = amount;
			result.orderID = "hw" + requestId;
			return StubUser.OK.equals(answer) ? 0 : refused(answer);
		}

		public static void pay(PayReq request, final PayHandler handler) {
			final PayResultInfo result = new PayResultInfo();
			final int code = answer(result, request.requestId, request.amount);
			StubUser.post(new Runnable() {
				@Override
				public void run() {
					handler.onResult(code, code == 0 ? result : null);
				}
			});
		}

		public static void productPay(ProductPayRequest request, final ProductPayHandler handler) {
			final ProductPayResultInfo result = new ProductPayResultInfo();
			final int code = answer(result, request.requestId, null);
			StubUser.post(new Runnable() {
				@Override
				public void run() {
					handler.onResult(code, code == 0 ? result : null);
				}
			});
		}
	}
}
