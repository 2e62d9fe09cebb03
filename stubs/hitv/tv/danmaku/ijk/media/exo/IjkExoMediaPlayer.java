/*
 * Stand-in for ijkplayer's ExoPlayer backend (not served): playback goes to
 * android.media.MediaPlayer through AbstractMediaPlayer, like IjkMediaPlayer's stand-in. As with
 * that backend, a source that cannot be opened is reported through the error listener.
 */
package tv.danmaku.ijk.media.exo;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

public class IjkExoMediaPlayer extends AbstractMediaPlayer {
    public IjkExoMediaPlayer(Context context) {
    }

    @Override
    public void setDataSource(String path) {
        try {
            super.setDataSource(path);
        } catch (IOException | RuntimeException e) {
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }
}
