/*
 * Hosts a two-page photo pager, with a day page at index 0 and a month page at index 1, under two
 * headers: a tab bar and a plain action bar. initView finds both headers and registers with the
 * default EventBus, then wires the tab bar, the action bar and the pager. onDestroy unregisters.
 * Posted events switch which header is visible, jump to the day page, update the photo count and
 * recolor the "选择" text. Tab clicks switch pages, and the back buttons on both bars post
 * FinishEventBus.
 */
package com.ralrito.hitv.digitalalbum.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrito.hitv.digitalalbum.R;
import com.ralrito.hitv.digitalalbum.object.FinishEventBus;
import com.ralrito.hitv.digitalalbum.object.MainTabActivityRadioGroupShowAndHideEventBus;
import com.ralrito.hitv.digitalalbum.object.PhotoSectionChangeEventBus;
import com.ralrito.hitv.digitalalbum.object.SelectTextViewEventBus;
import com.ralrito.hitv.digitalalbum.object.ToDayFragmentEventBus;
import com.ralrito.hitv.digitalalbum.view.ActionBarTabView;
import com.ralrito.hitv.digitalalbum.view.ActionBarView;
import com.ralrito.hitv.digitalalbum.view.fragment.implement.PhotoLibraryDayFragmentImplements;
import com.ralrito.hitv.digitalalbum.view.fragment.implement.PhotoLibraryMonthFragmentImplements;
import com.ralrito.hitv.digitalalbum.view.initialization.ActionBarTabViewInit;
import com.ralrito.hitv.digitalalbum.view.viewpager.FragmentAdapterViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoLibraryFragment extends BaseLazyLoadFragment {
    private final String TAG = "PhotoLibraryFragment";
    private ActionBarView actionBarView;
    private ActionBarTabView actionBarTabView;
    private FragmentAdapterViewPager fragmentAdapterViewPager;

    /**
     * Kept so that the ToDay event and the "选择" click can reach the day page's fragment. It is
     * assigned only in initViewPager, so both paths depend on initView having run.
     */
    private PhotoLibraryDayFragmentImplements photoLibraryDayFragmentImplements;

    @Override
    protected void initData() {

    }

    @Override
    protected void initPrepare() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.digitalalbum_fragment_photo_library, null);
        setFindView(view);
        // This is paired with the unregister in onDestroy rather than onDestroyView, so the
        // subscription lasts for the whole fragment lifetime.
        EventBus.getDefault().register(this);
        // The tab bar is set up before the pager exists. Its callbacks only read
        // fragmentAdapterViewPager when clicked, so the field being null at this point is
        // harmless.
        initActionBarTab();
        initActionBar();
        initViewPager(this, (ViewPager)view.findViewById(R.id.view_pager_main_tab));
        return view;
    }

    // 注销事件
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 设置显示ActionBar或显示ActionBarTab
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainTabActivityRadioGroupShowAndHideEventBus event) {
        // The two headers are always toggled as a pair. INVISIBLE keeps each one's layout space,
        // so the other header can occupy the same spot without the layout shifting.
        if (event.isShow()){
            actionBarTabView.setVisibility(View.VISIBLE);
            actionBarView.setVisibility(View.INVISIBLE);
        }else {
            actionBarTabView.setVisibility(View.INVISIBLE);
            actionBarView.setVisibility(View.VISIBLE);
        }
    }

    // 显示今天时间，选中日标签
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToDayFragmentEventBus bus){
        // Index 0 is the day page because initViewPager adds it first. The cast below throws
        // ClassCastException if getFragment returns anything other than a
        // PhotoLibraryDayFragmentEx.
        fragmentAdapterViewPager.setCurrentItem(0);
        actionBarTabView.setRightTextViewText("选择");
        actionBarTabView.checkTabLetf();
        ((PhotoLibraryDayFragmentEx) photoLibraryDayFragmentImplements.getFragment()).recyclerViewScrollToPosition(bus);
    }

    // 当页面改变显示张数时候
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoSectionChangeEventBus bus){
        // For example, getNumber() of 12 shows "12张照片".
        actionBarView.setProfilesText(bus.getNumber()+"张照片");
    }

    // 当点击选择后显示字体为白色
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectTextViewEventBus bus){
        actionBarTabView.setRightTextViewColor(bus.getColor());
    }

    private void setFindView(View parent) {
        actionBarTabView = parent.findViewById(R.id.action_bar_tab);
        actionBarView = parent.findViewById(R.id.action_bar);
    }

    private void initActionBarTab() {
        // The anonymous subclass supplies the four click callbacks, and the instance itself is not
        // kept. The "选择" argument matches the right text restored in tabLetfViewOnClick.
        new ActionBarTabViewInit(getContext(), actionBarTabView, "", "选择", "日", "月") {
            @Override
            public void tabLetfViewOnClick() {
                fragmentAdapterViewPager.setCurrentItem(0);
                actionBarTabView.setRightTextViewText("选择");
            }

            @Override
            public void tabRightViewOnClick() {
                fragmentAdapterViewPager.setCurrentItem(1);
                // The month page has no edit action here, so the right text is cleared.
                actionBarTabView.setRightTextViewText(null);
            }

            // The text color is compared as an int against the resolved white resource. Because
            // SelectTextViewEventBus sets that color, whoever posts that event decides when the
            // edit state can open.
            @Override
            public void rightTextViewOnClick() {
                // 选择按钮为白色时才进入编辑状态
                if (actionBarTabView.getRightTextViewColor() == PhotoLibraryFragment.this.getContext().getResources().getColor(R.color.digitalalbum_title_text_color_white)){
                    ((PhotoLibraryDayFragmentEx) photoLibraryDayFragmentImplements.getFragment()).showEditState();
                }
            }

            //返回键
            @Override
            public void backTextViewOnClick() {
                EventBus.getDefault().post(new FinishEventBus());
            }
        };
    }

    private void initActionBar() {
        // The header starts at "0张照片" until the first PhotoSectionChangeEventBus arrives. Its
        // listener posts FinishEventBus, the same as the tab bar's back button.
        actionBarView.initView(getContext(), "", null, null, "0张照片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FinishEventBus());
            }
        }, null);
    }

    private void initViewPager(Fragment currentDisplayFragment, ViewPager viewPager) {
        // The order of the list sets the page indices (0 day, 1 month) that setCurrentItem relies
        // on elsewhere.
        List viewPagerItemList = new ArrayList<>();

        photoLibraryDayFragmentImplements = new PhotoLibraryDayFragmentImplements();

        viewPagerItemList.add(photoLibraryDayFragmentImplements);
        viewPagerItemList.add(new PhotoLibraryMonthFragmentImplements());

        // The child fragment manager is used because the pages are nested inside this fragment.
        // The page callbacks below are empty, so a swipe does not update the tab check or the
        // right text in this class.
        fragmentAdapterViewPager =
            new FragmentAdapterViewPager(currentDisplayFragment.getChildFragmentManager(), viewPager, viewPagerItemList) {

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }
            };
    }
}
