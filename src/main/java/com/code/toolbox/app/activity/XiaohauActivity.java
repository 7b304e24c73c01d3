/*
 * Shows entries 25 to 49 of DataQuery.getBrainsModels in a RecyclerView; they are loaded on a
 * background thread and applied on the UI thread. Tapping an entry stores its content and shows an
 * ad. When the ad closes, onAdClosed posts the copy to the clipboard with a toast, and copyText
 * carries the text from the tap to that callback.
 */
package com.code.toolbox.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.code.cuasq.xteowdrjkvh.data.DataQuery;
import com.code.cuasq.xteowdrjkvh.ad.AdActivity;
import com.code.cuasq.xteowdrjkvh.adapter.FunnyAdapter;
import com.code.cuasq.xteowdrjkvh.entity.BrainsModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

import qiqiersan.com.lishi.R;

/**
 * 笑话
 */
public class XiaohauActivity extends AdActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    /**
     * Set by a tap and cleared after every copy attempt, so an ad that closes with no tap before
     * it copies nothing.
     */
    private String copyText;
    private List<BrainsModel> list;
    private FunnyAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xiaohua;
    }

    @Override
    protected void onAdClosed() {
        topBar.post(this::copyToClipboard);
    }

    @Override
    protected void init() {
        topBar.setTitle("开心笑话");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FunnyAdapter();
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        startLoading();
    }

    private void copyToClipboard() {
        if (copyText != null) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", copyText);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
        }
        // Cleared even when nothing was copied, so one tap leads to at most one copy.
        copyText = null;
    }

    private void onBackClick(View view) {
        finish();
    }

    // The text is copied once the ad has been dismissed
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        copyText = this.adapter.getItem(position).getContent();
        showAd();
    }

    private void startLoading() {
        // A plain thread keeps the DataQuery call off the UI thread; only setList goes back to the
        // main thread.
        new Thread(this::loadData).start();
    }

    private void loadData() {
        // subList(25, 50) takes the 25 items at indexes 25 through 49 and throws unless there are
        // at least 50 entries.
        list = DataQuery.getBrainsModels().subList(25, 50);
        mContext.runOnUiThread(this::updateList);
    }

    private void updateList() {
        adapter.setList(list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
