/*
 * Shows a caller-supplied list of drawable resource ids as item_home rows, setting each id on the
 * iv_item image view. The given list is the starting data.
 */
package com.code.cuasq.xteowdrjkvh.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import qiqiersan.com.lishi.R;

public class HomeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public HomeAdapter(List<Integer> data) {
        super(R.layout.item_home, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer id) {
        holder.setImageResource(R.id.iv_item, id);
    }
}
