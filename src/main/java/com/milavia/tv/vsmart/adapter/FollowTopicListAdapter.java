/*
 * Shows a list of topics, each with an icon or a hash-wrapped title plus a description, followed
 * by an optional hint row. Unlike the recent-update list there is no header, so row p maps
 * straight to topic p. The two hint flags are read by getItemCount and getItemViewType to add the
 * last row and choose its view. The show and hide methods flip them and report whether they
 * changed. A click on a topic row is passed to the IOnClickListener with the row view, its
 * TopicEntity and its position.
 */
package com.milavia.tv.vsmart.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.TopicEntity;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.widget.FunLoadHint;
import com.milavia.tv.vsmart.widget.FunPtrHeader;

import java.util.ArrayList;
import java.util.List;

public class FollowTopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_TOPIC= 0;
    private final int VIEW_TYPE_NO_MORE_DATA = 1;
    private final int VIEW_TYPE_LOAD_MORE = 2;
    Context mContext;
    Fragment mFragment;
    List<TopicEntity> mTopicEntities = new ArrayList<>();
    IOnClickListener mIOnClickListener;

    public FollowTopicListAdapter(Context context, Fragment fragment, List<TopicEntity> datas, IOnClickListener onClickListener){
        mContext = context;
        mFragment = fragment;
        mIOnClickListener = onClickListener;
        // Keeps the caller's list reference in place of the empty list created at declaration, so
        // later changes to that list show up after a notify.
        mTopicEntities = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == VIEW_TYPE_TOPIC) {
            viewHolder = new FollowTopicListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.follow_topic_list_item, null));
        } else if (viewType == VIEW_TYPE_NO_MORE_DATA) {
            viewHolder = new NoMoreDataViewHolder(new FunLoadHint(mContext));
        } else {
            FunPtrHeader ptrHeader = new FunPtrHeader(mContext);
            ptrHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new LoadMoreDataViewHolder(ptrHeader);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(FollowTopicListViewHolder.class.isInstance(holder)) {
            ((FollowTopicListViewHolder)holder).bindData(mTopicEntities.get(position),  position);
        } else if(NoMoreDataViewHolder.class.isInstance(holder)){
            FunLoadHint funLoadHint = (FunLoadHint)holder.itemView;
            funLoadHint.setNoData();
            funLoadHint.setText(mContext.getResources().getString(R.string.no_data));
        }
    }


    @Override
    public int getItemCount() {
        // The hint adds one row after the topics: 4 topics with a hint give 5 rows, with the hint
        // at position 4.
        int count = (showNoMoreDataView || showLoadingDataView) ? 1 : 0;
        return mTopicEntities.size() + count;
    }

    @Override
    public int getItemViewType(int position) {
        // The no-more-data check runs first, so it wins when both flags are set.
        if(showNoMoreDataView && position == (getItemCount() - 1)){
            return VIEW_TYPE_NO_MORE_DATA;
        } else if(showLoadingDataView && position == (getItemCount() - 1)) {
            return VIEW_TYPE_LOAD_MORE;
        } else {
            return VIEW_TYPE_TOPIC;
        }
    }

    private boolean showNoMoreDataView = false;
    private boolean showLoadingDataView = false;

    /**
     * Turns both flags on and returns true if either was off; the hint row then shows the
     * no-more-data view.
     */
    public boolean showNoMoreDataView() {
        boolean dataSetModified = false;
        if(!showNoMoreDataView) {
            showNoMoreDataView = true;
            dataSetModified = true;
        }
        if(!showLoadingDataView) {
            showLoadingDataView = true;
            dataSetModified = true;
        }
        return dataSetModified;
    }

    /**
     * Switches the hint row to the loading view; returns true if either flag changed.
     */
    public boolean showLoadingDataView() {
        boolean dataSetModified = false;
        if(showNoMoreDataView) {
            showNoMoreDataView = false;
            dataSetModified = true;
        }
        if(!showLoadingDataView) {
            showLoadingDataView = true;
            dataSetModified = true;
        }
        return dataSetModified;
    }

    /**
     * Removes the hint row; returns true when a flag was set, meaning the row count dropped by
     * one.
     */
    public boolean hideAllHintView() {
        boolean dataSetModified = false;
        if(showNoMoreDataView) {
            showNoMoreDataView = false;
            dataSetModified = true;
        }
        if(showLoadingDataView) {
            showLoadingDataView = false;
            dataSetModified = true;
        }
        return dataSetModified;
    }

    public boolean isShowNoMoreDataView() {
        return showNoMoreDataView;
    }

    public boolean isShowLoadingDataView() {
        return showLoadingDataView;
    }

    public class LoadMoreDataViewHolder extends RecyclerView.ViewHolder{
        public LoadMoreDataViewHolder(View itemView){
            super(itemView);
        }
    }

    public class NoMoreDataViewHolder extends RecyclerView.ViewHolder {
        public NoMoreDataViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up its child views once at creation; bindData refills them for whichever topic the
     * recycled row now shows.
     */
    public class FollowTopicListViewHolder extends RecyclerView.ViewHolder{
        ImageView mIcon;
        TextView mTitle;
        TextView mDesc;
        TopicEntity mTopicEntity;
        int mPosition;
        public FollowTopicListViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView)itemView.findViewById(R.id.topic_icon);
            mTitle = (TextView)itemView.findViewById(R.id.title);
            mDesc = (TextView)itemView.findViewById(R.id.desc);
        }

        public void bindData(TopicEntity topicEntity, final int position){
            mTopicEntity = topicEntity;
            mPosition = position;
            // With an icon, the title is shown plain next to it; without one the icon is hidden
            // and the title is wrapped, so the name "music" shows as "# music #".
            if(!TextUtils.isEmpty(topicEntity.getIcon())){
                mIcon.setVisibility(View.VISIBLE);
                FSImageLoader.displayPhoto(mFragment, topicEntity.getIcon(), mIcon);
                mTitle.setText(topicEntity.getTopic_name());
            } else{
                mIcon.setVisibility(View.GONE);
                mTitle.setText("# " + topicEntity.getTopic_name() + " #");
            }
            mDesc.setText(topicEntity.getTopic_desc());
            // The position is captured at bind time, so the listener reports the position the row
            // had when it was last bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   mIOnClickListener.onClick(itemView, mTopicEntity, position);
                }
            });
        }
    }
}
