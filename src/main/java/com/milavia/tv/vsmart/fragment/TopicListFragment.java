/*
 * Shows one topic as a header row followed by a paged list of its videos in the RecyclerView and
 * adapter inherited from CommonFragment. getData first requests the topic details. Both the
 * success and failure paths set the header and start the first video page through getVideos. Later
 * pages reuse getVideos when scrolling stops on the last row, or when deletions leave too few
 * rows. The fields isRequestingData, mRefreshType and mCurrentPage are shared by these calls, so
 * only one page request runs at a time. Between onActivityCreated and onDestroyFragment, EventBus
 * delivers follow-state and praise events that update the header and the visible rows.
 */
package com.milavia.tv.vsmart.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.entity.VMIS.Topic;
import com.milavia.tv.fsnet.entity.VMIS.VMISRelateDataEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoDataList;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfoFactory;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSFunc1;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.fsplayview.control.SharePopupWindow;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.flyingview.FlyingViewScheduler;
import com.milavia.tv.vsmart.follow.FSFollowAPI;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.utils.ToastUtil;
import com.milavia.tv.vsmart.widget.RadioView;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;
import com.obrilor.share.DataUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopicListFragment extends CommonFragment {
    private static final String TAG = TopicListFragment.class.getSimpleName();
    /**
     * Read from the "topic_id" bundle entry; the requests below use the topic id of
     * mTopicVideoInfo instead.
     */
    protected String mTopicId;

    @BindView(R.id.loading)
    VPlusLoadingView mTopicLoadingView;

    @BindView(R.id.topic_title_bar)
    public RelativeLayout topLayout;

    @BindView(R.id.content)
    public View content;

    @BindView(R.id.topic_back)
    Button topicBack;

    @BindView(R.id.topic_title_text)
    TextView topicTitleText;

    private RecyclerView.OnScrollListener mOnScrollListener;

    private List<VMISRelateDataEntity> relateDataList;

    private Topic mTopic;

    private FlyingViewScheduler mFlyingViewScheduler;
    /**
     * Set when getVideos starts a request and cleared in both of its callbacks; while it is true,
     * further getVideos calls return at once.
     */
    private boolean isRequestingData;
    /**
     * Page number sent to getTopicList, starting at 1. It grows only in showData, so after an
     * empty or failed page the same number is requested again.
     */
    private int mCurrentPage = 1;
    /**
     * Holds "first" for the initial load and "up" for later pages; the loading views' retry
     * actions pass it back in.
     */
    private String mRefreshType;

    /**
     * Taken from "open_in_topic_mode"; when true, finish also posts CloseMainActivity.
     */
    private boolean needCloseActivity = false;

    private SharePopupWindow mSharePopupWindow;
    private ObjectAnimator objectAnimator;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.layout_topic_fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        // Without an adapter nothing can be shown, so the fragment removes itself. Otherwise
        // position 0 is reserved for the topic header that setHeaderData fills.
        if (mCommonAdapter == null) {
            mActivity.removeFragment(this);
        } else {
            mCommonAdapter.setHeaderCount(1);
            // The scheduler stays null for other hosts; onDeleteData checks for that.
            if (MediaBaseFragmentActivity.class.isInstance(getActivity())) {
                MediaBaseFragmentActivity activity = (MediaBaseFragmentActivity) getActivity();
                mFlyingViewScheduler = activity.getFlyingViewScheduler();
            }
            STAT.instance().reportPage(mTopicVideoInfo.getTopic_id(), "topic", "", mContext);
        }

    }

    @Override
    protected void initListener() {

        // checkCanDoRefresh returns false, so a pull never starts a refresh on this screen.
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        // mLoadingView covers the video list and retries getVideos. mTopicLoadingView covers the
        // topic request and retries the whole getData chain. Both option actions open the download
        // screen.
        mLoadingView.setLoadingListener(new VPlusLoadingView.ILoadingListener() {
            @Override
            public void retry() {
                getVideos(mRefreshType, false);
            }

            @Override
            public void option() {
                mActivity.createFragment(R.id.navi_bar_download);
            }
        });
        mTopicLoadingView.setLoadingListener(new VPlusLoadingView.ILoadingListener() {
            @Override
            public void retry() {
                getData(mRefreshType, false);
            }

            @Override
            public void option() {
                mActivity.createFragment(R.id.navi_bar_download);
            }
        });


        mOnScrollListener = new RecyclerView.OnScrollListener() {
            private int mLastRequestPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked only when scrolling comes to rest, using the last completely
                // visible position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int totalItemCount = mLayoutManager.getItemCount();
                    int lastVisiblePosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    FSLogcat.d(TAG, "manager.count" + totalItemCount + "--mVideoInfoList.size =" + mVideoInfoList.size() + " lastVisiblePosition=" + lastVisiblePosition);
                    // Example: with 21 rows, a stop with position 20 fully visible matches 21 - 1,
                    // so an "up" page is requested and 20 is remembered. A later stop at 20
                    // requests again only while isNoMoreDataShown returns false.
                    if ((mLastRequestPosition != lastVisiblePosition || !isNoMoreDataShown()) && lastVisiblePosition == totalItemCount - 1) {
                        //Note：需要设置mLastRequestPosition的核心逻辑，否则一直产生分页请求
                        mLastRequestPosition = lastVisiblePosition;
                        getVideos("up", false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down past topic_background_height shows the title bar, and scrolling
                // back up above it hides it. Other moves leave its visibility as it is.
                if (dy > 0 && getScrollYDistance() >= mContext.getResources().getDimension(R.dimen.topic_background_height)) {
                    topLayout.setVisibility(View.VISIBLE);
                }
                if (dy < 0 && getScrollYDistance() < mContext.getResources().getDimension(R.dimen.topic_background_height)) {
                    topLayout.setVisibility(View.GONE);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    @OnClick(R.id.ic_to_top)
    public void onTop(View v) {
                  // Position 0 is the topic header.
                  mRecyclerView.smoothScrollToPosition(0);
    }

    @OnClick(R.id.topic_back)
    public void onCollect(View view) {
        finish();
    }

    @Override
    protected void getParams(Bundle bundle) {
        // Reset first so that a missing bundle, or any Throwable while reading it (such as a cast
        // failure on "video_entity"), ends in the toast and finish below.
        mTopicVideoInfo = null;

        try {
            if (bundle != null) {
                mTopicVideoInfo = (VMISVideoInfo) bundle.getSerializable("video_entity");
                if (bundle.containsKey("open_in_topic_mode")) {
                    needCloseActivity = bundle.getBoolean("open_in_topic_mode");
                }
                if (bundle.containsKey("topic_id")) {
                    mTopicId = bundle.getString("topic_id");
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (mTopicVideoInfo == null) {
            ToastUtil.show(mContext, "param is null, retry again");
            finish();
        }
    }

    @Subscribe
    public void onTopicFollowStateChanged(FSFollowAPI.FSFollowStateNotify fsFollowStateNotify) {
        // When the notified topic id matches, is_subscribe is set to 1 for a follow and 0 for an
        // unfollow. The header data is then reassigned and the whole list redrawn.
        boolean find = true;
        if (TextUtils.equals(mTopic.getId(), fsFollowStateNotify.getTopicId())) {
            if (fsFollowStateNotify.isFollow()) {
                find = true;
                mTopic.setIs_subscribe(1);
            } else {
                find = true;
                mTopic.setIs_subscribe(0);
            }
        }
        if (find) {
            mCommonAdapter.setHeaderData(mTopic);
            mCommonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void getData(String refreshType, boolean useCache) {
        getTopicData();
    }

    private void getTopicData() {
        // With no user info, the topic request is made with a null uid.
        String uid = null;
        FSUserInfoEntity uerInfo = FSUser.getInstance().getUserInfo();
        if (uerInfo != null) {
            uid = uerInfo.getUser_id();
        }
        mTopicLoadingView.show(VPlusLoadingView.Type.LOADING);
        // On failure, a fallback Topic is built from the list item's topic id and name with block
        // style "common", so the header can still render. Either way, the first video page is
        // requested next.
        VMIS.instance().getTopicInfo(mTopicVideoInfo.getTopic_id(), uid, new FSSubscriber<Topic>() {
            @Override
            public void onSuccess(Topic entity) {
                mTopicLoadingView.show(VPlusLoadingView.Type.GONE);
                mTopic = entity;
                mCommonAdapter.setHeaderData(mTopic);
                getVideos("first", false);
            }

            @Override
            public void onFailed(Throwable e) {
                mTopicLoadingView.show(VPlusLoadingView.Type.GONE);
                mTopic = new Topic();
                mTopic.setId(mTopicVideoInfo.getTopic_id());
                mTopic.setName(mTopicVideoInfo.getTopic_name());
                mTopic.setBlock_style("common");
                mCommonAdapter.setHeaderData(mTopic);
                getVideos("first", false);
            }
        });

    }

    /**
     * Runs on every video response and prefers the loaded topic's name over the item's title. On a
     * non-empty page, showData hides the bar again right after, so it stays visible only after
     * empty or failed pages.
     */
    private void setTopicTitle() {
        topLayout.setVisibility(View.VISIBLE);
        if (mTopic != null) {
            topicTitleText.setText(mTopic.getName());
        } else {
            topicTitleText.setText(mTopicVideoInfo.getTitle());
        }
    }


    protected void getVideos(String refreshType, boolean useCache) {
        if (isRequestingData) {
            return;
        }
        mRefreshType = refreshType;
        isRequestingData = true;
        // The full-screen loading state appears only for the first page; later pages rely on the
        // loading row at the end of the list.
        if ("first".equals(mRefreshType)) {
            mLoadingView.show(VPlusLoadingView.Type.LOADING);
        }
        // The mapping function copies this topic's id onto each returned video; a response whose
        // video list is null passes through unchanged.
        VMIS.instance().getTopicList(mTopicVideoInfo.getTopic_id(), String.valueOf(mCurrentPage), new FSFunc1() {
            @Override
            public Object call(Object input) {
                VMISVideoDataList entity = (VMISVideoDataList) input;
                List<VMISVideoInfo> listItems = entity.getVideos();
                if (listItems != null) {
                    for (VMISVideoInfo item : listItems) {
                        item.setTopic_id(mTopicVideoInfo.getTopic_id());
                    }
                }
                return entity;
            }
        }, new FSSubscriber<VMISVideoDataList>() {
            @Override
            public void onSuccess(VMISVideoDataList entity) {
                setTopicTitle();
                isRequestingData = false;
                mPtrLayout.refreshComplete();
                List<VMISVideoInfo> listItems = entity.getVideos();
                filterData(mVideoInfoList, listItems);
                if (listItems != null && !listItems.isEmpty()) {
                    showData(listItems);
                } else {
                    showNoData();
                }
                // A single notify after all list changes for this response.
                mCommonAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailed(Throwable e) {
                setTopicTitle();
                //网络错误 移除加载中提示
                removeItem(VMISVideoInfo.Template.LOADING_MORE);
                mCommonAdapter.notifyDataSetChanged();
                mPtrLayout.refreshComplete();
                mLoadingView.show(VPlusLoadingView.Type.GONE);
                // For the first page, error code 1 shows the no-data state and any other code
                // shows the no-network state. For later pages, the only visible effect is removing
                // the loading row.
                if ("first".equals(mRefreshType)) {
                    int error = DataUtil.getErrorCode(e);
                    if (error == 1) {
                        mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_DATA);
                    } else {
                        mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_NET);
                    }
                }
                // Cleared last so that no new page can start while this failure is being handled.
                isRequestingData = false;
                FSLogcat.e(TAG, e.getMessage());

            }
        });
    }

    /**
     * Called only for non-empty pages. The loading row is removed before the new items and added
     * again after them, so it moves to the end. Example: a first page of 10 videos leaves 11 rows
     * and sets mCurrentPage to 2.
     */
    private void showData(List<VMISVideoInfo> listItems) {

        topLayout.setVisibility(View.GONE);
        mCurrentPage++;
        //移除加载中提示
        removeItem(VMISVideoInfo.Template.LOADING_MORE);

        mLoadingView.show(VPlusLoadingView.Type.GONE);

        mVideoInfoList.addAll(listItems);
        //添加加载中
        VMISVideoInfo entity = VMISVideoInfoFactory.getLoadMoreInfo();
        entity.setTitle(getString(R.string.loading));
        mVideoInfoList.add(entity);


    }

    /**
     * For "first", an empty list shows the no-data state and a non-empty one only a toast. For
     * "up", a no-more-data row is added when the list has more than one row and its last row is
     * not already that marker, so repeated empty pages do not stack markers.
     */
    private void showNoData() {

        //移除加载中提示
        removeItem(VMISVideoInfo.Template.LOADING_MORE);

        if ("first".equals(mRefreshType)) {
            if (mVideoInfoList.isEmpty()) {
                mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_DATA);
            } else {
                ToastUtil.show(mContext, R.string.no_data);
            }
        }

        if ("up".equals(mRefreshType)) {
            int count = mVideoInfoList.size();
            if (count > 1) {
                VMISVideoInfo lastEntity = mVideoInfoList.get(count - 1);
                if (!(VMISVideoInfo.Template.getTemplate(lastEntity.getTemplate()).equals(VMISVideoInfo.Template.NO_MORE_DATA))) {
                    String text = mContext.getString(R.string.no_data);
                    VMISVideoInfo noDatatipsInfo = VMISVideoInfoFactory.getNoDataUpdateInfo();
                    noDatatipsInfo.setTitle(text);
                    mVideoInfoList.add(noDatatipsInfo);
                }
            }
        }

    }

    @Subscribe
    public void handleEvent(EntityEvent event) {
        // Events without an entity are ignored.
        if (event == null || event.entity == null) {
            return;
        }
        VMISVideoInfo entity = event.entity;
        switch (event.type) {
            // Only type 2 is handled. The item found by indexOf, which uses equals, is marked
            // praised. Each visible RadioView showing an equal entity is updated directly instead
            // of through an adapter notify.
            case 2:
                int position = mVideoInfoList.indexOf(entity);
                if (position >= 0) {
                    VMISVideoInfo subVideoInfo = mVideoInfoList.get(position);
                    subVideoInfo.setPraised(true);
                    int first = mLayoutManager.findFirstVisibleItemPosition();
                    int last = mLayoutManager.findLastVisibleItemPosition();
                    for (int i = first; i <= last; i++) {
                        View view = mLayoutManager.findViewByPosition(i);
                        if (view instanceof RadioView) {
                            RadioView radioview = (RadioView) view;
                            if (subVideoInfo.equals(radioview.getEntity())) {
                                radioview.setPraised();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroyFragment() {
        // The cast requires the host to be a MediaBaseFragmentActivity. The unregister pairs with
        // the register in onActivityCreated.
        MediaBaseFragmentActivity activity = (MediaBaseFragmentActivity) getActivity();
         activity.getFlyingViewScheduler().setViewToFloatView();
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Estimates the scroll offset by assuming every row above has the first visible row's height.
     * Example: first visible position 2, height 300, top -120 gives 2 * 300 + 120 = 720. This
     * needs a first visible child to exist.
     */
    public int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    protected void onDeleteData(int pos, VMISVideoInfo deletedEntity) {
        if (mFlyingViewScheduler != null) {
            mFlyingViewScheduler.setViewToFloatView();
        }
        // With the header or the first row at the top, the title bar is hidden.
        if (mLayoutManager.findFirstVisibleItemPosition() == 0 || mLayoutManager.findFirstVisibleItemPosition() == 1) {
            topLayout.setVisibility(View.GONE);
        }
        if (mVideoInfoList != null && mVideoInfoList.isEmpty()) {
            finish();
        } else if (TextUtils.equals(mVideoInfoList.get(0).getTemplate(), VMISVideoInfo.Template.LOADING_MORE.name) ||
                TextUtils.equals(mVideoInfoList.get(0).getTemplate(), VMISVideoInfo.Template.NO_MORE_DATA.name))
            finish();
        else if (mVideoInfoList.size() > 2) {
            return;
        } else {
            getVideos("up", false);
        }

    }

    @Override
    public void finish() {
        super.finish();
        // In topic mode, closing this fragment also asks MainActivity to close.
        if (needCloseActivity) {
            EventBus.getDefault().post(new MainActivity.CloseMainActivity());
        }
    }

    @Override
    protected void clearDataViews() {
        // Clearing isRequestingData lets the next getVideos call run even if an earlier request
        // was still pending; the page counter restarts at 0.
        mVideoInfoList.clear();
        if (mCommonAdapter != null) {
            mCommonAdapter.notifyDataSetChanged();
        }
        mCurrentPage = 0;
        isRequestingData = false;
    }


    @Override
    public void setFragmentTag() {
        mFragmentTag = FragmentType.TOPIC;
    }
}
