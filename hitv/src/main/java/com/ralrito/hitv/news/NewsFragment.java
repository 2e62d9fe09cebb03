/*
 * Hosts the city-list and map pickers behind a two-tab switch, with a news list panel that slides
 * up from below. onCreateView registers for EventBus, builds the views, shows the tab chosen by
 * selectedTab, creates the animators, and requests the area list; the result goes to both pickers,
 * or a failure is reported to both. A map marker stores areaId and areaName. The panel then slides
 * up and is filled when the animation ends, or it is refilled at once if it is already up. A blank
 * map click slides the panel back down, and an EmptyEvent reloads the area list.
 */
package com.ralrito.hitv.news;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrito.common.ui.widget.RadioTabView;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.widget.ViewPagerFragment;
import com.ralrito.hitv.data.NewsObject;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.result.AreaListInfo;
import com.ralrito.hitv.news.events.EmptyEvent;
import com.ralrito.hitv.news.view.NewsVodListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 新闻
 */
public class NewsFragment extends ViewPagerFragment {

    private static final String TAG = "NewsFragment";
    private static final long ANIMATION_DURATION = 300;

    private RadioTabView tabView;
    private NewsVodListView vodListView;

    /**
     * Both pickers live as long as this fragment; switchFragment hides and shows them rather than
     * replacing them.
     */
    private AreaSelectFragment areaFragment = new AreaSelectFragment();
    private MapSelectFragment mapFragment = new MapSelectFragment();
    /**
     * The picker currently on screen, hidden on the next switch.
     */
    private Fragment currentFragment;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Panel height and slide offset, set in initViews to two fifths of the screen height.
     */
    private int slideDistance;

    /**
     * True while the panel is up; it decides which animation runs and whether selection reloads
     * the list directly.
     */
    private boolean listExpanded = false;
    /**
     * 4 shows the city picker and 6 the map picker, both in showSelectedTab and in the tab
     * listener.
     */
    private int selectedTab = 4;

    private FragmentManager fragmentManager;

    /**
     * Area from the last marker selection, used to configure the list and to open a news item.
     */
    private String areaId = "";
    private String areaName = "";

    /**
     * Slides the panel down only if it is up, then marks it collapsed; while already collapsed the
     * call changes nothing visible.
     */
    private void resetFlags() {
        if (listExpanded) {
            hideAnimator.start();
        }
        listExpanded = false;
    }

    private void createAnimators() {
        // Show moves translationY from slideDistance to 0 and hide moves it back, each over 300
        // ms.
        showAnimator = ObjectAnimator.ofFloat(vodListView, "translationY", slideDistance, 0);
        showAnimator.setDuration(ANIMATION_DURATION);
        hideAnimator = ObjectAnimator.ofFloat(vodListView, "translationY", 0, slideDistance);
        hideAnimator.setDuration(ANIMATION_DURATION);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Log.e(TAG, "onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.e(TAG, "onAnimationEnd: ");
                // 动画结束后加载所选地区的文章列表
                vodListView.configure(areaId, null, 2, null);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void loadAreaList() {
        HiTVNetwork.getDefault().getNewsAreaList(new HiTVNetworkNonTokenResult<AreaListInfo>() {

            @Override
            public void onRequestSuccess(AreaListInfo result) {
                // The same list object goes to both pickers: the map keeps the reference and the
                // city list copies the elements.
                areaFragment.setAreas(result.result);
                mapFragment.setAreas(result.result);
            }

            @Override
            public void onRequestError(int code, String message) {
                Log.d("ssss", "onRequestError: " + message + code);
                // On failure the city list shows its retry view, whose retry posts the EmptyEvent
                // handled below.
                areaFragment.showLoadError();
                mapFragment.onLoadError();
            }
        });
    }

    /**
     * 根据数据传递的数据，显示对应的地图或者城市列表
     */
    private void showSelectedTab() {
        // Any value other than 4 shows the map picker.
        if (selectedTab == 4) {
            tabView.switchChecked(true, false);
            switchFragment(areaFragment);
        } else {
            tabView.switchChecked(false, true);
            switchFragment(mapFragment);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onAreaListRefreshEvent(EmptyEvent event) {
        // 刷新地区列表
        loadAreaList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_news_fragment, null);
        // Checked first because EventBus throws if the same subscriber registers twice, as on a
        // recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // initViews must come first: showSelectedTab needs tabView and fragmentManager, and
        // createAnimators needs vodListView and slideDistance.
        initViews(view);
        showSelectedTab();
        createAnimators();
        loadAreaList();
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistered only here, so the event handler stays live across view recreation until the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
        vodListView = null;
        tabView = null;
        super.onDestroy();
    }

    private void initViews(View view) {
        // The activity's fragment manager is used, so the pickers are added to the activity rather
        // than nested in this fragment.
        fragmentManager = getActivity().getSupportFragmentManager();
        // 城市/地区选择
        tabView = (RadioTabView) view.findViewById(R.id.radio_tab_lib_news);
        tabView.initView("城市", "地图");
        tabView.setOnRadioTabClickListener(new RadioTabView.OnRadioTabClickListener() {
            @Override
            public void onClickLeft() {
                selectedTab = 4;
                switchFragment(areaFragment);
            }

            @Override
            public void onClickRight() {
                selectedTab = 6;
                switchFragment(mapFragment);
            }
        });

        vodListView = (NewsVodListView) view.findViewById(R.id.vodlistview_lib_news);
        vodListView.setVisibility(View.VISIBLE);
        // For example, a 1920 px tall screen gives 768 px: the panel is that tall and starts at y
        // = 768, below its shown position.
        slideDistance = getContext().getResources().getDisplayMetrics().heightPixels * 2 / 5;
        vodListView.getLayoutParams().height = slideDistance;
        vodListView.setY(slideDistance);
        vodListView.setDateLayoutVisible(false);
        vodListView.setOnNewsClickListener(new NewsVodListView.NewsClickListener() {
            @Override
            public void onNewsClick(NewsObject news, String el) {
                NewsFragment.this.onNewsClick(news, el);
            }
        });

        // 事件监听
        mapFragment.setListener(new MapSelectFragment.MapSelectListener() {
            @Override
            public void onMarkerSelected(String areaId, String areaName) {
                onAreaSelected(areaId, areaName);
            }

            @Override
            public void onMapBlankClick() {
                resetFlags();
                resetFlags();
            }
        });
    }

    /**
     * Hides the current picker, then shows the target or adds it under its class name; commit is
     * asynchronous, so the switch applies on a later main-thread pass.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        currentFragment = fragment;
        // isAdded stops a picker from being added a second time when the user switches back to it.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.frame_lib_news_fragment_container, fragment,
                    fragment.getClass().getName());
        }

        transaction.commit();
    }

    // 列表未展开时先执行展开动画，由动画结束回调加载数据；已展开时直接加载
    private void onAreaSelected(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;

        // For example, on the first marker tap the flag is set, loading shows, and the panel rises
        // for 300 ms before onAnimationEnd configures the list; a later tap while the panel is up
        // configures the list immediately.
        if (!listExpanded) {
            listExpanded = true;
            vodListView.showLoading();
            showAnimator.start();
        } else {
            vodListView.showLoading();
            vodListView.configure(areaId, null, 2, null);
        }
    }

    /**
     * Opens the tapped item's video in the context of the last selected area, passing el through.
     */
    private void onNewsClick(NewsObject news, String el) {
        ArticleActionDispatcher.getInstance()
                .openVodPlay(getContext(), areaId, areaName, news.video_id, el);
    }
}
