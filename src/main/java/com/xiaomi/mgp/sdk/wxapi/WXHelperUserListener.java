/*
 * Receives WeChat's answer to a SendAuth request (login, bind or switch).
 */
package com.xiaomi.mgp.sdk.wxapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public interface WXHelperUserListener {

    void onWXLoginCompleted(SendAuth.Resp resp);
}
