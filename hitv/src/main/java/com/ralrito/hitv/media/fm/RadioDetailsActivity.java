/*
 * Shows one radio channel, plays its stream, and lets the user favorite it, share it or step to
 * the neighboring channel. onCreate reads the video id, title and icon url from the intent.
 * initViews then wires the listeners, calls togglePlayback once, which with no prepared player
 * requests media info and opens the stream url, and loads the channel list that builds the
 * previous and next buttons. The player's prepared and error callbacks set playerPrepared, hide
 * the loading indicator and swap the play/pause icon. favorKey carries the favorite state across
 * the query, add, remove and session-expiry paths. Stepping to a neighbor pauses if playing, stops
 * and releases the player, finishes this page, and opens the neighbor's page only when
 * FastClickGuard.pageState is not 1, which releasePlayer has just set to 2.
 */
package com.ralrito.hitv.media.fm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import com.ralrito.common.network.NetworkChangeEvent;
import com.ralrito.common.network.NetworkType;
import com.ralrito.common.umeng.ShareCallback;
import com.ralrito.common.ui.widget.MultipleStatusImageButton;
import com.ralrito.common.utils.DisplayUtils;
import com.ralrito.hitv.common.StatisticsUtils;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.activity.ToolbarSubActivity;
import com.ralrito.hitv.common.ui.widget.video.HiTVVideoView;
import com.ralrito.hitv.data.ChannelObject;
import com.ralrito.hitv.data.MediaObject;
import com.ralrito.hitv.media.R;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.BaseInfo;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.base.HiTVNetworkResult;
import com.ralrito.hitv.network.result.ChannelList;
import com.ralrito.hitv.network.result.FavorInfo;
import com.ralrito.hitv.network.result.FavorInfoAdd;
import com.ralrito.hitv.network.result.MediaInfo;
import com.ralrito.hitv.session.c.UserInfoEvent;
import com.ralrito.hitv.statistics.StatisticsEventCodes;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class RadioDetailsActivity extends ToolbarSubActivity {
    /**
     * These three extra keys are written by start and read back in onCreate, so both must use the
     * same strings.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_VIDEO_ID = "video_id";
    private static final String KEY_CHANNEL_ICON_URL = "channel_icon_url";

    /**
     * Title and icon url may be null; updateHeader then leaves the toolbar title or the header
     * image as it is.
     */
    public static void start(Context context, @NonNull String videoId, @Nullable String title, @Nullable String channelIconUrl) {
        Intent intent = new Intent(context, com.ralrito.hitv.media.fm.RadioDetailsActivity.class);
        intent.putExtra(KEY_VIDEO_ID, videoId);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CHANNEL_ICON_URL, channelIconUrl);
        context.startActivity(intent);
    }

    /**
     * Id used for media info, favorite queries, share statistics and the next page's extras. It is
     * not used to find the channel's position in the list, which is matched by title.
     */
    private String videoId;
    private String title;//频道名称 标题
    private String channelIconUrl; //频道图标地址 头像

    private ImageView iconView;//头像imageview
    private TextView prevTitleText;
    private LinearLayout prevButton; //前一个电台
    private TextView nextTitleText;
    private LinearLayout nextButton; //后一个电台
    /**
     * True only between onPlayerPrepared and onPlayerError. It decides whether togglePlayback just
     * pauses or resumes, or requests the stream again.
     */
    private boolean playerPrepared;
    private ImageView pauseButton; //暂停或播放按钮
    private HiTVVideoView videoView; //videoView 播放器
    private AVLoadingIndicatorView loadingIndicator; //加载动画
    /**
     * active() and disActive() switch this button between its favorite and not-favorite looks.
     */
    private MultipleStatusImageButton favorButton; //收藏按钮
    /**
     * Non-null means the current channel is a favorite. removeFavor sends this key, and it is
     * cleared after a successful removal or when the session expires.
     */
    private String favorKey; //收藏key
    /**
     * Filled only by setChannels, which replaces its contents; list order defines which channel is
     * previous and which is next.
     */
    private ArrayList<ChannelObject> channelList = new ArrayList<>(); //电台集合
    private ChannelObject nextChannel; //后一个电台
    private ChannelObject prevChannel; //前一个电台
    /**
     * Stays -1 until the channel list arrives, or when the title matches no channel name; -1 hides
     * both navigation buttons.
     */
    private int currentIndex = -1; //当前电台在集合里得index
    private Button retryButton; //重试按钮
    private ImageView shareButton;//分享按钮

    private void showPlayButton() {
        pauseButton.setImageResource(R.mipmap.btn_media_radio_details_play);
    }

    private void showPauseButton() {
        pauseButton.setImageResource(R.mipmap.btn_media_radio_details_pause);
    }

    /**
     * 描述：
     * 空数组没有没有选台区域
     * 只有一个电台id没有选台区域
     * 第一个电台无上一个电台按钮
     * 最后一个电台无下一个电台按钮
     * 其余电台都有选台按钮，但是显示哪个时动态切换的
     */
    private void updateChannelNav() {
        // The position is found by comparing the page title with channel names, so a title that
        // differs from the list's name leaves the buttons hidden.
        currentIndex = indexOfChannel(videoId);
        // Example: with 5 channels, index 0 hides previous and shows channel 1 as next, index 4
        // hides next and shows channel 3 as previous, and index 2 shows both. A list of 0 or 1
        // channels hides both.
        if(channelList.size() >= 2 && currentIndex != -1){


                if(currentIndex == 0) {
                    prevButton.setVisibility(View.INVISIBLE);
                } else {
                    prevButton.setVisibility(View.VISIBLE);
                    // The listener reads prevChannel when tapped, not when created, so it opens
                    // whatever this field holds at that moment.
                    prevChannel = channelList.get(currentIndex - 1);
                    prevTitleText.setText(prevChannel.channel_name);
                    prevButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The debounce timestamp is shared with the next and pause buttons, so
                            // a tap on any of them within 1200 ms blocks this one.
                            if (FastClickGuard.isFastDoubleClick(R.id.btn_radio_details_pre)){
                                return; //快速点击动作禁用
                            }
                            // stopAndFinish sets pageState to 2 through releasePlayer, so the
                            // check below passes and the neighbor page opens. That page's onCreate
                            // sets the state back to 1.
                            stopAndFinish();//上一首
                            if(FastClickGuard.pageState != 1) {
                                ArticleActionDispatcher.getInstance().openRadioDetails(RadioDetailsActivity.this, prevChannel.channel_video_id, prevChannel.channel_name, prevChannel.channel_thumb);
                            }
                        }
                    });
                }


            if(currentIndex == channelList.size() - 1) {
                nextButton.setVisibility(View.INVISIBLE);//下一首（最后一首，如果是最后一首返回）
            } else {
                nextButton.setVisibility(View.VISIBLE);
                // As with the previous button, the listener reads nextChannel at tap time.
                nextChannel = channelList.get(currentIndex + 1);
                nextTitleText.setText(nextChannel.channel_name);
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FastClickGuard.isFastDoubleClick(R.id.btn_radio_details_next)){
                            return; //快速点击动作禁用
                        }
                        stopAndFinish();//下一首
                        if(FastClickGuard.pageState != 1) {
                            ArticleActionDispatcher.getInstance().openRadioDetails(RadioDetailsActivity.this, nextChannel.channel_video_id, nextChannel.channel_name, nextChannel.channel_thumb);
                        }
                    }
                });
            }
        }else {
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected String getActivityDefaultTitle() {
        // Empty so the toolbar starts blank; updateHeader later writes the channel title into
        // titleTextView.
        return "";
    }

    /**
     * 初始化
     */
    private void initViews() {
        videoView = (HiTVVideoView) findViewById(R.id.video_view_details); //播放器
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.radio_loading);//加载动画
        iconView = (ImageView) findViewById(R.id.ico_radio_view_details_channel); //大图图片

        prevTitleText = (TextView) findViewById(R.id.btn_radio_details_pre_text); //上一个按钮文字
        prevButton = (LinearLayout) findViewById(R.id.btn_radio_details_pre); //上一个按钮
        nextTitleText = (TextView) findViewById(R.id.btn_radio_details_next_text); //下一个按钮文字
        nextButton = (LinearLayout) findViewById(R.id.btn_radio_details_next); //下一个按钮

        pauseButton = (ImageView) findViewById(R.id.btn_radio_details_pause); //暂停播放按钮
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        // Calling togglePlayback with playerPrepared still false pauses the view, keeps the play
        // icon and calls loadMediaInfo. Playback then starts on its own when onPlayerPrepared
        // runs.
        showPlayButton();//播放
        togglePlayback();
        shareButton = (ImageView) findViewById(R.id.btn_radio_share); //分享按钮
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share statistic is recorded on every tap, before the share sheet opens and
                // whatever its outcome.
                StatisticsUtils.getInstance().insert(RadioDetailsActivity.this, StatisticsEventCodes.EVENT_SHARE, videoId);
                shareChannel();
            }
        });

        favorButton = (MultipleStatusImageButton) findViewById(R.id.btn_radio_favor);//收藏按钮
        favorButton.setCallbackListener(new MultipleStatusImageButton.CallbackListener() {
            @Override
            public void onClick(MultipleStatusImageButton button) {
                toggleFavor();
            }
        });

        // Prepared and error callbacks drive playerPrepared, the loading indicator and the
        // play/pause icon.
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                onPlayerPrepared();
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                onPlayerError();
                // Returning true tells the player the error was handled here.
                return true;
            }
        });
        // Runs asynchronously; the previous/next buttons are set up only when the list response
        // arrives.
        loadChannelList();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Marks the page as entered; releasePlayer later sets 2, and the navigation listeners
        // compare against 1.
        com.ralrito.hitv.media.fm.FastClickGuard.pageState = 1;
        videoId = getIntent().getStringExtra(KEY_VIDEO_ID);
        title = getIntent().getStringExtra(KEY_TITLE);
        channelIconUrl = getIntent().getStringExtra(KEY_CHANNEL_ICON_URL);


        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_media_radio_activity);
        initTranslucentStatus();
        // Checked first because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews must run before queryFavorState, which touches favorButton, and it also starts
        // the first media info request.
        initViews();
        queryFavorState();
        updateHeader(channelIconUrl, title);
        StatisticsUtils.getInstance().insert(this, StatisticsEventCodes.EVENT_CODE_23,"");
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops and releases the player again, even if back or home already did so through
        // releasePlayer.
        videoView.stop();
        videoView.release();
        super.onDestroy();
    }

    /**
     * 返回键时释放播放器
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. The player is released before the key is passed on to the
        // default handling.
        if(keyCode == 4) {
            releasePlayer();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent userInfoEvent) {

    }

    @Subscribe
    public void onNetWorkChange(NetworkChangeEvent event) {
        // Only a connected network type, neither none nor unknown, reloads the stream, header and
        // favorite state. Losing the connection changes nothing here.
        if (event.getType() != NetworkType.TYPE_NONE &&
                event.getType() != NetworkType.TYPE_UNKNOWN) {
            loadMediaInfo(videoId);
            updateHeader(channelIconUrl, title);
            queryFavorState();
        }
    }

    @Override
    protected void initToolbar() {
        FrameLayout frameLayout = (FrameLayout)findViewById(R.id.lib_media_radio_toolbar_content);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A top margin equal to the status bar height keeps the toolbar content below the status
        // bar.
        param.setMargins(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
        frameLayout.setLayoutParams(param);

        toolbar = (Toolbar) findViewById(R.id.toolbar_lib_media);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0.0F);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // updateHeader writes the channel title into this view, since the action bar's own title
        // is turned off above.
        titleTextView = (TextView) findViewById(R.id.text_lib_media_toolbar_title);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Items other than the home/up arrow go to the superclass. The up arrow releases the
        // player and finishes the page.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        releasePlayer();
        finish();
        return true;
    }

    private void loadContent() {
        if (UserSessionStore.isLoggedIn(this)) {
            loadMediaInfo(videoId);
            queryFavorState();
            retryButton.setVisibility(View.GONE);
        } else {
            retryButton.setVisibility(View.VISIBLE);
            loadingIndicator.setVisibility(View.GONE);
            showPlayButton();
        }
    }

    private void loadMediaInfo(String videoId) {
        // The indicator is hidden again in onRequestError, onPlayerPrepared or onPlayerError.
        loadingIndicator.setVisibility(View.VISIBLE);
        // The request is asynchronous; whether the request succeeds or fails, the loading
        // indicator is hidden again only through its callbacks or the player's.
        HiTVNetwork.getDefault().getRadioMediaInfoNoLogin(videoId, new HiTVNetworkResult<MediaInfo>() {
            @Override
            public void onRequestSuccess(MediaInfo mediaInfo) {
                MediaObject video = mediaInfo.media;
                if (video != null) {
                    // Rewrites the first-found and every other ".ts?" to ".m3u8?", so
                    // "a/live.ts?k=1" becomes "a/live.m3u8?k=1". A url without ".ts?" is played
                    // unchanged.
                    String playUrl = video.media_url.replace(".ts?", ".m3u8?");
                    playUrl(playUrl);
                } else {
                    // A response without a media object takes the same path as a failed request:
                    // the indicator hides and the message is toasted.
                    onRequestError(-1, "视频不存在");
                }
            }

            @Override
            public void onRequestError(int code, String errMsg) {
                loadingIndicator.setVisibility(View.GONE);
                Toast.makeText(RadioDetailsActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSessionExpired() {
                handleSessionExpired();
            }
        });
    }

    private void playUrl(String url) {
        // openVideo leads to onPlayerPrepared or onPlayerError through the listeners set in
        // initViews.
        if (videoView != null) {
            videoView.openVideo(url);
        }
    }

    private void togglePlayback() {
        // When prepared, this only flips between pause and start and updates the icon. When not
        // prepared, for example after onPlayerError, a tap shows the play icon and requests the
        // stream again, so it works as a retry.
        if (playerPrepared) {
            if (videoView.isPlaying()) {
                videoView.pause();
                showPlayButton();
            } else {
                videoView.start();
                showPauseButton();
            }
        } else {
            videoView.pause();
            showPlayButton();
            loadMediaInfo(videoId);
        }
    }

    private void shareChannel() {
        // The share title and summary are the same sentence with the channel title embedded, and
        // the download link repeats as the target url.
        String newTitle = "我正在使用小象嗨TV手机客户端收听广播"+title+"，马上下载小象嗨TV手机客户端，把电视广播装进口袋！一起分享好看好听的节目，下载地址：http://www.app-download.example/hitv2013/?from=singlemessage&isappinstalled=1";
        String shareTitle = newTitle;
        String summary = newTitle;
        String targetUrl = "http://www.app-download.example/hitv2013/?from=singlemessage&isappinstalled=1";
        // The share thumbnail is decoded from a bundled resource on each share, not from the
        // channel icon.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ico_media_share_default);
        // Each callback toasts the chosen platform together with a success, cancel or failure
        // message.
        new ShareCallback() {
            @Override
            public void onSuccess(com.umeng.socialize.bean.SHARE_MEDIA mediaPlatform) {
                Toast.makeText(com.ralrito.hitv.media.fm.RadioDetailsActivity.this, mediaPlatform + " 分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA mediaPlatform) {
                Toast.makeText(com.ralrito.hitv.media.fm.RadioDetailsActivity.this, mediaPlatform + " 分享取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(com.umeng.socialize.bean.SHARE_MEDIA mediaPlatform, Throwable throwable) {
                Toast.makeText(com.ralrito.hitv.media.fm.RadioDetailsActivity.this, mediaPlatform + " 分享失败", Toast.LENGTH_SHORT).show();
            }
        }.shareWithBitmap(this,
                shareTitle, summary, targetUrl,
                thumb);
    }

    /**
     * 播放器错误监听器
     */
    private void onPlayerError() {
        // Clearing the flag makes the next pause-button tap fetch media info again instead of
        // calling start.
        playerPrepared = false;
        loadingIndicator.setVisibility(View.GONE);
        videoView.stop();
        showPlayButton();
    }

    /**
     * 播放器预备
     */
    private void onPlayerPrepared() {
        // Playback starts automatically once the stream is ready, so the first load needs no
        // second tap.
        playerPrepared = true;
        loadingIndicator.setVisibility(View.GONE);
        videoView.start();
        showPauseButton();
    }

    /**
     * 收藏
     */
    private void toggleFavor() {
        // A logged-out user is sent to login instead. Otherwise favorKey decides the action:
        // non-null removes, null adds, and each logs its own statistics event before the request.
        if (UserSessionStore.isLoggedIn(this)) {
            if (favorKey != null) {
                StatisticsUtils.getInstance().insert(this, StatisticsEventCodes.EVENT_CODE_70, videoId);
                removeFavor();
            } else {
                StatisticsUtils.getInstance().insert(this, StatisticsEventCodes.EVENT_CODE_69, videoId);
                addFavor();
            }
        } else {
            ArticleActionDispatcher.getInstance().openLogin(this);
        }
    }

    /**
     * 检查登录状态
     */
    private void checkNetwork() {
        // Despite the method's name, it only checks the login state and opens login when the user
        // is not logged in.
        if (UserSessionStore.isLoggedIn(this)) {
            return;
        }
        ArticleActionDispatcher.getInstance().openLogin(this);
    }

    /**
     * 添加收藏
     */
    private void addFavor() {
        HiTVNetwork hiTVNetwork = HiTVNetwork.getDefault();
        hiTVNetwork.addFavorChannel(videoId, new HiTVNetworkResult<FavorInfoAdd>() {
            @Override
            public void onRequestSuccess(FavorInfoAdd data) {
                // Keeping the returned key makes the next toggle call removeFavor with it.
                favorKey = data.favor_key;
                favorButton.active();
                Toast.makeText(RadioDetailsActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestError(int i, String s) {
                // On failure favorKey and the button keep their current state, so the next tap
                // tries adding again.
                Toast.makeText(RadioDetailsActivity.this, "收藏失败，" + s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSessionExpired() {
                handleSessionExpired();
            }
        });
    }

    /**
     * 移除收藏
     */
    private void removeFavor() {
        HiTVNetwork hiTVNetwork = HiTVNetwork.getDefault();
        // Sends the key saved by addFavor or queryFavorState.
        hiTVNetwork.removeFavorChannel(favorKey, new HiTVNetworkResult<BaseInfo>() {
            @Override
            public void onRequestSuccess(BaseInfo data) {
                // Clearing the key makes the next toggle add the channel again.
                favorKey = null;
                favorButton.disActive();
                Toast.makeText(RadioDetailsActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestError(int i, String s) {
                Toast.makeText(RadioDetailsActivity.this, "取消收藏失败，" + s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSessionExpired() {
                handleSessionExpired();
            }
        });
    }

    private void queryFavorState() {
        // When logged out, the button shows not-favorite without a request, and favorKey is left
        // as it is.
        if (!UserSessionStore.isLoggedIn(this)) {
            favorButton.disActive();
            return;
        }
        HiTVNetwork.getDefault().isFavorChannel(videoId, new HiTVNetworkResult<FavorInfo>() {
            @Override
            public void onRequestSuccess(FavorInfo mediaFavorExist) {
                // A non-null favor record means the channel is a favorite, and its key is kept for
                // removal. A null record only deactivates the button and leaves favorKey
                // unchanged.
                if (mediaFavorExist.favor != null) {
                    favorButton.active();
                    favorKey = mediaFavorExist.favor.favor_key;
                } else {
                    favorButton.disActive();
                }
            }

            // Errors are ignored, so the button keeps whatever state it had.
            @Override
            public void onRequestError(int i, String s) {
            }

            @Override
            public void onSessionExpired() {
                handleSessionExpired();
            }
        });
    }

    /**
     * Shared by every request's session-expiry callback. It clears the stored user and favorKey,
     * stops playback only if it is running, and deactivates the favorite button.
     */
    private void handleSessionExpired() {
        UserSessionStore.clearUser(this);
        favorKey = null;
        if (videoView.isPlaying()) {
            videoView.stop();
        }
        favorButton.disActive();
    }

    /**
     * 获取电台数据
     */
    private void loadChannelList() {
        HiTVNetwork hiTVNetwork = HiTVNetwork.getDefault();
        // The non-token result type has no session-expiry callback. On failure the list stays as
        // it was and updateChannelNav does not run.
        hiTVNetwork.getRadioListInfo(new HiTVNetworkNonTokenResult<ChannelList>() {
            @Override
            public void onRequestSuccess(ChannelList channelList) {
                setChannels(channelList.channel_list);
            }

            @Override
            public void onRequestError(int i, String s) {
                Toast.makeText(RadioDetailsActivity.this, "获取播放源失败", Toast.LENGTH_SHORT).show();
                Log.d("onRequestError", s);
            }
        });
    }

    /**
     * 设置电台
     * @param favorchannelList
     */
    private void setChannels(ArrayList<ChannelObject> favorchannelList) {
        // Clearing first means a repeated response replaces the list instead of appending
        // duplicates; the navigation buttons are rebuilt right after.
        channelList.clear();
        channelList.addAll(favorchannelList);
        updateChannelNav();
    }

    /**
     * Returns the first channel whose channel_name equals the page title ignoring case. Returns -1
     * if none does, the list is empty or the title is null.
     */
    private int indexOfChannel(String videoId) {
        for (int i = 0; i < channelList.size(); i++) {
            if (title != null && title.equalsIgnoreCase(channelList.get(i).channel_name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 更新头像
     */
    private void updateHeader(@Nullable String iconUrl, @Nullable String title) {
        // Picasso shows the placeholder image until the icon url loads into iconView.
        if (iconUrl != null) {
            Picasso.with(this).load(iconUrl).placeholder(R.mipmap.img_loading_placeholder).into(iconView); //头像
        }
        if (title != null) {
            titleTextView.setText(title); //标题
            titleTextView.setText(title);
        }
    }

    /**
     * 停止播放并结束当前页
     */
    private void stopAndFinish(){
        // Pausing happens only while playing, but stop, release and finish always run. The
        // resulting pageState of 2 is what the navigation listeners check right after this
        // returns.
        if (videoView.isPlaying()) {
            videoView.pause();
            showPlayButton();
        }
        releasePlayer();
        finish();
    }

    /**
     * 停止并释放播放器，并标记页面已释放
     */
    private void releasePlayer(){
        // Runs from the back key, the up arrow and channel switching; onDestroy stops and releases
        // the player once more afterwards.
        videoView.stop();
        videoView.release();
        // 2 marks the player as released; onCreate of the next details page sets it back to 1.
        com.ralrito.hitv.media.fm.FastClickGuard.pageState = 2;
    }



}
