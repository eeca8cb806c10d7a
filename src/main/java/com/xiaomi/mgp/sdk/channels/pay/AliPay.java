/*
 * Pays an order through the Alipay SDK. pay reads a signed order string from the order's JSON
 * extension, runs the blocking PayTask on a new thread and posts the result map to payHandle.
 * payHandle reports success or failure to the presenter on the handler's own thread. AliResult
 * reduces the raw map to its three known fields. payPresenter is a shared field, so a second pay
 * made before the first finishes sends the earlier result to the newer presenter.
 */
package com.xiaomi.mgp.sdk.channels.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.xiaomi.mgp.sdk.MiGameOrder;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.code.MIPay;
import com.xiaomi.mgp.sdk.migamesdk.code.MIPayResult;
import com.xiaomi.mgp.sdk.migamesdk.code.SDKParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPay implements MIPay {
    /**
     * Tags the result message. handleMessage never checks what, so any message posted to payHandle
     * is treated as a payment result.
     */
    private static final int SDK_PAY_FLAG = 1810;
    private Activity context;
    private MIContact.IPayPresenter payPresenter;

    @Override
    public void init(Activity context, SDKParams params) {
        Log.d("MiGameSDK", "alipay init success");
    }

    @Override
    public void pay(final Activity context, final MiGameOrder order, MIContact.IPayPresenter payPresenter) {
        this.context = context;
        this.payPresenter = payPresenter;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                String aliSignString;
                try {
                    // The extension must be a JSON object whose "body" holds the signed order
                    // string. If it does not parse or lacks "body", aliSignString becomes null and
                    // is still passed to payV2.
                    aliSignString = new JSONObject(order.getExtension()).getString("body");
                } catch (JSONException e) {
                    e.printStackTrace();
                    aliSignString = null;
                }
                PayTask alipay = new PayTask(context);
                // payV2 blocks until the Alipay flow ends, which is why this runs on its own
                // thread instead of the caller's.
                Map<String, String> result = alipay.payV2(aliSignString, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandle.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @SuppressLint("HandlerLeak")
    private Handler payHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            @SuppressWarnings("unchecked")
            AliResult payResult = new AliResult((Map<String, String>) msg.obj);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                payPresenter.onPaySuccess(11, new MIPayResult());

            } else {
                payPresenter.onPayFailed(11, "订单支付取消/失败");

            }
        }
    };



    private static class AliResult {
        private String resultStatus; //9000表示成功，其它表示失败
        private String result; //具体内容
        private String memo; //提示消息



        public AliResult(Map<String, String> rawResult) {
            // With a null map all three fields stay null, so getResultStatus returns null and the
            // payment is reported as failed.
            if (rawResult == null) {
                return;
            }

            // Keys other than the three known ones are ignored; a missing key leaves its field
            // null.
            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

        public String getResultStatus() {
            return resultStatus;
        }

        public String getMemo() {
            return memo;
        }

        public String getResult() {
            return result;
        }

    }
}
