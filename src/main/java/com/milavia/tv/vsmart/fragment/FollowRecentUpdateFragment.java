/*
 * Shows a follow feed in one of two lists. When a user is logged in, it shows a paged list of
 * recent videos from followed topics. Otherwise, or when that feed comes back empty, it shows a
 * paged list of recommended topics with follow buttons. getData picks the request from the login
 * state and forceLoadFoindMoreData, and the two subscriber classes fill the lists, swap which
 * pull-to-refresh layout is visible and set footer hints. Page number, refresh type and mode flags
 * are shared by both paths. Network, login and EventBus callbacks reload the data or patch follow
 * state.
 */
package com.milavia.tv.vsmart.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milavia.tv.fscommon.net.FSNetMonitor;
import com.milavia.tv.fscommon.net.FSNetObserver;
import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsdb.entity.MyCollection;
import com.milavia.tv.fsdb.entity.PersonLike;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.entity.VMIS.SubscribeVideoEntity;
import com.milavia.tv.fsnet.entity.VMIS.TopicEntity;
import com.milavia.tv.fsnet.entity.VMIS.TopicEntityList;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSFunc1;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.fsplayview.bean.PlayData;
import com.milavia.tv.fsplayview.control.SharePopupWindow;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.VideoPlayActivity;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.adapter.FollowFindMoreListAdapter;
import com.milavia.tv.vsmart.adapter.FollowRecentUpdateAdapter;
import com.milavia.tv.vsmart.adapter.IOnClickListener;
import com.milavia.tv.vsmart.follow.FSFollowAPI;
import com.milavia.tv.vsmart.fragment.base.BaseFragment;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.utils.FSDataUtil;
import com.milavia.tv.vsmart.utils.ToastUtil;
import com.milavia.tv.vsmart.widget.DownloadSettingPopupWindow;
import com.milavia.tv.vsmart.widget.FunPtrFrameLayout;
import com.milavia.tv.vsmart.widget.RadioView;
import com.milavia.tv.vsmart.widget.SettingPopupWindow;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;
import com.obrilor.share.DataUtil;
import com.obrilor.share.ui.FSShareView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click target for video rows through onClick and as a login observer through login
 * and logout.
 */
public class FollowRecentUpdateFragment extends BaseFragment implements IClickListener, FSUser.Login {

    @BindView(R.id.list_content)
    RecyclerView mListContent;
    @BindView(R.id.ptr_layout)
    FunPtrFrameLayout mPtrFrameLayout;
    @BindView(R.id.com_fragment_loading)
    VPlusLoadingView mLoadingView;
    @BindView(R.id.no_follow_list_content)
    RecyclerView mNoFollowListContent;
    @BindView(R.id.ptr_layout_no_follow_list_content)
    FunPtrFrameLayout mPtrFrameLayoutNoFollow;

    LinearLayoutManager mLayoutManager;
    LinearLayoutManager mNoFollowLayoutManager;
    /**
     * Adapter for the logged-in video feed; it stays null until the first successful subscription
     * response.
     */
    FollowRecentUpdateAdapter mRecentUpdateAdapter;                 // 已登录
    List<VMISVideoInfo> mVideoInfos = new ArrayList<VMISVideoInfo>();
    /**
     * Adapter for the recommended-topic list; it is created or replaced by VideoListSubscriber
     * when a response reports page 0 or no adapter exists yet.
     */
    FollowFindMoreListAdapter mListAdapter;                         // 未登录
    List<TopicEntity> mTopicEntities = new ArrayList<TopicEntity>();

    /**
     * Page number shared by both lists. A scroll to the bottom pre-increments it before
     * requesting, and initData, refreshData and first or down requests set it back to 1.
     */
    int mPg = 1;
    /**
     * When true, getData requests the topic list even for a logged-in user. RequestSubscriber sets
     * it when the subscription feed is empty, and initData and refreshData clear it.
     */
    boolean forceLoadFoindMoreData = false;
    /**
     * True while the topic-list mode was the last to answer (success or failure), false after a
     * subscription answer. login and logout use it to decide whether the shown mode is stale.
     */
    boolean isLoadingNoLoginData = false;

