package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动到底部时通知(并请求加载更多), 离开底部时也通知
 */
public class FSScrollView extends ScrollView {
    private OnScrollToBottomListener mListener;

    public interface OnScrollToBottomListener {
        void onScrollToBottom();

        void onNotScrollToBottom();

        void onRequst();
    }

    public FSScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollToBottomListener(OnScrollToBottomListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View content = getChildAt(0);
        if (mListener == null || content == null) {
            return;
        }
        if (t + getHeight() >= content.getMeasuredHeight()) {
            mListener.onScrollToBottom();
            mListener.onRequst();
        } else {
            mListener.onNotScrollToBottom();
        }
    }
}
