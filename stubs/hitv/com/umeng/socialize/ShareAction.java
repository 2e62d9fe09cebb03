/*
 * Stand-in for the Umeng share SDK's ShareAction (the SDK and its platform apps are not served):
 * open() hands the page on to Android's own share sheet (ACTION_SEND, the SDK's MORE platform)
 * and reports the result to the listener: success once the sheet is up, an error when nothing on
 * the device can share text.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        listener.onStart(SHARE_MEDIA.MORE);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, web.getTitle())
                .putExtra(Intent.EXTRA_TEXT, web.getDescription() + "\n" + web.toUrl());
        try {
            activity.startActivity(Intent.createChooser(send, web.getTitle()));
            listener.onResult(SHARE_MEDIA.MORE);
        } catch (ActivityNotFoundException e) {
            listener.onError(SHARE_MEDIA.MORE, e);
        }
    }
}
