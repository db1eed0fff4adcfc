/*
 * Base fragment for the app's scrolling video feeds, whose concrete subclasses differ only through
 * the abstract hooks. ButterKnife binds the views in onCreateView, and onAttach captures the host
 * activity and its play data. onActivityCreated then reads the arguments, builds a CommonAdapter
 * over the shared mVideoInfoList, runs the subclass hooks in a fixed order and registers a network
 * observer. Item taps arrive with a numeric state code and are routed to playback, share,
 * settings, follow or topic-page actions. Dislike and uncollect remove items from the list in
 * place, offset adapter notifications by the header count, and dislike also posts an EntityEvent
 * over EventBus.
 */
package com.milavia.tv.vsmart.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.net.FSNetMonitor;
import com.milavia.tv.fscommon.net.FSNetObserver;
import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsdb.entity.MyCollection;
import com.milavia.tv.fsdb.entity.PersonLike;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.fsplayview.bean.PlayData;
import com.milavia.tv.fsplayview.control.SharePopupWindow;
import com.milavia.tv.fsplayview.tools.PlayReportKeeper;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.PersonCollectionActivity;
import com.milavia.tv.vsmart.activity.VideoPlayActivity;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.adapter.CommonAdapter;
import com.milavia.tv.vsmart.follow.FSFollowAPI;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.play.FSStreamer;
import com.milavia.tv.vsmart.utils.FSDataUtil;
import com.milavia.tv.vsmart.utils.ToastUtil;
import com.milavia.tv.vsmart.widget.FunPtrFrameLayout;
import com.milavia.tv.vsmart.widget.RadioView;
import com.milavia.tv.vsmart.widget.SettingPopupWindow;
import com.milavia.tv.vsmart.widget.TopicView;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;
import com.obrilor.share.DataUtil;
import com.obrilor.share.ui.FSShareView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The overridden noInterest, report, interest and collection methods are the callbacks the
 * SettingPopupWindow created here calls with the chosen item, because this fragment is passed to
 * it as the listener.
 */
public abstract class CommonFragment extends Fragment implements SettingPopupWindow.ISettingListener {

    /**
     * Fetch modes handed to getData. The first mode is used on creation, on resetData and when the
     * network comes back with an empty list. The down mode is used when a watch-point item is
     * tapped.
     */
    public static final String REFRESH_TYPE_FIRST = "first";
    public static final String REFRESH_TYPE_DOWN = "down";
    public static final String REFRESH_TYPE_UP = "up";
    private static final String TAG = CommonFragment.class.getSimpleName();
    @BindView(R.id.common_fragment_root)
    public View root;
    @BindView(R.id.ic_to_top)
    public ImageView mIconTop;
    /**
     * The back-to-top icon shows only while scrolling toward the top with the first visible
     * position above this value. For example, first visible 9 with dy -5 shows it, while first
     * visible 8, or any downward scroll, hides it.
     */
    public final int MIN_SIZE_SHOW_TOP = 8;
    public final int MIN_NUM_REQUEST_NEXT_PAGE = 4;

    /**
     * Stays VIDEO_LIST unless onActivityCreated finds a non-null page_type in the arguments.
     */
    protected PageType mPageType = PageType.VIDEO_LIST;
    @BindView(R.id.com_fragment_rv)
    public RecyclerView mRecyclerView;
    @BindView(R.id.com_fragment_loading)
    public VPlusLoadingView mLoadingView;
    protected CommonAdapter mCommonAdapter;
    /**
     * The same list object is handed to CommonAdapter, so removals here must be followed by
     * matching adapter notifications to keep the two in step. It is cleared in onDestroy.
     */
    protected List<VMISVideoInfo> mVideoInfoList = new ArrayList<>();
    /**
     * Read from the channel_id argument. reportClick treats null (with a topic set) as a topic
     * page and "0" as the theme page that also reports topic and block ids.
     */
    protected String mPageChannelId;
    @BindView(R.id.ptr_layout)
    FunPtrFrameLayout mPtrLayout;
    protected PlayData mPlayData;
    protected FragmentType mFragmentTag;
    protected Context mContext;
    protected LinearLayoutManager mLayoutManager;
    protected VMISVideoInfo mTopicVideoInfo;
    protected MediaBaseFragmentActivity mActivity;
    protected SharePopupWindow mSharePopupWindow;
    protected SettingPopupWindow mSettingPopupWindow;

