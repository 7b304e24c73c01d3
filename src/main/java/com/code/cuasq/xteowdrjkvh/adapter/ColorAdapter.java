/*
 * A colour picker over AppConfig.getColors(): position 0 shows ic_color_more and the rest show
 * ic_color, each tinted with its colour. The row at selectedPosition, initially 1, shows iv_item1.
 */
package com.code.cuasq.xteowdrjkvh.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.code.cuasq.xteowdrjkvh.config.AppConfig;

import qiqiersan.com.lishi.R;

public class ColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {

    public ColorAdapter() {
        super(R.layout.item_color, AppConfig.getColors());
        selectedPosition = 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer color) {
        ImageView iv = holder.getView(R.id.iv_item2);
        int index = getItemPosition(color);
        if (index != 0) {
            iv.setImageResource(R.mipmap.ic_color);
        } else {
            iv.setImageResource(R.mipmap.ic_color_more);
        }
        // The tint also applies to the first entry, so its colour colours the "more" icon.
        iv.setColorFilter(color);
        holder.setVisible(R.id.iv_item1, index == selectedPosition);
    }
}
