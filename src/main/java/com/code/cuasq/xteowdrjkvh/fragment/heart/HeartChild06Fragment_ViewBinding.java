/*
 * Binds the RecyclerView with id rv into HeartChild06Fragment.rv; findRequiredViewAsType throws if
 * the view is missing or of a different type.
 */
package com.code.cuasq.xteowdrjkvh.fragment.heart;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qiqiersan.com.lishi.R;

public class HeartChild06Fragment_ViewBinding implements Unbinder {
    @UiThread
    public HeartChild06Fragment_ViewBinding(HeartChild06Fragment heartChild06Fragment, View view) {
        heartChild06Fragment.rv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    /**
     * Nothing is released here; the fragment keeps its rv reference.
     */
    @Override
    public void unbind() {
    }
}
