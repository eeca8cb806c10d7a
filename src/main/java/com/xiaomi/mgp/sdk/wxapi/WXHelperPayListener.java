/*
 * Receives WeChat's answer to a PayReq.
 */
package com.xiaomi.mgp.sdk.wxapi;

import com.tencent.mm.opensdk.modelpay.PayResp;

public interface WXHelperPayListener {

    void onWXPayCompleted(PayResp resp);
}
