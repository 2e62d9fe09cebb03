/*
 * Tests search in two ways, through the fully launched app and on a bare SearchActivity, in
 * Robolectric's NATIVE graphics mode. submit is the shared step: it types the keyword, taps submit
 * and returns whatever HiTVLauncher.run(100) brings to the front. The first test carries one
 * session from the home tab to the live tab, then to a search result, catch-up playback and live
 * playback. The opened list, filled by the launcher's decode hook, records which URLs played and
 * in what order.
 */
package com.ralrito.hitv.search;

import static com.ralrito.hitv.DispatchTestSupport.tap;
import static com.ralrito.hitv.DispatchTestSupport.type;
import static com.ralrito.hitv.DispatchTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrito.common.ui.widget.TabLayout;
import com.ralrito.hitv.DispatchTestSupport;
import com.ralrito.hitv.R;
import com.ralrito.hitv.api.SearchHistoryUtils;
import com.ralrito.hitv.common.ui.widget.PTRRecycleLoadingLayout;
import com.ralrito.hitv.maintab.MainTabActivity;
import com.ralrito.hitv.media.live.LivePlayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import launcher.HiTVLauncher;

/**
 * Search from the main screen's search button against the HiTV API stand-in: its history, and a
 * result that plays as catch-up, then live after 回直播, with today lit; the 频道 page plays
 * another channel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchScreensTest {

    @BeforeClass
    public static void servers() throws Exception {
        HiTVLauncher.startServers();
    }

    /** Types the keyword and taps 搜索; returns the screen in front then. */
    private static Activity submit(SearchActivity search, String keyword) {
        type(search, R.id.text_search_keyword, keyword);
        tap(search.findViewById(R.id.btn_search_submit));
        return HiTVLauncher.run(100);
    }

    @Test
    public void theSearchButtonOnHomeAndLiveOpensSearchKeepingKeywordsAndAResultPlays() {
        List<String> opened = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // commit() stores FIRST=false before launch reads the preferences.
        app.getSharedPreferences("com.ralrito.hitv", 0).edit().putBoolean("FIRST", false).commit();
        DispatchTestSupport.logIn(app);
        HiTVLauncher.launch();
        HiTVLauncher.decodeMedia(opened::add);
        // The cast fails if anything other than the main screen is in front after run(4000).
        MainTabActivity main = (MainTabActivity) HiTVLauncher.run(4000);

        // home: 搜索 opens search; a keyword opens its results
        tap(main.findViewById(R.id.btn_toolbar_search));
        SearchActivity search = (SearchActivity) HiTVLauncher.run(100);
        assertTrue(submit(search, "电影") instanceof SearchResultActivity);
        // Both the results screen and the search screen are finished, and the main screen that
        // comes back must be the same instance.
        HiTVLauncher.front().finish();
        search.finish();
        assertEquals(main, HiTVLauncher.run(100));

        // live: 搜索 opens search with the history; the second keyword joins it
        tap(((TabLayout) main.findViewById(R.id.tab_layout_main_tab)).getChildAt(1));
        tap(main.findViewById(R.id.btn_toolbar_search));
        search = (SearchActivity) HiTVLauncher.run(100);
        RecyclerView history = search.findViewById(R.id.recyclerview_search_history);
        // After one search, that keyword is the first row of the history list.
        assertEquals("电影", ((TextView) history.getChildAt(0).findViewById(R.id.text_item_search_history)).getText().toString());
        SearchResultActivity results = (SearchResultActivity) submit(search, "新闻");
        // The extra run lets the history list rebind; the newest keyword goes on top, which makes
        // two rows.
        HiTVLauncher.run(100);
        assertEquals(2, history.getChildCount());
        assertEquals("新闻", ((TextView) history.getChildAt(0).findViewById(R.id.text_item_search_history)).getText().toString());

        // a result plays its programme as catch-up
        RecyclerView list = ((PTRRecycleLoadingLayout) results.findViewById(R.id.ptr_search_result)).recyclerView;
        // The results load from the server, so the test waits for at least one row before tapping
        // the first.
        assertTrue(HiTVLauncher.runUntil(() -> list.getChildCount() > 0, 10000));
        tap(list.getChildAt(0));
        LivePlayActivity player = (LivePlayActivity) HiTVLauncher.run(500);
        // Playback is awaited only after the ok on the player's dialog is tapped.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertTrue(HiTVLauncher.runUntil(() -> !opened.isEmpty(), 10000));
        // The first URL must contain the date and then the channel id, in the query order the
        // player reports them; the URL itself is the failure message.
        assertTrue(opened.get(0), opened.get(0).contains("&date=" + player.getDate() + "&begin=" + player.getChannelId()));

        // 回直播 plays the channel live; the decoder's first frame clears 正在切换…
        tap(player.findViewById(R.id.btn_video_details_backtolive));
        View changed = player.findViewById(R.id.layout_video_changed);
        // The switching layout must show right after the tap and must be gone once the second URL
        // has opened.
        assertTrue(changed.isShown());
        assertTrue(HiTVLauncher.runUntil(() -> opened.size() == 2 && !changed.isShown(), 10000));
        // The live URL must equal the catch-up URL with everything from &date= onward removed.
        assertEquals(opened.get(0).replaceAll("&date=.*", ""), opened.get(1));

        // drawn by the launcher: the date list lights today, and the 频道 page scrolls in; another channel plays
        RecyclerView dates = player.findViewById(R.id.playbill_date_rv);
        // Row 0 of the date list must have the selected-date background color, compared as the
        // ColorDrawable's color.
        assertEquals(app.getResources().getColor(R.color.playbill_item_date_selected_bg),
                ((ColorDrawable) dates.getChildAt(0).getBackground()).getColor());
        // The tab strip's first child holds the tab views, so its child 1 is the second tab.
        tap(((ViewGroup) ((ViewGroup) player.findViewById(R.id.tablayout_video_view_details)).getChildAt(0)).getChildAt(1));
        View pager = player.findViewById(R.id.pager_video_view_details);
        RecyclerView channels = pager.findViewById(R.id.list_view_recycle_list);
        // The pager has scrolled to the second page when its scrollX equals its width. More than
        // one channel row is needed so that a different row can be tapped.
        assertTrue(HiTVLauncher.runUntil(() -> channels.getChildCount() > 1 && pager.getScrollX() == pager.getWidth(), 10000));
        // Row 1 is tapped when the live URL contains tv1., otherwise row 0. This works only if row
        // 0 is the channel whose URL contains tv1.
        tap(channels.getChildAt(opened.get(1).contains("tv1.") ? 1 : 0));
        assertTrue(HiTVLauncher.runUntil(() -> opened.size() == 3, 10000));
        // The third URL must differ from the live one and carry no date, which makes it a live
        // stream of another channel.
        assertTrue(opened.get(2), !opened.get(2).equals(opened.get(1)) && !opened.get(2).contains("&date="));
    }

    @Test
    public void anEmptyKeywordIsRefusedAndTheHistoryClears() {
        // The screen is built directly, without the launcher, and the history section starts
        // hidden.
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        assertEquals(View.GONE, search.findViewById(R.id.layout_search_history).getVisibility());
        submit(search, "新闻");
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_search_history).getVisibility());

        submit(search, "   ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        // The blank keyword is refused with the toast and is not stored, so the history still
        // holds only the one earlier keyword.
        assertEquals(1, SearchHistoryUtils.getSearchHistory(search).size());

        search.findViewById(R.id.btn_clear_search_history).performClick();
        // Clearing asks for confirmation first; confirmDialog taps its ok, after which the stored
        // history is empty and the section hides again.
        DispatchTestSupport.confirmDialog(R.id.ok);
        assertTrue(SearchHistoryUtils.getSearchHistory(search).isEmpty());
        assertEquals(View.GONE, search.findViewById(R.id.layout_search_history).getVisibility());
    }
}
