/*
 * Builds a shuffled list of six card image resources off the UI thread and shows it in a
 * three-column grid through a CardAdapter. init sets up the RecyclerView and adapter, then posts
 * to the view's message queue. The posted task starts a worker thread that picks the set, shuffles
 * it, and hops back to the UI thread to push the list. The cards field carries the list from the
 * worker to the UI thread, and adapter must already exist when that hop runs.
 */
package com.code.cuasq.xteowdrjkvh.fragment.heart;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.code.cuasq.xteowdrjkvh.config.AppConfig;
import com.code.cuasq.xteowdrjkvh.ad.AdFragment;
import com.code.cuasq.xteowdrjkvh.adapter.CardAdapter;
import com.code.cuasq.xteowdrjkvh.decoration.GridSpaceItemDecoration;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import qiqiersan.com.lishi.R;

/**
 * Grid page of six card images in three columns, reshuffled on every init; AppConfig.lowCards picks
 * the set.
 */
public class HeartChild02Fragment extends AdFragment {

    @BindView(R.id.rv)
    RecyclerView rv;

    private CardAdapter adapter;

    List<Integer> cards = new ArrayList<>();

    private void postShuffle(boolean lowCards) {
        rv.post(() -> shuffleInBackground(lowCards));
    }

    private void updateAdapter() {
        adapter.setList(cards);
    }

    /**
     * Arrays.asList gives a fixed-size list backed by its array; shuffle only swaps elements in
     * place, so it works on it.
     */
    private void buildAndShuffleCards(boolean lowCards) {
        if (lowCards) {
            cards = Arrays.asList(R.mipmap.card_2_01, R.mipmap.card_2_03, R.mipmap.card_3_02, R.mipmap.card_3_04, R.mipmap.card_4_02, R.mipmap.card_4_03);
        } else {
            cards = Arrays.asList(R.mipmap.card_j_02, R.mipmap.card_j_04, R.mipmap.card_q_01, R.mipmap.card_q_03, R.mipmap.card_k_01, R.mipmap.card_k_04);
        }
        Collections.shuffle(cards);
        // The adapter is touched only on the UI thread, after the new list is in cards.
        mContext.runOnUiThread(this::updateAdapter);
    }

    private void shuffleInBackground(boolean lowCards) {
        new Thread(() -> buildAndShuffleCards(lowCards)).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_heart_child02;
    }

    @Override
    protected void init() {
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Three columns with 11dp and 12dp spacing, converted to pixels for the decoration.
        rv.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(mContext, 11), QMUIDisplayHelper.dp2px(mContext, 12)));
        adapter = new CardAdapter();
        rv.setAdapter(adapter);
        // The flag is read once here, so a later flip elsewhere changes this grid only when init
        // runs again.
        postShuffle(AppConfig.lowCards);
    }


}
