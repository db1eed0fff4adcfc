/*
 * Static helpers for the player. They format a millisecond time as minutes and seconds, read the
 * default display size with 0 as a fallback, and check a string for exactly eight digits.
 */
package com.milavia.tv.fsplayview.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    public static String convertTime(int mils) {
        // Minutes are not wrapped into hours: 125000 ms gives 02:05 and 3725000 ms gives 62:05,
        // with seconds taken as the remainder after whole minutes.
        String hms = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(mils),

                TimeUnit.MILLISECONDS.toSeconds(mils) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mils)));
        return hms;
    }

    public static int getScreenWidth(Context ctx) {
        DisplayMetrics dm = getDisplayMetrics(ctx);
        return (null == dm) ? 0 : dm.widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        DisplayMetrics dm = getDisplayMetrics(ctx);
        return (null == dm) ? 0 : dm.heightPixels;
    }

    /**
     * A NullPointerException, such as from a null context or window service, yields null, which
     * the public getters turn into 0.
     */
    private static DisplayMetrics getDisplayMetrics(Context ctx) {
        DisplayMetrics metrics;
        try {
            metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
        } catch (NullPointerException e) {
            metrics = null;
        }
        return metrics;
    }

    private static boolean checkVarietyTask(String num) {
        if (TextUtils.isEmpty(num)) {
            return false;
        }
        String check = "[0-9]{8}";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(num);
        // matches requires the whole string to fit the pattern, so 12345678 passes while 123456789
        // and 1234567a fail.
        return matcher.matches();
    }
}
