/*
 * Formats a millisecond duration as a clock string.
 */
package com.milavia.tv.fscommon.util;

import java.util.Locale;

public class FSTime {

    /** 毫秒 -> mm:ss, 一小时以上 HH:mm:ss */
    public static String getFormatTimeStr(int ms) {
        // Integer division drops fractions. For example, 3725999 ms is 3725 s, which gives h 1, m
        // 2 and s 5, so "01:02:05"; 59999 ms gives "00:59".
        int seconds = ms / 1000;
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
