/*
 * Runs sign-in, visitor-account binding and account switching by handing each request to a plugin
 * looked up by integer channel id. It then exchanges the credentials the plugin returns for a
 * server session over signed JSON posts. Plugins answer through the presenter callbacks on this
 * single shared instance, and each success callback builds its request in a private oauth method.
 * Server results are saved to preferences under channelId, userId, token, isLogin and visitorId,
 * and those values decide later whether login() opens the sign-in dialog or replays the stored
 * session and whether bind() is allowed. Login outcomes reach MiGameSdk.onLoginCompletedResult,
 * while bind and switch outcomes go to the views passed in by the click handlers. initPlugins must
 * run first, because it sets isInited and mContext, which every other entry point depends on.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.mgp.sdk.MiGameCode;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.ui.GuideFragment;
import com.xiaomi.mgp.sdk.migamesdk.ui.LoadingFragment;
import com.xiaomi.mgp.sdk.migamesdk.ui.LoginFragment;
import com.xiaomi.mgp.sdk.migamesdk.ui.SwitchFragment;
import com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils;
import com.xiaomi.mgp.sdk.migamesdk.util.SignUtils;
import com.xiaomi.mgp.sdk.migamesdk.util.StampUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the login, bind, switch and loading roles in one object, so plugins and fragments all
 * call back into the same state: the current fragments, the stored views and the last login
 * result.
 */
public class MIUserPresenter implements MIContact.ILoginPresenter, MIContact.IBindPresenter, MIContact.ISwitchPresenter, MIContact.ILoading {

    /**
     * Channel id to plugin. The constructor replaces this empty map with the one from the SDK
     * plugin params, and every click handler indexes it with the channel id it receives, so that
     * id must be a key here.
     */
    private Map<Integer, MIUser> userMap = new HashMap<>();

    /**
     * Created lazily by getInstance on first use and kept for the life of the process.
     */
    private static MIUserPresenter instance = null;

    /**
     * Set by initPlugins and null before it. Every toast, fragment transaction and preference read
     * or write goes through this activity.
     */
    private Activity mContext;
    private SDKParams mParams;

    /**
     * Set inside the plugin loop, so an empty plugin map leaves it false and login, bind and
     * switchAccount each stop with a toast.
     */
    private boolean isInited = false;
    /**
     * login() returns early while this is true. Each place that adds a fragment assigns it from
     * that fragment's isVisible() right after committing the transaction.
     */
    private boolean isProcessing = false;
    /**
     * True when the user tapped the loading screen to open another sign-in dialog, and
     * onLoadingDissmiss then skips reporting. login(), onLoginClicked and onLoadingTouched are the
     * only writers.
     */
    private boolean isSwitch = false;
    /**
     * Hold the dialogs currently on screen. The response handler in fetchLoginData removes
     * whatever instances these fields point to when it runs, so replacing a field before removal
     * leaves the older fragment attached.
     */
    private LoginFragment loginFragment;
    private LoadingFragment loadingFragment;

    /**
     * Stored by onBindClicked and onSwitchClicked so the asynchronous plugin and HTTP callbacks
     * know where to send their results.
     */
    private MIContact.IBindView bindView;
    private MIContact.ISwitchView switchView;

    /**
     * Last login result (code 4), written by the success handler in fetchLoginData and by the
     * visitor branch of oauthLogin.
     * onLoadingDissmiss reports it, and while mInfo is still null a dismissal reports nothing.
     */
    private int mCode;
    private MIUserInfo mInfo;

    /**
     * Reads the plugin map from MiGameSdk, so the SDK must have loaded its plugin params before
     * the first getInstance call.
     */
    private MIUserPresenter() {
        userMap = MiGameSdk.getInstance().getPluginParams().getUserPlugins();
    }

    /**
     * Checks and assigns without locking, so every caller is expected to reach it from the same
     * thread.
     */
    public static MIUserPresenter getInstance() {
        if (instance == null) {
            instance = new MIUserPresenter();
        }
        return instance;
    }

