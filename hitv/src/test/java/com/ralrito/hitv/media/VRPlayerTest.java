/*
 * Opens a VR video through ArticleActionDispatcher.openVRVideo twice. Logged out, the host's next
 * started activity must be LoginActivity. After DispatchTestSupport.logIn the same call starts
 * HiTVVRPlayerActivity, which is built from the recorded intent. The opened list confirms the
 * loaded address. The current-time label, read on the looper's clock, shows whether playback moves
 * on after the play button is tapped.
 */
package com.ralrito.hitv.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralrito.hitv.DispatchTestSupport;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.data.VRVideoObject;
import com.ralrito.hitv.maintab.MainRouter;
import com.ralrito.hitv.media.vr.HiTVVRPlayerActivity;
import com.ralrito.hitv.session.ui.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import hitvapi.HiTVApiServer;

/**
 * A VR video from a web page: logged out it leads to the login screen; logged in its player opens
 * with the title and plays the address from HiTVV2/get_vr_video_info; its play button reads 暂停
 * while it plays and 播放 once a tap has paused it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LXBaseApplication.class)
public class VRPlayerTest {
    /**
     * Filled by the decoder hook, one address per opened source.
     */
    private final List<String> opened = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        MediaTestSupport.startServer();
    }

    @Before
    public void streams() {
        MediaTestSupport.streamsPlay(opened);
        ArticleActionDispatcher.setInstance(new MainRouter());
    }

    @Test
    public void theVideoOpensTheLoginScreenThenItsPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only video_id and name are given; the name is expected as the player's title.
        VRVideoObject video = VRVideoObject.createByJSON("{\"video_id\":\"vr1\",\"name\":\"全景风光\"}");

        ArticleActionDispatcher.getInstance().openVRVideo(host, video);
        // Logged out, the dispatcher starts LoginActivity instead of the player.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        DispatchTestSupport.logIn(app);
        ArticleActionDispatcher.getInstance().openVRVideo(host, video);
        Intent intent = shadowOf(host).getNextStartedActivity();
        HiTVVRPlayerActivity player = Robolectric.buildActivity(HiTVVRPlayerActivity.class, intent).setup().get();
        assertEquals("全景风光", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
        MediaTestSupport.waitFor(() -> !opened.isEmpty());
        // The first source opened must be base + "media/vr/vr1.m3u8".
        assertEquals(HiTVApiServer.startForApp() + "media/vr/vr1.m3u8", opened.get(0));

        // the play button reads what a tap does: 暂停 while it plays, 播放 once paused
        TextView time = player.findViewById(R.id.current_time);
        // A time other than 00:00 shows playback has begun, so the button text reflects the
        // playing state.
        MediaTestSupport.waitFor(() -> !"00:00".contentEquals(time.getText()));
        TextView play = player.findViewById(R.id.play_btn);
        assertEquals("暂停", play.getText().toString());
        DispatchTestSupport.tap(play);
        assertEquals("播放", play.getText().toString());
        String pausedAt = time.getText().toString();
        // Three seconds of looper time with the same label show the paused video doesn't move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(pausedAt, time.getText().toString());
    }
}
