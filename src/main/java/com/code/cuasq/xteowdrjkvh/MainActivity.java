/*
 * Builds the main screen's eight pages and their tab titles, and ties them to a ViewPager and a
 * TabLayout. The two lists are matched by index, so the fragment at position i is shown under
 * title i. Adding, removing or reordering a page means changing both lists in the same way.
 * Because the screen extends AdActivity, the ad helpers are available to it.
 */
package com.code.cuasq.xteowdrjkvh;

import androidx.viewpager.widget.ViewPager;

import com.code.cuasq.xteowdrjkvh.ad.AdActivity;
import com.code.cuasq.xteowdrjkvh.adapter.FragmentAdapter;
import com.code.cuasq.xteowdrjkvh.base.BaseFragment;
import com.code.cuasq.xteowdrjkvh.fragment.ArticleFragment;
import com.code.cuasq.xteowdrjkvh.fragment.CameraFragment;
import com.code.cuasq.xteowdrjkvh.fragment.HomeFragment;
import com.code.cuasq.xteowdrjkvh.fragment.MineFragment;
import com.code.cuasq.xteowdrjkvh.fragment.Tab1Fragment;
import com.code.cuasq.xteowdrjkvh.fragment.Tab2Fragment;
import com.code.cuasq.xteowdrjkvh.fragment.Tab3Fragment;
import com.code.cuasq.xteowdrjkvh.fragment.ToolFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

import qiqiersan.com.lishi.R;

/**
 * The main screen: one tab per top-level page.
 */
public class MainActivity extends AdActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        ArrayList<BaseFragment> fragments = new ArrayList<>(Arrays.asList(new HomeFragment(),
                new CameraFragment(), new Tab2Fragment(), new Tab3Fragment(), new ToolFragment(),
                new Tab1Fragment(), new ArticleFragment(), new MineFragment()));
        // The titles in tab order are home, scan, generate, batch, tools, fun, games and mine;
        // each must stay at the same index as its fragment above.
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("首页", "扫码", "生成", "批量",
                "工具", "趣味", "游戏", "我的"));
        // The pager and tab ids must exist in activity_main, since findViewById runs after
        // BaseActivity has set that layout.
        ViewPager pager = findViewById(R.id.vp_main);
        pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tab_main)).setupWithViewPager(pager);
    }
}
