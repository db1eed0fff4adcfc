package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 底栏/头部下面的半透明蒙层
 */
public class FsBlurView extends View {

    public FsBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xE6FFFFFF);
    }
}
