/*
 * RecyclerView adapter that lists related videos, each drawn by a PlayerRelateVideoItem view built
 * in code. It keeps its own copy of the video list, marks at most one position as current, and
 * passes item clicks by position to a listener set after construction. The list can grow by
 * appending or shrink by removing matching entries, each with item-level change notifications.
 */
package com.milavia.tv.vsmart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.widget.PlayerRelateVideoItem;

import java.util.ArrayList;
import java.util.List;

public class RelateVideoAdapter extends RecyclerView.Adapter<RelateVideoAdapter.RelateVideoViewHolder> {

    private Context mContext;
    private List<VMISVideoInfo> mVideos = new ArrayList<>();
    private int mCurPosition = -1;
    private RelateSlideVideoAdapter.SlideVideoClick mSlideVideoClick;

    /**
     * The given videos are copied into the adapter's own list, so later changes to the caller's
     * list do not show here; a null list throws.
     */
    public RelateVideoAdapter(Context context, List<VMISVideoInfo> videos) {
        this.mContext = context;
        this.mVideos.addAll(videos);
    }

    @Override
    public RelateVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new PlayerRelateVideoItem(mContext);
        RelateVideoViewHolder sh = new RelateVideoViewHolder(view);
        return sh;

    }

    @Override
    public void onBindViewHolder(final RelateVideoViewHolder holder, final int position) {
        if (position < mVideos.size()) {
            VMISVideoInfo data = mVideos.get(position);
            PlayerRelateVideoItem item = (PlayerRelateVideoItem) holder.itemView;
            // The highlight flag is true only for the position last stored by setCurPosition.
            item.setData(data, mCurPosition == position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSlideVideoClick != null) {
                        mSlideVideoClick.onClick(position);
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mVideos != null ? mVideos.size() : -1;
    }

    /**
     * Both the new and the previous position are refreshed so the highlight moves from the old row
     * to the new one.
     */
    public void setCurPosition(int position) {
        int tmp = mCurPosition;
        mCurPosition = position;
        notifyItemChanged(mCurPosition);
        notifyItemChanged(tmp);
    }

    /**
     * Viewholder
     * 
     */
    public static class RelateVideoViewHolder extends RecyclerView.ViewHolder {

        public RelateVideoViewHolder(View itemView) {
            super(itemView);
        }

    }

    public void addData(List<VMISVideoInfo> data) {
        if (data != null && data.size() > 0) {
            mVideos.addAll(data);
            // The inserted range starts at the old end: with 5 videos and 3 added, it starts at 5
            // with count 3.
            notifyItemRangeInserted(mVideos.size() - data.size(), data.size());
        }

    }

    public void removeData(List<VMISVideoInfo> data) {
        if (data != null && data.size() > 0) {
            // Walks backwards so each removal does not shift indices still to be checked; matching
            // relies on equals through contains.
            for (int i = mVideos.size() - 1; i >= 0; i--) {
                if (data.contains(mVideos.get(i))) {
                    mVideos.remove(i);
                    notifyItemRemoved(i);
                }
            }
        }
    }

    public void setmSlideVideoClick(RelateSlideVideoAdapter.SlideVideoClick mSlideVideoClick) {
        this.mSlideVideoClick = mSlideVideoClick;
    }

}
