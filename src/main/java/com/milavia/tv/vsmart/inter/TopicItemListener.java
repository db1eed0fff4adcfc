package com.milavia.tv.vsmart.inter;

import android.view.View;

/**
 * 专题listener
 *
 */
public interface TopicItemListener {

    /**
     *  item onClick
     *
     * @param view
     * @param position item的位置
     */
    public void onItemClick(View view, int position);

}
