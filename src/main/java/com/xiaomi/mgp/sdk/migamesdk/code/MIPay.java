package com.xiaomi.mgp.sdk.migamesdk.code;

import android.app.Activity;

import com.xiaomi.mgp.sdk.MiGameOrder;

/**
 * Contract for a pay plugin: init receives the Activity and SDKParams, then pay reports back
 * through the pay presenter.
 */
public interface MIPay {

    void init(Activity context, SDKParams param);

    void pay(Activity context, MiGameOrder order, MIContact.IPayPresenter callback);
}
