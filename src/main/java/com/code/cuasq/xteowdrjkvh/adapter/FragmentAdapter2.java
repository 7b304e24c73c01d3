/*
 * Serves ViewPager2 pages from the fragments field: createFragment returns the stored instance at
 * a position, and getItemCount is the field's size.
 */
package com.code.cuasq.xteowdrjkvh.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.code.cuasq.xteowdrjkvh.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter2 extends FragmentStateAdapter {

    private ArrayList<BaseFragment> fragments;

    @Override
    public @NonNull
    Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * Protected, so only subclasses or this package can construct it.
     */
    protected FragmentAdapter2() {
        super((Fragment) null);
    }
}
