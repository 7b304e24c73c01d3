/*
 * Shows BrainsModel items as item_funny rows, with getAnswer() in the title view and the content
 * field in the des view. Items arrive after construction through the base adapter.
 */
package com.code.cuasq.xteowdrjkvh.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.code.cuasq.xteowdrjkvh.entity.BrainsModel;

import qiqiersan.com.lishi.R;

public class FunnyAdapter extends BaseQuickAdapter<BrainsModel, BaseViewHolder> {

    public FunnyAdapter() {
        super(R.layout.item_funny);
    }

    @Override
    protected void convert(BaseViewHolder holder, BrainsModel model) {
        holder.setText(R.id.title, model.getAnswer());
        holder.setText(R.id.des, model.content);
    }
}
