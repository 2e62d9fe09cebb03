/*
 * Reports the screen width and height in pixels through one shared instance, reading the given
 * context's display metrics on every call.
 */
package com.ralrito.hitv.digitalalbum.utils;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class AppWidthHeightUtil {

    private static AppWidthHeightUtil instance;

    public static AppWidthHeightUtil getInstance() {
        if (instance == null) {
            instance = new AppWidthHeightUtil();
        }
        return instance;
    }

    public int getWidth(Context context) {
        // Nothing is cached, so the values follow the context's current resources.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
