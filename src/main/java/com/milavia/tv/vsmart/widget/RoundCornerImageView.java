/*
 * Clips the image to a pointer-like outline: an arc on a circle at the left edge joined to the
 * midpoint of the right edge. It also strokes the same outline as a border inset by mBorderWidth;
 * mPath, mBorderPaint and mBorderWidth come from PathImageView.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

@Deprecated
public class RoundCornerImageView extends PathImageView {

    protected Path mBorderPath = new Path();
    private RectF rectF;
    private int startAngle = 60;
    private int swipeAngle = 240;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawPath() {
        int width = getWidth();
        int height = getHeight();
        // This is integer division: a 100×80 view gives radius 80 / 3 = 26, while drawBorder
        // divides by 3f and gets 26.67.
        float radius = Math.min(width, height) / 3;
        mPath.reset();
        // The box spans x 0 to 2r and y r/2 to 2.5r, a circle of radius r centred at (r, 1.5r).
        // The arc runs clockwise from 60° to 300°, lineTo reaches the right-edge midpoint, and
        // close() joins back to the arc start.
        rectF = new RectF(0, radius / 2, radius * 2, radius * 2.5f);
        mPath.addArc(rectF, startAngle, swipeAngle);
        mPath.lineTo(width, height / 2);
        mPath.close();
    }

    @Override
    protected void drawBorder(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float radius = Math.min(width, height) / 3f;
        mBorderPath.reset();
        rectF = new RectF(mBorderWidth, mBorderWidth + radius / 2,
                radius * 2 - mBorderWidth, radius * 2.5f - mBorderWidth);
        mBorderPath.addArc(rectF, startAngle, swipeAngle);
        mBorderPath.lineTo(width, height / 2f);
        mBorderPath.close();
        mBorderPaint.setStrokeWidth(mBorderWidth);
        canvas.drawPath(mBorderPath, mBorderPaint);
    }
}
