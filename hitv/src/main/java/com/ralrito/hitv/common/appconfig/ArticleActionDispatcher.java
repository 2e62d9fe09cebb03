/*
 * Routes article and descriptor actions to screen-opening methods. handleArticle reads an
 * article's action code and decodes its JSON data with Gson into the matching data object. It then
 * calls an open method through getInstance(), so a subclass installed with setInstance receives
 * the call. In this class each open method only shows the unknown-action toast, so real navigation
 * exists only where a subclass overrides it. handleActionDescriptor accepts only descriptors of
 * type 1 and opens their data as a pop-up web page.
 */
package com.ralrito.hitv.common.appconfig;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import com.ralrito.hitv.common.R;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.common.appconfig.action.ActionDescriptor;
import com.ralrito.hitv.data.ArticleObject;
import com.ralrito.hitv.data.CategoryObject;
import com.ralrito.hitv.data.ChannelObject;
import com.ralrito.hitv.data.HiTVVideoJsonObject;
import com.ralrito.hitv.data.SearchObject;
import com.ralrito.hitv.data.VRVideoObject;
import com.ralrito.hitv.data.WebInfoObject;
import com.ralrito.hitv.data.search.SearchVideoObject;
import com.ralrito.hitv.network.HiTVNetwork;

public class ArticleActionDispatcher {

    /**
     * These are the values of ArticleObject.action that handleArticle understands. Any other value
     * takes the default branch, shows the unknown-action toast and returns false.
     */
    private static final int ACTION_NONE = 0;
    private static final int ACTION_WEB = 1;
    private static final int ACTION_CHANNEL_SHOW = 2;
    private static final int ACTION_CHANNEL_PLAY = 3;
    private static final int ACTION_SEARCH = 4;
    private static final int ACTION_APP_UPDATE = 5;
    private static final int ACTION_CATEGORY = 6;
    private static final int ACTION_WEB_ARTICLE = 7;
    private static final int ACTION_VIDEO = 8;

    /**
     * Created lazily by getInstance unless setInstance has installed one first.
     */
    private static ArticleActionDispatcher instance;

    public static ArticleActionDispatcher getInstance() {
        if (instance == null) {
            instance = new ArticleActionDispatcher();
        }
        return instance;
    }

    /**
     * Replaces the shared dispatcher used by getInstance and handleArticle. Passing null makes the
     * next getInstance call build a fresh base dispatcher.
     */
    public static void setInstance(ArticleActionDispatcher instance) {
        ArticleActionDispatcher.instance = instance;
    }

    /**
     * Like the other open methods here, the base version only shows the unknown-action toast.
     * Callers get no result back, so a missing override shows up only as that toast.
     */
    public void openHomePage(Context context) {
        showUnknownActionToast(context);
    }

    public void openUserCenter(Context context) {
        showUnknownActionToast(context);
    }

    public void openLogin(Context context) {
        showUnknownActionToast(context);
    }

    public void openSettings(Context context) {
        showUnknownActionToast(context);
    }

    public void openHistory(Context context) {
        showUnknownActionToast(context);
    }

    /**
     * Delegates to openFavorite, so overriding that one method covers both entry points.
     */
    public void openFavorites(Context context) {
        openFavorite(context);
    }

    public void openFavorite(Context context) {
        showUnknownActionToast(context);
    }

    public void openRegister(Context context) {
        showUnknownActionToast(context);
    }

    public void openPasswordReset(Context context) {
        showUnknownActionToast(context);
    }

    public void openAbout(Context context) {
        showUnknownActionToast(context);
    }

    public void openDeviceList(Context context) {
        showUnknownActionToast(context);
    }

    public void openQRScan(Context context) {
        showUnknownActionToast(context);
    }

    public void openDeviceBinding(Context context, String deviceUniqueId, String deviceType, String sessionKey) {
        showUnknownActionToast(context);
    }

    public void openDigitalAlbumGuide(Context context, String title) {
        showUnknownActionToast(context);
    }

