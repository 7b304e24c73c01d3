/*
 * A plain ListView adapter over a list of strings: each row view is inflated from item_pop only
 * when none is recycled, then the string is written into tv_item.
 */
package com.code.cuasq.xteowdrjkvh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qiqiersan.com.lishi.R;

public class PopupAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> items = new ArrayList<>();

    /**
     * The strings are copied into the adapter's own list, so later adds or removes on data do not
     * show here.
     */
    public PopupAdapter(Context context, List<String> data) {
        this.context = context;
        items.clear();
        items.addAll(data);
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; a recycled row just gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item)).setText(getItem(position));
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, because rows carry no ids of their own.
        return position;
    }
}
