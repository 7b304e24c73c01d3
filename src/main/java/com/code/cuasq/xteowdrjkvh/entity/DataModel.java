/*
 * Describes one list entry that LitePal can persist, with public text fields set directly, and is
 * Serializable so whole instances can be passed between components.
 */
package com.code.cuasq.xteowdrjkvh.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class DataModel extends LitePalSupport implements Serializable, MultiItemEntity {
    public long  id;
    public String rating;
    public String img;
    public String title;
    public String des;
    public String content;
    public String actors;
    public String directors;
    public String locationName;
    public String movieContentType;
    public String movieType;
    public int pos;

    @Override
    public int getItemType() {
        return pos;
    }
}
