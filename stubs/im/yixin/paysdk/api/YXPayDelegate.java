/*
 * Stand-in for the Yixin pay SDK's result callback (im.yixin.paysdk.api.YXPayDelegate):
 * 0 paid, 1 cancelled by the user, other codes failed.
 */
package im.yixin.paysdk.api;

public interface YXPayDelegate {
	void onTradeComplete(int status);
}
