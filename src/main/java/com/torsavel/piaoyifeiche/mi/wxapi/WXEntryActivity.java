/*
 * Forwards this activity's creation, new intents and destruction to the XMGameSDK singleton, and
 * passes each IWXAPIEventHandler response on as a Bundle after logging it. onReq ignores incoming
 * requests.
 */
package com.torsavel.piaoyifeiche.mi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.zaltanex.base.PLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.xmgame.sdk.XMGameSDK;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        // Feature 1 (no title) is requested before super.onCreate and before any content is set,
        // which requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        XMGameSDK.getInstance().onWxCreate(this);
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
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
        PLog.d("CatDogWXEntryActivity", baseResp.toString());
        Bundle resp = new Bundle();
        baseResp.toBundle(resp);
        // The response type and the checkArgs result go under their own keys next to the fields
        // toBundle wrote, so the receiver gets them all in one Bundle.
        resp.putInt("WX_RESP_TYPE_BUNDLE", baseResp.getType());
        resp.putBoolean("WX_RESP_CHECK_ARGS_BUNDLE", baseResp.checkArgs());
        XMGameSDK.getInstance().onWxResp(this, resp);
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key: returning false without calling super skips Activity's own
        // back handling in onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
