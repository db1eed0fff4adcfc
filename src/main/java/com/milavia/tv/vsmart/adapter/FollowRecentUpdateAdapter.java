/*
 * Feeds a RecyclerView with a fixed header row at position 0, one row per element of the given
 * list, an optional hint row and a footer row at the end. Because of the header, the row at
 * position p shows list element p - 1. The two hint flags are read by both getItemCount and
 * getItemViewType, so they decide whether the hint row exists and which view it uses. The show and
 * hide methods only flip these flags and report whether anything changed; they do not notify the
 * adapter themselves. Item rows use a sport view when the app type name matches "aphone_v_sport",
 * and a topic radio view otherwise.
 */
package com.milavia.tv.vsmart.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.MyFollowListActivity;
import com.milavia.tv.vsmart.fragment.IClickListener;
import com.milavia.tv.vsmart.widget.FunLoadHint;
import com.milavia.tv.vsmart.widget.FunPtrHeader;
import com.milavia.tv.vsmart.widget.RadioViewWithTopic;
import com.milavia.tv.vsmart.widget.SportFollowItemView;

import java.util.List;

public class FollowRecentUpdateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_NO_MORE_DATA = 2;
    private final int VIEW_TYPE_LOAD_MORE = 3;
    private final int ITEM_TYPE_FOOTER = 4;

    /**
     * Highest position animated so far by setAnimation; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    private Context mContext;

    /**
     * Raw list whose elements are cast to VMISVideoInfo when item rows are bound.
     */
    private List list;

    private Fragment mFragment;

    private final IClickListener mOnClickListener;

    public FollowRecentUpdateAdapter(Context context, List list, Fragment fragment, IClickListener onClickListener){
        mContext = context;
        this.list = list;
        mFragment = fragment;
        mOnClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The app type check is done at creation time, so every item row in one process uses the
        // same view class.
        if(viewType == VIEW_TYPE_ITEM){
            if(TextUtils.equals("aphone_v_sport", FSAppType.getName())){
                SportFollowItemView followItemView = new SportFollowItemView(mFragment, mContext, mOnClickListener);
                viewHolder = new FollowSRecentUpdateViewHolder(followItemView);
            } else {
                RadioViewWithTopic radioViewWithTopic = new RadioViewWithTopic(mFragment, mContext, mOnClickListener);
                viewHolder = new FollowRecentUpdateViewHolder(radioViewWithTopic);
            }
        } else if(viewType == VIEW_TYPE_HEADER){
            View view = LayoutInflater.from(mContext).inflate(R.layout.check_my_follow_header, parent, false);
            viewHolder = new FollowJumpToMyFollowViewHolder(view);
        } else if(viewType == VIEW_TYPE_NO_MORE_DATA){
            viewHolder = new NoMoreDataViewHolder(new FunLoadHint(mContext));
        } else if(viewType == ITEM_TYPE_FOOTER){
            viewHolder = new FooterViewHolder(new FunLoadHint(mContext));
        } else {
            FunPtrHeader ptrHeader = new FunPtrHeader(mContext);
            ptrHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new LoadMoreDataViewHolder(ptrHeader);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder class rather than the view type, so each holder class must map
        // to exactly one view kind; loading and footer holders need no binding.
        if(FollowRecentUpdateViewHolder.class.isInstance(holder)){
            RadioViewWithTopic radioViewWithTopic = (RadioViewWithTopic) holder.itemView;
            // Subtracts one for the header row: position 1 reads list element 0.
            VMISVideoInfo itemData = (VMISVideoInfo) list.get(position - 1);
            radioViewWithTopic.setRadioData(itemData);
            radioViewWithTopic.setTag(itemData);
        } else if(FollowJumpToMyFollowViewHolder.class.isInstance(holder)){
            // The header's only job is to open the user's follow list; the listener is set again
            // on every bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myFollow = new Intent(mContext, MyFollowListActivity.class);
                    mContext.startActivity(myFollow);
                }
            });
        } else if(NoMoreDataViewHolder.class.isInstance(holder)){
            FunLoadHint funLoadHint = (FunLoadHint)holder.itemView;
            funLoadHint.setNoData();
            funLoadHint.setText(mContext.getResources().getString(R.string.no_data));
        } else if (FollowSRecentUpdateViewHolder.class.isInstance(holder)){
            VMISVideoInfo itemData = (VMISVideoInfo) list.get(position - 1);
            SportFollowItemView sportTopicView = (SportFollowItemView) holder.itemView;
            sportTopicView.setSTopicData(itemData);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters: the header is checked first, then the hint row at count - 2, then the
        // footer at count - 1. With 3 items and a hint, count is 6, so 0 is the header, 1 to 3 are
        // items, 4 is the hint and 5 is the footer. When both flags are set, the no-more-data
        // check comes first, so it wins.
        if(position == 0) {
            return VIEW_TYPE_HEADER;
        } else if(showNoMoreDataView && position == (getItemCount() - 2)){
            return VIEW_TYPE_NO_MORE_DATA;
        } else if(showLoadingDataView && position == (getItemCount() - 2)) {
            return VIEW_TYPE_LOAD_MORE;
        } else if(position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Fixed rows are the header and footer (2), plus 1 when a hint is shown; with 3 items and
        // no hint this gives 5.
        int count = (showNoMoreDataView || showLoadingDataView) ? 1 : 0;
        return list.size() + 2 + count;
    }

    /**
     * 动画
     * @param viewToAnimate
     * @param position
     */
    private void setAnimation(final View viewToAnimate, int position) {
        // Only positions past the furthest one reached animate, so scrolling back up does not
        // replay the effect.
        if (position > lastPosition) {
            lastPosition = position;
            // Animates the top padding from 100 down to 0 over one second, sliding the content up
            // into place.
            ValueAnimator animator = ValueAnimator.ofInt(100, 0).setDuration(1000);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int top = (int) animation.getAnimatedValue();
                    viewToAnimate.setPadding(0, top, 0, 0);
                }
            });
            animator.start();
        }
    }

    /**
     * Hint-row state shared by getItemCount and getItemViewType; changing either shifts the
     * footer's position.
     */
    private boolean showNoMoreDataView = false;
    private boolean showLoadingDataView = false;

    /**
     * Turns both flags on and returns true if either was off. Because the no-more-data check runs
     * first in getItemViewType, the hint row then shows the no-more-data view.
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
     * Clears the no-more-data flag and sets the loading flag, so the hint row becomes the loading
     * view; returns true if either flag changed.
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
     * Clears both flags, which removes the hint row; returns true if either flag was set, meaning
     * the row count changed.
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

    /**
     * The holder classes below only wrap their views; their class is what onBindViewHolder
     * branches on.
     */
    public class FollowJumpToMyFollowViewHolder extends RecyclerView.ViewHolder {

        public FollowJumpToMyFollowViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FollowRecentUpdateViewHolder extends RecyclerView.ViewHolder {
        public FollowRecentUpdateViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class NoMoreDataViewHolder extends RecyclerView.ViewHolder {
        public NoMoreDataViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class LoadMoreDataViewHolder extends RecyclerView.ViewHolder{
        public LoadMoreDataViewHolder(View itemView){
            super(itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder{
        public FooterViewHolder(View itemView){
            super(itemView);
        }
    }

    public class FollowSRecentUpdateViewHolder extends RecyclerView.ViewHolder{
        public FollowSRecentUpdateViewHolder(View itemView){
            super(itemView);
        }
    }
}
