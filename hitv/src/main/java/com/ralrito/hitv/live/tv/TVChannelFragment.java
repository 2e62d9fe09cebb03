/*
 * Shows TV channels as a list grouped under A–Z section rows, topped by a header with a banner and
 * a hot-channel grid, with a letter index strip on the right edge for jumping to a section.
 * onCreateView builds the views in resetFlags and starts a load right away. A successful response
 * fills banners, serverHotChannels and channels; loadCachedHotChannels then rebuilds the hot list
 * from ChannelHotCache, groupChannelsByLetter rebuilds listItems and the strip's letters, and the
 * header and adapter are refreshed. Taps on channel rows and hot channels open live play; banner
 * taps hand the article to ArticleActionDispatcher. onResume re-reads the hot-channel cache.
 */
package com.ralrito.hitv.live.tv;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.common.ui.widget.LoadingView;
import com.ralrito.common.utils.DisplayUtils;
import com.ralrito.hitv.common.ChannelHotCache;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.widget.PTRRecycleLoadingLayout;
import com.ralrito.hitv.common.ui.widget.ViewPagerFragment;
import com.ralrito.hitv.data.ArticleObject;
import com.ralrito.hitv.data.ChannelObject;
import com.ralrito.hitv.live.R;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.result.ChannelList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * 电视页
 */
