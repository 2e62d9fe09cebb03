package com.ralrito.hitv.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrito.hitv.DispatchTestSupport;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.widget.video.HiTVVideoViewPro;
import com.ralrito.hitv.data.ArticleObject;
import com.ralrito.hitv.maintab.MainRouter;
import com.ralrito.hitv.media.vod.VodPlayActivity;
import com.ralrito.hitv.network.result.LoginSession;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import hitvapi.HiTVApiServer;

/**
 * An article of action "video" opens the video with comments: the stream from
 * Test/test_get_hitv_video plays, an empty comment is refused without a request, and a posted
 * comment shows in the reloaded list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LXBaseApplication.class)
public class VodPlayActivityTest {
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
    public void theArticlesVideoPlaysAndAPostedCommentIsListedWhileAnEmptyOneIsNotSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginSession user = DispatchTestSupport.logIn(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleObject article = new ArticleObject();
        article.action = 8;
        article.data = "{\"video_key\":\"v1\"}";
        assertTrue(ArticleActionDispatcher.getInstance().handleArticle(host, article));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VodPlayActivity.class.getName(), intent.getComponent().getClassName());
        VodPlayActivity activity = Robolectric.buildActivity(VodPlayActivity.class, intent).setup().get();

        HiTVVideoViewPro video = activity.findViewById(R.id.video_view_video_player);
        MediaTestSupport.waitFor(video::isPlaying);
        assertEquals(HiTVApiServer.startForApp() + "media/vod/v1.m3u8", opened.get(0));

        TextView noComment = activity.findViewById(R.id.vod_comment_no_comment_text);
        MediaTestSupport.waitFor(() -> noComment.getVisibility() == View.VISIBLE);
        EditText input = activity.findViewById(R.id.vod_player_comment_content);
        View post = activity.findViewById(R.id.vod_player_comment_post);

        input.requestFocus();
        shadowOf(activity).setCurrentFocus(input);
        input.setText("   ");
        post.performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        input.setText("好看");
        post.performClick();
        TextView title = activity.findViewById(R.id.vod_comment_title);
        MediaTestSupport.waitFor(() -> "评论(1)".contentEquals(title.getText()));
        assertEquals("", input.getText().toString());
        RecyclerView list = activity.findViewById(R.id.vod_comment_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals(user.user.nickname, ((TextView) row.findViewById(R.id.item_vod_comment_name)).getText().toString());
        assertEquals("好看", ((TextView) row.findViewById(R.id.item_vod_comment_content)).getText().toString());
        assertTrue(noComment.getVisibility() != View.VISIBLE);
    }
}
