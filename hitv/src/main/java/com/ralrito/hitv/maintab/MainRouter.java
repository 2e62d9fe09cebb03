/*
 * Turns each dispatcher action into a start call on one screen, mostly passing the caller's
 * arguments straight through. The router keeps no state of its own: openVRVideo reads the login
 * state from UserSessionStore, and openDigitalAlbumGuide reads the network mode from
 * HiTVNetworkConfig when called. openVRVideo checks login first and then the platform version, and
 * it uses this class's own openLogin as the fallback for a logged-out user. Two different
 * VodPlayActivity classes are reached, one through the import and one by its fully qualified name.
 */
package com.ralrito.hitv.maintab;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.ralrito.common.ui.activity.EditActivity;
import com.ralrito.hitv.R;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.activity.AboutActivity;
import com.ralrito.hitv.common.ui.activity.CategoryActivity;
import com.ralrito.hitv.common.ui.activity.DeviceBindingActivity;
import com.ralrito.hitv.common.ui.activity.DeviceListActivity;
import com.ralrito.hitv.common.ui.activity.QRScanCaptureActivity;
import com.ralrito.hitv.data.VRVideoObject;
import com.ralrito.hitv.data.search.SearchVideoObject;
import com.ralrito.hitv.digitalalbum.activity.DigitalalbumGuideActivity;
import com.ralrito.hitv.media.fm.RadioDetailsActivity;
import com.ralrito.hitv.media.live.LivePlayActivity;
import com.ralrito.hitv.media.vr.HiTVPlayerActivity;
import com.ralrito.hitv.media.vr.MD360PlayerActivity;
import com.ralrito.hitv.network.HiTVNetworkConfig;
import com.ralrito.hitv.news.vod.VodPlayActivity;
import com.ralrito.hitv.search.SearchActivity;
import com.ralrito.hitv.search.SearchResultActivity;
import com.ralrito.hitv.session.ui.LoginActivity;
import com.ralrito.hitv.session.ui.PasswordResetActivity;
import com.ralrito.hitv.session.ui.RegisterActivity;
import com.ralrito.hitv.usercenter.FavoriteActivity;
import com.ralrito.hitv.webview.HiTVWebViewPopActivity;
import com.ralrito.hitv.webview.HiTVWebViewSubActivity;

/**
 * The concrete dispatcher that HiTVApplication installs. Each override maps an action to its
 * screen's start method.
 */
public class MainRouter extends ArticleActionDispatcher {

    /**
     * searchVideo must be non-null, because five of its fields are read directly to build the
     * call.
     */
    @Override
    public void openSearchVideo(Context context, SearchVideoObject searchVideo) {
        // The fourth argument is passed as null. The start time, date and length come from the
        // search hit.
        LivePlayActivity.start(context, searchVideo.video_id, searchVideo.channel_name,null,
                searchVideo.video_time_begin, searchVideo.video_date,searchVideo.video_time_length);
    }

    @Override
    public void openRadioDetails(Context context, String videoId, String title, String iconUrl) {
        // All three strings are forwarded unchanged; the router does no checking of them.
        RadioDetailsActivity.start(context, videoId, title, iconUrl);
    }

    /**
     * This uses the same seven-argument LivePlayActivity.start as openSearchVideo, but the slots
     * are filled differently: here imgUrl takes the fourth slot, while openSearchVideo passes null
     * there and fills the last three.
     */
    @Override
    public void openLivePlay(Context context, String channelId, String name, String imgUrl) {

        // For a live channel the last three arguments are null.
        LivePlayActivity.start(context, channelId, name, imgUrl, null,null, null);
    }

    @Override
    public void openPasswordReset(Context context) {
        // Each of the single-argument screens below needs only the context.
        PasswordResetActivity.start(context);
    }

    @Override
    public void openQRScan(Context context) {
        QRScanCaptureActivity.start(context);
    }

