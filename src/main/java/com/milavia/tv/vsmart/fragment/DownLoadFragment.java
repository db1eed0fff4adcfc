/*
 * Shows the list of auto-downloaded videos kept by the AutoDownloadCtl singleton and turns that
 * controller's state into short notices, error panels and confirm dialogs. The fragment registers
 * as an observer, so onDataChanged and onResume both feed updateData. updateData copies the tasks
 * into mVideoInfoList and adds a trailing hint item when there is data; when there is none it
 * schedules judgeAndShowError 700 ms later. Pull-to-refresh opens a dialog whose conform callback
 * deletes every download and stops the floating player if it was playing one of them. Item clicks
 * go through mSPClickListener, which plays finished files, starts items in state -1, opens a
 * settings popup or deletes an item.
 */
package com.milavia.tv.vsmart.fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.milavia.tv.download.DownloadTask;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsdb.entity.MyCollection;
import com.milavia.tv.fsdb.entity.PersonLike;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfoFactory;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.SettingNubActivity;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.autodownload.AutoDownloadCtl;
import com.milavia.tv.vsmart.autodownload.VMISVideoPregressInfo;
import com.milavia.tv.vsmart.dialog.CommonDialog;
import com.milavia.tv.vsmart.dialog.CommonDialogLeft;
import com.milavia.tv.vsmart.play.FSStreamer;
import com.milavia.tv.vsmart.utils.FSDataUtil;
import com.milavia.tv.vsmart.utils.ToastUtil;
import com.milavia.tv.vsmart.widget.DownLoadView;
import com.milavia.tv.vsmart.widget.DownloadSettingPopupWindow;
import com.milavia.tv.vsmart.widget.SettingPopupWindow;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.List;

/**
 * Observes download changes, serves as callback for the confirm dialogs it opens, and handles the
 * retry and option buttons of its own mLoaddingView.
 */
public class DownLoadFragment extends CommonFragment implements View.OnClickListener, AutoDownloadCtl.AutoDownloadCtlObserver, CommonDialog.CommonDialogCallBack, VPlusLoadingView.ILoadingListener {
    private static final String TAG = "DownLoadFragment";

    @BindView(R.id.download_hint)
    TextView mDownloadHint;
    private DownloadSettingPopupWindow mSettingPopupWindow;
    @BindView(R.id.com_fragment_loading)
    VPlusLoadingView mLoaddingView;

