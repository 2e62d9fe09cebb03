/*
 * Shows the radio channel list as a pull-to-refresh list under a fixed "精选广播" header, fetched when
 * the page is first lazily loaded, on pull-to-refresh and on retry from the loading view.
 * onCreateView builds the layout and an adapter around the shared channels list. loadChannels asks
 * the network for the radio list, and its callbacks route to onChannelsLoaded, which refills that
 * list in place and notifies the adapter, or to showError. Tapping a row opens the radio details
 * for that channel, and each resume records a statistics event.
 */
package com.ralrito.hitv.live.radio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrito.common.ui.widget.LoadingView;
import com.ralrito.hitv.common.StatisticsUtils;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.widget.PTRRecycleLoadingLayout;
import com.ralrito.hitv.common.ui.widget.ViewPagerFragment;
import com.ralrito.hitv.data.ChannelObject;
import com.ralrito.hitv.live.LiveChannelHeader;
import com.ralrito.hitv.live.R;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.result.ChannelList;
import com.ralrito.hitv.statistics.StatisticsEventCodes;

import java.util.ArrayList;

/**
 * 广播页
 */
public class RadioChannelFragment extends ViewPagerFragment implements
        LoadingView.LoadingViewListener,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener {

    /**
     * Created in onCreateView over the channels list below, so it shows whatever that list holds
     * after a notify.
     */
    RadioChannelAdapter channelAdapter;

    /**
     * Cleared and refilled rather than replaced, so the adapter, built on this same object, keeps
     * seeing the current channels.
     */
    ArrayList<ChannelObject> channels = new ArrayList<>();

    /**
     * Null until onCreateView runs; the network callbacks check it before touching any view.
     */
    PTRRecycleLoadingLayout loadingLayout;

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first load happens here, when the pager makes the page visible, not in onCreateView.
        loadChannels(true);
    }

    @Override
    public void onClickLoadingViewRetry() {
        loadChannels(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is itself the PTRRecycleLoadingLayout, so it serves both as the
        // fragment's rootView and as the list host.
        loadingLayout = (PTRRecycleLoadingLayout) inflater.inflate(R.layout.lib_live_fragment_channel_default, null);
        rootView = loadingLayout;

        loadingLayout.setLoadingViewListener(this);
        loadingLayout.setOnRefreshListener(this);

        channelAdapter = new RadioChannelAdapter(channels);
        loadingLayout.setAdapter(channelAdapter);
        channelAdapter.setOnItemClickListener(this);

        LiveChannelHeader header = new LiveChannelHeader(getContext());
        header.setTitleText("精选广播");
        // The header takes the place ahead of the channel rows and stays put across reloads.
        channelAdapter.setHeaderView(header);

        return loadingLayout;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped position is used as an index into channels, the same list the adapter
        // displays.
        ChannelObject channel = channels.get(position);
        ArticleActionDispatcher.getInstance().openRadioDetails(
                getContext(),
                channel.channel_video_id,
                channel.channel_name,
                channel.channel_thumb);
    }

    @Override
    public void onRefresh() {
        loadChannels(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records EVENT_CODE_19 with an empty extra value every time the page resumes, not just on
        // the first visit.
        StatisticsUtils.getInstance().
                insert(getContext(), StatisticsEventCodes.EVENT_CODE_19, "");
    }


    /**
     * Every caller in this class passes true, so an empty result always shows the empty-state
     * info.
     */
    private void loadChannels(final boolean showEmptyState) {

        HiTVNetwork.getDefault().getRadioListInfo(new HiTVNetworkNonTokenResult<ChannelList>() {
            @Override
            public void onRequestSuccess(ChannelList object) {
                // A successful response hands its channel_list to onChannelsLoaded along with the
                // flag from the caller.
                RadioChannelFragment.this.onChannelsLoaded(object.channel_list, showEmptyState);
            }

            @Override
            public void onRequestError(int rescode, String message) {
                RadioChannelFragment.this.showError(message);
            }
        });
    }

    private void showError(String message) {
        if (loadingLayout != null) {
            // Shows the server message under the "载入失败" title and also ends any pull-to-refresh in
            // progress.
            loadingLayout.loadingView.showError("载入失败", message, true);
            loadingLayout.stopRefreshing();
        }
    }

    /**
     * This runs only once the view exists. An empty list leaves the shown channels as they were.
     * Only a non-empty list hides the loading view; either stops the pull-to-refresh indicator.
     */
    private void onChannelsLoaded(ArrayList<ChannelObject> data, boolean showEmptyState) {
        if (loadingLayout != null) {

            if (data.size() == 0) {
                if (showEmptyState) {
                    loadingLayout.loadingView.showInfo("无结果", "暂无广播频道",
                            R.mipmap.ico_loading_empty,
                            false);
                }
                loadingLayout.stopRefreshing();
            } else {

                // Replacing the contents, not the list object, lets notifyDataSetChanged show the
                // new rows. For example, a refresh returning 8 channels after 12 leaves exactly 8
                // rows.
                channels.clear();
                channels.addAll(data);
                channelAdapter.notifyDataSetChanged();

                loadingLayout.hideLoading();
                loadingLayout.stopRefreshing();
            }
        }
    }
}
