/*
 * Wraps one IjkMediaPlayer behind a tracked state of idle, preparing, prepared, playing, paused or
 * stopped; start, pause, prepare and stop act only from the states they allow and otherwise do
 * nothing. Callers create the player, set a data source, then call startPreparing, and onPrepared
 * starts playback unless a pause arrived while preparing. Info, prepared and completion events are
 * forwarded to a PlaybackCallback. release frees the player and sets it to null, after which the
 * guarded methods return at once.
 */
package com.ralrito.hitv.media.vr;

import android.content.Context;
import android.view.Surface;

import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class VideoPlayerWrapper implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnCompletionListener {

    private static final int STATE_BUFFERING_START = 701;
    private static final int STATE_BUFFERING_END = 702;
    private static final int INFO_VIDEO_ROTATION = 10001;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;

    protected IMediaPlayer player;
    private int state = STATE_IDLE;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private Surface surface;
    /**
     * Set by pausePlayback during preparation so onPrepared skips starting; only resumePlayback or
     * createPlayer clears it.
     */
    private boolean pauseRequested;

    private PlaybackCallback callback;

    private static final int INFO_VIDEO_RENDERING_START = 3;

    /**
     * Applied only when the player is an IjkMediaPlayer, from createPlayer before any data source
     * or prepare.
     */
    private void configurePlayerOptions(){
        if (player instanceof IjkMediaPlayer) {
            IjkMediaPlayer player = (IjkMediaPlayer) this.player;
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 842225234);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 60);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 0);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        }
    }

    private void startIfPrepared() {
        if (player == null) return;
        // Starting is allowed only from prepared or paused; from idle, preparing, playing or
        // stopped the call is ignored.
        if (state == STATE_PREPARED || state == STATE_PAUSED) {
            player.start();
            state = STATE_PLAYING;
        }
    }

    public void setSurface(Surface surface) {
        if (getPlayer() != null)
            getPlayer().setSurface(surface);
        this.surface = surface;
    }

    public IMediaPlayer getPlayer() {
        return player;
    }

    public void createPlayer() {
        // Resets the state and any pending pause so a fresh player starts from idle, and registers
        // the wrapper for its events.
        state = STATE_IDLE;
        pauseRequested = false;
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnCompletionListener(this);
        configurePlayerOptions();
    }

    public void pausePlayback() {
        if (player == null) return;
        // A pause during preparation cannot reach the player yet, so it is recorded and applied in
        // onPrepared by not starting.
        if (state == STATE_PREPARING) {
            pauseRequested = true;
            return;
        }
        if (player.isPlaying() && state == STATE_PLAYING) {
            player.pause();
            state = STATE_PAUSED;
        }
    }

    public void startPreparing() {
        if (player == null) return;
        // Example: after a completed video the state is stopped, so a replay calls prepareAsync
        // again; a second call while preparing is ignored.
        if (state == STATE_IDLE || state == STATE_STOPPED) {
            player.prepareAsync();
            state = STATE_PREPARING;
        }
    }

    public void resumePlayback() {
        // Clearing the pending pause first lets onPrepared start playback when resume comes during
        // preparation, since startIfPrepared does nothing then.
        pauseRequested = false;
        startIfPrepared();
    }

    public void stopPlayback() {
        if (player == null) return;
        if (state == STATE_PLAYING || state == STATE_PAUSED) {
            player.stop();
            state = STATE_STOPPED;
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if(callback != null)
        {
            callback.onPlaybackCompleted();
        }

        // The tracked state is still playing when the media ends, so this moves it to stopped,
        // which startPreparing needs for a replay; the callback runs first.
        stopPlayback();
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        // Buffering start and code 10001 report a buffering start, buffering end and code 3 report
        // its end, and false is returned in every case.
        switch (i)
        {
            case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
            case INFO_VIDEO_ROTATION:
                if(callback != null)
                {
                    callback.onBufferingStart();
                }
                return false;

            case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
            case INFO_VIDEO_RENDERING_START:
                if(callback != null)
                {
                    callback.onBufferingEnd();
                }
                return false;

            default:
                return false;
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        // The state becomes prepared first so startIfPrepared can act, the callback is told before
        // playback starts, and the external listener runs last.
        state = STATE_PREPARED;
        if(callback != null)
        {
            callback.onVideoPrepared();
            callback.onPlaybackStarted();
        }
        if (!pauseRequested) {
            startIfPrepared();
        }
        if (preparedListener != null) {
            preparedListener.onPrepared(mediaPlayer);
        }
    }

    public void setDataSource(String source){
        try {
            player.setDataSource(source);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setAssetDataSource(Context context,String filename){
        try {
            final InputStream assetStream = context.getResources().getAssets().open(filename);
            // Marking with the largest limit lets reset return to the start of the asset, which
            // readAt needs for backward reads.
            assetStream.mark(Integer.MAX_VALUE);
            player.setDataSource(new IMediaDataSource() {
                private long position;
                @Override
                public void close() throws IOException {
                    assetStream.close();
                }

                @Override
                public long getSize() throws IOException {
                    return assetStream.available();
                }

                // Moves the stream to the requested position before reading.
                @Override
                public int readAt(long pos, byte[] buffer, int offset, int size) throws IOException {
                    // Example: with position at 4096 and a read at 1024, the stream is reset to 0
                    // and 1024 bytes are skipped before reading; a skip that makes no progress
                    // returns -1.
                    if (pos < position) {
                        assetStream.reset();
                        position = 0;
                    }
                    while (position < pos) {
                        long skipped = assetStream.skip(pos - position);
                        if (skipped <= 0) return -1;
                        position += skipped;
                    }
                    int read = assetStream.read(buffer, offset, size);
                    if (read > 0) position += read;
                    return read;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setPreparedListener(final IMediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void release(){
        // Stops first, which does nothing unless playing or paused, then detaches the surface
        // before releasing.
        stopPlayback();
        if (player != null) {
            player.setSurface(null);
            player.release();
        }
        player = null;
    }

    public void setPlaybackCallback(PlaybackCallback callback)
    {
        this.callback = callback;
    }

    interface PlaybackCallback
    {
        void onPlaybackStarted();
        void onPlaybackCompleted();
        void onBufferingStart();
        void onBufferingEnd();
        void onVideoPrepared();
    }
}
