package com.ralrito.hitv.data;

import com.ralrito.hitv.data.config.NewVersionObject;

/**
 * Result of HiTVV2/get_app_global_config: the newest version, the splash screen and whether this
 * version is deprecated (1).
 */
public class AppGlobalConfigObject {
    public NewVersionObject newest_version;
    public SplashData splash_data;
    public int deprecated;

    /**
     * The splash image; action and data are read like ArticleObject's, duration is in seconds.
     */
    public static class SplashData {
        public int action;
        public String data;
        public String thumb;
        public int duration;
    }
}