    /**
     * Default click router. The state code picks the action: 1 item tap, 7 follow, 2 share, 4
     * settings popup, 9 open player, 10 open player from the comment button, 8 topic follow, 11
     * and 12 topic title, and 6 topic bottom. A null entity or an unknown code does nothing.
     */
    protected IClickListener mIClickListener = new IClickListener() {
        @Override
        public void onClick(View view, VMISVideoInfo entity, int state) {
            if (entity == null)
                return;
            switch (state) {
                case 1:
                    dealItemClick(view, entity);
                    break;
                case 7:
                    changeFollowState(entity);
                    break;
                case 2: {
                    String url = DataUtil.getShareUrl(entity);
                    // The share URL is stored on the entity before the popup is built with that
                    // entity.
                    entity.setShare(url);
                    // The popup spans the full screen width and the list's current height, and it
                    // is anchored at the bottom left of the root view.
                    mSharePopupWindow = new SharePopupWindow(mContext,
                            FSScreen.getScreenWidth(mContext),
                            mRecyclerView.getHeight(), entity, FSShareView.ShareViewPlaceType.MEDIA_INNER);
                    mSharePopupWindow.setAnimationStyle(R.style.popwin_anim_style);
                    mSharePopupWindow.showAtLocation(root,
                            Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                }
                    break;
                case 4: {
                    // A popup that is still showing is dismissed and dropped first, so only one
                    // settings popup is open at a time.
                    if (mSettingPopupWindow != null && mSettingPopupWindow.isShowing()) {
                        mSettingPopupWindow.dismiss();
                        mSettingPopupWindow = null;
                    }
                    // The popup constructor needs the concrete host. Any context that is not
                    // MainActivity is cast to PersonCollectionActivity, so the fragment must sit
                    // in one of these two.
                    if (mContext instanceof MainActivity)
                        mSettingPopupWindow = new SettingPopupWindow((MainActivity) mContext, CommonFragment.this);
                    else
                        mSettingPopupWindow = new SettingPopupWindow((PersonCollectionActivity) mContext, CommonFragment.this);
                    mSettingPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
                    mSettingPopupWindow.setVideoInfo(entity);
                    mSettingPopupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                }
                    break;
                case 9:
                    reportClick(entity);
                    VideoPlayActivity.start(mContext, entity, mFragmentTag);
                    break;
                case 10: {
                    STAT.instance().reportEvent("homevideo", "comment", "", "", "", mContext);
                    VideoPlayActivity.start(mContext, entity, mFragmentTag);
                    // A static flag on VideoPlayActivity marks that this launch came from the
                    // comment button; case 9 starts the same screen without setting it.
                    VideoPlayActivity.isComeFromComment = true;
                }
                break;
                case 8: {
                    changeTopicFollowState(entity);
                }
                break;
                case 11:
                // Title taps (11 and 12) and the bottom tap (6) open the same topic list page for
                // the entity and differ only in the stat event they report.
                case 12: {
                    reportTitleEvent(entity);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("video_entity", entity);
                    bundle.putSerializable("page_type", PageType.TOPIC_LIST);
                    mActivity.showFragment(bundle);

                    // After the topic page is shown, the flying play view is switched to its
                    // floating mode.
                    mActivity.getFlyingViewScheduler().setViewToFloatView();
                }
                    break;
                case 6: {
                    reportBottomEvent(entity);
                    Bundle bundles = new Bundle();
                    bundles.putSerializable("video_entity", entity);
                    bundles.putSerializable("page_type", PageType.TOPIC_LIST);
                    mActivity.showFragment(bundles);

                    mActivity.getFlyingViewScheduler().setViewToFloatView();
                }
                    break;
                default:
                    break;
            }
        }
    };

    protected IClickListener mCOLlickListener;
    /**
     * If a subclass sets this before onActivityCreated runs initRecyclerView, it replaces
     * mIClickListener as the adapter's listener; setting it later has no effect on the adapter.
     */
    protected IClickListener mSPClickListener;
    private PlayReportKeeper mReporter;
    private RecyclerView.OnScrollListener mOnScrollListener;
    /**
     * True until the network observer receives its first notification.
     */
    private boolean isFirstRequest = true;
    private FSNetObserver mFsNetObserver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MediaBaseFragmentActivity host supplies mActivity and mPlayData; with any other
        // host both stay null.
        if (context instanceof MediaBaseFragmentActivity) {
            mActivity = (MediaBaseFragmentActivity) context;
            mPlayData = mActivity.getmPlayData();
        }
    }

