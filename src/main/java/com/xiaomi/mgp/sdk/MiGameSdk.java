/*
 * Single process-wide entry point that a game activity drives. init loads key/value settings and a
 * plugin list from asset files, creates and registers the WeChat API with the configured
 * weixin_appId, and then reports success. The result methods post to the main thread and deliver
 * codes and user or pay info to every registered MiGameSdkListener. The lifecycle methods pass the
 * host activity's callbacks straight through to MIActivityListener objects. The settings getters
 * and getIwxapi depend on init having run first.
 */
package com.xiaomi.mgp.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mgp.sdk.migamesdk.code.MIActivityListener;
import com.xiaomi.mgp.sdk.migamesdk.code.MIPayInfo;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserInfo;
import com.xiaomi.mgp.sdk.migamesdk.code.PluginParams;
import com.xiaomi.mgp.sdk.migamesdk.code.SDKParams;
import com.xiaomi.mgp.sdk.migamesdk.util.PropertiesUtils;
import com.xiaomi.mgp.sdk.wxapi.WXHelperPayListener;
import com.xiaomi.mgp.sdk.wxapi.WXHelperUserListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MiGameSdk {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static MiGameSdk instance;

    /**
     * Copy-on-write lists iterate over a snapshot, so a listener added during a callback loop
     * causes no ConcurrentModificationException and is only seen by later loops.
     */
    private List<MiGameSdkListener> sdkListeners = new CopyOnWriteArrayList<>();

    private List<MIActivityListener> activityListeners = new CopyOnWriteArrayList<>();

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread, whatever
     * thread posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holds the activity passed to init; init also stores the same object as application.
     */
    private Activity context;

    private Context application;

    private SDKParams params;

    private PluginParams pluginParams;

    private IWXAPI iwxapi;

    private WXHelperUserListener wxHelperUserListener;

    private WXHelperPayListener wxHelperPayListener;

    private MiGameSdk() {
        sdkListeners = new CopyOnWriteArrayList<MiGameSdkListener>();
        activityListeners = new CopyOnWriteArrayList<MIActivityListener>();
    }

    public static MiGameSdk getInstance() {
        if (instance == null) {
            instance = new MiGameSdk();
        }
        return instance;
    }

    /**
     * The steps must run in this order: params must be loaded before the weixin_appId lookup, and
     * the WeChat API must exist before registerApp. The success callback is posted rather than
     * called directly, and its loop reads sdkListeners only when it runs, so a listener set right
     * after init on the main thread still receives it. No failure code is sent here; an exception
     * in an earlier step stops init before the callback.
     */
    public void init(Activity context) {
        this.context = context;
        this.application = context;
        this.params = new SDKParams(PropertiesUtils.obtainAssetsConfigs(context, "mi_osdk_configs.properties"));
        this.pluginParams = new PluginParams(PropertiesUtils.obtainAssetsPlugin(context, "osdk_plugins.json"));

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        this.iwxapi = WXAPIFactory.createWXAPI(getContext(), getParams().getString("weixin_appId"));

        // 将该app注册到微信
        this.iwxapi.registerApp(getParams().getString("weixin_appId"));

        onInitCompletedResult(MiGameCode.CODE_INIT_SUCCESS, "init success");
    }

    /**
     * Ignores null and any listener already in the list, so calling this twice with the same
     * object does not double its callbacks.
     */
    public void setSdkListener(MiGameSdkListener sdkListener) {
        if (sdkListeners.contains(sdkListener)) {
            return;
        }
        if (sdkListener != null) {
            sdkListeners.add(sdkListener);
        }
    }

    /**
     * Listeners are called on the main thread in the order they were added, with the code and
     * message passed unchanged.
     */
    public void onInitCompletedResult(final int code, final String message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (MiGameSdkListener sdkListener : sdkListeners) {
                    sdkListener.onInitCompleted(code, message);
                }
            }
        });
    }

    public void onLoginCompletedResult(final int code, final MIUserInfo userInfo) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (MiGameSdkListener sdkListener : sdkListeners) {
                    sdkListener.onLoginCompleted(code, userInfo);
                }
            }
        });

    }

    public void onBindCompletedResult(final int code, final MIUserInfo userInfo) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (MiGameSdkListener sdkListener : sdkListeners) {
                    sdkListener.onBindCompleted(code, userInfo);
                }
            }
        });

    }

    public void onSwitchCompletedResult(final int code, final MIUserInfo userInfo) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (MiGameSdkListener sdkListener : sdkListeners) {
                    sdkListener.onSwitchCompleted(code, userInfo);
                }
            }
        });

    }

    /**
     * The code is forwarded as given; nothing here checks that it is one of the MiGameCode pay
     * values.
     */
    public void onPayCompletedResult(final int code, final MIPayInfo payInfo) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (MiGameSdkListener sdkListener : sdkListeners) {
                    sdkListener.onPayCompleted(code, payInfo);
                }
            }
        });

    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    public void setIwxapi(IWXAPI iwxapi) {
        this.iwxapi = iwxapi;
    }

    public WXHelperUserListener getWxHelperUserListener() {
        return wxHelperUserListener;
    }

    public void setWxHelperUserListener(WXHelperUserListener wxHelperUserListener) {
        this.wxHelperUserListener = wxHelperUserListener;
    }

    public WXHelperPayListener getWxHelperPayListener() {
        return wxHelperPayListener;
    }

    public void setWxHelperPayListener(WXHelperPayListener wxHelperPayListener) {
        this.wxHelperPayListener = wxHelperPayListener;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public SDKParams getParams() {
        return params;
    }

    public void setParams(SDKParams params) {
        this.params = params;
    }

    public PluginParams getPluginParams() {
        return pluginParams;
    }

    public void setPluginParams(PluginParams pluginParams) {
        this.pluginParams = pluginParams;
    }

    public List<MIActivityListener> getActivityListeners() {
        return activityListeners;
    }

    /**
     * Replaces the whole list. Setting null makes every lifecycle forwarder below do nothing,
     * because each one checks for null first.
     */
    public void setActivityListeners(List<MIActivityListener> activityListeners) {
        this.activityListeners = activityListeners;
    }

    /**
     * These getters read keys from the asset settings. Before init, params is null and any of them
     * throws NullPointerException.
     */
    public String getGoogleClientID() {
        return params.getString("google_clientID");
    }

    public String getFacebookApplicationId() {
        return params.getString("facebook_applicationId");
    }

    public String getFacebookProtocolScheme() {
        return params.getString("facebook_scheme");
    }

    public String getMiPassportAppId() {
        return params.getString("mipassport_appId");
    }

    public String getMiPassporRedirectUrl() {
        return params.getString("mipassport_redirectUrl");
    }

    public String getGooglePayPublicKey() {
        return params.getString("googlePay_publicKey");
    }

    public String getMiPayPublicKey() {
        return params.getString("mipay_publicKey");
    }

    public String getMiPayPrivateKey() {
        return params.getString("mipay_privateKey");
    }

    /**
     * The action is always queued, even when the caller is already on the main thread, so it runs
     * after the caller returns rather than inline. The activity's runOnUiThread is used only if
     * handler is null.
     */
    public void runOnMainThread(Runnable action) {
        if (handler != null) {
            handler.post(action);
        } else if (context != null) {
            context.runOnUiThread(action);
        }
    }

    /**
     * Every listener receives every result, so each must filter by requestCode. The host activity
     * has to call this from its own onActivityResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityListeners != null) {
            for (MIActivityListener activityListener : activityListeners) {
                activityListener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The lifecycle methods forward to listeners in list order and do nothing on their own, so the
     * host activity must call each one from its matching callback.
     */
    public void onCreate() {
        if (activityListeners != null) {
            for (MIActivityListener activityListener : activityListeners) {
                activityListener.onCreate();
            }
        }
    }

    public void onStart() {
        if (activityListeners != null) {
            for (MIActivityListener activityListener : activityListeners) {
                activityListener.onStart();
            }
        }
    }

    public void onPause() {
        if (activityListeners != null) {
            for (MIActivityListener activityListener : activityListeners) {
                activityListener.onPause();
            }
        }
    }

    public void onResume() {
        if (activityListeners != null) {
            for (MIActivityListener activityListener : activityListeners) {
                activityListener.onResume();
            }
        }
    }

    public void onStop() {
        if (activityListeners != null) {
            for (MIActivityListener activityListener : activityListeners) {
                activityListener.onStop();
            }
        }
    }

    public void onDestroy() {
        if (activityListeners != null) {
            for (MIActivityListener activityListener : activityListeners) {
                activityListener.onDestroy();
            }
        }
    }

    /**
     * All listeners write into the same Bundle, so a key written by two listeners keeps only the
     * later value.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (activityListeners != null) {
            for (MIActivityListener activityListener : activityListeners) {
                activityListener.onSaveInstanceState(outState);
            }
        }
    }

    /**
     * Returns the activity given to init, unless setApplication has replaced it.
     */
    public Context getApplication() {
        return application;
    }

    public void setApplication(Context application) {
        this.application = application;
    }
}
