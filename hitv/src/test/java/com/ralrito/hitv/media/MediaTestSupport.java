package com.ralrito.hitv.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralrito.hitv.api.HiTVClient;
import com.ralrito.hitv.network.HiTVNetworkConfig;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import hitvapi.HiTVApiServer;

/**
 * The media tests' host: the HiTV API stand-in on the private network, and MediaPlayer streams
 * that prepare (each opened source is recorded).
 */
final class MediaTestSupport {
    static void startServer() throws Exception {
        HiTVApiServer.startForApp();
    }

    /**
     * On the private network; every source prepares and lasts ten minutes, and the address of
     * each opened source is added to the list.
     */
    static void streamsPlay(List<String> opened) {
        HiTVClient.getInstance();
        HiTVNetworkConfig.switchNetworkToPublic(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(600000, 0);
        });
    }

    /**
     * Runs the main looper, its clock going on 20 ms a step, until the condition holds (answers
     * come from the server's thread).
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A finger's tap on the view, at the given point of it. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
