/*
 * Static helpers for dip-to-pixel conversion, lenient integer parsing and turning a count of
 * seconds into a clock string.
 */
package com.dalnorix.gxtv.library.dlna.util;

import android.content.Context;

public class DlnaUtils {
    public static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for non-negative input, e.g. 15
        // dip at density 1.5 gives 22.5 + 0.5 = 23.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Returns def when parsing throws, including for null, empty or non-numeric text.
     */
    public static int parseIntOrDefault(String str, int def) {
        try {
            def = Integer.parseInt(str);
        } catch (Exception ignore) {
        }
        return def;
    }

    /**
     * 125 takes the first branch as "00:02:05"; 3725 gives 1 hour, 2 minutes, 5 seconds as
     * "01:02:05"; 360000 or more is capped at "99:59:59".
     */
    public static String formatTime(int duration) {
        if (duration <= 0) {
            return "00:00:00";
        }
        if (duration / 60 < 60) {
            return "00:" + zeroPad(duration / 60) + ":" + zeroPad((duration % 60));
        } else {
            if (duration / 60 / 60 > 99) {
                return "99:59:59";
            }
            int hours = duration / 60 / 60;
            int mints = duration / 60 % 60;
            int seconds = duration - hours * 3600 - mints * 60;
            return zeroPad(hours) + ":"
                    + zeroPad(mints) + ":" + zeroPad(seconds);
        }
    }

    private static String zeroPad(int value) {
        return ((value >= 0) && (value < 10)) ? ("0" + Integer
                .toString(value)) : ("" + value);
    }
}
