/*
 * Plays one TV channel, either as its live stream or as a replay of a past program, in a screen
 * with a header bar, a details tab view and a fullscreen overlay list. The views read channel and
 * playbill data back through this activity's listener getters. Playback mode lives in
 * mediaStartTime, mediaDate and mediaLength: when start time and date are empty the activity is
 * live, otherwise it replays that program. Switching channel or program rewrites these fields and
 * videoId, then refreshMediaData fetches a stream URL and playUrl starts it, asking first on
 * mobile data. Channel lists, playbills, favourite state and casting to a set-top box are fetched
 * asynchronously, and each callback refreshes the views it affects. Login and network-change
 * events arrive over EventBus, so the activity registers in onCreate and unregisters in onDestroy.
 */
package com.ralrito.hitv.media.live;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import dlna.device.DeviceInfo2;
import dlna.device.DlnaManager;

import com.ralrito.common.network.NetworkType;
import com.ralrito.common.network.NetworkUtils;
import com.ralrito.common.umeng.ShareCallback;
import com.ralrito.common.utils.ShakeUtils;
import com.ralrito.hitv.common.ChannelHotCache;
import com.ralrito.hitv.common.StatisticsUtils;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.activity.ToolbarSubActivity;
import com.ralrito.hitv.common.ui.widget.HiTVDialogView;
import com.ralrito.hitv.data.ChannelObject;
import com.ralrito.hitv.data.FavorObject;
import com.ralrito.hitv.data.MediaObject;
import com.ralrito.hitv.data.PlaybillListObject;
import com.ralrito.hitv.data.PlaybillObject;
import com.ralrito.hitv.media.R;
import com.ralrito.hitv.media.live.view.LiveDetailsBar;
import com.ralrito.hitv.media.live.view.LiveDetailsTabView;
import com.ralrito.hitv.media.live.view.LiveFullScreenListView;
import com.ralrito.hitv.media.video.VideoPlayerView;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.HiTVNetworkConfig;
import com.ralrito.hitv.network.base.BaseInfo;
import com.ralrito.hitv.network.base.HiTVNetworkChangeEvent;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.base.HiTVNetworkResult;
import com.ralrito.hitv.network.base.HiTVNetworkType;
import com.ralrito.hitv.network.result.ChannelExtraInfo;
import com.ralrito.hitv.network.result.ChannelList;
import com.ralrito.hitv.network.result.FavorInfo;
import com.ralrito.hitv.network.result.FavorInfoAdd;
import com.ralrito.hitv.network.result.MediaInfo;
import com.ralrito.hitv.network.result.PlaybillListInfo;
import com.ralrito.hitv.remote.CastCallback;
import com.ralrito.hitv.remote.CastParams;
import com.ralrito.hitv.remote.RemoteDeviceManager;
import com.ralrito.hitv.session.c.UserInfoEvent;
import com.ralrito.hitv.statistics.StatisticsEventCodes;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the listener for the video player, the header bar, the details tab view, the fullscreen
 * list and the player's prepared callback, so every user action on those views lands in a method
 * of this class.
 */
