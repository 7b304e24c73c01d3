/*
 * Shows DataModel items as item_funny_show rows, with the title wrapped in 《》 brackets and the
 * content in des. For example, the title Home shows as 《Home》.
 */
package com.code.cuasq.xteowdrjkvh.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.code.cuasq.xteowdrjkvh.entity.DataModel;

import qiqiersan.com.lishi.R;

public class FunnyShowAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public FunnyShowAdapter() {
        super(R.layout.item_funny_show);
    }

    @Override
    protected void convert(BaseViewHolder holder, DataModel model) {
        holder.setText(R.id.title, "《" + model.title + "》");
        holder.setText(R.id.des, model.content);
    }
}
