/*
 * Shows drawable resource ids as item_card rows, setting each id as the img view's image. The
 * constructor starts with no data.
 */
package com.code.cuasq.xteowdrjkvh.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import qiqiersan.com.lishi.R;

public class CardAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public CardAdapter() {
        super(R.layout.item_card);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer id) {
        holder.setImageResource(R.id.img, id);
    }
}
