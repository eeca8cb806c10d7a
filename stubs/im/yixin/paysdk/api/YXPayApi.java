/*
 * Stand-in for the Yixin pay SDK (im.yixin.paysdk.api.YXPayApi): a trade with a number and a gate
 * answers unpaid per stub.pay (1 cancel, 2 fail), on the main thread; without them it fails (2).
 */
package im.yixin.paysdk.api;

import android.app.Activity;

import stub.SdkLog;
import stub.StubUser;

public class YXPayApi {
	private final YXPayDelegate delegate;

	public YXPayApi(Activity activity, YXPayDelegate delegate) {
		this.delegate = delegate;
	}

	public void pay(YXTrade trade) {
		SdkLog.said("YXPayApi.pay " + trade.id + "|" + trade.gateUrl);
		String answer = trade.id == null || trade.id.isEmpty() || trade.gateUrl == null || trade.gateUrl.isEmpty()
				? StubUser.FAIL : StubUser.pay();
		final int status = StubUser.OK.equals(answer) ? 0 : StubUser.CANCEL.equals(answer) ? 1 : 2;
		trade.setResult(status);
		StubUser.post(new Runnable() {
			@Override
			public void run() {
				delegate.onTradeComplete(status);
			}
		});
	}
}
