/*
 * Formats counts and timestamps into short Chinese display text. getCommentNum scales large counts
 * by ten thousand or a hundred million, rounded to one decimal, and getDateFromNow turns a
 * timestamp into a relative age against the current clock. Both methods are static and keep no
 * state.
 */
package com.milavia.tv.vsmart.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

    /**
     * Millisecond spans used by getDateFromNow to bucket the age of a timestamp.
     */
    private static final long DAY = 24 * 3600 * 1000;
    private static final long HOUR = 1 * 3600 * 1000;
    private static final long MINTUE = 1 * 60 * 1000;
    private final static double THOUSAND = 1000;

    /**
     * convert number to string
     *
     * @param n
     * @return string
     */
    public static String getCommentNum(long n) {
        // Zero and negative counts match no branch and return this empty string.
        String str = "";
        if (n >= THOUSAND && n < (THOUSAND * 10)) {
            str = String.valueOf(n);
        } else if (n >= (THOUSAND * 10) && n < (THOUSAND * 10) * 10000) {
            // Rounds to one decimal, e.g. 123456 gives 123456*10/10000 = 123.456, rounded to 123,
            // divided by 10 = 12.3, so "12.3万".
            double temp = Math.round(n * 10.0 / (THOUSAND * 10))
                    / 10.0;
            str = String.valueOf(temp + "万");
        } else if (n >= (THOUSAND * 10) * 10000) {
            // Same rounding at a hundred-million scale, e.g. 1500000000 gives 15.0.
            double temp = Math.round(n * 10.0 / ((THOUSAND * 10) * 10000))
                    / 10.0;
            str = String.valueOf(temp + "亿");
        } else if (n > 0 && n < THOUSAND) {
            str = String.valueOf(n);
        }

        return str;
    }

    public static String getDateFromNow(String days) {
        // Input must match this pattern; anything unparseable is returned unchanged below.
        SimpleDateFormat timeSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = new Date();
        try {
            d1 = timeSdf.parse(days);
        } catch (ParseException e) {
            e.printStackTrace();
            return days;
        }
        long diff = d2.getTime() - d1.getTime();
        String t = "";
        if (diff > 0 && diff < (HOUR - MINTUE)) {
            long min = diff / (1000 * 60);
            if (min == 0) {
                t = "刚刚";
            } else {
                t = String.format("%d分钟前", min);
            }
        } else if (diff > (HOUR - MINTUE) && diff < (DAY)) {
            // Integer division truncates, e.g. 90 minutes gives 5400000/3600000 = 1 hour.
            long hour = diff / (HOUR);
            t = String.format("%d小时前", hour);
        } else if (diff > (DAY) && diff < (5 * DAY)) {
            long day = diff / (DAY);
            t = String.format("%d天前", day);
        } else if (diff > (5 * DAY)) {
            // Ages over five days show the original text with its seconds field removed.
            t = days.substring(0, days.lastIndexOf(":"));
        }
        return t;
    }
}
