/*
 * Event reporting the projection result for one image, identified by its verify string and
 * share-or-cache marker, with a flag telling whether it succeeded.
 */
package com.ralrito.hitv.digitalalbum.object;

public class ScreenProjectionNotifyEventBus {

    private String imageVerify;

    private String serverShareOrCache;

    /**
     * False on failure; subscribers read it through isSuccess.
     */
    private boolean success;

    public ScreenProjectionNotifyEventBus(String _imageVerify, String _serverShareOrCache, boolean _success) {

        imageVerify = _imageVerify;

        serverShareOrCache = _serverShareOrCache;

        success = _success;
    }

    public String getImageVerify() {
        return imageVerify;
    }

    public String getServerShareOrCache() {
        return serverShareOrCache;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setImageVerify(String imageVerify) {
        this.imageVerify = imageVerify;
    }

    public void setServerShareOrCache(String serverShareOrCache) {
        this.serverShareOrCache = serverShareOrCache;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
