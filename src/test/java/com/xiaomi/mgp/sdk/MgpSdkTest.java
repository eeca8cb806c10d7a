/*
 * The com.xiaomi.mgp.sdk library through its example (MgpExampleActivity): init, login (visitor,
 * Mi account, WeChat, QQ, closed), the kept session, bind, switch and pay, against the stand-in
 * server, and the rules they rest on.
 */
package com.xiaomi.mgp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.tencent.tauth.IUiListener;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.mgp.sdk.channels.login.TencentQQLogin;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.code.MIPayPresenter;
import com.xiaomi.mgp.sdk.migamesdk.code.MIPlatform;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserPresenter;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserResult;
import com.xiaomi.mgp.sdk.migamesdk.code.PluginParams;
import com.xiaomi.mgp.sdk.migamesdk.code.PreferencesUtils;
import com.xiaomi.mgp.sdk.migamesdk.ui.LoadingFragment;
import com.xiaomi.mgp.sdk.migamesdk.ui.ProgressFragment;
import com.xiaomi.mgp.sdk.migamesdk.ui.SwitchFragment;
import com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils;
import com.zaltanex.game.GameHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.StubUser;
import stub.mgp.MgpServer;

@RunWith(RobolectricTestRunner.class)
public class MgpSdkTest {
    /**
     * A pay command line as act passes it to the example. It has no productDesc or cpTransparent,
     * which the example reads with optString, so they become empty strings.
     */
    private static final String ORDER = "pay {\"productId\":\"gold60\",\"productName\":\"60 Gold\",\"money\":\"600\",\"cpOrderId\":\"cp-1\"}";

    private MgpExampleActivity game;
    /** The number of messages the game had before the last act. */
    private int since;

    @Before
    public void setUp() throws Exception {
        // reset is also the @After method. Calling it first also clears stub.login,
        // MgpServer.queryState, StubUser.paid and the messages if they were left set before this
        // test.
        reset();
        // since starts at zero so that result can still see the init message sent while setUp
        // starts the activity.
        since = 0;
        // The SDK's singletons outlive a test: each test inits a fresh SDK.
        fresh(MiGameSdk.class, MIPlatform.class, MIUserPresenter.class, MIPayPresenter.class);
        game = GameHost.start(MgpExampleActivity.class);
    }

