package com.ralrito.hitv.data;

import java.util.ArrayList;

/**
 * The programmes of one day; day is "yyyyMMdd".
 */
public class PlaybillListObject {
    public String day;
    public ArrayList<PlaybillObject> playbill = new ArrayList<>();

    public String getMonthOfDate() {
        return DatePart.month(day);
    }

    public String getDayOfDate() {
        return DatePart.day(day);
    }
}
