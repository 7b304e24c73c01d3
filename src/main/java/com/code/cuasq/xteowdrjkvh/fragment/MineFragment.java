/*
 * Shows a settings screen with a feed ad, a personalized-ad switch icon and links to feedback, two
 * PrivacyActivity pages and the IcpActivity screen. The switch state lives in AdSdkManager; the
 * icon is set from it at init and each tap flips both the flag and the icon, then shows a toast.
 */
package com.code.cuasq.xteowdrjkvh.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.code.toolbox.app.activity.AdviceActivity;
import com.code.toolbox.app.activity.IcpActivity;
import com.code.toolbox.app.activity.PrivacyActivity;
import com.code.cuasq.xteowdrjkvh.ad.AdFragment;
import com.code.cuasq.xteowdrjkvh.ad.AdSdkManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import qiqiersan.com.lishi.R;

public class MineFragment extends AdFragment {


    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init() {
        // The icon follows the stored flag so the screen opens showing the current state.
        if (AdSdkManager.isPersonalizedAdEnabled()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        }else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }

        showFeedAd(flFeed);
    }

    @OnClick({R.id.qib_user_notice, R.id.qib_advice, R.id.qib_private, R.id.qib_user,R.id.tv_icp})
    public void viewClick(View view) {
        switch (view.getId()) {

            case R.id.qib_user_notice:
                // Reads the flag before writing it, so each tap inverts it: enabled becomes
                // disabled with the close icon, and the reverse.
                if (AdSdkManager.isPersonalizedAdEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdSdkManager.setPersonalizedAdEnabled(false);
                    Toast.makeText(mContext,"个性化广告已关闭",Toast.LENGTH_SHORT).show();
                }else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdSdkManager.setPersonalizedAdEnabled(true);
                    Toast.makeText(mContext,"个性化广告已开启",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.qib_advice:
                // Opens straight away, without going through showAd.
                startActivity(new Intent(mContext, AdviceActivity.class));
                break;
            case R.id.qib_private:
                // Both entries open PrivacyActivity, told apart only by the 0 or 1 argument.
                PrivacyActivity.launch(mContext, 0);
                break;
            case R.id.qib_user:
                PrivacyActivity.launch(mContext, 1);
                break;
            case R.id.tv_icp:
                startActivity(new Intent(mContext, IcpActivity.class));
                break;
        }
    }
}
