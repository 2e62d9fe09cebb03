/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which no registry serves here
 * and which would report to an outside service. Only the members HiTV calls; it counts the
 * resumed pages locally and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static boolean encrypt;
    private static int resumed;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }

    public static void onResume(Context context) {
        resumed++;
        Log.d(TAG, "onResume " + context.getClass().getSimpleName() + " encrypt=" + encrypt);
    }

    public static void onPause(Context context) {
        resumed = Math.max(0, resumed - 1);
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "onKillProcess, pages resumed: " + resumed);
    }
}
