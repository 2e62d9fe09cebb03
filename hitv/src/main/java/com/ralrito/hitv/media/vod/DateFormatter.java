/*
 * Shortens a comment timestamp by its distance from now: only the time today, month-day-time
 * earlier this year, and the full date for earlier years.
 */
package com.ralrito.hitv.media.vod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 评论时间显示：当天只显示时分，当年显示月日时分，更早显示年月日
 */
public class DateFormatter {

    /**
     * create_time 为 "yyyy-MM-dd HH:mm"（可带秒）；无法解析时原样返回
     */
    public static String format(String createTime) {
        if (createTime == null) {
            return "";
        }
        Date date;
        try {
            // parse(String) stops after the pattern, so trailing seconds are ignored; text that
            // does not fit is returned unchanged.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(createTime);
        } catch (ParseException e) {
            return createTime;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        String pattern;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
