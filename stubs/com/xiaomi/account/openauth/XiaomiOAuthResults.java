/*
 * Stand-in for the Xiaomi account OAuth SDK's token answer (com.xiaomi.account.openauth).
 */
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {
    private final String accessToken;
    private final String expiresIn;
    private final String scopes;
    private final String code;
    private final String state;
    private final String tokenType;
    private final String macKey;
    private final String macAlgorithm;

    XiaomiOAuthResults(String accessToken, String expiresIn, String scopes, String code, String state,
                       String tokenType, String macKey, String macAlgorithm) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.scopes = scopes;
        this.code = code;
        this.state = state;
        this.tokenType = tokenType;
        this.macKey = macKey;
        this.macAlgorithm = macAlgorithm;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getScopes() {
        return scopes;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }

    @Override
    public String toString() {
        return "XiaomiOAuthResults{accessToken=" + accessToken + ", expiresIn=" + expiresIn + ", scopes=" + scopes + "}";
    }
}
