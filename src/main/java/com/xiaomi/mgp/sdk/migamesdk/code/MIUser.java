package com.xiaomi.mgp.sdk.migamesdk.code;

import android.app.Activity;

/**
 * Contract for a user plugin: init receives the Activity and SDKParams, then login, bind and
 * switchAccount each report back through their own presenter callback.
 */
public interface MIUser {

    void init(Activity context, SDKParams param);
    void login(Activity context, MIContact.ILoginPresenter callback);
    void bind(Activity context, MIContact.IBindPresenter callback);
    void switchAccount(Activity context, MIContact.ISwitchPresenter callback);


}
