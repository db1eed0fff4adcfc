/*
 * Provides a centred hint TextView styled from app resources. By default it is a full-width bar of
 * fixed height with a notification background and hint-coloured text. setNoData restyles it as a
 * taller, transparent empty-state message with larger grey text.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavia.tv.vsmart.R;

public class FunLoadHint extends TextView{
    public FunLoadHint(Context context) {
        this(context,null);
    }

    public FunLoadHint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunLoadHint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // These default size and colour settings run only from the constructors, because init is
        // private.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,getResources().
                getDimensionPixelOffset(R.dimen.common_hint_min_height)));

        setBackgroundColor(getResources().getColor(R.color.notify_backround));
        setTextColor(getContext().getResources().getColor(R.color.color_text_hint_color));
        setGravity(Gravity.CENTER);
    }

    public void setText(){

    }

    public void setNoData(){
        // The restyle persists. No method here puts back the default height, background or text
        // colour.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().
                getDimensionPixelOffset(R.dimen.no_data_min_height)));
        setBackgroundColor(Color.TRANSPARENT);
        // The size is applied in raw pixels, so the dimension resource is not scaled a second
        // time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.no_data_text_size));
        setTextColor(Color.parseColor("#b3b3b3"));
    }




}
