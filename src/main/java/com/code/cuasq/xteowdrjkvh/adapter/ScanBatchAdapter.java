/*
 * Shows BatchModel items as item_scan_batch rows, with the title in tv_item1 and the time in
 * tv_item2. The constructor starts empty, so items are supplied later through the base adapter.
 */
package com.code.cuasq.xteowdrjkvh.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.code.cuasq.xteowdrjkvh.entity.BatchModel;

import qiqiersan.com.lishi.R;

public class ScanBatchAdapter extends BaseQuickAdapter<BatchModel, BaseViewHolder> {

    public ScanBatchAdapter() {
        super(R.layout.item_scan_batch);
    }

    @Override
    protected void convert(BaseViewHolder holder, BatchModel item) {
        holder.setText(R.id.tv_item1, item.getTitle());
        holder.setText(R.id.tv_item2, item.getTime());
    }
}
