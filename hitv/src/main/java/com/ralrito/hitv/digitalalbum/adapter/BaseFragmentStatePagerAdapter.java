/*
 * Supplies a ViewPager with fragments by asking the FragmentProvider at each position for its
 * fragment whenever FragmentStatePagerAdapter needs that page. The page count is the current size
 * of the supplied list.
 */
package com.ralrito.hitv.digitalalbum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralrito.hitv.digitalalbum.contract.FragmentProvider;

import java.util.List;

/**
 * ViewPager的Fragment适配器
 */
public class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, so the caller's changes to the list change the count the pager sees.
     */
    private List<FragmentProvider> items;

    public BaseFragmentStatePagerAdapter(FragmentManager fm, List<FragmentProvider> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return items.size();
    }

}