public class LivePlayActivity extends ToolbarSubActivity
        implements VideoPlayerView.VideoPlayerViewListener, LiveDetailsBar.ActionBarListener,
        LiveDetailsTabView.DetailsTabListener, LiveFullScreenListView.OnLiveListListener, IMediaPlayer.OnPreparedListener {

    /**
     * Its height is set by hand rather than by the layout: the full screen height in landscape,
     * and screen width × 9/16 in portrait.
     */
    private FrameLayout playerContainer;

    private VideoPlayerView videoPlayer;
    private LinearLayout detailsControlList;
    private LiveDetailsBar detailsBar;
    private LiveDetailsTabView detailsTabView;
    private LiveFullScreenListView fullScreenListView;

    /**
     * Intent extra keys written by start and read back by readIntentExtras; the two must use the
     * same keys.
     */
    private static final String VIDEO_ID_EXTRA = "video_id";
    private static final String TITLE_EXTRA = "title";
    private static final String MEDIA_START_TIME_EXTRA = "media_start_time";
    private static final String MEDIA_DATE_EXTRA = "media_date";
    private static final String MEDIA_LENGTH_EXTRA = "media_length";

    private static final String CHANNEL_ICON_URL_EXTRA = "channel_icon_url";

    /**
     * Channel identity sent with every media, favourite, playbill and cast request; switchChannel
     * replaces it before issuing those requests.
     */
    private String videoId;
    /**
     * Last URL actually handed to the player; onVideoCompletion restarts this URL in live mode.
     */
    private String playingUrl;
    private String title;
    private String channelIconUrl;
    /**
     * Start time and date are either both empty, meaning live mode (see isLive), or copied
     * together with the length from a replayable playbill.
     */
    private String mediaStartTime;
    private String mediaDate;
    private String mediaLength;

    private ShakeUtils shakeUtils;

    /**
     * Returned by reference from getChannels and getPlaybills; the load callbacks replace the
     * reference and then tell the views to refresh, so the views see the new list only after that
     * call.
     */
    private ArrayList<ChannelObject> channelList = new ArrayList<>();
    private ArrayList<PlaybillListObject> playbillList = new ArrayList<>();

    /**
     * Server key of this channel's favourite entry; non-null means favoured, and it is the value
     * removeFavorChannel needs to delete the entry.
     */
    private String favorKey = null;

    private static final String TAG = "LivePlayActivity";

    /**
     * Extras are read before initViews because initViews inspects the title, and the shake helper
     * is created here so onResume, which runs after onCreate, can register its sensor.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_media_live_activity_video_player);
        EventBus.getDefault().register(this);
        readIntentExtras();
        initViews();
        initPlaybackState();
        setUpShakeListener();
        exitFullScreen();
    }

    /**
     * Playback position in milliseconds saved when the network switches back to the local network;
     * onPrepared seeks to it once and then resets it to 0.
     */
    private long pendingSeekPosition = 0;
    /**
     * Set by the shake handler before a cast lookup, and cleared on every failure path and on cast
     * completion, so repeated shakes start only one cast at a time.
     */
    private boolean castInProgress = false;

    /**
     * Pushes the current title and icon into the header bar and lets it redraw its buttons, for
     * example after a channel switch.
     */
    private void updateActionBarInfo() {
        detailsBar.setChannelInfo(title, channelIconUrl);
        detailsBar.updateButtons();
    }

    private boolean isPaused = false;

    /**
     * A live stream that ends is restarted from the same URL; a finished replay falls back to the
     * channel's live stream through resetForNextVideo.
     */
    @Override
    public void onVideoCompletion() {
        if (isLive()) {
            videoPlayer.startVideo(playingUrl);
        } else {
            resetForNextVideo();
        }
    }

    @Override
    public void closeFullscreenPanel() {
        fullScreenListView.hide();
    }

    /**
     * Clear mediaDate, mediaStartTime, mediaLength and refresh
     * custom action bar; which means in LIVE mode.
     */
    private void clearPlaybackInfo() {
        mediaDate = null;
        mediaLength = null;
        mediaStartTime = null;
        detailsBar.updateButtons();
    }

    /**
     * Pausing and clearing the replay fields makes isLive true before the playbills are reloaded
     * and scrolled to the current program. The new live URL is then requested, so the order
     * matters: refreshMediaData reads the cleared fields.
     */
    @Override
    public void onClickBackToLive() {
        videoPlayer.pauseVideo(2);
        videoPlayer.setVideoChangedState();

        clearPlaybackInfo();
        detailsBar.updateButtons();
        detailsTabView.reloadPlaybills();
        detailsTabView.scrollPlaybillsToNow();
        fullScreenListView.scrollPlaybillToLive();

        refreshMediaData(false);
        updateVideoTitle();
    }

    /**
     * Returns to live mode after a replay ends: clears the replay fields, refreshes both playbill
     * views, then requests the live URL and updates the title.
     */
    protected void resetForNextVideo() {
        clearPlaybackInfo();

        detailsTabView.reloadPlaybills();
        fullScreenListView.refreshAdapters();

        videoPlayer.setVideoChangedState();
        updateVideoTitle();
        refreshMediaData(false);
    }

    /**
     * Opens the player for a channel. Passing null start time and date opens it live; passing a
     * program's start time, date and length opens that program as a replay.
     */
    public static void start(@NonNull Context context, @NonNull String videoId,
                             @Nullable String title, @Nullable String channelIconUrl,
                             @Nullable String mediaStartTime, @Nullable String mediaDate,
                             @Nullable String mediaLength) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra(VIDEO_ID_EXTRA, videoId);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(CHANNEL_ICON_URL_EXTRA, channelIconUrl);
        intent.putExtra(MEDIA_START_TIME_EXTRA, mediaStartTime);
        intent.putExtra(MEDIA_DATE_EXTRA, mediaDate);
        intent.putExtra(MEDIA_LENGTH_EXTRA, mediaLength);
        context.startActivity(intent);
    }

    /**
     * After a login, favourite state and the stream URL are fetched again, because
     * refreshMediaData does nothing while logged out.
     */
    @Subscribe
    public void onLoginSuccessEvent(UserInfoEvent event) {
        videoPlayer.setVideoChangedState();
        refreshFavorStatus();
        refreshMediaData(false);
    }

    /**
     * Takes the title from the playbill that the details tab view reports as current, so it
     * follows whichever program is live or being replayed.
     */
    public void updateVideoTitle() {
        PlaybillObject currentPlayBill = detailsTabView.getCurrentPlayBillInfo();
        videoPlayer.setVideoTitle(currentPlayBill.media_title, true);
    }

    /**
     * Reflects the last favourite lookup; it reads false while a refreshFavorStatus request is
     * pending, because that method nulls the key first.
     */
    @Override
    public boolean isFavor() {
        return favorKey != null;
    }

    /**
     * Once the user accepts playback on mobile data, later playUrl calls skip the dialog for the
     * life of this activity.
     */
    private boolean mobileDataConfirmed = false;
    /**
     * Clears the replay fields (which also redraws the header buttons) and the channel identity;
     * switchChannel fills the identity in again straight after.
     */
    protected void clearChannel() {
        clearPlaybackInfo();
        videoId = null;
        title = null;
        channelIconUrl = null;
    }

    /**
     * Hands the back press to the player and does not call super, so the press alone doesn't
     * finish the activity; onClickBack is the callback that calls finish.
     */
    @Override
    public void onBackPressed() {
        videoPlayer.onBackPressed();
    }

    /**
     * Both spellings of the cast callback start the same lookup of the channel's service id for
     * the current videoId.
     */
    @Override
    public void onClickAirPlay() {
        loadChannelInfoAndCast(videoId);
    }

    @Override
    public void onClickAirplay() {
        loadChannelInfoAndCast(videoId);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickChannelBtn() {
        fullScreenListView.showChannelList();
    }

    @Override
    public void onClickFavor() {
        Log.e(TAG, "onClickFavor: live activity");
        toggleFavor();
    }

    @Override
    public void onClickLogin() {
        ArticleActionDispatcher.getInstance().openLogin(this);
    }

    @Override
    public void onClickPlayBillBtn() {
        fullScreenListView.showPlaybillList();
    }

    /**
     * Passes true so that, if the request fails again, showPlayError also pauses the player.
     */
    @Override
    public void onClickRetry() {
        refreshMediaData(true);
    }

    /**
     * Records statistics event 48 with the channel id before opening the share sheet.
     */
    @Override
    public void onClickShare() {
        StatisticsUtils.getInstance().insert(this, StatisticsEventCodes.EVENT_CODE_48, videoId);
        shareLive();
    }

    /**
     * Picks the layout from the orientation now in effect: fullscreen window and player in
     * landscape, the portrait layout with the details list otherwise.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isLandscape()) {
            enterFullScreen();
            videoPlayer.switchToFullScreen();
        } else {
            exitFullScreen();
            videoPlayer.switchToNormalScreen();
        }
    }

    /**
     * Unregistering mirrors the registration in onCreate; without it the bus would keep delivering
     * events to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts to the app's own network classification. On the public internet a one-button dialog
     * is shown whose OK closes the activity. On the local network playback is rebuilt.
     */
    @Subscribe
    public void onHiTVNetworkChange(HiTVNetworkChangeEvent event) {
        if (event.getHiTVNetworkType() == HiTVNetworkType.TYPE_INTERNET) {
            new HiTVDialogView() {
                @Override
                public void ok(View v) {
                    finish();
                }

                @Override
                public void no(View v) {
                }
            }.showDialogWithOneButton(this, "此功能仅在广电宽带下使用", "确定");

        } else if (event.getHiTVNetworkType() == HiTVNetworkType.TYPE_LOCAL_NETWORK) {

            // In replay mode the current position is kept, for example 754000 ms, so that
            // onPrepared can seek back to it once the new URL is prepared; live mode stores 0 so
            // no seek happens. Lists that failed earlier are reloaded, and the media URL is
            // fetched again.
            pendingSeekPosition = isLive() ? 0 : videoPlayer.getCurrentPosition();
            videoPlayer.pauseVideo(2);
            reloadIfEmpty();
            refreshMediaData(false);
        }
    }

    /**
     * Runs when the player has prepared a new source; a saved position is applied only in replay
     * mode and only once, because it is reset to 0 right after the seek.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (pendingSeekPosition != 0 && !isLive()) {
            videoPlayer.seekTo(pendingSeekPosition);
            pendingSeekPosition = 0;
        }
    }

    @Override
    public boolean isLogin() {
        return UserSessionStore.isLoggedIn(this);
    }

    @Override
    protected String getActivityDefaultTitle() {
        return "";
    }

    @Override
    protected void initToolbar() {

    }

    /**
     * Pauses the player and stops listening for shakes while the activity is not in front;
     * onResume undoes both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onPause();
        shakeUtils.unRegisterSensor();
    }

    /**
     * True while the mobile-data dialog is open, so a second playUrl call during that time doesn't
     * stack another dialog.
     */
    private boolean mobileDialogShowing = false;

    /**
     * Starts device discovery for casting each time the activity returns to the front, then
     * resumes the player and re-registers the shake sensor.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RemoteDeviceManager.startMultiCast(getApplicationContext());
        videoPlayer.onResume();
        shakeUtils.registerSensor();
    }

    @Override
    public String getSelectedChannelId() {
        return videoId;
    }

    /**
     * refreshMediaData returns early while this is true; its callbacks set it back to false after
     * playing or failing.
     */
    private boolean mediaRefreshing;

    @Override
    public void onHide() {
        videoPlayer.resetRightBtnState();
    }

    private Dialog mobileDialog;

    @Override
    public ArrayList<PlaybillListObject> getPlaybills() {
        return this.playbillList;
    }

    @Override
    public ArrayList<ChannelObject> getChannels() {
        return this.channelList;
    }

    /**
     * Asks for the channel's extra info without a token. Status code 0 leads to castToTv with the
     * channel service id; any other status or a request error clears castInProgress so a later
     * shake can try again.
     */
    private void loadChannelInfoAndCast(String channelId) {
        HiTVNetwork.getDefault().getTVChannelInfo(channelId, new HiTVNetworkNonTokenResult<ChannelExtraInfo>() {
            @Override
            public void onRequestSuccess(ChannelExtraInfo channelExtraInfo) {
                if (channelExtraInfo.status.code == 0) {
                    castToTv(channelExtraInfo.channel_info.channel_service_id);
                } else {
                    castInProgress = false;
                }
            }

            @Override
            public void onRequestError(int code, String errorMessage) {
                castInProgress = false;
            }
        });
    }

    /**
     * Both start time and date must be null or empty; for example a replay with date set but start
     * time null still counts as not live. mediaLength is not consulted.
     */
    @Override
    public boolean isLive() {
        return TextUtils.isEmpty(mediaStartTime) && TextUtils.isEmpty(mediaDate);
    }

    /**
     * The channel fields are replaced before the media, favourite and playbill requests because
     * all three read videoId. The views are refreshed afterwards, and the visit is recorded for
     * the hot list and statistics.
     */
    private void switchChannel(ChannelObject channel) {
        clearChannel();

        videoId = channel.channel_video_id;
        title = channel.channel_name;
        channelIconUrl = channel.channel_thumb;

        updateActionBarInfo();
        refreshMediaData(false);
        refreshFavorStatus();
        loadPlaybillList();
        updateVideoTitle();

        detailsTabView.refreshSelectedChannel();
        fullScreenListView.refreshAdapters();
        videoPlayer.setVideoChangedState();
        recordChannelPlay(channel);
    }

    /**
     * On mobile data the first call shows a two-button dialog: declining closes the activity, and
     * accepting plays the URL and remembers the consent. While the dialog is open, further calls
     * are dropped without playing. On other networks, or after consent, the URL plays at once.
     * playingUrl is updated only when playback actually starts.
     */
    @SuppressWarnings("Duplicates")
    private void playUrl(final String url) {
        if (NetworkUtils.getNetworkType(LivePlayActivity.this)
                == NetworkType.TYPE_MOBILE) {
            if (!mobileDataConfirmed && !mobileDialogShowing) {
                mobileDialog = new HiTVDialogView() {
                    @Override
                    public void no(View v) {
                        mobileDialogShowing = false;
                        finish();
                    }

                    @Override
                    public void ok(View v) {
                        mobileDialogShowing = false;
                        mobileDataConfirmed = true;
                        videoPlayer.startVideo(url);
                        playingUrl = url;
                    }
                }.showDialogWithTwoButton(LivePlayActivity.this, "当前正在使用移动网络,是否继续播放视频?");
                mobileDialog.show();
                mobileDialogShowing = true;
            } else {
                videoPlayer.startVideo(url);
                playingUrl = url;
            }
        } else {
            videoPlayer.startVideo(url);
            playingUrl = url;
        }
    }

    /**
     * Binds the views and wires this activity as the listener for each of them; it must run after
     * readIntentExtras because it checks the title.
     */
    private void initViews() {
        playerContainer = (FrameLayout) findViewById(R.id.frame_player_lib_news_video_play);
        videoPlayer = (VideoPlayerView) findViewById(R.id.video_player_View_live);
        detailsControlList = (LinearLayout) findViewById(R.id.layout_video_view_details_control_list);
        detailsBar = (LiveDetailsBar) findViewById(R.id.action_bar_video_details);
        detailsTabView = (LiveDetailsTabView) findViewById(R.id.tab_video_view_details);
        fullScreenListView = (LiveFullScreenListView) findViewById(R.id.list_video_details_fullscreen);

        // 如果是空中课堂的直播，就不显示相关内容
        if (title != null && title.contains("空中课堂")) {
            // INVISIBLE keeps the space of the tab view in the layout while hiding its content.
            detailsTabView.setVisibility(View.INVISIBLE);
        }

        videoPlayer.initVideoPlayer(this, 6);
        videoPlayer.setVideoPlayerViewListener(this);
        videoPlayer.setOnPreparedListener(this);

        detailsBar.setVideoActionBarListener(this);
        detailsTabView.setListener(this);
        fullScreenListView.setListener(this);
        // The player is put into its changed state and the portrait layout is applied before any
        // URL arrives.
        videoPlayer.setVideoChangedState();
        exitFullScreen();
    }

    /**
     * Any missing extra reads as null, so an intent without start time and date opens the channel
     * live.
     */
    private void readIntentExtras() {
        videoId = getIntent().getStringExtra(VIDEO_ID_EXTRA);
        title = getIntent().getStringExtra(TITLE_EXTRA);
        channelIconUrl = getIntent().getStringExtra(CHANNEL_ICON_URL_EXTRA);
        mediaStartTime = getIntent().getStringExtra(MEDIA_START_TIME_EXTRA);
        mediaDate = getIntent().getStringExtra(MEDIA_DATE_EXTRA);
        mediaLength = getIntent().getStringExtra(MEDIA_LENGTH_EXTRA);
    }

    /**
     * Requests the stream URL for the current channel and mode; it does nothing while logged out.
     * needReload is true for user-initiated retries and load-more, and makes a failure also pause
     * the player. Token expiry clears the session and shows a login dialog.
     */
    private void refreshMediaData(boolean needReload) {
        if (!UserSessionStore.isLoggedIn(this)) {
            return;
        }
        if (mediaRefreshing) {
            return;
        }
        videoPlayer.setVideoChangedState();
        Log.e("ssss", "refreshMediaData: ");
        HiTVNetwork.getDefault().getTVMediaInfo(videoId, mediaStartTime, mediaDate, mediaLength, new HiTVNetworkResult<MediaInfo>() {
            @SuppressWarnings("Duplicates")
            @Override
            public void onRequestSuccess(MediaInfo mediaInfo) {
                // On the public network only some streams may be played; every other outcome shows
                // the one-button dialog whose OK closes the activity.
                if (HiTVNetworkConfig.isPublicNetwork()) {
                    if (mediaInfo.media != null) {
                        // Rewrites a segment URL into a playlist URL, for example
                        // ".../live.ts?k=1" becomes ".../live.m3u8?k=1"; only the first-to-last
                        // occurrences of ".ts?" are replaced, not other ".ts" text.
                        String url = mediaInfo.media.media_url.replace(".ts?", ".m3u8?");
                        Log.e("@@@@", url);
                        // Only URLs containing one of these three markers are played on the public
                        // network.
                        if (url.contains("KZKT") || url.contains("ZGJY4") || url.contains("PUBCHANNEL")) {
                            // A URL carrying this marker hides the details tab view while the
                            // stream plays.
                            if (url.contains("HIDELIST")) {
                                detailsTabView.setVisibility(View.INVISIBLE);
                            }
                            playUrl(url);
                            mediaRefreshing = false;
                        } else {
                            new HiTVDialogView() {
                                @Override
                                public void ok(View v) {
                                    finish();
                                }

                                @Override
                                public void no(View v) {
                                }
                            }.showDialogWithOneButton(LivePlayActivity.this, "此功能仅在广电宽带下使用", "确定");
                        }
                    } else {
                        new HiTVDialogView() {
                            @Override
                            public void ok(View v) {
                                finish();
                            }

                            @Override
                            public void no(View v) {
                            }
                        }.showDialogWithOneButton(LivePlayActivity.this, "此功能仅在广电宽带下使用", "确定");
                    }
                } else {
                    // A success response without media is routed into onRequestError with code -1,
                    // so it shows the same toast and optional pause as a network failure.
                    if (mediaInfo.media == null) {
                        // 兼容播放错误
                        onRequestError(-1, "视频不存在");
                    } else {
                        String url = mediaInfo.media.media_url.replace(".ts?", ".m3u8?");
                        Log.e("@@@@", url);
                        if (url.contains("HIDELIST")) {
                            detailsTabView.setVisibility(View.INVISIBLE);
                        }
                        playUrl(url);
                        mediaRefreshing = false;
                    }
                }
            }

            @Override
            public void onRequestError(int code, String errorMessage) {
                mediaRefreshing = false;
                showPlayError(errorMessage, needReload);
            }

            @Override
            public void onSessionExpired() {
                mediaRefreshing = false;
                showLoginTimeoutDialog();
            }
        });
    }

    /**
     * Retries the stream with pause-on-failure and reloads the playbills in parallel.
     */
    @Override
    public void onLoadMore() {
        refreshMediaData(true);
        loadPlaybillList();
    }

    /**
     * Same channel switch as onChannelClick, then also scrolls the fullscreen list to the newly
     * selected channel.
     */
    @Override
    public void onChannelClick2(ChannelObject channel) {
        switchChannel(channel);
        fullScreenListView.scrollToCurrentChannel();
    }

    @Override
    public void onChannelClick(ChannelObject channel) {
        switchChannel(channel);
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int newState) {
        videoPlayer.refreshDismissCount();
    }

    /**
     * Clears the stored user and informs the player before asking the user to log in; a successful
     * login then arrives as a UserInfoEvent and refetches the stream.
     */
    private void showLoginTimeoutDialog() {
        UserSessionStore.clearUser(this);
        videoPlayer.sessionTimeout();
        new HiTVDialogView() {
            @Override
            public void ok(View v) {
                ArticleActionDispatcher.getInstance().openLogin(LivePlayActivity.this);
            }

            @Override
            public void no(View v) {

            }
        }.showDialogWithOneButton(this, getString(R.string.info_dialog_login_time_out),
                getString(R.string.btn_dialog_confirm));
    }

    /**
     * Adds the channel to the local hot-channel cache and records statistics event 41 with its
     * video id.
     */
    private void recordChannelPlay(ChannelObject channel) {
        ChannelHotCache.addChannelHot(this, channel);
        StatisticsUtils.getInstance().insert(this, StatisticsEventCodes.EVENT_CODE_41, channel.channel_video_id);
    }

    /**
     * A shake casts the current channel to a set-top box. It is ignored while logged out or while
     * a cast is already in progress, and castInProgress is set before the lookup so quick repeated
     * shakes start one cast.
     */
    private void setUpShakeListener() {
        shakeUtils = new ShakeUtils(this, new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                if (!UserSessionStore.isLoggedIn(LivePlayActivity.this)) {
                    return;
                }
                if (!castInProgress) {
                    castInProgress = true;
                    loadChannelInfoAndCast(videoId);
                }
            }
        });
        // Interval and acceleration thresholds handed to ShakeUtils; how it applies them is
        // defined there.
        shakeUtils.setIntervalTime(500);
        shakeUtils.setShakeAcceleration(15);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Issues the header, media, favourite, playbill and channel-list requests in turn. Each
     * request is asynchronous and refreshes its own views when it answers.
     */
    private void initPlaybackState() {
        // 1. 详情页头部
        updateActionBarInfo();
        // 2. 获取电视的播放路径
        refreshMediaData(false);
        // 获取收藏的状态
        refreshFavorStatus();
        // 3. 获取节目单
        loadPlaybillList();
        detailsTabView.reloadPlaybills();

        // 获取频道列表
        loadChannelList();
        detailsTabView.refreshSelectedChannel();

        updateVideoTitle();

        // 记录频道访问的次数
        ChannelObject self = new ChannelObject();
        // The channel is recorded from the intent data with an empty channel_id, because no
        // ChannelObject was passed in.
        self.channel_video_id = videoId;
        self.channel_name = title;
        self.channel_thumb = channelIconUrl;
        self.channel_id = "";
        recordChannelPlay(self);
    }

    /**
     * Used when no icon came with the intent: the first channel whose name equals the current
     * title supplies the icon and is recorded. If no name matches, the icon stays null.
     */
    private void selectChannelByName(ChannelList result) {
        for (ChannelObject channel : result.channel_list) {
            if (channel.channel_name.equals(this.title)) {
                channelIconUrl = channel.channel_thumb;
                detailsBar.setChannelInfo(title, channelIconUrl);
                recordChannelPlay(channel);
                break;
            }
        }
    }

    /**
     * On success the list reference is replaced and both views reload from it. On failure the list
     * is cleared, so reloadIfEmpty and onRetry will request it again.
     */
    private void loadChannelList() {
        HiTVNetwork.getDefault().getTVChannelListInfo(new HiTVNetworkNonTokenResult<ChannelList>() {
            @Override
            public void onRequestSuccess(ChannelList result) {
                channelList = result.channel_list;
                detailsTabView.refreshChannels();
                fullScreenListView.loadChannelList();
                if (channelIconUrl == null) {
                    selectChannelByName(result);
                }
            }

            @Override
            public void onRequestError(int code, String errorMessage) {
                channelList.clear();
                detailsTabView.showChannelError(errorMessage);
            }
        });
    }

    /**
     * After a failed favourite change, the state is fetched from the server again so the button
     * doesn't show a change that didn't happen.
     */
    private void showErrorAndRefresh(String errorMessage) {
        Toast.makeText(LivePlayActivity.this, errorMessage, Toast.LENGTH_SHORT)
                .show();
        refreshFavorStatus();
    }

    /**
     * Toasts whether the channel was added or removed, then refetches the favourite key so the
     * next toggle uses the server's value.
     */
    private void onFavorStateChanged(boolean addFavor) {
        Toast.makeText(LivePlayActivity.this,
                addFavor ? "已收藏" : "已取消收藏",
                Toast.LENGTH_SHORT).show();
        refreshFavorStatus();
    }

    /**
     * Logged-out users are sent to login. Otherwise a favoured channel is removed by its favorKey
     * and an unfavoured one is added by videoId, with statistics event 37 or 36 recorded first.
     */
    private void toggleFavor() {
        if (UserSessionStore.isLoggedIn(this)) {
            if (isFavor()) {
                StatisticsUtils.getInstance()
                        .insert(LivePlayActivity.this,
                                StatisticsEventCodes.EVENT_CODE_37, videoId);
                HiTVNetwork.getDefault().removeFavorChannel(favorKey,
                        new HiTVNetworkResult<BaseInfo>() {
                            @Override
                            public void onRequestSuccess(BaseInfo result) {
                                onFavorStateChanged(false);
                            }

                            @Override
                            public void onRequestError(int code, String errorMessage) {
                                showErrorAndRefresh(errorMessage);
                            }

                            @Override
                            public void onSessionExpired() {
                                showLoginTimeoutDialog();
                            }
                        });
            } else {
                StatisticsUtils.getInstance()
                        .insert(LivePlayActivity.this,
                                StatisticsEventCodes.EVENT_CODE_36, videoId);
                HiTVNetwork.getDefault().addFavorChannel(videoId,
                        new HiTVNetworkResult<FavorInfoAdd>() {
                            @Override
                            public void onRequestSuccess(FavorInfoAdd result) {
                                onFavorStateChanged(true);
                            }

                            @Override
                            public void onRequestError(int code, String errorMessage) {
                                showErrorAndRefresh(errorMessage);
                            }

                            @Override
                            public void onSessionExpired() {
                                showLoginTimeoutDialog();
                            }
                        });
            }
        } else {
            ArticleActionDispatcher.getInstance().openLogin(this);
        }
    }

    /**
     * Releases the tab view's current playbills before the request. On success the new list
     * replaces the old one, and both views and the title refresh; on failure the tab view shows
     * the error.
     */
    private void loadPlaybillList() {
        detailsTabView.releasePlaybills();
        HiTVNetwork.getDefault().getTVPlayBillInfo(videoId,
                new HiTVNetworkNonTokenResult<PlaybillListInfo>() {
                    @Override
                    public void onRequestSuccess(PlaybillListInfo playbillList) {
                        //noinspection Duplicates
                        LivePlayActivity.this.playbillList = playbillList.playbill_list;
                        detailsTabView.refreshPlaybills();
                        fullScreenListView.loadPlaybillList();
                        updateVideoTitle();
                    }

                    @Override
                    public void onRequestError(int code, String errorMessage) {
                        detailsTabView.showPlaybillError(errorMessage);
                    }
                });
    }

    /**
     * The key is nulled before the lookup, so isFavor reads false until the answer arrives. On
     * error or session expiry the key stays null and the buttons are not redrawn.
     */
    private void refreshFavorStatus() {
        favorKey = null;
        if (UserSessionStore.isLoggedIn(this)) {
            HiTVNetwork.getDefault().isFavorChannel(videoId, new HiTVNetworkResult<FavorInfo>() {
                @Override
                public void onRequestSuccess(FavorInfo result) {
                    FavorObject favor = result.favor;
                    if (favor == null) {
                        favorKey = null;
                    } else {
                        favorKey = favor.favor_key;
                    }
                    detailsBar.updateButtons();
                    videoPlayer.refreshVideoToolbarStatue();
                }

                @Override
                public void onRequestError(int code, String errorMessage) {
                }

                @Override
                public void onSessionExpired() {
                }
            });
        } else {
            favorKey = null;
            detailsBar.updateButtons();
            videoPlayer.refreshVideoToolbarStatue();
        }
    }

    /**
     * Only lists that are still empty, for example after a failed first load, are requested again.
     */
    private void reloadIfEmpty() {
        if (playbillList.isEmpty()) {
            loadPlaybillList();
        }
        if (channelList.isEmpty()) {
            loadChannelList();
        }
    }

    /**
     * Switches the program and moves the fullscreen list's selection to the clicked index.
     */
    @Override
    public void onPlaybillClick2(PlaybillObject target, int index) {
        switchToPlaybill(target);
        fullScreenListView.selectPlaybillPosition(index);
    }

    @Override
    public void onPlaybillClick(PlaybillObject target, int index) {
        switchToPlaybill(target);
        detailsTabView.selectPlaybill(index);
    }

    @Override
    public void onRetry() {
        loadChannelList();
    }

    /**
     * Acts only for a playable program that differs from the current one by date or start time. A
     * live program is ignored when the activity is already live (date and start time both null),
     * so clicking it doesn't restart the stream.
     */
    private void switchToPlaybill(PlaybillObject playBill) {
        // 只有可播放且不是当前节目时才切换
        if (playBill.can_play != 0
                && (!playBill.media_date.equals(getDate())
                || !playBill.media_begin_time.equals(getChannelId()))) {
            if (playBill.isLiving && getDate() == null && getChannelId() == null) {
                return;
            }
            applyPlaybill(playBill);
        }
    }

    /**
     * Returns the replayed program's start time, which is null or empty in live mode.
     */
    @Override
    public String getChannelId() {
        return mediaStartTime;
    }

    /**
     * Always toasts the message; the player is paused only when the caller asked for it.
     */
    private void showPlayError(String errorMessage, boolean needPause) {
        if (needPause) {
            videoPlayer.pauseVideo(3);
        }
        Toast.makeText(LivePlayActivity.this, errorMessage, Toast
                .LENGTH_SHORT).show();
    }

    /**
     * Records statistics event 35 first. On the public network, or when no set-top box has been
     * discovered, the cast stops with a toast and castInProgress is cleared. Otherwise the first
     * discovered device becomes the current one and receives the channel and the current mode.
     */
    private void castToTv(String channelId) {
        StatisticsUtils.getInstance().insert(LivePlayActivity.this,
                StatisticsEventCodes.EVENT_CODE_35, videoId);
        if (HiTVNetworkConfig.isPublicNetwork()) {
            castInProgress = false;
            Toast.makeText(LivePlayActivity.this, "连接了机顶盒Wi-Fi，才能投屏哦",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "请求设备中", Toast.LENGTH_SHORT)
                    .show();
            // cast
            List<DeviceInfo2> devices = DlnaManager.getInstance(LivePlayActivity
                    .this).getStbDevices();
            if (devices.isEmpty()) {
                castInProgress = false;
                Toast.makeText(LivePlayActivity.this, "连接了机顶盒Wi-Fi，才能投屏哦",
                        Toast.LENGTH_SHORT).show();
            } else {
                // cast video to TV
                CastParams params = new CastParams();
                params.begin = mediaStartTime;
                params.day = mediaDate;
                // The player position in milliseconds is turned into whole seconds, for example
                // 125400 becomes 125.
                params.initPlayPos = (int) videoPlayer.getCurrentPosition() / 1000;
                params.live = isLive();
                params.serviceId = channelId;
                params.timeLen = mediaLength;
                params.videoId = videoId;
                DlnaManager.getInstance(LivePlayActivity.this).setCurrentDevice(devices.get(0));

                RemoteDeviceManager.castVideo(this, devices.get(0), params, new CastCallback() {
                    @Override
                    public void onFailure() {
                        castInProgress = false;
                        Toast.makeText(LivePlayActivity.this, "投屏失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        castInProgress = false;
                    }
                });

            }
        }
    }

    /**
     * The saved reconnect position is dropped first so it can't be applied to the new program.
     * can_play 1 copies the program's start, length and date into the replay fields, and 2 clears
     * them to go live; both then fetch the URL. Any other value changes no playback state, but the
     * views and title still refresh.
     */
    private void applyPlaybill(PlaybillObject playBill) {
        pendingSeekPosition = 0;
        switch (playBill.can_play) {
            case 1:
                // 回看节目
                mediaStartTime = playBill.media_begin_time;
                mediaLength = String.valueOf(playBill.media_time_length);
                mediaDate = playBill.media_date;
                refreshMediaData(false);
                break;
            case 2:
                // 直播节目
                clearPlaybackInfo();
                refreshMediaData(false);
                break;
        }
        detailsTabView.reloadPlaybills();
        detailsBar.updateButtons();
        fullScreenListView.refreshAdapters();
        videoPlayer.setVideoTitle(playBill.media_title, true);
    }

    @Override
    public String getDate() {
        return mediaDate;
    }

    /**
     * Swaps the window to fullscreen, hides the details list and stretches the player container to
     * the display height, which is the short side once in landscape.
     */
    private void enterFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        detailsControlList.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                playerContainer.getLayoutParams();
        int[] location = new int[2];
        playerContainer.getLocationInWindow(location);
        int height = getResources().getDisplayMetrics().heightPixels;
        params.height = height;
        playerContainer.setLayoutParams(params);
    }

    /**
     * Restores the non-fullscreen window and the details list, and gives the player a 16:9 box
     * across the screen width.
     */
    private void exitFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        detailsControlList.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                playerContainer.getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels;
        // Integer math: a width of 1080 pixels gives 1080 × 9 / 16 = 607, with the fraction
        // dropped.
        int height = width * 9 / 16;
        params.height = height;
        playerContainer.setLayoutParams(params);
    }

    /**
     * Builds the share text around the channel title and shares it with the launcher icon as the
     * image; each callback toasts the platform name with the outcome.
     */
    private void shareLive() {
        String msg = "我正在使用小象嗨TV手机客户端观看" + title
                + "，马上下载小象嗨TV手机客户端，把电视装进口袋！一起分享好看的节目，下载地址：http://www.app-download.example/?from=singlemessage&isappinstalled=1";
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(LivePlayActivity.this, platform + " 分享取消",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(LivePlayActivity.this, platform + " 分享失败",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(SHARE_MEDIA platform) {
                Toast.makeText(LivePlayActivity.this, platform + " 分享成功",
                        Toast.LENGTH_SHORT).show();
            }
        };
        callback.shareWithBitmap(this, msg, msg,
                "http://www.app-download.example/?from=singlemessage&isappinstalled=1",
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
    }

}
