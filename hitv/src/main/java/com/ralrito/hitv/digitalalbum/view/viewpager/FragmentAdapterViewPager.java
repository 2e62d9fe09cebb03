/*
 * Sets up a ViewPager over a list of FragmentProvider objects through
 * BaseFragmentStatePagerAdapter and forwards the pager's page-change events to three abstract
 * methods a subclass implements. The pager is kept so that setCurrentItem can switch pages later.
 */
package com.ralrito.hitv.digitalalbum.view.viewpager;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.ralrito.hitv.digitalalbum.adapter.BaseFragmentStatePagerAdapter;
import com.ralrito.hitv.digitalalbum.contract.FragmentProvider;

import java.util.List;

public abstract class FragmentAdapterViewPager {

    private ViewPager viewPager;

    public FragmentAdapterViewPager(FragmentManager fragmentManager, ViewPager viewPager, List<FragmentProvider> fragmentObjectList) {
        this.viewPager = viewPager;
        initViewPager(fragmentManager, viewPager, fragmentObjectList);
    }

    private void initViewPager(FragmentManager fragmentManager, ViewPager viewPager, List<FragmentProvider> fragmentObjectList){
        // The limit equals the page count, so with 3 providers the pager keeps up to 3 pages on
        // each side of the current one, which covers all of them. An empty list gives 0, which
        // ViewPager raises to its default of 1.
        viewPager.setOffscreenPageLimit(fragmentObjectList.size());
        viewPager.setAdapter(new BaseFragmentStatePagerAdapter(fragmentManager, fragmentObjectList));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FragmentAdapterViewPager.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                FragmentAdapterViewPager.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                FragmentAdapterViewPager.this.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * 这是选项卡切换的监听
     */
    public abstract void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    public abstract void onPageSelected(int position);
    public abstract void onPageScrollStateChanged(int state);

    /**
     * Passing false jumps straight to the page with no scroll animation.
     */
    public void setCurrentItem(int item){
        viewPager.setCurrentItem(item, false);
    }
}
