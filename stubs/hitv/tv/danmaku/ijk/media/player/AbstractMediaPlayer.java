/*
 * Stand-in for ijkplayer's AbstractMediaPlayer (ijkplayer and its native decoder are not served):
 * hands playback on to android.media.MediaPlayer and reports its events through the IMediaPlayer
 * listeners. Like ijkplayer, calls made in a state where MediaPlayer would reject them are
 * ignored (positions read 0) instead of failing.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, COMPLETED = 6, STOPPED = 7, ERROR = 8, RELEASED = 9;

    private final MediaPlayer player = new MediaPlayer();
    private int state = IDLE;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private OnVideoSizeChangedListener sizeListener;

    protected AbstractMediaPlayer() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (state != PREPARING) return;
                state = PREPARED;
                if (preparedListener != null) preparedListener.onPrepared(AbstractMediaPlayer.this);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (state == ERROR) return;
                state = COMPLETED;
                if (completionListener != null) completionListener.onCompletion(AbstractMediaPlayer.this);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return infoListener != null && infoListener.onInfo(AbstractMediaPlayer.this, what, extra);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return notifyError(what, extra);
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // The sample aspect ratio is always reported as 1/1 because MediaPlayer gives
                // none, whereas ijkplayer's IjkMediaPlayer reports the stream's own ratio.
                if (sizeListener != null) sizeListener.onVideoSizeChanged(AbstractMediaPlayer.this, width, height, 1, 1);
            }
        });
    }

    /**
     * The state becomes ERROR whatever the listener returns. ijkplayer's IjkMediaPlayer calls
     * onCompletion when the error listener returns false; here it does not, and the completion
     * MediaPlayer sends after an error is dropped by the ERROR check in the completion callback.
     */
    protected boolean notifyError(int what, int extra) {
        state = ERROR;
        return errorListener != null && errorListener.onError(this, what, extra);
    }

    private boolean isPrepared() {
        return state == PREPARED || state == STARTED || state == PAUSED || state == COMPLETED;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (state != RELEASED) player.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        if (state != RELEASED) player.setSurface(surface);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != IDLE) return;
        player.setDataSource(path);
        state = INITIALIZED;
    }

    @Override
    public void setDataSource(final IMediaDataSource source) {
        if (state != IDLE) return;
        player.setDataSource(new MediaDataSource() {
            @Override
            public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                return source.readAt(position, buffer, offset, size);
            }

            @Override
            public long getSize() throws IOException {
                return source.getSize();
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        });
        state = INITIALIZED;
    }

    @Override
    public void setAudioStreamType(int streamType) {
        if (state != RELEASED) player.setAudioStreamType(streamType);
    }

    @Override
    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) return;
        state = PREPARING;
        player.prepareAsync();
    }

    @Override
    public void start() {
        if (!isPrepared()) return;
        player.start();
        state = STARTED;
    }

    @Override
    public void pause() {
        if (state != STARTED) return;
        player.pause();
        state = PAUSED;
    }

    @Override
    public void stop() {
        if (state == PREPARING) {
            // MediaPlayer cannot stop while preparing: the preparation is dropped instead.
            reset();
        } else if (isPrepared()) {
            player.stop();
            state = STOPPED;
        }
    }

    @Override
    public void reset() {
        if (state == RELEASED) return;
        player.reset();
        state = IDLE;
    }

    @Override
    public void release() {
        if (state == RELEASED) return;
        player.release();
        state = RELEASED;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED && player.isPlaying();
    }

    @Override
    public long getDuration() {
        return isPrepared() ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return isPrepared() ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long msec) {
        // ijkplayer passes the whole long; MediaPlayer takes an int, so positions past
        // Integer.MAX_VALUE ms wrap here.
        if (isPrepared()) player.seekTo((int) msec);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }
}
