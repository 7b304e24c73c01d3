/*
 * Lets a page use its host screen's ad helpers by casting mContext to AdActivity. A page extending
 * this must therefore sit in an AdActivity, or the cast throws ClassCastException.
 */
package com.code.cuasq.xteowdrjkvh.ad;

import android.widget.FrameLayout;

import com.code.cuasq.xteowdrjkvh.base.BaseFragment;

/**
 * A page with ads, shown through its hosting AdActivity: showAd() calls this page's onAdClosed()
 * when the ad closes, or at once when none is shown.
 */
public abstract class AdFragment extends BaseFragment {

    protected void showAd() {
        ((AdActivity) mContext).showInterstitial(this::onAdClosed);
    }

    protected void onAdClosed() {
    }

    protected void showFeedAd(FrameLayout container) {
        ((AdActivity) mContext).showExpressAd(container);
    }
}
