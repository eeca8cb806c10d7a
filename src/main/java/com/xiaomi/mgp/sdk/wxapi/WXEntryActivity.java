/*
 * The activity WeChat starts with its answer. It hands a SendAuth.Resp to MiGameSdk's user
 * listener and a PayResp to its pay listener, then closes.
 */
package com.xiaomi.mgp.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.xiaomi.mgp.sdk.MiGameSdk;

/**
 * handleIntent calls back onReq or onResp on this activity, which is why it implements
 * IWXAPIEventHandler.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This handles the answer that started the activity.
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes a later getIntent return this newer answer rather than the one the
        // activity was created with.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        IWXAPI api = MiGameSdk.getInstance().getIwxapi();
        // With no IWXAPI in MiGameSdk the answer is not parsed and is dropped.
        if (api != null) {
            api.handleIntent(intent, this);
        }
        // finish runs on every path through handle, whether or not the answer was handled, so the
        // activity does not stay open.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // An answer of any other type is dropped, and so is one whose listener is unset.
        if (resp instanceof SendAuth.Resp && MiGameSdk.getInstance().getWxHelperUserListener() != null) {
            MiGameSdk.getInstance().getWxHelperUserListener().onWXLoginCompleted((SendAuth.Resp) resp);
        } else if (resp instanceof PayResp && MiGameSdk.getInstance().getWxHelperPayListener() != null) {
            MiGameSdk.getInstance().getWxHelperPayListener().onWXPayCompleted((PayResp) resp);
        }
    }
}
