package com.milavia.tv.vsmart.utils;

import android.app.Activity;
import android.content.Context;

import com.milavia.tv.fscommon.util.FSScreen;

/**
 * 播放器用到的屏幕尺寸: 竖屏宽高, 小窗高度(16:9), 全屏宽高
 */
public class FSMediaScreen {
    public static int mWidth;
    public static int mHeight;
    public static int mSmallHeight;
    public static int mFullScreenWidth;
    public static int mFullScreenHeight;

    public static void init(Context context) {
        int w = FSScreen.getScreenWidth(context);
        int h = FSScreen.getScreenHeight(context);
        mWidth = Math.min(w, h);
        mHeight = Math.max(w, h);
        mSmallHeight = mWidth * 9 / 16;
    }

    public static void initFullScreenWidth(Activity activity) {
        int w = FSScreen.getScreenWidth(activity);
        int h = FSScreen.getScreenHeight(activity);
        mFullScreenWidth = Math.max(w, h);
        mFullScreenHeight = Math.min(w, h);
    }
}
