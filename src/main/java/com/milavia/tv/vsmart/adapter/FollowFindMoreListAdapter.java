/*
 * Shows followable topics as ConcernView rows with an optional no-follow header at position 0.
 * After the topics there may be one hint row (either "no more data" or a loading indicator), and a
 * footer view always comes last. getItemCount and getItemViewType share the layout rule: header at
 * 0 if enabled, hint at count-2 if one is on, footer at count-1. The show/hide methods only flip
 * flags and report whether something changed, so the caller must notify the adapter. The header
 * checks login state on every bind, and tapping its no-login notice starts LoginActivity.
 */
package com.milavia.tv.vsmart.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.tv.fsnet.entity.VMIS.TopicEntity;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.widget.ConcernView;
import com.milavia.tv.vsmart.widget.FunLoadHint;
import com.milavia.tv.vsmart.widget.FunPtrHeader;

import java.util.ArrayList;
import java.util.List;

public class FollowFindMoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final private int VIEW_TYPE_HEADER = 0;
    final private int VIEW_TYPE_ITEM = 1;
    final private int VIEW_TYPE_NO_MORE_DATA = 2;
    final private int VIEW_TYPE_LOAD_MORE = 3;
    final private int ITEM_TYPE_FOOTER = 4;
    List<TopicEntity> mTopicEntities = new ArrayList<>();
    boolean showHeader = false;
    IOnClickListener mFollowOnClickListener;
    private boolean showNoMoreDataView = false;
    private boolean showLoadingDataView = false;
    Activity mContext;
    Fragment mFragment;

    public FollowFindMoreListAdapter(Activity context, Fragment fragment, List<TopicEntity> topicEntities,
                                     boolean addHeader, IOnClickListener onClickListener) {
        mContext = context;
        mFragment = fragment;
        mFollowOnClickListener = onClickListener;
        // The caller's list is kept by reference, so items the caller adds appear after the caller
        // notifies the adapter.
        mTopicEntities = topicEntities;
        showHeader = addHeader;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_HEADER) {
            holder = new NoFollowListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.no_follow_header, parent, false));
        } else if (viewType == VIEW_TYPE_NO_MORE_DATA) {
            holder = new NoMoreDataViewHolder(new FunLoadHint(mContext));
        } else if (viewType == VIEW_TYPE_LOAD_MORE) {
            FunPtrHeader funPtrHeader = new FunPtrHeader(mContext);
            funPtrHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new LoadMoreDataViewHolder(funPtrHeader);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.recycler_header_view, parent, false);
            holder = new FooterViewHolder(item);
        } else {
            // Topic rows get the shared follow click listener once, inside the holder constructor.
            holder = new FindMoreListViewHolder(new ConcernView(mContext, mFragment));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (NoFollowListViewHolder.class.isInstance(holder)) {
            ((NoFollowListViewHolder) holder).initPage();
        } else if (FindMoreListViewHolder.class.isInstance(holder)) {
            if (showHeader) {
                // Shifts past the header: with the header shown, adapter position 1 is topic index
                // 0.
                position--;
            }
            ((FindMoreListViewHolder) holder).bindData(mTopicEntities.get(position), position);
        } else if (NoMoreDataViewHolder.class.isInstance(holder)) {
            FunLoadHint funLoadHint = (FunLoadHint) holder.itemView;
            funLoadHint.setNoData();
            funLoadHint.setText(mContext.getResources().getString(R.string.no_data));
        }

    }

    @Override
    public int getItemCount() {
        int extra = 0;
        // At most one hint row is counted, even when both flags are set.
        if (showNoMoreDataView || showLoadingDataView) {
            extra = 1;
        }
        // Example: 3 topics, header shown, loading on gives 3 + 2 + 1 = 6. Position 0 is the
        // header, 1 to 3 are topics, 4 is the loading row and 5 is the footer.
        return showHeader ? mTopicEntities.size() + 2 + extra : mTopicEntities.size() + 1 + extra;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, then the hint checks. Because "no more data" is tested
        // before loading, it wins when both flags are true.
        if (showHeader && position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (showNoMoreDataView && position == getItemCount() - 2) {
            return VIEW_TYPE_NO_MORE_DATA;
        } else if (showLoadingDataView && position == getItemCount() - 2) {
            return VIEW_TYPE_LOAD_MORE;
        } else if (position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        } else
            return VIEW_TYPE_ITEM;

    }

    /**
     * 顯示加載中。
     * return 是否改變
     */
    public boolean showLoadingDataView() {
        // Switches the hint to the loading row. It clears "no more data" so that the loading
        // branch in getItemViewType can be reached.
        boolean change = false;
        if (showNoMoreDataView) {
            showNoMoreDataView = false;
            change = true;
        }
        if (!showLoadingDataView) {
            showLoadingDataView = true;
            change = true;
        }
        return change;
    }

    /**
     * 顯示沒有更多數據。
     * return 是否改變
     */
    public boolean showNoMoreDataView() {
        // Sets both flags. Row count is unchanged from the loading state, and getItemViewType
        // shows the no-more-data row because it is checked first.
        boolean change = false;
        if (!showNoMoreDataView) {
            showNoMoreDataView = true;
            change = true;
        }
        if (!showLoadingDataView) {
            // This also leaves isShowLoadingDataView reporting true while the no-more-data row is
            // shown.
            showLoadingDataView = true;
            change = true;
        }
        return change;
    }

    /**
     * 關閉所有提示view 因為加載更多數據的時候是添加了一個item顯示加載
     * return 是否改變
     */
    public boolean hideAllHintView() {
        // Clears both flags, removing the hint row from the count. A true result tells the caller
        // to notify the adapter.
        boolean change = false;
        if (showNoMoreDataView) {
            showNoMoreDataView = false;
            change = true;
        }
        if (showLoadingDataView) {
            showLoadingDataView = false;
            change = true;
        }
        return change;
    }


    public boolean isShowNoMoreDataView() {
        return showNoMoreDataView;
    }

    public boolean isShowLoadingDataView() {
        return showLoadingDataView;
    }

    public class FindMoreListViewHolder extends RecyclerView.ViewHolder {

        ConcernView mConcernView;

        TopicEntity mTopicEntity;
        int mPosition;

        public FindMoreListViewHolder(View itemView) {
            super(itemView);
            mConcernView = (ConcernView) itemView;
            mConcernView.setFollowOnClickListener(mFollowOnClickListener);
        }

        public void bindData(TopicEntity topicEntity, int position) {
            mTopicEntity = topicEntity;
            mPosition = position;
            mConcernView.setConcernData(topicEntity);
        }

    }

    public class NoFollowListViewHolder extends RecyclerView.ViewHolder {

        View noLoginNotice;
        View noFollowNotice;

        public NoFollowListViewHolder(View itemView) {
            super(itemView);

            noLoginNotice = itemView.findViewById(R.id.no_login);
            noFollowNotice = itemView.findViewById(R.id.no_follow);

            noLoginNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.start(mContext);
                }
            });
        }

        public void initPage(){

            // Runs on every bind, so the notice matches the login state at the moment the header
            // is bound.
            if ( FSUser.getInstance().isLogin() ) {
                noFollowNotice.setVisibility(View.VISIBLE);
                noLoginNotice.setVisibility(View.GONE);
            } else {
                noFollowNotice.setVisibility(View.GONE);
                noLoginNotice.setVisibility(View.VISIBLE);
            }

        }
    }

    public class NoMoreDataViewHolder extends RecyclerView.ViewHolder {
        public NoMoreDataViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class LoadMoreDataViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreDataViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
