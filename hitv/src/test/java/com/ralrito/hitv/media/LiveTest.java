/*
 * Tests the live tab and LivePlayActivity in Robolectric. Each test builds a fragment or player
 * directly and steps the main looper with MediaTestSupport.waitFor until answers from the server's
 * thread arrive. Results are read from views, from the opened list of decoder sources, from shadow
 * dialogs and toasts, and from ChannelHotCache. The decoder hook, the MainRouter dispatcher and
 * the bound discovery service are set before each test. Most tests log in first, because logged
 * out the player only shows its login view. The network mode and the set-top box are reset in
 * finally blocks, so a failed assertion does not carry them into later tests.
 */
package com.ralrito.hitv.media;

import static com.ralrito.hitv.DispatchTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnorix.library.dlna.multicast.MultiCastService;
import com.ralrito.hitv.DispatchTestSupport;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.common.ChannelHotCache;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.widget.PTRRecycleLoadingLayout;
import com.ralrito.hitv.common.ui.widget.video.HiTVVideoViewPro;
import com.ralrito.hitv.live.LiveFragment;
import com.ralrito.hitv.live.favor.UserFavorFragment;
import com.ralrito.hitv.live.tv.TVChannelFragment;
import com.ralrito.hitv.maintab.MainRouter;
import com.ralrito.hitv.media.live.LivePlayActivity;
import com.ralrito.hitv.media.video.VideoPlayerView;
import com.ralrito.hitv.network.HiTVNetworkConfig;
import com.ralrito.hitv.remote.RemoteDeviceManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dlna.device.DlnaManager;
import hitvapi.HiTVApiServer;
import stb.SetTopBoxServer;

