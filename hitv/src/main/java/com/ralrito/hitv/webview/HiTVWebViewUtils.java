/*
 * Hands a web link to ShareCallback's share flow, showing a toast on success or failure and
 * nothing when the user cancels.
 */
package com.ralrito.hitv.webview;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.ralrito.common.umeng.ShareCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

class HiTVWebViewUtils {

    /**
     * Does nothing without an activity; an empty title is replaced by a default phrase, then the
     * same prefixed text goes in as both title and description, with the launcher icon decoded as
     * the thumbnail.
     */
    static void shareWeb(final Activity activity, String title, String url) {
        if (activity == null) {
            return;
        }
        if (title.isEmpty()) {
            title = "我正在使用小象嗨TV手机客户端观看网页链接";
        }

        new ShareCallback() {

            @Override
            public void onSuccess(SHARE_MEDIA platform) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable error) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            // Cancelling shows no toast.
            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        }.shareWithBitmap(activity,
                "我正在使用小象嗨TV手机客户端观看" + title,
                "我正在使用小象嗨TV手机客户端观看" + title,
                url,
                BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher));
    }

    /**
     * Shares with a caller-given description and thumbnail via shareWithUrl; an empty title falls
     * back to a generic default, and the other values are passed through as given.
     */
    public static void shareWeb(final Activity activity, String title, String content, String url, String thumb) {
        if (activity == null) {
            return;
        }
        title = title.isEmpty() ? "分享" : title;
        content = content.isEmpty() ? "" : content;

        new ShareCallback() {

            @Override
            public void onSuccess(SHARE_MEDIA platform) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable error) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        }.shareWithUrl(activity,
                title,
                content,
                url,
                thumb);
    }
}
