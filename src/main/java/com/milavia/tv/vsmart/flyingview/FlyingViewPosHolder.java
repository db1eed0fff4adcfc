/*
 * Program-wide default width, height and padding for the floating window, held in mutable static
 * fields.
 */
package com.milavia.tv.vsmart.flyingview;

public class FlyingViewPosHolder {

    public static int FLOAT_WINDOW_WITDH = 300;
    public static int FLOAT_WINDOW_HEIGHT = 150;
    public static int FLOAT_WINDOW_PADDING = 0;

}
