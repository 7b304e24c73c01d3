/*
 * Shows the filing screen with a back-enabled top bar; its query button opens ProviderActivity
 * with this app's app_name string under the "provider" extra.
 */
package com.code.toolbox.app.activity;

import android.content.Intent;

import com.code.cuasq.xteowdrjkvh.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import qiqiersan.com.lishi.R;

/**
 * The app's filing entry (its name and filing number); a tap looks the name up in ProviderActivity.
 */
public class IcpActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_icp;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("备案信息");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // The name is read from resources at click time, so it follows the current locale's
        // app_name.
        findViewById(R.id.btn_query).setOnClickListener(v -> startActivity(new Intent(this, ProviderActivity.class)
                .putExtra("provider", getString(R.string.app_name))));
    }
}
