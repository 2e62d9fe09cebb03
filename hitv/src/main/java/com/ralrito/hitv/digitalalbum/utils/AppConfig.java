/*
 * Writes trace messages to Android's info log, under a given tag or under the fixed tag Hitv, only
 * while IS_DEBUG is true.
 */
package com.ralrito.hitv.digitalalbum.utils;

import android.util.Log;

/**
 * AppConfig
 */
public class AppConfig {

    /**
     * Fixed at true, so every trace call is logged; false would silence both overloads.
     */
    private static final boolean IS_DEBUG = true;

    /**
     * 输出追踪信息
     *
     * @param tag 标示
     * @param msg 内容
     */
    public static void trace(String tag, String msg) {
        if (IS_DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void trace(String msg) {
        if (IS_DEBUG) {
            Log.i("Hitv", msg);
        }
    }
}
