/*
 * Event identifying one image by its verify string and share-or-cache marker, with the same fields
 * as the notify event but no success flag.
 */
package com.ralrito.hitv.digitalalbum.object;

//分享或者投屏的时候返回的状态码
public class ScreenProjectionOrShareEventBus {

    private String imageVerify;

    private String serverShareOrCache;

    public ScreenProjectionOrShareEventBus(String _imageVerify, String _serverShareOrCache) {

        imageVerify = _imageVerify;

        serverShareOrCache = _serverShareOrCache;
    }

    public String getImageVerify() {
        return imageVerify;
    }

    public String getServerShareOrCache() {
        return serverShareOrCache;
    }

    public void setImageVerify(String imageVerify) {
        this.imageVerify = imageVerify;
    }

    public void setServerShareOrCache(String serverShareOrCache) {
        this.serverShareOrCache = serverShareOrCache;
    }
}
