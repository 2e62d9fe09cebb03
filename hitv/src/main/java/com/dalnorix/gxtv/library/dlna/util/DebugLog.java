/*
 * Logs debug messages to Logcat only while DlnaManager.debugEnabled is set, turning a null message
 * into an empty string.
 */
package com.dalnorix.gxtv.library.dlna.util;

import android.util.Log;

import dlna.device.DlnaManager;

public final class DebugLog {

    public static void log(String tag, Object message) {
        String log = message == null ? "" : message.toString();
        if (DlnaManager.debugEnabled) {
            Log.d(tag, log);
        }
    }
}
