/*
 * Lists the first 80 entries from DataQuery.getDataModels in a RecyclerView and copies an entry's
 * content text when it is tapped. Loading is posted to the top bar's message queue after init, and
 * the list reaches the adapter a further 500 ms later, all on the UI thread.
 */
package com.code.toolbox.app.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.code.cuasq.xteowdrjkvh.App;
import com.code.cuasq.xteowdrjkvh.data.DataQuery;
import com.code.cuasq.xteowdrjkvh.ad.AdActivity;
import com.code.cuasq.xteowdrjkvh.adapter.FunnyShowAdapter;
import com.code.cuasq.xteowdrjkvh.entity.DataModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

import qiqiersan.com.lishi.R;

/**
 * 笑话
 */
public class Xiaohau1Activity extends AdActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    private FunnyShowAdapter adapter;
    private List<DataModel> data = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xiaohua1;
    }

    @Override
    protected void init() {
        topBar.setTitle("搞笑段子");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FunnyShowAdapter();
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        postLoad();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // this.adapter is needed because the parameter with the same name shadows the field; the
        // item at the tapped position supplies the text.
        App.getContext().copyText(this.adapter.getItem(position).content);
    }

    private void updateList() {
        adapter.setList(data);
    }

    private void loadFunnyList() {
        // subList is a view over the returned list rather than a copy, and it throws unless there
        // are at least 80 entries.
        data = DataQuery.getDataModels().subList(0, 80);
        topBar.postDelayed(this::updateList, 500);
    }

    private void postLoad() {
        topBar.post(this::loadFunnyList);
    }

    /**
     * Empty, so closing an ad does nothing on this screen.
     */
    @Override
    protected void onAdClosed() {

    }
}