    /**
     * Initialises every registered plugin with the SDK activity and params. mContext is set first,
     * so the warning below and the toasts of later calls have an activity even with no plugin;
     * params are re-read on each pass but hold the same values.
     */
    public void initPlugins() {
        mContext = MiGameSdk.getInstance().getContext();
        if (userMap != null) {
            for (int channelId : userMap.keySet()) {
                isInited = true;
                mParams = MiGameSdk.getInstance().getParams();
                userMap.get(channelId).init(mContext, mParams);
            }
        } else {
            // Reached only when the plugin map is null.
            Toast.makeText(mContext, "please [check your osdk_plugins.json]", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks run in a fixed order: an in-progress flow, then initialisation, then the saved
     * isLogin flag. A fresh user gets the sign-in dialog tagged mi_login. A returning user has the
     * saved channel, user id and token posted again, and a loading fragment reports the result
     * when it is dismissed.
     */
    public void login() {
        if (isProcessing) {
            Toast.makeText(mContext, "login plugins is processing", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isInited) {
            Toast.makeText(mContext, "initialize failed or not call init", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isLogin = PreferencesUtils.getBoolean(mContext, "isLogin", false);
        if (!isLogin) {
            loginFragment = new LoginFragment();
            loginFragment.setCancelable(true);
            FragmentTransaction fragmentTransaction = mContext.getFragmentManager().beginTransaction();
            fragmentTransaction.add(loginFragment, "mi_login");
            fragmentTransaction.commitAllowingStateLoss();
            isProcessing = loginFragment.isVisible();
        } else {
            // Already logged in: refresh the stored session with the server
            long appid = MiGameSdk.getInstance().getParams().getLong("appid");
            // Defaults to 0 when nothing was saved, and the response handler then treats the
            // replayed session as channel 0.
            int channelId = PreferencesUtils.getInt(mContext, "channelId", 0);
            String uid = PreferencesUtils.getString(mContext, "userId");
            String session = PreferencesUtils.getString(mContext, "token");
            JSONObject params = new JSONObject();
            String path = "https://api.gamesdk.example/user/login";
            try {
                params.put("appid", appid);
                params.put("userId", uid);
                params.put("token", session);
                params.put("channelId", channelId);
                // The nonce is derived from the endpoint path. Unlike oauthLogin, this replay adds
                // no timestamp field.
                params.put("nonce", StampUtils.randstamp(path));
                // Called after every field is in place. Its return value is discarded, so whatever
                // it contributes must end up in params.
                SignUtils.encStr(params);
                // Sent before loadingFragment is replaced below, so the response handler's null
                // check and delayed removal act on whatever fragment the field holds at the moment
                // they run.
                fetchLoginData(channelId, params);
            } catch (Exception e) {
                // Any failure while building, signing or posting only shows a toast, and the
                // loading fragment below is still added.
                Toast.makeText(mContext, "Exception：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            loadingFragment = new LoadingFragment();
            loadingFragment.setLoading(this);
            FragmentTransaction fragmentTransaction = mContext.getFragmentManager().beginTransaction();
            fragmentTransaction.add(loadingFragment, "mi_loading");
            fragmentTransaction.commitAllowingStateLoss();
            isProcessing = loadingFragment.isVisible();
            // Cleared so that dismissing this loading fragment reports the refreshed session
            // through onLoadingDissmiss.
            isSwitch = false;
        }
    }

    /**
     * Passes this presenter as the plugin's callback, so the plugin answers through onLoginSuccess
     * or onLoginFailed. action is not read.
     */
    public void onLoginClicked(int channelId, String action) {
        isSwitch = false;
        userMap.get(channelId).login(mContext, this);
    }

    /**
     * Reports code 5 with a zeroed info object: channel 0, app id 0, user id 0 and an empty token,
     * plus fixed close-dialog text.
     */
    public void onUserCancel(LoginFragment loginFragment) {
        MIUserInfo miUserInfo = new MIUserInfo();
        miUserInfo.setChannelId(0);
        miUserInfo.setAppId(0L);
        miUserInfo.setUserId(0L);
        miUserInfo.setToken("");
        miUserInfo.setDesc("关闭登录");
        MiGameSdk.getInstance().onLoginCompletedResult(MiGameCode.CODE_LOGIN_FAILED, miUserInfo);
    }

    @Override
    public void onLoadingTouched() {
        loginFragment = new LoginFragment();
        loginFragment.setCancelable(true);
        FragmentTransaction fragmentTransaction = mContext.getFragmentManager().beginTransaction();
        fragmentTransaction.add(loginFragment, "mi_switch");
        fragmentTransaction.commitAllowingStateLoss();
        isSwitch = true;
        isProcessing = loginFragment.isVisible();
    }

    @Override
    public void onLoadingDissmiss() {
        if (isSwitch) {
            return;
        }
        if (mInfo != null) {
            MiGameSdk.getInstance().onLoginCompletedResult(mCode, mInfo);
        }
    }

    @Override
    public void onLoginSuccess(final int channelId, final MIUserResult result) {
        loadingFragment = new LoadingFragment();
        loadingFragment.setLoading(this);
        FragmentTransaction fragmentTransaction = mContext.getFragmentManager().beginTransaction();
        fragmentTransaction.add(loadingFragment, "mi_loading");
        fragmentTransaction.commitAllowingStateLoss();
        isProcessing = loadingFragment.isVisible();

        oauthLogin(channelId, result);
    }

    @Override
    public void onLoginFailed(final int channelId, final String error) {
        MIUserInfo miUserInfo = new MIUserInfo();
        // Marks channel 0 as visitor: channelId 0 gives flag 1, and channelId 9 gives flag 0.
        miUserInfo.setVisitorFlag(channelId == 0 ? 1 : 0);
        miUserInfo.setChannelId(channelId);
        miUserInfo.setAppId(0L);
        miUserInfo.setUserId(0L);
        miUserInfo.setToken("");
        miUserInfo.setDesc("授权失败[登录]");
        loadingFragment = new LoadingFragment();
        loadingFragment.setLoading(this);
        FragmentTransaction fragmentTransaction = mContext.getFragmentManager().beginTransaction();
        fragmentTransaction.add(loadingFragment, "mi_loading");
        fragmentTransaction.commitAllowingStateLoss();

        // new Handler() binds to the calling thread's Looper, so this callback must run on a
        // thread that has one. The text and icon change 750 ms after the failure, and the fragment
        // is removed 750 ms after that, roughly 1.5 s in total.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingFragment.refreshLoadingText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), error);
                loadingFragment.refreshLoadingAvatar(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_visitor"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FragmentTransaction loadTransaction = mContext.getFragmentManager().beginTransaction();
                        loadTransaction.remove(loadingFragment);
                        loadTransaction.commitAllowingStateLoss();
                    }
                }, 750L);
            }
        }, 750L);
        // Assigned at once, before either delayed task has run.
        isProcessing = loadingFragment.isVisible();
    }

    /**
     * Builds the common signed fields, then adds per-channel credentials under extension and posts
     * them through fetchLoginData. Channel 0 makes no request: it saves the visitor's session from
     * the plugin and closes the dialogs.
     * A channel id not listed in the switch sends nothing and saves nothing, and the loading
     * fragment from onLoginSuccess stays on screen.
     */
    private void oauthLogin(final int channelId, final MIUserResult result) {
        long appid = MiGameSdk.getInstance().getParams().getLong("appid");
        JSONObject params = new JSONObject();
        String path = "https://api.gamesdk.example/user/login";
        try {
            params.put("appid", appid);
            params.put("channelId", channelId);
            params.put("userName", "");
            // The sign-in exchange carries both a timestamp and a path-based nonce, while the
            // stored-session replay in login() carries only the nonce.
            params.put("timestamp", StampUtils.timestamp());
            params.put("nonce", StampUtils.randstamp(path));
            JSONObject extension = new JSONObject();
            // Each case reads a different typed result from MIUserResult, so the plugin for that
            // channel must have filled the matching field. Channel 4 sends only a uid taken from
            // its code, and channel 10 sends an empty uid with the access token as session.
            switch (channelId) {
                case 9: // Facebook
                    extension.put("uid", result.getFacebookResult().getUserId());
                    extension.put("session", result.getFacebookResult().getToken());
                    params.put("extension", extension);
                    SignUtils.encStr(params);
                    fetchLoginData(channelId, params);
                    break;
                case 1: // Google
                    extension.put("uid", result.getGoogleResult().getId());
                    extension.put("session", result.getGoogleResult().getToken());
                    params.put("extension", extension);
                    SignUtils.encStr(params);
                    fetchLoginData(channelId, params);
                    break;
                case 0: // visitor
                    final MIUserInfo miUserInfo = new MIUserInfo();
                    miUserInfo.setVisitorFlag(1);
                    miUserInfo.setChannelId(channelId);
                    miUserInfo.setAppId(result.getVisitorResult().getAppid());
                    miUserInfo.setUserId(result.getVisitorResult().getUserId());
                    miUserInfo.setToken(result.getVisitorResult().getToken());
                    miUserInfo.setDesc("游客登录成功");
                    // Saving a non-empty visitorId together with isLogin is what later lets bind()
                    // proceed; userId and token are what a later login() replays.
                    PreferencesUtils.putInt(mContext, "channelId", channelId);
                    PreferencesUtils.putBoolean(mContext, "isLogin", true);
                    PreferencesUtils.putString(mContext, "visitorId", "" + miUserInfo.getUserId());
                    PreferencesUtils.putString(mContext, "userId", "" + miUserInfo.getUserId());
                    PreferencesUtils.putString(mContext, "token", miUserInfo.getToken());
                    // Reported like a server login: the sign-in dialog goes, and removing the
                    // loading fragment (once it is up) reports mInfo.
                    mCode = MiGameCode.CODE_LOGIN_SUCCESS;
                    mInfo = miUserInfo;
                    FragmentTransaction visitorTransaction = mContext.getFragmentManager().beginTransaction();
                    visitorTransaction.remove(loginFragment);
                    visitorTransaction.commitAllowingStateLoss();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mContext.getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
                        }
                    }, 750L);
                    break;
                case 4: // WeChat
                    extension.put("uid", result.getWechatResult().getCode());
                    params.put("extension", extension);
                    SignUtils.encStr(params);
                    fetchLoginData(channelId, params);
                    break;
                case 5: // QQ
                    extension.put("uid", result.getTencentResult().getOpenid());
                    extension.put("session", result.getTencentResult().getAccess_token());
                    params.put("extension", extension);
                    SignUtils.encStr(params);
                    fetchLoginData(channelId, params);
                    break;
                case 10: // passport
                    extension.put("uid", "");
                    extension.put("session", result.getPassportResult().getAccessToken());
                    params.put("extension", extension);
                    SignUtils.encStr(params);
                    fetchLoginData(channelId, params);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the login request. On success it saves the session, caches the result for
     * onLoadingDissmiss, removes the sign-in dialog and, for known channels, shows a success text
     * and channel icon before removing the loading fragment. On failure it opens a sign-in dialog
     * if none exists and shows the server message the same way.
     */
    private void fetchLoginData(final int channel, JSONObject params) {
        HttpSender.sendSynPost("https://api.gamesdk.example/user/login", params, new HttpListener() {
            @Override
            public void onSuccess(int responseCode, final JSONObject result, String responseMessage) {
                long appid = 0;
                long userId = 0;
                String token = null;
                // A missing or mistyped field stops parsing at that point and leaves the later
                // fields at their defaults. For example, a reply with appid and userId but no
                // token keeps token null, and that null is then written under "token".
                try {
                    appid = result.getLong("appid");
                    userId = result.getLong("userId");
                    token = result.getString("token");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final MIUserInfo miUserInfo = new MIUserInfo();
                miUserInfo.setVisitorFlag(0);
                miUserInfo.setChannelId(channel);
                miUserInfo.setAppId(appid);
                miUserInfo.setUserId(userId);
                miUserInfo.setToken(token);
                miUserInfo.setDesc("登录成功");

                // A later login() replays exactly these saved values.
                PreferencesUtils.putInt(mContext, "channelId", channel);
                PreferencesUtils.putString(mContext, "userId", "" + userId);
                PreferencesUtils.putString(mContext, "token", token);
                PreferencesUtils.putBoolean(mContext, "isLogin", true);
                PreferencesUtils.putString(mContext, "userId", "" + userId);
                // Clearing visitorId marks the account as non-visitor, so bind() refuses it from
                // now on.
                PreferencesUtils.putString(mContext, "visitorId", "");

                // The result is not reported here. onLoadingDissmiss sends mCode and mInfo when
                // the loading fragment is removed, unless isSwitch is set.
                mCode = MiGameCode.CODE_LOGIN_SUCCESS;
                mInfo = miUserInfo;

                // The sign-in dialog is removed as soon as the session is saved, while the loading
                // fragment stays up for the delayed success display.
                if (loginFragment != null) {
                    FragmentTransaction fragmentTransaction = mContext.getFragmentManager().beginTransaction();
                    fragmentTransaction.remove(loginFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }

                if (loadingFragment != null) {
                    // Picks the icon resource by channel. Channel 0 is reached from login() when
                    // the saved channelId is 0. Any channel id not listed leaves the loading
                    // fragment untouched by this handler.
                    switch (channel) {
                        case 9: // Facebook
                            // Same two-stage timing as on failure: the text and icon update after
                            // 750 ms, and the fragment is removed after another 750 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingFragment.refreshLoadingText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), miUserInfo.getDesc());
                                    loadingFragment.refreshLoadingAvatar(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_facebook"));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            FragmentTransaction loadingTransaction = mContext.getFragmentManager().beginTransaction();
                                            loadingTransaction.remove(loadingFragment);
                                            loadingTransaction.commitAllowingStateLoss();
                                        }
                                    }, 750L);
                                }
                            }, 750L);
                            break;
                        case 1: // Google
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingFragment.refreshLoadingText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), miUserInfo.getDesc());
                                    loadingFragment.refreshLoadingAvatar(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_google"));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            FragmentTransaction loadingTransaction = mContext.getFragmentManager().beginTransaction();
                                            loadingTransaction.remove(loadingFragment);
                                            loadingTransaction.commitAllowingStateLoss();
                                        }
                                    }, 750L);
                                }
                            }, 750L);
                            break;
                        case 0: // visitor
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingFragment.refreshLoadingText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), miUserInfo.getDesc());
                                    loadingFragment.refreshLoadingAvatar(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_visitor"));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            FragmentTransaction loadingTransaction = mContext.getFragmentManager().beginTransaction();
                                            loadingTransaction.remove(loadingFragment);
                                            loadingTransaction.commitAllowingStateLoss();
                                        }
                                    }, 750L);
                                }
                            }, 750L);
                            break;
                        case 4: // WeChat
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingFragment.refreshLoadingText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), miUserInfo.getDesc());
                                    loadingFragment.refreshLoadingAvatar(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_weixin"));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            FragmentTransaction loadingTransaction = mContext.getFragmentManager().beginTransaction();
                                            loadingTransaction.remove(loadingFragment);
                                            loadingTransaction.commitAllowingStateLoss();
                                        }
                                    }, 750L);
                                }
                            }, 750L);
                            break;
                        case 5: // QQ
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingFragment.refreshLoadingText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), miUserInfo.getDesc());
                                    loadingFragment.refreshLoadingAvatar(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_qq"));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            FragmentTransaction loadingTransaction = mContext.getFragmentManager().beginTransaction();
                                            loadingTransaction.remove(loadingFragment);
                                            loadingTransaction.commitAllowingStateLoss();
                                        }
                                    }, 750L);
                                }
                            }, 750L);
                            break;
                        case 10: // passport
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingFragment.refreshLoadingText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), miUserInfo.getDesc());
                                    loadingFragment.refreshLoadingAvatar(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"), ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_xiaomi"));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            FragmentTransaction loadingTransaction = mContext.getFragmentManager().beginTransaction();
                                            loadingTransaction.remove(loadingFragment);
                                            loadingTransaction.commitAllowingStateLoss();
                                        }
                                    }, 750L);
                                }
                            }, 750L);
                            break;
                    }
                }
            }

            @Override
            public void onFailed(int responseCode, String responseMessage) {
                final MIUserInfo miUserInfo = new MIUserInfo();
                miUserInfo.setVisitorFlag(0);
                miUserInfo.setChannelId(channel);
                miUserInfo.setAppId(0L);
                miUserInfo.setUserId(0L);
                miUserInfo.setToken("");
                miUserInfo.setDesc(responseMessage);
                // A rejected login has no result: the loading fragment's removal must not report
                // an earlier login's again.
                mInfo = null;

                // Adds a dialog only when this presenter has never created one, so the user can
                // pick a channel again after a rejected login.
                if (loginFragment == null) {
                    loginFragment = new LoginFragment();
                    loginFragment.setCancelable(true);
                    FragmentTransaction fragmentTransaction = mContext.getFragmentManager().beginTransaction();
                    fragmentTransaction.add(loginFragment, "mi_login");
                    fragmentTransaction.commitAllowingStateLoss();
                    isProcessing = loginFragment.isVisible();
                }
                // Unlike the success path, this updates only the text and keeps the current icon.
                if (loadingFragment != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingFragment.refreshLoadingText(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"), miUserInfo.getDesc());
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FragmentTransaction loadingTransaction = mContext.getFragmentManager().beginTransaction();
                                    loadingTransaction.remove(loadingFragment);
                                    loadingTransaction.commitAllowingStateLoss();
                                }
                            }, 750L);
                        }
                    }, 750L);
                }
            }
        });
    }

    /**
     * Allowed only for a signed-in visitor account, which means isLogin is true and visitorId is
     * non-empty. Only the visitor branch of oauthLogin sets visitorId, and every server success
     * clears it. Both preferences are read before the initialisation check.
     */
    public void bind() {
        String strVisitorUid = PreferencesUtils.getString(mContext, "visitorId");
        boolean isLogin = PreferencesUtils.getBoolean(mContext, "isLogin", false);
        if (!isInited) {
            Toast.makeText(mContext, "Uninit or init failed", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isLogin || strVisitorUid.equals("")) {
            Toast.makeText(mContext, "仅限于游客账号使用此功能", Toast.LENGTH_SHORT).show();
            return;
        }
        GuideFragment guideFragment = new GuideFragment();
        guideFragment.show(mContext.getFragmentManager(), "mi_bind_guide");
    }

    /**
     * Needs initialisation only, not a saved login, and then shows the switch dialog tagged
     * mi_switch.
     */
    public void switchAccount() {
        if (!isInited) {
            Toast.makeText(mContext, "Uninit or init failed", Toast.LENGTH_SHORT).show();
            return;
        }
        SwitchFragment switchFragment = new SwitchFragment();
        switchFragment.show(mContext.getFragmentManager(), "mi_switch");
    }

    /**
     * Keeps the view for the asynchronous result and lets the channel's plugin gather credentials.
     * The plugin answers through onBindSuccess or onBindFailed. action is not read.
     */
    public void onBindClicked(final int channelId, String action, MIContact.IBindView bindView) {
        this.bindView = bindView;
        userMap.get(channelId).bind(mContext, this);
    }

    @Override
    public void onBindSuccess(int channelId, MIUserResult result) {
        if (bindView != null) {
            bindView.onBindStart(channelId, "正在绑定");
        }
        oauthBind(channelId, result, bindView);
    }

    @Override
    public void onBindFailed(int channelId, String error) {
        Log.d("MiGameSDK", "【授权绑定失败】" + channelId + "【Error】" + error);
        MIUserInfo miUserInfo = new MIUserInfo();
        miUserInfo.setVisitorFlag(0);
        miUserInfo.setChannelId(channelId);
        miUserInfo.setAppId(0L);
        miUserInfo.setUserId(0L);
        miUserInfo.setToken("");
        miUserInfo.setDesc("授权失败[绑定]");
        if (bindView != null) {
            bindView.onBindCompleted(MiGameCode.CODE_BIND_FAILED, channelId, error, miUserInfo);
        }
    }

    /**
     * Links the saved visitor account to the chosen channel's credentials. The visitor's userId
     * comes from preferences and the device fields are fixed placeholders. Channel 1 sends only
     * its id here, without a session. A channel id not in the switch, including 0, adds no
     * extension, but the request is still posted.
     */
    private void oauthBind(final int channelId, MIUserResult result, final MIContact.IBindView bindView) {
        long appid = MiGameSdk.getInstance().getParams().getLong("appid");

        String strVisitorUid = PreferencesUtils.getString(mContext, "visitorId");
        long mUserId = 0;
        // An empty visitorId leaves the id at 0. Otherwise the string is parsed, so "12345"
        // becomes 12345L, and a non-numeric value would throw NumberFormatException out of this
        // method.
        if (!strVisitorUid.equals("")) {
            mUserId = Long.parseLong(strVisitorUid);
        }

        JSONObject params = new JSONObject();
        String path = "https://api.gamesdk.example/user/touristBind";
        try {
            params.put("appid", appid);
            params.put("userId", mUserId);
            params.put("channelId", channelId);
            params.put("userName", "test");
            params.put("uniqueIdentify", "test");
            params.put("brand", "test");
            params.put("model", "test");
            params.put("product", "test");
            params.put("manufacturer", "test");
            params.put("timestamp", StampUtils.timestamp());
            params.put("nonce", StampUtils.randstamp(path));
            JSONObject extension = new JSONObject();
            switch (channelId) {
                case 9: // Facebook
                    extension.put("uid", result.getFacebookResult().getUserId());
                    extension.put("session", result.getFacebookResult().getToken());
                    params.put("extension", extension);
                    SignUtils.encStr(params);
                    break;
                case 1: // Google
                    extension.put("uid", result.getGoogleResult().getId());
                    params.put("extension", extension);
                    SignUtils.encStr(params);
                    break;
                case 4: // WeChat
                    extension.put("uid", result.getWechatResult().getCode());
                    params.put("extension", extension);
                    SignUtils.encStr(params);
                    break;
                case 5: // QQ
                    extension.put("uid", result.getTencentResult().getOpenid());
                    extension.put("session", result.getTencentResult().getAccess_token());
                    params.put("extension", extension);
                    SignUtils.encStr(params);
                    break;
                case 10: // passport
                    extension.put("uid", "");
                    extension.put("session", result.getPassportResult().getAccessToken());
                    params.put("extension", extension);
                    SignUtils.encStr(params);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sits outside the try, so it is posted even when building the params threw a
        // JSONException.
        HttpSender.sendSynPost("https://api.gamesdk.example/user/touristBind", params, new HttpListener() {
            @Override
            public void onSuccess(int responseCode, JSONObject result, String responseMessage) {
                // The response carries the session token, so only the code is logged
                Log.d("MiGameSDK", "绑定结果：" + responseCode);
                long appid = 0;
                long userId = 0;
                String token = null;
                try {
                    appid = result.getLong("appid");
                    userId = result.getLong("userId");
                    token = result.getString("token");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MIUserInfo miUserInfo = new MIUserInfo();
                miUserInfo.setVisitorFlag(0);
                miUserInfo.setChannelId(channelId);
                miUserInfo.setAppId(appid);
                miUserInfo.setUserId(userId);
                miUserInfo.setToken(token);
                miUserInfo.setDesc("绑定成功");

                // The bound account becomes the signed-in one, and clearing visitorId stops
                // further binds.
                PreferencesUtils.putInt(mContext, "channelId", channelId);
                PreferencesUtils.putBoolean(mContext, "isLogin", true);
                PreferencesUtils.putString(mContext, "userId", "" + userId);
                PreferencesUtils.putString(mContext, "token", token);
                PreferencesUtils.putString(mContext, "visitorId", "");

                if (bindView != null) {
                    // Code 8 reports bind success and code 9 reports failure, matching
                    // onBindFailed.
                    bindView.onBindCompleted(MiGameCode.CODE_BIND_SUCCESS, channelId, responseMessage, miUserInfo);
                }
            }

            @Override
            public void onFailed(int responseCode, String responseMessage) {
                Log.d("MiGameSDK", "绑定失败：" + responseMessage);
                MIUserInfo miUserInfo = new MIUserInfo();
                miUserInfo.setVisitorFlag(0);
                miUserInfo.setChannelId(channelId);
                miUserInfo.setAppId(0L);
                miUserInfo.setUserId(0L);
                miUserInfo.setToken("");
                miUserInfo.setDesc("绑定失败");
                if (bindView != null) {
                    bindView.onBindCompleted(MiGameCode.CODE_BIND_FAILED, channelId, responseMessage, miUserInfo);
                }
            }
        });
    }

    /**
     * Stores the view for later callbacks and delegates to the channel plugin's switchAccount. The
     * plugin answers through onSwitchSuccess or onSwitchFailed. action is not read.
     */
    public void onSwitchClicked(final int channelId, String action, MIContact.ISwitchView switchView) {
        this.switchView = switchView;
        userMap.get(channelId).switchAccount(mContext, this);
    }

    @Override
    public void onSwitchSuccess(final int channelId, MIUserResult result) {
        if (switchView != null) {
            switchView.onSwitchStart(channelId, "正在切换账号...");
        }
        oauthSwitch(channelId, result, switchView);
    }

    @Override
    public void onSwitchFailed(final int channelId, String error) {
        Log.d("MiGameSDK", "【切换登录失败】" + channelId + "【Error】" + error);
        MIUserInfo miUserInfo = new MIUserInfo();
        miUserInfo.setVisitorFlag(0);
        miUserInfo.setChannelId(channelId);
        miUserInfo.setAppId(0L);
        miUserInfo.setUserId(0L);
        miUserInfo.setToken("");
        miUserInfo.setDesc("授权失败[切换]");
        if (switchView != null) {
            switchView.onSwitchCompleted(MiGameCode.CODE_SWITCH_FAILED, channelId, error, miUserInfo);
        }
    }

    /**
     * Uses the same login endpoint and field layout as oauthLogin, but the result goes to the
     * switch view with code 10 or 11 instead of through the loading fragment. There is no visitor
     * case, so channel 0 posts a request with no extension. The post sits inside the try, so a
     * JSONException skips the request and no completion is sent.
     */
    private void oauthSwitch(final int channel, MIUserResult result, final MIContact.ISwitchView switchView) {
        long appid = MiGameSdk.getInstance().getParams().getLong("appid");
        JSONObject params = new JSONObject();
        String path = "https://api.gamesdk.example/user/login";
        try {
            params.put("appid", appid);
            params.put("channelId", channel);
            params.put("userName", "");
            params.put("timestamp", StampUtils.timestamp());
            params.put("nonce", StampUtils.randstamp(path));

            JSONObject extension = new JSONObject();
            switch (channel) {
                case 9: // Facebook
                    extension.put("uid", result.getFacebookResult().getUserId());
                    extension.put("session", result.getFacebookResult().getToken());
                    params.put("extension", extension);
                    SignUtils.encStr(params);
                    break;
                case 1: // Google
                    // Channel 1 sends only its id here, without a session.
                    extension.put("uid", result.getGoogleResult().getId());
                    params.put("extension", extension);
                    SignUtils.encStr(params);
                    break;
                case 4: // WeChat
                    extension.put("uid", result.getWechatResult().getCode());
                    params.put("extension", extension);
                    SignUtils.encStr(params);
                    break;
                case 5: // QQ
                    extension.put("uid", result.getTencentResult().getOpenid());
                    extension.put("session", result.getTencentResult().getAccess_token());
                    params.put("extension", extension);
                    SignUtils.encStr(params);
                    break;
                case 10: // passport
                    extension.put("uid", "");
                    extension.put("session", result.getPassportResult().getAccessToken());
                    params.put("extension", extension);
                    SignUtils.encStr(params);
                    break;
            }

            HttpSender.sendSynPost("https://api.gamesdk.example/user/login", params, new HttpListener() {
                @Override
                public void onSuccess(int responseCode, JSONObject result, String responseMessage) {
                    // Logs the server message, not the response body.
                    Log.d("MiGameSDK", "Switch Success:" + responseMessage);
                    long appid = 0;
                    long uid = 0;
                    String token = null;
                    try {
                        appid = result.getLong("appid");
                        uid = result.getLong("userId");
                        token = result.getString("token");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MIUserInfo miUserInfo = new MIUserInfo();
                    miUserInfo.setVisitorFlag(0);
                    miUserInfo.setChannelId(channel);
                    miUserInfo.setAppId(appid);
                    miUserInfo.setUserId(uid);
                    miUserInfo.setToken(token);
                    miUserInfo.setDesc("切换成功");

                    // Replaces the saved session with the switched account and clears visitorId,
                    // so bind() refuses afterwards.
                    PreferencesUtils.putInt(mContext, "channelId", channel);
                    PreferencesUtils.putBoolean(mContext, "isLogin", true);
                    PreferencesUtils.putString(mContext, "userId", "" + uid);
                    PreferencesUtils.putString(mContext, "token", token);
                    PreferencesUtils.putString(mContext, "visitorId", "");

                    if (switchView != null) {
                        // Code 10 reports a successful switch, and the raw server message goes
                        // along with it.
                        switchView.onSwitchCompleted(MiGameCode.CODE_SWITCH_SUCCESS, channel, responseMessage, miUserInfo);
                    }
                }

                @Override
                public void onFailed(int responseCode, String responseMessage) {
                    // visitorFlag is left at whatever MIUserInfo sets by default, unlike the other
                    // failure paths, which set it to 0.
                    Log.d("MiGameSDK", "Switch Failed:" + responseMessage);
                    MIUserInfo miUserInfo = new MIUserInfo();
                    miUserInfo.setChannelId(channel);
                    miUserInfo.setAppId(0L);
                    miUserInfo.setUserId(0L);
                    miUserInfo.setToken("");
                    miUserInfo.setDesc(responseMessage);
                    if (switchView != null) {
                        switchView.onSwitchCompleted(MiGameCode.CODE_SWITCH_FAILED, channel, responseMessage, miUserInfo);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
