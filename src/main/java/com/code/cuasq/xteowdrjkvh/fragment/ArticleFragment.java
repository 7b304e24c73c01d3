/*
 * Shows a feed ad, a category list and a three-column grid of entries for the chosen category.
 * Tapping a category stores its key in currentCategory and starts a background load through
 * DataLoader; the result reaches articleAdapter on the UI thread only if the category has not
 * changed meanwhile. Tapping an entry stores it in pendingItem and shows an ad, and onAdClosed
 * later opens the detail screen for it and clears the slot.
 */
package com.code.cuasq.xteowdrjkvh.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.code.toolbox.app.activity.DbDetailActivity;
import com.code.cuasq.xteowdrjkvh.ad.AdFragment;
import com.code.cuasq.xteowdrjkvh.adapter.Article1Adapter;
import com.code.cuasq.xteowdrjkvh.adapter.CheckAdapter;
import com.code.cuasq.xteowdrjkvh.data.DataLoader;
import com.code.cuasq.xteowdrjkvh.decoration.GridSpaceItemDecoration;
import com.code.cuasq.xteowdrjkvh.entity.DataModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.Arrays;
import java.util.List;

import qiqiersan.com.lishi.R;

public class ArticleFragment extends AdFragment {

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    @BindView(R.id.funList)
    RecyclerView funList;

    private List<DataModel> dataList;

    private Article1Adapter articleAdapter;
    private CheckAdapter categoryAdapter;

    /**
     * Entry waiting to be opened after an ad; null when nothing is waiting.
     */
    private DataModel pendingItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article;
    }

    /**
     * Starts at the key that position 0 selects, so the first load matches the first list row.
     */
    private String currentCategory = "休闲";

    /**
     * Labels shown in the category list; their order must line up with the positions in the switch
     * in setupFunctionList.
     */
    private String[] categoryNames = new String[]{"最新热门","动作格斗","角色扮演","竞技体育","卡牌游戏","塔防策略"};

    private void submitDataToAdapter() {
        articleAdapter.setList(dataList);
    }

    /**
     * Runs on a worker thread. dataList is assigned on the UI thread and read there in
     * submitDataToAdapter; a load for a category that is no longer chosen is dropped.
     */
    private void loadDataByCategory() {
        // Read once so the check below compares against the key this load used: picking position 1
        // then 2 quickly lets the load for "动作" finish after currentCategory became "角色扮演", and
        // its result is ignored.
        String category = currentCategory;
        List<DataModel> data = DataLoader.loadByCategory(category);
        mContext.runOnUiThread(() -> {
            if (category.equals(currentCategory)) {
                dataList = data;
                submitDataToAdapter();
            }
        });
    }

    private void startLoadThread() {
        new Thread(this::loadDataByCategory).start();
    }

    private void postLoadData() {
        // The thread starts from flFeed's message queue, not inside the caller.
        flFeed.post(this::startLoadThread);
    }

    private void openPendingDetail() {
        if (pendingItem != null) {
            DbDetailActivity.start(mContext, pendingItem);
        }
        // Cleared even when already null, so a later ad close cannot reopen the same entry.
        pendingItem = null;
    }

    private void setupFunctionList(List<String> data) {
        funList.setLayoutManager(new LinearLayoutManager(mContext));
        categoryAdapter = new CheckAdapter(data);
        funList.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {
            categoryAdapter.selectPosition(position);
            // A position outside 0 to 5 keeps the previous key, yet the reload below still runs.
            switch (position) {
                case 0:
                    currentCategory = "休闲";
                    break;
                case 1:
                    currentCategory = "动作";
                    break;
                case 2:
                    currentCategory = "角色扮演";
                    break;
                case 3:
                    currentCategory = "体育";
                    break;
                case 4:
                    currentCategory = "卡牌";
                    break;
                case 5:
                    currentCategory = "塔防";
                    break;
            }
            postLoadData();
        });
    }

    private void setupArticleList() {
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(mContext, 6), QMUIDisplayHelper.dp2px(mContext, 5)));
        articleAdapter = new Article1Adapter();
        rv.setAdapter(articleAdapter);
        articleAdapter.setOnItemClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {
            // The item is saved rather than opened here. onAdClosed opens it once the ad is
            // closed.
            pendingItem = articleAdapter.getItem(position);
            showAd();
        });
    }

    @Override
    protected void init() {
        // setupArticleList must run before postLoadData, since the load ends by calling
        // articleAdapter.setList.
        showFeedAd(flFeed);
        setupFunctionList(Arrays.asList(categoryNames));
        setupArticleList();
        postLoadData();
    }

    @Override
    protected void onAdClosed() {
        flFeed.post(this::openPendingDetail);
    }
}
