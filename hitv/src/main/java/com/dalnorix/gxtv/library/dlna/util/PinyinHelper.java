package com.dalnorix.gxtv.library.dlna.util;

import android.text.TextUtils;

/**
 * Initials for the channel filter and the A-Z lists, through pinyin4j.
 */
public final class PinyinHelper {

    private PinyinHelper() {
    }

    /**
     * The first letter of the first reading of the text's first character if it is Chinese, that
     * character itself in lower case for anything else, and "" for null or empty input.
     */
    public static String getInitial(String oneChar) {
        if (TextUtils.isEmpty(oneChar)) {
            return "";
        }
        String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(oneChar.charAt(0));
        if (readings == null || readings.length == 0 || TextUtils.isEmpty(readings[0])) {
            return oneChar.substring(0, 1).toLowerCase();
        }
        return readings[0].substring(0, 1);
    }
}
