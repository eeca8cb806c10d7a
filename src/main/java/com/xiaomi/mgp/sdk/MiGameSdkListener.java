/*
 * Callbacks a game registers through MiGameSdk.setSdkListener. Each receives a MiGameCode result
 * plus a message, user info or pay info, delivered on the main thread.
 */
package com.xiaomi.mgp.sdk;

import com.xiaomi.mgp.sdk.migamesdk.code.MIPayInfo;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserInfo;

public interface MiGameSdkListener {

    public void onInitCompleted(int code, String message);

    public void onLoginCompleted(int code, MIUserInfo userInfo);

    public void onBindCompleted(int code, MIUserInfo userInfo);

    public void onSwitchCompleted(int code, MIUserInfo userInfo);

    public void onPayCompleted(int code, MIPayInfo miPayInfo);
}
