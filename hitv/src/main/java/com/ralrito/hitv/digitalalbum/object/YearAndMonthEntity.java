package com.ralrito.hitv.digitalalbum.object;

/**
 * Year and month labels of a photo, such as "2017年" and "06月".
 */
public class YearAndMonthEntity {

    private String year;
    private String month;

    public YearAndMonthEntity(String year, String month) {
        this.year = year;
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }
}
