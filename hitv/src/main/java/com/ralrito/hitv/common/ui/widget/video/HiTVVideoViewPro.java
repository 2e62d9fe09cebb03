/*
 * Wraps an IjkMediaPlayer in a frame layout with a surface and tracks two states. currentState is
 * what the player has reached, and targetState is what the caller asked for. setVideoPath releases
 * any earlier player, builds a new one and prepares it asynchronously. start, pause and seekTo
 * called before preparation only record the wish, and onPrepared replays it. The surface callbacks
 * keep the holder, so the player is attached to the surface whether the player or the surface
 * comes first. Player callbacks update both states and are passed on to the listeners the caller
 * set.
 */
package com.ralrito.hitv.common.ui.widget.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.ralrito.hitv.common.R;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放器view，带播放状态：setVideoPath 之后 start 可以在准备完成前调用，准备好后自动开始播放
 */
public class HiTVVideoViewPro extends FrameLayout implements SurfaceHolder.Callback,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener {

    /**
     * Receives completion, info and error from the player. The result of onInfo becomes the
     * player's return value, and the result of onError is ignored.
     */
    public interface HiTVVideoViewProListener {
        void onCompletion(IMediaPlayer mp);

        boolean onInfo(IMediaPlayer mp, int what, int extra);

        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    /**
     * Values for both state fields. Only PREPARED, PLAYING, PAUSED and COMPLETED let calls reach
     * the player (see isInPlaybackState).
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * Milliseconds to jump to once prepared; 0 means no seek is pending.
     */
    private long seekWhenPrepared;

    /**
     * Null until the surface exists, and null again after it is destroyed.
     */
    private SurfaceHolder surfaceHolder;
    private IjkMediaPlayer player;
    private String path;

    private HiTVVideoViewProListener proListener;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnCompletionListener completionListener;

    public HiTVVideoViewPro(Context context) {
        this(context, null);
    }

    public HiTVVideoViewPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lib_common_view_video_surface, this);
        // In the layout editor the view is only inflated, without a surface callback.
        if (isInEditMode())
            return;
        ((SurfaceView) findViewById(R.id.surface_view_video)).getHolder().addCallback(this);
    }

    /**
     * 设置路径并开始准备，之前的播放器会被释放
     */
    public void setVideoPath(String path) {
        this.path = path;
        // The earlier path's pending seek must not carry into the new video. targetState is kept,
        // so a start() made before this call still plays the new video.
        seekWhenPrepared = 0;
        // false keeps targetState; release still resets currentState to IDLE.
        release(false);
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnInfoListener(this);
        player.setOnErrorListener(this);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // If the surface does not exist yet, surfaceCreated attaches it later.
        if (surfaceHolder != null)
            player.setDisplay(surfaceHolder);
        try {
            player.setDataSource(path);
            player.prepareAsync();
            // Set only after prepareAsync returns. A throw from either call goes to onError with
            // MEDIA_ERROR_IO as extra, which leaves both states at ERROR.
            currentState = STATE_PREPARING;
        } catch (IOException | RuntimeException e) {
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private boolean isInPlaybackState() {
        return player != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            player.start();
            currentState = STATE_PLAYING;
        }
        // Recorded even when the player is not ready, so a start() made while PREPARING makes
        // onPrepared begin playback.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            currentState = STATE_PAUSED;
        }
        // Replaces an earlier start() wish, so onPrepared will not begin playback.
        targetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    public boolean isPaused() {
        return currentState == STATE_PAUSED;
    }

    /**
     * 停止并释放播放器，之后需要重新 setVideoPath
     */
    public void stopPlayback() {
        // Unlike release, this calls stop and always clears targetState, so after a new
        // setVideoPath the video waits for a new start().
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /**
     * @param clearTargetState true 时也放弃"准备好后播放"的意图
     */
    public void release(boolean clearTargetState) {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
            currentState = STATE_IDLE;
            if (clearTargetState)
                targetState = STATE_IDLE;
        }
    }

    /**
     * 毫秒，未准备好时为 0
     */
    public long getDuration() {
        // Before preparation, or after an error, this gives 0 instead of asking the player.
        return isInPlaybackState() ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? player.getCurrentPosition() : 0;
    }

    /**
     * 毫秒；准备完成前调用时，准备好后再跳转
     */
    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            player.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // Example: seekTo(5000) while PREPARING stores 5000. onPrepared then calls
            // seekTo(5000) again, which now reaches the player and clears the field. A request of
            // 0 is the same as no pending seek.
            seekWhenPrepared = msec;
        }
    }

    public void setHiTVVideoViewProListener(HiTVVideoViewProListener listener) {
        proListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The state must change first so that the seekTo and start below reach the player instead
        // of being stored again. The prepared listener runs before both.
        currentState = STATE_PREPARED;
        if (preparedListener != null)
            preparedListener.onPrepared(mp);
        if (seekWhenPrepared != 0)
            seekTo(seekWhenPrepared);
        if (targetState == STATE_PLAYING)
            start();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        currentState = STATE_COMPLETED;
        // targetState becomes COMPLETED as well, so a later setVideoPath will not begin playing
        // unless start() is called again.
        targetState = STATE_COMPLETED;
        if (completionListener != null)
            completionListener.onCompletion(mp);
        if (proListener != null)
            proListener.onCompletion(mp);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // The info listener's return value is ignored. Only the pro listener's answer is returned,
        // and false when no pro listener is set.
        if (infoListener != null)
            infoListener.onInfo(mp, what, extra);
        return proListener != null && proListener.onInfo(mp, what, extra);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        currentState = STATE_ERROR;
        targetState = STATE_ERROR;
        if (proListener != null)
            proListener.onError(mp, what, extra);
        // true tells the player the error was handled, whatever the listener returns.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null)
            player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is detached as soon as the surface goes, and the next surfaceCreated attaches
        // the new surface.
        surfaceHolder = null;
        if (player != null)
            player.setDisplay(null);
    }
}
