/*
 * Plays a video URL through an ExoPlayer-backed ijk player that draws on a SurfaceView inflated
 * from a layout. init creates the player and registers this view for surface callbacks. openVideo
 * resets the player, binds it to the surface holder and prepares it asynchronously, so callers
 * should learn it is ready through the listener setters. Every method checks player for null,
 * because release clears it for good; later calls then return false or -1, or do nothing.
 */
package com.ralrito.hitv.common.ui.widget.video;

import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.common.R;

import tv.danmaku.ijk.media.exo.IjkExoMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器view
 */
public class HiTVVideoView extends FrameLayout implements SurfaceHolder.Callback {
    SurfaceView surfaceView;
    IjkExoMediaPlayer player;

    public HiTVVideoView(Context context) {
        super(context);
        init(context);
    }

    public HiTVVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lib_common_view_video_surface, this);
        // In the layout editor the player is never created, so every method behaves as if release
        // had already run.
        if (this.isInEditMode())
            return;
        this.surfaceView = (SurfaceView) this.findViewById(R.id.surface_view_video);
        this.surfaceView.getHolder().addCallback(this);

        player = new IjkExoMediaPlayer(context);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * 设置路径，准备播放
     */
    public boolean openVideo(String url) {
        if (player == null)
            return false;
        // Stop and reset first, so a player already used for one URL returns to idle before it
        // gets the next data source.
        player.stop();
        player.reset();
        player.setDisplay(surfaceView.getHolder());
        player.setDataSource(url);
        // Returns true at once, before preparation ends; readiness or failure arrives through the
        // prepared and error listeners.
        player.prepareAsync();

        return true;
    }

    public boolean isPlaying() {
        return player == null ? false : player.isPlaying();
    }

    /**
     * 获取当前播放进度
     *
     * @see #getCurrentTime()
     * @see #getMaxTime()
     */
    public long getCurrentPosition() {
        return player == null ? -1 : player.getCurrentPosition();
    }

    /**
     * 当前播放进度，秒
     */
    public int getCurrentTime() {
        // Milliseconds are divided by 1000 and truncated, so 65,999 ms gives 65 seconds.
        return player == null ? -1 : (int) (player.getCurrentPosition() / (long) 1e3);
    }

    /**
     * 获取视频时长
     */
    public long getDuration() {
        return player == null ? -1 : player.getDuration();
    }

    /**
     * 获取视频时长，秒
     */
    public int getMaxTime() {
        return player == null ? -1 : (int) (player.getDuration() / (long) 1e3);
    }

    /**
     * 调整播放位置
     *
     * @param position 毫秒单位
     */
    public boolean seekTo(long position) {
        // Targets at or past the end are rejected; with a 120,000 ms duration, seekTo(120000)
        // returns false and does not seek.
        if (player == null || position >= player.getDuration())
            return false;
        player.seekTo(position);
        return true;
    }

    /**
     * 开始播放，注意，没有做是否可以播放的判断
     *
     * @return 如果已经release了，return false
     */
    public boolean start() {
        if (player == null)
            return false;
        player.start();
        return true;
    }

    /**
     * 暂停播放，注意，没有做是否可以暂停的判断
     *
     * @return 如果已经release了，return false
     */
    public boolean pause() {
        if (player == null)
            return false;
        player.pause();
        return true;
    }

    /**
     * 停止播放，注意，一旦停止，如果要继续播放，请重新prepare
     */
    public void stop() {
        if (player == null)
            return;
        player.stop();
        // Reset leaves the player idle, so openVideo must run again before start can play
        // anything.
        player.reset();
    }

    /**
     * 释放播放器并放弃音频焦点，之后无法再播放
     */
    public void release() {
        if (player == null)
            return;
        // Reset before release, then the field is nulled, so every later call takes the null
        // branch and does nothing.
        player.reset();
        player.release();
        player = null;
        ((AudioManager) LXBaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE))
                .abandonAudioFocus(null);
    }

    /**
     * Listeners are passed straight to the current player; after release they are dropped without
     * any error.
     */
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener prepare) {
        if (player == null)
            return;
        player.setOnPreparedListener(prepare);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener error) {
        if (player == null)
            return;
        player.setOnErrorListener(error);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener info) {
        if (player == null)
            return;
        player.setOnInfoListener(info);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener completion) {
        if (player == null)
            return;
        player.setOnCompletionListener(completion);
    }

    /**
     * The surface callbacks are empty; openVideo hands the holder to the player directly.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Null after release or in the layout editor.
     */
    @Nullable
    public IjkExoMediaPlayer getPlayer() {
        return player;
    }
}
