package com.ralrito.hitv.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralrito.hitv.api.HiTVClient;
import com.ralrito.hitv.network.HiTVNetworkConfig;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import hitvapi.HiTVApiServer;
import launcher.HiTVLauncher;

/**
 * The media tests' host: the HiTV API stand-in on the private network, and MediaPlayer streams
 * read by the launcher's decoder (each opened source is recorded).
 */
final class MediaTestSupport {
    static void startServer() throws Exception {
        HiTVApiServer.startForApp();
    }

    /**
     * On the private network; sources play as the launcher's decoder reads them, and the address
     * of each opened source is added to the list.
     */
    static void streamsPlay(List<String> opened) {
        HiTVClient.getInstance();
        HiTVNetworkConfig.switchNetworkToPublic(false);
        HiTVLauncher.decodeMedia(opened::add);
    }

    /**
     * Runs the main looper, its clock going on 20 ms a step, and draws the windows after each
     * step as the screen does (the playbill's sticky header, set while the list is drawn, brings
     * the date list up to date), until the condition holds. Answers come from the server's
     * thread: they are given 10 s of waiting, the looper's own work not counted (on a busy
     * machine one step can take seconds).
     */
    static void waitFor(BooleanSupplier condition) {
        long waited = 0;
        shadowOf(Looper.getMainLooper()).idle();
        HiTVLauncher.drawWindows();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", waited < 10000);
            long start = System.currentTimeMillis();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            waited += System.currentTimeMillis() - start;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            HiTVLauncher.drawWindows();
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