    @Override
    public void openRegister(Context context) {
        RegisterActivity.start(context);
    }

    @Override
    public void openSearch(Context context) {
        SearchActivity.start(context);
    }

    @Override
    public void openFavorite(Context context) {
        FavoriteActivity.start(context);
    }


    @Override
    public void openAbout(Context context) {
        AboutActivity.start(context);
    }

    @Override
    public void openPopWebView(Context context, String url, String title) {
        // The pop and sub web views take the same url and title; the two calls differ only in
        // which activity opens.
        HiTVWebViewPopActivity.startActivity(context, url, title);
    }

    @Override
    public void openLogin(Context context) {
        // openVRVideo also calls this for a logged-out user, so overriding it changes that
        // fallback too.
        LoginActivity.start(context);
    }

    @Override
    public void openSubWebView(Context context, String url, String title) {
        HiTVWebViewSubActivity.startActivity(context, url, title);
    }

    @Override
    public void openDeviceList(Context context) {
        DeviceListActivity.start(context);
    }

    @Override
    public void openSearchResult(Context context, String keywords) {
        // The keywords go through as typed, with no trimming or empty check.
        SearchResultActivity.start(context, keywords);
    }

    @Override
    public void openDeviceBinding(Context context, String deviceUniqueId, String deviceType, String sessionKey) {
        // The three binding values are forwarded in the same order they arrive.
        DeviceBindingActivity.start(context, deviceUniqueId, deviceType, sessionKey);
    }

    @Override
    public void openHiTVPlayer(Context context, String channelId) {
        HiTVPlayerActivity.start(context, channelId);
    }

    @Override
    public void openVRVideo(Context context, VRVideoObject object) {
        // Login is checked first. A logged-out user goes to the login screen and no version check
        // runs.
        if (UserSessionStore.isLoggedIn(context)) {
            // Below ICE_CREAM_SANDWICH_MR1 (API 15) only a message is shown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // For example, a logged-in user on API 14 gets only this toast and no player.
                Toast.makeText(context, context.getString(R.string.info_sdk_version_did_not_support), Toast.LENGTH_SHORT).show();
            } else {
                // The video_id field is parsed as the stream URI.
                MD360PlayerActivity.start(context, Uri.parse(object.video_id), object.name);
            }
        }
        else {
            // This calls this class's own override, so it opens LoginActivity.
            openLogin(context);
        }
    }

    /**
     * The parameter names, including info_coment, match those of the dispatcher method being
     * overridden.
     */
    @Override
    public void openEdit(Activity activity, String info_title, String info_coment, String info_image) {
        // The editor is themed with the app's primary colour and white, both resolved here from
        // resources.
        EditActivity.start(activity, info_title, info_coment, info_image, ContextCompat.getColor(activity, R.color.colorPrimary), ContextCompat.getColor(activity, R.color.color_white));
    }

    /**
     * The flag is read at the moment of the call, so the guide gets whichever network mode is
     * current then.
     */
    @Override
    public void openDigitalAlbumGuide(Context context, String title) {
        // Passes whether the client is currently on the public network.
        DigitalalbumGuideActivity.start(context, title, HiTVNetworkConfig.isPublicNetwork());
    }

    @Override
    public void openCategory(Context context, String title, String category, int sort) {
        // sort is forwarded as the same int, with no range check here.
        CategoryActivity.start(context, title, category, sort);
    }

    @Override
    public void openVodPlay(Context context, String type,String title, String url,String ctime) {
        // This is the imported news.vod VodPlayActivity, which takes a type, title, url and ctime.
        VodPlayActivity.start(context, type,title, url,ctime);
    }

    /**
     * The fully qualified name is needed because the simple name VodPlayActivity already refers to
     * the imported news.vod class.
     */
    @Override
    public void openVideo(Context context, String videoKey) {
        // The article action "video": the player with comments.
        com.ralrito.hitv.media.vod.VodPlayActivity.start(context, videoKey);
    }
}
