/*
 * Process-wide static store of screen measurements for share pages. Defaults describe a 480×800
 * portrait window at density 2. initVerticalScreenDimens stores the portrait window size and
 * densities and derives scale ratios against that 480×800 baseline. initHorizontalScreenSize
 * stores landscape widths exactly as given.
 */
package com.obrilor.share;

import com.milavia.tv.fscommon.log.FSLogcat;

public class FSShareDimens {
    private static final  String TAG="FSShareDimens";
    /**
     * Stays 0 until initHorizontalScreenSize runs. The ratio is passed in, not computed here.
     */
    public static int mInnerWidth;
    public static float mInnerWidthRatio;
    public static int mFullScreenWidth = 0;


    public static int mWindowWidth = 480;
    public static int mWindowHeigt = 800;

    /**
     * Neither method here changes these two ratios.
     */
    public static float mHeightWidthRatio = 0.22888888f;
    public static float mItemImageWidthHeightRatio = 1.755814f;

    public static float mWindowWidthRatio = 1;
    public static float mWindowHeigtRatio = 1;

    public static float mScreenDensity = 2.0f;
    public static float mScaleDensity = 2.0f;

    /**
     * 初始化竖屏的屏幕尺寸（部分分享页面）
     */
    public static void initVerticalScreenDimens(int windowWidth, int windowHeigth, float screenDensity, float scaleDensity) {
        mWindowWidth = windowWidth;
        mWindowHeigt = windowHeigth;
        mScaleDensity = scaleDensity;
        mScreenDensity = screenDensity;
        // Example: a 1080×1920 window gives a height ratio of 2.4 and a width ratio of 2.25.
        mWindowHeigtRatio = mWindowHeigt / 800.0f;
        mWindowWidthRatio = mWindowWidth / 480.0f;
        FSLogcat.d(TAG, "mWindowWidth=" + mWindowWidth + "mWindowHeigt=" + mWindowHeigt
                + "mScaleDensity=" + mScaleDensity + "mScreenDensity=" + mScreenDensity
                + "mWindowHeigtRatio=" + mWindowHeigtRatio + "mWindowWidthRatio=" + mWindowWidthRatio);
    }

    /**
     * 初始化重置横屏屏幕尺寸
     */
    public static void  initHorizontalScreenSize(int fullScreenWidth, int innerWidth, float innerWidthRatio) {
        mInnerWidth = innerWidth;
        mInnerWidthRatio = innerWidthRatio;
        mFullScreenWidth = fullScreenWidth;
        FSLogcat.d(TAG,  "mInnerWidth=" + mInnerWidth + "mInnerWidthRatio=" + mInnerWidthRatio+"mFullScreenWidth="+mFullScreenWidth);
    }
}
