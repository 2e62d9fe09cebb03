/*
 * Takes one video through the landscape player's whole run. A bare host activity starts the player
 * for video v2. Robolectric builds the player from the intent that the host's shadow recorded.
 * MediaTestSupport.waitFor steps the main looper until the view plays. The opened list, filled by
 * the decoder hook set in streams(), shows which address was loaded. The looper clock then runs
 * far ahead so the replay button can be checked.
 */
package com.ralrito.hitv.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.common.ui.widget.video.HiTVVideoViewPro;
import com.ralrito.hitv.media.vr.HiTVPlayerActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import hitvapi.HiTVApiServer;

/**
 * The landscape player: the video plays; when it ends the replay button shows, and replay plays
 * it again from the start (it is not paused again by the same tap).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LXBaseApplication.class)
public class HiTVPlayerActivityTest {
    /**
     * A new list for each test instance, so index 0 is the first source this test opened.
     */
    private final List<String> opened = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class; the assertions call HiTVApiServer.startForApp() again to build
        // the expected addresses.
        MediaTestSupport.startServer();
    }

    @Before
    public void streams() {
        MediaTestSupport.streamsPlay(opened);
    }

    @Test
    public void theEndedVideoReplaysFromTheStart() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start() only asks the host to launch the player, and Robolectric does not create started
        // activities by itself. So the recorded intent is taken from the host's shadow and passed
        // to buildActivity.
        HiTVPlayerActivity.start(host, "v2");
        HiTVPlayerActivity player = Robolectric.buildActivity(HiTVPlayerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        HiTVVideoViewPro video = player.findViewById(R.id.gl_view);
        MediaTestSupport.waitFor(video::isPlaying);
        // The expected first source is base + "media/vod/v2.m3u8", the VOD playlist for the id
        // given to start().
        assertEquals(HiTVApiServer.startForApp() + "media/vod/v2.m3u8", opened.get(0));

        // idleFor moves the looper's clock eleven minutes ahead without waiting in real time; the
        // assertion that follows expects playback to have ended by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        View replay = player.findViewById(R.id.replay);
        assertEquals(View.VISIBLE, replay.getVisibility());
        replay.performClick();
        assertEquals(View.GONE, replay.getVisibility());
        assertTrue(video.isPlaying());
        // A position under 1000 ms shows playback began again from the start instead of resuming
        // at the end, and isPlaying shows the same tap did not pause it.
        assertTrue(video.getCurrentPosition() < 1000);
    }
}
