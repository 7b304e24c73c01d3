/*
 * Page whose start button posts a RefreshCardEvent on the default EventBus. Any subscriber
 * registered for that event reacts, so this page triggers a refresh without referencing the
 * receiver.
 */
package com.code.cuasq.xteowdrjkvh.fragment.heart;

import butterknife.BindView;

import com.code.cuasq.xteowdrjkvh.ad.AdFragment;
import com.code.cuasq.xteowdrjkvh.entity.RefreshCardEvent;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import org.greenrobot.eventbus.EventBus;

import qiqiersan.com.lishi.R;

public class HeartChild07Fragment extends AdFragment {
    @BindView(R.id.qib_start)
    QMUIAlphaImageButton qibStart;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_heart_child07;
    }

    @Override
    protected void init() {
        qibStart.setOnClickListener(view -> {
            // Each click posts a fresh event object, so repeated taps send repeated refreshes.
            EventBus.getDefault().post(new RefreshCardEvent());
        });
    }
}
