/*
 * Entry screen that decides whether to show the privacy dialog before opening LauncherActivity. If
 * showPrivacy reports that the dialog is shown, accepting opens LauncherActivity and declining
 * only closes this screen. If it returns false, LauncherActivity opens at once. In every case this
 * activity finishes.
 */
package com.code.toolbox.app.activity;

import android.content.Intent;

import com.code.cuasq.xteowdrjkvh.base.BaseActivity;
import com.code.cuasq.xteowdrjkvh.view.PrivacyDialog;

import qiqiersan.com.lishi.R;

/**
 * 启动
 */
public class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        boolean dialogShown = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNoClick() {
                finish();
            }

            @Override
            public void onYesClick() {
                startActivity(new Intent(mContext, LauncherActivity.class));
                finish();
            }
        });

        if (!dialogShown) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
