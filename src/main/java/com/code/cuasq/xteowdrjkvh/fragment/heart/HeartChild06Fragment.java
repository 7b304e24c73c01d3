/*
 * Builds a shuffled list of five card image resources on a worker thread and shows it in a
 * three-column grid through a CardAdapter. init wires the RecyclerView and adapter, then posts to
 * the view's queue; that task starts a thread which chooses the set from AppConfig.lowCards,
 * shuffles, and returns to the UI thread to hand cards to the adapter. The cards field is the
 * hand-off between the two threads.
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
 * Five-card grid page: three columns, wider spacing than the six-card page, and the set chosen by
 * AppConfig.lowCards.
 */
public class HeartChild06Fragment extends AdFragment {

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

    private void buildAndShuffleCards(boolean lowCards) {
        // Only the first five of the six cards are used
        if (lowCards) {
            // subList is a view over the six-element array, so shuffle reorders only its first
            // five slots and the sixth card never appears.
            cards = Arrays.asList(R.mipmap.card_2_02, R.mipmap.card_2_04, R.mipmap.card_3_01, R.mipmap.card_3_03, R.mipmap.card_4_01, R.mipmap.card_4_04).subList(0, 5);
        } else {
            cards = Arrays.asList(R.mipmap.card_j_01, R.mipmap.card_j_03, R.mipmap.card_q_02, R.mipmap.card_q_04, R.mipmap.card_k_02, R.mipmap.card_k_03).subList(0, 5);
        }
        Collections.shuffle(cards);
        // The adapter update is sent back to the UI thread once the list is shuffled.
        mContext.runOnUiThread(this::updateAdapter);
    }

    private void shuffleInBackground(boolean lowCards) {
        new Thread(() -> buildAndShuffleCards(lowCards)).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_heart_child06;
    }

    @Override
    protected void init() {
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Spacing of 23dp and 26dp, converted to pixels, leaves room for five larger cells in
        // three columns.
        rv.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(mContext, 23), QMUIDisplayHelper.dp2px(mContext, 26)));
        adapter = new CardAdapter();
        rv.setAdapter(adapter);
        // The flag is sampled at init, so the set stays fixed until init runs again.
        postShuffle(AppConfig.lowCards);
    }

}
