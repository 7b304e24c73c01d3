package com.code.cuasq.xteowdrjkvh.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.code.cuasq.xteowdrjkvh.entity.UiModel;

import qiqiersan.com.lishi.R;

public class ExchangeAdapter extends BaseQuickAdapter<UiModel, BaseViewHolder> {

    public ExchangeAdapter() {
        super(R.layout.item_exchange);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UiModel model) {
        holder.setImageResource(R.id.img, model.img);
        holder.setText(R.id.title, model.title);
        holder.setText(R.id.miaoshu, model.miaoshu);


        // Multiplies the entered amount by a fixed rate chosen by title, and titles not listed
        // keep the amount unchanged. For example, jine "100" under 美元 gives 100 × 0.1568 = 15.68.
        // With no amount the row shows nothing.
        String title = model.title;
        String jine = model.getJine();
        if (jine != null && !jine.isEmpty()) {
            double amount = 0;
            try {
                amount = Double.parseDouble(jine);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // 美元 汇率 0.1568
            if (title.equals("美元")) {
                amount *= 0.1568;
            }
            // 欧元 汇率 0.1385
            if (title.equals("欧元")) {
                amount *= 0.1385;
            }
            // 港币 汇率 1.2211
            if (title.equals("港币")) {
                amount *= 1.2211;
            }
            // 新台币 汇率 4.3608
            if (title.equals("新台币")) {
                amount *= 4.3608;
            }
            // 澳门币 汇率 1.257
            if (title.equals("澳门币")) {
                amount *= 1.257;
            }

            // Shows three decimals, so 15.68 is displayed as 15.680.
            holder.setText(R.id.et_jine, String.format("%.3f", amount));
        } else {
            holder.setText(R.id.et_jine, "");
        }


    }

}
