/*
 * Holds an image address, a time string, a share-or-cache marker and a verify string as one
 * Serializable value. The constructor sets all four, and setters can replace each one later
 * without checks.
 */
package com.ralrito.hitv.digitalalbum.object;

import java.io.Serializable;

//传递查看服务端图片所需要的intent参数
public class PhotoLookIntentEntity implements Serializable {

    /**
     * Fixed id, so deserialization checks this value instead of a computed one.
     */
    private static final long serialVersionUID = 1L;

    private String imageURL;

    private String time;

    private String serverShareOrCache;

    private String imageVerify;

    /**
     * Arguments are stored as given, including null.
     */
    public PhotoLookIntentEntity(String _imageURL, String _time, String _serverShareOrCache, String _imageVerify) {

        imageURL = _imageURL;

        time = _time;

        serverShareOrCache = _serverShareOrCache;

        imageVerify = _imageVerify;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getImageVerify() {
        return imageVerify;
    }

    public String getServerShareOrCache() {
        return serverShareOrCache;
    }

    public String getTime() {
        return time;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setImageVerify(String imageVerify) {
        this.imageVerify = imageVerify;
    }

    public void setServerShareOrCache(String serverShareOrCache) {
        this.serverShareOrCache = serverShareOrCache;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
