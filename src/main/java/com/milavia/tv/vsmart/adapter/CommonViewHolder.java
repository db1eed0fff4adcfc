/*
 * A RecyclerView holder that wraps one item view with no extra state.
 */
package com.milavia.tv.vsmart.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommonViewHolder extends RecyclerView.ViewHolder {
   public CommonViewHolder(View itemView) {
      super(itemView);
   }

}
