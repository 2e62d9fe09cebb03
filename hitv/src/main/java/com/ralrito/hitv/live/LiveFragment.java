/*
 * Hosts three channel pages in a ViewPager with a TabLayout bound to it, and records a statistics
 * event each time the fragment resumes.
 */
package com.ralrito.hitv.live;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrito.hitv.common.StatisticsUtils;
import com.ralrito.hitv.common.ui.widget.ViewPagerAdapter;
import com.ralrito.hitv.common.ui.widget.ViewPagerFragment;
import com.ralrito.hitv.live.favor.UserFavorFragment;
import com.ralrito.hitv.live.radio.RadioChannelFragment;
import com.ralrito.hitv.live.tv.TVChannelFragment;
import com.ralrito.hitv.statistics.StatisticsEventCodes;

public class LiveFragment extends ViewPagerFragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ViewPagerAdapter pagerAdapter;

    private void initViews(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_live);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_live);

        //viewPagerAdapter
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        // Page order fixes tab order: TV, radio, then favorites, each titled with the given
        // string.
        pagerAdapter.addPage(new TVChannelFragment(),"电视");
        pagerAdapter.addPage(new RadioChannelFragment(),"广播");
        pagerAdapter.addPage(new UserFavorFragment(),"收藏");

        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every page alive instead of recreating fragments
        // while swiping.
        viewPager.setOffscreenPageLimit(3);

        //tab
        tabLayout.setupWithViewPager(viewPager);
        // Unselected tabs use the level-1 text color; the selected tab and its indicator use the
        // primary color.
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.lx_text_color_level_1), ContextCompat.getColor(getContext(), R.color.colorPrimary));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // Fully transparent, so the layout behind the tabs shows through.
        tabLayout.setBackgroundColor(Color.parseColor("#00000000"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not applied here; the
        // view is kept in the inherited rootView field.
        rootView = inflater.inflate(R.layout.lib_live_fragment, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Event 13 is logged with an empty extra value on every resume.
        StatisticsUtils.getInstance().insert(getContext(), StatisticsEventCodes.EVENT_CODE_13, "");
    }
}
