/*
 * Shows a feed ad and six tool buttons. A tap records which button was hit in selectedIndex and
 * shows an ad; when the ad closes, launchSelectedActivity opens the matching screen and resets the
 * index, so each tap opens at most one screen.
 */
package com.code.cuasq.xteowdrjkvh.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.code.toolbox.app.activity.MakeQrCodeActivity;
import com.code.toolbox.app.activity.NbActivity;
import com.code.toolbox.app.activity.PasswordMakeActivity;
import com.code.toolbox.app.activity.ReadHeartActivity;
import com.code.toolbox.app.activity.Xiaohau1Activity;
import com.code.toolbox.app.activity.XiaohauActivity;
import com.code.cuasq.xteowdrjkvh.ad.AdFragment;

import qiqiersan.com.lishi.R;

public class Tab1Fragment extends AdFragment {

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    @BindView(R.id.qib1)
    ImageView qib1;

    @BindView(R.id.qib2)
    ImageView qib2;

    @BindView(R.id.qib3)
    ImageView qib3;

    @BindView(R.id.qib4)
    ImageView qib4;

    @BindView(R.id.qib5)
    ImageView qib5;

    @BindView(R.id.qib6)
    ImageView qib6;

    /**
     * -1 means no button is waiting; 1 to 6 map to qib1 to qib6.
     */
    private int selectedIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab1;
    }

    @Override
    protected void init() {

        showFeedAd(flFeed);
    }

    private void launchSelectedActivity() {
        // Example: tapping qib3 sets 3, so after the ad closes Xiaohau1Activity starts and the
        // index returns to -1; a second ad close with no new tap then starts nothing.
        if (selectedIndex != -1) {
            switch (selectedIndex) {
                case 1:
                    startActivity(new Intent(this.getContext(), XiaohauActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(mContext, ReadHeartActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(this.getContext(), Xiaohau1Activity.class));
                    break;
                case 4:
                    startActivity(new Intent(this.getContext(), NbActivity.class));
                    break;
                case 5:
                    startActivity(new Intent(mContext, PasswordMakeActivity.class));
                    break;
                case 6:
                    startActivity(new Intent(this.getContext(), MakeQrCodeActivity.class));
                    break;
            }
        }
        // Reset outside the if, so a stale choice does not survive to a later close.
        selectedIndex = -1;
    }

    @OnClick({R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4, R.id.qib5, R.id.qib6})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qib1:
                selectedIndex = 1;
                break;
            case R.id.qib2:
                selectedIndex = 2;
                break;
            case R.id.qib3:
                selectedIndex = 3;
                break;
            case R.id.qib4:
                selectedIndex = 4;
                break;
            case R.id.qib5:
                selectedIndex = 5;
                break;
            case R.id.qib6:
                selectedIndex = 6;
                break;
            // An unknown id leaves selectedIndex as it was, yet showAd still runs.
            default:
                break;
        }
        // Called for every tap; the launch waits for onAdClosed rather than happening here.
        showAd();
    }

    @Override
    protected void onAdClosed() {
        // Posted to flFeed's queue, so the screen starts after the current callback returns.
        flFeed.post(this::launchSelectedActivity);
    }


}
