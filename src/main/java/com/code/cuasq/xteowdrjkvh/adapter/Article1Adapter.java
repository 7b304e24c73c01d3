/*
 * Binds each DataModel into an item_article1 row: Glide loads model.img into the img view, showing
 * ic_empty until the image arrives, and the title view gets model.title. Unlike ArticleAdapter, it
 * binds no description.
 */
package com.code.cuasq.xteowdrjkvh.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.code.cuasq.xteowdrjkvh.entity.DataModel;

import qiqiersan.com.lishi.R;

public class Article1Adapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public Article1Adapter() {
        super(R.layout.item_article1);
    }

    @Override
    protected void convert(BaseViewHolder holder, DataModel model) {
        Glide.with(getContext())
                .load(model.img)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.getView(R.id.img));
        holder.setText(R.id.title, model.title);
    }
}