public class TVChannelFragment extends ViewPagerFragment implements
        LoadingView.LoadingViewListener,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener {

    /**
     * Set in resetFlags and null-checked by the network callbacks before use.
     */
    private PTRRecycleLoadingLayout loadingLayout;
    private TVChannelSectionAdapter sectionAdapter;

    /**
     * Built in resetFlags; both onResume and onChannelsLoaded call its refresh after updating the
     * lists it reads.
     */
    private TVChannelHeader header;

    private ArrayList<ChannelObject> channels = new ArrayList<>();
    private ArrayList<ArticleObject> banners = new ArrayList<>();

    /**
     * What the header's hot grid shows, always read back from ChannelHotCache. The header returns
     * this very object from getHotChannelData, so it must be refilled in place.
     */
    private ArrayList<ChannelObject> cachedHotChannels = new ArrayList<>();
    /**
     * The hot channels from the last successful response, used only to seed the cache when the
     * cache is empty.
     */
    private ArrayList<ChannelObject> serverHotChannels = new ArrayList<>();

    /**
     * Maps a single uppercase letter to the channels whose first letter it is, rebuilt on every
     * grouping.
     */
    private Hashtable<String, ArrayList<ChannelObject>> channelsByLetter = new Hashtable<>();

    /**
     * Flat list the section adapter shows: each letter's section row followed by that letter's
     * channel rows, in letter order.
     */
    private ArrayList<TVChannelItem> listItems = new ArrayList<>();

    private TVChannelNavigationView navigationView;

    @Override
    public void onClickLoadingViewRetry() {
        loadChannels(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lib_live_fragment_channel_default, null);

        resetFlags();

        // Unlike the radio page, the load starts here, as soon as the view is created.
        loadChannels(true);
        return rootView;
    }

    private void resetFlags() {

        loadingLayout = rootView.findViewById(R.id.ptr_fragment_channel);

        loadingLayout.setLoadingViewListener(this);
        loadingLayout.setOnRefreshListener(this);

        sectionAdapter = new TVChannelSectionAdapter(listItems);
        sectionAdapter.setOnItemClickListener(this);
        loadingLayout.setAdapter(sectionAdapter);

        sectionAdapter.removeAllHeaderView();
        // The anonymous header reads the fragment's banners and cachedHotChannels directly, so
        // refilling those lists and then calling header.refresh() is what updates it.
        header = new TVChannelHeader(getContext()) {

            @Override
            protected void onBannerClick(int position) {
                TVChannelFragment.this.onBannerClick(position);
            }

            @Override
            protected void onHotChannelClick(int position) {
                // The position indexes cachedHotChannels, the same list the header's grid adapter
                // was built on.
                ChannelObject channel = cachedHotChannels.get(position);
                ArticleActionDispatcher.getInstance().openLivePlay(
                        getContext(),
                        channel.channel_video_id,
                        channel.channel_name,
                        channel.channel_thumb);
            }

            @Override
            protected List<ArticleObject> getBannerData() {
                return banners;
            }

            @Override
            protected List<ChannelObject> getHotChannelData() {
                return cachedHotChannels;
            }
        };
        sectionAdapter.setHeaderView(header);

        navigationView = new TVChannelNavigationView(getContext());
        navigationView.setBackgroundNormalColor(Color.parseColor("#3CFFFFFF"));

        // The strip is 16dp wide and full height, pinned to the right edge and centred vertically
        // inside the layout's subView.
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(DisplayUtils.dp2px(getContext(), 16), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // This is the navigation view's own setOnClickListener overload taking an
        // OnIndexSelectListener, not View.OnClickListener.
        navigationView.setOnClickListener(new TVChannelNavigationView.OnIndexSelectListener() {
            @Override
            public void onIndexSelected(int index) {
                // Index 0 is the "#" entry that groupChannelsByLetter puts first, and it scrolls
                // back to the very top, where the header is.
                if (index == 0) {
                    loadingLayout.layoutManager.scrollToPositionWithOffset(0, 0);
                    return;
                }

                // Finds the first section row whose title equals the chosen letter; if none
                // matches, sectionPosition stays 0.
                int sectionPosition = 0;
                for (int i = 0; i < listItems.size(); i++) {
                    if (listItems.get(i).getItemType() == TVChannelItem.TYPE_SECTION &&
                            listItems.get(i).sectionTitle.equals(navigationView.letters.get(index))) {
                        sectionPosition = i;
                        break;
                    }
                }
                // The +1 skips the header row that sits ahead of listItems in the adapter. For
                // example, a "C" section at listItems index 5 scrolls to adapter position 6,
                // placed 8dp below the top.
                loadingLayout.layoutManager.scrollToPositionWithOffset(
                        sectionPosition + 1, DisplayUtils.dp2px(getActivity(), 8));

            }
        });

        loadingLayout.subView.addView(navigationView, layoutParams);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes listItems; taps on section rows do nothing.
        TVChannelItem item = listItems.get(position);
        if (item.getItemType() == TVChannelItem.TYPE_CHANNEL) {
            ArticleActionDispatcher.getInstance().openLivePlay(
                    getContext(),
                    item.channel.channel_video_id,
                    item.channel.channel_name,
                    item.channel.channel_thumb);
        }
    }

    @Override
    public void onRefresh() {
        loadChannels(true);
    }

    @Override
    public void onResume() {
        // 将服务器返回的热门频道和本地同步
        loadCachedHotChannels();
        // Reloading the hot list first lets the header draw the cache's current contents.
        header.refresh();
        super.onResume();
    }

    private void groupChannelsByLetter() {
        channelsByLetter.clear();

        // 按首字母分组
        for (int i = 0; i < channels.size(); i++) {
            // matches needs the whole string to be one character from A to Z, so lowercase,
            // digits, empty or multi-character values drop the channel from the list entirely.
            String pinyin = channels.get(i).getChannelFirstLetter();
            if (!pinyin.matches("[A-Z]")) {
                continue;
            }

            // A letter's list is created the first time a channel with that letter appears.
            if (channelsByLetter.get(pinyin) == null) {
                channelsByLetter.put(pinyin, new ArrayList<ChannelObject>());
            }
            channelsByLetter.get(pinyin).add(channels.get(i));
        }

        // Convert key to list and sort
        String[] keys = channelsByLetter.keySet().toArray(new String[0]);
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, keys);

        // The keys are single letters, so plain compareTo gives alphabetical order. For example,
        // {"C","A","B"} becomes ["A","B","C"].
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        // Create list of items
        listItems.clear();
        for (char i = 0; i < list.size(); i++) {

            ArrayList<ChannelObject> letterChannels = channelsByLetter.get(list.get(i));
            if (letterChannels == null || letterChannels.size() == 0) {
                continue;
            }

            // Each letter adds one section row followed by its channels. For example, channels
            // starting B, A, B give [A, a1, B, b1, b2].
            TVChannelItem item = new TVChannelItem(list.get(i));
            listItems.add(item);
            for (ChannelObject channel : letterChannels) {
                item = new TVChannelItem(channel);
                listItems.add(item);
            }
        }

        // "#" is added after listItems is built, so it never gets a section row. Strip index n > 0
        // then names the letter whose section onIndexSelected looks for.
        list.add(0, "#");
        navigationView.letters.clear();
        navigationView.letters.addAll(list);
        // Redraws the strip with the new letters.
        navigationView.invalidate();
    }

    private void loadCachedHotChannels() {
        // 将服务器返回的热门频道和本地同步
        cachedHotChannels.clear();

        // 本地存储为空时，向本地存储中填充服务器热门
        if (ChannelHotCache.getChannelHotList(LXBaseApplication.getInstance()).size() == 0) {
            // The cache is seeded only when it is empty, adding the server hot channels from last
            // to first; once the cache holds anything, the server list is not used here.
            for (int i = serverHotChannels.size() - 1; i >= 0; i--) {
                ChannelHotCache.addChannelHot(LXBaseApplication.getInstance(), serverHotChannels.get(i));
            }
        }

        // cachedHotChannels ends up as exactly what the cache returns after any seeding.
        cachedHotChannels.addAll(ChannelHotCache.getChannelHotList(LXBaseApplication.getInstance()));
    }

    private void loadChannels(final boolean showEmptyState) {

        // Every caller in this class passes true for showEmptyState.
        HiTVNetwork.getDefault().getTVChannelListInfo(new HiTVNetworkNonTokenResult<ChannelList>() {
            @Override
            public void onRequestSuccess(ChannelList object) {
                TVChannelFragment.this.onChannelsLoaded(
                        object.channel_list,
                        object.banner_list,
                        object.channel_hot, showEmptyState);
            }

            @Override
            public void onRequestError(int rescode, String message) {
                TVChannelFragment.this.showError(message);
            }
        });
    }

    private void showError(String message) {
        if (loadingLayout != null) {
            loadingLayout.loadingView.showError("载入失败", message, true);
            loadingLayout.stopRefreshing();
        }
    }

    private void onBannerClick(int position) {
        ArticleObject article = banners.get(position);
        ArticleActionDispatcher.getInstance().handleArticle(
                getContext(), article);
    }

    private void onChannelsLoaded(ArrayList<ChannelObject> data,
                                  ArrayList<ArticleObject> bannerData,
                                  ArrayList<ChannelObject> hotData,
                                  boolean showEmptyState) {

        if (loadingLayout != null) {
            // An empty channel list also leaves the banners and hot channels untouched, even if
            // the response carried new ones.
            if (data.size() == 0) {
                if (showEmptyState) {
                    loadingLayout.loadingView.showInfo("无结果", "暂无电视频道",
                            R.mipmap.ico_loading_empty,
                            false);
                }
                loadingLayout.stopRefreshing();
            } else {
                banners.clear();
                banners.addAll(bannerData);

                // 将服务器返回的热门频道和本地同步
                serverHotChannels.clear();
                serverHotChannels.addAll(hotData);
                loadCachedHotChannels();
                header.refresh();

                channels.clear();
                channels.addAll(data);
                // Grouping rebuilds listItems from the new channels before the adapter is
                // notified.
                groupChannelsByLetter();
                sectionAdapter.notifyDataSetChanged();

                loadingLayout.hideLoading();
                loadingLayout.stopRefreshing();
            }
        }
    }
}
