/*
 * Hosts IndexFragment in a bare FragmentActivity and checks its home and discover lists once the
 * API server started in startServer has answered. showTab commits the fragment synchronously,
 * takes the RecyclerView out of its pull-to-refresh layout and waits until more than the header
 * row is present. The category test taps a discover tile, builds CategoryActivity from the
 * captured intent and checks that scrolling loads a second page.
 */
package com.ralrito.hitv.index;

import static com.ralrito.hitv.DispatchTestSupport.tap;
import static com.ralrito.hitv.DispatchTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.R;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.activity.CategoryActivity;
import com.ralrito.hitv.common.ui.widget.PTRRecycleLoadingLayout;
import com.ralrito.hitv.maintab.MainRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hitvapi.HiTVApiServer;

/**
 * The home and discover tabs, and a category list opened from its discover tile, filled from the
 * HiTV API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LXBaseApplication.class)
public class IndexScreensTest {

    /**
     * Started once for the whole class; every tab and category request goes to it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        HiTVApiServer.startForApp();
    }

    private static RecyclerView showTab(FragmentActivity host, int type) {
        // commitNow makes the fragment's views exist before findViewById on the host runs.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, IndexFragment.newInstance(type)).commitNow();
        RecyclerView list = ((PTRRecycleLoadingLayout) host.findViewById(R.id.ptr_fragment_index)).recyclerView;
        // More than one item means the data rows arrived after the header.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    @Test
    public void homeShowsBannersAndTheCategoriesArticles() {
        RecyclerView list = showTab(Robolectric.setupActivity(FragmentActivity.class), IndexFragment.INDEX_TYPE_HOME);
        // header + (title, 4 articles, spacer) for each of the two categories
        assertEquals(1 + 6 + 6, list.getAdapter().getItemCount());
        BGABanner banner = (BGABanner) list.findViewById(R.id.banner_header_index);
        assertEquals(2, banner.getItemCount());
        TextView title = (TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.text_list_item_index_topic_title);
        assertEquals("电影推荐", title.getText().toString());
    }

    @Test
    public void discoverShowsItsWebApps() {
        RecyclerView list = showTab(Robolectric.setupActivity(FragmentActivity.class), IndexFragment.INDEX_TYPE_DISCOVER);
        RecyclerView apps = (RecyclerView) list.findViewById(R.id.list_index_web_app);
        assertEquals(3, apps.getAdapter().getItemCount());
        assertEquals(1, ((BGABanner) list.findViewById(R.id.banner_header_index_discover)).getItemCount());
    }

    @Test
    public void aCategoryOpensFromItsDiscoverTileAndLoadsItsSecondPage() {
        // Installs MainRouter as the article action dispatcher before the tile is tapped.
        ArticleActionDispatcher.setInstance(new MainRouter());
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        RecyclerView apps = (RecyclerView) showTab(host, IndexFragment.INDEX_TYPE_DISCOVER).findViewById(R.id.list_index_web_app);
        // tap needs laid-out child views, not just adapter items.
        waitFor(() -> apps.getChildCount() == 3);
        tap(apps.getChildAt(2));
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class,
                org.robolectric.Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("电影分类", ((TextView) category.findViewById(R.id.text_webview_toolbar_title)).getText().toString());
        RecyclerView list = ((PTRRecycleLoadingLayout) category.findViewById(R.id.ptr_activity_category)).recyclerView;
        // 14 of the 18 articles, then the load-more footer
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // Scrolling to the footer at position 14 asks for the next page; the 18 items afterwards
        // are all the articles, with no footer row left.
        list.scrollToPosition(14);
        waitFor(() -> list.getAdapter().getItemCount() == 18);
        assertTrue(list.getLayoutManager() instanceof android.support.v7.widget.GridLayoutManager);
    }
}
