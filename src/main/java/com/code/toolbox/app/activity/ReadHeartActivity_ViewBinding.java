/*
 * Assigns ReadHeartActivity's pager and image button from the inflated layout by resource id; it
 * throws if either view is missing or has another type, and unbind releases nothing.
 */
package com.code.toolbox.app.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qiqiersan.com.lishi.R;

public class ReadHeartActivity_ViewBinding implements Unbinder {
  @UiThread
  public ReadHeartActivity_ViewBinding(ReadHeartActivity target, View source) {
    target.vvPager = Utils.findRequiredViewAsType(source, R.id.vv_pager, "field 'vvPager'", ViewPager2.class);
    target.qibStart = Utils.findRequiredViewAsType(source, R.id.qib_start, "field 'qibStart'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
