/*
 * Mirrors the other IWXAPIEventHandler entry activity for payment callbacks. Creation, new intents
 * and destruction go to the XMGameSDK singleton, and each response is forwarded as a Bundle
 * without being logged. Requests are ignored.
 */
package com.torsavel.piaoyifeiche.mi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.xmgame.sdk.XMGameSDK;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        // Feature 1 (no title) must be requested before content is set, so it comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        XMGameSDK.getInstance().onWxCreate(this);
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After setIntent, getIntent returns the newest intent rather than the launching one.
        setIntent(intent);
        XMGameSDK.getInstance().onWxNewIntent(this, intent);
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        XMGameSDK.getInstance().onWxDestroy(this);
        super.onDestroy();
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onReq(BaseReq req) {
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onResp(BaseResp baseResp) {
        Bundle resp = new Bundle();
        baseResp.toBundle(resp);
        // The type and checkArgs result are stored under fixed keys beside toBundle's fields, so
        // one Bundle carries the whole response.
        resp.putInt("WX_RESP_TYPE_BUNDLE", baseResp.getType());
        resp.putBoolean("WX_RESP_CHECK_ARGS_BUNDLE", baseResp.checkArgs());
        XMGameSDK.getInstance().onWxResp(this, resp);
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key (code 4) it returns false without reaching super, so Activity's default
        // back handling in onKeyDown does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
