package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.reflect.Method;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;

/**
 * cube-sdk 1.0.44 的 LoadMoreListViewContainer 把默认 footer 叫做 useDefaultHeader, onReachBottom 为私有:
 * 补上调用方用的这两个名字
 */
public class LoadMoreListViewContainer extends in.srain.cube.views.loadmore.LoadMoreListViewContainer {

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void useDefaultFooter() {
        useDefaultHeader();
    }

    public void onReachBottom() {
        try {
            Method method = LoadMoreContainerBase.class.getDeclaredMethod("onReachBottom");
            method.setAccessible(true);
            method.invoke(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
