/*
 * Assigns XiaohauActivity's RecyclerView and top bar from the inflated layout by resource id; a
 * missing or mistyped view throws, and unbind clears nothing.
 */
package com.code.toolbox.app.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import qiqiersan.com.lishi.R;

public class XiaohauActivity_ViewBinding implements Unbinder {
  @UiThread
  public XiaohauActivity_ViewBinding(XiaohauActivity target, View source) {
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
  }
}
