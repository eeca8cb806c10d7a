/*
 * Callback for a click on a view inside a BaseViewHolder; it receives the clicked view and the
 * DialogFragment that holds it.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

import android.app.DialogFragment;
import android.view.View;

public interface OnViewClickListener {
    /**
     * 进行View的事件处理
     *
     * @param baseViewHolder BaseViewHolder
     * @param view           View
     * @param baseDialogFragment DialogFragment
     */
    void onViewClick(BaseViewHolder baseViewHolder, View view, DialogFragment baseDialogFragment);
}
