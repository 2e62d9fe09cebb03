/*
 * Holds, as a lazily created singleton, the path that AppInstallFileDirectory returns for
 * "file_directory/picture".
 */
package com.ralrito.hitv.digitalalbum.utils;

import android.content.Context;

public class PictureCacheDirectory {
    private String pictureCachePath = "";
    private static PictureCacheDirectory instance = null;

    /**
     * The Context only matters on the first call; later calls ignore their argument and return the
     * same instance.
     */
    public static PictureCacheDirectory getInstance(Context context) {
        if (instance == null) {
            synchronized (PictureCacheDirectory.class) {
                if (instance == null) {
                    instance = new PictureCacheDirectory(context);
                }
            }
        }
        return instance;
    }

    private PictureCacheDirectory(Context context) {
        pictureCachePath = AppInstallFileDirectory.getFileDirectory(context);
        pictureCachePath = AppInstallFileDirectory.getFileDirectory(context,
                "file_directory/picture");
    }

    public String getPictureCachePath() {
        return pictureCachePath;
    }
}
