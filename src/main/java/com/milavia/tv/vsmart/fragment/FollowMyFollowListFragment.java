/*
 * Shows the logged-in user's followed topics as a paged list with pull-to-refresh and load-more at
 * the end of the list. getData requests page mPg from VMIS, and TopicListSubscriber puts the
 * result into mTopics, the list the adapter displays. initData resets the page to 1 before
 * fetching, and the scroll listener raises mPg before each next-page request. Network changes,
 * retry, pull-to-refresh and follow-state events decide when a fetch runs. Follow-state events
 * only set needUpdateData, and the reload happens at the next onResume.
 */
package com.milavia.tv.vsmart.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milavia.tv.fscommon.net.FSNetMonitor;
import com.milavia.tv.fscommon.net.FSNetObserver;
import com.milavia.tv.fsnet.entity.VMIS.MyTopicEntityList;
import com.milavia.tv.fsnet.entity.VMIS.TopicEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.adapter.FollowTopicListAdapter;
import com.milavia.tv.vsmart.adapter.IOnClickListener;
import com.milavia.tv.vsmart.follow.FSFollowAPI;
import com.milavia.tv.vsmart.fragment.base.BaseFragment;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.widget.FunPtrFrameLayout;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;
import com.milavia.tv.vsmart.widget.VPlusLoadingView.Type;
import com.obrilor.share.DataUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowMyFollowListFragment extends BaseFragment {


    @BindView(R.id.ptr_layout)
    FunPtrFrameLayout   mPtrFrameLayout;
    @BindView(R.id.list_content)
    RecyclerView        mListContent;
    @BindView(R.id.com_fragment_loading)
    VPlusLoadingView    mLoadingView;
    @BindView(R.id.no_more_follow)
    View                mNoMoreFollow;

    LinearLayoutManager      mLayoutManager;
    FollowTopicListAdapter   mListAdapter;

    /**
     * The page number is 1-based and is sent to the server as a string.
     */
    int mPg = 1;

    /**
     * This same list instance is passed to the adapter, so changing it and calling
     * notifyDataSetChanged is how the screen updates.
     */
    List<TopicEntity> mTopics = new ArrayList<>();

    /**
     * Set by follow-state events and read in onResume to decide whether to reload from page 1.
     */
    boolean needUpdateData = false;


    /**
     * When the network comes back, this fetches the current mPg rather than page 1, so it resumes
     * where the paging stopped.
     */
    private FSNetObserver mFsNetObserver = new FSNetObserver() {
        @Override
        public void notify(NetAction action) {
            if (!action.isAvailable()) {
                mLoadingView.show(Type.ERROR_NO_NET_NO_OPTION);
            } else {
                mLoadingView.show(Type.LOADING);
                getData();
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Follow changes made elsewhere can alter the list, so it is rebuilt from page 1 when the
        // user returns.
        if(needUpdateData){
            mLoadingView.show(Type.LOADING);
            initData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_follow_list, container, false);
        ButterKnife.bind(this, root);
        // Registration here is matched by unregister in onDestroyView, once per created view.
        EventBus.getDefault().register(this);
        return root;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        mLoadingView.show(Type.LOADING);
        // No request is sent here directly. Fetches come from this observer's notify,
        // pull-to-refresh, retry, the scroll listener, or onResume.
        FSNetMonitor.getInstance().addObserver(mFsNetObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FSNetMonitor.getInstance().delObserver(mFsNetObserver);
        EventBus.getDefault().unregister(this);
    }

    private void initView() {

        // Pull-to-refresh starts again from page 1. refreshComplete is called in both subscriber
        // callbacks to end the refresh.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }
        });

        mLayoutManager = new LinearLayoutManager(getContext());
        mListContent.setLayoutManager(mLayoutManager);
        mListContent.setItemAnimator(new DefaultItemAnimator());

        mLoadingView.setLoadingListener(new VPlusLoadingView.ILoadingListener() {
            @Override
            public void retry() {
                getData();
            }

            @Override
            public void option() {

            }
        });

        mListContent.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Position of the last bottom item already handled, so resting again at the same
            // bottom does not request the same page twice.
            int mLastRequestPosition = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The check runs only when scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int total = mLayoutManager.getItemCount();
                    int currentPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    // For example, with 10 rows the last fully visible position is 9, which equals
                    // total-1 and differs from the stored 0, so mPg goes up and a request is sent.
                    // If a loading or no-more hint row then appears at 10, that is the stored
                    // position plus one, so no request is sent and only the position is recorded.
                    if (mLastRequestPosition != currentPosition && currentPosition == total - 1) {
                        // the last item is only the hint view: do not request again
                        if(mLastRequestPosition + 1 != currentPosition
                                || (!mListAdapter.isShowNoMoreDataView()
                                && !mListAdapter.isShowLoadingDataView())){
                            mLastRequestPosition = currentPosition;

                            // The page is raised before getData so the request asks for the next
                            // page.
                            mPg++;
                            getData();
                        } else {
                            mLastRequestPosition = currentPosition;
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mLoadingView.setLoadingListener(new VPlusLoadingView.ILoadingListener() {
            @Override
            public void retry() {
                getData();
            }

            @Override
            public void option() {

            }
        });
    }


    private void initData() {
        mPg = 1;

        getData();
    }

    private void getData() {
        // Without a login no request is made and the no-data state is shown.
        if(FSUser.getInstance().isLogin()){
            mNoMoreFollow.setVisibility(View.GONE);
            // The adapter is redrawn only when showLoadingDataView returns true, so the hint row
            // appears while the page loads.
            if(mListAdapter != null
                    && mListAdapter.showLoadingDataView()){
                mListAdapter.notifyDataSetChanged();
            }
            VMIS.instance().getSubscribeTopic(mPg + "",FSUser.getInstance().getUserInfo().getUser_id(), new TopicListSubscriber());
        } else {
            mLoadingView.show(Type.ERROR_NO_DATA_NO_OPTION);
        }


    }

    @OnClick(R.id.back)
    void onBackKeyDown() {
        getActivity().finish();
    }

    @Subscribe
    public void onFSFollowStateNotify(FSFollowAPI.FSFollowStateNotify notify) {
        needUpdateData = true;
    }


    private class TopicListSubscriber extends FSSubscriber<MyTopicEntityList>{

        @Override
        public void onSuccess(MyTopicEntityList entity) {
            // A page-1 result replaces the list instead of appending, which is what makes refresh
            // and initData start fresh.
            if(entity.getPg() == 1){
                mTopics.clear();
            }
            // An empty first page means the user follows nothing, so the dedicated empty view is
            // shown.
            if(entity.getPg() == 1
                    && entity.getTopics().size() == 0){
                mNoMoreFollow.setVisibility(View.VISIBLE);
            }
            // On the first result the adapter is created around mTopics. Later results append to
            // that list and notify the existing adapter.
            if(mListAdapter == null){
                mTopics.clear();
                mTopics.addAll(entity.getTopics());
                mListAdapter = new FollowTopicListAdapter(getContext(),FollowMyFollowListFragment.this,mTopics,

                        mTopicOnClickListener
                        );
                mListContent.setAdapter(mListAdapter);
            } else {
                mTopics.addAll(entity.getTopics());
                mListAdapter.notifyDataSetChanged();
            }
            mLoadingView.show(Type.GONE);
            mPtrFrameLayout.refreshComplete();

            // An empty page shows the no-more hint at the end, and a non-empty page hides any hint
            // row. Either way the adapter redraws only when the call returns true.
            if(entity.getTopics().size() == 0){
                if(mListAdapter.showNoMoreDataView()){
                    mListAdapter.notifyDataSetChanged();
                }
            } else {
                if(mListAdapter.hideAllHintView()){
                    mListAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFailed(Throwable e) {
            // DataUtil.getErrorCode value 1 shows the no-data state; any other failure shows the
            // no-network state.
            if (DataUtil.getErrorCode(e) == 1) {
                mLoadingView.show(Type.ERROR_NO_DATA_NO_OPTION);
            } else {
                mLoadingView.show(Type.ERROR_NO_NET_NO_OPTION);
            }
            mPtrFrameLayout.refreshComplete();
            if(mListAdapter != null
                    && mListAdapter.hideAllHintView()){
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adapter clicks arrive with a TopicEntity as data. Its id and name are copied into a
     * VMISVideoInfo, which is what MainActivity.openNewTopicPage takes.
     */
    IOnClickListener mTopicOnClickListener = new IOnClickListener() {
        @Override
        public void onClick(View view, Object data, int posostion) {
            TopicEntity entity = (TopicEntity) data;
            VMISVideoInfo videoInfo = new VMISVideoInfo();
            videoInfo.setTopic_id(entity.getTopic_id());
            videoInfo.setTopic_name(entity.getTopic_name());


            MainActivity.openNewTopicPage(videoInfo,getActivity(),true);

        }
    };
}
