/*
 * Holds fixed layout constants and process-wide screen values. The screen values default to a
 * 1280x800 design size until obtainDisplayMetrics fills them from an Activity's display. The width
 * and height ratios let callers scale design-size dimensions to the real screen.
 */
package com.milavia.tv.fscommon.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.milavia.tv.fscommon.R;

public class FSMediaConstant {

    public static final String VIDEO = "video";
    public static final String COMMENT = "comment";
    public static final int SHOWCOMMENT = 1;
    public static final int HIDECOMMENT = 0;
    public static final int MAXLENGTH = 500;
    public static final float SMALLPLAYERRATIO = 1.7777778F;// 16：9
    public static final int SMALLPLAYERWIDTH = 840;
    public static final int DIALOGHEIGHT = 576;
    public static final int DIALOGWIDTH = 520;
    public static final float DIALOGHEIGHTRATIO = 0.72F;
    public static final float DIALOGWIDTHRATIO = 0.40625F;
    public static final int DEFAULTWIDTH = 1280;
    public static final int DEFAULTHEIGHT = 800;
    public static final int MEPISODENUM = 100;// 详情页剧集数量
    public static final float VIMAGEWHRATIO = 0.7142F;
    public static final float HIMAGEWHRATIO = 16.0F / 9.0F;

    public static int windowWidth = DEFAULTWIDTH;
    public static int windowHeight = DEFAULTHEIGHT;
    public static float windowDensity = 1.0F;
    public static float windowDensityDpi = 160F;
    public static float windowScaledDensity = 1.0F;

    public static float TVWHRATIO = 1.25F;
    public static int MEDIARIGHTTVNUM = 5;
    public static int MEDIARALATEDNUM = 2;

    public static float windowWidthRatio = 1.0F;
    public static float windowHeightRatio = 1.0F;

    public static int actionBarHeight = 56;
    public static boolean isSet = false;

    public static void obtainDisplayMetrics(Activity activity) {
        // Only the first successful call measures. Once isSet is true, later calls return at once,
        // even when they come from another Activity.
        if (isSet) {
            return;
        }
        try {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            windowDensity = dm.density;
            windowDensityDpi = dm.densityDpi;
            windowWidth = dm.widthPixels;
            windowHeight = dm.heightPixels;
            windowScaledDensity = dm.scaledDensity;

            // Ratios against the design size, so a 1920x1080 screen gives 1.5 and 1.35.
            windowWidthRatio = (float) windowWidth / (float) DEFAULTWIDTH;
            windowHeightRatio = (float) windowHeight / (float) DEFAULTHEIGHT;

            TypedValue tv = new TypedValue();
            if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                int t = TypedValue.complexToDimensionPixelSize(tv.data, dm);
                // Keeps the default of 56 unless the theme resolves a positive action bar size.
                if (t > 0) {
                    actionBarHeight = t;
                }
            }
            // Set only after every step has succeeded. An exception is swallowed and leaves isSet
            // false, so the next call tries again, and any fields assigned before the failure keep
            // their new values.
            isSet = true;
        } catch (Exception e) {
        }
    }
}
