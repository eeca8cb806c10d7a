/*
 * Prompts a visitor to bind their account using a full-screen dialog with three buttons. Bind
 * swaps this dialog for a new BindFragment, while back and close just dismiss it. All layout,
 * view, and style ids are looked up by name at runtime through the application context, because no
 * generated resource constants are used. The window is centred, dimmed, given an enter/exit
 * animation style, and closes on an outside touch.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils;

public class GuideFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtils.getLayoutId(MiGameSdk.getInstance().getApplication(), "migame_fragment_guide"), container, false);
        Button btn_guide_close = (Button) view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "btn_close_guide"));
        Button btn_guide_bind = (Button) view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "btn_visitor_bind"));
        Button btn_guide_back = (Button) view.findViewById(ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "btn_visitor_back"));
        // One listener serves all three buttons; onClick tells them apart by view id.
        btn_guide_close.setOnClickListener(this);
        btn_guide_bind.setOnClickListener(this);
        btn_guide_back.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Compares against ids resolved by name on every click, since the button ids are not
        // compile-time constants.
        if (id == ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "btn_visitor_bind")) {
            // This dialog's removal and the BindFragment show are two separate queued transactions
            // on the same fragment manager. The manager is read while this fragment is still
            // attached, because the commit has not run yet. The new dialog is tagged "mi_bind".
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.commitAllowingStateLoss();
            new BindFragment().show(getFragmentManager(), "mi_bind");
        }
        if (id == ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "btn_visitor_back") || id == ResourcesUtils.getViewId(MiGameSdk.getInstance().getApplication(), "btn_close_guide")) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Runs before DialogFragment sets the view as the dialog's content, which happens in
        // onActivityCreated; requestWindowFeature must be called before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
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
            // Centres the window and applies the animation style resolved from
            // "migame_fragment_animation".
            windowParams.gravity = Gravity.CENTER;
            windowParams.dimAmount = 0.8f;
            window.setAttributes(windowParams);
            window.setWindowAnimations(ResourcesUtils.getStyleId(MiGameSdk.getInstance().getApplication(), "migame_fragment_animation"));
        }
    }
}
