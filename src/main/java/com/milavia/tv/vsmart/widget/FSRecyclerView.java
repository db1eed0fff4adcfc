/*
 * Keeps an enclosing scrolling parent from taking over a drag inside this list. Once a move event
 * reaches this view's onTouchEvent, it asks its ancestors to stop intercepting touches.
 * Interception decisions themselves are left to RecyclerView.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FSRecyclerView extends RecyclerView {

    private static final String TAG = "FSRecyclerView";

    public FSRecyclerView(Context context) {
        super(context);
    }

    public FSRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FSRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only delegates, returning RecyclerView's own choice of whether to take the gesture.
        boolean t = super.onInterceptTouchEvent(e);
        return t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean t = super.onTouchEvent(e);
        // Masking removes the pointer-index bits, so multi-touch move events still match
        // ACTION_MOVE.
        final int action = MotionEventCompat.getActionMasked(e);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // The request passes up the whole parent chain and lasts only for the current
                // gesture, because ViewGroup clears it on the next down, up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
        // The list's own scrolling result is returned unchanged.
        return t;
    }
}
