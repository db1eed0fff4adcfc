/*
 * Shows a paged video feed for one channel on top of CommonFragment's shared mVideoInfoList,
 * adapter, loading view and pull-to-refresh layout. getData is the single request entry point,
 * tagged "first", "down" (pull-to-refresh) or "up" (load more at the list end), and a flag drops
 * any request made while another is in flight. Each response first passes through filterData,
 * which drops repeats and merges text-link entries into one item. showData or showNoData then
 * edits the list, adding a trailing loading or no-more-data item and, on refresh, a banner at the
 * top that is removed after 2 seconds. Scroll and touch listeners request further pages at the
 * list end and tell the activity to show or hide its title and bottom bars. The EventBus
 * registration made in onActivityCreated is undone in onDestroyFragment.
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
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoDataList;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfoFactory;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSFunc1;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.utils.HotAppExposureUtil;
import com.milavia.tv.vsmart.utils.ToastUtil;
import com.milavia.tv.vsmart.widget.RadioView;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;
import com.obrilor.share.DataUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChannelVideoFragment extends CommonFragment {

    /**
     * Index where the merged text-link item is inserted. Insertion happens only if more than this
     * many items remain after the text-link entries are taken out.
     */
    private static final int TEXTLINK_POSITION = 2;

    private static final String TAG = ChannelVideoFragment.class.getSimpleName();

    /**
     * Page requested by the next "up" or retry. showData advances it after each non-empty result,
     * except a "down" refresh in aphone_v_life. showNoData advances it after an empty "down"
     * refresh when items are already shown.
     */
    private int mCurrentPage = 1;
    /**
     * Type of the latest request. The response callbacks read it, and retry() reuses it.
     */
    private String mRefreshType;
    private RecyclerView.OnScrollListener mOnScrollListener;

    /**
     * True while a banner sits at position 0. checkCanDoRefresh then refuses pull-to-refresh, so
     * no refresh starts during that 2-second window.
     */
    private boolean isShowUpdate;
    /**
     * Set on ACTION_DOWN from getScrollYDistance. onScrolled measures how far the list has moved
     * since the finger went down.
     */
    private int lastPosition;//记录上次滑动的位置
    private Runnable dismissWatchHintRunnable;
    private boolean hashShowHistoryHint;
    /**
     * Set in getData before the request is sent, and cleared in both onSuccess and onFailed.
     */
    private boolean isRequestingData;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.layout_common_fragment;
    }

    @Override
    protected void getParams(Bundle arguments) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initViews() {
        // Pads the refresh header by the tab indicator bar height.
        mPtrLayout.setmHeaderPandding(mContext.getResources().getDimensionPixelSize(R.dimen
                .navigation_tab_page_indicator_bar_height));
        mCommonAdapter.setHeaderCount(1);
        mCommonAdapter.setFooterCount(1);
    }

    @Override
    protected void initListener() {
        //刷新下拉，刷新上拉加载
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData("down", false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (isShowUpdate) {
                    return false;
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
                        header);
            }
        });

        mOnScrollListener = new RecyclerView.OnScrollListener() {
                // Adapter position that last triggered an "up" load. The same position triggers
                // another load only while isNoMoreDataShown() returns false, so reaching the end
                // after the no-more-data item is shown does not request again.
                public int mLastRequestPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int itemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = mLayoutManager
                            .findLastCompletelyVisibleItemPosition();
                    // The bars are shown again whenever the list rests at its top or with its last
                    // item fully visible.
                    if (firstVisibleItemPosition == 0 || lastCompletelyVisibleItemPosition == (itemCount - 1)) {//表示第一个或最后一个item
                        mActivity.changeTitleAndBottom("scroll_show", mPageChannelId);
                    }
                    // For example, with 20 items and item 19 fully visible, the first idle stop at
                    // 19 loads the next page. A later stop at 19 loads again only if
                    // isNoMoreDataShown() is false.
                    if ((mLastRequestPosition != lastCompletelyVisibleItemPosition || !isNoMoreDataShown()) && lastCompletelyVisibleItemPosition == itemCount - 1) {
                        mLastRequestPosition = lastCompletelyVisibleItemPosition;
                        getData("up", false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                FSLogcat.d(TAG, "dx=" + dx + "dy" + dy + "mLastRequestPosition" + mLastRequestPosition);
                // Pixel offset moved since the finger went down. The bars are hidden only once the
                // content has moved up by at least the indicator bar height. Any downward scroll
                // (dy < 0) shows them at once.
                int currentPosition = getScrollYDistance();
                int scroll_distance = currentPosition - lastPosition;
                if (dy > 0 && scroll_distance >= mContext.getResources().getDimension(R.dimen.navigation_tab_page_indicator_bar_height)) {//上滑
                    mActivity.changeTitleAndBottom("scroll_hide", mPageChannelId);
                } else if (dy < 0) {//下滑
                    mActivity.changeTitleAndBottom("scroll_show", mPageChannelId);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        //列表滑动监听
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false for every event, so the RecyclerView still receives the touches
                // and scrolls. On ACTION_UP at the last item with no network, a toast reports the
                // network error.
                final int action = MotionEventCompat.getActionMasked(event);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastPosition = getScrollYDistance();
                        float down = event.getRawY();
                        FSLogcat.d(TAG, "down:" + down);
                        break;
                    case MotionEvent.ACTION_UP:
                        float up = event.getRawY();
                        FSLogcat.d(TAG, "up:" + up);
                        int itemCount = mLayoutManager.getItemCount();
                        int lastCompletelyVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastCompletelyVisibleItemPosition == (itemCount - 1)) {//表示是最后一个item
                            if (!FSDevice.Network.isAvailable(mContext)) {
                                ToastUtil.showC(mContext, R.string.net_error);
                            }
                        }
                        break;
                }
                return false;
            }
        });

        //loading事件监听
        mLoadingView.setLoadingListener(new VPlusLoadingView.ILoadingListener() {
            @Override
            public void retry() {
                // The retry button repeats the last request type, so a failed "first" load is
                // retried as "first".
                getData(mRefreshType, false);
            }

            @Override
            public void option() {
                mActivity.createFragment(R.id.navi_bar_download);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change, for both true and false.
        HotAppExposureUtil.getInstance().setFragmentShowed(mPageChannelId);
    }

    @Override
    protected void onNetConnected() {
        int lastCompletelyVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
        // After reconnecting, loads more only if items are already shown and the end of the list
        // is fully visible.
        if (mVideoInfoList.size() > 0 && lastCompletelyVisibleItemPosition == (mLayoutManager.getItemCount() - 1)) {//显示的最后一个item
            getData("up", false);
        }

    }

    @Override
    protected void getData(String refreshType, boolean useCache) {
        // Requests that overlap are dropped, not queued.
        if (isRequestingData) {
            return;
        }
        mRefreshType = refreshType;
        isRequestingData = true;
        if ("first".equals(mRefreshType)) {
            mLoadingView.show(VPlusLoadingView.Type.LOADING);
        }
        int page;
        // "down" always asks for page 1. Outside aphone_v_life it also resets mCurrentPage, and
        // showData then raises it to 2, so the next "up" asks for page 2. In aphone_v_life the
        // "up" paging counter is left untouched.
        if ("down".equals(mRefreshType)) {
            //下拉刷新固定请求第一页
            if (TextUtils.equals("aphone_v_life", FSAppType.getName())) {
                page = 1;
            } else {
                page = 1;
                mCurrentPage = page;
            }
        } else {
            page = mCurrentPage;
        }
        // The FSFunc1 call filters the response before the subscriber receives it, so onSuccess
        // sees only the filtered videos.
        VMIS.instance().getVideoList(String.valueOf(page), mPageChannelId, refreshType, false, new FSFunc1() {
            @Override
            public Object call(Object o) {
                VMISVideoDataList entityBase = (VMISVideoDataList) o;
                List<VMISVideoInfo> videoInfoList = entityBase.getVideos();
                filterData(videoInfoList);
                entityBase.setVideos(videoInfoList);
                return o;
            }
        }, new FSSubscriber<VMISVideoDataList>() {
            @Override
            public void onSuccess(VMISVideoDataList entity) {
                long s = System.currentTimeMillis();
                isRequestingData = false;
                mPtrLayout.refreshComplete();
                mLoadingView.show(VPlusLoadingView.Type.GONE);
                List<VMISVideoInfo> videoInfoList = entity.getVideos();

                // A "down" refresh detaches the flying view if it is attached to this list.
                if (mRecyclerView == mActivity.getFlyingViewScheduler().getAttachedRecyclerView() && mRefreshType.equals("down")) {
                    mActivity.getFlyingViewScheduler().setViewToFloatViewClearAttach();
                }
                if (videoInfoList != null && !videoInfoList.isEmpty()) {
                    showData(entity.getAuto(), videoInfoList);
                } else {
                    showNoData();
                }
                mCommonAdapter.notifyDataSetChanged();
                FSLogcat.d(TAG, "show data total cause ms:" + (System.currentTimeMillis() - s));
            }

            @Override
            public void onFailed(Throwable e) {
                isRequestingData = false;
                FSLogcat.e(TAG, e.getMessage());
                // On error the loading-more footer is removed. The full-screen error view appears
                // only for a "first" load: error code 1 shows the no-data view, and any other code
                // shows the retry view.
                removeItem(VMISVideoInfo.Template.LOADING_MORE);
                mCommonAdapter.notifyDataSetChanged();
                mPtrLayout.refreshComplete();
                int errorCode = DataUtil.getErrorCode(e);
                if ("first".equals(mRefreshType)) {
                    if (errorCode == 1) {
                        mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_DATA);
                    } else {//失败显示点击重试界面
                        mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_NET);
                    }
                }
            }
        });
    }

    /**
     * Collects every text-link entry, keeping items that are equal only once, and removes them all
     * from the list. If more than two items remain, one combined entry is inserted at index 2. For
     * example, 5 items with text links at indexes 1 and 3 leave 3 items, and the combined entry
     * becomes the new item 2. With only 2 items left, the text links are dropped.
     */
    private void dealTextLinkData(List<VMISVideoInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<VMISVideoInfo> mTextLinkList = new ArrayList<>();
        //取出任务模版数据
        Iterator<VMISVideoInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            VMISVideoInfo info = iterator.next();
            if (VMISVideoInfo.Template.TEXTLINK.name.equals(info.getTemplate())) {
                if (!mTextLinkList.contains(info)) {
                    mTextLinkList.add(info);
                }
                iterator.remove();
            }
        }

        if (mTextLinkList.size() > 0 && list.size() > TEXTLINK_POSITION) {
            VMISVideoInfo entity = VMISVideoInfoFactory.getTextLinkInfo(mTextLinkList);
            list.add(TEXTLINK_POSITION, entity);
        }
    }

    /**
     * Repeats are removed first, so the text-link merge and its size check work on the list after
     * filtering against the items already shown.
     */
    private void filterData(List<VMISVideoInfo> videoInfoList) {
        //过滤掉重复
        filterData(mVideoInfoList, videoInfoList);
        //处理任务数据
        dealTextLinkData(videoInfoList);

    }

    /**
     * For "first" or "down", an empty feed shows the no-data view. Otherwise a no-data banner is
     * shown for 2 seconds. For "up", a no-more-data item is appended unless the last item already
     * is one.
     */
    private void showNoData() {
        removeItem(VMISVideoInfo.Template.LOADING_MORE);
        if ("first".equals(mRefreshType) || TextUtils.equals("down", mRefreshType)) {
            if (mVideoInfoList.isEmpty()) {//没有任何数据
                mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_DATA);
            } else {//已显示数据
                String message = mContext.getString(R.string.no_data);
                final VMISVideoInfo entity = VMISVideoInfoFactory.getUpdateInfo();
                entity.setTitle(message);
                isShowUpdate = true;
                mVideoInfoList.add(0, entity);
                // After 2000 ms the banner is removed and the adapter is told of a removal at
                // index 0. The refresh lock is then cleared, and the flying view's position is
                // refreshed several times.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVideoInfoList.remove(entity);
                        mCommonAdapter.notifyItemRemoved(0);
                        isShowUpdate = false;
                        notifyFlyingViewPosChanged();
                    }
                }, 2000);
                if (TextUtils.equals("down", mRefreshType)) {
                    mCurrentPage++;
                }
            }
        }

        if ("up".equals(mRefreshType)) {//排除掉第一次请求数据为空的情况
            int size = mVideoInfoList.size();
            // With one item or fewer, no end marker is added.
            if (size > 1) {
                VMISVideoInfo entity = mVideoInfoList.get(size - 1);
                if (!VMISVideoInfo.Template.getTemplate(entity.getTemplate()).equals(VMISVideoInfo.Template.NO_MORE_DATA)) {
                    String message = mContext.getString(R.string.no_data);
                    final VMISVideoInfo noMoreEntity = VMISVideoInfoFactory.getNoDataUpdateInfo();
                    noMoreEntity.setTitle(message);
                    mVideoInfoList.add(noMoreEntity);
                }
            }

        }
    }

    /**
     * First clears the old watch-point, loading and update items, then places the new items. A
     * "down" refresh prepends them, and any other type appends them. When isAuto is not "1", a
     * "down" refresh on a non-empty list first puts a last-watch marker at the top, so the new
     * items end up above it, separated from the old ones. A loading footer always goes last.
     */
    private void showData(String isAuto, List<VMISVideoInfo> videoInfoList) {
        if (videoInfoList == null || videoInfoList.isEmpty()) {
            return;
        }
        if (!("down".equals(mRefreshType) && TextUtils.equals("aphone_v_life", FSAppType.getName()))) {
            mCurrentPage++;
        }
        removeItem(VMISVideoInfo.Template.WATCH_POINT);
        removeItem(VMISVideoInfo.Template.LOADING_MORE);
        removeItem(VMISVideoInfo.Template.UPDATE);
        if (TextUtils.equals("1", isAuto)) {
            if (TextUtils.equals("down", mRefreshType)) {
                mVideoInfoList.addAll(0, videoInfoList);
            } else {
                mVideoInfoList.addAll(videoInfoList);
            }
        } else {
            //下拉刷新： 从头开始
            if (TextUtils.equals("down", mRefreshType) && !mVideoInfoList.isEmpty()) {
                mVideoInfoList.add(0, VMISVideoInfoFactory.getLastWatchInfo());
            }
            if (TextUtils.equals("down", mRefreshType)) {
                mVideoInfoList.addAll(0, videoInfoList);
            } else {
                mVideoInfoList.addAll(videoInfoList);
            }
        }
        VMISVideoInfo loadMoreEntity = VMISVideoInfoFactory.getLoadMoreInfo();
        loadMoreEntity.setTitle(getString(R.string.loading));
        mVideoInfoList.add(loadMoreEntity);
        if (TextUtils.equals("down", mRefreshType)) {//表示是下拉刷新
            // For example, 8 new videos produce the update hint formatted with "8". The hint is
            // shown at the top for 2 seconds.
            String message = String.format(mContext.getString(R.string.data_updata_hint), String.valueOf(videoInfoList.size()));

            final VMISVideoInfo updateEntity = VMISVideoInfoFactory.getUpdateInfo();
            updateEntity.setTitle(message);
            isShowUpdate = true;
            mVideoInfoList.add(0, updateEntity);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVideoInfoList.remove(updateEntity);
                    mCommonAdapter.notifyItemRemoved(0);
                    isShowUpdate = false;
                    notifyFlyingViewPosChanged();
                }
            }, 2000);//延时2秒删除
        }
    }

    //删除数据时回调，在父类删除时调用
    @Override
    protected void onDeleteData(int position, VMISVideoInfo entityBase) {
        // When 4 or fewer items remain after a delete, more are requested. An emptied list also
        // asks for a "first" load.
        if (mVideoInfoList.size() <= 4) {
            getData("up", false);
        }

        if (mVideoInfoList.isEmpty()) {
            getData("first", false);
        }
    }


    /**
     * Only type 2 is handled. It marks the matching item as praised and updates any visible
     * RadioView that shows it directly, without notifying the adapter.
     */
    @Subscribe
    public void handleEvent(EntityEvent event) {
        if (event != null && event.entity != null) {
            VMISVideoInfo entity = event.entity;
            switch (event.type) {
                case 2:
                    int index = mVideoInfoList.indexOf(entity);
                    if (index >= 0) {
                        VMISVideoInfo info = mVideoInfoList.get(index);
                        info.setPraised(true);
                        //修改顶状态
                        int startPosition = mLayoutManager.findFirstVisibleItemPosition();
                        int endPosition = mLayoutManager.findLastVisibleItemPosition();
                        for (int i = startPosition; i <= endPosition; i++) {
                            View view = mLayoutManager.findViewByPosition(i);
                            if (view instanceof RadioView) {
                                RadioView radioView = (RadioView) view;
                                if (info.equals(radioView.getEntity())) {
                                    radioView.setPraised();
                                }
                            }
                        }
                    }

                    break;
            }
        }

    }

    /**
     * 获取当前RecyclerView 的滚动的高度
     */
    public int getScrollYDistance() {
        // Estimates the offset as if every item had the first visible item's height. For example,
        // at position 3 with height 200 and top -50, the result is 3*200+50 = 650.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView
                .getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    protected void onDestroyFragment() {
        // Drops the scroll listener and the view reference, then unregisters from EventBus, which
        // matches the register call in onActivityCreated.
        if (mRecyclerView != null && mOnScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
            mOnScrollListener = null;
            mRecyclerView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Counts the position notifications sent since notifyFlyingViewPosChanged last reset it.
     */
    int repeatTimes = 0;

    private void notifyFlyingViewPosChanged() {
        repeatTimes = 0;
        repeatNotify();
    }

    /**
     * Calls onViewPosChanged every 100 ms, 4 times in all after a reset. It stops early if the
     * activity or its scheduler is gone, or if mRecyclerView is null when a step is scheduled.
     */
    private void repeatNotify() {
        if(mRecyclerView != null) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mActivity != null && mActivity.getFlyingViewScheduler() != null) {
                        mActivity.getFlyingViewScheduler().onViewPosChanged();
                        repeatTimes++;
                        if (repeatTimes < 4) {
                            repeatNotify();
                        }
                    } else {
                        FSLogcat.e(TAG, "mActivity is null");
                    }
                }
            }, 100);
        }
    }

    @Override
    public void setFragmentTag() {
        // Identifies this fragment as FragmentType.THEME.
        this.mFragmentTag = FragmentType.THEME;
    }
}
