/*
 * What a pay plugin hands back on success. Only Google Pay carries data (its receipt), which the
 * presenter sends to the server for validation; Alipay and WeChat hand back an empty result.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

public class MIPayResult {
    private GooglePayResult googlePayResult;

    public GooglePayResult getGooglePayResult() {
        return googlePayResult;
    }

    public static class GooglePayResult {
        private String signature;
        private String purchaseData;

        public String getSignature() {
            return signature;
        }

        public String getPurchaseData() {
            return purchaseData;
        }
    }
}
