/*
 * Stand-in for the Xiaomi account OAuth SDK's error (com.xiaomi.account.openauth).
 */
package com.xiaomi.account.openauth;

public class XMAuthericationException extends Exception {

    public XMAuthericationException(String message) {
        super(message);
    }
}
