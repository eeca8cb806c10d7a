/*
 * Runs the OAuth access-token flow for login, bind and account switch, and reports the outcome to
 * whichever presenter started it. Each entry point stores the activity and presenter, sets exactly
 * one of three mode flags, starts the token request and hands the future to waitAndCallbackResult.
 * That method waits for the future on a pool thread, keeps the result in results and calls
 * showResult. showResult builds an MIUserResult on the UI thread and picks the success or failure
 * callback by the mode flags. init must run first: it supplies the params read by getAppId and
 * getRedirectUrl, and it registers the listener that cancels a pending wait on destroy.
 */
package com.xiaomi.mgp.sdk.channels.login;

import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIActivityListener;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUser;
import com.xiaomi.mgp.sdk.migamesdk.code.MIUserResult;
import com.xiaomi.mgp.sdk.migamesdk.code.SDKParams;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MiPassportLogin implements MIUser {

    private Activity context;
    private SDKParams params;
    private MIContact.ISwitchPresenter switchPresenter;
    private MIContact.ILoginPresenter loginPresenter;
    private MIContact.IBindPresenter bindPresenter;

    /**
     * Token result of the latest request, which showResult reads to choose between success and
     * failure; it is null unless that request's future yielded an XiaomiOAuthResults.
     */
    XiaomiOAuthResults results;
    /**
     * Mode flags: each entry point sets exactly one of the three to true, so showResult notifies
     * only the presenter of the latest call.
     */
    private boolean loginFlag = false;
    private boolean bindFlag = false;
    private boolean switchFlag = false;
    /**
     * A cached pool, so the blocking wait on the future runs off the UI thread; threads are
     * created as needed and reused.
     */
    Executor mExecutor = Executors.newCachedThreadPool();

    @Override
    public void init(Activity context, SDKParams params) {
        this.context = context;
        this.params = params;

        // Registering here is what lets onDestroy below cancel a wait still in progress.
        MiGameSdk.getInstance().getActivityListeners().add(activityListener);
    }

    @Override
    public void login(Activity context, MIContact.ILoginPresenter loginPresenter) {
        this.context = context;
        this.loginPresenter = loginPresenter;
        loginFlag = true;
        bindFlag = false;
        switchFlag = false;

        // Keeps cookies and still shows the confirm screen; the future is returned at once, and
        // waitAndCallbackResult delivers the result later.
        XiaomiOAuthFuture<XiaomiOAuthResults> future = new XiaomiOAuthorize()
                .setAppId(getAppId())
                .setRedirectUrl(getRedirectUrl())
                .setScope(getScope())
                .setKeepCookies(true)
                .setSkipConfirm(false)
                .startGetAccessToken(context);
        waitAndCallbackResult(future);
    }

    @Override
    public void bind(Activity context, MIContact.IBindPresenter bindPresenter) {
        this.context = context;
        this.bindPresenter = bindPresenter;
        loginFlag = false;
        bindFlag = true;
        switchFlag = false;

        // Same request as login; only the bind flag and presenter differ, so showResult routes the
        // outcome to bindPresenter.
        XiaomiOAuthFuture<XiaomiOAuthResults> future = new XiaomiOAuthorize()
                .setAppId(getAppId())
                .setRedirectUrl(getRedirectUrl())
                .setScope(getScope())
                .setKeepCookies(true)
                .setSkipConfirm(false)
                .startGetAccessToken(context);

        waitAndCallbackResult(future);
    }



    @Override
    public void switchAccount(Activity context, MIContact.ISwitchPresenter switchPresenter) {
        this.context = context;
        this.switchPresenter = switchPresenter;
        loginFlag = false;
        bindFlag = false;
        switchFlag = true;

        // Same request again; switchFlag routes the outcome to switchPresenter.
        XiaomiOAuthFuture<XiaomiOAuthResults> future = new XiaomiOAuthorize()
                .setAppId(getAppId())
                .setRedirectUrl(getRedirectUrl())
                .setScope(getScope())
                .setKeepCookies(true)
                .setSkipConfirm(false)
                .startGetAccessToken(context);
        waitAndCallbackResult(future);
    }


    /**
     * Reads from params set in init, so calling login, bind or switchAccount before init leaves
     * params null.
     */
    private Long getAppId() {
        return params.getLong("mipassport_appId");
    }

    private String getRedirectUrl() {
        return params.getString("mipassport_redirectUrl");
    }

    /**
     * Returns a fresh copy of a one-element scope array on each call, so a caller cannot change a
     * shared array.
     */
    private int[] getScope() {
        int[] scope = new int[] { 1 };
        return Arrays.copyOf(scope, scope.length);
    }

    /**
     * Most recent wait task, kept so onDestroy can cancel it; each new request replaces the
     * reference.
     */
    private AsyncTask waitResultTask;

    /**
     * Waits for the OAuth future on mExecutor and passes the outcome to showResult. Example: if
     * the user cancels, getResult throws OperationCanceledException, doInBackground stores it in e
     * and returns null, and onPostExecute passes e.toString() to showResult, which then reports
     * failure.
     */
    @SuppressLint("StaticFieldLeak")
    private <V> void waitAndCallbackResult(final XiaomiOAuthFuture<V> future) {
        waitResultTask = new AsyncTask<Void, Void, V>() {

            // Holds the exception caught in doInBackground for onPostExecute, which runs after it
            // on the main thread.
            Exception e;

            @Override
            protected void onPreExecute() {
                Log.d("MiGameSDK", "waiting for Future result");
            }

            @Override
            protected V doInBackground(Void... params) {
                Log.d("MiGameSDK", "waiting for Future result getting...");
                try {
                    return future.getResult();
                } catch (OperationCanceledException e) {
                    this.e = e;
                } catch (IOException e) {
                    this.e = e;
                } catch (XMAuthericationException e) {
                    this.e = e;
                }
                // Reached only after one of the three caught exceptions; e then tells
                // onPostExecute that this was a failure and not an empty result.
                return null;
            }

            @Override
            protected void onPostExecute(V result) {
                // Three outcomes: a result is stored and reported, an exception reports its text,
                // and a null result with no exception only logs, so no presenter is called. An
                // earlier request's result is dropped first, so a failure is never reported with it.
                results = null;
                if (result != null) {
                    if(result instanceof XiaomiOAuthResults) {
                        results = (XiaomiOAuthResults) result;
                    }
                    showResult(result.toString());
                } else if (e != null) {
                    showResult(e.toString());
                } else {
                    Log.d("MiGameSDK", "done and ... get no result");
                }
            }
        }.executeOnExecutor(mExecutor);
    }

    /**
     * Decides success or failure from the results field, not from text; text is only logged on a
     * failure and added to the bind and switch failure messages. Runs through
     * context.runOnUiThread, so the presenter callbacks always arrive on the UI thread.
     */
    private void showResult(final String text) {
        // A result's text carries the access token, so only a failure's text is logged.
        Log.d("MiGameSDK", "mipassport login：" + (results == null ? text : "ok"));

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(results != null){
                    MIUserResult userResult = new MIUserResult();
                    userResult.forMiPassport(
                            results.getAccessToken(),
                            results.getExpiresIn(),
                            results.getScopes(),
                            results.getCode(),
                            results.getState(),
                            results.getTokenType(),
                            results.getMacKey(),
                            results.getMacAlgorithm()
                    );
                    // Channel code 10 is passed to every callback from this class, and only the
                    // presenter whose flag is set is notified.
                    if(loginPresenter != null && loginFlag){
                        loginPresenter.onLoginSuccess(10,userResult);
                    }
                    if(bindPresenter != null && bindFlag){
                        bindPresenter.onBindSuccess(10,userResult);
                    }
                    if(switchPresenter != null && switchFlag){
                        switchPresenter.onSwitchSuccess(10,userResult);
                    }
                }else {
                    if(loginPresenter != null && loginFlag){
                        // Login failure sends a fixed message, while bind and switch append the
                        // result or exception text.
                        loginPresenter.onLoginFailed(10,"登录取消/失败");
                    }
                    if(bindPresenter != null && bindFlag){
                        bindPresenter.onBindFailed(10,"登录失败:"+text);
                    }
                    if(switchPresenter != null && switchFlag){
                        switchPresenter.onSwitchFailed(10,"登录失败:"+text);
                    }
                }
            }
        });

    }

    private MIActivityListener activityListener = new MIActivityListener() {

        @Override
        public void onCreate() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {
            // cancel(false) does not interrupt the waiting thread, but AsyncTask then skips
            // onPostExecute, so no presenter is called after destroy.
            if (waitResultTask != null && !waitResultTask.isCancelled()) {
                waitResultTask.cancel(false);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        @Override
        public void onSaveInstanceState(Bundle bundle) {

        }

    };
}
