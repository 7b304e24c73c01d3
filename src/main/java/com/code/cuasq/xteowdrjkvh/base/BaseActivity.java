/*
 * Runs a fixed start-up order for every screen: extras, layout, view binding, then init(), so
 * init() may use both the bound views and the values read from the extras. It holds at most one
 * loading dialog at a time and shows tips that dismiss themselves. onRestart calls refresh(), and
 * back presses go through doOnBackPressed() so that subclasses can intercept them.
 */
package com.code.cuasq.xteowdrjkvh.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of every screen: reads the extras, sets the layout, binds the views (the _ViewBinding
 * classes) and calls init; gives the screens a loading dialog and short tips.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected BaseActivity mContext;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set first so subclasses can use it as a Context in every later hook.
        mContext = this;
        readIntentExtras();
        setContentView(getLayoutId());
        // Binding needs the content view, so it must come after setContentView.
        ButterKnife.bind(this);
        init();
    }

    protected abstract int getLayoutId();

    /**
     * Runs before the layout is chosen, so the layout may depend on the extras.
     */
    protected void readIntentExtras() {
    }

    protected void init() {
    }

    /**
     * The screen is back in front, e.g. after the user granted a permission in the settings.
     */
    protected void refresh() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // refresh() runs on every restart but not on the first start.
        refresh();
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        // An override that calls this keeps the default back behaviour.
        super.onBackPressed();
    }

    protected void showLoading(String message) {
        // Any earlier dialog is closed first, so repeated calls never leave an untracked dialog on
        // screen.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The field is cleared even when the dialog wasn't showing, so the next showLoading starts
        // fresh.
        loadingDialog = null;
    }

    protected void showSuccessTip(View view, String text) {
        showTip(view, text, QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
    }

    protected void showErrorTip(View view, String text) {
        showTip(view, text, QMUITipDialog.Builder.ICON_TYPE_FAIL);
    }

    protected void showTip(View view, String text) {
        showTip(view, text, QMUITipDialog.Builder.ICON_TYPE_INFO);
    }

    protected void showTip(String text) {
        // The window's root view carries the dismiss delay.
        showTip(getWindow().getDecorView(), text);
    }

    /**
     * A tip that closes itself after 1.5 s; the view carries the delay.
     */
    private void showTip(View view, String text, int iconType) {
        QMUITipDialog tip = new QMUITipDialog.Builder(this)
                .setIconType(iconType)
                .setTipWord(text)
                .create();
        tip.show();
        // Tips aren't tracked, so several can be open at once, each closing 1500 ms after it was
        // shown.
        view.postDelayed(tip::dismiss, 1500);
    }
}
