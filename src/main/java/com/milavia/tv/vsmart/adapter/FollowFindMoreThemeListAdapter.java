/*
 * Shows video entries as RadioView rows. Each view is built with the fragment and click listener,
 * and then given the video at its position. Items in the untyped list are cast to VMISVideoInfo at
 * bind time, so the list must hold only that type.
 */
package com.milavia.tv.vsmart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.fragment.IClickListener;
import com.milavia.tv.vsmart.widget.RadioView;

import java.util.List;

public class FollowFindMoreThemeListAdapter extends RecyclerView.Adapter<FollowFindMoreThemeListAdapter.FollowRecentUpdateViewHolder> {

    private Context mContext;
    private List list;
    private android.support.v4.app.Fragment mFragment;
    private final IClickListener mOnClickListener;
    private int lastPosition = -1;

    public FollowFindMoreThemeListAdapter(
            Context c, List list, android.support.v4.app.Fragment fragment, IClickListener onClickListener) {
        mContext = c;
        this.list = list;
        mFragment = fragment;
        mOnClickListener = onClickListener;
    }

    @Override
    public FollowFindMoreThemeListAdapter.FollowRecentUpdateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is the same RadioView type, so viewType is not used.
        View view = new RadioView(mFragment, mContext, mOnClickListener);
        FollowFindMoreThemeListAdapter.FollowRecentUpdateViewHolder vh = new FollowRecentUpdateViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(FollowFindMoreThemeListAdapter.FollowRecentUpdateViewHolder holder, int position) {
        // A non-VMISVideoInfo element here throws ClassCastException when the row is bound.
        VMISVideoInfo mData = (VMISVideoInfo) list.get(position);
        RadioView v = (RadioView) holder.itemView;
        v.setRadioData(mData);
        // The view's tag carries the bound video and is replaced on every rebind, so it always
        // matches the data shown.
        v.setTag(mData);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class FollowRecentUpdateViewHolder extends RecyclerView.ViewHolder {
        public FollowRecentUpdateViewHolder(View itemView) {
            super(itemView);
        }
    }
}
