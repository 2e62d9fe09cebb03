/*
 * Replaceable statistics sink. By default insert only logs an error; setInstance lets another
 * module install a subclass whose insert does the real recording.
 */
package com.ralrito.hitv.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

public class StatisticsUtils {

    private static final String tag = "HiTVStatisticsUtils";
    
    private static StatisticsUtils instance = null;

    public static StatisticsUtils getInstance() {
        if (instance == null) {
            instance = new StatisticsUtils();
        }
        return instance;
    }

    /**
     * Install the replacement before events are recorded. Until then getInstance creates and
     * returns the default instance, which only logs.
     */
    public static void setInstance(StatisticsUtils u) {
        instance = u;
    }

    public void insert(@NonNull Context context, @NonNull int dtype,  @NonNull String statstr) {
        Log.e(tag, "please override insert method in main module");
    }
}
