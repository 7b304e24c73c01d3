/*
 * Shows a caller-supplied list of BatchItemModel, one item_batch row each, with the item's content
 * text in tv_item. The list given to the constructor is the adapter's starting data.
 */
package com.code.cuasq.xteowdrjkvh.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.code.cuasq.xteowdrjkvh.entity.BatchItemModel;

import java.util.List;

import qiqiersan.com.lishi.R;

public class BatchAdapter extends BaseQuickAdapter<BatchItemModel, BaseViewHolder> {

    public BatchAdapter(List<BatchItemModel> data) {
        super(R.layout.item_batch, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BatchItemModel model) {
        holder.setText(R.id.tv_item, model.getContent());
    }
}