    /**
     * Set by onError: true when the no-network panel is shown, false for the two no-data panels.
     */
    private boolean mIsNetError = false;
    /**
     * What-code for mAnimationHandler; it has the same value as SHOW_NO_DATA, but the two go to
     * different handlers, so they do not collide.
     */
    private final int DISSMIS_ANIM = 0;
    private DelayShowHandler mDelayShowHandler = new DelayShowHandler();
    private final int SHOW_NO_DATA = 0;
    /**
     * Posted 700 ms after start or after an empty update; a non-empty update removes it, so the
     * error panel appears only if the list is still empty when it fires.
     */
    private final int NO_DATA_UPDATE_NULL = 1;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Puts 15 dp to the right of the loading view's retry button and no margin around its
        // option button.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLoaddingView.mErrorRetry.getLayoutParams();
        layoutParams.setMargins(0, 0, FSScreen.dip2px(mContext, 15), 0);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mLoaddingView.mOption.getLayoutParams();
        layoutParams1.setMargins(0, 0, 0, 0);
        // Starts the 700 ms grace period; if no non-empty update cancels it, judgeAndShowError
        // picks an error panel.
        mDelayShowHandler.sendEmptyMessageDelayed(NO_DATA_UPDATE_NULL, 700);
        mLoaddingView.setLoadingListener(this);
        // Also called from retry and after a single delete, asking the controller to start
        // downloading again.
        AutoDownloadCtl.getInstance().shouldStartNewDownload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the notice bar at once; showNotice makes it visible again only when one of the
        // cases below applies.
        mDownloadHint.setAlpha(0);
        //5天之后的
        if (AutoDownloadCtl.getInstance().getCurrentNetAction().isWifi()) {
            if (AutoDownloadCtl.getInstance().getMAX_DOWNLOADED_SIZE() != 0) {
                long preTime = FSPreference.instance().getLong(FSPreference.PrefID.PREF_VISIT_DOWNLOAD);
                // 1000 * 60 * 60 * 24 = 86,400,000 still fits in an int, and the 5L turns the
                // product into the long 432,000,000 ms, that is five days. A stored 0 skips the
                // check, so the replacement only runs once a visit time has been saved and more
                // than five days have passed.
                if (preTime != 0 && System.currentTimeMillis() - preTime > 1000 * 60 * 60 * 24 * 5L) {
                    // The notice text is formatted with the controller's download limit.
                    showNotice(String.format(getResources().getString(R.string.download_notice_auto_replace), AutoDownloadCtl.getInstance().getMAX_DOWNLOADED_SIZE()));
                    AutoDownloadCtl.getInstance().deleteAllVideo();
                    // The list still holds the entries that were just deleted, so it is scanned to
                    // stop the floating player if it is showing one of them.
                    for (VMISVideoInfo vplusVideoInfo : mVideoInfoList) {
                        if (shoudStopPlay(vplusVideoInfo)) {
                            ((FSPlayView) ((MediaBaseFragmentActivity) getActivity()).getFlyingViewScheduler().getmFlyingView()).onDestroy();
                            ((MediaBaseFragmentActivity) getActivity()).getFlyingViewScheduler().getDissmisProcesser().setVisibility(View.GONE);
                        }
                    }
                    FSPreference.instance().putLong(FSPreference.PrefID.PREF_VISIT_DOWNLOAD, System.currentTimeMillis());
                    // Records the visit and returns without calling updateData, so the list is not
                    // reloaded in this case.
                    return;
                }
            }
            int downloadingSize = AutoDownloadCtl.getInstance().getDownloadingSize();
            // A running download with a non-zero count wins; the downloaded notice is used only
            // when the limit is non-zero and at least one download succeeded.
            if (AutoDownloadCtl.getInstance().isDownloading() && downloadingSize != 0) {
                showNotice(String.format(getResources().getString(R.string.download_notice_downloading), downloadingSize));
            } else if (AutoDownloadCtl.getInstance().getMAX_DOWNLOADED_SIZE() != 0 && AutoDownloadCtl.getInstance().hasDownloadedSuccessed()) {
                showNotice(getResources().getString(R.string.download_notice_downioaded));
            }
        } else {
            showNotice(getResources().getString(R.string.download_notice_no_net));
        }
        // The visit time is stamped on every normal resume, and that stamp is what the five-day
        // check above measures against.
        FSPreference.instance().putLong(FSPreference.PrefID.PREF_VISIT_DOWNLOAD, System.currentTimeMillis());
        updateData(AutoDownloadCtl.getInstance().getVMISVideoPregressInfos());

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.download_fragment;
    }

    @Override
    protected void getParams(Bundle arguments) {

    }

    @Override
    protected void getData(String requestType, boolean evenIfNotModified) {

    }

    @Override
    protected void initViews() {
        // Tells the shared adapter there is one footer item.
        mCommonAdapter.setFooterCount(1);
    }

    @Override
    protected void initListener() {
        // onDestroyFragment removes this observer again.
        AutoDownloadCtl.getInstance().addObserver(this);
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pulling does not reload by itself; it opens a dialog, and conform or cancle ends
                // the refresh indicator.
                clearAllAndStartNew();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // The parent's mLoadingView gets empty callbacks; working retry and option buttons are
        // only on this fragment's mLoaddingView.
        mLoadingView.setLoadingListener(new VPlusLoadingView.ILoadingListener() {
            @Override
            public void retry() {

            }

            @Override
            public void option() {

            }
        });
    }


    @Override
    public void setFragmentTag() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Leaving the tab deletes videos marked played, which a click marks through setTagPlayed;
        // showing it again calls MainActivity's createFragment with the download navigation id.
        if (hidden) {
            //隐藏时删除掉播放过的
            AutoDownloadCtl.getInstance().deletePlayedVideo();
        } else {
            ((MainActivity) getActivity()).createFragment(R.id.navi_bar_download);
        }
    }

    @Override
    protected void onDestroyFragment() {
        AutoDownloadCtl.getInstance().removeObserver(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDataChanged(List<VMISVideoPregressInfo> downloadTasks) {

        updateData(downloadTasks);
    }

    /**
     * Replaces the list contents. Example: 3 tasks give 3 items plus a hint titled no_data, and
     * the loading panel is hidden. 0 tasks leave the list empty and restart the 700 ms timer, so a
     * burst of empty updates shows the error only once, 700 ms after the last one.
     */
    private void updateData(List<VMISVideoPregressInfo> downloadTasks) {
        mVideoInfoList.clear();
        mVideoInfoList.addAll(downloadTasks);
        if(downloadTasks.size() == 0) {
            // Removing the pending message before posting again restarts the 700 ms delay instead
            // of queuing a second one.
            mDelayShowHandler.removeMessages(NO_DATA_UPDATE_NULL);
            mDelayShowHandler.sendEmptyMessageDelayed(NO_DATA_UPDATE_NULL, 700);
        } else {
            mDelayShowHandler.removeMessages(NO_DATA_UPDATE_NULL);
            String hint = mContext.getString(R.string.no_data);
            VMISVideoInfo updateHint = VMISVideoInfoFactory.getNoDataUpdateInfo();
            updateHint.setTitle(hint);
            // The hint item is always appended after the real tasks, so it sits last in the list.
            mVideoInfoList.add(updateHint);
            onError(VPlusLoadingView.Type.GONE); //如果有数据，去掉正在加载

        }
        mCommonAdapter.notifyDataSetChanged();
    }


    @Override
    public void onFailed(Throwable e) {
        // An error panel appears only when the controller has nothing to show; with items present
        // a failure changes nothing on screen. Connectivity then picks the no-data or the
        // no-network panel.
        if (AutoDownloadCtl.getInstance().getVMISVideoPregressInfos().size() == 0) {
            if (AutoDownloadCtl.getInstance().getCurrentNetAction().isAvailable()) {
                onError(VPlusLoadingView.Type.ERROR_NO_DATA);
            } else {
                onError(VPlusLoadingView.Type.ERROR_NO_NET);
            }
        }

    }

    /**
     * Confirm button of the pull-to-refresh dialog: ends the refresh indicator, deletes every
     * download, then stops the floating player if it was playing a listed video.
     */
    @Override
    public void conform() {
        mPtrLayout.refreshComplete();
        AutoDownloadCtl.getInstance().deleteAllVideo();

        for (VMISVideoInfo vplusVideoInfo : mVideoInfoList) {
            if (shoudStopPlay(vplusVideoInfo)) {
                ((FSPlayView) ((MediaBaseFragmentActivity) getActivity()).getFlyingViewScheduler().getmFlyingView()).onDestroy();
                ((MediaBaseFragmentActivity) getActivity()).getFlyingViewScheduler().getDissmisProcesser().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void cancle() {
        mPtrLayout.refreshComplete();
    }

    @Override
    public void retry() {
        AutoDownloadCtl.getInstance().shouldStartNewDownload();
    }

    @Override
    public void option() {
        // Opens the settings screen with a slide-in from the right.
        SettingNubActivity.start(mContext);
        getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }

    /**
     * Picks the dialog by state. On Wi-Fi with a limit of 0 it shows a CommonDialogLeft; on Wi-Fi
     * with a limit it shows a CommonDialog; off Wi-Fi it shows another CommonDialogLeft. Each gets
     * this fragment as its callback, so the answer returns through conform or cancle.
     */
    private void clearAllAndStartNew() {
        if (AutoDownloadCtl.getInstance().getCurrentNetAction().isWifi()) {
            if (AutoDownloadCtl.getInstance().getMAX_DOWNLOADED_SIZE() == 0) {
                String tip = getResources().getString(R.string.download_dialog_load_new_download_not_open);
                Dialog dialog = new CommonDialogLeft(getContext(), this, tip, getString(R.string.download_dialog_button_load_new_cancle), getString(R.string.download_dialog_button_continue));
                // Window features have to be requested before the dialog's content is set, so this
                // call comes before show.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
            } else {
                String tip = getResources().getString(R.string.download_dialog_load_new);
                Dialog dialog = new CommonDialog(getContext(), this, tip, getString(R.string.download_dialog_button_load_new_cancle), getString(R.string.download_dialog_button_load_new_continue));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
            }
        } else {
            String tip = getResources().getString(R.string.download_dialog_load_new_no_net);
            Dialog dialog = new CommonDialogLeft(getContext(), this, tip, getString(R.string.download_dialog_button_load_new_cancle), getString(R.string.download_dialog_button_continue));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        }
    }

    /**
     * Runs when the 700 ms timer fires. Off Wi-Fi it asks for ERROR_NO_NET_DOWNLOAD, on Wi-Fi with
     * a limit of 0 for ERROR_NO_DATA_DOWNLOAD, and otherwise for ERROR_NO_NET, which onError also
     * turns into the no-network download panel.
     */
    private void judgeAndShowError() {
        if (!AutoDownloadCtl.getInstance().getCurrentNetAction().isWifi()) {
            onError(VPlusLoadingView.Type.ERROR_NO_NET_DOWNLOAD);
        } else if (AutoDownloadCtl.getInstance().getMAX_DOWNLOADED_SIZE() == 0) {
            onError(VPlusLoadingView.Type.ERROR_NO_DATA_DOWNLOAD);
        } else {
            onError(VPlusLoadingView.Type.ERROR_NO_NET);
        }
    }

    /**
     * 显示报错的页面
     *
     * @param type
     */
    private void onError(VPlusLoadingView.Type type) {
        // Every panel except GONE disables pull-to-refresh while the error covers the list. GONE
        // enables it again and hides the view with INVISIBLE, which keeps its layout space.
        if (type == VPlusLoadingView.Type.ERROR_NO_DATA_DOWNLOAD) {
            mPtrLayout.setEnabled(false);
            mLoaddingView.show(VPlusLoadingView.Type.ERROR_NO_DATA_DOWNLOAD);
            mIsNetError = false;
        } else if (type == VPlusLoadingView.Type.GONE) {
            mPtrLayout.setEnabled(true);
            if (mLoaddingView.getVisibility() != View.INVISIBLE) {
                mLoaddingView.setVisibility(View.INVISIBLE);
            }
        } else if (type == VPlusLoadingView.Type.ERROR_NO_DATA) {
            mPtrLayout.setEnabled(false);
            mLoaddingView.show(VPlusLoadingView.Type.ERROR_NO_DATA);
            mIsNetError = false;
        } else {
            // Every other type, including ERROR_NO_NET and ERROR_NO_NET_DOWNLOAD, shows the
            // no-network download panel.
            mPtrLayout.setEnabled(false);
            mLoaddingView.show(VPlusLoadingView.Type.ERROR_NO_NET_DOWNLOAD);
            mIsNetError = true;
        }
    }


    private void showNotice(String content) {
        // Dropping the pending fade first means a notice shown 2 s after another still gets its
        // own full 3 s before the 500 ms fade starts.
        mAnimationHandler.removeMessages(DISSMIS_ANIM);
        mDownloadHint.setText(content);
        mDownloadHint.setAlpha(1);
        mAnimationHandler.sendEmptyMessageDelayed(DISSMIS_ANIM, 3000);
    }

    Handler mAnimationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISSMIS_ANIM:
                    // Fades the notice to alpha 0 over 500 ms; onResume sets it to 0 directly
                    // without this animation.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mDownloadHint, "alpha", 0);
                    animator.setDuration(500);
                    animator.start();
                    break;
            }

        }
    };


    @Override
    public void changeLikeState(VMISVideoInfo videoInfo) {
        // Toggles the like. A stored PersonLike means the video is liked, so the unlike is
        // reported and the record deleted; otherwise a stat event and the like are reported and a
        // new record keyed by mis_vid is stored. setPraised keeps the in-memory item in step with
        // the database.
        PersonLike id = FSDB.instance().getPersonLikeAPI().getLikeById(videoInfo.getMis_vid());
        if (id != null) {
            VMIS.instance().reportDelLike(videoInfo.getMis_vid(), videoInfo.getTemplate());
            if (videoInfo != null && videoInfo.getVideo_id().equals(videoInfo.getVideo_id())) {
                videoInfo.setPraised(false);
                FSDB.instance().getPersonLikeAPI().deletePersonLike(videoInfo.getMis_vid());
            }

        } else {
            STAT.instance().reportEvent("homevideo", "like", videoInfo.getTemplate(), "", videoInfo.getReportId(), getContext());
            VMIS.instance().reportLiked(videoInfo.getMis_vid(), videoInfo.getTemplate());
            if (videoInfo != null && videoInfo.getVideo_id().equals(videoInfo.getVideo_id())) {
                videoInfo.setPraised(true);
                PersonLike personLike = new PersonLike();
                personLike.setId(videoInfo.getMis_vid());
                FSDB.instance().getPersonLikeAPI().addNewLike(personLike);
            }
        }
    }

    @Override
    public boolean changeColectionState(VMISVideoInfo videoInfo) {
        boolean collected = false;
        // Toggles the collection entry keyed by mis_vid and title, and returns the new state: true
        // when it was just added.
        MyCollection myCollection = FSDB.instance().getMyCollectionAPI().getMyCollection(videoInfo.getMis_vid(), videoInfo.getTitle());
        if (myCollection != null) {
            FSDB.instance().getMyCollectionAPI().deleteMyCollection(videoInfo.getMis_vid(), videoInfo.getTitle());
            collected = false;
        } else {
            FSDB.instance().getMyCollectionAPI().addMyCollection(FSDataUtil.videoInfoToCollection(videoInfo));
            collected = true;
        }
        return collected;
    }

    /**
     * Handed to each DownloadSettingPopupWindow; interest and collection reuse the toggles above,
     * and report goes to the inherited report method.
     */
    SettingPopupWindow.ISettingListener mSettingListener = new SettingPopupWindow.ISettingListener() {
        @Override
        public void noInterest(VMISVideoInfo videoInfo) {


        }

        @Override
        public void report(VMISVideoInfo videoInfo) {

            DownLoadFragment.this.report(videoInfo);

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

    @Override
    protected boolean shoudStopPlay(VMISVideoInfo vmisVideoInfo) {
        // True only when the streamer has a current media id equal to the item's video_id.
        // TextUtils.equals treats two nulls as equal, so the explicit null check is what makes a
        // null current id return false.
        if (FSStreamer.getInstance().getCurrentPlayMediaId() != null && TextUtils.equals(FSStreamer.getInstance().getCurrentPlayMediaId(), vmisVideoInfo.getVideo_id())) {
            return true;
        }
        return false;
    }

    {
        // Assigned in an instance initializer, so the listener is already set when the fragment is
        // constructed.
        mSPClickListener = new IClickListener() {
            @Override
            public void onClick(View view, VMISVideoInfo entity, int actionId) {
                // Action 1 is a tap on the video, 4 opens the menu and 5 deletes the item; any
                // other id goes to mIClickListener.
                switch (actionId) {
                    // 点击视频
                    case 1:
                        if (!isPlayingItemClick(entity)) {
                            VMISVideoPregressInfo pregressInfo = (VMISVideoPregressInfo) entity;
                            // Only a progress of exactly 100 goes on to playback, and only if the
                            // task exists and its file is still on disk.
                            if (pregressInfo.getProgress() == 100) {
                                DownloadTask task = AutoDownloadCtl.getInstance().getDownloadTask(pregressInfo.getMis_vid());
                                if (task != null) {
                                    File file = new File(task.getFilePath());
                                    // A missing file shows the no-file toast. Otherwise the click
                                    // is reported with a 1-based position (the first item reports
                                    // "1"), the floating player is attached to the clicked view,
                                    // and playback starts.
                                    if (!file.exists()) {
                                        ToastUtil.show(getContext(), getResources().getString(R.string.download_toast_no_file));
                                    } else {
                                        //---------------飞起来动画----------------
                                        STAT.instance().reportTopicClick("download", "0", entity.getReportId(),
                                                String.valueOf(mVideoInfoList.indexOf(entity) + 1),
                                                entity.getTemplate(),
                                                entity.getStp(),
                                                "",
                                                "", mContext);
                                        ((MediaBaseFragmentActivity) getActivity()).getFlyingViewScheduler().
                                                attachPlay(view, mRecyclerView, -FSScreen.getStatusBarHeight(getContext()), getResources().getDimensionPixelSize(R.dimen.feature_bottom_height));

                                        //判断是视频的Item还是画中画View
                                        Drawable bgDrawable = null;
                                        if (view instanceof DownLoadView) {
                                            DownLoadView downloadView = (DownLoadView) view;
                                            // The cover is copied into a new mutable drawable, so
                                            // the player can change it without altering the list's
                                            // image.
                                            bgDrawable = downloadView.downloadPic.getDrawable().getConstantState().newDrawable().mutate();
                                        }
                                        mActivity.playData(entity, bgDrawable);
                                        // Marks the video played, so deletePlayedVideo removes it
                                        // when the tab is hidden.
                                        AutoDownloadCtl.getInstance().setTagPlayed(entity);

                                    }
                                } else {
                                    ToastUtil.show(getContext(), getResources().getString(R.string.download_toast_no_file));
                                }
                            } else if (pregressInfo.getState() == -1) {
                                // An unfinished item in state -1 starts its download again by
                                // mis_vid.
                                AutoDownloadCtl.getInstance().startDownloadVideo(entity.getMis_vid());
                            }
                        }
                        break;
                    // 弹出设置菜单
                    case 4:
                        // A new popup is built on every menu click; mContext must be a
                        // MainActivity for this cast.
                        mSettingPopupWindow = new DownloadSettingPopupWindow((MainActivity) mContext, mSettingListener);
                        mSettingPopupWindow.setVideoInfo(entity);
                        mSettingPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
                        mSettingPopupWindow.showAtLocation(root,
                                Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                        break;
                    // 删除已下载视频
                    case 5:
                        // Playback of the item is stopped before its download is deleted.
                        if (shoudStopPlay(entity)) {
                            ((FSPlayView) ((MediaBaseFragmentActivity) getActivity()).getFlyingViewScheduler().getmFlyingView()).onDestroy();
                            ((MediaBaseFragmentActivity) getActivity()).getFlyingViewScheduler().getDissmisProcesser().setVisibility(View.GONE);
                        }
                        AutoDownloadCtl.getInstance().deleteVideo(entity);
                        // After a delete the controller is asked to fill the slot; the notices
                        // explain why nothing may start, either no Wi-Fi or a limit of 0.
                        AutoDownloadCtl.getInstance().shouldStartNewDownload();
                        if (!AutoDownloadCtl.getInstance().getCurrentNetAction().isWifi())
                            showNotice(getResources().getString(R.string.download_notice_no_net));
                        else if (AutoDownloadCtl.getInstance().getMAX_DOWNLOADED_SIZE() == 0)
                            showNotice(getResources().getString(R.string.download_notice_del_item_not_start));
                        break;
                    default:
                        mIClickListener.onClick(view, entity, actionId);
                }
            }
        };
    }

    /**
     * Turns the delayed messages into panels: SHOW_NO_DATA goes straight to ERROR_NO_DATA, and
     * NO_DATA_UPDATE_NULL defers the choice to judgeAndShowError.
     */
    class DelayShowHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_NO_DATA:
                    onError(VPlusLoadingView.Type.ERROR_NO_DATA);
                    break;
                case NO_DATA_UPDATE_NULL:
                    judgeAndShowError();
                    break;
            }
        }
    }

}
