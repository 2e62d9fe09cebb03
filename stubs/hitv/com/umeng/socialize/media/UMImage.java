/*
 * Stand-in for the Umeng share SDK's UMImage (the SDK is not served): an image given by its
 * address, used as a shared page's thumbnail.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
