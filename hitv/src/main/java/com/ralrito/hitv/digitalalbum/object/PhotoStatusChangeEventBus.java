/*
 * Event naming one photo by its verify string and its share-or-cache marker, so subscribers can
 * find the affected item; both fields have getters and setters.
 */
package com.ralrito.hitv.digitalalbum.object;

public class PhotoStatusChangeEventBus {

    private String imageVerify;

    private String serverShareOrCache;

    public PhotoStatusChangeEventBus(String _imageVerify, String _serverShareOrCache) {

        imageVerify = "";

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
