/*
 * Binds the RecyclerView with id rv into HeartChild02Fragment.rv; findRequiredViewAsType throws if
 * the view is missing or of another type.
 */
package com.code.cuasq.xteowdrjkvh.fragment.heart;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qiqiersan.com.lishi.R;

public class HeartChild02Fragment_ViewBinding implements Unbinder {
  @UiThread
  public HeartChild02Fragment_ViewBinding(HeartChild02Fragment target, View source) {
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  /**
   * Nothing is cleared here, so the fragment keeps its rv reference.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
