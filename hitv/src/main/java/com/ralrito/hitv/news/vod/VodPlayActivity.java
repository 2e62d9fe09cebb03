/*
 * Plays news videos on demand. It reads the area, first video id and date from the intent, and
 * lets NewsVodListView supply the news items. For each chosen item it requests the stream address
 * and starts VideoPlayerView. Network changes arrive over EventBus: each one stops playback, saves
 * the position in resumePosition, and reloads the video, and onPrepared seeks back to that
 * position. The flag requesting allows one address request at a time, and a reply for an item that
 * is no longer chosen is dropped. On a mobile network a two-button dialog must be accepted once,
 * which is tracked by mobileConfirmed and dialogShowing. Rotation switches between a full-screen
 * player and a 240dp player with the list below it.
 */
package com.ralrito.hitv.news.vod;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralrito.common.network.NetworkChangeEvent;
import com.ralrito.common.network.NetworkType;
import com.ralrito.common.network.NetworkUtils;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.activity.ToolbarSubActivity;
import com.ralrito.hitv.common.ui.widget.HiTVDialogView;
import com.ralrito.hitv.data.NewsObject;
import com.ralrito.hitv.media.video.VideoPlayerView;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.result.ChannelExtraInfo;
import com.ralrito.hitv.network.result.NewsVideoInfo;
import com.ralrito.hitv.news.R;
import com.ralrito.hitv.news.view.NewsVodListView;
import com.ralrito.hitv.news.view.VodDetailsBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 如果第一次检查是2G/3G.提醒用户确定播放
 * 很具用户选择进行播放或者关闭页面
 */
