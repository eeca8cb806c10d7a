/*
 * The game's callback, given to MIPlatform.init: every result code (MiGameCode) with its message,
 * user info or pay info, on the main thread.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

public interface MIListener {

    void onInitResult(int code, String desc);

    void onLoginResult(int code, MIUserInfo userInfo);

    void onSwitchResult(int code, MIUserInfo userInfo);

    void onBindResult(int code, MIUserInfo userInfo);

    void onPayResult(int code, MIPayInfo payInfo);
}
