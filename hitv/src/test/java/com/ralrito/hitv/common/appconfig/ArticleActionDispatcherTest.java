/*
 * Checks that ArticleActionDispatcher, with a MainRouter installed, turns each article action code
 * into the right started screen and intent extras. A per-class HiTVApiServer and a per-test router
 * and FragmentActivity form the fixture. The handle helper builds an ArticleObject, asserts it was
 * handled and takes the intent that Robolectric recorded as started. Beyond direct dispatch, the
 * tests click rows in the home IndexFragment and the UserCenterFragment, then read the started
 * intent the same way. An unknown code must return false, start nothing and show the toast.
 */
package com.ralrito.hitv.common.appconfig;

import static com.ralrito.hitv.DispatchTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.R;
import com.ralrito.hitv.api.HiTVClient;
import com.ralrito.hitv.common.appconfig.action.ActionDescriptor;
import com.ralrito.hitv.common.appconfig.action.ActionFactory;
import com.ralrito.hitv.common.ui.activity.AboutActivity;
import com.ralrito.hitv.common.ui.activity.CategoryActivity;
import com.ralrito.hitv.common.ui.widget.PTRRecycleLoadingLayout;
import com.ralrito.hitv.data.ArticleObject;
import com.ralrito.hitv.index.IndexFragment;
import com.ralrito.hitv.live.favor.UserFavorFragment;
import com.ralrito.hitv.maintab.MainRouter;
import com.ralrito.hitv.media.live.LivePlayActivity;
import com.ralrito.hitv.media.vod.VodPlayActivity;
import com.ralrito.hitv.search.SearchResultActivity;
import com.ralrito.hitv.session.ui.LoginActivity;
import com.ralrito.hitv.usercenter.FavoriteActivity;
import com.ralrito.hitv.usercenter.UserCenterFragment;
import com.ralrito.hitv.webview.HiTVWebViewPopActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import hitvapi.HiTVApiServer;

