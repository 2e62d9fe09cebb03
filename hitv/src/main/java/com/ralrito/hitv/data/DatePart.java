/*
 * Cuts the server's compact date and time strings into the parts the lists show, giving an empty
 * string or the input back instead of throwing.
 */
package com.ralrito.hitv.data;

/**
 * Parts of the server's "yyyyMMdd" dates and "HHmmss" times, as shown in the lists.
 */
public class DatePart {

    /** "20240305" gives "3". */
    public static String month(String yyyyMMdd) {
        return part(yyyyMMdd, 4, 6);
    }

    /** "20240305" gives "5". */
    public static String day(String yyyyMMdd) {
        return part(yyyyMMdd, 6, 8);
    }

    /** "083000" gives "08:30". */
    public static String hourMinute(String time) {
        // Null or short times, and times that already have a colon such as "08:30", come back
        // unchanged.
        if (time == null || time.length() < 4 || time.indexOf(':') >= 0) {
            return time;
        }
        return time.substring(0, 2) + ":" + time.substring(2, 4);
    }

    private static String part(String s, int begin, int end) {
        // Null, short or non-numeric input gives "". Parsing drops a leading zero, so "05" becomes
        // "5".
        if (s == null || s.length() < end) {
            return "";
        }
        try {
            return String.valueOf(Integer.parseInt(s.substring(begin, end)));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