    public void openEdit(Activity activity, String title, String operation, String content) {
        showUnknownActionToast(activity);
    }

    public void openMessages(Context context) {
        showUnknownActionToast(context);
    }

    public void openLiveList(Context context) {
        showUnknownActionToast(context);
    }

    public void openVRList(Context context) {
        showUnknownActionToast(context);
    }

    public void openEFamily(Context context, String userHitvId) {
        showUnknownActionToast(context);
    }

    public void openVideo(Context context, String videoKey) {
        showUnknownActionToast(context);
    }

    public void openSearch(Context context, String keyword) {
        showUnknownActionToast(context);
    }

    /** Opens the search screen. */
    public void openSearch(Context context) {
        showUnknownActionToast(context);
    }

    /** Opens the results for a keyword. */
    public void openSearchResult(Context context, String keyword) {
        showUnknownActionToast(context);
    }

    /** Web page in the pop-up screen. */
    public void openPopWebView(Context context, String url, String title) {
        showUnknownActionToast(context);
    }

    /** Web page in the sub screen, a new scene on top of the current one. */
    public void openSubWebView(Context context, String url, String title) {
        showUnknownActionToast(context);
    }

    public void openWebPage(Context context, String title, String url) {
        showUnknownActionToast(context);
    }

    public void openExternalWeb(Context context, String title, String url) {
        showUnknownActionToast(context);
    }

    public void openWebPageWithThumb(Context context, String title, String url, String thumb) {
        showUnknownActionToast(context);
    }

    public void playChannel(Context context, String videoId, String channelName, String thumb) {
        showUnknownActionToast(context);
    }

    public void openChannel(Context context, String videoId, String channelName, String thumb) {
        showUnknownActionToast(context);
    }

    /** Live play of a TV channel. */
    public void openLivePlay(Context context, String videoId, String channelName, String thumb) {
        showUnknownActionToast(context);
    }

    /** Details and play of a radio channel. */
    public void openRadioDetails(Context context, String videoId, String channelName, String thumb) {
        showUnknownActionToast(context);
    }

    public void openHiTVPlayer(Context context, String videoId) {
        showUnknownActionToast(context);
    }

    /** News video of an area; videoId and date may be null. */
    public void openVodPlay(Context context, String areaId, String areaName, String videoId, String date) {
        showUnknownActionToast(context);
    }

    public void openArticleWebPage(Context context, @NonNull String title, String url, @Nullable String thumb, String info) {
        showUnknownActionToast(context);
    }

    public void openSearchVideo(Context context, SearchVideoObject searchVideo) {
        showUnknownActionToast(context);
    }

    public void openVRVideo(Context context, VRVideoObject vrVideo) {
        showUnknownActionToast(context);
    }

    public void startVideoPlayer(Activity activity, String videoId, String title, String thumb) {
        showUnknownActionToast(activity);
    }

    public void openVideoDetail(Context context, String videoId, String title, String channelName, String thumb, String url, String info) {
        showUnknownActionToast(context);
    }

    /**
     * 跳转分类列表，最后应跳转指定的页面
     * @param context
     * @param categoryKey   分类表示，用于请求数据
     * @param title         分类页面标题，显示用
     * @param style         分类页面样式，显示用
     */
    public void openCategory(Context context, String categoryKey, String title, int style) {
        showUnknownActionToast(context);
    }

