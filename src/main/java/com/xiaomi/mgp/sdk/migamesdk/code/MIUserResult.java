/*
 * The credentials a login plugin hands back: one typed part per channel, filled by that channel's
 * forX method, which the presenter sends to the server to get the game's session.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

public class MIUserResult {
    private VisitorResult visitorResult;
    private WechatResult wechatResult;
    private TencentResult tencentResult;
    private PassportResult passportResult;
    private GoogleResult googleResult;
    private FacebookResult facebookResult;

    public void forVisitor(long appid, long userId, String token) {
        visitorResult = new VisitorResult(appid, userId, token);
    }

    public void forWechatResult(String code, String state, String url) {
        wechatResult = new WechatResult(code, state, url);
    }

    public void forTencentResult(String openid, String access_token, long expiresTime) {
        tencentResult = new TencentResult(openid, access_token, expiresTime);
    }

    public void forMiPassport(String accessToken, String expiresIn, String scopes, String code, String state,
                              String tokenType, String macKey, String macAlgorithm) {
        passportResult = new PassportResult(accessToken, expiresIn, scopes, code, state, tokenType, macKey, macAlgorithm);
    }

    public VisitorResult getVisitorResult() {
        return visitorResult;
    }

    public WechatResult getWechatResult() {
        return wechatResult;
    }

    public TencentResult getTencentResult() {
        return tencentResult;
    }

    public PassportResult getPassportResult() {
        return passportResult;
    }

    public GoogleResult getGoogleResult() {
        return googleResult;
    }

    public FacebookResult getFacebookResult() {
        return facebookResult;
    }

    public static class VisitorResult {
        private final long appid;
        private final long userId;
        private final String token;

        VisitorResult(long appid, long userId, String token) {
            this.appid = appid;
            this.userId = userId;
            this.token = token;
        }

        public long getAppid() {
            return appid;
        }

        public long getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }

    public static class WechatResult {
        private final String code;
        private final String state;
        private final String url;

        WechatResult(String code, String state, String url) {
            this.code = code;
            this.state = state;
            this.url = url;
        }

        public String getCode() {
            return code;
        }
    }

    public static class TencentResult {
        private final String openid;
        private final String access_token;
        private final long expiresTime;

        TencentResult(String openid, String access_token, long expiresTime) {
            this.openid = openid;
            this.access_token = access_token;
            this.expiresTime = expiresTime;
        }

        public String getOpenid() {
            return openid;
        }

        public String getAccess_token() {
            return access_token;
        }
    }

    public static class PassportResult {
        private final String accessToken;
        private final String expiresIn;
        private final String scopes;
        private final String code;
        private final String state;
        private final String tokenType;
        private final String macKey;
        private final String macAlgorithm;

        PassportResult(String accessToken, String expiresIn, String scopes, String code, String state,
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
    }

    /** Google sign-in: no plugin of the tree fills it. */
    public static class GoogleResult {
        private String id;
        private String token;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }
    }

    /** Facebook sign-in: no plugin of the tree fills it. */
    public static class FacebookResult {
        private String userId;
        private String token;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }
}
