/*
 * Helpers that set or test the visibility of views.
 */
package com.milavia.tv.vsmart.utils;

import android.view.View;

public class ViewUtil {

    /**
     * false means GONE, so hidden views free their layout space.
     */
    public static void show(boolean show, View... views) {
        if (views != null) {
            for (View v : views) {
                v.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Each view becomes INVISIBLE and keeps its space; the boolean does not change the outcome.
     */
    public static void invisiable(boolean show, View... views) {
        if (views != null) {
            for (View v : views) {
                v.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * A null view counts as not shown.
     */
    public static boolean isShow(View v) {
        if (v != null && v.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }
}
