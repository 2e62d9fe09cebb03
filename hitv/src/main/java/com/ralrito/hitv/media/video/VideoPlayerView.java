/*
 * Wraps an ijk-based video surface and a stack of overlay views into one player widget that shows
 * the current state and handles touch, seek, lock and full-screen changes. The player surface and
 * the child overlays report events back to this class through the listener interfaces it
 * implements, and it forwards app-level actions to a VideoPlayerViewListener. Shared fields
 * (videoPlayStatus, isFullScreen, isLocking and the seek fields) are read by
 * refreshPlayerViewState, which redraws the overlays after most state changes. A Handler ticks
 * once a second to update progress and hide idle controls. The host must call initVideoPlayer
 * before the lifecycle, back and screen methods, forward onResume, onPause and onDestroy, and set
 * a listener before playback is treated as logged in.
 */
package com.ralrito.hitv.media.video;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.ralrito.common.network.NetworkUtils;
import com.ralrito.hitv.common.ui.widget.video.HiTVVideoViewPro;
import com.ralrito.hitv.media.R;
import com.ralrito.hitv.media.video.utils.ScreenOrientationSwitcher;
import com.ralrito.hitv.media.video.utils.VideoConfigUtils;
import com.ralrito.hitv.media.video.view.VideoConfigView;
import com.ralrito.hitv.media.video.view.VideoFullScreenButtonsView;
import com.ralrito.hitv.media.video.view.VideoGestureView;
import com.ralrito.hitv.media.video.view.VideoProgressView;
import com.ralrito.hitv.media.video.view.VideoSeekView;
import com.ralrito.hitv.media.video.view.VideoStateView;
import com.ralrito.hitv.media.video.view.VideoToolbar;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayerView extends FrameLayout
        implements HiTVVideoViewPro.HiTVVideoViewProListener, IMediaPlayer.OnPreparedListener,
        VideoStateView.VideoStateViewListener, VideoProgressView.VideoProgressViewListener,
        VideoToolbar.VideoToolBarListener, VideoGestureView.VideoGestureListener,
        VideoSeekView.VideoSeekViewListener, VideoFullScreenButtonsView.VideoFullScreenButtonsViewListener {

    private static final String TAG = "VideoPlayerView";

    /**
     * Reasons passed to stopVideo(int) and pauseVideo(int); each one picks which VideoPlayStatus
     * is stored before the player stops.
     */
    public static final int STOP_NORMAL = 0;
    public static final int STOP_BUFFING = 2;
    public static final int STOP_ERROR = 3;

    /**
     * Info codes matched in onInfo; the buffering pair moves the status to BUFFING and back to
     * PLAYING.
     */
    private static final int MEDIA_INFO_BUFFERING_START = 701;
    private static final int MEDIA_INFO_BUFFERING_END = 702;
    private static final int VIDEO_DECODE_START = 10001;
    private static final int VIDEO_RENDERING_START = 3;

    /**
     * Values for initVideoPlayer that set which live-only buttons are shown; TYPE_NORMAL leaves
     * the inflated defaults alone.
     */
    public static final int TYPE_NORMAL = 5;
    public static final int TYPE_LIVE = 6;
    public static final int TYPE_VOD = 7;

    /**
     * State that refreshPlayerViewState reads to pick the overlay; a missing login outranks every
     * value here.
     */
    private enum VideoPlayStatus {
        PLAYING, BUFFING, ERROR, EMPTY, CHANGED
    }

    /**
     * Callbacks to the host screen; isLogin also gates playback, because with no listener set the
     * view behaves as logged out.
     */
    public interface VideoPlayerViewListener {
        boolean isLogin();

        boolean isFavor();

        void onClickRetry();

        void onClickLogin();

        void onClickAirplay();

        void onClickBack();

        void onClickChannelBtn();

        void onVideoCompletion();

        void closeFullscreenPanel();

        void onClickPlayBillBtn();

        void onClickFavor();

        void onClickShare();
    }

    private VideoStateView videoStateView;
    private HiTVVideoViewPro videoViewPro;
    private VideoConfigView videoConfigView;
    private VideoProgressView videoProgressView;
    private VideoToolbar videoToolbar;
    private VideoGestureView videoGestureView;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private VideoPlayerViewListener listener;
    private VideoSeekView videoSeekView;
    /**
     * Starts as BUFFING, so the first refresh shows a progress state until the player reports
     * rendering or buffering end.
     */
    private VideoPlayStatus videoPlayStatus = VideoPlayStatus.BUFFING;
    private VideoFullScreenButtonsView videoFullScreenButtonsView;
    private int videoType = TYPE_VOD;
    private ScreenOrientationSwitcher screenOrientationSwitcher;
    private Activity mActivity;

    private String videoUrl;
    private String videoTitle;
    /**
     * Default tip shown by the empty state until setVideoEmptyState supplies its own text.
     */
    private String videoEmptyTip = "无节目";

    private static final int DISMISS_COUNT_MAX = 6;
    /**
     * Number of one-second ticks left before the controls auto-hide; resetting it to the max
     * restarts the countdown.
     */
    private int dismissCount = DISMISS_COUNT_MAX;
    /**
     * Player position in milliseconds, captured at the first step of a swipe seek; -1 means no
     * swipe is in progress.
     */
    private long seekDurationStart = -1;
    /**
     * Seek target in seconds during a swipe or seek-bar drag, reported by videoSeekTime; -1 when
     * no seek is in progress.
     */
    private int seekTimeNow = -1;
    private boolean isLocking = false;
    private boolean isFullScreen = false;
    private boolean isTouchingSeekView = false;
    private boolean isScrollToChangeProgress = false;
    /**
     * Last seek-bar progress (0 to 100) seen during a drag, used to tell whether the drag is
     * moving forward or back.
     */
    private int seekBarStart = -1;

    /**
     * Bound to the looper of the thread that builds the view; its callbacks are cleared in onPause
     * and onDestroy, which stops the tick loop.
     */
    private final Handler handler = new Handler();
    /**
     * Runs once a second after onResume posts it. Starting from dismissCount 6, six ticks count it
     * down to 0 and the seventh hides the panel and buttons, about seven seconds in all; after
     * that every later tick hides them again.
     */
    private final Runnable updateThread = new Runnable() {
        @Override
        public void run() {

            // Returning here does not repost, so the loop stays stopped until onResume posts it
            // again.
            if (videoViewPro == null || isNeedLogin()) {
                return;
            }

            // Progress is not pushed while a finger drags the seek bar or a swipe seek is running,
            // so the preview time is not overwritten.
            if (videoViewPro.isPlaying() && !isTouchingSeekView && !isScrollToChangeProgress) {
                videoSeekView.refreshState(videoCurrentTime());
            }

            // Holding the seek bar keeps the countdown full, so the controls never hide under the
            // finger.
            if (isTouchingSeekView) {
                dismissCount = DISMISS_COUNT_MAX;
            }

            if (dismissCount > 0) {
                dismissCount--;
            } else {
                hideVideoPanel();
                hideButtonView(true);
            }

            handler.postDelayed(this, 1000);
        }
    };

    public VideoPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initPlayer();
    }

    /**
     * Must run before any method that uses screenOrientationSwitcher or mActivity, such as
     * onPause, onResume, onBackPressed or the full-screen switches. It starts in portrait and
     * shows the channel, play-bill and favor buttons only for TYPE_LIVE.
     */
    public void initVideoPlayer(Activity activity, int videoType) {
        this.videoType = videoType;
        this.mActivity = activity;

        screenOrientationSwitcher = new ScreenOrientationSwitcher(mActivity);
        screenOrientationSwitcher.switchToPortraitByClick();

        if (videoType == TYPE_LIVE) {
            videoFullScreenButtonsView.setChannelBtnAndPlayBillBtnVisible(true);
            videoToolbar.setFavorBtnVisible(true);
        } else if (videoType == TYPE_VOD) {
            videoFullScreenButtonsView.setChannelBtnAndPlayBillBtnVisible(false);
            videoToolbar.setFavorBtnVisible(false);
            videoToolbar.setShareBtnVisible(false);
        }
    }

    /**
     * Loads the native player libraries once for the process; the profiling begun here is ended in
     * onDestroy.
     */
    private void initPlayer() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    private void initView() {
        // In the layout editor the method returns before inflating, so the child fields stay null
        // for the preview.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.lib_media_video_view_video_player, this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        videoViewPro = (HiTVVideoViewPro) findViewById(R.id.video_view_video_player);
        videoStateView = (VideoStateView) findViewById(R.id.state_view_video_player);
        videoConfigView = (VideoConfigView) findViewById(R.id.config_view_video_player);
        videoProgressView = (VideoProgressView) findViewById(R.id.progress_view_video_player);
        videoToolbar = (VideoToolbar) findViewById(R.id.toolbar_view_video_player);
        videoGestureView = (VideoGestureView) findViewById(R.id.gesture_view_video_player);
        videoSeekView = (VideoSeekView) findViewById(R.id.seek_view_video_player);
        videoFullScreenButtonsView = (VideoFullScreenButtonsView) findViewById(R.id.button_view_video_player);

        // Every child reports back to this view; the surface uses one listener for info, error and
        // completion and a second one for prepared events.
        videoViewPro.setHiTVVideoViewProListener(this);
        videoViewPro.setOnPreparedListener(this);
        videoStateView.setVideoStateViewListener(this);
        videoProgressView.setListener(this);
        videoToolbar.setListener(this);
        videoGestureView.setVideoGestureListener(this);
        videoSeekView.setVideoSeekViewListener(this);
        videoFullScreenButtonsView.setListener(this);

        refreshPlayerViewState();
    }

    /**
     * Releases any earlier player before setting the new path, so only one stream is open. The
     * stored status is left as it is, so callers that came from an error or empty state need it
     * reset first (for example through the retry button).
     */
    public void startVideo(@NonNull String videoUrl) {
        if (videoViewPro != null) {
            videoViewPro.release(true);
            videoViewPro.setVideoPath(videoUrl);
            videoViewPro.start();
        }
        videoSeekView.setCanClickPlayStateBtn(true);
        this.videoUrl = videoUrl;
        refreshPlayerViewState();
    }

    public void resumeVideo() {
        videoPlayStatus = VideoPlayStatus.PLAYING;
        if (videoViewPro != null) {
            videoViewPro.start();
        }
        refreshPlayerViewState();
    }

    public void stopVideo() {
        if (videoViewPro != null && videoViewPro.isPlaying()) {
            videoViewPro.stopPlayback();
        }
        refreshPlayerViewState();
    }

    /**
     * STOP_NORMAL and any unknown value share the last branch; the play button is disabled except
     * for STOP_BUFFING. Playback is stopped only if it is currently playing.
     */
    public void stopVideo(int stopStatus) {
        if (stopStatus == STOP_BUFFING) {
            videoPlayStatus = VideoPlayStatus.BUFFING;
        } else if (stopStatus == STOP_ERROR) {
            videoPlayStatus = VideoPlayStatus.ERROR;
            videoSeekView.setCanClickPlayStateBtn(false);
        } else {
            videoPlayStatus = VideoPlayStatus.PLAYING;
            videoSeekView.setCanClickPlayStateBtn(false);
        }

        if (videoViewPro != null && videoViewPro.isPlaying()) {
            videoViewPro.stopPlayback();
        }
        refreshPlayerViewState();
    }

    /**
     * Like stopVideo(int), but it pauses instead of stopping, and an unknown value leaves the
     * stored status unchanged.
     */
    public void pauseVideo(int stopStatus) {
        if (stopStatus == STOP_BUFFING) {
            videoPlayStatus = VideoPlayStatus.BUFFING;
        } else if (stopStatus == STOP_ERROR) {
            videoPlayStatus = VideoPlayStatus.ERROR;
            videoSeekView.setCanClickPlayStateBtn(false);
        } else if (stopStatus == STOP_NORMAL) {
            videoPlayStatus = VideoPlayStatus.PLAYING;
            videoSeekView.setCanClickPlayStateBtn(false);
        }

        if (videoViewPro != null && videoViewPro.isPlaying()) {
            videoViewPro.pause();
        }
        refreshPlayerViewState();
    }


    public void setVideoTitle(@NonNull String title, boolean isFavor) {
        videoTitle = title;
        videoToolbar.setTitle(videoTitle, isFavor);
        refreshVideoToolbarStatue();
    }

    /**
     * Stops and releases the player, so startVideo is needed to play again.
     */
    public void setVideoChangedState() {
        videoPlayStatus = VideoPlayStatus.CHANGED;
        if (videoViewPro != null) {
            videoViewPro.stopPlayback();
            videoViewPro.release(true);
        }
        refreshPlayerViewState();
    }

    /**
     * The given text replaces the stored tip and is shown by refreshPlayerViewState as long as the
     * status stays EMPTY.
     */
    public void setVideoEmptyState(String emptyStateText) {
        if (videoViewPro != null) {
            videoViewPro.stopPlayback();
            videoViewPro.release(true);
        }

        videoEmptyTip = emptyStateText;
        videoPlayStatus = VideoPlayStatus.EMPTY;
        refreshPlayerViewState();
    }

    //<editor-fold desc="播放相关">
    public long getCurrentPosition() {
        if (videoViewPro != null) {
            return videoViewPro.getCurrentPosition();
        }
        return 0;
    }

    public void seekTo(long time) {
        if (videoViewPro != null) {
            videoViewPro.seekTo(time);
        }
    }

    /**
     * 播放暂停的时候调用。
     */
    public void onPause() {
        // Removing all callbacks stops the one-second loop; orientation sensing is disabled as
        // well, so a rotation while paused does not switch screens.
        if (videoViewPro != null) {
            videoViewPro.pause();
        }
        handler.removeCallbacksAndMessages(null);
        screenOrientationSwitcher.disable();
    }

    /**
     * 在Activity的onResume中调用。
     */
    public void onResume() {
        // Restarts the tick loop, which onPause or an early return had stopped. Only a paused
        // player is restarted here, so a stopped one stays stopped.
        handler.post(updateThread);
        screenOrientationSwitcher.enable();
        if (videoViewPro != null && videoViewPro.isPaused()) {
            videoViewPro.start();
            refreshPlayerViewState();
        }

        // Sets the hide flags outright rather than flipping them, so the result does not depend on
        // the flags present at the time of the call.
        if (isFullScreen) {
            reHideNavBarOnResume(mActivity);
        }
    }

    private void onVideoBufferStart() {
        Log.e(TAG, "onVideoBufferStart: ");
        videoPlayStatus = VideoPlayStatus.BUFFING;
        refreshPlayerViewState();
    }

    private void onVideoBufferEnd() {
        videoPlayStatus = VideoPlayStatus.PLAYING;
        refreshPlayerViewState();
    }

    /**
     * The status is changed and drawn before playback stops, so the error overlay appears even if
     * stopping fails to trigger another refresh.
     */
    private void onVideoError() {
        videoPlayStatus = VideoPlayStatus.ERROR;
        refreshPlayerViewState();
        if (videoViewPro != null && videoViewPro.isPlaying()) {
            videoViewPro.stopPlayback();
        }
    }

    /**
     * 在Activity的onDestroy中调用。
     */
    public void onDestroy() {
        // Setting the player to null makes the null-checked methods and the tick loop no-ops after
        // destruction.
        if (videoViewPro != null) {
            videoViewPro.stopPlayback();
            videoViewPro.release(true);
            videoViewPro = null;
        }
        IjkMediaPlayer.native_profileEnd();
        handler.removeCallbacksAndMessages(null);
        videoConfigView.onDestroy();
        mActivity = null;
    }

    /**
     * 当用户按下返回按钮时调用。
     */
    public void onBackPressed() {
        // In full screen with the lock on, back only shows the side buttons and restarts the
        // countdown without leaving full screen; unlocked, it asks for portrait. Outside full
        // screen the press is handed to the host.
        if (isFullScreen) {
            if (isLocking) {
                refreshDismissCount();
                showButtonView();
            } else {
                screenOrientationSwitcher.switchToPortraitByClick();
            }
        } else {
            if (listener != null) {
                listener.onClickBack();
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="界面相关">
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * Full screen and normal screen each call toggleHideBar once, which flips the bar flags, so
     * the two calls need to alternate to keep the bars in step.
     */
    public void switchToFullScreen() {
        isFullScreen = true;
        reshowVideoPanel();
        showButtonView();
        refreshDismissCount();
        refreshPlayerViewState();
        videoToolbar.refreshViewState();
        toggleHideBar(mActivity);
    }

    public void switchToNormalScreen() {
        // With the lock on, the view stays in full screen and only restarts the countdown.
        if (isLocking()) {
            dismissCount = DISMISS_COUNT_MAX;
            refreshPlayerViewState();
        } else {
            isFullScreen = false;
            hideButtonView(false);
            reshowVideoPanel();
            refreshPlayerViewState();
            videoToolbar.refreshViewState();
            toggleHideBar(mActivity);
        }
    }

    public void refreshDismissCount() {
        dismissCount = DISMISS_COUNT_MAX;
    }

    public void setVideoPlayerViewListener(VideoPlayerViewListener l) {
        listener = l;
        refreshPlayerViewState();
    }

    /**
     * Both branches restart the countdown, so shown controls stay up for the full period.
     */
    public void setHUDViewVisible(boolean visible) {
        if (visible) {
            reshowVideoPanel();
            showButtonView();
            refreshPlayerViewState();
        } else {
            hideVideoPanel();
            hideButtonView(true);
        }
        refreshDismissCount();
    }

    private void onClickGesture() {
        // A tap shows the controls when locked or when the toolbar is hidden, and hides them
        // otherwise. While locked, reshowVideoPanel does nothing, so only the side buttons (in
        // full screen) appear.
        if (isLocking || !videoToolbar.isShown()) {
            dismissCount = DISMISS_COUNT_MAX;
            refreshPlayerViewState();
            reshowVideoPanel();
            if (isFullScreen) {
                showButtonView();
            }
            if (listener != null) {
                listener.closeFullscreenPanel();
            }
        } else {
            hideVideoPanel();
            hideButtonView(true);
            refreshPlayerViewState();
        }
    }

    public void resetRightBtnState() {
        videoFullScreenButtonsView.resetRightBtnState();
    }

    private void hideVideoPanel() {
        hideVideoToolbar();
        videoSeekView.dismiss();
    }

    private void reshowVideoPanel() {
        // isShown also checks the parent views; the lock keeps the toolbar and seek bar hidden.
        if (!videoToolbar.isShown() && !isLocking) {
            showVideoToolbar();
            videoSeekView.show(videoCurrentTime());
        }
    }

    private void showButtonView() {
        // Any open host panel is closed before the side buttons change, in both show and hide.
        if (listener != null) {
            listener.closeFullscreenPanel();
        }
        videoFullScreenButtonsView.reshow();

    }

    private void hideButtonView(boolean isAnimation) {
        if (listener != null) {
            listener.closeFullscreenPanel();
        }
        videoFullScreenButtonsView.dismiss(isAnimation);

    }

    private void showVideoToolbar() {
        // Checking visibility first stops the fade from replaying when the toolbar is already in
        // the target state.
        if (videoToolbar.getVisibility() == GONE) {
            videoToolbar.setVisibility(VISIBLE);
            videoToolbar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.lib_media_fade_in));
        }
    }

    private void hideVideoToolbar() {
        if (videoToolbar.getVisibility() == VISIBLE) {
            videoToolbar.setVisibility(GONE);
            videoToolbar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.lib_media_fade_out));
        }
    }

    /**
     * Chooses the overlay in priority order: need-login, then ERROR, EMPTY, CHANGED, BUFFING, and
     * finally the real playing or paused state of the player. CHANGED leaves gesture visibility as
     * it was, while the blocking states make it invisible.
     */
    public void refreshPlayerViewState() {
        videoSeekView.refreshState(videoCurrentTime());
        if (isFullScreen) {
            videoSeekView.forceToFullScreenStatus();
        } else {
            videoSeekView.forceToNormalScreenStatus();
        }

        if (isNeedLogin()) {
            videoGestureView.setVisibility(INVISIBLE);
            videoStateView.changeToNeedLoginState();
            videoSeekView.forcePauseStatus();
        } else {
            if (videoPlayStatus == VideoPlayStatus.ERROR) {
                videoGestureView.setVisibility(INVISIBLE);
                videoStateView.changeToErrorState();
                videoSeekView.forcePauseStatus();
            } else if (videoPlayStatus == VideoPlayStatus.EMPTY) {
                videoGestureView.setVisibility(INVISIBLE);
                videoStateView.changeToNoVideoState(videoEmptyTip);
                videoSeekView.forcePauseStatus();
            } else if (videoPlayStatus == VideoPlayStatus.CHANGED) {
                videoStateView.changeToVideoChangedState();
                videoSeekView.forcePauseStatus();
            } else {
                videoGestureView.setVisibility(VISIBLE);
                if (videoPlayStatus == VideoPlayStatus.BUFFING) {
                    videoStateView.changeToProgressState();
                    videoSeekView.forcePlayingStatus();
                } else {
                    // In PLAYING status the seek bar follows the actual player, so a paused player
                    // shows the play button.
                    if (videoViewPro != null && videoViewPro.isPlaying()) {
                        videoStateView.dismiss();
                        videoSeekView.forcePlayingStatus();
                    } else {
                        videoStateView.dismiss();
                        videoSeekView.forcePauseStatus();
                    }
                }
            }
        }
    }

    public void refreshVideoToolbarStatue() {
        videoToolbar.refreshViewState();
    }

    public void sessionTimeout() {
        if (videoViewPro.isPlaying()) {
            videoViewPro.stopPlayback();
        }
        refreshPlayerViewState();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        videoViewPro.stopPlayback();
        if (listener != null) {
            listener.onVideoCompletion();
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        // The two start codes go to BUFFING and the two end codes go to PLAYING; other codes are
        // ignored. Returning false reports the info as not handled.
        switch (i) {
            case MEDIA_INFO_BUFFERING_START:
                onVideoBufferStart();
                break;

            case VIDEO_DECODE_START:
                onVideoBufferStart();
                break;

            case MEDIA_INFO_BUFFERING_END:
            case VIDEO_RENDERING_START:
                onVideoBufferEnd();
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        Log.e(TAG, "onError: " + i);

        onVideoError();
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (preparedListener != null) {
            preparedListener.onPrepared(iMediaPlayer);
        }
    }
    //</editor-fold>

    //<editor-fold desc="playerViewListener">
    @Override
    public boolean isLogin() {
        if (listener != null) {
            return listener.isLogin();
        }
        return false;
    }

    @Override
    public boolean isFavor() {
        if (listener != null) {
            return listener.isFavor();
        }
        return false;
    }

    /**
     * With no listener set, this counts as needing login, which blocks the overlay and stops the
     * tick loop.
     */
    private boolean isNeedLogin() {
        if (listener != null) {
            return !listener.isLogin();
        }
        return true;
    }

    @Override
    public void changeBrightness(int p) {
        VideoConfigUtils.setCurrentActivityBrightness((Activity) getContext(), p);
        videoConfigView.setValue((float) (p / 255.0));
        videoConfigView.setConfigInfo("亮度", R.mipmap.ico_media_video_config_brightness);
    }

    @Override
    public void changeVolume(float p) {
        VideoConfigUtils.setVolume(getContext(), p);
        videoConfigView.setValue(p);
        videoConfigView.setConfigInfo("音量", R.mipmap.ico_media_video_config_volume);
    }

    @Override
    public void onClickGestureView() {
        onClickGesture();
    }

    @Override
    public void onClickAirPlay() {
        if (listener != null) {
            listener.onClickAirplay();
        }
    }

    @Override
    public void onClickChannelBtn() {
        // The countdown is restarted only when a host listener exists.
        if (listener != null) {
            listener.onClickChannelBtn();
            refreshDismissCount();
        }
    }

    @Override
    public boolean isLocking() {
        return isLocking;
    }

    @Override
    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    public boolean canChangeProgress() {
        return videoMaxTime() != 0;
    }

    @Override
    public void onClickLockBtn() {
        isLocking = !isLocking;
        if (isLocking) {
            hideButtonView(false);
            hideVideoPanel();
            screenOrientationSwitcher.disable();
        } else {
            reshowVideoPanel();
            screenOrientationSwitcher.enable();
        }
        refreshDismissCount();
    }

    @Override
    public void onClickPlaybillBtn() {
        if (listener != null) {
            listener.onClickPlayBillBtn();
            refreshDismissCount();
        }
    }

    @Override
    public void onClickSeekViewToPlayBtn() {
        videoViewPro.start();
        dismissCount = DISMISS_COUNT_MAX;
        refreshPlayerViewState();
    }

    @Override
    public void onClickSeekViewToPauseBtn() {
        if (videoViewPro.isPlaying()) {
            videoViewPro.pause();
        }
        dismissCount = DISMISS_COUNT_MAX;
        refreshPlayerViewState();
    }

    @Override
    public void onClickSeekViewToNormalScreenBtn() {
        screenOrientationSwitcher.switchToPortraitByClick();
    }

    @Override
    public void onClickSeekViewToFullScreenBtn() {
        screenOrientationSwitcher.switchToLandscapeByClick();
    }

    @Override
    public void onClickToolbarBackBtn() {
        onBackPressed();
    }

    @Override
    public void onClickToolbarFavorBtn() {
        if (listener != null) {
            listener.onClickFavor();
        }
    }

    @Override
    public void onClickToolbarShareBtn() {
        if (listener != null) {
            listener.onClickShare();
        }
    }

    @Override
    public void onClickVideoStateViewLoginBtn() {
        if (listener != null) {
            listener.onClickLogin();
        }
    }

    @Override
    public void onClickVideoStateViewRetryBtn() {
        videoPlayStatus = VideoPlayStatus.BUFFING;
        refreshPlayerViewState();
        if (listener != null) {
            listener.onClickRetry();
        }
    }

    @Override
    public boolean useWifi() {
        return NetworkUtils.isWifiConnected(getContext());
    }

    @Override
    public int videoCurrentTime() {
        if (videoViewPro == null) {
            return 0;
        }
        return (int) (videoViewPro.getCurrentPosition() / 1000L);
    }

    @Override
    public int videoMaxTime() {
        if (videoViewPro == null) {
            return 0;
        }
        return (int) videoViewPro.getDuration() / 1000;
    }

    @Override
    public int videoSeekTime() {
        return seekTimeNow;
    }
    //</editor-fold>

    //<editor-fold desc="progressListener">
    @Override
    public void onProgressLeft(int value) {
        if (seekDurationStart == -1) {
            seekDurationStart = videoViewPro.getCurrentPosition();
        }
        seekTimeNow = durationToSeekTime((int) (seekDurationStart / 1000L) + value);
        isScrollToChangeProgress = true;
        videoSeekView.refreshState(seekTimeNow);
        videoProgressView.showLeft();
    }

    @Override
    public void onProgressRight(int value) {
        if (seekDurationStart == -1) {
            seekDurationStart = videoViewPro.getCurrentPosition();
        }
        seekTimeNow = durationToSeekTime((int) (seekDurationStart / 1000L) + value);
        isScrollToChangeProgress = true;
        videoSeekView.refreshState(seekTimeNow);
        videoProgressView.showRight();
    }

    @Override
    public void onProgressFinish(int value) {
        isScrollToChangeProgress = false;
        long time = seekTimeNow * 1000;

        if (time < 1000L) {
            time = 1000L;
        }

        if (time > videoViewPro.getDuration()) {
            time = videoViewPro.getDuration() - 1000L;
        }
        videoViewPro.seekTo((int) time);
        seekDurationStart = -1;
        seekTimeNow = -1;
        videoProgressView.dismiss();
    }

    /**
     * Clamps seconds into 0 to videoMaxTime: -5 gives 0, and 150 with a 120 s video gives 120.
     */
    private int durationToSeekTime(int time) {
        if (time < 0) {
            return 0;
        }

        if (time > videoMaxTime()) {
            return videoMaxTime();
        }

        return time;
    }
    //</editor-fold>

    @Override
    public void onSeekViewSeeking(int seekBarProgress) {
        if (isTouchingSeekView) {
            long time = videoViewPro.getDuration() * seekBarProgress / 100 ;
            seekTimeNow = (int) (time / 1000L);

            if (seekBarProgress >= seekBarStart) {
                videoProgressView.showRight();
            } else {
                videoProgressView.showLeft();
            }
            seekBarStart = seekBarProgress;
        }
    }

    @Override
    public void onSeekViewSeekStart(int seekBarStartPosition) {
        isTouchingSeekView = true;
        seekBarStart = seekBarStartPosition;
    }

    @Override
    public void onSeekViewSeekEnd(int seekBarEndPosition) {
        isTouchingSeekView = false;
        if (videoViewPro == null) {
            return;
        }
        long time = videoViewPro.getDuration() * seekBarEndPosition / 100 ;
        videoViewPro.seekTo(time);
        seekBarStart = -1;
        seekTimeNow = -1;
        videoProgressView.dismiss();
    }

    /**
     * XOR flips the full-screen, sticky and hide-navigation flags, so one call hides the bars and
     * the next restores them.
     */
    private void toggleHideBar(Activity activity) {

        int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();

        int stickyOptions = uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        if (Build.VERSION.SDK_INT >= 16) {
            uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (Build.VERSION.SDK_INT >= 18) {
            uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        activity.getWindow().getDecorView()
                .setSystemUiVisibility(uiOptions);
    }

    /**
     * On API 18 and up it sets full screen, sticky immersive and hidden navigation together; on
     * API 16 and 17 it sets full screen only.
     */
    private void reHideNavBarOnResume(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 18) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 16) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
