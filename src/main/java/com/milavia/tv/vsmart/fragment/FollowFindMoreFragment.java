/*
 * Loads a list of categories from VMIS and then the topics of a chosen category into a paged
 * vertical list with pull-to-refresh and load-on-scroll, and lets the user follow or unfollow a
 * topic. When the network monitor reports a connection, initData requests categories and
 * CategroySubscriber builds the horizontal category list. A category click resets mPg and calls
 * getTopicList, and VideoListSubscriber then replaces or extends mTopicEntities. Follow clicks go
 * to FSFollowAPI, and follow-state events from EventBus update mTopicEntities. Views are bound in
 * onCreateView before initView uses them in onActivityCreated, and EventBus and the network
 * observer are removed in onDestroyView.
 */
package com.milavia.tv.vsmart.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milavia.tv.fscommon.net.FSNetMonitor;
import com.milavia.tv.fscommon.net.FSNetObserver;
import com.milavia.tv.fsnet.entity.VMIS.FollowCategoryEntity;
import com.milavia.tv.fsnet.entity.VMIS.FollowCategoryListEntity;
import com.milavia.tv.fsnet.entity.VMIS.TopicEntity;
import com.milavia.tv.fsnet.entity.VMIS.TopicEntityList;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSFunc1;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.adapter.FollowCategoryListAdapter;
import com.milavia.tv.vsmart.adapter.FollowFindMoreListAdapter;
import com.milavia.tv.vsmart.adapter.IOnClickListener;
import com.milavia.tv.vsmart.follow.FSFollowAPI;
import com.milavia.tv.vsmart.fragment.base.BaseFragment;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.widget.FunPtrFrameLayout;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;
import com.obrilor.share.DataUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowFindMoreFragment extends BaseFragment
{

    @BindView(R.id.com_fragment_loading)
    public VPlusLoadingView mLoadingView;

    @BindView(R.id.category_list)
    RecyclerView mCategoryList;

    @BindView(R.id.ptr_layout)
    FunPtrFrameLayout mPtrFrameLayout;
    @BindView(R.id.list_content)
    RecyclerView mListContent;
    @BindView(R.id.no_new_follow_in_cetagory)
    View mNoNewFollowInCetagory;

    FollowCategoryListAdapter mCategoryListAdapter;

    FollowFindMoreListAdapter mListAdapter;

    LinearLayoutManager mThemeListLayoutManager;

    FollowCategoryEntity mCategoryEntity;

    /**
     * The same list object is passed to FollowFindMoreListAdapter. This class only clears and
     * refills it and never reassigns it.
     */
    List<TopicEntity> mTopicEntities = new ArrayList<>();

    private String mChannelId;

    /**
     * Starts at 1 and is reset to 1 on a category click or a pull-to-refresh. It is incremented
     * when the list is scrolled to its end and set from the response after each successful load.
     * It is sent as a string with every topic request, and a value of 1 makes the next success
     * replace mTopicEntities instead of appending to it.
     */
    private int mPg = 1;

    /**
     * The first category click skips setSelectedPos. Every later click passes the clicked position
     * to the category adapter.
     */
    private boolean skipFirst = true;

    private IOnClickListener mCategroyOnClickListener = new IOnClickListener() {

        @Override
        public void onClick(View view, Object data, int posostion) {

            // A category switch starts again from mPg 1 with an empty topic list and shows the
            // loading view before it requests the new channel.
            mCategoryEntity = (FollowCategoryEntity) data;
            mPg = 1;
            if (null != mListAdapter)
            {
                mListAdapter.notifyDataSetChanged();
            }
            mTopicEntities.clear();
            mLoadingView.show(VPlusLoadingView.Type.LOADING);
            getTopicList(mCategoryEntity.getChannel_id());

            /** 是否第一次加载此Fragment */
            if (skipFirst)
            {
                skipFirst = false;
            }
            else
            {
                mCategoryListAdapter.setSelectedPos(posostion);
            }
        }
    };

    private IOnClickListener mVideoListOnClickListener = new IOnClickListener() {

        @Override
        public void onClick(View view, Object data, int posostion) {

        }
    };

    /**
     * A logged-out user is sent to LoginActivity. Otherwise is_subscribe 1 calls removeFollow and
     * 0 calls addFollow, and any other value does nothing. The topic itself is not changed here;
     * onTopicFollowStateChanged updates it.
     */
    private IOnClickListener mFollowOnClickListener = new IOnClickListener() {

        @Override
        public void onClick(View view, Object data, int posostion) {

            if (!FSUser.getInstance().isLogin())
            {
                LoginActivity.start(getActivity());
            }
            else
            {
                TopicEntity topicEntity = (TopicEntity) data;
                if (topicEntity.getIs_subscribe() == 1)
                {
                    FSFollowAPI.instance().removeFollow(topicEntity.getTopic_id());
                }
                else if (topicEntity.getIs_subscribe() == 0)
                {
                    FSFollowAPI.instance().addFollow(topicEntity.getTopic_id());
                }
            }
        }
    };

    private FSNetObserver mFsNetObserver = new FSNetObserver() {

        @Override
        public void notify(NetAction action) {

            // Losing the network shows ERROR_NO_NET. Each report that the network is available
            // hides the loading view and requests the categories again through initData.
            if (!action.isAvailable()) {
                mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_NET);
            } else {
                mLoadingView.show(VPlusLoadingView.Type.GONE);
                initData();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_find_more, container, false);
        ButterKnife.bind(this, view);
        // This registration is paired with the unregister in onDestroyView, so events are received
        // only while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        FSNetMonitor.getInstance().addObserver(mFsNetObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        FSNetMonitor.getInstance().delObserver(mFsNetObserver);
    }

    private void initView() {
        mThemeListLayoutManager = new LinearLayoutManager(getContext());
        mThemeListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCategoryList.setLayoutManager(mThemeListLayoutManager);

        // Kept in a field because the scroll listener reads the item count and the last visible
        // position from it.
        mListConentLayoutManager = new LinearLayoutManager(getContext());
        mListConentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListContent.setLayoutManager(mListConentLayoutManager);

        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    int totalItemCount = mListConentLayoutManager.getItemCount();
                    int lastVisiblePosition = mListConentLayoutManager.findLastCompletelyVisibleItemPosition();

                    // A load is considered only when scrolling stops with the last item completely
                    // visible and that position differs from mLastRequestPosition. Example: with
                    // 11 items, last visible 10 and mLastRequestPosition -1, the test is true
                    // because 10 != -1 and 10 >= 10.
                    if (mLastRequestPosition != lastVisiblePosition && lastVisiblePosition >= totalItemCount - 1)
                    {
                        // If the end position is exactly one past the last request and the adapter
                        // is showing its loading or no-more hint, the position is only recorded
                        // and no request is sent. Example: last request 9, now 10, no-more hint
                        // shown: record 10 and send nothing.
                        if ((mLastRequestPosition + 1 == lastVisiblePosition) && (mListAdapter.isShowNoMoreDataView() || mListAdapter.isShowLoadingDataView()))
                        {
                            mLastRequestPosition = lastVisiblePosition;
                        }
                        else
                        {
                            mLastRequestPosition = lastVisiblePosition;
                            // mPg is incremented even if mCategoryEntity is null, in which case no
                            // request follows.
                            mPg++;
                            if (null != mCategoryEntity)
                            {
                                getTopicList(mCategoryEntity.getChannel_id());
                            }
                        }
                    }

                }
            }
        };

        mListContent.addOnScrollListener(mOnScrollListener);

        mLoadingView.setLoadingListener(new VPlusLoadingView.ILoadingListener()
        {
            @Override
            public void retry() {
                initData();
            }

            @Override
            public void option() {
                ((MainActivity) getActivity()).createFragment(R.id.navi_bar_download);
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads the channel that was requested last from mPg 1. It uses mChannelId,
                // which getTopicList stores, not mCategoryEntity.
                mPg = 1;
                getTopicList(mChannelId);
            }
        });
        // Horizontal drags, such as scrolling the category row, do not start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
    }

    private void initData() {
        mLoadingView.show(VPlusLoadingView.Type.LOADING);

        // A logged-in user sends their user id; otherwise an empty string is sent.
        if (FSUser.getInstance().isLogin()) {
            VMIS.instance().getNosubCategory(FSUser.getInstance().getUserInfo().getUser_id(), new CategroySubscriber());
        } else {
            VMIS.instance().getNosubCategory("", new CategroySubscriber());
        }
    }

    private void getTopicList(String channelId) {

        mChannelId = channelId;
        // The view for a category with no new follows stays hidden until a successful response
        // decides whether it should show.
        mNoNewFollowInCetagory.setVisibility(View.GONE);

        if (null != mListAdapter)
        {
            // The list is refreshed only when showLoadingDataView reports true.
            if (mListAdapter.showLoadingDataView())
            {
                mListAdapter.notifyDataSetChanged();
            }
        }

        if (mPg == 1)
        {
            // Any end position counts as new after a reset, because -1 is never a list position.
            mLastRequestPosition = -1;
        }

        if (FSUser.getInstance().isLogin())
        {
            VMIS.instance().getNosubTopic(channelId, mPg+"", FSUser.getInstance().getUserInfo().getUser_id(), getFun1(), new VideoListSubscriber());
        }
        else
        {
            VMIS.instance().getNosubTopic(channelId, mPg+"", "", getFun1(), new VideoListSubscriber());
        }
    }

    /**
     * Passed with every topic request. It copies each topic's id, name and description onto every
     * video that topic holds and returns the same list object. A null list, null data or a topic
     * without videos passes through unchanged.
     */
    private FSFunc1 getFun1() {
        return new FSFunc1() {
            @Override
            public Object call(Object entity) {
                TopicEntityList topicEntityList = (TopicEntityList) entity;
                if (null != topicEntityList)
                {
                    List<TopicEntity> topics = topicEntityList.getData();
                    if (null != topics)
                    {
                        for (TopicEntity topicEntity : topics) {
                            List<VMISVideoInfo> videoInfos = topicEntity.getVideos();
                            if (null != videoInfos && !videoInfos.isEmpty()) {
                                for (VMISVideoInfo videoInfo : videoInfos) {
                                    videoInfo.setTopic_id(topicEntity.getTopic_id());
                                    videoInfo.setTopic_name(topicEntity.getTopic_name());
                                    videoInfo.setTopic_desc(topicEntity.getTopic_desc());
                                }
                            }
                        }
                    }
                }

                return topicEntityList;
            }
        };
    }

    private class CategroySubscriber extends FSSubscriber<FollowCategoryListEntity> {

        @Override
        public void onSuccess(FollowCategoryListEntity entity) {

            // The category adapter is built whatever the response holds. The first channel becomes
            // mCategoryEntity only when the list is non-empty, so scroll-loading has a category
            // before any click.
            mCategoryListAdapter = new FollowCategoryListAdapter(getContext(), entity.getChannels(), mCategroyOnClickListener);
            mCategoryList.setAdapter(mCategoryListAdapter);
            if (null != entity && null != entity.getChannels() && entity.getChannels().size() != 0) {
                mCategoryEntity = entity.getChannels().get(0);
            }
        }

        @Override
        public void onFailed(Throwable e) {

            int ret = DataUtil.getErrorCode(e);
            // Error code 1 shows ERROR_NO_DATA and any other code shows ERROR_NO_NET.
            // VideoListSubscriber uses the same rule.
            if (ret == 1) {
                mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_DATA);
            } else {
                mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_NET);
            }
        }
    }

    @Subscribe
    public void onTopicFollowStateChanged(FSFollowAPI.FSFollowStateNotify followStateNotify) {
        boolean isNeedNotify = false;
        // Checks every topic with TextUtils.equals on topic_id, so duplicate topics are all set to
        // 1 for follow or 0 for unfollow. The adapter is refreshed once, and only if at least one
        // topic matched.
        for (TopicEntity topicEntity : mTopicEntities) {
            if (TextUtils.equals(topicEntity.getTopic_id(), followStateNotify.getTopicId())) {
                if (followStateNotify.isFollow()) {
                    topicEntity.setIs_subscribe(1);
                    isNeedNotify = true;
                } else {
                    topicEntity.setIs_subscribe(0);
                    isNeedNotify = true;
                }
            }
        }
        if (isNeedNotify)
            mListAdapter.notifyDataSetChanged();
    }

    public int mLastRequestPosition;
    LinearLayoutManager mListConentLayoutManager;
    RecyclerView.OnScrollListener mOnScrollListener;

    private class VideoListSubscriber extends FSSubscriber<TopicEntityList> {

        @Override
        public void onSuccess(TopicEntityList entity) {

            // Topics with no videos are removed from the response before they reach the list.
            delNoVideoData(entity);

            // The first success creates the adapter around mTopicEntities. Later successes replace
            // the list when mPg is 1 and append to it otherwise.
            if (null == mListAdapter)
            {
                mTopicEntities.clear();
                mTopicEntities.addAll(entity.getData());
                mListAdapter = new FollowFindMoreListAdapter(getActivity(), FollowFindMoreFragment.this, mTopicEntities, false, mFollowOnClickListener);
                mListContent.setAdapter(mListAdapter);
            }
            else
            {
                /** 刷新重新添加数据 */
                if (mPg == 1)
                {
                    mTopicEntities.clear();
                }
                mTopicEntities.addAll(entity.getData());
                mListAdapter.notifyDataSetChanged();
            }

            // The empty-category view is shown when the response has no topics and the adapter
            // holds only one row, or two rows while a loading or no-more hint is shown.
            if ((mListAdapter.getItemCount() == 1 || (mListAdapter.getItemCount() == 2 && (mListAdapter.isShowLoadingDataView() || mListAdapter.isShowNoMoreDataView()))) && entity.getData().size() == 0)
            {
                mNoNewFollowInCetagory.setVisibility(View.VISIBLE);
            }

            mLoadingView.show(VPlusLoadingView.Type.GONE);

            // More topics can follow when this response has topics and its pg differs from its
            // total; then the hints are hidden. Otherwise the no-more hint is shown. Example: pg 2
            // with total 5 hides the hints, and pg 5 with total 5 shows no-more.
            if (entity.getData().size() != 0 && entity.getPg() != entity.getTotal())
            {
                if (mListAdapter.hideAllHintView())
                    mListAdapter.notifyDataSetChanged();
            }
            else
            {
                if (mListAdapter.showNoMoreDataView())
                    mListAdapter.notifyDataSetChanged();
            }
            mPtrFrameLayout.refreshComplete();
            // mPg takes the pg from the response, so the next scroll-load counts on from that
            // value.
            mPg = entity.getPg();

        }

        @Override
        public void onFailed(Throwable e) {

            int ret = DataUtil.getErrorCode(e);
            if (ret == 1) {
                mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_DATA);
            } else {
                mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_NET);
            }
            // The pull-to-refresh indicator is ended on failure too, so it does not stay open.
            mPtrFrameLayout.refreshComplete();
        }
    }

    /**
     * Removes topics whose video list is empty from the response list in place. After each
     * removal, i-- keeps the index on the element that moved into slot i. Example: for [A with no
     * videos, B], A is removed at i=0, i becomes -1 and then 0, and B is checked.
     */
    private void delNoVideoData(TopicEntityList entity)
    {
        List<TopicEntity> topicEntityList = entity.getData();

        for (int i = 0; i < topicEntityList.size(); i++)
        {
            TopicEntity topicEntity = topicEntityList.get(i);
            if (topicEntity.getVideos().size() == 0)
            {
                topicEntityList.remove(topicEntity);
                i--;
            }
        }
    }
}
