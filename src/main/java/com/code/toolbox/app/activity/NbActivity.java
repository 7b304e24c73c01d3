/*
 * Theme menu with six buttons under a top bar. A pick survives in selectedMenu until onAdClosed
 * turns it into a screen launch. Menu 1 goes to EditZhuti1Activity, and menus 2 to 6 go to
 * NbwcActivity with a fixed "title" extra.
 */
package com.code.toolbox.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.cuasq.xteowdrjkvh.ad.AdActivity;
import com.code.cuasq.xteowdrjkvh.data.DataQuery;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import qiqiersan.com.lishi.R;

/**
 * Game menu. A click only records the menu id and calls showAd. Opening the next screen
 * happens in onAdClosed.
 */
public class NbActivity extends AdActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    /**
     * -1 means no pending choice. It is reset after onAdClosed so a later ad completion does not
     * reopen a screen.
     */
    private int selectedMenu = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nbwc;
    }

    @OnClick({R.id.qibMenu1, R.id.qibMenu2, R.id.qibMenu3, R.id.qibMenu4, R.id.qibMenu5, R.id.qibMenu6})
    public void onViewClick(View v) {
        // A second click before the ad closes overwrites the stored id, so the last choice wins.
        selectedMenu = v.getId();
        showAd();
    }

    private void onCloseClick(View v) {
         finish();
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        // With no pending choice, closing the ad opens nothing.
        if (selectedMenu != -1) {
            String title = "";
            switch (selectedMenu) {
                // Menu 1 starts its own screen and returns early, so it skips the NbwcActivity
                // intent and resets selectedMenu itself.
                case R.id.qibMenu1:
                    EditZhuti1Activity.Companion.start(mContext);
                    selectedMenu = -1;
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
            // Menus 2 to 6 reach here with their title. An id outside the switch would open
            // NbwcActivity with an empty title.
            Intent intent = new Intent();
            intent.setClass(mContext, NbwcActivity.class);
            intent.putExtra("title", title);
            startActivity(intent);
        }
        selectedMenu = -1;
    }

    @Override
    protected void init() {
        DataQuery.loadThemes();
        topBar.setTitle("你比我猜");
        // The back button only finishes this screen.
        topBar.addLeftBackImageButton().setOnClickListener(this::onCloseClick);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Binding after super.onCreate fills topBar and wires the six menu clicks through
        // NbActivity_ViewBinding.
        ButterKnife.bind(this);
    }

}
