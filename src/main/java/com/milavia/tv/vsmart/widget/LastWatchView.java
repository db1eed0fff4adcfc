/*
 * Provides a clickable "last watched" row inflated from a layout. setData only stores the item. A
 * tap anywhere on the view passes that item to the IClickListener with type 1.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.IClickListener;

public class LastWatchView extends RelativeLayout {

    private VMISVideoInfo item;

    private IClickListener mOnClickListener;

    /**
     * Inflates nothing and installs no click listener.
     */
    public LastWatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastWatchView(Context context, IClickListener listener) {
        super(context);
        mOnClickListener = listener;
        LayoutInflater.from(context).inflate(R.layout.last_watch_layout, this);
        // The whole view is the click target.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // click type 1: open the item
                if (mOnClickListener != null)
                    mOnClickListener.onClick(LastWatchView.this, item, 1);
            }
        });
    }

    public void setData(VMISVideoInfo item) {
        // Only stores the item for the next click. Nothing in the inflated layout is updated, and
        // a tap before this call passes null.
        this.item = item;
    }


}
