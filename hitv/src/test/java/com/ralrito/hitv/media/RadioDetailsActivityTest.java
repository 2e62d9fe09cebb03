/*
 * Checks radio detail pages opened through ArticleActionDispatcher.openRadioDetails. The host's
 * next started intent is built into RadioDetailsActivity by open(). MediaTestSupport.waitFor then
 * steps the looper until the player or the buttons reach the expected state. The opened list
 * records decoder sources in order, so the streams of two pages can be told apart. The favourite
 * test builds two pages from one intent, so the second page's state can only come from what the
 * first one stored.
 */
package com.ralrito.hitv.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrito.common.LXBaseApplication;
import com.ralrito.common.ui.widget.MultipleStatusImageButton;
import com.ralrito.hitv.DispatchTestSupport;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.widget.video.HiTVVideoView;
import com.ralrito.hitv.maintab.MainRouter;
import com.ralrito.hitv.media.fm.RadioDetailsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import hitvapi.HiTVApiServer;

/**
 * A radio channel, logged out: its stream from HiTVV2/media_noLogin_encrypt (.ts asked for as
 * .m3u8) plays and pauses, and
 * "next" closes the page and opens the following channel of the radio list, which offers "previous".
 * Logged in, a channel made a favourite opens as a favourite the next time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LXBaseApplication.class)
public class RadioDetailsActivityTest {
    /**
     * Filled by the decoder hook, one address per opened source, in order.
     */
    private final List<String> opened = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        MediaTestSupport.startServer();
    }

    @Before
    public void streams() {
        MediaTestSupport.streamsPlay(opened);
        // openRadioDetails is called on the dispatcher instance set here.
        ArticleActionDispatcher.setInstance(new MainRouter());
    }

    @Test
    public void aChannelPlaysAndNextMovesToTheFollowingOne() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The call only starts an activity on the host; the intent is then taken from the host's
        // shadow.
        ArticleActionDispatcher.getInstance().openRadioDetails(host, "fm1", "新闻广播", null);
        RadioDetailsActivity first = open(shadowOf(host).getNextStartedActivity());
        HiTVVideoView player = first.findViewById(R.id.video_view_details);
        MediaTestSupport.waitFor(player::isPlaying);
        // For fm1 the expected address is base + "media/radio/fm1.m3u8?channel=fm1".
        assertEquals(HiTVApiServer.startForApp() + "media/radio/fm1.m3u8?channel=fm1", opened.get(0));

        first.findViewById(R.id.btn_radio_details_pause).performClick();
        // Checked right after the click, without stepping the looper.
        assertFalse(player.isPlaying());

        View next = first.findViewById(R.id.btn_radio_details_next);
        // Next appears only once the radio list has loaded. Its label names the following channel,
        // and on the first channel the previous button stays INVISIBLE.
        MediaTestSupport.waitFor(() -> next.getVisibility() == View.VISIBLE);
        assertEquals("音乐广播", ((TextView) first.findViewById(R.id.btn_radio_details_next_text)).getText().toString());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.btn_radio_details_pre).getVisibility());
        next.performClick();
        // Next finishes this page; the following page is taken from this page's started intents.
        assertTrue(first.isFinishing());

        RadioDetailsActivity second = open(shadowOf(first).getNextStartedActivity());
        MediaTestSupport.waitFor(((HiTVVideoView) second.findViewById(R.id.video_view_details))::isPlaying);
        // Index 1 is the second source opened, the stream of the following channel.
        assertEquals(HiTVApiServer.startForApp() + "media/radio/fm2.m3u8?channel=fm2", opened.get(1));
        View previous = second.findViewById(R.id.btn_radio_details_pre);
        MediaTestSupport.waitFor(() -> previous.getVisibility() == View.VISIBLE);
        // On the second channel the previous button names the first one.
        assertEquals("新闻广播", ((TextView) second.findViewById(R.id.btn_radio_details_pre_text)).getText().toString());
    }

    @Test
    public void aFavouriteChannelOpensAsAFavourite() throws Exception {
        DispatchTestSupport.logIn(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleActionDispatcher.getInstance().openRadioDetails(host, "fm1", "新闻广播", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        MultipleStatusImageButton favor = open(intent).findViewById(R.id.btn_radio_favor);
        // Tapped with touch events at (1,1) through MediaTestSupport.tap, then polled until
        // isActive turns true.
        MediaTestSupport.tap(favor, 1, 1);
        MediaTestSupport.waitFor(favor::isActive);

        // A new page built from the same intent must show the favourite as active once its data
        // loads.
        MultipleStatusImageButton again = open(intent).findViewById(R.id.btn_radio_favor);
        MediaTestSupport.waitFor(again::isActive);
    }

    private static RadioDetailsActivity open(Intent intent) {
        return Robolectric.buildActivity(RadioDetailsActivity.class, intent).setup().get();
    }
}
