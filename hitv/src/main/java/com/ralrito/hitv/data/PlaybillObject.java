package com.ralrito.hitv.data;

/**
 * One programme. can_play: 0 not playable, 1 replay, 2 on air; isLiving is set by the lists.
 */
public class PlaybillObject {
    public String media_title;
    public String media_date;
    public String media_begin_time;
    public int media_time_length;
    public int can_play;
    public boolean isLiving;

    /** The begin time as "HH:mm". */
    public String getMediaBeginTime() {
        return DatePart.hourMinute(media_begin_time);
    }
}
