/*
 * Gives each page the same order as a screen: inflate the layout in onCreateView, bind the views
 * in onViewCreated, then call init(). Loading and tip calls are forwarded to the host, which is
 * cast to BaseActivity, so a page must sit in a BaseActivity. The loading dialog belongs to the
 * host and is shared by all its pages.
 */
package com.code.cuasq.xteowdrjkvh.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Base of every page: inflates the layout, binds the views (the _ViewBinding classes) and calls
 * init; loading and tips go through the hosting screen.
 */
public abstract class BaseFragment extends Fragment {
    protected FragmentActivity mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // requireActivity() throws if there is no activity, but at onAttach the fragment is
        // attached to one.
        mContext = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound to the inflated view before init(), so init() can use the bound
        // fields.
        ButterKnife.bind(this, view);
        init();
    }

    protected abstract int getLayoutId();

    protected void init() {
    }

    private BaseActivity host() {
        return (BaseActivity) mContext;
    }

    protected void showLoading(String message) {
        host().showLoading(message);
    }

    protected void hideLoading() {
        host().hideLoading();
    }

    protected void showErrorTip(View view, String text) {
        host().showErrorTip(view, text);
    }

    protected void showTip(View view, String text) {
        host().showTip(view, text);
    }
}