    /**
     * Fallback that all base open methods end in. With a null context nothing is shown.
     */
    public void showUnknownActionToast(@Nullable Context context){
        if (context != null){
            Toast.makeText(context, R.string.info_need_update_by_unknown_action, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false when the article is null or its action code is unknown. Otherwise it returns
     * true, including for ACTION_NONE, where nothing is opened.
     */
    public boolean handleArticle(Context context, @Nullable ArticleObject article) {
        if (article == null) {
            // The null case calls Toast directly with the given context rather than going through
            // the null-checked helper.
            Toast.makeText(context, R.string.info_need_update_by_unknown_action, Toast.LENGTH_SHORT).show();
            return false;
        }
        switch (article.action) {
            case ACTION_NONE:
                // do nothing
                break;

            case ACTION_WEB:
                WebInfoObject webInfo = new Gson().fromJson(article.data, WebInfoObject.class);
                // Both the URL and the title come from the decoded data, not from the article.
                getInstance().openPopWebView(context, webInfo.url, webInfo.title);
                break;

            // The show and play codes decode the same ChannelObject and both open live play.
            case ACTION_CHANNEL_SHOW:
                ChannelObject channel = new Gson().fromJson(article.data, ChannelObject.class);
                getInstance().openLivePlay(context, channel.channel_video_id, channel.channel_name, channel.channel_thumb);
                break;

            case ACTION_CHANNEL_PLAY:
                ChannelObject channel2 = new Gson().fromJson(article.data, ChannelObject.class);
                getInstance().openLivePlay(context, channel2.channel_video_id, channel2.channel_name, channel2.channel_thumb);
                break;

            case ACTION_SEARCH:
                SearchObject searchobj = new Gson().fromJson(article.data, SearchObject.class);
                // Routed to the results screen for the keyword, not to the plain search screen.
                getInstance().openSearchResult(context, searchobj.search_keyword);
                break;

            case ACTION_APP_UPDATE:
                // Parsing and re-serialising yields compact JSON, so whitespace in the data does
                // not affect the exact string comparison below. Key order and extra keys still do.
                String appName = new JsonParser().parse(article.data).getAsJsonObject().toString();
                if (appName.equals("{\"app\":\"efamily\"}")) {
                    // Logged-in users with a stored id get the digital album guide titled by the
                    // article. Logged-in users without an id get nothing, and the method still
                    // returns true. Everyone else is sent to login.
                    if (UserSessionStore.isLoggedIn(context)) {
                        String userHitvId = UserSessionStore.getUserHitvId(context);
                        if (userHitvId != null) {
                            getInstance().openDigitalAlbumGuide(context, article.title);
                        }
                    } else {
                        getInstance().openLogin(context);
                    }
                } else {
                    // Any other app value only gets a fixed toast asking the user to upgrade the
                    // client.
                    Toast.makeText(context, "升级客户端至最新版本才能使用此应用哦", Toast.LENGTH_SHORT).show();
                }
                break;

            case ACTION_CATEGORY:
                CategoryObject category = new Gson().fromJson(article.data, CategoryObject.class);
                // The page title is the article's title, while the key and list style come from
                // the decoded data.
                getInstance().openCategory(context, category.category_key, article.title, category.style);
                break;

            case ACTION_WEB_ARTICLE:
                WebInfoObject webInfoObject = new Gson().fromJson(article.data, WebInfoObject.class);
                // Example: data url "/a" and article_key "k1" give the API address followed by
                // "/a?article_key=k1". The article title is used as the page title.
                String url = HiTVNetwork.getDefault().getApiAddress() + webInfoObject.url + "?article_key=" + article.article_key;
                getInstance().openPopWebView(context, url, article.title);
                break;

            case ACTION_VIDEO:
                HiTVVideoJsonObject hitvVideo = new Gson().fromJson(article.data, HiTVVideoJsonObject.class);
                // Only the video key from the decoded data is passed on.
                getInstance().openVideo(context, hitvVideo.video_key);
                break;

            default:
                showUnknownActionToast(context);
                return false;
        }
        return true;
    }

    /**
     * Returns false for null without a toast, and for any type other than 1 with the toast. For
     * type 1 the data is treated as a URL and opened with no title.
     */
    public boolean handleActionDescriptor(Context context, @Nullable ActionDescriptor descriptor) {
        if (descriptor == null) {
            return false;
        }
        if (descriptor.getType() != 1) {
            showUnknownActionToast(context);
            return false;
        }
        // Called on this object, not through getInstance(), so it reaches a subclass only when
        // that subclass instance handles the descriptor.
        openPopWebView(context, descriptor.getData(), null);
        return true;
    }
}
