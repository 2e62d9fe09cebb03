/*
 * Holds one programme found by search and turns its raw date and begin time into list labels
 * through DatePart.
 */
package com.ralrito.hitv.data.search;

import com.ralrito.hitv.data.DatePart;

/**
 * A programme found by search; video_date is "yyyyMMdd", video_time_begin "HHmmss".
 */
public class SearchVideoObject {
    public String video_id;
    public String channel_name;
    public String video_date;
    public String video_time_begin;
    public String video_time_length;

    /** "20240305" gives "3". */
    public String getMonthOfDate() {
        return DatePart.month(video_date);
    }

    /**
     * "20240305" gives "5"; a null or short date gives "".
     */
    public String getDayOfDate() {
        return DatePart.day(video_date);
    }

    /** "083000" gives "08:30". */
    public String getHMOfTimeBegin() {
        return DatePart.hourMinute(video_time_begin);
    }
}
