/*
 * Shows a full-screen, dimmed waiting dialog for a pending payment. The goods name and price are
 * read from the fragment arguments, and the layout and view ids are resolved by name through the
 * application context.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils;

public class FetchingFragment extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Arguments holding "goods" and "price" strings must be set before the dialog is shown; a
        // null or empty value leaves that text view with its layout default.
        Bundle bundle = getArguments();
        String goods = bundle.getString("goods");
        String price = bundle.getString("price");

        View view = inflater.inflate(ResourcesUtils.getLayoutId(MiGameSdk.getInstance().getApplication(), "migame_fragment_request"), container, false);
        TextView goodsTv = (TextView) view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_pay_waiting_goods"));
        if (!TextUtils.isEmpty(goods)) {
            goodsTv.setText("" + goods);
        }
        TextView priceTv = (TextView) view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_pay_waiting_price"));
        if (!TextUtils.isEmpty(price)) {
            // The price arrives in hundredths and is divided by 100. For example, "1200" becomes
            // 12.0f and is shown as "¥12.0", and "150" is shown as "¥1.5".
            float amount = Float.parseFloat(price) / 100;
            priceTv.setText("¥" + amount);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.dimAmount = 0.8f;
            window.setAttributes(windowParams);
        }
    }
}
