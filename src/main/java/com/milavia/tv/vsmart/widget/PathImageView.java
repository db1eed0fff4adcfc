/*
 * Draws an ImageView's content clipped to a path that subclasses build, then paints a border on
 * top. onDraw asks drawPath to fill mPath and clips the canvas only when that path has length and
 * is closed. It then lets ImageView paint inside the clip, restores the canvas and calls
 * drawBorder outside it. Both hooks are empty here, so subclasses supply shape and border through
 * mPath, mBorderPaint and mBorderWidth. Detaching drops the path, measure and paint, and
 * reattaching rebuilds them.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.milavia.tv.vsmart.R;

public class PathImageView extends ImageView {

    protected float mBorderWidth;
    protected Path mPath;
    protected Paint mBorderPaint;
    private PathMeasure mPathMeasure;
    private static final int DEFAULT_BORDER_COLOR = 0xFFFFFFFF;
    private int mBorderColor;

    public PathImageView(Context context) {
        this(context, null);
    }

    public PathImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PathImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initViews();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Index 0 is the border width and index 1 the border color; without attrs the width stays
        // 0 and the color stays opaque white.
        TypedArray tArray=context.obtainStyledAttributes(attrs,R.styleable.PathImageView);
        mBorderColor = DEFAULT_BORDER_COLOR;
        if (attrs != null) {
            mBorderWidth=tArray.getDimensionPixelSize(0,0);
            mBorderColor=tArray.getColor(1,DEFAULT_BORDER_COLOR);
            tArray.recycle();
        }
    }
    /**
     * Creates an anti-aliased stroke paint from the current color and width. Runs from the
     * constructor and again on attach once a detach has cleared the objects.
     */
    private void initViews() {
        mPath = new Path();
        mBorderPaint =new Paint();//边框
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mPathMeasure = new PathMeasure();
    }

    /**
     * Repaints only when the color actually changes.
     */
    public void setBorderColor(@ColorInt int borderColor) {
        if (mBorderColor != borderColor) {
            mBorderColor = borderColor;
            mBorderPaint.setColor(borderColor);
            invalidate();
        }
    }

    /**
     * Redraws only on a real change. The value goes into mBorderWidth, which initViews copies into
     * the paint's stroke width.
     */
    public void setBorderWidth(float borderWidth) {
        if(mBorderWidth!=borderWidth){
            mBorderWidth=borderWidth;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save/restore pair keeps the clip to the image alone, so drawBorder, called after
        // restore, can paint outside the path.
        canvas.save();
        drawPath();
        //关联当前的几何路径，以便接下来判断该路径是否可用于裁切
        mPathMeasure.setPath(mPath, false);
        // An empty or open path leaves the canvas unclipped, so the whole image is drawn.
        if (mPathMeasure.getLength()>0 && mPathMeasure.isClosed()) {
            //将该路径设置为裁切区域
            canvas.clipPath(mPath);
        }
        super.onDraw(canvas);
        canvas.restore();
        drawBorder(canvas);
    }

    /**
     * Hook for subclasses to fill mPath; by default the path stays empty, its length is 0, and no
     * clipping happens.
     */
    protected void drawPath() {

    }

    /**
     * Draw Border
     */
    protected void drawBorder(Canvas canvas) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the drawing objects only when an earlier detach nulled them; on first attach
        // the constructor's objects are kept.
        if (mPath == null) {
            initViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Also resets mBorderWidth to 0, so the paint rebuilt on reattach has a zero stroke width.
        super.onDetachedFromWindow();
        mPathMeasure = null;
        mPath = null;
        mBorderWidth = 0;
        mBorderPaint = null;

    }
}
