/*
 * Shows the logged-in user's favorite channels in a pull-to-refresh list, opens a channel when its
 * row is tapped, and removes a favorite after a confirm dialog. loadFavors is the only code here
 * that fetches the list; it runs on first load, resume, pull-to-refresh, retry, user-info events
 * and after a removal, and showFavors copies the result into favorChannels. When no user is logged
 * in, or the session expires during a load, the stored user is cleared and the loading view shows
 * a login prompt instead of data.
 */
package com.ralrito.hitv.live.favor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.common.ui.widget.LoadingView;
import com.ralrito.hitv.common.StatisticsUtils;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.widget.HiTVDialogView;
import com.ralrito.hitv.common.ui.widget.PTRRecycleLoadingLayout;
import com.ralrito.hitv.common.ui.widget.ViewPagerFragment;
import com.ralrito.hitv.data.FavorChannelObject;
import com.ralrito.hitv.live.LiveChannelHeader;
import com.ralrito.hitv.live.R;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.BaseInfo;
import com.ralrito.hitv.network.base.HiTVNetworkResult;
import com.ralrito.hitv.network.result.FavorChannelList;
import com.ralrito.hitv.session.c.UserInfoEvent;
import com.ralrito.hitv.statistics.StatisticsEventCodes;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFavorFragment extends ViewPagerFragment implements LoadingView.LoadingViewListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    private ArrayList<FavorChannelObject> favorChannels;
    private FavorChannelAdapter adapter;
    private PTRRecycleLoadingLayout loadingLayout;

    /**
     * favorChannels is created once and never replaced; it is handed to the adapter in
     * onCreateView, and showFavors clears and refills it in place.
     */
    public UserFavorFragment() {
        super();
        favorChannels = new ArrayList<>();
    }

    /**
     * Clears the stored user session; the login prompt appears only once the view exists, since
     * loadingLayout is null before onCreateView.
     */
    private void resetFlags() {
        UserSessionStore.clearUser(getContext());
        if (loadingLayout != null)
            loadingLayout.loadingView.showInfo("请先登录", "点击登录", R.mipmap.ico_loading_warning, true);
    }

    /**
     * Fetches favorites when the pager's lazy-load hook fires.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadFavors(true);
    }

    /**
     * The same retry button serves both the login prompt and load errors, so it decides by login
     * state: reload when logged in, otherwise open login.
     */
    @Override
    public void onClickLoadingViewRetry() {
        if (UserSessionStore.isLoggedIn(LXBaseApplication.getInstance()))
            loadFavors(true);
        else
            ArticleActionDispatcher.getInstance().openLogin(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        loadingLayout = (PTRRecycleLoadingLayout) inflater.inflate(R.layout.lib_live_fragment_channel_default, null);
        rootView = loadingLayout;

        //event bus
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        //load view and data
        loadingLayout.setLoadingViewListener(this);
        loadingLayout.setOnRefreshListener(this);
        adapter = new FavorChannelAdapter(favorChannels);
        loadingLayout.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_list_item_favor_remove) {
                    confirmRemove(position);
                }
            }
        });
        adapter.setOnItemClickListener(this);

        LiveChannelHeader header = new LiveChannelHeader(getContext());
        header.setTitleText("我的收藏");
        adapter.setHeaderView(header);

        return loadingLayout;
    }

    @Override
    public void onDestroy() {
        // Registration in onCreateView is guarded by isRegistered because that method can run
        // again for the same instance; unregistering here in onDestroy keeps the subscription
        // alive across view rebuilds.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each UserInfoEvent is delivered on the main thread and triggers a full reload, so the list
     * follows the current login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent userInfoEvent) {
        loadFavors(true);
    }

    /**
     * Logs event 79 with the channel's video id, then opens by channel_type: 0 plays live, 1 opens
     * radio details, and any other value shows an unknown-action toast.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FavorChannelObject channelObject = favorChannels.get(position);
        StatisticsUtils.getInstance().insert(getActivity(), StatisticsEventCodes.EVENT_CODE_79, channelObject.channel_video_id);

        if (channelObject.channel_type == 0)
            ArticleActionDispatcher.getInstance().openLivePlay(getContext(), channelObject.channel_video_id, channelObject.channel_name, channelObject.channel_thumb);
        else if (channelObject.channel_type == 1)
            ArticleActionDispatcher.getInstance().openRadioDetails(getContext(), channelObject.channel_video_id, channelObject.channel_name, channelObject.channel_thumb);
        else
            ArticleActionDispatcher.getInstance().showUnknownActionToast(getContext());
    }

    @Override
    public void onRefresh() {
        loadFavors(true);
    }

    /**
     * Reloads on every resume, not only on first load, and logs event 20.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadFavors(true);

        StatisticsUtils.getInstance().insert(getContext(), StatisticsEventCodes.EVENT_CODE_20, "");
    }

    //data & operation
    private void confirmRemove(final int position) {
        // Event 78 is logged with the favor key before the login check, so it is recorded even
        // when removal is refused.
        StatisticsUtils.getInstance().insert(getActivity(), StatisticsEventCodes.EVENT_CODE_78, favorChannels.get(position).favor_key);

        if (!UserSessionStore.isLoggedIn(getActivity())) {
            ArticleActionDispatcher.getInstance().openLogin(getActivity());
            Toast.makeText(LXBaseApplication.getInstance(), getString(R.string.info_dialog_login_time_out), Toast.LENGTH_SHORT).show();
        } else {
            // Only OK removes; the other button leaves the list untouched. The entry is looked up
            // by position when OK is pressed, in whatever favorChannels holds at that moment.
            HiTVDialogView dialogView = new HiTVDialogView() {
                @Override
                public void ok(View view) {
                    removeFavor(position);
                }

                @Override
                public void no(View view) {

                }
            };
            dialogView.showDialogWithTwoButton(getActivity(), getString(R.string.info_dialog_remove_favor_confirm));
        }
    }

    /**
     * The server removes the entry by favor_key; on success the whole list is reloaded instead of
     * dropping the row locally. An expired session here only shows a toast and does not call
     * resetFlags.
     */
    private void removeFavor(int position) {
        HiTVNetwork.getDefault().removeFavorChannel(favorChannels.get(position).favor_key, new HiTVNetworkResult<BaseInfo>() {
            @Override
            public void onRequestSuccess(BaseInfo noExtra) {
                Toast.makeText(LXBaseApplication.getInstance(), "已移除", Toast.LENGTH_SHORT).show();
                loadFavors(true);
            }

            @Override
            public void onRequestError(int statusCode, String errMsg) {
                Toast.makeText(LXBaseApplication.getInstance(), errMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSessionExpired() {
                Toast.makeText(LXBaseApplication.getInstance(), "请重新登录", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //view & ui
    private void showError(String errMsg) {
        // Skipped while loadingLayout is unset, before onCreateView; otherwise the error view
        // offers retry and the pull-to-refresh spinner is stopped.
        if (loadingLayout != null) {
            loadingLayout.loadingView.showError("载入失败", errMsg, true);
            loadingLayout.stopRefreshing();
        }
    }

    //load the user's favorite channels for the adapter
    private void loadFavors(final boolean showNoData) {
        // Every caller in this class passes showNoData as true. Without a logged-in user no
        // request is sent and the login prompt is shown; a session expiring during the request
        // leads to the same prompt.
        if (!UserSessionStore.isLoggedIn(LXBaseApplication.getInstance())) {
            resetFlags();
        } else {
            HiTVNetwork.getDefault().getFavorChannelList(new HiTVNetworkResult<FavorChannelList>() {
                @Override
                public void onRequestSuccess(FavorChannelList favorChannelList) {
                    showFavors(favorChannelList.channel_list, showNoData);
                }

                @Override
                public void onRequestError(int statusCode, String errMsg) {
                    showError(errMsg);
                }

                @Override
                public void onSessionExpired() {
                    resetFlags();
                }
            });
        }
    }

    /**
     * For example, three favorites replace the old rows with those three and hide the loading
     * view, while zero favorites empty the list and stop the spinner.
     */
    private void showFavors(ArrayList<FavorChannelObject> _favorChannels, boolean showNoData) {
        if (loadingLayout != null) {
            // An empty result clears favorChannels. It only switches the loading view
            // when showNoData is set.
            if (_favorChannels.size() == 0) {
                favorChannels.clear();
                adapter.notifyDataSetChanged();
                loadingLayout.stopRefreshing();
                if (showNoData)
                    loadingLayout.loadingView.showInfo("无结果", "暂无收藏", R.mipmap.ico_loading_empty, false);
            } else {
                favorChannels.clear();
                favorChannels.addAll(_favorChannels);
                adapter.notifyDataSetChanged();

                // The loading view is hidden only when rows exist.
                loadingLayout.hideLoading();
                loadingLayout.stopRefreshing();
            }
        }
    }
}