    /**
     * Runs after onCreateView, so the bound views exist. Arguments are read first because the
     * adapter is created with mPageType. The adapter is built before initViews, getData runs
     * before the network observer is registered, and the observer's first notification is skipped.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing page_type value falls back to VIDEO_LIST. With no bundle at all, both the
            // default type and a null channel id remain.
            mPageType = (PageType) bundle.getSerializable("page_type");
            if (mPageType == null) {
                mPageType = PageType.VIDEO_LIST;
            }
            mPageChannelId = bundle.getString("channel_id");
        }

        // Called even when there are no arguments, so subclasses must accept a null bundle.
        getParams(bundle);
        initRecyclerView();
        initViews();
        setFragmentTag();
        initListener();
        getData(REFRESH_TYPE_FIRST, true);
        initCommonListener();
    }

    /**
     * Registers with the global FSNetMonitor. The observer refers to this fragment until onDestroy
     * removes it.
     */
    private void initCommonListener() {
        mFsNetObserver = new FSNetObserver() {
            @Override
            public void notify(NetAction net) {
                // the first notification only reports the initial network state
                if (isFirstRequest) {
                    isFirstRequest = false;
                    return;
                }
                // On any later notification with the network available, an empty list is reloaded
                // from scratch, and onNetConnected runs whether or not a reload happened.
                if (net.isAvailable() && mVideoInfoList != null) {
                    if (mVideoInfoList.isEmpty())
                        getData(REFRESH_TYPE_FIRST, true);
                    onNetConnected();
                }
            }
        };
        FSNetMonitor.getInstance().addObserver(mFsNetObserver);
    }

    /**
     * Reuses the fragment for new arguments. Subclasses clear their views, read the new bundle and
     * rebuild, and then a first-mode load runs. The adapter and list object are kept, and
     * page_type and channel_id are not re-read here.
     */
    public void resetData(Bundle bundle) {
        clearDataViews();
        getParams(bundle);
        initViews();
        getData(REFRESH_TYPE_FIRST, true);
    }

    /**
     * Empty hook called by resetData before getParams; subclasses override it to drop shown data.
     */
    protected void clearDataViews() {
    }

    /**
     * Empty hook called after an available-network notification, after any reload of an empty list
     * has been started.
     */
    protected void onNetConnected() {
    }


    /**
     * Receives the arguments bundle, possibly null, before the list is set up.
     */
    protected abstract void getParams(Bundle bundle);

    protected abstract void initViews();

    public abstract void setFragmentTag();

    protected abstract void initListener();

    /**
     * Loads items in the given fetch mode. isCache is true for first loads and false for the
     * watch-point refresh.
     */
    protected abstract void getData(final String fetchMode, boolean isCache);

    protected abstract int getFragmentLayoutId();

    /**
     * Called last in onDestroy, after the list is cleared and both listeners are removed.
     */
    protected abstract void onDestroyFragment();


