/*
 * A RelativeLayout that displays the concern-list footer layout.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.milavia.tv.vsmart.R;

public class ConcernFootItem extends RelativeLayout {


    /**
     * Only the single-argument constructor inflates the footer; this one, used for XML inflation,
     * leaves the view empty.
     */
    public ConcernFootItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConcernFootItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(
                R.layout.concern_view_footer_layout, this);

    }

}
