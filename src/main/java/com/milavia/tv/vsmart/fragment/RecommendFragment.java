/*
 * Shows a paged recommendation feed in a pull-to-refresh RecyclerView, fetching pages through
 * VMIS.getRecommendList and merging them into the inherited mVideoInfoList. getData is the single
 * entry point. A pull-down ("down") asks for page 1 and replaces the list, reaching the last row
 * or retrying ("up" or the last type) appends, and "first" shows the full-screen loading view. The
 * FSFunc1 mapper turns the response into a VMISVideoDataList. onSuccess then hands it to showData
 * or showNoData, which keep the trailing loading-more or no-more-data row in place before the
 * adapter is notified. EventBus registration in onActivityCreated and unregistration in
 * onDestroyFragment let praise and topic-follow events update items in place.
 */
package com.milavia.tv.vsmart.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISRecommendEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISRecommendListEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoDataList;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfoFactory;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSFunc1;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.follow.FSFollowAPI;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.utils.FSDataUtil;
import com.milavia.tv.vsmart.utils.HotAppExposureUtil;
import com.milavia.tv.vsmart.utils.ToastUtil;
import com.milavia.tv.vsmart.widget.RadioView;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;
import com.obrilor.share.DataUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecommendFragment extends CommonFragment {
    private static final String TAG = "RECOMMEND_FRAGMENT";
    /**
     * Block styles kept by filterData; any recommendation block whose style is not cp, tag or
     * common is removed.
     */
    private static final String TOPIC_TYPE_CP = "cp";
    /**
     * 标签
     */
    private static final String TOPIC_TYPE_TAG = "tag";
    private static final String TOPIC_TYPE_COM = "common";
    private RecyclerView.OnScrollListener mOnScrollListener;
    /**
     * Refresh type of the latest getData call; retry reuses it and both request callbacks read it,
     * so it is set before the request goes out.
     */
    private String mRefreshType;
    /**
     * Set when a request starts and cleared in both onSuccess and onFailed; while it is true,
     * getData returns at once, so at most one request is in flight.
     */
    private boolean isRequestingData;
    /**
     * When true, checkCanDoRefresh refuses every pull-down.
     */
    private boolean isShowUpdate;
    /**
     * Scroll offset captured on ACTION_DOWN; onScrolled measures against it to decide when the
     * title and bottom bars hide.
     */
    private int lastPosition;
    /**
     * Next page number to request: starts at 1, is bumped after each non-empty page, and a
     * pull-down normally resets it to 1.
     */
    private int mCurrentPage = 1;
    private Runnable dismissWatchHintRunnable;

    @Override
    public void setFragmentTag() {
        mFragmentTag = FragmentType.THEME;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.layout_recommend_video_fragment;
    }

    @Override
    protected void getParams(Bundle args) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        // The refresh header is padded by the tab indicator bar height, the same dimension
        // onScrolled uses as its hide threshold; one header and one footer slot are reserved in
        // the adapter.
        mPtrLayout.setmHeaderPandding(mContext.getResources().getDimensionPixelSize(R.dimen.navigation_tab_page_indicator_bar_height));
        mCommonAdapter.setHeaderCount(1);
        mCommonAdapter.setFooterCount(1);
    }

    @Override
    protected void initListener() {
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always requests with type "down", which restarts paging and replaces
                // the list on success.
                getData("down", false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Otherwise the library default allows refresh only when the content is scrolled
                // to its top.
                if (isShowUpdate) {
                    return false;
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mOnScrollListener = new RecyclerView.OnScrollListener() {
            // Last-row position at which "up" was last requested, so a stop at the same position
            // does not request again once the no-more-data row is showing.
            public int mLastRequestPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Work is done only when scrolling stops; stopping at the top or with the last row
                // fully visible shows the bars again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int totalItemCount = mLayoutManager.getItemCount();
                    int currentVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (currentVisiblePosition == 0 || lastVisiblePosition == totalItemCount - 1) {
                        mActivity.changeTitleAndBottom("scroll_show", mPageChannelId);
                    }
                    // Request the next page when the last row is fully visible, unless this same
                    // position was already requested and isNoMoreDataShown is true. Example: 20
                    // rows, last fully visible 19 requests "up" and stores 19; stopping at 19
                    // again with the no-more-data row shown does nothing.
                    if ((mLastRequestPosition != lastVisiblePosition || !isNoMoreDataShown()) && lastVisiblePosition == totalItemCount - 1) {
                        mLastRequestPosition = lastVisiblePosition;
                        getData("up", false);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                FSLogcat.d(TAG, "dx=" + dx + "dy" + dy + "mLastRequestPosition" + mLastRequestPosition);
                // getScrollYDistance estimates the offset from the first visible row's height.
                int currentPosition = getScrollYDistance();
                int scrollDy = currentPosition - lastPosition;
                // Bars hide only on an upward finger scroll (dy > 0) once the offset has grown by
                // at least one indicator-bar height since touch down, e.g. 48px bar, start 100,
                // now 160 gives 60 and hides; any dy < 0 shows them.
                if (dy > 0 && scrollDy >= mContext.getResources().getDimension(R.dimen.navigation_tab_page_indicator_bar_height)) {  //上滑
                    mActivity.changeTitleAndBottom("scroll_hide", mPageChannelId);
                } else if (dy < 0) {   //下滑
                    mActivity.changeTitleAndBottom("scroll_show", mPageChannelId);
                }
            }
        };

        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = MotionEventCompat.getActionMasked(event);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Start offset for the hide threshold in onScrolled.
                        lastPosition = getScrollYDistance();
                        float down = event.getRawY();
                        FSLogcat.d(TAG, "down:" + down);
                        break;
                    case MotionEvent.ACTION_UP:
                        float up = event.getRawY();
                        FSLogcat.d(TAG, "up:" + up);

                        // Lifting the finger with the last row fully visible while the network is
                        // unavailable shows the network error toast.
                        int totalItemCount = mLayoutManager.getItemCount();
                        int lastVisiblePosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastVisiblePosition == totalItemCount - 1 && !FSDevice.Network.isAvailable(mContext)) {
                            ToastUtil.showC(mContext, R.string.net_error);
                        }
                        break;
                }
                // Returning false leaves the event to the RecyclerView, so normal scrolling
                // continues.
                return false;
            }
        });

        mLoadingView.setLoadingListener(new VPlusLoadingView.ILoadingListener() {
            @Override
            public void retry() {
                // Retry repeats the last refresh type; option opens the download tab.
                getData(mRefreshType, false);
            }

            @Override
            public void option() {
                mActivity.createFragment(R.id.navi_bar_download);
            }
        });
    }

    @Override
    public void report(VMISVideoInfo info) {
        super.report(info);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The exposure helper is told about this channel on every visibility change, both when
        // shown and when hidden.
        super.setUserVisibleHint(isVisibleToUser);
        //当前页
        HotAppExposureUtil.getInstance().setFragmentShowed(mPageChannelId);
    }

    @Override
    protected void onNetConnected() {
        // After reconnecting, paging resumes only if items exist and the last row is fully
        // visible.
        int lastVisiblePosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
        if (mVideoInfoList.size() > 0 && lastVisiblePosition == mLayoutManager.getItemCount() - 1) {
            getData("up", false);
        }
    }

    /**
     * 获取数据。
     *
     * @param refreshType first,down,up
     */
    @Override
    protected void getData(final String refreshType, boolean noNeedToDelete) {
        // Overlapping calls are dropped rather than queued.
        if (isRequestingData) {
            return;
        }
        mRefreshType = refreshType;
        isRequestingData = true;
        // Only the first load shows the full-screen loading view; refresh and paging use the pull
        // header and the footer row.
        if ("first".equals(mRefreshType)) {
            mLoadingView.show(VPlusLoadingView.Type.LOADING);
        }

        int currentIndex;
        // A pull-down always asks for page 1; for the aphone_v_life app type mCurrentPage is left
        // unchanged, otherwise it is reset to 1 as well. Any other type asks for mCurrentPage.
        if ("down".equals(mRefreshType)) {
            if (TextUtils.equals("aphone_v_life", FSAppType.getName())) {
                currentIndex = 1;
            } else {
                currentIndex = 1;
                mCurrentPage = currentIndex;
            }
        } else {
            currentIndex = mCurrentPage;
        }

        // uid stays null when no user info is available.
        String uid = null;
        FSUserInfoEntity userInfoEntity = FSUser.getInstance().getUserInfo();
        if (userInfoEntity != null) {
            uid = userInfoEntity.getUser_id();
        }
        // The mapper builds a VMISVideoDataList carrying auto, pg and total from the response, and
        // onSuccess casts its argument to that type.
        VMIS.instance().getRecommendList(uid, String.valueOf(currentIndex),
                mPageChannelId, refreshType, false, new FSFunc1() {
                    @Override
                    public Object call(Object o) {
                        VMISRecommendEntity entity = (VMISRecommendEntity) o;
                        List<VMISRecommendListEntity> recommendListEntityList = entity.getBlocks();
                        List<VMISVideoInfo> videos = entity.getVideos();
                        VMISVideoDataList videoDataList = new VMISVideoDataList();
                        videoDataList.setAuto(entity.getAuto());
                        videoDataList.setPg(entity.getPg());
                        videoDataList.setTotal(entity.getTotal());

                        // Blocks are filtered by style and converted. If the response also carries
                        // a flat videos list, that list replaces the converted blocks before the
                        // two-argument filterData runs with the current items.
                        List<VMISVideoInfo> infoList = null;
                        if (recommendListEntityList != null) {
                            //类型过滤
                            filterData(recommendListEntityList);
                            infoList = FSDataUtil.RecommendListToVMISVideoInfoList(
                                    recommendListEntityList);
                        }
                        if (videos != null) {
                            infoList = videos;
                        }
                        filterData(mVideoInfoList, infoList);
                        videoDataList.setVideos(infoList);
                        return videoDataList;
                    }
                }, new FSSubscriber() {
                    @Override
                    public void onSuccess(EntityBase entity) {
                        FSLogcat.d(TAG, entity.toString());
                        long s = System.currentTimeMillis();
                        // The guard, pull header and loading view are cleared on every success,
                        // even for an empty page.
                        isRequestingData = false;
                        mPtrLayout.refreshComplete();
                        mLoadingView.show(VPlusLoadingView.Type.GONE);

                        VMISVideoDataList videoDataList = (VMISVideoDataList) entity;
                        List<VMISVideoInfo> videoInfoList = videoDataList.getVideos();

                        // On a pull-down, if the activity's flying-view scheduler is attached to
                        // this RecyclerView, it is told to float its view and clear the
                        // attachment.
                        if (mRecyclerView == ((MediaBaseFragmentActivity) getActivity()).getFlyingViewScheduler().getAttachedRecyclerView() && mRefreshType.equals("down")) {
                            ((MediaBaseFragmentActivity) getActivity()).getFlyingViewScheduler().setViewToFloatViewClearAttach();
                        }

                        // A non-empty page goes to showData; a null or empty one goes to
                        // showNoData. The adapter is redrawn in both cases.
                        if (videoInfoList != null && !videoInfoList.isEmpty()) {
                            showData(videoDataList.getAuto(), videoInfoList);
                        } else {
                            showNoData();
                        }
                        mCommonAdapter.notifyDataSetChanged();
                        FSLogcat.d(TAG, "show data total cause ms:" + (System.currentTimeMillis() - s));
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // The loading-more row is removed and the list redrawn. Only a first load
                        // switches to a full-screen error: error code 1 shows the no-data view,
                        // any other code the no-network view.
                        isRequestingData = false;
                        FSLogcat.e(TAG, e.getMessage());
                        removeItem(VMISVideoInfo.Template.LOADING_MORE);
                        mCommonAdapter.notifyDataSetChanged();

                        mPtrLayout.refreshComplete();
                        int errorCode = DataUtil.getErrorCode(e);
                        if ("first".equals(mRefreshType)) {
                            if (errorCode == 1) {
                                mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_DATA);
                            } else {
                                mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_NET);
                            }
                        }
                    }
                });
    }

    /**
     * Removes every non-null block whose style is not cp, tag or common in place through the
     * iterator, so the list can shrink while it is being walked. Null entries are kept, and a null
     * or empty list is left untouched.
     */
    public void filterData(List<VMISRecommendListEntity> videoInfoList) {
        if (videoInfoList != null && !videoInfoList.isEmpty()) {
            Iterator<VMISRecommendListEntity> infoIterator = videoInfoList.iterator();
            while (infoIterator.hasNext()) {
                VMISRecommendListEntity info = infoIterator.next();
                if (info != null && !TextUtils.equals(info.getBlock_style(), TOPIC_TYPE_CP) &&
                        !TextUtils.equals(info.getBlock_style(), TOPIC_TYPE_TAG) &&
                        !TextUtils.equals(info.getBlock_style(), TOPIC_TYPE_COM)) {
                    infoIterator.remove();
                }

            }
        }
    }

    /**
     * On first or down, the no-data view shows only if the list is empty, and a pull-down still
     * advances mCurrentPage.
     */
    private void showNoData() {
        removeItem(VMISVideoInfo.Template.LOADING_MORE);
        if ("first".equals(mRefreshType) || TextUtils.equals("down", mRefreshType)) {
            if (mVideoInfoList.isEmpty()) {
                mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_DATA);
            }
            if (TextUtils.equals("down", mRefreshType)) {
                mCurrentPage++;
            }
        }
        if ("up".equals(mRefreshType)) {
            int size = mVideoInfoList.size();
            // A no-more-data row is added only when there are at least two items and the last is
            // not already that row, so repeated empty "up" pages add it once; with one item
            // nothing is added.
            if (size > 1) {
                VMISVideoInfo entity = mVideoInfoList.get(size - 1);
                if (!VMISVideoInfo.Template.getTemplate(entity.getTemplate()).equals(VMISVideoInfo.Template.NO_MORE_DATA)) {
                    String hint = mContext.getString(R.string.no_data);
                    VMISVideoInfo updateInfo = VMISVideoInfoFactory.getNoDataUpdateInfo();
                    updateInfo.setTitle(hint);
                    mVideoInfoList.add(updateInfo);
                }
            }
        }
    }

    private void showData(String auto, List<VMISVideoInfo> videoInfoList) {
        if (videoInfoList == null || videoInfoList.isEmpty()) {
            return;
        }
        // The page advances after every non-empty page, except a pull-down for the aphone_v_life
        // app type. Example: another app's pull-down resets the page to 1 and then moves it to 2
        // here.
        if (!"down".equals(mRefreshType) || !TextUtils.equals("aphone_v_life", FSAppType.getName())) {
            mCurrentPage++;
        }
        //避免重复添加
        removeItem(VMISVideoInfo.Template.WATCH_POINT);
        // Watch-point, loading-more and update rows are removed before merging, so each appears at
        // most once afterwards.
        removeItem(VMISVideoInfo.Template.LOADING_MORE);
        removeItem(VMISVideoInfo.Template.UPDATE);

        // A pull-down replaces the whole list; first and up append.
        if (TextUtils.equals("down", mRefreshType)) {
            mVideoInfoList.clear();
            mVideoInfoList.addAll(videoInfoList);
        } else {
            mVideoInfoList.addAll(videoInfoList);
        }
        // A fresh loading row always ends the list, and reaching it triggers the next "up"
        // request.
        VMISVideoInfo updateHintEntity = VMISVideoInfoFactory.getLoadMoreInfo();
        updateHintEntity.setTitle(getString(R.string.loading));
        mVideoInfoList.add(updateHintEntity);
    }

    @Override
    protected void onDeleteData(int position, VMISVideoInfo entity) {
        // After a deletion, a list of four or fewer entries, placeholder rows included, requests
        // the next page; an empty list also calls for a first load.
        if (mVideoInfoList.size() <= 4) {
            getData("up", false);
        }
        if (mVideoInfoList.isEmpty()) {
            getData("first", false);
        }
    }

    @Subscribe
    public void handleEvent(EntityEvent event) {
        if (event == null || event.entity == null) {
            return;
        }
        VMISVideoInfo event_entity = event.entity;
        // Only type 2 is handled. The matching item, found by equals, is marked praised, and each
        // visible RadioView showing it is updated directly instead of rebinding the adapter.
        switch (event.type) {
            case 2:
                int index = mVideoInfoList.indexOf(event_entity);
                if (index >= 0) {
                    VMISVideoInfo entityInList = mVideoInfoList.get(index);
                    entityInList.setPraised(true);
                    int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
                    for (int pos = firstVisiblePosition; pos <= lastVisiblePosition; pos++) {
                        View view = mLayoutManager.findViewByPosition(pos);
                        if (view instanceof RadioView) {
                            RadioView radioTemplate = (RadioView) view;
                            if (entityInList.equals(radioTemplate.getEntity())) {
                                radioTemplate.setPraised();
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Offset is the first visible position times that row's height, minus its top. Example:
     * position 3, height 200, top -50 gives 650. It is exact only when rows share a height and
     * needs a LinearLayoutManager with a laid-out first row.
     */
    public int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisChildView.getHeight();
        return position * itemHeight - firstVisChildView.getTop();
    }

    /*话题关注状态变化时同步列表*/
    @Subscribe
    public void onTopicFollowStateChanged(FSFollowAPI.FSFollowStateNotify notify) {
        // Each item whose topic id matches gets its subscribe flag set to 1 for follow or 0 for
        // unfollow, then the adapter is redrawn.
        boolean find = true;
        for (VMISVideoInfo item : mVideoInfoList) {
            if (TextUtils.equals(item.getTopic_id(), notify.getTopicId())) {
                if (notify.isFollow()) {
                    item.getInfo().setIs_subscribe(1);
                    find = true;
                } else {
                    item.getInfo().setIs_subscribe(0);
                    find = true;
                }
            }
        }
        if (find) {
            mCommonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroyFragment() {
        // The scroll listener is detached and the view reference dropped; EventBus is unregistered
        // either way.
        if (mRecyclerView != null && mOnScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
            mOnScrollListener = null;
            mRecyclerView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets the counter so a new burst of position notifications starts.
     */
    private void notifyFlyingViewPosChanged() {
        repeatTimes = 0;
        repeatNotify();
    }

    /**
     * Notifications posted in the current burst.
     */
    int repeatTimes = 0;

    /**
     * Posts onViewPosChanged to the activity's flying-view scheduler every 100 ms. Starting from
     * zero it runs four times (counter 1 to 4), and nothing is posted once mRecyclerView is null.
     */
    private void repeatNotify() {
        if (mRecyclerView != null) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((MediaBaseFragmentActivity) getActivity()).getFlyingViewScheduler().onViewPosChanged();
                    repeatTimes++;
                    if (repeatTimes < 4) {
                        repeatNotify();
                    }
                }
            }, 100);
        }
    }

}
