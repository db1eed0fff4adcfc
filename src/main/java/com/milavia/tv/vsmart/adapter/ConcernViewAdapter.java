/*
 * Shows a list of VMISVideoInfo entries as ConcernNorItem rows, followed by one footer row built
 * from ConcernFootItem. getItemCount reserves the footer slot, getItemViewType picks each slot's
 * type, onCreateViewHolder builds the matching view and onBindViewHolder attaches data and click
 * handlers. Tapping a video row starts VideoPlayActivity for that video with the SUBSCRIBE
 * fragment type. Tapping the footer opens a topic page built from the first video in the list, and
 * that handler casts the stored context to an Activity.
 */
package com.milavia.tv.vsmart.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.VideoPlayActivity;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.fragment.IClickListener;
import com.milavia.tv.vsmart.widget.ConcernFootItem;
import com.milavia.tv.vsmart.widget.ConcernNorItem;

import java.util.List;

public class ConcernViewAdapter extends RecyclerView.Adapter<ConcernViewAdapter.ConcernViewHolder> {
    /**
     * View-type codes for the two row kinds. The value 0 that super.getItemViewType returns
     * matches neither code, and onCreateViewHolder sends it to the footer view.
     */
    public static final int ITEM_FOOTER = 1;
    /**
     * Number of trailing non-data slots that getItemCount adds after the videos.
     */
    private static final int ITEM_FOOTER_COUNT = 1;
    public static final int ITEM_NORMAL = 2;
    private IClickListener mListener;

    private Context mContext;
    private List<VMISVideoInfo> mList;
    private Fragment mFragment;

    public ConcernViewAdapter(Context mContext,
                              List<VMISVideoInfo> list, Fragment fragment) {

        this.mContext = mContext;
        this.mList = list;
        this.mFragment = fragment;


    }

    public void setConcernItemListener(IClickListener listener) {
        this.mListener = listener;
    }


    @Override
    public ConcernViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = null;
        switch (viewType) {
            case ITEM_NORMAL:
                convertView = new ConcernNorItem(mContext, mFragment);
                break;
            // Covers ITEM_FOOTER and also type 0, which an empty list gets for its only slot, so
            // that slot is still a ConcernFootItem.
            default:
                convertView = new ConcernFootItem(mContext);
                break;
        }
        ConcernViewHolder holder = new ConcernViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ConcernViewHolder holder, int position) {
        // Accepts each video index plus the single footer index, matching the range that
        // getItemCount reports.
        if (position < mList.size() + 1) {
            int type = getItemViewType(position);
            switch (type) {
                case ITEM_NORMAL: {
                    VMISVideoInfo videoInfo = mList.get(position);
                    ConcernNorItem concernNorItem = (ConcernNorItem) holder.itemView;
                    // The row and its inner item each get their own listener instance, and both
                    // open the same video.
                    concernNorItem.setConcernNorData(videoInfo, new VideoOnClickListener(videoInfo));
                    holder.itemView.setOnClickListener(new VideoOnClickListener(videoInfo));
                    break;
                }
                case ITEM_FOOTER:
                    // The footer uses the first video as its topic. An empty list yields type 0
                    // instead of ITEM_FOOTER, so this get(0) is never reached with no videos.
                    holder.itemView.setOnClickListener(new TopicOnClickListener(mList.get(0)));

                    break;
            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Empty list: position 0 is the only slot and gets the default type, so onBindViewHolder
        // matches no case and adds no click handler.
        if (mList.size() == 0 && position == 0) {
            return super.getItemViewType(position);
        }
        if (position >= mList.size()) {
            return ITEM_FOOTER;
        }
        return ITEM_NORMAL;
    }

    class VideoOnClickListener implements View.OnClickListener {
        private VMISVideoInfo vmisVideoInfo;

        public VideoOnClickListener(VMISVideoInfo videoInfo) {
            this.vmisVideoInfo = videoInfo;
        }

        @Override
        public void onClick(View v) {
            VideoPlayActivity.start(mContext, vmisVideoInfo, CommonFragment.FragmentType.SUBSCRIBE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows and no footer. With 4 videos this returns 5: positions 0 to
        // 3 are videos and position 4 is the footer.
        return mList == null ? 0 : mList.size() + ITEM_FOOTER_COUNT;
    }

    class TopicOnClickListener implements View.OnClickListener {
        private VMISVideoInfo vmisVideoInfo;

        public TopicOnClickListener(VMISVideoInfo videoInfo) {
            this.vmisVideoInfo = videoInfo;
        }

        @Override
        public void onClick(View v) {
            // The cast requires the adapter to have been built with an Activity context, otherwise
            // the tap throws ClassCastException.
            MainActivity.openNewTopicPage(vmisVideoInfo,
                    (Activity) mContext, true);
        }
    }

    public class ConcernViewHolder extends RecyclerView.ViewHolder {
        public ConcernViewHolder(View itemView) {
            super(itemView);
        }
    }
}
