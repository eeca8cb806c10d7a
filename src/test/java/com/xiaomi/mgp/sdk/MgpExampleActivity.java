/*
 * The example of the com.xiaomi.mgp.sdk library, which nothing in the tree calls: an activity that
 * uses MIPlatform the way a game would. It points the SDK at the stand-in server (stub.mgp.MgpServer)
 * unless -Dmgp.server is set, inits the SDK, forwards its lifecycle and activity results to
 * MiGameSdk, offers login, bind, switchAccount and pay(order json) to the start runner, and hands
 * each MIListener result to the game as UnityPlayer.UnitySendMessage("MIListener", <method>, json).
 * The user's part: tap(text) taps what the top dialog shows with that text; weChat(auth|pay, errCode)
 * plays the WeChat app answering, through the intent it sends to the SDK's WXEntryActivity.
 * waitForResult waits for a result that takes longer than the runner's settling (Alipay's).
 */
package com.xiaomi.mgp.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.mgp.sdk.migamesdk.code.MIListener;
import com.xiaomi.mgp.sdk.migamesdk.code.MIPayInfo;
import com.xiaomi.mgp.sdk.migamesdk.code.MIPlatform;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserInfo;
import com.xiaomi.mgp.sdk.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import stub.StubUser;
import stub.mgp.MgpServer;

public class MgpExampleActivity extends Activity implements MIListener {
    /** The number of messages the game had at the last call or act of the user. */
    private int mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (System.getProperty("mgp.server") == null) {
            try {
                System.setProperty("mgp.server", MgpServer.start());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        MIPlatform.getInstance().init(this, this);
        MiGameSdk.getInstance().onCreate();
    }

    public void login() {
        mark = UnityPlayer.messages.size();
        MIPlatform.getInstance().login();
    }

    public void bind() {
        mark = UnityPlayer.messages.size();
        MIPlatform.getInstance().bind();
    }

    public void switchAccount() {
        mark = UnityPlayer.messages.size();
        MIPlatform.getInstance().switchAccount();
    }

    /** {"productId", "productName", "productDesc", "money" (fen), "cpOrderId", "cpTransparent"} */
    public void pay(String json) throws JSONException {
        mark = UnityPlayer.messages.size();
        JSONObject product = new JSONObject(json);
        MiGameOrder order = new MiGameOrder();
        order.setProductId(product.getString("productId"));
        order.setProductName(product.getString("productName"));
        order.setProductDesc(product.optString("productDesc"));
        order.setMoney(product.getString("money"));
        order.setCpOrderId(product.optString("cpOrderId"));
        order.setCpTransparent(product.optString("cpTransparent"));
        MIPlatform.getInstance().pay(order);
    }

    /** The user taps the view that shows this text in the topmost dialog. */
    public void tap(String text) {
        mark = UnityPlayer.messages.size();
        List<Fragment> fragments = getFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof DialogFragment && fragment.getView() != null) {
                View view = find(fragment.getView(), text);
                while (view != null && !view.hasOnClickListeners()) {
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
                if (view != null) {
                    view.performClick();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no dialog shows " + text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The WeChat app answers an auth or pay request with this errCode (0 ok, -2 cancel). */
    public void weChat(String kind, String errCode) {
        mark = UnityPlayer.messages.size();
        BaseResp resp;
        if ("pay".equals(kind)) {
            resp = new PayResp();
        } else {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = StubUser.account("wx:" + MiGameSdk.getInstance().getParams().getString("weixin_appId"));
            auth.state = "migame_official_sdk_login";
            resp = auth;
        }
        resp.errCode = Integer.parseInt(errCode);
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        MMessageActV2.send(this, args);
        Intent intent = shadowOf(getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    /** Lets the main looper run until the game receives a message after the user's last act (30 s at most). */
    public void waitForResult() throws InterruptedException {
        for (int i = 0; i < 300 && UnityPlayer.messages.size() <= mark; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    @Override
    public void onInitResult(int code, String desc) {
        send("onInitResult", "code", code, "desc", desc);
    }

    @Override
    public void onLoginResult(int code, MIUserInfo info) {
        send("onLoginResult", user(code, info));
    }

    @Override
    public void onSwitchResult(int code, MIUserInfo info) {
        send("onSwitchResult", user(code, info));
    }

    @Override
    public void onBindResult(int code, MIUserInfo info) {
        send("onBindResult", user(code, info));
    }

    @Override
    public void onPayResult(int code, MIPayInfo info) {
        send("onPayResult", "code", code, "channelId", info.getChannelId(), "orderId", info.getOrderId(),
                "createtime", info.getCreatetime(), "productId", info.getProductId(),
                "productName", info.getProductName(), "desc", info.getDesc());
    }

    private static Object[] user(int code, MIUserInfo info) {
        return new Object[] { "code", code, "visitorFlag", info.getVisitorFlag(), "channelId", info.getChannelId(),
                "appId", info.getAppId(), "userId", info.getUserId(), "token", info.getToken(), "desc", info.getDesc() };
    }

    /** The game receives the result as JSON made of these key, value pairs. */
    private static void send(String method, Object... pairs) {
        JSONObject message = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                message.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        UnityPlayer.UnitySendMessage("MIListener", method, message.toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        MiGameSdk.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MiGameSdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        MiGameSdk.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        MiGameSdk.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        MiGameSdk.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MiGameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MiGameSdk.getInstance().onSaveInstanceState(outState);
    }
}
