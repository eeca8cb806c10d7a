/*
 * Shows the outcome of a payment in a full-screen dialog and passes the user's choice back through
 * an MIContact.IPayResult callback. The "code" and "desc" arguments pick the icon and status text
 * and fill in the details. The confirm and close buttons call onResultConfirm and onResultClose on
 * the callback given to setPayResult, which must be set before either button is tapped. The
 * instance is retained across activity recreation, so the callback survives while the view is
 * rebuilt from the arguments.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mgp.sdk.MiGameCode;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils;

public class PayResultFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Receives the button taps; it is set from outside and kept across recreation because the
     * instance is retained.
     */
    private MIContact.IPayResult payResult;
    private boolean isDissmiss = false;

    /**
     * Updated on every attach, so after recreation it points at the current host activity.
     */
    private Activity mContext;

    //设置，支付回调接口
    public void setPayResult(MIContact.IPayResult payResult) {
        this.payResult = payResult;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        this.mContext = context;
    }

    /**
     * Retaining the instance keeps fields such as payResult when the host activity is recreated;
     * only the view is inflated again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //设置不随activity销毁
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // A missing "code" reads as 0, which matches neither case below.
        int code = bundle.getInt("code");
        String desc = bundle.getString("desc");

        View view = inflater.inflate(ResourcesUtils.getLayoutId(MiGameSdk.getInstance().getApplication(), "migame_fragment_result"), container, false);

        ImageView iconImage = (ImageView) view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_pay_result_icon"));
        TextView resultStatus = (TextView) view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_pay_result_status"));
        TextView resultDetails = (TextView) view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_pay_result_details"));

        //根据支付结果回调，显示信息
        switch (code) {
            // Code 6 shows the success icon and text, and 7 shows the failed ones; any other code
            // leaves the layout's own icon and status and does not show desc.
            case MiGameCode.CODE_PAY_SUCCESS: {
                iconImage.setImageResource(ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_result_success"));
                resultStatus.setText(ResourcesUtils.getString(MiGameSdk.getInstance().getApplication(),"mi_text_result_success"));
                resultDetails.setText(desc);
                break;
            }
            case MiGameCode.CODE_PAY_FAILED: {
                iconImage.setImageResource(ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_result_failed"));
                resultStatus.setText(ResourcesUtils.getString(MiGameSdk.getInstance().getApplication(), "mi_text_result_failed"));
                resultDetails.setText(desc);
                break;
            }
            default:
                break;
        }

        // Both buttons route to onClick below, which forwards to payResult without dismissing the
        // dialog itself.
        Button btnResult = (Button) view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "btn_pay_result"));
        btnResult.setOnClickListener(this);
        Button btnClose = (Button) view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "btn_close_result"));
        btnClose.setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, after the dialog is built, to make the window transparent, full-screen
        // and dimmed to 0.8 behind it.
        Window dialogWindow = PayResultFragment.this.getDialog().getWindow();
        if (dialogWindow != null) {
            //set Transparent
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            lp.dimAmount = 0.8f;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "btn_pay_result")) {
            // Confirm is handed to the callback, and any dismissal or follow-up is left to it.
            payResult.onResultConfirm();
        }

        //点击关闭，交由回调处理
        if (v.getId() == ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "btn_close_result")) {
            payResult.onResultClose();
        }
    }


}