public class VodPlayActivity extends ToolbarSubActivity
        implements VideoPlayerView.VideoPlayerViewListener, IMediaPlayer.OnPreparedListener{

    private static final String TAG = "VodPlayActivity";
    /**
     * These extra keys are written by start() and read back in onCreate, so both sides must keep
     * using the same constants.
     */
    private static final String KEY_AREA_ID = "key_area_id";
    private static final String KEY_AREA_NAME = "key_area_name";
    private static final String KEY_VIDEO_ID = "key_video_id";
    private static final String KEY_NEWS_DATE = "key_news_date";

    // 初始位置
    private long resumePosition = 0;

    // view
    private FrameLayout playerContainer;
    /**
     * Assigned in initViews; the lifecycle forwarders below use it without a null check, and only
     * onNetWorkChange guards against null.
     */
    private VideoPlayerView videoPlayer;
    private LinearLayout controlLayout;
    private VodDetailsBar detailsBar;
    private NewsVodListView vodListView;

    /**
     * areaId, areaName and newsDate are fixed after onCreate; videoId is replaced by playNews and
     * compared by loadChosenVideo to spot a reply for an item that is no longer chosen.
     */
    private String areaId;
    private String areaName;
    private String videoId;
    private String newsDate;

    // 是否已确认在移动网络下播放
    private boolean mobileConfirmed = false;
    /**
     * True while a mobile-network dialog from onNetWorkChange or playVideo is on screen; each
     * dialog button clears it.
     */
    private boolean dialogShowing = false;

    // 视频资源请求中
    private boolean requesting = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_news_activity_vod_player);
        // Registration happens before initViews, so a network event delivered in between finds
        // videoPlayer still null, which onNetWorkChange checks for.
        EventBus.getDefault().register(this);

        areaId = getIntent().getStringExtra(KEY_AREA_ID);
        areaName = getIntent().getStringExtra(KEY_AREA_NAME);
        videoId = getIntent().getStringExtra(KEY_VIDEO_ID);
        newsDate = getIntent().getStringExtra(KEY_NEWS_DATE);

        // initViews must come first because exitFullScreen uses controlLayout and playerContainer,
        // which are looked up there; exitFullScreen then applies the portrait layout at start.
        initViews();
        exitFullScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the player is released, unregistering stops network events from reaching a handler
        // that would use it.
        videoPlayer.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onResume();
    }

    @Override
    protected String getActivityDefaultTitle() {
        return "";
    }

    @Override
    protected void initToolbar() {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not close the activity by itself; the
        // player decides, and onClickBack is the path that calls finish.
        videoPlayer.onBackPressed();
    }

    @Override
    public void onClickAirplay() {

    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Zero means start from the beginning; otherwise seek once and reset, so later prepares
        // start at 0. For example, a drop at 42000 ms saves 42000, the reload prepares,
        // seekTo(42000) runs, and the field returns to 0.
        if (resumePosition == 0) return;
        videoPlayer.seekTo(resumePosition);
        resumePosition = 0;
    }

    /**
     * 网络变化
     * 2G/3G提示用户
     */
    @Subscribe
    public void onNetWorkChange(NetworkChangeEvent event) {
        // Null until initViews runs, because registration happens earlier in onCreate.
        if (videoPlayer == null) return;
        if (event.getType() == NetworkType.TYPE_NONE) {
            // The position is saved before the stop so the next successful reload resumes there;
            // the stop code is the same one used on request failure.
            resumePosition = videoPlayer.getCurrentPosition();
            videoPlayer.stopVideo(3);
            Toast.makeText(this, "网络连接错误,请检查网络", Toast.LENGTH_SHORT).show();
            return;
        } else if (event.getType() == NetworkType.TYPE_MOBILE) {
            // Playback is stopped and the position saved on every switch to mobile, even when
            // already confirmed, so the reload below resumes from it.
            resumePosition = videoPlayer.getCurrentPosition();
            videoPlayer.stopVideo(0);
            // A dialog already on screen will reload the video from its ok button, so no second
            // dialog is stacked.
            if (dialogShowing) return;
            // Once confirmed, the current video reloads on mobile as it does on wifi.
            if (mobileConfirmed) {
                loadVideoInfo(videoId);
                return;
            }
            // Accepting reloads the current video and records the confirmation; refusing closes
            // the activity.
            new HiTVDialogView() {
                @Override
                public void ok(View view) {
                    loadVideoInfo(videoId);
                    mobileConfirmed = true;
                    dialogShowing = false;
                }

                @Override
                public void no(View view) {
                    VodPlayActivity.this.finish();
                    dialogShowing = false;
                }
            }.showDialogWithTwoButton(this, "当前正在使用移动网络,是否继续播放视频?");
            // Set after the dialog is shown; each button clears it again.
            dialogShowing = true;
            return;
        }
        // 无网络变wifi重新加载当前视频
        loadVideoInfo(videoId);
    }

    @Override
    public void onVideoCompletion() {
        // The player is stopped and the list is asked to move on; advancing to the next item is
        // left to the list view.
        stopPlayback();
    }

    @Override
    public boolean isLogin() {
        // Always reports logged in to the player.
        return true;
    }

    @Override
    public void onClickChannelBtn() {

    }

    @Override
    public void onClickLogin() {
        ArticleActionDispatcher.getInstance().openLogin(this);
    }

    @Override
    public void onClickPlayBillBtn() {

    }

    @Override
    public boolean isFavor() {
        return false;
    }

    @Override
    public void onClickFavor() {

    }

    @Override
    public void onClickShare() {

    }

    @Override
    public void onClickRetry() {
        // Retries the current videoId; it is ignored while another request is running.
        loadVideoInfo(videoId);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void closeFullscreenPanel() {

    }

    /*************************************************************************
     * 横竖屏切换监听
     ***********************************************************************/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the date picker is closed first, then both the window and the player switch
        // to full screen.
        if (isLandscape()) {
            vodListView.dismissDatePicker();
            enterFullScreen();
            videoPlayer.switchToFullScreen();
        } else {
            exitFullScreen();
            videoPlayer.switchToNormalScreen();
        }
    }

    /*************************************************************************
     * 全屏/恢复方式
     ***********************************************************************/
    private void enterFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        controlLayout.setVisibility(View.GONE);

        // The cast requires playerContainer's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerContainer.getLayoutParams();
        int spaceHeight[] = new int[2];
        playerContainer.getLocationInWindow(spaceHeight);
        // Read after rotation, so this is the landscape display height, and the player fills the
        // screen while the controls are hidden.
        params.height = getWindowManager().getDefaultDisplay().getHeight();
        playerContainer.setLayoutParams(params);
    }

    private void exitFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        controlLayout.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerContainer.getLayoutParams();
        // 240dp converted to pixels: density 3.0 gives 720 px and density 1.5 gives 360 px.
        params.height = (int)(240 * getResources().getDisplayMetrics().density);
        playerContainer.setLayoutParams(params);
    }

    /*************************************************************************
     * 初始化方法
     ***********************************************************************/
    /**
     * 初始化视图,配置播放器
     */
    private void initViews() {
        playerContainer = (FrameLayout) findViewById(R.id.frame_player_lib_news_vod_play);
        videoPlayer = (VideoPlayerView) findViewById(R.id.vodplayerview_lib_news_vod_play);
        videoPlayer.initVideoPlayer(this, 7);
        controlLayout = (LinearLayout) findViewById(R.id.layout_control_list_lib_news_vod_play);
        detailsBar = (VodDetailsBar) findViewById(R.id.vodactionbar_lib_news_vod_play);
        vodListView = (NewsVodListView) findViewById(R.id.vodlistview_vod_player);
        // Both listeners are set before vodListView.configure, so callbacks raised after
        // configuring reach this activity.
        videoPlayer.setVideoPlayerViewListener(this);
        videoPlayer.setOnPreparedListener(this);
        // 标题栏配置
        detailsBar.setAreaName(areaName);
        // 列表监听
        vodListView.setOnNewsClickListener(new NewsVodListView.NewsClickListener() {
            @Override
            public void onNewsClick(NewsObject news, String tag) {
                // A clicked item goes through playNews, which replaces videoId.
                playNews(news);
            }
        });
        vodListView.setNewsListViewListener(new NewsVodListView.NewsListListener() {
            @Override
            public void onReachEnd() {
                videoPlayer.setVideoEmptyState("已播放完该日期最后一条新闻");
            }

            @Override
            public void onLoadFailed() {
                // When the date has no playable news, both title displays are cleared along with
                // the empty-state message.
                videoPlayer.setVideoEmptyState("该日期无可播放新闻");
                videoPlayer.setVideoTitle("", false);
                detailsBar.setTitle("");
            }
        });
        // videoId may be null when start() was given none.
        vodListView.configure(areaId, videoId, 5, newsDate);
    }

    /*************************************************************************
     * 辅助方法
     ***********************************************************************/
    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void stopPlayback() {
        // The same stop code is used by playNews before it switches items.
        videoPlayer.stopVideo(2);
        vodListView.playNext();
    }

    /*************************************************************************
     * 视频请求数据处理
     ***********************************************************************/
    /**
     * 根据视id请求视频资源
     */
    private void loadVideoInfo(final String videoId) {
        // The saved position is kept here, so onPrepared can seek to it after a reload.
        if (requesting) return;
        // Only one address request runs at a time; calls made meanwhile are dropped, and a changed
        // videoId is picked up by loadChosenVideo when the reply arrives.
        requesting = true;
        // The request uses the captured parameter, not the field, so the reply can be compared
        // with the field afterwards.
        HiTVNetwork.getDefault().getNewsVideoInfo(videoId, new HiTVNetworkNonTokenResult<NewsVideoInfo>() {
            @Override
            public void onRequestSuccess(NewsVideoInfo result) {
                // Checked first: if another item was chosen meanwhile, this reply is discarded and
                // the chosen item is requested.
                if (loadChosenVideo(videoId)) return;
                Log.e(TAG, "onRequestSuccess: " + result.result.video_url);
                if (!TextUtils.isEmpty(result.result.video_url)) {
                    // Every ".ts?" becomes ".m3u8?", so "path/a.ts?k=1" turns into
                    // "path/a.m3u8?k=1"; an address without ".ts?" passes unchanged.
                    String videoUrl = result.result.video_url.replace(".ts?", ".m3u8?");
                    playVideo(videoUrl);
                    // Cleared even when playVideo is still waiting on the mobile dialog.
                    requesting = false;
                    return;
                }
                // An empty address takes the error path, which repeats the stale check and clears
                // requesting.
                onRequestError(-1, "视频不存在");
            }

            @Override
            public void onRequestError(int errorCode, String errorMessage) {
                if (loadChosenVideo(videoId)) return;
                Log.e(TAG, "onRequestError: " + errorMessage);
                // Stops with the failure code and shows the server or local message.
                videoPlayer.stopVideo(3);
                Toast.makeText(VodPlayActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                requesting = false;
            }
        });
    }

    /**
     * A news item chosen while a request ran was not requested: the reply for the earlier one is
     * dropped and the chosen one is loaded instead.
     */
    private boolean loadChosenVideo(String requestedId) {
        // TextUtils.equals treats two nulls as equal, so a null id compared with a null field
        // counts as current.
        if (TextUtils.equals(requestedId, videoId)) return false;
        // Cleared before the call so the new loadVideoInfo is not dropped by its own guard.
        requesting = false;
        loadVideoInfo(videoId);
        return true;
    }

    /**
     * 播放新闻视频
     */
    private void playNews(NewsObject news) {
        // The current video is stopped and both titles are updated before the new address is
        // requested.
        videoPlayer.stopVideo(2);
        videoPlayer.setVideoTitle(news.news_title, false);
        detailsBar.setTitle(news.news_title);
        videoPlayer.setVideoChangedState();
        // A new item starts from 0, not from a position saved for the previous one.
        resumePosition = 0;
        // videoId is assigned before the request, so a reply still in flight for the old id fails
        // the check in loadChosenVideo.
        loadVideoInfo(videoId = news.video_id);
    }

    /*************************************************************************
     * 播放前2G/3G判断处理
     ***********************************************************************/
    /**
     * 根据网络类型播放视频
     * 移动网络时提示用户确定播放
     * @param url 播放源
     */
    private void playVideo(final String url) {
        // The dialog is asked for only on a mobile network before any confirmation.
        if (NetworkUtils.getNetworkType(this) == NetworkType.TYPE_MOBILE && !mobileConfirmed && !dialogShowing) {
            new HiTVDialogView() {
                @Override
                public void ok(View view) {
                    dialogShowing = false;
                    mobileConfirmed = true;
                    // Confirming here also makes later network changes reload without asking.
                    videoPlayer.startVideo(url);
                }

                @Override
                public void no(View view) {
                    dialogShowing = false;
                    // Refusing closes the activity without playing.
                    VodPlayActivity.this.finish();
                }
            }.showDialogWithTwoButton(this, "当前正在使用移动网络,是否继续播放视频?");
            dialogShowing = true;
        } else {
            videoPlayer.startVideo(url);
        }
    }

    /**
     * 启动新闻点播会馆界面
     */
    public static void start(Context context, @NonNull String areaId, @NonNull String areaName, @Nullable String videoId, @Nullable String date) {
        // videoId and date may be null; those extras then read back as null in onCreate.
        Intent intent = new Intent(context, VodPlayActivity.class);
        intent.putExtra(KEY_AREA_ID, areaId);
        intent.putExtra(KEY_AREA_NAME, areaName);
        intent.putExtra(KEY_VIDEO_ID, videoId);
        intent.putExtra(KEY_NEWS_DATE, date);
        context.startActivity(intent);
    }

    // 直播相关
    private void handleChannelService(String serviceId) {

    }

    private void loadChannelInfo(final String channelId) {
        HiTVNetwork.getDefault().getTVChannelInfo(channelId, new HiTVNetworkNonTokenResult<ChannelExtraInfo>() {
            @Override
            public void onRequestSuccess(ChannelExtraInfo result) {
                // The service id is passed on only when the status code is 0; errors are ignored.
                if (result.status.code == 0) {
                    handleChannelService(result.channel_info.channel_service_id);
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMessage) {

            }
        });
    }
}
