/*
 * Serializable record of one image to project: its address, verify string and share-or-cache
 * marker. ScreenProjectionSerializable groups these records, and the verify and marker pair
 * matches the fields carried by the projection events.
 */
package com.ralrito.hitv.digitalalbum.object;

import java.io.Serializable;

public class ScreenProjectionEntity implements Serializable {

    /**
     * Fixed id, so deserialization checks this value instead of a computed one.
     */
    private static final long serialVersionUID = 1L;

    private String imageURL;

    private String imageVerify;

    private String serverShareOrCache;

    public ScreenProjectionEntity(String _imageURL, String _imageVerify, String _serverShareOrCache) {

        imageURL = _imageURL;

        imageVerify = _imageVerify;

        serverShareOrCache = _serverShareOrCache;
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

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setImageVerify(String imageVerify) {
        this.imageVerify = imageVerify;
    }

    public void setServerShareOrCache(String serverShareOrCache) {
        this.serverShareOrCache = serverShareOrCache;
    }

}
