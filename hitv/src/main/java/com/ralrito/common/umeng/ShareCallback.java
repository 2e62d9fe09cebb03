/*
 * Subclasses supply onSuccess, onError and onCancel. This class is the UMShareListener of every
 * share it opens, so a finished share goes through onResult to onSuccess. Both share methods build
 * a UMWeb link card with a title and description and open the share panel. Only shareWithUrl
 * attaches a thumbnail.
 */
package com.ralrito.common.umeng;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享：分享一个网页链接，结果回调到 onSuccess / onError / onCancel
 */
public abstract class ShareCallback implements UMShareListener {

    public abstract void onSuccess(SHARE_MEDIA platform);

    @Override
    public abstract void onError(SHARE_MEDIA platform, Throwable t);

    @Override
    public abstract void onCancel(SHARE_MEDIA platform);

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // onStart is ignored, and onResult is passed on unchanged to onSuccess.
        onSuccess(platform);
    }

    /**
     * 缩略图为本地图片。分享面板只带文字和链接，不带缩略图
     */
    public void shareWithBitmap(Activity activity, String title, String text, String url, Bitmap thumb) {
        share(activity, title, text, url);
    }

    /**
     * 缩略图为网络图片地址
     */
    public void shareWithUrl(Activity activity, String title, String text, String url, String thumb) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        // The thumbnail is given as an image address string for the library to load.
        web.setThumb(new UMImage(activity, thumb));
        new ShareAction(activity).withMedia(web).setCallback(this).open();
    }

    private void share(Activity activity, String title, String text, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        new ShareAction(activity).withMedia(web).setCallback(this).open();
    }
}
