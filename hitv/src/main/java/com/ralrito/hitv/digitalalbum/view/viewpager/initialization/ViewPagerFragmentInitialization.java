/*
 * Sets up a ViewPager over a list of fragment providers and forwards its page-change callbacks to
 * subclasses. The constructor does all the setup: it sets the offscreen limit, attaches a
 * BaseFragmentStatePagerAdapter and registers a listener that calls the three abstract methods.
 * The pager is ready as soon as the object is built, so no later setup call is needed.
 */
package com.ralrito.hitv.digitalalbum.view.viewpager.initialization;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.ralrito.hitv.digitalalbum.adapter.BaseFragmentStatePagerAdapter;
import com.ralrito.hitv.digitalalbum.contract.FragmentProvider;

import java.util.List;

public abstract class ViewPagerFragmentInitialization {

    public ViewPagerFragmentInitialization(FragmentManager fragmentManager, ViewPager mViewPager, List<FragmentProvider> fragments){

        initViewPager(fragmentManager, mViewPager, fragments);

    }

    //初始化ViewPager
    private void initViewPager(FragmentManager fragmentManager, ViewPager mViewPager, List<FragmentProvider> fragments) {
        //设置缓存页面数
        mViewPager.setOffscreenPageLimit(fragments.size());
        BaseFragmentStatePagerAdapter adapter = new BaseFragmentStatePagerAdapter( fragmentManager, fragments );
        mViewPager.setAdapter(adapter);

        // Each callback passes its arguments unchanged to the outer instance's abstract method of
        // the same name, so subclasses see the pager's events directly.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
                ViewPagerFragmentInitialization.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected( int position ) {
                ViewPagerFragmentInitialization.this.onPageSelected( position );
            }

            @Override
            public void onPageScrollStateChanged( int state ) {
            ViewPagerFragmentInitialization.this.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * The parameter named position receives the scroll state from onPageScrollStateChanged, not a
     * page index.
     */
    public abstract void onPageScrollStateChanged(int position);

    public abstract void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public abstract void onPageSelected(int position);
}
