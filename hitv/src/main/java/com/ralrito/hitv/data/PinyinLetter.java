package com.ralrito.hitv.data;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * First letter of a name's pinyin, for the A-Z sections of the area and channel lists.
 */
class PinyinLetter {

    static String first(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char c = name.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
            c = pinyin[0].charAt(0);
        }
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
