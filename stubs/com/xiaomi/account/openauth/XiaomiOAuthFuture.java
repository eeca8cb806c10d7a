/*
 * Stand-in for the Xiaomi account OAuth SDK's pending answer (com.xiaomi.account.openauth).
 */
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public interface XiaomiOAuthFuture<V> {

    /** Blocks until the user has answered; call it off the main thread. */
    V getResult() throws OperationCanceledException, IOException, XMAuthericationException;
}
