/*
 * Shows a progress dialog whose settings are collected by the nested Builder into its own
 * BaseController, copied into the fragment's controller by build(), and read back through the
 * overridden hooks. show() adds the fragment through the FragmentManager stored in that
 * controller. When the view is bound, the caller's bind listener fills the content;
 * refreshProgress can then change text. On dismiss, the click listener is dropped before the
 * caller's dismiss listener runs. Size, gravity and dim are returned as constants here, not read
 * from the controller.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 进度框
 */
public class ProgressFragment extends BaseFragment {

    public static final String KEY_CONTROLLER = "ProgressFragment";

    /**
     * Holds every setting this fragment reads; starts empty and is filled only by Builder.build()
     * through apply, so fragments created without the Builder have no manager or layout.
     */
    private BaseController controller = new BaseController();
    /**
     * Assigned only in bindView, so refreshProgress must not be called before the view has been
     * bound.
     */
    private BaseViewHolder viewHolder;

    @Override
    protected int getLayoutRes() {
        return controller.getLayoutRes();
    }

    @Override
    protected void bindView(View view) {
        // Wraps the inflated view and hands it to the caller's bind listener, which is where
        // texts, images and click targets get set; without a listener the layout shows as
        // inflated.
        viewHolder = new BaseViewHolder(view, this);
        if (controller.getOnBindViewListener() != null) {
            controller.getOnBindViewListener().bindView(viewHolder);
        }
    }

    /**
     * Delegates to the holder's setText for the given view id, e.g. replacing the progress
     * description while the dialog stays visible.
     */
    public void refreshProgress(int viewId, String text) {
        viewHolder.setText(viewId, text);
    }

    public ProgressFragment show() {
        try {
            // The manager comes from the Builder's constructor argument; a controller without one
            // throws here, which the catch below only prints.
            FragmentManager fm = controller.getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(this, getFragmentTag());
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, at the cost of the add being lost on restore.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns this even when the transaction failed, so callers cannot tell from the result
        // whether the dialog was added.
        return this;
    }

    @Override
    public OnViewClickListener getOnViewClickListener(){
        return controller.getOnViewClickListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the click listener first drops the controller's reference to the caller's
        // handler before the dismiss listener is notified.
        controller.setOnViewClickListener(null);
        if (controller.getOnDismissListener() != null) {
            controller.getOnDismissListener().onDismiss(dialog);
        }
    }

    @Override
    public String getFragmentTag() {
        return controller.getTag();
    }

    @Override
    protected boolean isCancelableTouchOutside() {
        return controller.isCancelableOutside();
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getGravity() {
        return Gravity.TOP;
    }

    @Override
    protected int getDialogAnimationRes() {
        return controller.getAnimationRes();
    }

    @Override
    public float getDimAmount() {
        // A fixed 0.8 dim behind the dialog; the builder's setDimAmount value is not consulted by
        // this override.
        return 0.8F;
    }

    @Override
    protected DialogInterface.OnKeyListener getOnKeyListener() {
        return controller.getOnKeyListener();
    }

    // 不保存状态
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Accumulates settings in a separate controller so a fragment is only created, with all values
     * in place, when build() is called.
     */
    public static class Builder {

        BaseController baseController = new BaseController();

        /**
         * The manager passed here is the one show() later uses to add the dialog.
         */
        public Builder(FragmentManager fm) {
            baseController.setFragmentManager(fm);
        }

        @NonNull
        public Builder setLayoutRes(@LayoutRes int LayoutRes) {
            baseController.setLayoutRes(LayoutRes);
            return this;
        }

        @NonNull
        public Builder setWidth(int width) {
            baseController.setWidth(width);
            return this;
        }

        @NonNull
        public Builder setHeight(int height) {
            baseController.setHeight(height);
            return this;
        }

        @NonNull
        public Builder setGravity(int gravity) {
            baseController.setGravity(gravity);
            return this;
        }

        /**
         * 背景灰色区域占比
         */
        @NonNull
        public Builder setDimAmount(int dimAmount) {
            baseController.setDimAmount(dimAmount);
            return this;
        }

        /**
         * 点击dialog以外区域，是否dismiss
         */
        @NonNull
        public Builder setCancelableOutside(boolean cancel) {
            baseController.setCancelableOutside(cancel);
            return this;
        }

        @NonNull
        public Builder setAnimationRes(int animationRes) {
            baseController.setAnimationRes(animationRes);
            return this;
        }

        @NonNull
        public Builder setTag(String tag) {
            baseController.setTag(tag);
            return this;
        }

        @NonNull
        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            baseController.setOnDismissListener(listener);
            return this;
        }

        @NonNull
        public Builder setOnBindViewListener(OnBindViewListener listener) {
            baseController.setOnBindViewListener(listener);
            return this;
        }

        @NonNull
        public Builder setOnViewClickListener(OnViewClickListener listener) {
            baseController.setOnViewClickListener(listener);
            return this;
        }

        @NonNull
        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            baseController.setOnKeyListener(listener);
            return this;
        }

        @NonNull
        public ProgressFragment build() {
            ProgressFragment fragment = new ProgressFragment();
            // Copies the collected settings into the new fragment's own controller through apply,
            // so later Builder calls do not affect an already built fragment.
            baseController.apply(fragment.controller);
            return fragment;
        }
    }

}
