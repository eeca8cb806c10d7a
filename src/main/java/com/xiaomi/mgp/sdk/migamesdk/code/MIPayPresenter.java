/*
 * Drives one in-game purchase from the pay screen to a confirmed result. pay shows PayFragment;
 * onPayClicked builds an order request for the chosen channel; createOrder posts it and hands the
 * filled order to the matching MIPay plugin. A plugin success leads to fetchOrder, which either
 * validates a receipt (channel 1) or goes straight to queryOrder polling. Every outcome is
 * reported to MiGameSdk.onPayCompletedResult with code 6 for a confirmed payment and 7 otherwise,
 * mostly with a PayResultFragment. One shared instance holds the current order, the shown
 * fragments and the flags, so only one purchase is tracked at a time, and initPlugins must run
 * before pay.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.mgp.sdk.MiGameCode;
import com.xiaomi.mgp.sdk.MiGameOrder;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.ui.FetchingFragment;
import com.xiaomi.mgp.sdk.migamesdk.ui.PayFragment;
import com.xiaomi.mgp.sdk.migamesdk.ui.PayResultFragment;
import com.xiaomi.mgp.sdk.migamesdk.util.SignUtils;
import com.xiaomi.mgp.sdk.migamesdk.util.StampUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MIPayPresenter implements MIContact.IPayPresenter, MIContact.IPayResult {

    private static MIPayPresenter instance;
    /**
     * Set by initPlugins from MiGameSdk and null before it; every toast and fragment transaction
     * here goes through it.
     */
    private Activity mContext;
    private SDKParams mParams;
    /**
     * Records the last channel chosen in onPayClicked; the request flow itself passes channel
     * along as a parameter and never reads this field.
     */
    private int channel;


    /**
     * Becomes true only when payMap holds at least one plugin, because it is set inside the init
     * loop; with an empty map pay keeps refusing.
     */
    private boolean isInited = false;
    /**
     * True while the pay screen opened by pay is up, which makes a second pay call show a toast
     * instead; cleared on click, cancel, close and result dismissal.
     */
    private boolean isProcessing = false;
    /**
     * Guards onPayClicked against repeated taps until the attempt ends; reset by pay, payCancel,
     * payClose, a failed createOrder, onPaySuccess, onPayFailed and queryOrder().
     */
    private boolean isOnPayClickedClicked = false;
    private FetchingFragment fetchingFragment;
    private PayFragment payFragment;
    private PayResultFragment resultFragment;
    /**
     * The order of the current purchase; createOrder writes the server's orderId, createtime and
     * extension into it, and every later step reads from it.
     */
    private MiGameOrder order;

    /**
     * Maps channel id to plugin; the constructor replaces this empty map with MiGameSdk's plugin
     * table, which initPlugins allows to be null.
     */
    private Map<Integer, MIPay> payMap = new HashMap<>();
    /**
     * Counts queryOrder requests for the current order; fetchOrder resets it to 0 and polling
     * stops once it reaches 3.
     */
    private int queryIndex = 0;
    /**
     * Channel-4 orders whose plugin pay has started but not reported success; queryOrder()
     * re-checks one of them, and the map is cleared on success, cancel, close and after that
     * check.
     */
    private Map<MiGameOrder, Integer> mPayingOrder = new HashMap<>();

    private MIPayPresenter() {
        // The plugin table is read once, at first getInstance, so plugins added to MiGameSdk
        // afterwards are not seen here.
        this.payMap = MiGameSdk.getInstance().getPluginParams().getPayPlugins();
    }

    public static MIPayPresenter getInstance() {
        if (instance == null) {
            instance = new MIPayPresenter();
        }
        return instance;
    }

    //支付初始化
    public void initPlugins() {
        // Every plugin gets the same Activity and SDKParams from MiGameSdk. mContext is set
        // first, so the warning below has an activity even with no plugin table.
        mContext = MiGameSdk.getInstance().getContext();
        if (payMap != null) {
            for (int channelId : payMap.keySet()) {
                isInited = true;
                mParams = MiGameSdk.getInstance().getParams();
                payMap.get(channelId).init(mContext, mParams);
            }
        } else {
            Toast.makeText(mContext, "please [check your osdk_plugins.json]", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens the pay screen after three checks in order: no purchase already showing, initPlugins
     * has enabled a plugin, and preferences hold isLogin true with an empty visitorId; any other
     * state only shows a toast.
     */
    public void pay(MiGameOrder goodProduct) {
        isOnPayClickedClicked = false;
        if (isProcessing) {
            Toast.makeText(this.mContext, "login plugins is processing", Toast.LENGTH_SHORT).show();
            return;
        } else if (!isInited) {
            Toast.makeText(this.mContext, "initialize failed or not call init", Toast.LENGTH_SHORT).show();
            return;
        } else {
            String visitorId = PreferencesUtils.getString(this.mContext, "visitorId");
            boolean isLogin = PreferencesUtils.getBoolean(this.mContext, "isLogin", false);
            if (isLogin && visitorId.equals("")) {
                // Stored before the fragment is added because onPayClicked reads this field once
                // the user picks a channel.
                this.order = goodProduct;
                Bundle bundle = new Bundle();
                bundle.putParcelable("order", goodProduct);
                this.isProcessing = true;
                this.payFragment = new PayFragment();
                this.payFragment.setArguments(bundle);
                FragmentTransaction transaction = this.mContext.getFragmentManager().beginTransaction();
                // commitAllowingStateLoss lets the add go through even after the Activity has
                // saved its state, with the add lost if that state is later restored.
                transaction.add(this.payFragment, "mi_pay");
                transaction.commitAllowingStateLoss();
                return;
            } else {
                Toast.makeText(this.mContext, "未登录账号,无法进行游戏内购买", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Resets the flags and pending channel-4 orders without touching any fragment, unlike
     * payClose, which also removes payFragment.
     */
    public void payCancel() {
        isOnPayClickedClicked = false;
        isProcessing = false;
        mPayingOrder.clear();
    }

    public void payClose() {
        if (payFragment != null) {
            FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
            transaction.remove(payFragment);
            transaction.commitAllowingStateLoss();
        }
        isOnPayClickedClicked = false;
        isProcessing = false;
        mPayingOrder.clear();

    }

    @Override
    public void onResultConfirm() {
        // Same effect as onResultClose: the result dialog is removed and isProcessing cleared so a
        // new pay call is accepted.
        if (resultFragment != null) {
            FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
            transaction.remove(resultFragment);
            transaction.commitAllowingStateLoss();
        }
        isProcessing = false;
    }

    @Override
    public void onResultClose() {
        if (resultFragment != null) {
            FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
            transaction.remove(resultFragment);
            transaction.commitAllowingStateLoss();
        }
        isProcessing = false;
    }

    //支付逻辑
    public void onPayClicked(final int channel) {
        // The flag turns further taps into no-ops until the attempt ends; isProcessing is dropped
        // here, so from this point pay no longer rejects a new call.
        if (isOnPayClickedClicked) return;
        isOnPayClickedClicked = true;
        this.channel = channel;
        this.isProcessing = false;
        // getLong returns null when appid is missing from the params and unboxing it then
        // throws, so appid must be configured.
        long appId = MiGameSdk.getInstance().getParams().getLong("appid");
        String userIdStr = PreferencesUtils.getString(mContext, "userId");
        long userId = 0;
        // An empty stored userId is sent as 0.
        if (!userIdStr.equals("")) {
            userId = Long.parseLong(userIdStr);
        }
        JSONObject params = new JSONObject();
        JSONObject extension = new JSONObject();
        try {
            params.put("appid", appId);
            params.put("channelId", channel);
            params.put("userId", userId);
            // Uses the order saved by pay; calling this before any pay leaves order null.
            params.put("productId", order.getProductId());
            params.put("productName", order.getProductName());
            params.put("productDesc", order.getProductDesc());
            params.put("money", order.getMoney());
            params.put("currencyType", "CNY");
            params.put("cpOrderId", order.getCpOrderId());
            params.put("cpTransparent", order.getCpTransparent());
            // timestamp and nonce are added before SignUtils.encStr so they are part of what it
            // processes; fields put after that call would not be.
            params.put("timestamp", StampUtils.timestamp());
            params.put("nonce", StampUtils.randstamp("https://osdk.mgp.mi.com/osdk/order/createOrder"));
            params.put("extension", extension);
            SignUtils.encStr(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a failed put, with whatever fields were added before the exception.
        createOrder(channel, params);
    }

    //创建订单
    private void createOrder(final int channel, JSONObject params) {
        // The reply must carry orderId, createtime and extension; if any is missing JSONException
        // is thrown, the plugin is never called and the order ends as a failed create.
        HttpSender.sendSynPost("https://osdk.mgp.mi.com/osdk/order/createOrder", params, new HttpListener() {
            @Override
            public void onSuccess(int code, JSONObject response, String message) {
                try {
                    order.setOrderId(response.getString("orderId"));
                    order.setCreatetime(response.getLong("createtime"));
                    order.setExtension(response.getString("extension"));
                    order.setChannelId(channel);
                    // Only channel-4 orders are kept for a later queryOrder() re-check; the size
                    // test admits an order while the map holds 0 or 1 entries, so it keeps at most
                    // two.
                    if (channel == 4) {
                        if (mPayingOrder.size() <= 1) {
                            mPayingOrder.put(order, MiGameOrder.PAYING);
                        }
                    }
                    // The plugin is looked up by the channel the user chose, and this presenter is
                    // passed along so the plugin can report back through onPaySuccess or
                    // onPayFailed.
                    MIPay payPlatform = payMap.get(channel);
                    payPlatform.pay(mContext, order, MIPayPresenter.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailed(code, e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                // A failed create reports code 7 with an empty orderId and createtime 0, then adds
                // a result dialog that gets this presenter as its IPayResult.
                isOnPayClickedClicked = false;
                Log.d("MiGameSDK", "create order failed：" + errorMsg);
                MIPayInfo payInfo = new MIPayInfo();
                payInfo.setChannelId(channel);
                payInfo.setCreatetime(0);
                payInfo.setOrderId("");
                payInfo.setProductId(order.getProductId());
                payInfo.setProductName(order.getProductName());
                payInfo.setDesc("创建订单失败");
                MiGameSdk.getInstance().onPayCompletedResult(MiGameCode.CODE_PAY_FAILED, payInfo);
                Bundle bundle = new Bundle();
                bundle.putInt("code", MiGameCode.CODE_PAY_FAILED);
                bundle.putString("desc", payInfo.getDesc());
                resultFragment = new PayResultFragment();
                resultFragment.setPayResult(MIPayPresenter.this);
                resultFragment.setArguments(bundle);
                FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
                transaction.add(resultFragment, "mi_result");
                transaction.commitAllowingStateLoss();
            }
        });
    }


    @Override
    public void onPaySuccess(final int channel, final MIPayResult payResult) {
        isOnPayClickedClicked = false;
        // Pending channel-4 orders are dropped before verification, so queryOrder() will not
        // re-check this one.
        mPayingOrder.clear();
        fetchOrder(channel, payResult);

    }

    @Override
    public void onPayFailed(int channel, String errorMsg) {
        // Reports code 7 with no orderId; for channel 4 the callback is the only outcome and no
        // result dialog is added.
        isOnPayClickedClicked = false;
        MIPayInfo payInfo = new MIPayInfo();
        payInfo.setChannelId(channel);
        payInfo.setCreatetime(0);
        payInfo.setOrderId("");
        payInfo.setProductId(order.getProductId());
        payInfo.setProductName(order.getProductName());
        payInfo.setDesc("支付失败/取消");
        MiGameSdk.getInstance().onPayCompletedResult(MiGameCode.CODE_PAY_FAILED, payInfo);
        if (channel != 4){
            Bundle bundle = new Bundle();
            bundle.putInt("code", MiGameCode.CODE_PAY_FAILED);
            bundle.putString("desc", payInfo.getDesc());
            resultFragment = new PayResultFragment();
            resultFragment.setPayResult(MIPayPresenter.this);
            resultFragment.setArguments(bundle);
            FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
            transaction.add(resultFragment, "mi_result");
            transaction.commitAllowingStateLoss();
        }
    }


    //支付完成后校验或查询订单
    private void fetchOrder(final int channel, MIPayResult payResult) {
        // Swaps the pay screen for a waiting dialog showing product name and price, then starts
        // verification by channel: 1 validates the receipt before querying, 2, 4 and 11 query
        // directly, and any other channel sends no request.
        if (payFragment != null) {
            FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
            transaction.remove(payFragment);
            transaction.commitAllowingStateLoss();
        }
        Bundle bundle = new Bundle();
        bundle.putString("goods", order.getProductName());
        bundle.putString("price", order.getMoney());
        fetchingFragment = new FetchingFragment();
        fetchingFragment.setArguments(bundle);
        // The waiting dialog cannot be dismissed by the user; only the end of a validation or
        // query removes it.
        fetchingFragment.setCancelable(false);
        FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
        transaction.add(fetchingFragment, "mi_fetching");
        transaction.commitAllowingStateLoss();
        long appId = MiGameSdk.getInstance().getParams().getLong("appid");
        String userIdStr = PreferencesUtils.getString(this.mContext, "userId");
        long userId = 0;
        if (!userIdStr.equals("")) {
            userId = Long.parseLong(userIdStr);
        }
        //每笔订单重新计算查询次数
        queryIndex = 0;
        JSONObject params = new JSONObject();
        switch (channel) {
            case 1:
                try {
                    params.put("appid", appId);
                    params.put("channelId", channel);
                    params.put("money", order.getMoney());
                    params.put("orderId", order.getOrderId());
                    // Channel 1 needs the receipt from payResult.getGooglePayResult();
                    // queryOrder() passes an empty MIPayResult, and only for channel 4, which does
                    // not read it.
                    params.put("signature", payResult.getGooglePayResult().getSignature());
                    params.put("signatureData", payResult.getGooglePayResult().getPurchaseData());
                    params.put("timestamp", StampUtils.timestamp());
                    params.put("nonce", StampUtils.randstamp("https://osdk.mgp.mi.com/osdk/pay/googlepay/validateReceipt"));
                    SignUtils.encStr(params);
                    validateOrder(channel, "https://osdk.mgp.mi.com/osdk/pay/googlepay/validateReceipt", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
            case 4:
            case 11:
                try {
                    params.put("appid", appId);
                    params.put("userId", userId);
                    params.put("orderId", order.getOrderId());
                    params.put("channelId", channel);
                    params.put("timestamp", StampUtils.timestamp());
                    params.put("nonce", StampUtils.randstamp("https://osdk.mgp.mi.com/osdk/order/queryOrder"));
                    SignUtils.encStr(params);
                    queryOrder(channel, "https://osdk.mgp.mi.com/osdk/order/queryOrder", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    //查询渠道4进行中的订单
    public void queryOrder() {
        // Re-checks a channel-4 payment whose plugin never reported success: the payNum limit
        // starts fetchOrder for at most one stored order, and the map is emptied afterwards
        // whether one was found or not.
        try {
            isOnPayClickedClicked = false;
            int payNum = 0;
            Set<MiGameOrder> set = mPayingOrder.keySet();
            Iterator<MiGameOrder> it = set.iterator();
            while (it.hasNext() && payNum < 1) {
                MiGameOrder miOrder = it.next();
                if (miOrder.getChannelId() == 4) {
                    fetchOrder(4, new MIPayResult());
                    payNum++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Outside the try, so an exception during the check still drops every pending order.
        mPayingOrder.clear();

    }


    //校验订单
    private void validateOrder(final int channel, String path, JSONObject params) {
        // Success does not finish the purchase: it builds fresh params with a new timestamp and
        // nonce and hands over to queryOrder, so a validated receipt still needs state 3 from the
        // server; queryIndex was reset in fetchOrder, so validation does not count toward the
        // three queries.
        HttpSender.sendSynPost(path, params, new HttpListener() {
            @Override
            public void onSuccess(int code, JSONObject response, String message) {
                Log.d("MiGameSDK", "pay validate success：" + message);
                String userIdStr = "";
                long userId = 0;
                long appId = MiGameSdk.getInstance().getParams().getLong("appid");
                userIdStr = PreferencesUtils.getString(mContext, "userId");
                if (!userIdStr.equals("")) {
                    userId = Long.parseLong(userIdStr);
                }
                JSONObject params = new JSONObject();
                try {
                    params.put("appid", appId);
                    params.put("userId", userId);
                    params.put("orderId", order.getOrderId());
                    params.put("channelId", channel);
                    params.put("timestamp", StampUtils.timestamp());
                    params.put("nonce", StampUtils.randstamp("https://osdk.mgp.mi.com/osdk/order/queryOrder"));
                    SignUtils.encStr(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                queryOrder(channel, "https://osdk.mgp.mi.com/osdk/order/queryOrder", params);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                // A rejected receipt ends the purchase with code 7 carrying the real orderId and
                // createtime, and replaces the waiting dialog with the result dialog.
                Log.d("MiGameSDK", "pay validate failed：" + errorMsg);
                MIPayInfo payInfo = new MIPayInfo();
                payInfo.setChannelId(channel);
                payInfo.setCreatetime(order.getCreatetime());
                payInfo.setOrderId(order.getOrderId());
                payInfo.setProductId(order.getProductId());
                payInfo.setProductName(order.getProductName());
                payInfo.setDesc("支付失败");
                MiGameSdk.getInstance().onPayCompletedResult(MiGameCode.CODE_PAY_FAILED, payInfo);
                if (fetchingFragment != null) {
                    FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
                    transaction.remove(fetchingFragment);
                    transaction.commitAllowingStateLoss();
                }
                Bundle bundle = new Bundle();
                bundle.putInt("code", MiGameCode.CODE_PAY_FAILED);
                bundle.putString("desc", payInfo.getDesc());
                resultFragment = new PayResultFragment();
                resultFragment.setPayResult(MIPayPresenter.this);
                resultFragment.setArguments(bundle);
                FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
                transaction.add(resultFragment, "mi_result");
                transaction.commitAllowingStateLoss();
            }
        });

    }

    /**
     * Polls the order state with at most three requests per order: queryIndex is 1 after the first
     * call, and any state other than 3 retries while it is below 3. Example: replies with state 1,
     * 1, 1 arrive at index 1, 2 and 3, and the third reports failure. Retries reuse the same
     * params object, timestamp and nonce included.
     */
    private void queryOrder(final int channel, final String path, final JSONObject params) {

        queryIndex++;
        final MIPayInfo payInfo = new MIPayInfo();
        HttpSender.sendSynPost(path, params, new HttpListener() {
            @Override
            public void onSuccess(int code, JSONObject response, String message) {
                Log.d("MiGameSDK", "pay query failed：" + response.toString() + message);
                try {
                    // Any state other than 3 counts as not yet confirmed.
                    if (response.getInt("state") != 3) {
                        //订单状态未确认，最多查询3次
                        payInfo.setChannelId(channel);
                        payInfo.setCreatetime(order.getCreatetime());
                        payInfo.setOrderId(order.getOrderId());
                        payInfo.setProductId(order.getProductId());
                        payInfo.setProductName(order.getProductName());
                        payInfo.setDesc("原因：暂未确认订单支付状态");
                        if (queryIndex < 3) {
                            // The next request is issued from inside this reply's callback, so a
                            // retry starts only after the previous reply has arrived.
                            queryOrder(channel, "https://osdk.mgp.mi.com/osdk/order/queryOrder", params);
                        } else {
                            MiGameSdk.getInstance().onPayCompletedResult(MiGameCode.CODE_PAY_FAILED, payInfo);
                            if (fetchingFragment != null) {
                                FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
                                transaction.remove(fetchingFragment);
                                transaction.commitAllowingStateLoss();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("code", MiGameCode.CODE_PAY_FAILED);
                            bundle.putString("desc", payInfo.getDesc());
                            resultFragment = new PayResultFragment();
                            resultFragment.setPayResult(MIPayPresenter.this);
                            resultFragment.setArguments(bundle);
                            FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
                            transaction.add(resultFragment, "mi_result");
                            transaction.commitAllowingStateLoss();
                        }
                    } else {
                        //state == 3 表示支付成功
                        payInfo.setChannelId(channel);
                        payInfo.setCreatetime(order.getCreatetime());
                        payInfo.setOrderId(order.getOrderId());
                        payInfo.setProductId(order.getProductId());
                        payInfo.setProductName(order.getProductName());
                        payInfo.setDesc("支付成功");
                        if (fetchingFragment != null) {
                            FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
                            transaction.remove(fetchingFragment);
                            transaction.commitAllowingStateLoss();
                        }
                        Bundle bundle = new Bundle();
                        // Code 6 marks success in both the dialog bundle and the callback; on this
                        // path the dialog is added before MiGameSdk is told, the reverse of the
                        // failure paths.
                        bundle.putInt("code", MiGameCode.CODE_PAY_SUCCESS);
                        bundle.putString("desc", payInfo.getDesc());
                        resultFragment = new PayResultFragment();
                        resultFragment.setPayResult(MIPayPresenter.this);
                        resultFragment.setArguments(bundle);
                        FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
                        transaction.add(resultFragment, "mi_result");
                        transaction.commitAllowingStateLoss();
                        MiGameSdk.getInstance().onPayCompletedResult(MiGameCode.CODE_PAY_SUCCESS, payInfo);
                    }
                } catch (JSONException e) {
                    // A reply without a readable state ends the query like a failed request.
                    e.printStackTrace();
                    onFailed(code, e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                // A failed request ends polling at once with no retry and reports code 7.
                Log.d("MiGameSDK", "pay query failed：" + errorMsg);
                MIPayInfo payInfo = new MIPayInfo();
                payInfo.setChannelId(channel);
                payInfo.setCreatetime(order.getCreatetime());
                payInfo.setOrderId(order.getOrderId());
                payInfo.setProductId(order.getProductId());
                payInfo.setProductName(order.getProductName());
                payInfo.setDesc("支付失败");
                MiGameSdk.getInstance().onPayCompletedResult(MiGameCode.CODE_PAY_FAILED, payInfo);
                if (fetchingFragment != null) {
                    FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
                    transaction.remove(fetchingFragment);
                    transaction.commitAllowingStateLoss();
                }
                Bundle bundle = new Bundle();
                bundle.putInt("code", MiGameCode.CODE_PAY_FAILED);
                bundle.putString("desc", payInfo.getDesc());
                resultFragment = new PayResultFragment();
                resultFragment.setPayResult(MIPayPresenter.this);
                resultFragment.setArguments(bundle);
                FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
                transaction.add(resultFragment, "mi_result");
                transaction.commitAllowingStateLoss();
            }
        });

    }

}
