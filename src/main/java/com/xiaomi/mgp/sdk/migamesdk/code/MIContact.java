/*
 * The contracts between the presenters, the plugins and the dialogs: a plugin reports to a
 * presenter, a presenter reports to a view, and a dialog reports taps to its presenter.
 */
package com.xiaomi.mgp.sdk.migamesdk.code;

public interface MIContact {

    interface ILoginPresenter {
        void onLoginSuccess(int channelId, MIUserResult result);

        void onLoginFailed(int channelId, String error);
    }

    interface IBindPresenter {
        void onBindSuccess(int channelId, MIUserResult result);

        void onBindFailed(int channelId, String error);
    }

    interface ISwitchPresenter {
        void onSwitchSuccess(int channelId, MIUserResult result);

        void onSwitchFailed(int channelId, String error);
    }

    interface ILoading {
        void onLoadingTouched();

        void onLoadingDissmiss();
    }

    interface IPayPresenter {
        void onPaySuccess(int channel, MIPayResult payResult);

        void onPayFailed(int channel, String errorMsg);
    }

    interface IPayResult {
        void onResultConfirm();

        void onResultClose();
    }

    interface IBindView {
        void onBindStart(int pluginId, String desc);

        void onBindCompleted(int code, int pluginId, String desc, MIUserInfo userInfo);
    }

    interface ISwitchView {
        void onSwitchStart(int channel, String desc);

        void onSwitchCompleted(int code, int channel, String desc, MIUserInfo miUserInfo);
    }
}
