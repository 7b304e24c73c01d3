/*
 * Shows seven fixed pages in a vertically swiped ViewPager2, with an image button that closes the
 * screen. init builds the page list once and passes it to the inner adapter, which returns the
 * stored instances by position. While the activity is started it is registered with the default
 * EventBus, and a RefreshCardEvent posted during that time jumps back to the first page without
 * animation.
 */
package com.code.toolbox.app.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.code.cuasq.xteowdrjkvh.ad.AdActivity;
import com.code.cuasq.xteowdrjkvh.base.BaseFragment;
import com.code.cuasq.xteowdrjkvh.entity.RefreshCardEvent;
import com.code.cuasq.xteowdrjkvh.fragment.heart.HeartChild01Fragment;
import com.code.cuasq.xteowdrjkvh.fragment.heart.HeartChild02Fragment;
import com.code.cuasq.xteowdrjkvh.fragment.heart.HeartChild03Fragment;
import com.code.cuasq.xteowdrjkvh.fragment.heart.HeartChild04Fragment;
import com.code.cuasq.xteowdrjkvh.fragment.heart.HeartChild05Fragment;
import com.code.cuasq.xteowdrjkvh.fragment.heart.HeartChild06Fragment;
import com.code.cuasq.xteowdrjkvh.fragment.heart.HeartChild07Fragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qiqiersan.com.lishi.R;

public class ReadHeartActivity extends AdActivity {

    @BindView(R.id.vv_pager)
    ViewPager2 vvPager;
    @BindView(R.id.qib_start)
    ImageView qibStart;
    /**
     * The order of this list is the pager's page order; the adapter holds this same list, not a
     * copy.
     */
    private ArrayList<BaseFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_heart;
    }
    private void onBackClick(View view) {
        finish();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void init() {
        // qibStart finishes the activity rather than opening anything.
        qibStart.setOnClickListener(this::onBackClick);
        fragments = new ArrayList<>();
        {
            fragments.add(new HeartChild01Fragment());
            fragments.add(new HeartChild02Fragment());
            fragments.add(new HeartChild03Fragment());
            fragments.add(new HeartChild04Fragment());
            fragments.add(new HeartChild05Fragment());
            fragments.add(new HeartChild06Fragment());
            fragments.add(new HeartChild07Fragment());
        }
        MyFragmentAdapter adapter = new MyFragmentAdapter(mContext, fragments);

        vvPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        vvPager.setAdapter(adapter);

        // Every override only calls super, so this callback adds no behaviour and page changes are
        // not tracked.
        vvPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

        });
    }

    /**
     * Serves pre-built fragments instead of creating new ones; createFragment and getItemCount
     * read the same list, so positions 0 to 6 map to the seven pages.
     */
    public class MyFragmentAdapter extends FragmentStateAdapter {
        /**
         * The constructor replaces this empty default list with the one it is given.
         */
        private List<BaseFragment> fragments = new ArrayList<>();
        public MyFragmentAdapter(@NonNull FragmentActivity fragmentActivity, List<BaseFragment> fragments) {
            super(fragmentActivity);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public BaseFragment createFragment(int position) {
            // The fragment for a position is the one added at that index in init.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCard(RefreshCardEvent event) {
        if (event != null) {
            // Passing false skips the scroll animation; a null event is ignored.
            vvPager.setCurrentItem(0, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the two calls paired, so events
        // arrive only while the activity is started; EventBus throws if register is called twice
        // without an unregister in between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind assigns the @BindView fields from this activity's views through the
        // generated ReadHeartActivity_ViewBinding.
        ButterKnife.bind(this);
    }


}