/**
 * Each action code of handleArticle opens its screen through the installed MainRouter, with the
 * arguments in their places; an unknown code ends in the toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LXBaseApplication.class)
public class ArticleActionDispatcherTest {

    /**
     * A fresh FragmentActivity for each test; every dispatch starts from it, so its shadow's queue
     * of started intents is what the assertions read.
     */
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, so every test shares one server and the data it serves to the
        // home list.
        HiTVApiServer.startForApp();
    }

    @Before
    public void installRouter() {
        // As HiTVApplication does at start.
        HiTVClient.getInstance();
        // A new router for each test, so state kept by an earlier test's router never carries
        // over; every getInstance() below returns this one.
        ArticleActionDispatcher.setInstance(new MainRouter());
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    /**
     * The fixed title and article key matter: code 6 copies the title into category_style, and
     * code 7 appends the key as article_key=42. getNextStartedActivity removes the intent it
     * returns, so each call sees only the start caused by its own article.
     */
    private Intent handle(int action, String data) {
        ArticleObject article = new ArticleObject();
        article.action = action;
        article.data = data;
        article.title = "标题";
        article.article_key = "42";
        assertTrue(ArticleActionDispatcher.getInstance().handleArticle(activity, article));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Compares class names of the explicit component; an intent without a component, or no intent
     * at all, fails here with a NullPointerException.
     */
    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void everyKnownCodeOpensItsScreen() {
        // Code 1 copies the JSON's url and title into the web pop screen's extras unchanged.
        Intent web = handle(1, "{\"title\":\"页面\",\"url\":\"http://127.0.0.1/a.html\"}");
        assertOpens(HiTVWebViewPopActivity.class, web);
        assertEquals("http://127.0.0.1/a.html", web.getStringExtra("url"));
        assertEquals("页面", web.getStringExtra("title"));

        String channel = "{\"channel_video_id\":\"tv1\",\"channel_name\":\"综合频道\",\"channel_thumb\":\"t.png\"}";
        // Codes 2 and 3 go to the same live screen, with channel_video_id, channel_name and
        // channel_thumb renamed to video_id, title and channel_icon_url.
        for (int code : new int[]{2, 3}) {
            Intent live = handle(code, channel);
            assertOpens(LivePlayActivity.class, live);
            assertEquals("tv1", live.getStringExtra("video_id"));
            assertEquals("综合频道", live.getStringExtra("title"));
            assertEquals("t.png", live.getStringExtra("channel_icon_url"));
        }

        Intent search = handle(4, "{\"search_keyword\":\"新闻\"}");
        assertOpens(SearchResultActivity.class, search);
        assertEquals("新闻", search.getStringExtra("search_keyword"));

        // Logged out, the family album asks for the login first.
        assertOpens(LoginActivity.class, handle(5, "{\"app\":\"efamily\"}"));

        Intent category = handle(6, "{\"category_key\":\"movie\",\"style\":1}");
        assertOpens(CategoryActivity.class, category);
        assertEquals("movie", category.getStringExtra("category_key"));
        // category_style holds the article's title, not the JSON's style; the style number goes to
        // key_style, whose default of 0 would show if it were missing.
        assertEquals("标题", category.getStringExtra("category_style"));
        assertEquals(1, category.getIntExtra("key_style", 0));

        Intent article = handle(7, "{\"url\":\"web/about.html\"}");
        assertOpens(HiTVWebViewPopActivity.class, article);
        // A relative url gets the API address in front and the article key behind:
        // "web/about.html" with key "42" becomes the address followed by
        // web/about.html?article_key=42.
        assertEquals(HiTVClient.getInstance().getApiAddress() + "web/about.html?article_key=42", article.getStringExtra("url"));

        Intent video = handle(8, "{\"video_key\":\"v2\"}");
        assertOpens(VodPlayActivity.class, video);
        assertEquals("v2", video.getStringExtra("key_video_id"));

        // A descriptor made from a plain URL goes through handleActionDescriptor without any
        // ArticleObject, and the URL reaches the started screen's url extra.
        ActionDescriptor descriptor = ActionFactory.create("http://127.0.0.1/scan.html");
        assertTrue(ArticleActionDispatcher.getInstance().handleActionDescriptor(activity, descriptor));
        assertEquals("http://127.0.0.1/scan.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void homeArticleTapOpensItsVideo() {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, IndexFragment.newInstance(IndexFragment.INDEX_TYPE_HOME)).commitNow();
        RecyclerView list = ((PTRRecycleLoadingLayout) activity.findViewById(R.id.ptr_fragment_index)).recyclerView;
        // More than one item means the home data has arrived on top of the header.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // header, title row, then the first article of the stand-in's home list
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertOpens(VodPlayActivity.class, video);
        assertEquals("v2", video.getStringExtra("key_video_id"));
    }

    @Test
    public void userCentreEntriesOpenTheirScreens() {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new UserCenterFragment()).commitNow();
        // Waiting for a holder at position 4 ensures that all the rows clicked below are laid out.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_user_center);
        waitFor(() -> list.findViewHolderForAdapterPosition(4) != null);
        // rows: 我的, 我的收藏, 我的设备, 其他, 关于; logged out, the devices ask for the login
        Class<?>[] screens = {FavoriteActivity.class, LoginActivity.class, null, AboutActivity.class};
        // Rows 1 to 4 map to screens[row - 1]; the row holding null has no expected screen, so no
        // start is checked for it.
        for (int row = 1; row <= 4; row++) {
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            if (screens[row - 1] != null) {
                assertOpens(screens[row - 1], shadowOf(activity).getNextStartedActivity());
            }
        }
        // Built on its own, outside the user centre, to check what the favourites screen puts in
        // its container.
        FavoriteActivity favorites = Robolectric.setupActivity(FavoriteActivity.class);
        assertTrue(favorites.getSupportFragmentManager().findFragmentById(R.id.layout_favorite_container) instanceof UserFavorFragment);
    }

    @Test
    public void unknownCodeShowsTheToastAndOpensNothing() {
        ArticleObject article = new ArticleObject();
        article.action = 99;
        // A code with no data; false is the result, and no screen may be started.
        assertFalse(ArticleActionDispatcher.getInstance().handleArticle(activity, article));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("暂不支持此操作，请升级客户端至最新版本", ShadowToast.getTextOfLatestToast());
    }
}
