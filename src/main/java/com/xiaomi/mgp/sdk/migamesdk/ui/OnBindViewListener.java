/*
 * Callback that fills a BaseViewHolder's views with data during binding.
 */
package com.xiaomi.mgp.sdk.migamesdk.ui;

public interface OnBindViewListener {
    /**
     * 对需要绑定数据的View进行数据绑定
     *
     * @param baseViewHolder BaseViewHolder
     */
    void bindView(BaseViewHolder baseViewHolder);
}
