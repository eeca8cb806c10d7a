/*
 * Shows a full-screen loading dialog reading "正在登录" with a visitor icon. Taps on its content and
 * its dismissal are reported to the MIContact.ILoading passed to setLoading, so setLoading has to
 * be called before either can happen. Once the dialog is dismissed, an isDissmiss flag stops
 * further taps from being reported. refreshLoadingText and refreshLoadingAvatar update views in
 * place while the dialog is showing.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils;

public class LoadingFragment extends DialogFragment implements View.OnClickListener {
    private Activity mContext;
    private MIContact.ILoading loading;
    /**
     * Set only in onDismiss. After that it makes onClick return without notifying the listener.
     */
    private boolean isDissmiss = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A retained instance keeps loading, mContext and isDissmiss across configuration changes.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtils.getLayoutId(MiGameSdk.getInstance().getApplication(), "migame_fragment_progress"), container, false);
        TextView textView = view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "text_progress_desc"));
        textView.setText("正在登录");
        ImageView imageView = view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "image_progress_icon"));
        imageView.setImageResource(ResourcesUtils.getDrawableId(MiGameSdk.getInstance().getApplication(), "migame_login_visitor"));
        LinearLayout progressRootView = view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "layout_progress"));
        // Making the root layout clickable lets taps anywhere on it reach onClick.
        progressRootView.setClickable(true);
        progressRootView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null) {
            // The dialog's enter/exit animation uses the style named "migame_progress_animation".
            getDialog().getWindow().setWindowAnimations(ResourcesUtils.getStyleId(MiGameSdk.getInstance().getApplication(), "migame_progress_animation"));
        }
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

    @Override
    public void onClick(View view) {
        // Ignores taps that arrive after dismissal, so the listener never hears about a touch once
        // it has been told about the dismissal.
        if (isDissmiss) return;
        loading.onLoadingTouched();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A rotation dismisses the old dialog only after the retained fragment shows a new one:
        // that is no dismissal of this loading screen.
        if (getDialog() != null && getDialog() != dialog) return;
        // The flag is set before the listener is called, so a touch the listener triggers during
        // onLoadingDissmiss is ignored.
        super.onDismiss(dialog);
        isDissmiss = true;
        loading.onLoadingDissmiss();
    }

    public void setLoading(MIContact.ILoading loading) {
        this.loading = loading;
    }

    /**
     * rid must be a view id inside this fragment's layout. getView() returns null before
     * onCreateView and after the view is destroyed, so call this only while the dialog is showing.
     */
    public void refreshLoadingText(int rid, String text) {
        TextView textView = (TextView) getView().findViewById(rid);
        textView.setText(text);
    }

    /**
     * Same rules as refreshLoadingText; res is a drawable id, for example one resolved through
     * ResourcesUtils.getDrawableId.
     */
    public void refreshLoadingAvatar(int rid, int res) {
        ImageView imageView = (ImageView) getView().findViewById(rid);
        imageView.setImageResource(res);
    }
}
