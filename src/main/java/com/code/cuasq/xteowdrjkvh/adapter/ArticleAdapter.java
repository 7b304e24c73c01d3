/*
 * Binds each DataModel into an item_article row: Glide loads model.img into the img view, with
 * ic_empty as the placeholder, and the title and des views get the model's title and des text.
 */
package com.code.cuasq.xteowdrjkvh.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.code.cuasq.xteowdrjkvh.entity.DataModel;

import qiqiersan.com.lishi.R;

public class ArticleAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public ArticleAdapter() {
        super(R.layout.item_article);
    }

    @Override
    protected void convert(BaseViewHolder holder, DataModel model) {
        Glide.with(getContext())
                .load(model.img)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.getView(R.id.img));
        holder.setText(R.id.title, model.title);
        // The des text is what sets this row apart from the item_article1 row, which shows only
        // image and title.
        holder.setText(R.id.des, model.des);
    }
}
