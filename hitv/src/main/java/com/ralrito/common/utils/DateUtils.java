package com.ralrito.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the lists show them.
 */
public class DateUtils {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * The weekday of a "yyyyMMdd" date after a prefix: ("20240305", "星期") gives "星期二".
     * An unreadable date gives "".
     */
    public static String weekOfyyyyMMdd(String yyyyMMdd, String prefix) {
        if (yyyyMMdd == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(yyyyMMdd));
        } catch (ParseException e) {
            return "";
        }
        return prefix + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
