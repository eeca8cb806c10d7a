/*
 * A dialog built from a layout: onCreateView inflates getLayoutRes() and hands the view to
 * bindView; onStart applies the window's size, gravity, dim, animation, outside-touch cancel and
 * key listener from the hooks a subclass overrides.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A subclass supplies the layout, binding and all window settings through the abstract hooks; this
 * class reads them only in onCreateView and onStart.
 */
public abstract class BaseFragment extends DialogFragment {

    protected abstract int getLayoutRes();

    protected abstract void bindView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout parameters and the dialog
        // attaches the view itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        // bindView runs before the view is attached, and again each time the view is created anew.
        bindView(view);
        return view;
    }

    @Override
    public void onStart() {
        // super.onStart comes first because it shows the dialog. After it, getDialog must be
        // non-null, which holds only when the fragment is shown as a dialog.
        super.onStart();
        getDialog().setCanceledOnTouchOutside(isCancelableTouchOutside());
        getDialog().setOnKeyListener(getOnKeyListener());
        Window window = getDialog().getWindow();
        // A transparent background removes the default dialog frame, so only the layout's own
        // drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Edits to these attributes take effect only when setAttributes passes them back to the
        // window.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getDialogWidth();
        params.height = getDialogHeight();
        params.gravity = getGravity();
        params.dimAmount = getDimAmount();
        window.setAttributes(params);
        window.setWindowAnimations(getDialogAnimationRes());
    }

    public abstract OnViewClickListener getOnViewClickListener();

    public abstract String getFragmentTag();

    protected abstract boolean isCancelableTouchOutside();

    public abstract int getDialogWidth();

    public abstract int getDialogHeight();

    public abstract int getGravity();

    protected abstract int getDialogAnimationRes();

    /**
     * The window reads this as a fraction from 0 (no dimming) to 1 (fully dark).
     */
    public abstract float getDimAmount();

    protected abstract DialogInterface.OnKeyListener getOnKeyListener();
}
