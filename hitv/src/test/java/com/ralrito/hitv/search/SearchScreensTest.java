package com.ralrito.hitv.search;

import static com.ralrito.hitv.DispatchTestSupport.type;
import static com.ralrito.hitv.DispatchTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.DispatchTestSupport;
import com.ralrito.hitv.R;
import com.ralrito.hitv.api.HiTVClient;
import com.ralrito.hitv.api.SearchHistoryUtils;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.widget.PTRRecycleLoadingLayout;
import com.ralrito.hitv.maintab.MainRouter;
import com.ralrito.hitv.media.live.LivePlayActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import hitvapi.HiTVApiServer;

/**
 * The search screen's history and its results from the HiTV API stand-in, through the
 * installed MainRouter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LXBaseApplication.class)
public class SearchScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HiTVApiServer.startForApp();
    }

    @Before
    public void installRouter() {
        HiTVClient.getInstance();
        ArticleActionDispatcher.setInstance(new MainRouter());
    }

    private static Intent submit(SearchActivity search, String keyword) {
        type(search, R.id.text_search_keyword, keyword);
        search.findViewById(R.id.btn_search_submit).performClick();
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void historyKeepsKeywordsRefusesEmptyAndClears() {
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        assertEquals(View.GONE, search.findViewById(R.id.layout_search_history).getVisibility());

        assertEquals("新闻", submit(search, "新闻").getStringExtra("search_keyword"));
        Intent second = submit(search, "电影");
        assertEquals(SearchResultActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(Arrays.asList("电影", "新闻"), SearchHistoryUtils.getSearchHistory(search));
        assertEquals(2, ((RecyclerView) search.findViewById(R.id.recyclerview_search_history)).getAdapter().getItemCount());

        assertNull(submit(search, "   "));
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(2, SearchHistoryUtils.getSearchHistory(search).size());

        search.findViewById(R.id.btn_clear_search_history).performClick();
        DispatchTestSupport.confirmDialog(R.id.ok);
        assertTrue(SearchHistoryUtils.getSearchHistory(search).isEmpty());
        assertEquals(View.GONE, search.findViewById(R.id.layout_search_history).getVisibility());
    }

    @Test
    public void aResultOpensCatchUpPlay() {
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, submit(search, "新闻")).setup().get();
        RecyclerView list = ((PTRRecycleLoadingLayout) results.findViewById(R.id.ptr_search_result)).recyclerView;
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent play = shadowOf(results).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), play.getComponent().getClassName());
        assertNotNull(play.getStringExtra("video_id"));
        assertNotNull(play.getStringExtra("media_start_time"));
        assertNotNull(play.getStringExtra("media_date"));
    }
}
