/*
 * Lazily created accessor for the common preferences file used by the channel, session and version
 * stores. The base class does the actual reads and writes.
 */
package com.ralrito.hitv.common;

import com.ralrito.common.utils.SharedPreferencesUtils;

/**
 * 共用的的SharedPreferences数据
 */
public class CommonPreferences extends SharedPreferencesUtils {

    private static CommonPreferences instance = null;

    public static CommonPreferences getInstance() {
        if (instance == null) {
            instance = new CommonPreferences();
        }
        return instance;
    }

    @Override
    public String getSharedPreferencesName() {
        // Every store in this package shares this one file, so their keys must not clash.
        return "hitv_common_data";
    }

    @Override
    public String getSharedPreferencesKey() {
        return "YOUR_PREFERENCES_KEY";
    }
}
