/*
 * Stand-in for the vivo union SDK's order (com.vivo.unionsdk.open.VivoPayInfo) and its Builder.
 */
package com.vivo.unionsdk.open;

public class VivoPayInfo {
	private final Builder order;

	private VivoPayInfo(Builder order) {
		this.order = order;
	}

	public String getTransNo() {
		return order.transNo;
	}

	public String getVivoSignature() {
		return order.signature;
	}

	public static class Builder {
		private String productName;
		private String productDes;
		private String price;
		private String signature;
		private String appId;
		private String transNo;
		private String uid;

		public Builder setProductName(String productName) {
			this.productName = productName;
			return this;
		}

		public Builder setProductDes(String productDes) {
			this.productDes = productDes;
			return this;
		}

		public Builder setProductPrice(String price) {
			this.price = price;
			return this;
		}

		public Builder setVivoSignature(String signature) {
			this.signature = signature;
			return this;
		}

		public Builder setAppId(String appId) {
			this.appId = appId;
			return this;
		}

		public Builder setTransNo(String transNo) {
			this.transNo = transNo;
			return this;
		}

		public Builder setUid(String uid) {
			this.uid = uid;
			return this;
		}

		public VivoPayInfo build() {
			return new VivoPayInfo(this);
		}
	}
}