    /**
     * Chooses the action from the item's template, and templates not listed do nothing.
     */
    private void dealItemClick(View view, VMISVideoInfo entity) {
        switch (VMISVideoInfo.Template.getTemplate(entity.getTemplate())) {
            // A watch-point item scrolls the list back to the top and reloads in down mode,
            // bypassing the cache.
            case WATCH_POINT:
                mRecyclerView.smoothScrollToPosition(0);
                getData(REFRESH_TYPE_DOWN, false);
                break;
            case TEXTLINK:
                reportClick(entity);
                Bundle bundle = new Bundle();
                bundle.putSerializable("video_entity", entity);
                bundle.putSerializable("page_type", PageType.TOPIC_LIST);
                mActivity.showFragment(bundle);

                mActivity.getFlyingViewScheduler().setViewToFloatView();
                break;
            case TOPIC:
            case VIDEO:
            case MEDIA:
            case SVIDEO:
            case SMEDIA:
            case STOPIC:
                // Tapping the item that is already playing does nothing. Otherwise the click is
                // reported and playback is attached to the tapped view.
                if (!isPlayingItemClick(entity)) {
                    reportClick(entity);
                    // The play view's vertical offset is minus the status bar height, raised by
                    // 52dp when the item's info is shown at the top. For example, at density 3
                    // with a 72px status bar and top show, the offset is -(72 - 156) = 84.
                    int tofHeadMargin = 0;
                    if (entity.getInfo() != null) {
                        if (entity.getInfo().is_top_show()) {
                            tofHeadMargin = FSScreen.dip2px(getContext(), 52);
                        }
                    }
                    mActivity.getFlyingViewScheduler().attachPlay(view, mRecyclerView, -(FSScreen.getStatusBarHeight(getContext()) - tofHeadMargin)
                            , getResources().getDimensionPixelSize(R.dimen.feature_bottom_height)
                    );
                    // The cover is copied through its constant state and mutated, so changes to
                    // the copy leave the list item's drawable untouched. Views other than
                    // RadioView and TopicView pass null.
                    Drawable backgoud = null;
                    if (view instanceof RadioView) {
                        backgoud = ((RadioView) view).radioPic.getDrawable().getConstantState().newDrawable().mutate();
                    } else if (view instanceof TopicView) {
                        backgoud = ((TopicView) view).radioPic.getDrawable().getConstantState().newDrawable().mutate();
                    }
                    FSLogcat.d("xuxj", " CommonFragment playData");
                    mActivity.playData(entity, backgoud);
                }

                break;
        }
    }

    /**
     * Picks the report kind from the page. The position sent is the 1-based list index, so the
     * third item reports "3", and an entity missing from the list reports "0".
     */
    private void reportClick(VMISVideoInfo entity) {
        // A topic page has no channel id but a topic entity, and it reports against that topic's
        // id and stp. With neither a channel nor a topic set, control falls to the last branch
        // with a null channel.
        if (mPageChannelId == null && mTopicVideoInfo != null) {
            STAT.instance().reportTopicClick("topic", mTopicVideoInfo.getTopic_id(), entity.getReportId(),
                    String.valueOf(mVideoInfoList.indexOf(entity) + 1), entity.getTemplate(), mTopicVideoInfo.getStp(),
                    "", "", mContext);
        } else if (TextUtils.equals(mPageChannelId, "0")) {
            if (entity.getInfo() != null) {
                STAT.instance().reportTopicClick("theme", mPageChannelId, entity.getReportId(),
                        String.valueOf(mVideoInfoList.indexOf(entity) + 1), entity.getTemplate(), entity.getStp(),
                        entity.getTopic_id(), entity.getInfo().getBlockid(),
                        mContext);
            } else {
                STAT.instance().reportTopicClick("theme", mPageChannelId, entity.getReportId(),
                        String.valueOf(mVideoInfoList.indexOf(entity) + 1), entity.getTemplate(), entity.getStp(),
                        entity.getTopic_id(),
                        "",
                        mContext);
            }
        } else {
            STAT.instance().reportTopicClick("theme", mPageChannelId, entity.getReportId(),
                    String.valueOf(mVideoInfoList.indexOf(entity) + 1), entity.getTemplate(), entity.getStp(),
                    "",
                    "",
                    mContext);
        }
    }


    /**
     * Returns true only when a flying play view exists and holds play data with video params whose
     * media id equals the entity's video id. The assignments inside the condition bind fsPlayView
     * and data as each check passes, so later clauses never see null.
     */
    protected boolean isPlayingItemClick(VMISVideoInfo entity) {
        FSPlayView fsPlayView;
        PlayData data;
        if (null != (fsPlayView = (FSPlayView) mActivity.getFlyingViewScheduler().getmFlyingView())
                && entity != null
                && null != (data = ((FSPlayView) ((MediaBaseFragmentActivity) getActivity()).getFlyingViewScheduler().getmFlyingView()).getmPlayData())
                && data.videoParam != null
                && TextUtils.equals(data.videoParam.getMediaId(), entity.getVideo_id()))
            return true;
        return false;
    }

