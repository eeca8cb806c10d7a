/*
 * Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth.XiaomiOAuthorize). No
 * account app here: the token request answers as the shared switch stub.StubUser says. ok gives
 * a token for an account made from the app id; cancel throws OperationCanceledException; fail
 * throws XMAuthericationException.
 */
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;
import android.app.Activity;

import java.util.Arrays;

import stub.StubUser;

public class XiaomiOAuthorize {
    private long appId;
    private String redirectUrl;
    private int[] scope;

    public XiaomiOAuthorize setAppId(long appId) {
        this.appId = appId;
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public XiaomiOAuthorize setScope(int[] scope) {
        this.scope = scope;
        return this;
    }

    public XiaomiOAuthorize setKeepCookies(boolean keepCookies) {
        return this;
    }

    public XiaomiOAuthorize setSkipConfirm(boolean skipConfirm) {
        return this;
    }

    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
        final String answer = StubUser.login();
        final String account = StubUser.account("mi:" + appId);
        return new XiaomiOAuthFuture<XiaomiOAuthResults>() {
            @Override
            public XiaomiOAuthResults getResult() throws OperationCanceledException, XMAuthericationException {
                if (StubUser.CANCEL.equals(answer)) {
                    throw new OperationCanceledException("user canceled");
                }
                if (StubUser.FAIL.equals(answer)) {
                    throw new XMAuthericationException("authorization failed for " + redirectUrl);
                }
                String token = StubUser.session(account);
                return new XiaomiOAuthResults(token, "7776000", Arrays.toString(scope), "", "",
                        "mac", StubUser.session(token), "HmacSha1");
            }
        };
    }
}
