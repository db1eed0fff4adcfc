/*
 * A FrameLayout that hosts the swipe-to-dismiss area for the floating player. It declares the
 * DismissCallBack interface and exposes initValues, pause, resume and setDissmisCallBack, which
 * the scheduler calls while switching modes. The only state it declares is a SimpleDragHelper, a
 * flying view reference and a paused flag.
 */
package com.milavia.tv.vsmart.flyingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FlyingViewSlideToDismiss extends FrameLayout {


    /**
     * Implemented by the scheduler's mDismissCallBack and invoked by SimpleDragHelper when a
     * release qualifies as a dismiss.
     */
    public static interface DismissCallBack{
        public void onDismiss();
    }


    private SimpleDragHelper mDragHelper;
    private View mFlyingView;

    public FlyingViewSlideToDismiss(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FlyingViewSlideToDismiss(Context context) {
        this(context, null);
    }

    public FlyingViewSlideToDismiss(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 传入 初始化的 view 坐标 x， 和 可拖动的范围（从控件最左边，拖动到 哪个坐标需要被删除）。 拖动超过 范围需要需要被删除
     *
     * @param initialPosx 初始值的位置坐标x
     * @param drageRange
     */
    public void initValues(int initialPosx, int drageRange) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setDissmisCallBack(DismissCallBack callBack){
    }

    public void pause() {
    }

    public void resume() {
    }

    private boolean paused = false;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


    }
}
