/*
 * Drives the app from launch in Robolectric and checks video playback and the comment box on
 * VodPlayActivity. It clears the FIRST flag, logs in, waits for MainTabActivity, taps the third
 * row of the home list and checks the first stream URL the decode hook reported. It then posts a
 * blank comment and a real one, and opens a second video to check its comment list. The opened
 * list gathers every URL handed to HiTVLauncher.decodeMedia. The servers start once for the class,
 * while the stream hook and the article dispatcher are set again before each test.
 */
package com.ralrito.hitv.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrito.hitv.DispatchTestSupport;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.widget.video.HiTVVideoViewPro;
import com.ralrito.hitv.maintab.MainRouter;
import com.ralrito.hitv.maintab.MainTabActivity;
import com.ralrito.hitv.media.vod.VodPlayActivity;
import com.ralrito.hitv.network.result.LoginSession;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import hitvapi.HiTVApiServer;
import launcher.HiTVLauncher;

/**
 * From the launcher, an article of action "video" on the home list opens the video with comments:
 * the stream from Test/test_get_hitv_video plays, an empty comment is refused without a request,
 * and a comment typed and sent shows in the reloaded list, that video's own and not another's.
 */
@RunWith(RobolectricTestRunner.class)
public class VodPlayActivityTest {
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test and
     * index 0 is that test's first opened stream.
     */
    private final List<String> opened = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        HiTVLauncher.startServers();
    }

    @Before
    public void streams() {
        MediaTestSupport.streamsPlay(opened);
        // MainRouter is installed as the article action dispatcher before each test, since the
        // home-list tap is expected to open VodPlayActivity through it.
        ArticleActionDispatcher.setInstance(new MainRouter());
    }

    @Test
    public void theArticlesVideoPlaysAndAPostedCommentIsListedWhileAnEmptyOneIsNotSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes FIRST=false before returning, unlike apply(), so the value is stored
        // before the launch that follows.
        app.getSharedPreferences("com.ralrito.hitv", 0).edit().putBoolean("FIRST", false).commit();
        // The returned session supplies the nickname that the posted comment's row must show.
        LoginSession user = DispatchTestSupport.logIn(app);
        HiTVLauncher.launch();
        HiTVLauncher.decodeMedia(opened::add);
        assertTrue(HiTVLauncher.runUntil(() -> HiTVLauncher.front() instanceof MainTabActivity, 20000));
        RecyclerView home = HiTVLauncher.front().findViewById(R.id.ptr_fragment_index).findViewById(R.id.recycler_ptr_recycle);
        // The home rows come from the server response, so the tap waits until adapter position 2
        // has a bound view holder.
        assertTrue(HiTVLauncher.runUntil(() -> home.findViewHolderForAdapterPosition(2) != null, 20000));
        // header, title row, then the first article of the stand-in's home list (video v2)
        DispatchTestSupport.tap(home.findViewHolderForAdapterPosition(2).itemView);
        // run(100) advances the launcher and returns the activity then in front; a
        // ClassCastException here means the tap opened some other screen.
        VodPlayActivity activity = (VodPlayActivity) HiTVLauncher.run(100);

        HiTVVideoViewPro video = activity.findViewById(R.id.video_view_video_player);
        MediaTestSupport.waitFor(video::isPlaying);
        assertEquals(HiTVApiServer.startForApp() + "media/vod/v2.m3u8", opened.get(0));

        TextView noComment = activity.findViewById(R.id.vod_comment_no_comment_text);
        // Waiting for the no-comment text means the list starts with zero comments, so the later
        // count of 1 can only come from the typed post.
        MediaTestSupport.waitFor(() -> noComment.getVisibility() == View.VISIBLE);
        EditText input = activity.findViewById(R.id.vod_player_comment_content);
        View post = activity.findViewById(R.id.vod_player_comment_post);

        DispatchTestSupport.tap(input);
        input.setText("   ");
        DispatchTestSupport.tap(post);
        // A whitespace-only comment is refused with this toast; the later title count of exactly 1
        // shows it was not stored either.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        DispatchTestSupport.tap(input);
        input.setText("好看");
        DispatchTestSupport.tap(post);
        TextView title = activity.findViewById(R.id.vod_comment_title);
        MediaTestSupport.waitFor(() -> "评论(1)".contentEquals(title.getText()));
        // A successful post also clears the input.
        assertEquals("", input.getText().toString());
        RecyclerView list = activity.findViewById(R.id.vod_comment_recycler);
        // The list is measured and laid out by hand at 1000 by 1000 so it creates child rows;
        // without a layout pass getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals(user.user.nickname, ((TextView) row.findViewById(R.id.item_vod_comment_name)).getText().toString());
        assertEquals("好看", ((TextView) row.findViewById(R.id.item_vod_comment_content)).getText().toString());
        assertTrue(noComment.getVisibility() != View.VISIBLE);

        // Back on the home list, 电影推荐 2 (video v3) has comments of its own: none yet.
        activity.onBackPressed();
        assertTrue(HiTVLauncher.runUntil(() -> HiTVLauncher.front() instanceof MainTabActivity, 20000));
        // Reuses the home list found at the start, which relies on the same MainTabActivity
        // instance coming back to the front.
        DispatchTestSupport.tap(home.findViewHolderForAdapterPosition(3).itemView);
        VodPlayActivity other = (VodPlayActivity) HiTVLauncher.run(100);
        TextView otherNoComment = other.findViewById(R.id.vod_comment_no_comment_text);
        MediaTestSupport.waitFor(() -> otherNoComment.getVisibility() == View.VISIBLE);
    }
}
