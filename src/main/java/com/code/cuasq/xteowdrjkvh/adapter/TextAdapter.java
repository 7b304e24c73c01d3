/*
 * Shows ZhutiContent items as item_jyyx rows, putting each item's getContent() text in tv1 and
 * binding nothing else. The list starts empty until data is set through the base adapter.
 */
package com.code.cuasq.xteowdrjkvh.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.code.cuasq.xteowdrjkvh.entity.ZhutiContent;

import qiqiersan.com.lishi.R;

public class TextAdapter extends BaseQuickAdapter<ZhutiContent, BaseViewHolder> {

    public TextAdapter() {
        super(R.layout.item_jyyx);
    }

    @Override
    protected void convert(BaseViewHolder holder, ZhutiContent item) {
        holder.setText(R.id.tv1, item.getContent());
    }
}