    /**
     * FIRST and DOWN make getData reset the page to 1 and make the subscribers replace the list;
     * UP appends the next page.
     */
    public static final String REFRESH_TYPE_FIRST = "first";
    public static final String REFRESH_TYPE_UP = "up";
    public static final String REFRESH_TYPE_DOWN = "down";
    /**
     * Refresh type of the most recent getData call. The asynchronous subscribers read it to choose
     * between replacing and appending, so a newer call overrides an older one still in flight.
     */
    String mRefreshType;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_recent_update,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and their handlers are set up before the observers are registered, because a
        // network callback can call initData, which uses the loading view and the layouts.
        initView();
        initListeners();
     }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters all three observers so that EventBus, network and login callbacks stop
        // calling into views that are now gone.
        removeListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {

        // Both pull-to-refresh layouts run the same refreshData, because getData picks the mode
        // itself. Unlike initData, a pull does not show the full-screen loading view.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        // Lets horizontal drags inside the list pass through without starting a pull-to-refresh.
        mPtrFrameLayout.disableWhenHorizontalMove(true);

        mPtrFrameLayoutNoFollow.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        mPtrFrameLayoutNoFollow.disableWhenHorizontalMove(true);

        mLayoutManager = new LinearLayoutManager(getContext());
        mListContent.setLayoutManager(mLayoutManager);
        mListContent.setItemAnimator(new DefaultItemAnimator());
        // Pages the logged-in list when scrolling stops with the last row fully visible.
        mListContent.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // The position that last triggered a request. It lives in this listener, so each list
            // tracks its own.
            int mLastRequestPosition = 0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int totalItemCount = mLayoutManager.getItemCount();
                    int lastVisiblePosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    // Example: with 10 rows, a last visible position of 9 satisfies 9 >= 9. If 9
                    // differs from the stored position, a request may follow.
                    if (mLastRequestPosition != lastVisiblePosition && lastVisiblePosition >= totalItemCount - 1) {
                        // If the new last row is one past the previous trigger and the adapter
                        // reports a no-more or loading hint, that row is taken to be the hint
                        // footer. Only the position is recorded, so reaching the footer does not
                        // fire another page request.
                        if (mLastRequestPosition + 1 == lastVisiblePosition && (mRecentUpdateAdapter.isShowNoMoreDataView() || mRecentUpdateAdapter.isShowLoadingDataView())) {
                            mLastRequestPosition = lastVisiblePosition;
                        } else {
                            mLastRequestPosition = lastVisiblePosition;
                            // getData picks the request from the login state, not from which list
                            // scrolled, so this can fetch topics if the mode has changed.
                            getData(REFRESH_TYPE_UP,++mPg);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mNoFollowLayoutManager = new LinearLayoutManager(getContext());
        mNoFollowListContent.setLayoutManager(mNoFollowLayoutManager);
        mNoFollowListContent.setItemAnimator(new DefaultItemAnimator());
        // Same paging rule as the logged-in list, but checked against the topic adapter's hint
        // state.
        mNoFollowListContent.setOnScrollListener(new RecyclerView.OnScrollListener(){
            int mLastRequestPosition = 0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int totalItemCount = mNoFollowLayoutManager.getItemCount();
                    int lastVisiblePosition = mNoFollowLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (mLastRequestPosition != lastVisiblePosition && lastVisiblePosition >= totalItemCount - 1) {
                        if (mLastRequestPosition + 1 == lastVisiblePosition && (mListAdapter.isShowNoMoreDataView() || mListAdapter.isShowLoadingDataView())) {
                            mLastRequestPosition = lastVisiblePosition;
                        } else {
                            mLastRequestPosition = lastVisiblePosition;
                            getData(REFRESH_TYPE_UP,++mPg);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Retry reloads from page 1 with the loading view. The option action switches the main
        // screen to the download tab, which requires the host to be MainActivity.
        mLoadingView.setLoadingListener(new VPlusLoadingView.ILoadingListener() {
            @Override
            public void retry() {
                initData();
            }

            @Override
            public void option() {
                ((MainActivity)getActivity()).createFragment(R.id.navi_bar_download);
            }
        });

    }

    private void initListeners() {
        EventBus.getDefault().register(this);
        FSNetMonitor.getInstance().addObserver(mFsNetObserver);
        FSUser.getInstance().register(this);
    }

    private void removeListeners() {
        EventBus.getDefault().unregister(this);
        FSNetMonitor.getInstance().delObserver(mFsNetObserver);
        FSUser.getInstance().unRegister(this);
    }

    /**
     * Reacts to connectivity changes for as long as the fragment is registered between
     * onActivityCreated and onDestroyView.
     */
    private FSNetObserver mFsNetObserver = new FSNetObserver() {
        @Override
        public void notify(NetAction netAction) {
            if (!netAction.isAvailable()) {
                // With no network, it shows the offline state and moves any attached player into
                // its floating view.
                mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_NET);
                ((MediaBaseFragmentActivity)getActivity()).getFlyingViewScheduler().setViewToFloatView();
            } else {
                mLoadingView.show(VPlusLoadingView.Type.GONE);
                // Each time the network becomes available, the whole feed reloads from page 1.
                initData();
            }
        }
    };

    /**
     * Full reload: resets paging, drops the forced topic mode so the login state decides again,
     * and shows the loading view until a subscriber hides it.
     */
    private void initData() {
        mPg = 1;
        forceLoadFoindMoreData = false;
        mLoadingView.show(VPlusLoadingView.Type.LOADING);
        getData(REFRESH_TYPE_FIRST, mPg);
    }

    private void refreshData() {
        mPg = 1;
        forceLoadFoindMoreData = false;
        getData(REFRESH_TYPE_FIRST, mPg);
    }

    /**
     * Sends one page request and routes the response to RequestSubscriber or VideoListSubscriber.
     * The page sent is the pg argument, even though mPg is reset to 1 here for FIRST and DOWN.
     */
    private void getData(String refreshType, int pg){
        mRefreshType = refreshType;
        if (TextUtils.equals(mRefreshType, REFRESH_TYPE_FIRST) || TextUtils.equals(mRefreshType, REFRESH_TYPE_DOWN)){
            mPg = 1;
        }
        if (FSUser.getInstance().isLogin() && !forceLoadFoindMoreData) {
            // The current adapter shows a loading footer, and it is redrawn only when the hint
            // state actually changed.
            if (mRecentUpdateAdapter != null && mRecentUpdateAdapter.showLoadingDataView()){
                mRecentUpdateAdapter.notifyDataSetChanged();
            }
            // Requests the followed-topic video feed for the logged-in user's id.
            VMIS.instance().getSubscribeVideo(refreshType,pg + "", FSUser.getInstance().getUserInfo().getUser_id(), new RequestSubscriber());

        } else {
            if (mListAdapter != null && mListAdapter.showLoadingDataView()){
                mListAdapter.notifyDataSetChanged();
            }
            // Requests recommended topics, passing the mapper below so that each video is tagged
            // with its topic before delivery.
            VMIS.instance().getNosubTopic("0",pg + "","",getFun1(), new VideoListSubscriber());
        }
    }

    /**
     * =======================================================================
     *                                 Adapter ClickListener
     * =======================================================================
     */

    private FSFunc1 getFun1() {
        // Copies each topic's id, name and description onto every video in that topic, so a video
        // row can show or use its topic without a back reference. A null result and topics with no
        // videos pass through unchanged, and the same object is returned.
        return new FSFunc1() {
            @Override
            public Object call(Object entity) {
                TopicEntityList _entity = (TopicEntityList) entity;
                if (_entity == null) {
                    return entity;
                }
                List<TopicEntity> topicList = _entity.getData();
                if (topicList != null) {
                    for (TopicEntity topicEntity : topicList) {
                        List<VMISVideoInfo> videoInfos = topicEntity.getVideos();
                        if (videoInfos != null && !videoInfos.isEmpty()) {
                            for (VMISVideoInfo videoInfo : videoInfos) {
                                videoInfo.setTopic_id(topicEntity.getTopic_id());
                                videoInfo.setTopic_name(topicEntity.getTopic_name());
                                videoInfo.setTopic_desc(topicEntity.getTopic_desc());
                            }
                        }
                    }
                }
                return entity;
            }
        };
    }

    @Override
    public void onClick(View view, VMISVideoInfo videoInfo, int clickedType) {
        switch (clickedType) {
            case 1: // play
                // Clicking the video that the floating player already holds, matched by media id
                // against video id, does nothing.
                if (!isPlayingItemClick(videoInfo)) {
                    ((MediaBaseFragmentActivity) getActivity()).getFlyingViewScheduler()
                            .attachPlay(view, mListContent, -FSScreen.getStatusBarHeight(getContext()),
                                    getResources().getDimensionPixelSize(R.dimen.feature_bottom_height));

                    // When the row is a RadioView, its picture is copied through its constant
                    // state and mutated, so the player gets its own drawable and changes to it do
                    // not alter the list's image.
                    Drawable drawable = null;
                    if (view instanceof RadioView) {
                        drawable = ((RadioView) view).radioPic.getDrawable().getConstantState().newDrawable().mutate();
                    }

                    ((MediaBaseFragmentActivity) getActivity()).playData(videoInfo, drawable);
                }
                break;
            case 2: // share
                // The share URL is built from the video and stored on it before the popup reads
                // it. The popup spans the screen width and the list's height.
                String share = DataUtil.getShareUrl(videoInfo);
                videoInfo.setShare(share);
                mSharePopupWindow = new SharePopupWindow(getActivity(),
                        FSScreen.getScreenWidth(getActivity()), mListContent.getHeight(),
                        videoInfo, FSShareView.ShareViewPlaceType.MEDIA_INNER);

                mSharePopupWindow.setAnimationStyle(R.style.popwin_anim_style);
                mSharePopupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                break;

            case 4: // settings menu
                // The settings menu routes its actions to mSettingListener and needs the host to
                // be MainActivity.
                mSettingPopupWindow = new DownloadSettingPopupWindow((MainActivity) getActivity(),mSettingListener);
                mSettingPopupWindow.setVideoInfo(videoInfo);
                mSettingPopupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                mSettingPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
                break;

            default:
                VideoPlayActivity.start(getActivity(),videoInfo, CommonFragment.FragmentType.SUBSCRIBE);
                break;
        }
    }

    SharePopupWindow mSharePopupWindow;
    DownloadSettingPopupWindow mSettingPopupWindow;
    /**
     * Follow button handler for the topic list. Logged-out users are sent to the login screen.
     * Otherwise is_subscribe 1 unfollows and 0 follows, and any other value does nothing. The row
     * is updated later through onTopicFollowStateChanged, not here.
     */
    private IOnClickListener mFollowOnClickListener = new IOnClickListener() {
        @Override
        public void onClick(View view, Object object, int clickedType) {
            if (!FSUser.getInstance().isLogin()) {
                LoginActivity.start(getActivity());
            } else {
                TopicEntity topicEntity = (TopicEntity) object;
                int isSubscribe = topicEntity.getIs_subscribe();
                if (isSubscribe == 1) {
                    FSFollowAPI.instance().removeFollow(topicEntity.getTopic_id());
                } else if (isSubscribe == 0) {
                    FSFollowAPI.instance().addFollow(topicEntity.getTopic_id());
                }
            }
        }
    };

    /**
     * =======================================================================
     *                                 Events
     * =======================================================================
     */

    @Subscribe
    public void onTopicFollowStateChanged(FSFollowAPI.FSFollowStateNotify fsFollowStateNotify) {
        // Sets is_subscribe to 1 or 0 on every topic whose id matches the notification. A match
        // means VideoListSubscriber filled mTopicEntities and so also set mListAdapter.
        boolean isDataChanged = false;
        for (TopicEntity topicEntity : mTopicEntities) {
            if (TextUtils.equals(topicEntity.getTopic_id(),fsFollowStateNotify.getTopicId())){
                if (fsFollowStateNotify.isFollow()) {
                    topicEntity.setIs_subscribe(1);
                    isDataChanged = true;
                } else {
                    topicEntity.setIs_subscribe(0);
                    isDataChanged = true;
                }
            }
        }
        if (isDataChanged) {
            mListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * True only when a floating player exists and its current media id equals the clicked video's
     * id. A null video, player or play data gives false.
     */
    protected boolean isPlayingItemClick(VMISVideoInfo videoInfo) {
        FSPlayView fsPlayView = (FSPlayView) ((MediaBaseFragmentActivity) getActivity()).getFlyingViewScheduler().getmFlyingView();
        if (fsPlayView != null) {
            if (videoInfo != null) {
                PlayData playData = fsPlayView.getmPlayData();
                if (playData != null && playData.videoParam != null
                        && TextUtils.equals(playData.videoParam.getMediaId(), videoInfo.getVideo_id())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void login(FSUserInfoEntity userInfoEntity) {
        if (isLoadingNoLoginData) {
            initData();
        }
    }

    @Override
    public void logout() {
        if (!isLoadingNoLoginData) {
            initData();
        }
    }


    /**
     * Handles the followed-video feed. An empty first page falls back to the topic list; otherwise
     * it shows the video layout and replaces or appends data.
     */
    private class RequestSubscriber extends FSSubscriber<SubscribeVideoEntity> {
        @Override
        public void onSuccess(SubscribeVideoEntity videoEntity) {
            isLoadingNoLoginData = false;

            List<VMISVideoInfo> videos = videoEntity.getVideos();
            // Example: the first page returns 0 videos, or page 3 returns 0 while nothing is held.
            // Either way the topic list is forced. A later empty page with 20 videos already held
            // keeps the list and shows the no-more footer instead.
            if (videos == null || (videos.size() == 0 && (mVideoInfos.size() == 0 || mPg == 1) )) {
                forceLoadFoindMoreData = true;
                // mPg is passed as it stands, and getData then resets mPg to 1 because the type is
                // FIRST.
                getData(REFRESH_TYPE_FIRST, mPg);
                return;
            }
            if (mPtrFrameLayoutNoFollow.getVisibility() != View.GONE) {
                mPtrFrameLayoutNoFollow.setVisibility(View.GONE);
            }
            if (mPtrFrameLayout.getVisibility() != View.VISIBLE){
                mPtrFrameLayout.setVisibility(View.VISIBLE);
            }


            forceLoadFoindMoreData = false;
            // On first use the held list is refilled and a new adapter is created over it. Later
            // responses change that same list in place, so the adapter sees the changes once
            // notified.
            if (mRecentUpdateAdapter == null){
                mVideoInfos.clear();
                if (videos.size() != 0){
                    mVideoInfos.addAll(videos);
                }
                mRecentUpdateAdapter = new FollowRecentUpdateAdapter(getContext(),mVideoInfos, FollowRecentUpdateFragment.this,FollowRecentUpdateFragment.this);
                mListContent.setAdapter(mRecentUpdateAdapter);
            } else {
                if (TextUtils.equals(mRefreshType,REFRESH_TYPE_FIRST) || TextUtils.equals(mRefreshType,REFRESH_TYPE_DOWN)){
                    mVideoInfos.clear();
                }
                if (videos.size() != 0){
                    mVideoInfos.addAll(videos);
                }
            }

            mLoadingView.show(VPlusLoadingView.Type.GONE);
            mPtrFrameLayout.refreshComplete();
            mPtrFrameLayoutNoFollow.refreshComplete();

            // An empty page marks the end with the no-more footer; a non-empty page clears any
            // hint. Each redraw happens only when the hint state changed.
            if (videos.size() == 0){
                if (mRecentUpdateAdapter.showNoMoreDataView()){
                    mRecentUpdateAdapter.notifyDataSetChanged();
                }
            } else {
                if (mRecentUpdateAdapter.hideAllHintView()){
                    mRecentUpdateAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFailed(Throwable e) {
            // Failure still counts as the logged-in mode, so a later logout reloads.
            isLoadingNoLoginData = false;
            int errorCode = DataUtil.getErrorCode(e);
            // Error code 1 shows the no-data state; every other code shows the offline state.
            if (errorCode == 1) {
                mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_DATA);
            } else {
                mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_NET);
            }

            mPtrFrameLayout.refreshComplete();
            mPtrFrameLayoutNoFollow.refreshComplete();

            // Clears a stuck loading footer only if an adapter exists.
            if(mRecentUpdateAdapter != null && mRecentUpdateAdapter.hideAllHintView()){
                mRecentUpdateAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles the recommended-topic list. It shows that layout, hides the video one and marks the
     * topic mode as active.
     */
    private class VideoListSubscriber extends FSSubscriber<TopicEntityList> {

        @Override
        public void onSuccess(TopicEntityList topicEntityList) {

            if (mPtrFrameLayoutNoFollow.getVisibility() != View.VISIBLE){
                mPtrFrameLayoutNoFollow.setVisibility(View.VISIBLE);
            }
            if (mPtrFrameLayout.getVisibility() != View.GONE){
                mPtrFrameLayout.setVisibility(View.GONE);
            }
            isLoadingNoLoginData = true;

            // Page 0 or a missing adapter rebuilds the adapter over refilled data. Otherwise FIRST
            // and DOWN replace the data in place, and UP appends it.
            if (topicEntityList.getPg() == 0 || mListAdapter == null) {
                mTopicEntities.clear();
                mTopicEntities.addAll(topicEntityList.getData());
                mListAdapter = new FollowFindMoreListAdapter(getActivity(), FollowRecentUpdateFragment.this,mTopicEntities,true, mFollowOnClickListener);
                mNoFollowListContent.setAdapter(mListAdapter);

            } else if (TextUtils.equals(mRefreshType, REFRESH_TYPE_FIRST) || TextUtils.equals(mRefreshType, REFRESH_TYPE_DOWN)){
                mTopicEntities.clear();
                mTopicEntities.addAll(topicEntityList.getData());
                mListAdapter.notifyDataSetChanged();

            } else {
                mTopicEntities.addAll(topicEntityList.getData());
                mListAdapter.notifyDataSetChanged();
            }
            mLoadingView.show(VPlusLoadingView.Type.GONE);

            // 刷新完成
            mPtrFrameLayout.refreshComplete();
            mPtrFrameLayoutNoFollow.refreshComplete();


            // The end is reached when the page is empty or its page number equals the total.
            // Example: page 3 of 3 shows the no-more footer, while page 2 of 3 clears the hints.
            if (topicEntityList.getData().size() == 0 || topicEntityList.getPg() == topicEntityList.getTotal()) {
                if (mListAdapter.showNoMoreDataView()) {
                    mListAdapter.notifyDataSetChanged();
                }
            } else {
                if (mListAdapter.hideAllHintView()) {
                    mListAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void  onFailed(Throwable e) {
            // Keeps the topic mode flagged after a failure, so a login still triggers a reload.
            isLoadingNoLoginData = true;
            int errorCode = DataUtil.getErrorCode(e);

            if (errorCode == 1) {
                mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_DATA);
            } else {
                mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_NET);
            }

            mPtrFrameLayout.refreshComplete();
            mPtrFrameLayoutNoFollow.refreshComplete();

            if(mListAdapter != null && mListAdapter.hideAllHintView()){
                mListAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Actions chosen in the settings popup opened by click type 4.
     */
    SettingPopupWindow.ISettingListener mSettingListener = new SettingPopupWindow.ISettingListener() {
        @Override
        public void noInterest(VMISVideoInfo videoInfo) {

        }

        @Override
        public void report(VMISVideoInfo videoInfo) {
            // Records a report event for the video and confirms it with a toast. Nothing is stored
            // locally.
            STAT.instance().reportEvent("homevideo", "report", videoInfo.getTemplate(),"",videoInfo.getReportId(),getContext());
            ToastUtil.show(getActivity(), R.string.reported);
        }

        @Override
        public void interest(VMISVideoInfo videoInfo) {
            changeLikeState(videoInfo);
        }

        @Override
        public void collection(VMISVideoInfo videoInfo) {
            changeColectionState(videoInfo);
        }
    };

    /**
     * Toggles the local collection record keyed by mis_vid and title. It returns true when the
     * video was added and false when it was removed.
     */
    public boolean changeColectionState(VMISVideoInfo item) {
        // 收藏的状态
        boolean state = false;

        MyCollection myCollection = FSDB.instance().getMyCollectionAPI().getMyCollection(item.getMis_vid(), item.getTitle());

        if (myCollection != null) {
            FSDB.instance().getMyCollectionAPI().deleteMyCollection(item.getMis_vid(), item.getTitle());
            // 删除成功的状态
            state = false;
        } else {
            FSDB.instance().getMyCollectionAPI().addMyCollection(FSDataUtil.videoInfoToCollection(item));
            // 收藏成功的状态
            state = true;
        }

        return state;
    }

    public void changeLikeState(VMISVideoInfo item) {
        // Toggles a like using the local like record keyed by mis_vid as the current state,
        // reports the change to the server and updates the video's praised flag.
        PersonLike like = FSDB.instance().getPersonLikeAPI().getLikeById(item.getMis_vid());

        if (like != null) {

            // An existing record means the video is liked, so the server is told to remove the
            // like before the local record is deleted.
            VMIS.instance().reportDelLike(item.getMis_vid(), item.getTemplate());

            if (item != null && item.getVideo_id().equals(item.getVideo_id())) {
                item.setPraised(false);
                FSDB.instance().getPersonLikeAPI().deletePersonLike(item.getMis_vid());
            }
        } else {
            // A new like sends a statistics event and a server report, then stores a local record
            // so that the next toggle removes it.
            STAT.instance().reportEvent("homevideo", "like", item.getTemplate(),"",item.getReportId(),getContext());
            VMIS.instance().reportLiked(item.getMis_vid(), item.getTemplate());

            if (item != null && item.getVideo_id().equals(item.getVideo_id())) {
                item.setPraised(true);
                like = new PersonLike();
                like.setId(item.getMis_vid());
                FSDB.instance().getPersonLikeAPI().addNewLike(like);
            }
        }
    }
}
