package com.code.cuasq.xteowdrjkvh.fragment.heart;

import android.util.Log;

import com.code.cuasq.xteowdrjkvh.config.AppConfig;
import com.code.cuasq.xteowdrjkvh.ad.AdFragment;

import qiqiersan.com.lishi.R;

public class HeartChild01Fragment extends AdFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_heart_child01;
    }

    /**
     * Every init flips AppConfig.lowCards, so consecutive visits to this page alternate the card set.
     */
    @Override
    protected void init() {
        // Switches the card set used by the card pages on each visit
        AppConfig.lowCards = !AppConfig.lowCards;
        Log.d("89757", "init: " + AppConfig.lowCards);
    }

}