    @Override
    public void noInterest(VMISVideoInfo videoInfo) {
        // Items not found in the list are ignored entirely, including the stat report.
        int pos = mVideoInfoList.indexOf(videoInfo);
        if (pos >= 0) {
            STAT.instance().reportEvent("homevideo", "dislike", videoInfo.getTemplate(), "",
                    videoInfo.getReportId(), getContext());

            // If the removed item is the one currently streaming, the play view is destroyed and
            // its dismiss view hidden, so playback does not continue for a row that no longer
            // exists.
            if (shoudStopPlay(videoInfo)) {
                ((FSPlayView) mActivity.getFlyingViewScheduler().getmFlyingView()).onDestroy();
                mActivity.getFlyingViewScheduler().getDissmisProcesser().setVisibility(View.GONE);
            }

            // The list is shrunk before the adapter is notified, so the adapter's item count
            // already matches the removal.
            mVideoInfoList.remove(pos);
            onDeleteData(pos, videoInfo);
            mCommonAdapter.onDelete(pos);
            // Adapter rows include header rows, so the removal is offset by the header count; for
            // example, with one header, list index 2 is adapter row 3.
            mCommonAdapter.notifyItemRemoved(mCommonAdapter.getHeaderCount() + pos);
            if (pos != mVideoInfoList.size()) { // 删除的不是最后一个，后面item的position发生变化了
                mCommonAdapter.notifyItemRangeChanged(pos, mVideoInfoList.size() - pos);
            }
            EntityEvent event = new EntityEvent();
            event.channelId = mPageChannelId;
            event.entity = videoInfo;
            event.type = EntityEvent.DELETE;
            // Subscribers receive the removed entity and the channel it came from, with type
            // DELETE.
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Compares against the streamer's current media id. With nothing playing, the id is null and
     * the result is false.
     */
    protected boolean shoudStopPlay(VMISVideoInfo vmisVideoInfo) {
        if (FSStreamer.getInstance().getCurrentPlayMediaId() != null
                && TextUtils.equals(FSStreamer.getInstance().getCurrentPlayMediaId(),
                vmisVideoInfo.getVideo_id())) {
            return true;
        }
        return false;
    }


    /**
     * On the collection screen, type 2 toggles the item's collection record through
     * changeColectionState, and type 1 deletes its play history record. Other hosts do nothing.
     */
    protected void onDeleteData(int pos, VMISVideoInfo deletedEntity) {
        if (getActivity() instanceof PersonCollectionActivity) {
            if (((PersonCollectionActivity) getActivity()).getFragmentType() == 2) {
                changeColectionState(deletedEntity);
            }
            if (((PersonCollectionActivity) getActivity()).getFragmentType() == 1) {
                delHistoryInterest(deletedEntity);
            }
        }
    }

    @Override
    public void report(VMISVideoInfo videoInfo) {
        STAT.instance().reportEvent("homevideo", "report", videoInfo.getTemplate(), "",
                videoInfo.getReportId(), getContext());
        ToastUtil.show(mContext, R.string.reported);
    }

    public void reportTitleEvent(VMISVideoInfo videoInfo) {
        STAT.instance().reportEvent("homevideo", "topic_title_click", videoInfo.getTopic_id(), "", "", getContext());
    }

    public void reportBottomEvent(VMISVideoInfo videoInfo) {
        STAT.instance().reportEvent("homevideo", " topic_more", videoInfo.getTopic_id(), "", "", getContext());
    }

    @Override
    public void interest(VMISVideoInfo videoInfo) {
        changeLikeState(videoInfo);
    }

    /**
     * The local PersonLike table, keyed by mis_vid, decides the direction. An existing row means
     * liked, so the unlike is sent and the row deleted. Otherwise a like stat and a like report
     * are sent and a row is added. The entity's praised flag is set to match either way.
     */
    public void changeLikeState(VMISVideoInfo videoInfo) {

        PersonLike personLike = FSDB.instance().getPersonLikeAPI().getLikeById(videoInfo
                .getMis_vid());
        if (personLike != null) {//已经被点赞、取消点赞

            VMIS.instance().reportDelLike(videoInfo.getMis_vid(),
                    videoInfo.getTemplate());

            if (videoInfo != null && videoInfo.getVideo_id().equals(videoInfo
                    .getVideo_id())) {
                videoInfo.setPraised(false);

                FSDB.instance().getPersonLikeAPI().deletePersonLike(videoInfo
                        .getMis_vid());
            }

        } else { //点赞
            STAT.instance().reportEvent("homevideo", "like", videoInfo.getTemplate(), "",
                    videoInfo.getReportId(), getContext());
            VMIS.instance().reportLiked(videoInfo.getMis_vid(),
                    videoInfo.getTemplate());

            if (videoInfo != null && videoInfo.getVideo_id()
                    .equals(videoInfo.getVideo_id())) {
                videoInfo.setPraised(true);

                PersonLike personL = new PersonLike();
                personL.setId(videoInfo.getMis_vid());
                FSDB.instance().getPersonLikeAPI().addNewLike(personL);
            }

        }
    }

    /**
     * A logged-out user, or an entity without info, is sent to login. Otherwise the follow state
     * of the info's topic is toggled by is_subscribe, where 1 means followed.
     */
    public void changeFollowState(VMISVideoInfo videoInfo) {
        if (!FSUser.getInstance().isLogin()) {
            LoginActivity.start(mActivity);
            return;
        }
        VMISVideoInfo.VMISRecVideoInfo recVideoInfo = videoInfo.getInfo();
        if (recVideoInfo != null) {
            if (recVideoInfo.getIs_subscribe() == 1) {
                FSFollowAPI.instance().removeFollow(recVideoInfo.getTopic_id());
            } else {
                FSFollowAPI.instance().addFollow(recVideoInfo.getTopic_id());
            }
        } else {
            LoginActivity.start(mActivity);
        }
    }

    /**
     * The topic id comes from the entity itself while the subscribe state comes from its info, so
     * an entity without info always gets a follow added. A null entity is routed to login like a
     * logged-out user.
     */
    public void changeTopicFollowState(VMISVideoInfo info) {
        if (info == null || !FSUser.getInstance().isLogin()) {
            LoginActivity.start(mActivity);
            return;
        }
        if (info.getInfo() != null && info.getInfo().getIs_subscribe() == 1) {
            FSFollowAPI.instance().removeFollow(info.getTopic_id());
        } else {
            FSFollowAPI.instance().addFollow(info.getTopic_id());
        }
    }

    @Override
    public void collection(VMISVideoInfo videoInfo) {
        // A false result means an existing collection was removed. On a PersonCollectionActivity
        // whose fragment type is not 1, the row is then removed just as in noInterest, but with
        // onDeleteCollData as the hook and no EntityEvent posted.
        boolean result = changeColectionState(videoInfo);
        if (!result && getActivity() instanceof PersonCollectionActivity &&
                (((PersonCollectionActivity) getActivity()).getFragmentType() != 1)) {
            int pos = mVideoInfoList.indexOf(videoInfo);
            if (pos >= 0) {
                if (shoudStopPlay(videoInfo)) {
                    ((FSPlayView) mActivity.getFlyingViewScheduler().getmFlyingView()).onDestroy();
                    mActivity.getFlyingViewScheduler().getDissmisProcesser().setVisibility(View.GONE);
                }
                mVideoInfoList.remove(pos);
                onDeleteCollData(pos, videoInfo);
                mCommonAdapter.onDelete(pos);
                mCommonAdapter.notifyItemRemoved(mCommonAdapter.getHeaderCount() + pos);
                if (pos != mVideoInfoList.size()) { // 删除的不是最后一个，后面item的position发生变化了
                    mCommonAdapter.notifyItemRangeChanged(pos, mVideoInfoList.size() - pos);
                }
            }
        }
    }

    //收藏保存或取消
    public boolean changeColectionState(VMISVideoInfo videoInfo) {
        // Returns true when a record was added and false when an existing record, matched by
        // mis_vid and title, was deleted.
        boolean result = false;
        MyCollection myCollection = FSDB.instance().getMyCollectionAPI().getMyCollection(videoInfo
                .getMis_vid(), videoInfo.getTitle());
        if (myCollection != null) { //已经被收藏,取消收藏
            FSDB.instance().getMyCollectionAPI().deleteMyCollection(videoInfo
                    .getMis_vid(), videoInfo.getTitle());


            // On the collection screen (type 2), an open settings popup is dismissed after a 300
            // ms delay posted on the list view rather than at once.
            if (mSettingPopupWindow != null && mSettingPopupWindow.isShowing() &&
                    (getActivity() instanceof PersonCollectionActivity) &&
                    ((PersonCollectionActivity) getActivity()).getFragmentType() == 2) {
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSettingPopupWindow.dismiss();
                    }
                }, 300);

            }

        } else {//收藏
            FSDB.instance().getMyCollectionAPI().addMyCollection(FSDataUtil
                    .videoInfoToCollection(videoInfo));
            result = true;
        }
        return result;
    }

    /**
     * Empty hook called by collection after the list removal and before the adapter update.
     */
    protected void onDeleteCollData(int pos, VMISVideoInfo deletedEntity) {

    }

    public void delHistoryInterest(VMISVideoInfo deletedEntity) {
        FSDB.instance().getPlayHistoryAPI().deletePlayHistory(deletedEntity
                .getMis_vid(), deletedEntity.getTitle());
    }

    @OnClick(R.id.ic_to_top)
    public void onClick(View v) {
        STAT.instance().reportEvent("suspend", "Backtop", "", "", "", mContext);
        int lastVisibleItemPostion = mLayoutManager.findLastCompletelyVisibleItemPosition();
        if (lastVisibleItemPostion < 40) {
            mRecyclerView.smoothScrollToPosition(0);
        } else {
            mRecyclerView.scrollToPosition(0);
            mActivity.changeTitleAndBottom("scroll_show", mPageChannelId);

        }
        mActivity.getFlyingViewScheduler().setViewToFloatView();
    }

    /**
     * The adapter gets mSPClickListener when a subclass has set one, and otherwise the default
     * router.
     */
    private void initRecyclerView() {
        IClickListener iClickListener;
        if (mSPClickListener != null) {
            iClickListener = mSPClickListener;
        } else {
            iClickListener = mIClickListener;
        }
        mCommonAdapter = new CommonAdapter(CommonFragment.this, mContext, mPageType,
                iClickListener, mVideoInfoList);
        mRecyclerView.setAdapter(mCommonAdapter);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Returns early once the host activity is gone or finishing, so Glide.with is
                // never called on it.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // Image loads pause while the user drags and resume when the list goes idle; the
                // settling state leaves them as they are.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(mContext).resumeRequests();
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    Glide.with(mContext).pauseRequests();
                }
                FSLogcat.d(TAG, "onscrollState:" + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int currentVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                //dy < 0 代表手指向下滑动
                if (dy < 0 && currentVisiblePosition > MIN_SIZE_SHOW_TOP) {
                    mIconTop.setVisibility(View.VISIBLE);
                } else {
                    mIconTop.setVisibility(View.GONE);
                }
                FSLogcat.d(TAG, "onscroll:" + recyclerView.getScrollState());
            }
        };
        mRecyclerView.addOnScrollListener(mOnScrollListener);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stops any fling when the page becomes invisible. mRecyclerView is still null if this is
        // called before the views are bound.
        if (!isVisibleToUser && mRecyclerView != null) mRecyclerView.stopScroll();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Clears the list shared with the adapter, detaches the scroll listener and network observer,
     * and only then calls the subclass hook.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideoInfoList.clear();
        if (mRecyclerView != null)
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        if (mFsNetObserver != null)
            FSNetMonitor.getInstance().delObserver(mFsNetObserver);
        onDestroyFragment();
    }

    /**
     * Edits data in place and leaves target unchanged. It drops items with invalid templates,
     * items already in target by equals, and TOPIC items whose topic id is empty or "0". For
     * example, [A, a duplicate of a target item, a topic with id "0"] becomes [A]. A null target,
     * or a null or empty data list, returns without change.
     */
    protected void filterData(List<VMISVideoInfo> target, List<VMISVideoInfo> data) {
        if (target == null || data == null || data.isEmpty()) return;
        Iterator<VMISVideoInfo> iterator = data.iterator();
        while (iterator.hasNext()) {
            VMISVideoInfo video = iterator.next();
            if (!VMISVideoInfo.Template.isValidTemplate(video.getTemplate())) {
                iterator.remove();
                continue;
            }
            if (target.contains(video)) {
                iterator.remove();
                continue;
            }
            if (video.getTemplate().equals(VMISVideoInfo.Template.TOPIC.name) &&
                    (TextUtils.isEmpty(video.getTopic_id()) || TextUtils.equals(video.getTopic_id(), "0"))) {
                iterator.remove();
            }
        }
    }

    /** 列表末尾已是"没有数据了"提示: 到底后不再请求下一页 */
    protected boolean isNoMoreDataShown() {
        // Only the last item is checked, and an empty list gives false.
        return !mVideoInfoList.isEmpty() && TextUtils.equals(mVideoInfoList.get(mVideoInfoList.size() - 1).getTemplate(),
                VMISVideoInfo.Template.NO_MORE_DATA.name);
    }

    /**
     * Removes every list item whose template maps to the given one. The adapter is not notified
     * here, so callers must refresh it themselves.
     */
    protected void removeItem(VMISVideoInfo.Template template) {
        if (template == null)
            return;
        Iterator<VMISVideoInfo> iterator = mVideoInfoList.iterator();
        while (iterator.hasNext()) {
            VMISVideoInfo video = iterator.next();
            if (template.equals(VMISVideoInfo.Template.getTemplate(video.getTemplate()))) {
                iterator.remove();
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // From here on mActivity is null, so later calls must check it, as finish does.
        this.mActivity = null;
    }

    public void finish() {
        if (mActivity != null)
            mActivity.removeFragment(this);
    }

    public String getPageChannelId() {
        return mPageChannelId;
    }

    public PageType getPageType() {
        return mPageType;
    }

    /**
     * A null type defaults to VIDEO_LIST, and each of the seven PageType values maps to its own
     * subclass. The new fragment learns its type only from page_type in args, which
     * onActivityCreated reads, so callers should put it there.
     */
    public static Fragment newInstance(PageType pageType, Bundle args) {
        Fragment fragment = null;
        if (pageType == null) {
            pageType = PageType.VIDEO_LIST;
        }
        switch (pageType) {
            case VIDEO_LIST:
                fragment = new ChannelVideoFragment();
                break;
            case HISTORY_LIST:
                fragment = new HistoryListFragment();
                break;
            case TOPIC_LIST:
                fragment = new TopicListFragment();
                break;
            case DOWNLOAD_LOST:
                fragment = new DownLoadFragment();
                break;
            case PERSON_HISTORY:
                fragment = new PersonHistoryFragment();
                break;
            case MY_COLLECTION:
                fragment = new PersonCollectionFragment();
                break;
            case MAIN_TOPIC:
                fragment = new RecommendFragment();
                break;
        }
        if (args != null)
            fragment.setArguments(args);
        return fragment;
    }

    /**
     * Payload posted on the default EventBus. type is DELETE or PRAISE, and only DELETE is posted
     * in this class.
     */
    public static class EntityEvent {
        public static final int DELETE = 0x01;
        public static final int PRAISE = 0x02;
        public VMISVideoInfo entity;
        public String channelId;
        public int type;
    }

    public enum PageType {VIDEO_LIST, TOPIC_LIST, HISTORY_LIST, DOWNLOAD_LOST, PERSON_HISTORY, MY_COLLECTION,MAIN_TOPIC}

    /**
     * mFragmentTag holds one of these values and is passed on to VideoPlayActivity.start when an
     * item is opened.
     */
    public enum FragmentType {THEME, TOPIC, SUBSCRIBE, COLLECTION, HISTORY, PLAY ,PUSH}

}
