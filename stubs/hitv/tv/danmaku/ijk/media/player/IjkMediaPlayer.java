/*
 * Stand-in for ijkplayer's IjkMediaPlayer (ijkplayer's native libraries are not served): playback
 * goes to android.media.MediaPlayer through AbstractMediaPlayer. There is no native library to
 * load or profile, and the ffmpeg options have no decoder to tune, so those calls do nothing.
 */
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setOption(int category, String name, long value) {
    }
}