    /**
     * Sets the static field named instance to null through reflection on each class given. A class
     * without such a field makes getDeclaredField throw NoSuchFieldException, which fails setUp.
     */
    private static void fresh(Class<?>... types) throws Exception {
        for (Class<?> type : types) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void reset() {
        System.clearProperty("stub.login");
        MgpServer.queryState = null;
        StubUser.paid = false;
        UnityPlayer.messages.clear();
    }

    private void act(String line) throws Exception {
        // since is read before the call, so result only looks at messages added by this act and
        // the steps after it.
        since = UnityPlayer.messages.size();
        GameHost.call(game, line);
    }

    /** The game's last message of that method since the last act (waiting for one). */
    private JSONObject result(String method) throws Exception {
        // waitForResult stops when any new message arrives after the example's mark, not only one
        // for this method. The scan then runs from the newest message down to since, so the most
        // recent match wins and older ones are ignored.
        game.waitForResult();
        for (int i = UnityPlayer.messages.size() - 1; i >= since; i--) {
            String[] message = UnityPlayer.messages.get(i);
            if (message[0].equals("MIListener") && message[1].equals(method)) {
                return new JSONObject(message[2]);
            }
        }
        throw new AssertionError("the game got no new " + method);
    }

    private int count(String method) {
        int count = 0;
        // Counts across every recorded message since reset, not just since the last act. It
        // matches on the method name only, not on the receiver.
        for (String[] message : UnityPlayer.messages) {
            count += message[1].equals(method) ? 1 : 0;
        }
        return count;
    }

    private JSONObject login(String channel) throws Exception {
        // Opens the login dialog and taps the channel label. The 微信 channel gives no result until
        // the weChat step answers with errCode 0.
        act("login");
        act("tap " + channel);
        if (channel.equals("微信")) {
            act("weChat auth|0");
        }
        return result("onLoginResult");
    }

    private JSONObject switchTo(String channel) throws Exception {
        act("switchAccount");
        act("tap " + channel);
        return result("onSwitchResult");
    }

    /** The top dialog of that type, with its view. */
    private <T extends Fragment> T shown(Class<T> type) {
        List<Fragment> fragments = game.getFragmentManager().getFragments();
        // Goes from the last fragment backwards, so the most recently added instance with a view
        // is returned. Fragments of the type that have no view are skipped.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i)) && fragments.get(i).getView() != null) {
                return type.cast(fragments.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Records what a sign-in plugin tells its presenter. */
    private static class Told implements MIContact.ILoginPresenter {
        /**
         * Each entry is success or failed followed by the channel id, in the order the plugin
         * calls the presenter.
         */
        final List<String> told = new ArrayList<>();

        @Override
        public void onLoginSuccess(int channelId, MIUserResult result) {
            told.add("success " + channelId);
        }

        @Override
        public void onLoginFailed(int channelId, String error) {
            told.add("failed " + channelId);
        }
    }

    /** A Mi account buys the order with WeChat; the WeChat app answers errCode. */
    private JSONObject payWithWeChat(String errCode) throws Exception {
        // Logs in with 小米账号, sends ORDER, picks 微信支付 and plays the app's answer with errCode. The
        // last onPayResult after that answer is returned.
        login("小米账号");
        act(ORDER);
        act("tap 微信支付");
        act("weChat pay|" + errCode);
        return result("onPayResult");
    }

    @Test
    public void initReportsSuccess() throws Exception {
        // The init result came during setUp, and since is still 0, so it lies in the range result
        // searches.
        JSONObject init = result("onInitResult");
        assertEquals(1, init.getInt("code"));
        assertEquals("init success", init.getString("desc"));
    }

    @Test
    public void visitorLoginReportsTheServersAccountAndTheNextLoginReplaysIt() throws Exception {
        JSONObject visitor = login("游客");
        assertEquals(4, visitor.getInt("code"));
        assertEquals(1, visitor.getInt("visitorFlag"));
        assertEquals(0, visitor.getInt("channelId"));
        assertEquals(1000001, visitor.getLong("appId"));
        assertTrue(visitor.getLong("userId") > 0);

        // A second login with no tap must replay the kept session. That gives two onLoginResult
        // messages with the same userId but a different token.
        act("login");
        JSONObject replay = result("onLoginResult");
        assertEquals(2, count("onLoginResult"));
        assertEquals(4, replay.getInt("code"));
        assertEquals(visitor.getLong("userId"), replay.getLong("userId"));
        assertFalse(replay.getString("token").equals(visitor.getString("token")));
    }

    @Test
    public void miAccountLogin() throws Exception {
        JSONObject mi = login("小米账号");
        assertEquals(4, mi.getInt("code"));
        assertEquals(10, mi.getInt("channelId"));
        assertEquals(0, mi.getInt("visitorFlag"));
        assertEquals("登录成功", mi.getString("desc"));
    }

    @Test
    public void weChatLoginWaitsForTheWeChatAppsAnswer() throws Exception {
        act("login");
        // Tapping 微信 only shows the missing-app toast and sends no result. The login completes
        // only when weChat auth|0 delivers the answer.
        act("tap 微信");
        assertEquals("未检测到微信，请安装后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("onLoginResult"));
        act("weChat auth|0");
        JSONObject weChat = result("onLoginResult");
        assertEquals(4, weChat.getInt("code"));
        assertEquals(4, weChat.getInt("channelId"));
    }

    @Test
    public void qqLogin() throws Exception {
        JSONObject qq = login("QQ");
        assertEquals(4, qq.getInt("code"));
        assertEquals(5, qq.getInt("channelId"));
    }

    @Test
    public void closingTheLoginDialogReportsCode5() throws Exception {
        act("login");
        act("tap 关闭");
        JSONObject closed = result("onLoginResult");
        assertEquals(5, closed.getInt("code"));
        assertEquals("关闭登录", closed.getString("desc"));
    }

    @Test
    public void signInResultsStayOutOfTheLog() throws Exception {
        login("QQ");
        switchTo("小米账号");
        // Rebuilds the stub's QQ account from the QQ app id, plus the sessions for the QQ and Mi
        // accounts. No log message may contain any of the three.
        String qq = StubUser.account("qq:" + MiGameSdk.getInstance().getParams().getString("tencentQQ_appId"));
        String mi = StubUser.account("mi:" + MiGameSdk.getInstance().getParams().getLong("mipassport_appId"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            for (String secret : new String[] { qq, StubUser.session(qq), StubUser.session(mi) }) {
                assertFalse(item.msg, item.msg.contains(secret));
            }
        }
    }

    @Test
    public void aMiAccountThatFailsAfterASuccessIsNoSuccess() throws Exception {
        assertEquals(4, login("小米账号").getInt("code"));
        // After a good 小米账号 login, switching to the same channel with stub.login set to fail must
        // report 11 with an empty token.
        System.setProperty("stub.login", "fail");
        JSONObject failed = switchTo("小米账号");
        assertEquals(11, failed.getInt("code"));
        assertEquals("", failed.getString("token"));
    }

    @Test
    public void pluginsThatCannotSignInTellThePresenter() throws Exception {
        Told weChat = new Told();
        // User plugin 4 is called directly with a recording presenter. It must report exactly one
        // failure, for channel 4.
        MiGameSdk.getInstance().getPluginParams().getUserPlugins().get(4).login(game, weChat);
        assertEquals(Arrays.asList("failed 4"), weChat.told);

        // QQ answers without the token's expiry.
        System.setProperty("stub.login", "cancel");
        // The QQ plugin's private uiListener is given a reply that has openid and access_token but
        // no expiry. The presenter must hear exactly one failure, for channel 5.
        Told qq = new Told();
        TencentQQLogin qqLogin = (TencentQQLogin) MiGameSdk.getInstance().getPluginParams().getUserPlugins().get(5);
        qqLogin.login(game, qq);
        Field listener = TencentQQLogin.class.getDeclaredField("uiListener");
        listener.setAccessible(true);
        ((IUiListener) listener.get(qqLogin)).onComplete(new JSONObject().put("openid", "o1").put("access_token", "t1"));
        assertEquals(Arrays.asList("failed 5"), qq.told);
    }

    @Test
    public void theBackKeyClosesTheLoginDialogAsTheCloseButtonDoes() throws Exception {
        // The back key on the dialog tagged mi_login must report the same code 5 and desc as the
        // close button.
        act("login");
        ((DialogFragment) game.getFragmentManager().findFragmentByTag("mi_login")).getDialog().onBackPressed();
        JSONObject closed = result("onLoginResult");
        assertEquals(5, closed.getInt("code"));
        assertEquals("关闭登录", closed.getString("desc"));
    }

    @Test
    public void withoutPluginListsTheSdkWarnsInsteadOfCrashing() throws Exception {
        // An empty plugin list plus freshly cleared presenters. Both initPlugins calls must toast
        // the check message, and a later login must toast the init message, all without an
        // exception.
        MiGameSdk.getInstance().setPluginParams(new PluginParams("{}"));
        fresh(MIUserPresenter.class, MIPayPresenter.class);
        MIUserPresenter.getInstance().initPlugins();
        assertEquals("please [check your osdk_plugins.json]", ShadowToast.getTextOfLatestToast());
        // Clearing the toast makes the second assertion need a new toast, not the one from the
        // first call.
        ShadowToast.reset();
        MIPayPresenter.getInstance().initPlugins();
        assertEquals("please [check your osdk_plugins.json]", ShadowToast.getTextOfLatestToast());
        MIUserPresenter.getInstance().login();
        assertEquals("initialize failed or not call init", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotatingTheLoadingDialogNeitherReportsItGoneNorStopsItsTaps() {
        final List<String> heard = new ArrayList<>();
        // The listener records each call, so the final list shows both which callbacks ran and how
        // often.
        LoadingFragment loading = new LoadingFragment();
        loading.setLoading(new MIContact.ILoading() {
            @Override
            public void onLoadingTouched() {
                heard.add("touched");
            }

            @Override
            public void onLoadingDissmiss() {
                heard.add("dismissed");
            }
        });
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Adds the fragment to a plain activity and idles so it is attached before recreate. After
        // recreation, clicking the same instance's view must reach onLoadingTouched, and
        // onLoadingDissmiss must never have been called.
        screen.get().getFragmentManager().beginTransaction().add(loading, "mi_loading").commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        loading.getView().performClick();
        assertEquals(Arrays.asList("touched"), heard);
    }

    @Test
    public void aCancelledOrFailedSignInReportsNothingAndKeepsNoSession() throws Exception {
        // The QQ tap is cancelled and the 小米账号 tap fails, both in the same dialog. No login
        // message may be sent, and the isLogin preference must stay false.
        System.setProperty("stub.login", "cancel");
        act("login");
        act("tap QQ");
        System.setProperty("stub.login", "fail");
        act("tap 小米账号");
        assertEquals(0, count("onLoginResult"));
        assertFalse(PreferencesUtils.getBoolean(game, "isLogin", false));
    }

    @Test
    public void aKeptSessionTheServerDoesNotKnowReopensTheLoginDialog() throws Exception {
        // The preferences hold a channel 10 session whose token is stale. Login must send no
        // result and must show the mi_login dialog again.
        PreferencesUtils.putBoolean(game, "isLogin", true);
        PreferencesUtils.putInt(game, "channelId", 10);
        PreferencesUtils.putString(game, "userId", "12345");
        PreferencesUtils.putString(game, "token", "stale");
        act("login");
        GameHost.settle();
        assertEquals(0, count("onLoginResult"));
        assertNotNull(game.getFragmentManager().findFragmentByTag("mi_login"));
    }

    @Test
    public void bindingAVisitorKeepsItsAccountAndEndsTheVisitorState() throws Exception {
        JSONObject visitor = login("游客");
        // Binding after a visitor login, through the 绑定账号 guide and then 小米账号, must report code 8
        // with channel 10 and the visitor's own userId.
        act("bind");
        act("tap 绑定账号");
        act("tap 小米账号");
        JSONObject bound = result("onBindResult");
        assertEquals(8, bound.getInt("code"));
        assertEquals(10, bound.getInt("channelId"));
        assertEquals(visitor.getLong("userId"), bound.getLong("userId"));
        // After the bind, login replays channel 10 instead of the visitor session, and switching
        // to 小米账号 gives the same userId. A further bind gets the visitor-only toast.
        act("login");
        JSONObject replay = result("onLoginResult");
        assertEquals(4, replay.getInt("code"));
        assertEquals(10, replay.getInt("channelId"));
        assertEquals(visitor.getLong("userId"), switchTo("小米账号").getLong("userId"));

        act("bind");
        assertEquals("仅限于游客账号使用此功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBindThatFailsBeforeItStartsShowsItsChannel() throws Exception {
        login("游客");
        act("bind");
        act("tap 绑定账号");
        // Tapped directly instead of through act, with one idle of the main looper. This lets the
        // ProgressFragment be inspected before the bind result is read. Its icon must come from
        // the migame_login_weixin drawable, and the bind then reports 9.
        game.tap("微信");
        shadowOf(Looper.getMainLooper()).idle();
        ProgressFragment progress = shown(ProgressFragment.class);
        ImageView icon = progress.getView().findViewById(ResourcesUtils.getViewId(game, "image_progress_icon"));
        assertEquals(ResourcesUtils.getDrawableId(game, "migame_login_weixin"), shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(9, result("onBindResult").getInt("code"));
    }

    @Test
    public void aProgressDialogBuiltWithATagIsFoundByIt() {
        // A ProgressFragment built with the tag mi_progress and shown must be found under that tag
        // once the looper has run.
        new ProgressFragment.Builder(game.getFragmentManager())
                .setLayoutRes(ResourcesUtils.getLayoutId(game, "migame_fragment_progress"))
                .setTag("mi_progress")
                .build()
                .show();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(game.getFragmentManager().findFragmentByTag("mi_progress"));
    }

    @Test
    public void bindWithoutAVisitorLoginShowsTheToast() throws Exception {
        // With no login at all, bind must show the visitor-only toast and add no mi_bind_guide
        // dialog.
        act("bind");
        assertEquals("仅限于游客账号使用此功能", ShadowToast.getTextOfLatestToast());
        assertNull(game.getFragmentManager().findFragmentByTag("mi_bind_guide"));
    }

    @Test
    public void switchAccount() throws Exception {
        // Switching without a prior login still reports code 10, with QQ's channel 5 and the desc
        // 切换成功.
        JSONObject switched = switchTo("QQ");
        assertEquals(10, switched.getInt("code"));
        assertEquals(5, switched.getInt("channelId"));
        assertEquals("切换成功", switched.getString("desc"));
    }

    @Test
    public void aSwitchListReopenedFromItsProgressShowsEachChannelOnceAndSwitchesAgain() throws Exception {
        act("switchAccount");
        System.setProperty("stub.login", "fail");
        // The QQ switch is made to fail, and clicking its progress dialog brings the channel list
        // back. The failure itself is reported as 11.
        game.tap("QQ");
        shadowOf(Looper.getMainLooper()).idle();
        // The user taps the progress dialog of the failing switch: the channel list comes back.
        shown(ProgressFragment.class).getView().performClick();
        GameHost.settle();
        assertEquals(11, result("onSwitchResult").getInt("code"));
        SwitchFragment list = shown(SwitchFragment.class);
        RecyclerView rows = list.getView().findViewById(ResourcesUtils.getViewId(game, "recycle_login"));
        // The reopened list must have exactly one row per user plugin. A higher count would mean a
        // channel listed more than once.
        assertEquals(MiGameSdk.getInstance().getPluginParams().getUserPlugins().size(), rows.getAdapter().getItemCount());

        System.clearProperty("stub.login");
        // With stub.login cleared, tapping QQ on the reopened list must switch with code 10 and
        // remove the list.
        act("tap QQ");
        assertEquals(10, result("onSwitchResult").getInt("code"));
        assertFalse(list.isAdded());
    }

    @Test
    public void switchingToAVisitorOrAMissingWeChatFails() throws Exception {
        // A switch to the visitor and a switch to 微信 with no app answer each report 11. The 微信 one
        // keeps channel 4 and the authorisation-failed desc.
        assertEquals(11, switchTo("游客").getInt("code"));
        JSONObject weChat = switchTo("微信");
        assertEquals(11, weChat.getInt("code"));
        assertEquals(4, weChat.getInt("channelId"));
        assertEquals("授权失败[切换]", weChat.getString("desc"));
    }

    @Test
    public void weChatPayQueriesTheOrderThreeTimesAndReportsUnpaid() throws Exception {
        // The app answers 0 but the order stays unpaid. The result is code 7 with the
        // unconfirmed-state desc, exactly three server queries for that order id, and the
        // mi_result dialog still shown.
        JSONObject paid = payWithWeChat("0");
        assertEquals(7, paid.getInt("code"));
        assertEquals(4, paid.getInt("channelId"));
        assertEquals("原因：暂未确认订单支付状态", paid.getString("desc"));
        assertEquals("gold60", paid.getString("productId"));
        assertEquals(3, MgpServer.queries(paid.getString("orderId")));
        assertNotNull(game.getFragmentManager().findFragmentByTag("mi_result"));
    }

    @Test
    public void aQueryReplyWithoutAReadableStateReportsCode7() throws Exception {
        // With queryState set to paid, the query reply carries a state the tests expect to be
        // unreadable. That gives code 7 with 支付失败, and no mi_fetching dialog may remain.
        MgpServer.queryState = "paid";
        JSONObject unknown = payWithWeChat("0");
        assertEquals(7, unknown.getInt("code"));
        assertEquals("支付失败", unknown.getString("desc"));
        assertNull(game.getFragmentManager().findFragmentByTag("mi_fetching"));
    }

    @Test
    public void aPaidOrderReportsCode6() throws Exception {
        // With StubUser.paid set, the first query already finds the order paid. So exactly one
        // query is made and code 6 is reported.
        StubUser.paid = true;
        JSONObject paid = payWithWeChat("0");
        assertEquals(6, paid.getInt("code"));
        assertEquals("支付成功", paid.getString("desc"));
        assertEquals(1, MgpServer.queries(paid.getString("orderId")));
    }

    @Test
    public void aCancelledWeChatPayReportsCode7WithoutAResultDialog() throws Exception {
        // errCode -2 reports code 7 with an empty orderId, and no mi_result dialog is left.
        JSONObject cancelled = payWithWeChat("-2");
        assertEquals(7, cancelled.getInt("code"));
        assertEquals("", cancelled.getString("orderId"));
        assertEquals("支付失败/取消", cancelled.getString("desc"));
        assertNull(game.getFragmentManager().findFragmentByTag("mi_result"));
    }

    @Test
    public void alipayWithoutTheAlipayAppReportsCode7() throws Exception {
        login("小米账号");
        act(ORDER);
        // Tapping 支付宝 with no such app installed reports code 7 on channel 11, and the mi_result
        // dialog is shown.
        act("tap 支付宝");
        JSONObject alipay = result("onPayResult");
        assertEquals(7, alipay.getInt("code"));
        assertEquals(11, alipay.getInt("channelId"));
        assertEquals("支付失败/取消", alipay.getString("desc"));
        assertNotNull(game.getFragmentManager().findFragmentByTag("mi_result"));
    }

    @Test
    public void payNeedsALoggedInAccountThatIsNoVisitor() throws Exception {
        // Paying before any login, and paying as a visitor, both show the not-logged-in toast. The
        // toast reset between them makes the second check need a new toast, and no mi_pay dialog
        // may appear.
        act(ORDER);
        assertEquals("未登录账号,无法进行游戏内购买", ShadowToast.getTextOfLatestToast());
        login("游客");
        ShadowToast.reset();
        act(ORDER);
        assertEquals("未登录账号,无法进行游戏内购买", ShadowToast.getTextOfLatestToast());
        assertNull(game.getFragmentManager().findFragmentByTag("mi_pay"));
    }
}
