/*
 * Page that only inflates fragment_heart_child05 through AdFragment; init does no setup.
 */
package com.code.cuasq.xteowdrjkvh.fragment.heart;

import com.code.cuasq.xteowdrjkvh.ad.AdFragment;

import qiqiersan.com.lishi.R;

public class HeartChild05Fragment extends AdFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_heart_child05;
    }

    @Override
    protected void init() {
    }
}
