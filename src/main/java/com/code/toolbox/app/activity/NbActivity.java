package com.code.toolbox.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.toolbox.app.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import qiqiersan.com.lishi.R;

/**
 * Game menu. A click only records the menu id and calls refreshContent. Opening the next screen
 * happens in onAdFinished.
 */
public class NbActivity extends AdActivity {
    @BindView
    QMUITopBarLayout topBar;
    /**
     * -1 means no pending choice. It is reset after onAdFinished so a later ad completion does not
     * reopen a screen.
     */
    private int selectedMenu = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nbwc;
    }

    @OnClick
    public void onViewClick(View v) {
        selectedMenu = v.getId();
        refreshContent();
    }

    private void onCloseClick(View v) {
         finish();
    }

    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        if (selectedMenu != -1) {
            // An id outside the switch sends an empty title to NbwcActivity.
            String title = "";
            switch (selectedMenu) {
                case R.id.qibMenu1:
                    // This return skips the reset below, so selectedMenu keeps qibMenu1.
                    EditZhuti1Activity.Companion.start(activity);
                    return;
                case R.id.qibMenu2:
                    title = "随机";
                    break;
                case R.id.qibMenu3:
                    title = "电影人物";
                    break;
                case R.id.qibMenu4:
                    title = "吃货";
                    break;
                case R.id.qibMenu5:
                    title = "常见动物";
                    break;
                case R.id.qibMenu6:
                    title = "热门游戏";
                    break;
            }
            Intent i = new Intent();
            i.setClass(activity, NbwcActivity.class);
            i.putExtra("title", title);
            startActivity(i);
        }
        selectedMenu = -1;
    }

    @Override
    protected void init() {
        topBar.p("你比我猜");
        topBar.k().setOnClickListener(this::onCloseClick);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Binding needs the content view, so it runs after super.onCreate.
        ButterKnife.bind(this);
    }

}
