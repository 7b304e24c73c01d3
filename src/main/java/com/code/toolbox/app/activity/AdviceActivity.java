/*
 * Sets up the feedback screen in init(): a titled top bar whose back button finishes the activity,
 * and a submit button that inspects the EditText on each click.
 */
package com.code.toolbox.app.activity;

import android.widget.EditText;

import com.code.cuasq.xteowdrjkvh.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import qiqiersan.com.lishi.R;

/**
 * Feedback from the settings tab: the user writes a suggestion and submits it; an empty one gets
 * a tip, a filled one a thank-you and an emptied box.
 */
public class AdviceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advice;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        EditText advice = findViewById(R.id.et_advice);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // Trimming makes whitespace-only text count as empty, so such text gets the tip and
            // stays in the box.
            if (advice.getText().toString().trim().isEmpty()) {
                showTip(v, "请输入您的意见或建议");
            } else {
                advice.setText("");
                showSuccessTip(v, "提交成功，感谢您的反馈");
            }
        });
    }
}
