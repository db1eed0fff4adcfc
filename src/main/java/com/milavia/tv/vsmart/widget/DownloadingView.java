/*
 * Circular progress indicator drawn in code: an outer disc, a pie sector from twelve o'clock whose
 * sweep grows with the percent, an inner disc that turns the sector into a ring, and the percent
 * text centred on top. Colours and text size come from styled attributes, onMeasure caches the
 * size, and setPercent stores the value and requests a redraw.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.milavia.tv.vsmart.R;

public class DownloadingView extends View {
    private int width;
    private int height;
    private int textSize;
    private int textColor;
    private int outerColor;
    private int innerColor;
    private int smallColor;

    private String text;

    private RectF innerRect;
    private Paint textPaint;
    private Paint outerPaint;
    private Paint innerPaint;
    private Paint smallPaint;

    private float radius;
    private float smallRadius;
    private int circleXY;
    private int sweepAngle;

    /**
     * Code-only construction reads no attributes, so every colour stays 0 (transparent) and the
     * text size stays 0.
     */
    public DownloadingView(Context context) {
        super(context);
        text = "0%";
    }

    public DownloadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Index 0 gives the text size (default 16); indices 2, 3, 4 and 5 give the outer, inner,
        // small-disc and text colours, each defaulting to 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.downloadingView);
        if (attrs != null) {
            text = "0%";
            textSize = (int) ta.getDimension(0, 16);
            textColor = ta.getColor(5,0);
            outerColor = ta.getColor(2, 0);
            innerColor = ta.getColor(3, 0);
            smallColor = ta.getColor(4, 0);
            sweepAngle = 0;
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLoadingView(canvas);
    }

    private void drawLoadingView(Canvas canvas) {
        // sweepAngle holds the percent; convert to degrees without overwriting it
        int arcAngle = (int) (sweepAngle * 3.6);
        // Drawing uses the smaller side and centres on (size/2, size/2), so a 200 by 160 view gets
        // a 160 square at its left: centre 80, radius 72, inner radius 57.6.
        int size = Math.min(width, height);
        int centerCircleXY = size / 2;
        circleXY = centerCircleXY;
        radius = size * 0.9f / 2;
        // Paints and the rectangle are rebuilt on each draw, so changed colour or size fields take
        // effect at the next invalidate.
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(outerColor);
        outerPaint.setAntiAlias(true);
        smallRadius = radius * 0.8f;
        smallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallPaint.setColor(smallColor);
        smallPaint.setAntiAlias(true);

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(innerColor);
        innerPaint.setAntiAlias(true);
        innerRect = new RectF(centerCircleXY - radius, centerCircleXY - radius, centerCircleXY + radius, centerCircleXY + radius);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        canvas.drawCircle(centerCircleXY, centerCircleXY, radius, outerPaint);
        // Start angle 270 is twelve o'clock and positive sweeps run clockwise, so 25 percent fills
        // the top-right quarter (90 degrees).
        canvas.drawArc(innerRect, 270, arcAngle, true, innerPaint);
        canvas.drawCircle(centerCircleXY, centerCircleXY, smallRadius, smallPaint);
        // Putting the baseline a quarter of the text size below the centre roughly centres the
        // text vertically.
        canvas.drawText(text, 0, text.length(), centerCircleXY, centerCircleXY + textSize / 4, textPaint);
    }

    public void setPercent(int percent) {
        // Only values above 100 are rejected.
        if (percent > 100) {
            throw new IllegalArgumentException("percent must less than 100!");
        }
        setCurPercent(percent);
    }

    private void setCurPercent(int percent) {
        sweepAngle = percent;
        text = percent + "%";
        invalidate();
    }
}
