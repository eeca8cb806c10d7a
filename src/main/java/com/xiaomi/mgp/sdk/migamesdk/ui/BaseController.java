/*
 * The settings of a BaseFragment dialog, collected by a builder and copied into the fragment with
 * apply.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

import android.app.FragmentManager;
import android.content.DialogInterface;

/**
 * A plain holder with no checks: until a setter runs, each int is 0, the boolean is false and
 * every reference is null.
 */
public class BaseController {
    private FragmentManager fragmentManager;
    private int layoutRes;
    private int animationRes;
    private String tag;
    private int width;
    private int height;
    private int gravity;
    /**
     * The dim amount is stored as an int, so only whole amounts such as 0 or 1 can be held, though
     * the window's dim amount is a float.
     */
    private int dimAmount;
    private boolean cancelableOutside;
    private DialogInterface.OnDismissListener onDismissListener;
    private OnBindViewListener onBindViewListener;
    private OnViewClickListener onViewClickListener;
    private DialogInterface.OnKeyListener onKeyListener;

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public int getAnimationRes() {
        return animationRes;
    }

    public void setAnimationRes(int animationRes) {
        this.animationRes = animationRes;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Width, height, gravity and dim amount have setters only, so here their values leave this
     * object only through apply.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setDimAmount(int dimAmount) {
        this.dimAmount = dimAmount;
    }

    public boolean isCancelableOutside() {
        return cancelableOutside;
    }

    public void setCancelableOutside(boolean cancelableOutside) {
        this.cancelableOutside = cancelableOutside;
    }

    public DialogInterface.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public OnBindViewListener getOnBindViewListener() {
        return onBindViewListener;
    }

    public void setOnBindViewListener(OnBindViewListener onBindViewListener) {
        this.onBindViewListener = onBindViewListener;
    }

    public OnViewClickListener getOnViewClickListener() {
        return onViewClickListener;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public DialogInterface.OnKeyListener getOnKeyListener() {
        return onKeyListener;
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
    }

    /** Copies every setting into target. */
    public void apply(BaseController target) {
        // Every field is overwritten, including ones never set here, so a null listener here
        // clears the target's listener. References are copied, so both objects share the same
        // FragmentManager and listeners, but a later setter call on either one does not change the
        // other.
        target.fragmentManager = fragmentManager;
        target.layoutRes = layoutRes;
        target.animationRes = animationRes;
        target.tag = tag;
        target.width = width;
        target.height = height;
        target.gravity = gravity;
        target.dimAmount = dimAmount;
        target.cancelableOutside = cancelableOutside;
        target.onDismissListener = onDismissListener;
        target.onBindViewListener = onBindViewListener;
        target.onViewClickListener = onViewClickListener;
        target.onKeyListener = onKeyListener;
    }
}
