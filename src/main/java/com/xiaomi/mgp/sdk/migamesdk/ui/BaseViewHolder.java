/*
 * The views of a BaseFragment dialog: sets texts and images by view id, and passes a click on a
 * registered view to the fragment's OnViewClickListener.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder {
    private final View view;
    private final BaseFragment fragment;

    public BaseViewHolder(View view, BaseFragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    public BaseViewHolder setText(int viewId, String text) {
        ((TextView) view.findViewById(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int drawableRes) {
        ((ImageView) view.findViewById(viewId)).setImageResource(drawableRes);
        return this;
    }

    public BaseViewHolder addOnViewClickListener(int viewId) {
        view.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                OnViewClickListener listener = fragment.getOnViewClickListener();
                if (listener != null) {
                    listener.onViewClick(BaseViewHolder.this, clicked, fragment);
                }
            }
        });
        return this;
    }
}
