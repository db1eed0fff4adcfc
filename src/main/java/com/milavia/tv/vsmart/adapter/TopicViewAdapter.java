/*
 * Shows each entry of a caller-owned list as a text row with its title; on a click it tags the
 * clicked view with the window position and size of its RecyclerView, then passes the view and its
 * VMISVideoInfo to the IClickListener.
 */
package com.milavia.tv.vsmart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.IClickListener;

import java.util.List;

public class TopicViewAdapter extends RecyclerView.Adapter<TopicViewAdapter.TopicViewHolder> {

    private Context mContext;
    /**
     * Raw list held by reference; every element must be a VMISVideoInfo, or binding throws
     * ClassCastException.
     */
    private List list;
    private IClickListener listener;
    /**
     * Reused buffer for getLocationInWindow, overwritten on each click.
     */
    private int[] location = new int[2];

    public TopicViewAdapter(Context mContext, List list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setTopicItemListener(IClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.topic_view_layout_item, null);
        TopicViewHolder viewHolder = new TopicViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        final VMISVideoInfo info = (VMISVideoInfo) list.get(position);
        holder.topicTextView.setText(info.getTitle());
        holder.topicTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Bounds are tagged only when the row's parent is a RecyclerView; otherwise
                    // the listener is still called, with no bounds tags set.
                    ViewParent vp = v.getParent();
                    if (vp != null && (vp instanceof RecyclerView)) {
                        RecyclerView parent = (RecyclerView) vp;
                        parent.getLocationInWindow(location);
                        // The bounds are widened by the left padding dimension on both sides: a
                        // list at x=100 that is 500 wide, with 20 padding, gives x=80 and width
                        // 540, while y and height are the list's own.
                        v.setTag(R.id.view_x, location[0] - ((int) mContext.getResources().getDimension(R.dimen.topic_view_padding_left)));
                        v.setTag(R.id.view_y, location[1]);
                        v.setTag(R.id.view_w, parent.getMeasuredWidth() + 2 * ((int) mContext.getResources().getDimension(R.dimen.topic_view_padding_left)));
                        v.setTag(R.id.view_h, parent.getMeasuredHeight());
                    }
                    listener.onClick(v, info, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder{

        public TextView topicTextView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topicTextView = (TextView) itemView.findViewById(R.id.topic_text);
        }
    }
}
