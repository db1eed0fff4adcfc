/*
 * Callback that reports a clicked list row with its view, bound data and adapter position.
 */
package com.milavia.tv.vsmart.adapter;

import android.view.View;

public interface IOnClickListener {
    void onClick(View view, Object data, int position);
}
