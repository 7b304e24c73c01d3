/*
 * A single-choice string list: the row at selectedPosition, which starts at 0 so the first item is
 * preselected, shows a selected title and a check mark.
 */
package com.code.cuasq.xteowdrjkvh.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import qiqiersan.com.lishi.R;

public class CheckAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder> {

    public CheckAdapter(List<String> data) {
        super(R.layout.item_check, data);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, String title) {
        holder.setText(R.id.title, title);
        // Both branches set both states, because a recycled row may still hold another item's.
        if (selectedPosition == getItemPosition(title)) {
            holder.getView(R.id.title).setSelected(true);
            holder.setVisible(R.id.check, true);
        } else {
            holder.getView(R.id.title).setSelected(false);
            holder.setVisible(R.id.check, false);
        }
    }
}