/**
 * The live tab and the live player, as a new user tries them: a TV channel from the tab plays its
 * stream after the mobile-data confirm, the playbill shows by day under the player, a past
 * programme plays as catch-up and at its end gives way to the live stream, the favourite then
 * shows under favourites, the channel can be shared, and the 频道 page switches to another
 * channel, which then leads the hot ones. A stream that can't be read fails to play.
 * Logged out, the player asks for login; on the public network a listed channel plays and the
 * others are refused; the cast button plays the channel on the set-top box; the side column
 * (channels, playbill, cast, lock) shows in full screen only, and stays in reach with a list open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LXBaseApplication.class)
public class LiveTest {
    /**
     * Each test gets a fresh list, but the tests that play several sources read the last entry,
     * opened.get(opened.size() - 1), rather than a fixed index.
     */
    private final List<String> opened = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        MediaTestSupport.startServer();
    }

    @Before
    public void streams() {
        MediaTestSupport.streamsPlay(opened);
        // streamsPlay goes back to the private network and installs the decoder hook.
        // ArticleActionDispatcher gets a MainRouter for the navigation the pages request.
        ArticleActionDispatcher.setInstance(new MainRouter());
        // the player binds the box-discovery service, as the app does
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not bind real services. Registering the binder from a set-up
        // MultiCastService makes the player's bindService for that component connect to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MultiCastService.class),
                Robolectric.setupService(MultiCastService.class).onBind(null));
    }

    @Test
    public void aChannelFromTheLiveTabPlaysCatchesUpAndBecomesAFavourite() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DispatchTestSupport.logIn(app);
        ActivityController<AppCompatActivity> hostController = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = hostController.get();
        LiveFragment live = new LiveFragment();
        // commitNow adds the fragment at once, so its views exist before page() looks for the
        // pager's children. hostController is kept so the host can be paused and resumed later.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, live).commitNow();

        TVChannelFragment tv = page(live, TVChannelFragment.class);
        RecyclerView channels = ((PTRRecycleLoadingLayout) tv.getView()).recyclerView;
        // Waits for bound child views as well as the adapter count, because getChildAt below reads
        // only laid-out rows.
        MediaTestSupport.waitFor(() -> channels.getAdapter().getItemCount() > 1 && channels.getChildCount() > 2);
        View row = null;
        // Takes the first child that has a channel title view; children without one are other row
        // types and are skipped.
        for (int i = 0; row == null && i < channels.getChildCount(); i++) {
            View child = channels.getChildAt(i);
            if (child.findViewById(R.id.text_list_item_live_channel_title) != null) {
                row = child;
            }
        }
        String name = ((TextView) row.findViewById(R.id.text_list_item_live_channel_title)).getText().toString();
        row.performClick();
        // The row click starts LivePlayActivity through the host. The recorded intent carries the
        // title and video_id that the later expected addresses are built from.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(name, intent.getStringExtra("title"));
        String videoId = intent.getStringExtra("video_id");
        LivePlayActivity player = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();

        // on mobile data the player asks first
        MediaTestSupport.waitFor(() -> dialogOf(player) != null);
        // dialogOf picks this player's own dialog; pressing ok lets playback start.
        dialogOf(player).findViewById(R.id.ok).performClick();
        HiTVVideoViewPro video = player.findViewById(R.id.video_view_video_player);
        MediaTestSupport.waitFor(video::isPlaying);
        String base = HiTVApiServer.startForApp();
        // The live address repeats the id as the channel query. For video_id tv1 it is base +
        // "media/tv/tv1.m3u8?channel=tv1".
        String liveStream = base + "media/tv/" + videoId + ".m3u8?channel=" + videoId;
        assertEquals(liveStream, opened.get(opened.size() - 1));

        // the playbill by day: yesterday's programmes can be played again
        RecyclerView dates = player.findViewById(R.id.playbill_date_rv);
        RecyclerView programmes = player.findViewById(R.id.playbill_program_rv);
        // Needs both the adapter count and the child count at 3 before getChildAt(1) is read; that
        // child is the day the assertions below treat as yesterday.
        MediaTestSupport.waitFor(() -> dates.getAdapter().getItemCount() == 3 && dates.getChildCount() == 3);
        tap(dates.getChildAt(1));
        MediaTestSupport.waitFor(() -> programmes.getChildCount() > 2);
        View past = null;
        for (int i = 0; past == null && i < programmes.getChildCount(); i++) {
            View child = programmes.getChildAt(i);
            TextView title = child.findViewById(R.id.text_video_details_playbill_title);
            // Past programmes are told apart by their title colour text_level_2; the first match
            // is taken.
            if (title != null && title.getCurrentTextColor() == app.getResources().getColor(R.color.text_level_2)) {
                past = child;
            }
        }
        assertNotNull(past);
        tap(past);
        // Catch-up shows as a second opened source plus a non-null getDate() on the player.
        MediaTestSupport.waitFor(() -> opened.size() > 1 && player.getDate() != null);
        // 86400000 ms is 24 hours, so the format gives yesterday's calendar date as yyyyMMdd in
        // the default time zone.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L)), player.getDate());
        // Only the prefix is compared: date, begin (the value of getChannelId()) and length are
        // appended to the live address, and the length value varies.
        assertTrue(opened.get(opened.size() - 1).startsWith(base + "media/tv/" + videoId + ".m3u8?channel=" + videoId
                + "&date=" + player.getDate() + "&begin=" + player.getChannelId() + "&length="));
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_video_details_backtolive).getVisibility());
        // played to its end, the programme gives way to the live stream
        String length = opened.get(opened.size() - 1).replaceAll(".*&length=", "");
        MediaTestSupport.waitFor(video::isPlaying);
        // Moving the clock ahead by the programme's length, in seconds, plays the catch-up to its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(length)));
        // The end counts as reached when the date is cleared, the live address is again the last
        // source opened, and the video plays.
        MediaTestSupport.waitFor(() -> player.getDate() == null && liveStream.equals(opened.get(opened.size() - 1)) && video.isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.btn_video_details_backtolive).getVisibility());

        View favor = player.findViewById(R.id.btn_video_details_favor);
        // MediaTestSupport.tap sends touch events at point (1,1) instead of calling performClick,
        // so the button's touch handling runs.
        MediaTestSupport.tap(favor, 1, 1);
        MediaTestSupport.waitFor(player::isFavor);
        MediaTestSupport.tap(player.findViewById(R.id.btn_video_toolbar_share), 1, 1);
        // Sharing starts a chooser. Its wrapped intent's EXTRA_TEXT must contain the channel name,
        // and a toast reports success.
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains(name));
        assertEquals("MORE 分享成功", ShadowToast.getTextOfLatestToast());

        // the 频道 page lists the channels; another one plays
        tap(((ViewGroup) ((ViewGroup) player.findViewById(R.id.tablayout_video_view_details)).getChildAt(0)).getChildAt(1));
        View pager = player.findViewById(R.id.pager_video_view_details);
        RecyclerView channelPage = pager.findViewById(R.id.list_view_recycle_list);
        // A scrollX equal to the pager's width means it has settled on its second page before the
        // list there is read.
        MediaTestSupport.waitFor(() -> channelPage.getChildCount() > 1 && pager.getScrollX() == pager.getWidth());
        View other = channelPage.getChildAt(0);
        // If the first listed channel is the one already playing, the second is taken, so that a
        // different channel gets played.
        if (name.equals(((TextView) other.findViewById(R.id.text_video_details_channel_list)).getText().toString())) {
            other = channelPage.getChildAt(1);
        }
        String otherName = ((TextView) other.findViewById(R.id.text_video_details_channel_list)).getText().toString();
        tap(other);
        // Switching moves the new channel to the head of ChannelHotCache's list; this polls until
        // its name is there.
        MediaTestSupport.waitFor(() -> otherName.equals(ChannelHotCache.getChannelHotList(app).get(0).channel_name));
        String otherId = ChannelHotCache.getChannelHotList(app).get(0).channel_video_id;
        MediaTestSupport.waitFor(() -> opened.get(opened.size() - 1).equals(base + "media/tv/" + otherId + ".m3u8?channel=" + otherId));
        // the decoder's first frame clears 正在切换…
        MediaTestSupport.waitFor(() -> video.isPlaying() && !player.findViewById(R.id.layout_video_changed).isShown());
        player.finish();

        // The host goes through pause and resume before the favourites page is read, as when the
        // user comes back from the player.
        hostController.pause().resume();
        UserFavorFragment favourites = page(live, UserFavorFragment.class);
        RecyclerView favourList = ((PTRRecycleLoadingLayout) favourites.getView()).recyclerView;
        // Two rows are expected, with the channel made a favourite at index 1. In the hot cache
        // the first channel now sits at index 1, behind the channel switched to.
        MediaTestSupport.waitFor(() -> favourList.getAdapter().getItemCount() == 2 && favourList.getChildCount() == 2);
        assertEquals(name, ((TextView) favourList.getChildAt(1).findViewById(R.id.text_list_item_live_channel_title)).getText().toString());
        assertEquals(videoId, ChannelHotCache.getChannelHotList(app).get(1).channel_video_id);
        // The hot-channel strip on the TV page must show the channel switched to first.
        RecyclerView hot = tv.getView().findViewById(R.id.list_live_hot_channel);
        MediaTestSupport.waitFor(() -> hot.getChildCount() > 1);
        assertEquals(otherName, ((TextView) hot.getChildAt(0).findViewById(R.id.text_list_item_live_channel_hot)).getText().toString());
    }

    @Test
    public void loggedOutThePlayerAsksForLogin() {
        // There is no logIn in this test, so the player shows the need-login view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class).putExtra("video_id", "tv1");
        LivePlayActivity player = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        // A condition that is always true makes waitFor idle the looper and draw the windows once,
        // running the work the player posted.
        MediaTestSupport.waitFor(() -> true);
        assertEquals(View.VISIBLE, player.findViewById(R.id.view_video_details_need_login).getVisibility());
        assertTrue(opened.isEmpty());
    }

    @Test
    public void onThePublicNetworkOnlyTheListedChannelsPlay() {
        DispatchTestSupport.logIn(RuntimeEnvironment.getApplication());
        // The public-network setting is switched back in finally, so later tests don't start on
        // it.
        HiTVNetworkConfig.switchNetworkToPublic(true);
        LivePlayActivity player;
        try {
            // 少儿频道's stream is one the player allows there: it plays after the mobile-data confirm
            LivePlayActivity allowed = Robolectric.buildActivity(LivePlayActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class).putExtra("video_id", "tv5")).setup().get();
            // The latest dialog here is the mobile-data confirm. It is kept so the later wait can
            // tell a new dialog from it.
            MediaTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.ok).performClick();
            MediaTestSupport.waitFor(((HiTVVideoViewPro) allowed.findViewById(R.id.video_view_video_player))::isPlaying);
            // The request for tv5 opens a stream named KZKT; only the end of the address is
            // checked.
            assertTrue(opened.get(0).endsWith("media/tv/KZKT.m3u8?channel=tv5"));
            // Cleared so the final check sees only what the refused channel opened.
            opened.clear();

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class).putExtra("video_id", "tv1");
            player = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
            // A dialog other than the confirm is the refusal shown for tv1.
            MediaTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        } finally {
            HiTVNetworkConfig.switchNetworkToPublic(false);
        }
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("此功能仅在广电宽带下使用", ((TextView) refused.findViewById(R.id.title_prompt)).getText().toString());
        refused.findViewById(R.id.ok).performClick();
        // Accepting the refusal finishes the player, and no source was opened for it.
        assertTrue(player.isFinishing());
        assertTrue(opened.isEmpty());
    }

    @Test
    public void theCastButtonPlaysTheChannelOnTheBox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The box server runs before discovery starts, so its announcements are there to find.
        SetTopBoxServer box = SetTopBoxServer.startForApp();
        try {
            // the box is found by its discovery announcements, on loopback
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MultiCastService.class),
                    Robolectric.setupService(MultiCastService.class).onBind(null));
            // The wait requires the first device found to have this box's control address, not
            // just any device.
            RemoteDeviceManager.startMultiCast(app);
            MediaTestSupport.waitFor(() -> !RemoteDeviceManager.getDevices(app).isEmpty()
                    && box.getAddress().equals(RemoteDeviceManager.getDevices(app).get(0).getCtrlAddress()));
            DispatchTestSupport.logIn(app);
            Intent intent = new Intent(app, LivePlayActivity.class).putExtra("video_id", "tv3").putExtra("title", "体育频道");
            LivePlayActivity player = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
            MediaTestSupport.tap(player.findViewById(R.id.btn_video_details_airplay), 1, 1);
            // The box records what it was told to play; for tv3 the service id must be "2003" and
            // the type "live".
            MediaTestSupport.waitFor(() -> "2003".equals(box.getServiceId()));
            assertEquals("live", box.getType());
        } finally {
            // The box, the DlnaManager instance and the discovery property are reset even when an
            // assertion fails.
            box.stop();
            DlnaManager.getInstance(app).destroy();
            System.clearProperty(SetTopBoxServer.DISCOVERY_SETTING);
        }
    }

    @Test
    public void theSideColumnShowsInFullScreenOnly() {
        Application app = RuntimeEnvironment.getApplication();
        DispatchTestSupport.logIn(app);
        ActivityController<LivePlayActivity> controller = Robolectric.buildActivity(LivePlayActivity.class,
                new Intent(app, LivePlayActivity.class).putExtra("video_id", "tv1")).setup();
        LivePlayActivity player = controller.get();
        View channel = player.findViewById(R.id.btn_video_details_fullscreen_channel);
        View lock = player.findViewById(R.id.btn_video_details_fullscreen_lock);
        // In portrait neither button is on screen; isShown also requires every ancestor to be
        // visible.
        assertFalse(channel.isShown() || lock.isShown());

        // the full-screen button turns the screen; landscape brings the column, whose buttons work
        tap(player.findViewById(R.id.btn_video_details_fullscreen));
        // The button only requests landscape. Robolectric does not rotate by itself, so the test
        // adds the land qualifier and sends the configuration change.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        MediaTestSupport.waitFor(() -> true);
        assertTrue(channel.isShown() && lock.isShown());
        // Tapping CH opens the channel list.
        tap(channel);
        View channels = player.findViewById(R.id.test_layout_channel_listview);
        assertTrue(channels.isShown());

        // with a list open the column stays in reach: CH closes it, LIST switches, lock locks
        tap(channel);
        assertFalse(channels.isShown());
        // Reopens the channel list, then LIST swaps it for the playbill list.
        tap(channel);
        tap(player.findViewById(R.id.btn_video_details_fullscreen_playbill));
        assertTrue(player.findViewById(R.id.test_layout_playbill_listview).isShown() && !channels.isShown());
        tap(lock);
        // Locked, the lock button stays shown while the other column buttons are hidden.
        assertTrue(lock.isShown() && !channel.isShown());
    }

    @Test
    public void aStreamThatCantBeReadFailsToPlay() throws Exception {
        DispatchTestSupport.logIn(RuntimeEnvironment.getApplication());
        LivePlayActivity player = Robolectric.buildActivity(LivePlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class).putExtra("video_id", "tv1")).setup().get();
        View error = player.findViewById(R.id.layout_video_details_error);
        ((VideoPlayerView) player.findViewById(R.id.video_player_View_live)).startVideo(HiTVApiServer.startForApp() + "media/tv/none.m3u8");
        // An address whose stream can't be read brings up the error layout along with its retry
        // message.
        MediaTestSupport.waitFor(error::isShown);
        assertEquals("播放失败，点击重试", ((TextView) player.findViewById(R.id.text_video_details_networkstatus)).getText().toString());
    }

    /** The dialog the activity shows (a player of an earlier test may still show its own). */
    private static Dialog dialogOf(Activity activity) {
        // A dialog's context wraps the activity, so the match is made on its base context. Returns
        // null while none of this activity's dialogs is showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
                return dialog;
            }
        }
        return null;
    }

    private static <T extends Fragment> T page(LiveFragment live, Class<T> type) {
        // The one-element array lets the lambda store the match, because a lambda cannot assign a
        // local variable. Polling goes on until a fragment of the type has a view; if several
        // match, the last one wins.
        Object[] found = new Object[1];
        MediaTestSupport.waitFor(() -> {
            for (Fragment f : live.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }
}
