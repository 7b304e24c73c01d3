/*
 * Describes one row of a multi-type list, holding a view type, a drawable resource id and three
 * display strings; getui builds a fixed starter list of four such rows.
 */
package com.code.cuasq.xteowdrjkvh.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import qiqiersan.com.lishi.R;

public class UiModel implements MultiItemEntity {
    public int type;
    /**
     * A resource id from R.mipmap, held as a boxed Integer so that, unlike type, it can be null.
     */
    public Integer img;
    public String jine;
    public String title;
    public String miaoshu;

    public UiModel(int type,Integer img, String jine, String title,String miaoshu) {
        this.type=type;
        this.img=img;
        this.jine = jine;
        this.title = title;
        this.miaoshu=miaoshu;
    }

    /**
     * Builds a new list on each call, so callers may change it freely; every row uses type 2 and
     * jine "0.0", and the rate appears only inside the miaoshu text, for example 0.1568 in the
     * first row, never as a number.
     */
    public static List<UiModel> getui(){
        List<UiModel> list=new ArrayList<>();
        list.add(new UiModel(2,R.mipmap.flag_meiguo_icon,"0.0"
                ,"美元", "1CNY = 0.1568 USD 汇率 = 0.1568"));
        list.add(new UiModel(2,R.mipmap.flag_ouyuan_icon,"0.0"
                ,"欧元", "1CNY = 0.1385 EUR 汇率 = 0.1385"));
        list.add(new UiModel(2,R.mipmap.flag_xianggan_icon,"0.0"
                ,"港币", "1CNY = 1.2211 HKD 汇率 = 1.2211"));
        list.add(new UiModel(2,R.mipmap.flag_aomen_icon,"0.0"
                ,"澳门币", "1CNY = 1.257 MOP 汇率 = 1.257"));
        return list;

    }

    public Integer getImg() {
        return img;
    }

    public void setImg(Integer img) {
        this.img = img;
    }

    public String getJine() {
        return jine;
    }

    public void setJine(String jine) {
        this.jine = jine;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMiaoshu() {
        return miaoshu;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns type as the view type, so all four rows from getui share type 2.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
