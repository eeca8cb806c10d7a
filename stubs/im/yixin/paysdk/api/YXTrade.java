/*
 * Stand-in for the Yixin pay SDK's trade (im.yixin.paysdk.api.YXTrade): the trade number, the pay
 * gate and the result.
 */
package im.yixin.paysdk.api;

public class YXTrade {
	String id;
	String gateUrl;
	private int result;

	public void setId(String id) {
		this.id = id;
	}

	public void setGateUrl(String gateUrl) {
		this.gateUrl = gateUrl;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}
}
