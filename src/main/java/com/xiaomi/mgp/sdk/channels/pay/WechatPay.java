/*
 * Pays an order through WeChat. pay copies the prepared payment parameters from the order's JSON
 * extension into a PayReq and sends it. The outcome arrives later in onWXPayCompleted, which init
 * set up by registering this object as the SDK's pay listener. pay must run before that response
 * arrives, because the callback uses the presenter that pay stored.
 */
package com.xiaomi.mgp.sdk.channels.pay;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xiaomi.mgp.sdk.MiGameOrder;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.code.MIPay;
import com.xiaomi.mgp.sdk.migamesdk.code.MIPayResult;
import com.xiaomi.mgp.sdk.migamesdk.code.SDKParams;
import com.xiaomi.mgp.sdk.wxapi.WXHelperPayListener;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatPay implements MIPay, WXHelperPayListener {
    private Activity context;
    private MIContact.IPayPresenter payPresenter;

    @Override
    public void init(Activity context, SDKParams params) {
        MiGameSdk.getInstance().setWxHelperPayListener(this);
    }

    @Override
    public void pay(Activity context, MiGameOrder order, MIContact.IPayPresenter payPresenter) {
        this.context = context;
        this.payPresenter = payPresenter;

        IWXAPI wxapi = MiGameSdk.getInstance().getIwxapi();
        // With WeChat missing, a toast is shown and the presenter gets the failure.
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(context, "未检测到微信，请安装后再试", Toast.LENGTH_SHORT).show();
            payPresenter.onPayFailed(4, "未检测到微信，请安装后再试");
            return;
        }
        try {
            // All seven keys must be present. One missing key throws JSONException, so no request
            // is sent and the presenter is never called.
            JSONObject jsonObject = new JSONObject(order.getExtension());
            PayReq req = new PayReq();
            req.appId = jsonObject.getString("appid");
            req.partnerId = jsonObject.getString("partnerid");
            req.nonceStr = jsonObject.getString("noncestr");
            req.prepayId = jsonObject.getString("prepayid");
            req.sign = jsonObject.getString("sign");
            req.timeStamp = jsonObject.getString("timestamp");
            req.packageValue = jsonObject.getString("package");
            wxapi.sendReq(req);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onWXPayCompleted(PayResp resp) {
        // 0 is success, -2 is user cancel and -1 is a general error whose errStr is passed on. Any
        // other code is reported like -1.
        switch (resp.errCode) {
            case -2:
                payPresenter.onPayFailed(4, "订单支付取消");
                break;
            case 0:
                payPresenter.onPaySuccess(4, new MIPayResult());
                break;
            case -1:
            default:
                payPresenter.onPayFailed(4, resp.errStr);
                break;
        }
    }
}
