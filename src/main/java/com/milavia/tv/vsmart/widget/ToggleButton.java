package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关: 点击切换并通知, setToggleOn/Off 只设置状态
 */
public class ToggleButton extends View implements View.OnClickListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mToggleOn;
    private OnToggleChanged mListener;

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    public void setToggleOn(boolean animate) {
        mToggleOn = true;
        invalidate();
    }

    public void setToggleOff(boolean animate) {
        mToggleOn = false;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        mToggleOn = !mToggleOn;
        invalidate();
        if (mListener != null) {
            mListener.onToggle(mToggleOn);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth();
        mPaint.setColor(mToggleOn ? 0xFF4CD964 : 0xFFDDDDDD);
        canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2, h / 2, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(mToggleOn ? w - h / 2 : h / 2, h / 2, h / 2 - 2, mPaint);
    }
}
