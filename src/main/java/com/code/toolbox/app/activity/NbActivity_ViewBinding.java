/*
 * Wires NbActivity: topBar is looked up as a required QMUITopBarLayout, and each of the six menu
 * views gets a click listener that forwards the clicked view to onViewClick, which stores its id.
 * A missing view makes binding fail at once rather than at the first click.
 */
package com.code.toolbox.app.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import qiqiersan.com.lishi.R;

public class NbActivity_ViewBinding implements Unbinder {
    @UiThread
    public NbActivity_ViewBinding(final NbActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        // One local is reused for all six menus because only the listener is kept; no menu view is
        // stored in a field.
        View view;
        view = Utils.findRequiredView(source, R.id.qibMenu1, "method 'onViewClick'");
        // DebouncingOnClickListener ignores clicks that follow very quickly after one it has
        // handled, so a fast double tap does not call onViewClick, and with it showAd, twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.qibMenu2, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.qibMenu3, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.qibMenu4, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.qibMenu5, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.qibMenu6, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    /**
     * unbind clears nothing, so the fields and listeners stay in place.
     */
    @Override
    public void unbind() {
    }
}
