/*
 * Holds the global configuration last received from the server and answers questions about it:
 * newest version, splash content, update URL and deprecation. setConfig stores the result part of
 * a response. Until that is non-null, every getter returns a default (-1, 0, null or false)
 * instead of reading the config. isUpdateRequired compares the newest version code with the
 * installed one.
 */
package com.ralrito.hitv.common.appconfig;

import android.content.Context;
import android.support.annotation.Nullable;

import com.ralrito.common.utils.AppInfoUtils;
import com.ralrito.hitv.data.AppGlobalConfigObject;
import com.ralrito.hitv.data.config.NewVersionObject;
import com.ralrito.hitv.network.result.AppGlobalConfig;

public class AppConfigManager {

    private AppGlobalConfigObject config;
    /**
     * Created lazily on the first getInstance call and then shared for the whole process.
     */
    private static AppConfigManager instance;

    public static AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    /**
     * Replaces the whole stored object. A response whose result is null sends every getter back to
     * its default.
     */
    public void setConfig(AppGlobalConfig config) {
        this.config = config.result;
    }

    public int getNewestVersionCode() {
        if (getNewestVersion() != null) {
            return getNewestVersion().version_code;
        }
        return -1;
    }

    @Nullable
    public NewVersionObject getNewestVersion() {
        if (config != null) {
            return config.newest_version;
        }
        return null;
    }

    public int getSplashAction() {
        if (config != null) {
            return config.splash_data.action;
        }
        return 0;
    }

    /**
     * Empty strings are turned into null, so callers only need a null check.
     */
    public String getSplashData() {
        if (config != null && config.splash_data.data != null && !config.splash_data.data.equals("")) {
            return config.splash_data.data;
        }
        return null;
    }

    public String getSplashThumb() {
        if (config != null && config.splash_data.thumb != null && !config.splash_data.thumb.equals("")) {
            return config.splash_data.thumb;
        }
        return null;
    }

    public String getUpdateUrl() {
        if (config != null && config.newest_version != null && config.newest_version.update_url != null && !config.newest_version.update_url.equals("")) {
            return config.newest_version.update_url;
        }
        return null;
    }

    public boolean isDeprecated() {
        return config != null && config.deprecated == 1;
    }

    public AppGlobalConfigObject getConfigObject() {
        return this.config;
    }

    /**
     * Example: newest code 120 and installed code 118 give true. With no config the newest code is
     * -1, so the result is false for any installed code of -1 or more.
     */
    public boolean isUpdateRequired(Context context) {
        int versionCode = AppInfoUtils.getVersionCode(context);
        return getNewestVersionCode() > versionCode;
    }


}
