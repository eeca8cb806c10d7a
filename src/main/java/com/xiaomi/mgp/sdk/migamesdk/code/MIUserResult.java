/*
 * The credentials a login plugin hands back: one typed part per channel, filled by that channel's
 * forX method, with what the presenter sends to the server to get the game's session.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

/**
 * A plugin fills one or more parts through the forX methods, and every other part stays null, so a
 * reader checks which getter is non-null. A second forX call for the same channel replaces the
 * earlier part.
 */
public class MIUserResult {
    private VisitorResult visitorResult;
    private WechatResult wechatResult;
    private TencentResult tencentResult;
    private PassportResult passportResult;
    /**
     * No method here assigns the Google or Facebook parts, so getGoogleResult and
     * getFacebookResult return null.
     */
    private GoogleResult googleResult;
    private FacebookResult facebookResult;

    public void forVisitor(long appid, long userId, String token) {
        visitorResult = new VisitorResult(appid, userId, token);
    }

    /**
     * Only the code is kept; state and url are dropped.
     */
    public void forWechatResult(String code, String state, String url) {
        wechatResult = new WechatResult(code);
    }

    /**
     * The openid and the access token are kept; expiresTime is dropped.
     */
    public void forTencentResult(String openid, String access_token, long expiresTime) {
        tencentResult = new TencentResult(openid, access_token);
    }

    public void forMiPassport(String accessToken, String expiresIn, String scopes, String code, String state,
                              String tokenType, String macKey, String macAlgorithm) {
        // Of the eight values given, only accessToken is kept.
        passportResult = new PassportResult(accessToken);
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

    /**
     * The visitor part keeps all three values it is given, and none of them can change after
     * construction.
     */
    public static class VisitorResult {
        private final long appid;
        private final long userId;
        private final String token;

        /**
         * These constructors are package-private, so code outside this package gets the parts only
         * through the forX methods.
         */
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

        WechatResult(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public static class TencentResult {
        private final String openid;
        private final String access_token;

        TencentResult(String openid, String access_token) {
            this.openid = openid;
            this.access_token = access_token;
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

        PassportResult(String accessToken) {
            this.accessToken = accessToken;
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
