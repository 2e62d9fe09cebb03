/*
 * Formats epoch-millisecond timestamps as Chinese date text in the device's default zone and
 * locale. It produces a full date with weekday, a month-day text, separate year and month texts,
 * and a today/yesterday label. Each call builds its own formatter or Calendar, so calls share
 * nothing.
 */
package com.ralrito.hitv.digitalalbum.utils;

import com.ralrito.hitv.digitalalbum.object.YearAndMonthEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {


    /*
     * 将时间戳转为"年月日 星期"的字符串
     * @param time   时间戳
     * @return       "年月日 星期"的字符串
     */
    public static String getDateAndWeek(long time) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(time);
        String str = format.format(date);

        return str + " " + getWeekOfDate(date);
    }

    /*
     * 将时间戳转为"月日"的字符串
     * @param time   时间戳
     * @return       "月日"的字符串
     */
    public static String getMonthDay(long time) {

        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        Date date = new Date(time);

        return format.format(date);
    }

    /**
     * 将时间戳转为距离当前时间是今天还是昨天
     *
     * @param time 时间戳
     * @return str
     */
    public static String getTodayAndYesterday(long time) {

        String timeValue = "";

        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        // Milliseconds since local midnight; at 09:30:15 this is 34,215 s × 1000 = 34,215,000, and
        // even the day's maximum fits in an int.
        long nowLong = (hours * 60 * 60 + minutes * 60 + seconds) * 1000;
        long oneDayLong = 24 * 60 * 60 * 1000;

        long lastDayLong = calendar.getTimeInMillis();
        // Age of the timestamp; a future time gives a negative age and so counts as today.
        long resultLong = lastDayLong - time;

        // An age of 10 hours at 09:30:15 is 36,000,000 ms, which is not below 34,215,000 but is
        // below 120,615,000, so the label is 昨天.
        if (resultLong < nowLong) {
            timeValue = "今天";
        } else if (resultLong < nowLong + oneDayLong) {
            timeValue = "昨天";
        } else {
            timeValue = "";
        }

        return timeValue;

    }

    public static String getWeekOfDate(Date date) {
        String[] weekDaysName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the array from Sunday;
        // the guard below never fires for these values.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }
        return weekDaysName[intWeek];
    }


    public static YearAndMonthEntity getYearAndMonthDate(long time) {

        // Year and month are formatted apart, as a four-digit year followed by 年 and a two-digit
        // month followed by 月.
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM月");
        Date date = new Date(time);
        String year = yearFormat.format(date);
        String month = monthFormat.format(date);

        return new YearAndMonthEntity(year, month);
    }
}
