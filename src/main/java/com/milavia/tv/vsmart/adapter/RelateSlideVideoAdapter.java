/*
 * Shows related videos in a RecyclerView followed by one footer row that opens the topic page for
 * the current topic id. The adapter copies the given videos into its own list, and the footer
 * always comes after them: 3 videos give 4 rows, with 0 to 2 as videos and 3 as the footer.
 * setCurPosition moves the highlighted video by refreshing both the old and the new row. A click
 * on a video is passed by position to the SlideVideoClick callback when one is set.
 */
package com.milavia.tv.vsmart.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.widget.ConcernFootItem;
import com.milavia.tv.vsmart.widget.PlayerRelateSlideItem;

import java.util.ArrayList;
import java.util.List;

public class RelateSlideVideoAdapter extends RecyclerView.Adapter<RelateSlideVideoAdapter.RelateSlideViewHolder> {
    private static final int ITEM_FOOTER = 1;
    private static final int ITEM_FOOTER_COUNT = 1;
    /**
     * Video rows use 2 and the footer uses 1; the default type 0 is left for the empty-list case.
     */
    private static final int ITEM_NORMAL = ITEM_FOOTER + 1;

    private Context mContext;
    private List<VMISVideoInfo> mVideos = new ArrayList<>();
    /**
     * Position of the highlighted video; -1 means none.
     */
    private int mCurPosition = -1;
    private String mTopicId;


    public interface SlideVideoClick {
        void onClick(int position);
    }

    private SlideVideoClick mSlideVideoClick;

    public RelateSlideVideoAdapter(Context paramContext, List<VMISVideoInfo> videos) {
        mContext = paramContext;
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // are not seen.
        mVideos.addAll(videos);
    }

    public static class RelateSlideViewHolder extends RecyclerView.ViewHolder {
        public RelateSlideViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public RelateSlideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case ITEM_NORMAL:
                view = new PlayerRelateSlideItem(mContext);
                break;
            case ITEM_FOOTER:
            // The default case also covers type 0, so with no videos the single row is still a
            // footer view.
            default:
                view = new ConcernFootItem(mContext);
                break;
        }

        return new RelateSlideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RelateSlideViewHolder holder, final int position) {
        if (position < mVideos.size() + ITEM_FOOTER_COUNT) {
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case ITEM_NORMAL:
                    // Video rows sit at positions below the list size, so the position is also the
                    // list index.
                    final VMISVideoInfo currData = mVideos.get(position);
                    PlayerRelateSlideItem relateItem = (PlayerRelateSlideItem) holder.itemView;
                    // Only the row whose position equals mCurPosition is drawn as current.
                    relateItem.setData(currData,position == mCurPosition);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSlideVideoClick != null) {
                                mSlideVideoClick.onClick(position);
                            }
                        }
                    });
                    break;
                case ITEM_FOOTER:
                    // The footer is bound with whatever topic id is set at bind time, so set the
                    // topic id before the rows are bound.
                    holder.itemView.setOnClickListener(new TopicOnClickListener(mTopicId));
                    break;
            }
        }

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return mVideos == null ? 0 : mVideos.size() + ITEM_FOOTER_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // With no videos, position 0 takes the superclass type 0, which no case in
        // onBindViewHolder handles, so that footer gets no click listener.
        if (mVideos.size() == 0 && position == 0)
            return super.getItemViewType(position);
        else {
            // Every position at or past the list size is treated as the footer.
            if (position >= mVideos.size())
                return ITEM_FOOTER;
            else
                return ITEM_NORMAL;
        }
    }

    class TopicOnClickListener implements View.OnClickListener {

        private String mTopicId;

        public TopicOnClickListener(String topicId) {
            mTopicId = topicId;
        }

        @Override
        public void onClick(View v) {
            // Builds a video info that holds only the topic id, which is all openNewTopicPage is
            // given here; mContext must be an Activity for the cast.
            VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
            vmisVideoInfo.setTopic_id(mTopicId);
            MainActivity.openNewTopicPage(vmisVideoInfo, (Activity) mContext, true);
        }
    }

    public void setCurPosition(int curPosition) {
        // Refreshes both the new and the previous row so the highlight moves from one to the
        // other.
        int prevPosition = mCurPosition;
        mCurPosition = curPosition;
        notifyItemChanged(curPosition);
        notifyItemChanged(prevPosition);
    }

    public void setmSlideVideoClick(SlideVideoClick mSlideVideoClick) {
        this.mSlideVideoClick = mSlideVideoClick;
    }

    /**
     * Returns the internal list itself; callers who change it must notify the adapter.
     */
    public List<VMISVideoInfo> getmVideos() {
        return mVideos;
    }

    public void setmTopicId(String mTopicId) {
        this.mTopicId = mTopicId;
    }
}
