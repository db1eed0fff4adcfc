/*
 * Plays video through an FSPlay instance and hands most UI decisions to a MediaPlayBusiness
 * object, built by BusinessFactory and given every control. Control events come back through
 * callBack and are mostly forwarded as processMessage calls. Player events (progress, buffering,
 * loading, errors, seek completion) update the footbar, the shared fields mCurrentPos, mDuration
 * and mPercent, and the reporter's stuck, drag and error records. initPlay must run first, because
 * the business object is used without null checks by most methods. Each new play or waitPlay
 * resets the buffer percentage and refreshes the title and seek bar.
 */
package com.milavia.tv.fsplayview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.PV.FSResolution;
import com.milavia.tv.fsplayer.FSPlay;
import com.milavia.tv.fsplayview.BasePlayView.ControlCallBack;
import com.milavia.tv.fsplayview.bean.PlayData;
import com.milavia.tv.fsplayview.business.BusinessFactory;
import com.milavia.tv.fsplayview.business.MediaPlayBusiness;
import com.milavia.tv.fsplayview.control.BaseViewControl;
import com.milavia.tv.fsplayview.control.BufferingControl;
import com.milavia.tv.fsplayview.control.CenterbarControl;
import com.milavia.tv.fsplayview.control.FootbarControl;
import com.milavia.tv.fsplayview.control.LeftbarControl;
import com.milavia.tv.fsplayview.control.LoadingControl;
import com.milavia.tv.fsplayview.control.PlayDoneControl;
import com.milavia.tv.fsplayview.control.PlayErrorControl;
import com.milavia.tv.fsplayview.control.PlayMobileControl;
import com.milavia.tv.fsplayview.control.RightbarControl;
import com.milavia.tv.fsplayview.control.SharePopupWindow;
import com.milavia.tv.fsplayview.control.ShowMorePopupWindow;
import com.milavia.tv.fsplayview.control.SlideSeekControl;
import com.milavia.tv.fsplayview.control.TopbarControl;
import com.milavia.tv.fsplayview.tools.CommonUtils;
import com.obrilor.share.ui.FSShareView;

/**
 * Implements ControlCallBack so that the bars and overlays it builds can report user actions
 * straight back into callBack and getValue.
 */
public class FunPlayView extends BasePlayView implements ControlCallBack {

    private Context mContext;
    /**
     * Chooses how ON_BACK is forwarded; until setScreenMode or setSurfaceViewSize assigns it, it
     * is null and counts as not full screen.
     */
    private BaseViewControl.ScreenMode mScreenMode;
    private MediaPlayBusiness mMediaPlayBusiness;
    private boolean mIsPlaying = false;
    /**
     * Last path given to play or waitPlay; it is replayed on network change, mobile permission and
     * replay, and saved with play history.
     */
    private String mPlayUrl = "";
    /**
     * Updated on every progress tick and read back through getValue; setDuration can also set it
     * directly until the next tick overwrites it.
     */
    private int mDuration;
    /**
     * Set only on DRAG_BEGIN when a reporter exists, and cleared in onSeekComplete once the drag
     * end is reported, so each drag is ended at most once.
     */
    private boolean mIsDragging = false;
    /**
     * Last reported playback position; it is used as the resume point for retries and network
     * changes and as the position given to reporter calls.
     */
    private int mCurrentPos;
    /**
     * Highest buffering percentage accepted so far; play and waitPlay reset it to 0 so a new
     * source can report from the start.
     */
    private int mPercent = 0;
    /**
     * True between a startStuck and its matching endStuck, so an end is reported only when a stall
     * is open.
     */
    private boolean mIsStrucking = false;
    /**
     * Cleared in onLoadingBegin and set in onLoadingEnd; it gates view clicks and decides which
     * report onError sends.
     */
    private boolean mIsPrepared = false; //当前播放资源是否正常加载出来。

    private OnScreenChangedListener mOnScreenChangeListener;

    private PlayData mPlayData;
    /**
     * Replaced with a new window on every share click; it is kept so that finishing playback or
     * dismissPopupWindow can close it.
     */
    private SharePopupWindow mSharePopupWindow;
    /**
     * Created on the first show-more click and reused afterwards.
     */
    private ShowMorePopupWindow mShowMorePopupWindow;
    private PopupWindow mGuiderWindow;

    public FunPlayView(Context context) {
        super(context);
        mContext = context;
    }

    public FunPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    public FunPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        mContext = context;
    }

    /**
     * A null playData does nothing, leaving the view unwired. Otherwise it copies the sizes and
     * callbacks, builds the player, wires the business to each control and registers the network
     * observer.
     */
    public void initPlay(PlayData playData, OnGetP2PRateListener onGetP2PRateListener) {
        if (playData != null) {
            mOnGetP2PRateListener = onGetP2PRateListener;
            mPlayData = playData;
            mPlayerRootView = playData.playRootView;
            playRootViewWidth = playData.playRootViewWidth;
            playRootViewHeight = playData.playRootViewHeight;

            mIPlayCallback = playData.playCallback;

            // The player receives this view itself plus the container and play callback, and is
            // sized to the root view right away.
            this.mFSPlay = new FSPlay(mActivity, playData.playViewContainer, this, 1, mIPlayCallback);
            this.mFSPlay.setSurfaceViewSize(playData.playRootViewWidth, playData.playRootViewHeight);
            FSLogcat.d("xuxjplayer", "player size->" + playData.playRootViewWidth + "  ," + playData.playRootViewHeight);

            // Every control is handed to the business before initUI runs. If the factory returns
            // null the wiring is skipped, but the later methods still expect the business to
            // exist.
            mMediaPlayBusiness =
                    (MediaPlayBusiness) BusinessFactory.create(mActivity, "media_player");
            if (mMediaPlayBusiness != null) {
                mMediaPlayBusiness.setPlayView(this);
                mMediaPlayBusiness.setmPlayData(mPlayData);
                mMediaPlayBusiness.setTopBarControl(mTopbarControl);
                mMediaPlayBusiness.setFootBarControl(mFootbarControl);
                mMediaPlayBusiness.setLoadingControl(mLoadingControl);
                mMediaPlayBusiness.setErrorControl(mPlayErrorControl);
                mMediaPlayBusiness.setMobileControl(mPlayMobileControl);
                mMediaPlayBusiness.setCenterControl(mCenterControl);
                mMediaPlayBusiness.setPlayDoneControl(mPlayDoneControl);
                mMediaPlayBusiness.setRightBarControl(mRightControl);
                mMediaPlayBusiness.setLeftBarControl(mLeftControl);

                mMediaPlayBusiness.initUI();
                // Starts a fresh play data at position 0, so a RETRY does not store a stale resume
                // point from an earlier video.
                mCurrentPos = 0;
                // The loading background is replaced only when the play data supplies one.
                if(mPlayData.playBackground != null) {
                    ((LoadingControl) mLoadingControl).setBackGround(mPlayData.playBackground);
                }
            }
            
            //从缓存播放的时候，自动允许在移动网络下播放
            if (mPlayData.isDownload) {
                setAllowPlayInMobile(true);
            }

            //注册网络变化监听
            addNetObserver();
        }
    }

    public void setScreenMode(BaseViewControl.ScreenMode screenMode) {
        this.mScreenMode = screenMode;
    }

    /**
     * Same bookkeeping as play, but it calls the base waitPlay and leaves the loading and
     * play-done overlays as they are.
     */
    @Override
    public void waitPlay(String path, int defaultPos) {
        mPlayUrl = path;
        mPercent = 0;
        updateTitle();
        super.waitPlay(path, defaultPos);
        mMediaPlayBusiness.resetFootSeekBar();
    }

    @Override
    public void play(String path, int defaultPos) {
        // Hides any leftover loading or finished overlay before the new source starts, then
        // records the path and resets buffering before delegating.
        mLoadingControl.hide();
        mPlayDoneControl.hide();
        mPlayUrl = path;
        mPercent = 0;
        updateTitle();
        super.play(path, defaultPos);
        mMediaPlayBusiness.resetFootSeekBar();
    }

    /**
     * Starts only when the player allows the current network; otherwise it just logs, and
     * mIsPlaying stays unchanged.
     */
    public void start() {
        if (mFSPlay != null){

            if (mFSPlay.getAllowPlayInThisNet()) {
                FSLogcat.d("BasePlayView", "start() 111");
                mFSPlay.start();
                mIsPlaying = true;
            } else {
                FSLogcat.d("BasePlayView", "this net does't allow start() 111");
            }
        }
    }

    public void updateData(Object obj) {
        
    }

    /**
     * Each get...Control override builds a new control. Most receive this view as their callback,
     * the slide-seek control gets mControlCallBack, and the buffering control gets no callback.
     */
    @Override
    protected BaseViewControl getTopbarControl() {
        return new TopbarControl(mActivity, this);
    }

    @Override
    protected BaseViewControl getRightControl(){
        return new RightbarControl(mActivity, this);
    }

    @Override
    protected BaseViewControl getFootbarControl() {
        return new FootbarControl(mActivity, this);

    }

    @Override
    protected BaseViewControl getBufferingControl() {
        return new BufferingControl(mActivity);
    }

    @Override
    protected BaseViewControl getLoadingControl() {
        return new LoadingControl(mActivity, this);
    }

    @Override
    protected BaseViewControl getPlayErrorControl() {
        return new PlayErrorControl(this);
    }

    @Override
    protected BaseViewControl getPlayMobileControl() {
        return new PlayMobileControl(this);
    }

    @Override
    protected BaseViewControl getLeftControl() {
        return new LeftbarControl(mActivity, this);
    }

    @Override
    protected BaseViewControl getSlideSeekControl() {
        return new SlideSeekControl(mActivity, mControlCallBack);
    }

    @Override
    protected BaseViewControl getPlayDoneControl() {
        return new PlayDoneControl(this);
    }

    @Override
    protected BaseViewControl getCenterControl() {
        return new CenterbarControl(mActivity, this);
    }

    /**
     * Taps are ignored until loading has ended, so the business never reacts to clicks on a source
     * that is not yet loaded.
     */
    @Override
    protected void onViewPlayerClick() {
        if (mIsPrepared) {
            mMediaPlayBusiness.processMessage(ControlCallBack.PLAY_VIEW_CLICK, null);
        }
    }

    /**
     * Completion goes through the same PLAY_FINISHED path as a control event, which closes the
     * popups and pauses first; returning true reports that it was handled.
     */
    @Override
    protected boolean onPlayCompletion() {
        callBack(ControlCallBack.PLAY_FINISHED, null);
        return true;
    }

    /**
     * Updates the footbar time, stores the values for getValue and resume, then forwards them in a
     * bundle under current_pos and total_duration.
     */
    @Override
    protected void onProgressUpdate(int currentPostion, int duration) {
        ((FootbarControl) mFootbarControl).updateTime(currentPostion, duration);
        mDuration = duration;
        mCurrentPos = currentPostion;
        Bundle bd = new Bundle();
        bd.putInt("current_pos", currentPostion);
        bd.putInt("total_duration", duration);
        callBack(ControlCallBack.ON_PROGRESS_UPDATE, bd);
    }

    /**
     * Only strictly rising values are kept, then clamped to 0..100. Example: with mPercent at 40,
     * a report of 35 or 40 is dropped, while 120 is stored and shown as 100.
     */
    @Override
    public void onBufferingUpdate(int percent) {
        if (percent == mPercent) {
            return;
        } else if (percent < mPercent) {
            return;
        }
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }
        mPercent = percent;

        ((FootbarControl) mFootbarControl).updateBufferTime(percent);
    }

    /**
     * Swipe seeking is handled only in full screen while unlocked; otherwise false is returned so
     * the event is not consumed here.
     */
    @Override
    protected boolean onPlayerTouchEvent(MotionEvent event) {
        if (!mMediaPlayBusiness.ismIsLock()
            && mMediaPlayBusiness.getScreenMode() == BaseViewControl.ScreenMode.FULL
            && !mMediaPlayBusiness.ismIsLock()) {
            return ((SlideSeekControl) mSlideSeekControl).onPlayerTouchEvent(event);
        } else {
            return false;
        }
    }
    
    /**
     * Double taps are ignored while the screen is locked.
     */
    @Override
    protected void onDoubleClick() {
        if (!mMediaPlayBusiness.ismIsLock()) {
            super.onDoubleClick();
        }
    }

    /**
     * For event type 1, message type 0 opens a stuck record at the current position. Message type
     * 1 closes it with msgValue, but only if one is open.
     */
    @Override
    protected void notifyMethodEx(CallBackMsg msg) {
        if (msg != null && msg.eventType == 1) {
            if (msg.msgType == 0) {
                if (mReporter != null) {//卡秀
                    mIsStrucking = true;
                    mReporter.startStuck(mCurrentPos);
                }
            } else if (msg.msgType == 1 && mReporter != null && mIsStrucking) {
                mIsStrucking = false;
                mReporter.endStuck(msg.msgValue);
            }
        }
    }

    /**
     * Base handling runs first. After a successful load, an open stall is closed with -1; before
     * any load, an error report is sent at the current position.
     */
    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        if (mReporter != null) {
            if (mIsPrepared) {
                if (mIsStrucking) {
                    mReporter.endStuck(-1);
                }
            } else {
                mReporter.errorSendReport(mCurrentPos);
            }
        }
    }

    /**
     * Packs position, duration, the current URL and a download state of 0 into a bundle for the
     * business to persist.
     */
    @Override
    public void savePlayHistory(int currentPos, int duration) {
        Bundle bd = new Bundle();
        bd.putInt("current_pos", currentPos);
        bd.putInt("total_duration", duration);
        bd.putString("play_url", mPlayUrl);
        bd.putInt("download_state", 0);
        mMediaPlayBusiness.processMessage(ControlCallBack.ON_SAVE_PLAY_HISTORY, bd);
    }

    /**
     * Does nothing before initPlay creates the player. The player is resized and told of the
     * container change before the business learns the new mode.
     */
    public void setSurfaceViewSize(BaseViewControl.ScreenMode screenMode, int width, int height) {
        if (mFSPlay != null) {
            mScreenMode = screenMode;
            mFSPlay.setSurfaceViewSize(width, height);
            mFSPlay.onSurfaceViewContainerSizeChanged(width, height);
            mMediaPlayBusiness.setScreenMode(screenMode);
            // Full screen syncs the favourite icon with info.isPraised and clears the loading
            // background. Small and little modes restore the play data's background and install
            // their own surface listeners.
            if (screenMode == BaseViewControl.ScreenMode.FULL) {
                callBack(ControlCallBack.CHANGE_SCREEN, null);
                if (mPlayData.info.isPraised()) {
                    ((RightbarControl) mRightControl).changeFavorateBackground(true);
                } else {
                    ((RightbarControl) mRightControl).changeFavorateBackground(false);
                }
                this.setSurfaceViewFullScreenListener();
                ((LoadingControl) mLoadingControl).setBackGround(null);
            } else if (screenMode == BaseViewControl.ScreenMode.SMALL) {
                this.setSurfaceViewSmallScreenListener();
                ((LoadingControl) mLoadingControl).setBackGround(mPlayData.playBackground);
            } else if (screenMode == BaseViewControl.ScreenMode.LITTLE) {
                this.setSurfaceViewLittleScreenListener();
                ((LoadingControl) mLoadingControl).setBackGround(mPlayData.playBackground);
            }
        }
    }

    /**
     * Stores the last position as the history position, then restarts the same URL from it; any
     * exception is only logged.
     */
    @Override
    protected void change3GToWifiPlay() {
        try {
            /* 切换到非流量的环境**/
            mPlayData.videoParam.setHistoryPosition(mCurrentPos);
            this.play(mPlayUrl, mCurrentPos);
        } catch (Exception e) {
            FSLogcat.e("BasePlayView", "change3GToWifiPlay error:" + e.getStackTrace());
        }
    }

    /**
     * Central dispatcher for control events; most cases only forward the same command to the
     * business, and the ones below do local work first.
     */
    @Override
    public void callBack(int cmdId, Object value) {
        switch (cmdId) {
            case ControlCallBack.ALLOW_WIFI_PLAY:
                change3GToWifiPlay();
                // falls through to the screen change handling
            case ControlCallBack.ON_BACK:
                // In full screen, back is forwarded as ON_BACK; in small, little or unset mode it
                // becomes PLAY_STOP. ALLOW_WIFI_PLAY reaches this after restarting playback.
                if (mScreenMode == BaseViewControl.ScreenMode.FULL) {
                    mMediaPlayBusiness.processMessage(ControlCallBack.ON_BACK, null);
                } else {
                    mMediaPlayBusiness.processMessage(ControlCallBack.PLAY_STOP, null);
                }
                break;
            case ControlCallBack.ON_SEEK_TO:
                seekTo(value);
                break;
            case ControlCallBack.PLAY_PAUSE:
                // The base toggle runs first, and the business then gets the same value.
                playOrPause(value);
                mMediaPlayBusiness.processMessage(ControlCallBack.PLAY_PAUSE, value);
                break;
            case ControlCallBack.RETRY: {
                // A position of 0 is not written, so a retry before any progress keeps whatever
                // history position the play data already had.
                if (mCurrentPos > 0) {
                    mPlayData.videoParam.setHistoryPosition(mCurrentPos);
                }

                reTry();
            }
                break;
            case ControlCallBack.ON_MOBILE_PLAY: {
                // If the player is neither prepared nor paused, nothing is playing yet, so mobile
                // playback is allowed and loading restarts: retry when no URL is known, else play
                // from 0. Otherwise the base onMobilePlay handles it.
                if (!mFSPlay.isPrepared() && !mFSPlay.isPause()) {
                    setAllowPlayInMobile(true);
                    if (TextUtils.isEmpty(mPlayUrl)) {
                        reTry();
                    } else {
                        play(mPlayUrl, 0);
                    }
                } else {
                    onMobilePlay();
                }
            }
                break;
            case ControlCallBack.ON_FULL_SCREEN_BTN_CLICK:
                mMediaPlayBusiness.processMessage(ControlCallBack.ON_FULL_SCREEN_BTN_CLICK, null);
                break;
            case ControlCallBack.ON_SMALL_SCREEN_BTN_CLICK:
                mMediaPlayBusiness.processMessage(ControlCallBack.ON_SMALL_SCREEN_BTN_CLICK, null);
                break;
            case ControlCallBack.LOCK_BUTTON_CLICK:
                mMediaPlayBusiness.processMessage(ControlCallBack.LOCK_BUTTON_CLICK, null);
                break;
            case ControlCallBack.LOADING_END:
                mMediaPlayBusiness.processMessage(ControlCallBack.LOADING_END, null);
                break;
            case ControlCallBack.UNLOCK_BUTTON_CLICK:
                mMediaPlayBusiness.processMessage(ControlCallBack.UNLOCK_BUTTON_CLICK, null);
                break;
            case ControlCallBack.ON_PROGRESS_UPDATE:
                mMediaPlayBusiness.processMessage(ControlCallBack.ON_PROGRESS_UPDATE, value);
                break;
            case ControlCallBack.SHOW_RIGHT_BAR:
                mMediaPlayBusiness.processMessage(ControlCallBack.SHOW_RIGHT_BAR, value);
                break;
            case ControlCallBack.FAVORATE_CLICK:
                // The value must be a non-null Boolean, since unboxing null throws; the new state
                // is stored in info before the business is told.
                boolean favorated = (Boolean) value;
                mPlayData.info.setPraised(favorated);
                mMediaPlayBusiness.processMessage(ControlCallBack.FAVORATE_CLICK, favorated);
                break;
            case ControlCallBack.CHANGE_SCREEN:
                mMediaPlayBusiness.processMessage(ControlCallBack.CHANGE_SCREEN, null);
                break;
            case ControlCallBack.PLAY_STOP:
                mMediaPlayBusiness.processMessage(ControlCallBack.PLAY_STOP, null);
                break;
            case ControlCallBack.PLAY_FINISHED:
                // 关闭popupwindow
                if (mSharePopupWindow != null) {
                    mSharePopupWindow.dismiss();
                }
                if (mShowMorePopupWindow != null) {
                    mShowMorePopupWindow.dismiss();
                }
                onPause();
                mMediaPlayBusiness.processMessage(ControlCallBack.PLAY_FINISHED, null);
                break;
            case ControlCallBack.SHOWMORE_CLICK:
                if (mShowMorePopupWindow == null) {
                    // The panel is 43% of the screen width at full screen height; for a 1920-pixel
                    // width that is round(825.6) = 826 pixels.
                    int mWidth = (int) Math.round(CommonUtils.getScreenWidth(mActivity) * 0.43);
                    int mHeight = CommonUtils.getScreenHeight(mActivity);
                    mShowMorePopupWindow = new ShowMorePopupWindow(mActivity, mWidth, mHeight, this);
                }
                mShowMorePopupWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                mMediaPlayBusiness.processMessage(ControlCallBack.SHOWMORE_CLICK, null);
                break;
            case ControlCallBack.SHARE_CLICK:
                // The panel is 47% of the screen width; for 1920 pixels that is round(902.4) =
                // 902. A new window is built on each click with the play data's info.
                int width = (int) Math.round(CommonUtils.getScreenWidth(mActivity) * 0.47);
                int height = CommonUtils.getScreenHeight(mActivity);
                mSharePopupWindow = new SharePopupWindow(mActivity, width, height, mPlayData.info, FSShareView.ShareViewPlaceType.PLAYER_INNER);
                mSharePopupWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                mMediaPlayBusiness.processMessage(ControlCallBack.SHARE_CLICK, null);
                break;
            case ControlCallBack.CHANGE_RESOLUTION:
                FSResolution definition = (FSResolution)value;
                // A null resolution is ignored. Otherwise the player's live position is stored
                // both in the bundle and as the history position, so the new stream can resume
                // there. curResolution and the footbar's list are then updated before the business
                // and reporter are told.
                if (definition != null) {
                    int current = mFSPlay.getCurrentPosition();
                    Bundle stateBundle = new Bundle();
                    stateBundle.putString("definition_select", definition.code);
                    stateBundle.putInt("play_position", current);
                    mPlayData.videoParam.setHistoryPosition(current);
                    mPlayData.curResolution = definition;
                    ((FootbarControl)mFootbarControl).notifyDefinitionWindowDataChange(definition);
                    this.mMediaPlayBusiness.processMessage(ControlCallBack.CHANGE_RESOLUTION, stateBundle);
                    if (mReporter != null) {//切换清晰度
                        mReporter.switchDefinition(current, definition.code);
                    }
                }
                break;
            case ControlCallBack.ALLOW_REPLAY:
                // Replay clears the history position and restarts the same URL from 0.
                mPlayData.videoParam.setHistoryPosition(0);
                this.play(mPlayUrl, 0);
                mMediaPlayBusiness.processMessage(ControlCallBack.ALLOW_REPLAY, value);
                break;
            case ControlCallBack.DRAG_BEGIN:
                // The drag flag is set only when a reporter exists, so onSeekComplete reports a
                // drag end only for drags whose start was recorded.
                if (mReporter != null) {//拖动进度条
                    mReporter.startDrag(mCurrentPos);
                    mIsDragging = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getValue(int what) {
        // Unknown keys return 0.
        switch (what) {
            case ControlCallBack.GET_DURATION:
                return mDuration;
            case ControlCallBack.GET_CURRENTPOS:
                return mCurrentPos;

            default:
                return 0;
        }
    }

    public void showErrorControl() {
        mLoadingControl.hide();
        mPlayErrorControl.show();
    }

    public void updateTitle() {
        mMediaPlayBusiness.updateTitle();
    }

    /**
     * Base teardown runs first, then the business is closed, and the reporter is told the last
     * known position.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMediaPlayBusiness.close();
        if (mReporter != null) {//退出播放场景
            mReporter.exit(mCurrentPos);
        }
    }

    /**
     * Resets only the per-video fields and keeps the root view, info, callbacks and background. A
     * later onLoadingEnd with a reporter needs videoParam set again, because it reads the history
     * position.
     */
    public void clearPlayData() {
        if (mPlayData != null) {
            mPlayData.videoParam = null;
            mPlayData.curPosition = 0;
            mPlayData.resolutions = null;
            mPlayData.curResolution = null;
            mPlayData.isDownload = false;
        }
    }

    public interface OnScreenChangedListener {
        void onSmallToFull();

        void onFullToSmall();
    }

    @Override
    public void reTry() {
        FSLogcat.d("BasePlayView", "---retry ---");
        if (mFSPlay != null) {
            if (mPlayErrorControl != null) {
                mPlayErrorControl.hide();
            }

            if (mFSPlay.isPrepared()) {
                mFSPlay.start();
            } else if (mIPlayCallback != null) {
                mIPlayCallback.onReTry();
                mLoadingControl.show();
            }
        }
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public MediaPlayBusiness getmMediaPlayBusiness() {
        return mMediaPlayBusiness;
    }

    @Override
    public void onLoadingBegin() {
        mIsPrepared = false;
        if (mOnGetP2PRateListener != null){
            updateRate(mOnGetP2PRateListener.getRate());
        }
        super.onLoadingBegin();
    }

    @Override
    public void onLoadingEnd() {
        if (mOnGetP2PRateListener != null) {
            updateRate(mOnGetP2PRateListener.getRate());
        }
        super.onLoadingEnd();
        mIsPrepared = true;
        int errPos = mCurrentPos;

        if (mReporter != null) {
            if (mPlayErrorControl != null && mPlayErrorControl.isShowing()) {
                mReporter.errorSendReport(errPos);
            } else {
                mReporter.setPrepareState(mPlayData.videoParam.getHistoryPosition());//状态转移至prepare完成
            }
        }
    }

    /**
     * UI state changes are mirrored into the business rather than kept here.
     */
    @Override
    protected void changeState(int state) {
        mMediaPlayBusiness.setmUiState(state);
    }

    private void checkGuider() {
    }

    private void closeGuiderWindow() {
        if (null != mGuiderWindow) {
            mGuiderWindow.dismiss();
        }
    }

    public boolean isLock() {
        return mMediaPlayBusiness.ismIsLock();
    }

    /**
     * Stops the player if it exists, then tells the play callback through onPause.
     */
    public void stop() {
        if (mFSPlay != null) {
            mFSPlay.stop();
        }
        if (mIPlayCallback != null) {
            mIPlayCallback.onPause();
        }
    }

    public void showPlayDone() {
        if (mPlayDoneControl != null) {
            mPlayDoneControl.show();
        }
    }

    /**
     * The cast relies on getTopbarControl having built a TopbarControl.
     */
    public void showTopbarShowMore(boolean flag) {
        if (mTopbarControl != null) {
            ((TopbarControl) mTopbarControl).showShowMore(flag);
        }
    }

    public void showDefinitionButton(){
        mMediaPlayBusiness.showDefinitionButton();
    }

    public void updateRate(String rate) {
        ((LoadingControl) mLoadingControl).updateRateTextView(rate);
    }

    /**
     * Either popup may not exist yet, so each one is checked before it is dismissed.
     */
    public void dismissPopupWindow() {
        if (mShowMorePopupWindow != null) {
            mShowMorePopupWindow.dismiss();
        }
        if (mSharePopupWindow != null) {
            mSharePopupWindow.dismiss();
        }
    }
    
    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        if (mReporter != null) {//拖动
            mReporter.setDragTarget(getCurrentPos());
            if (mPlayErrorControl != null && mPlayErrorControl.isShowing()) {
                if (mIsDragging) {
                    mReporter.endDrag(-1);
                    mIsDragging = false;
                }
            } else if (mIsDragging) {
                mReporter.endDrag(0);
                mIsDragging = false;
            }

            dispatchEvent(BaseViewControl.EventType.EVENT_MEDIAPLAYER_PLAYING);
        }
    }

    /**
     * Keeps the business's copy the same as this view's. Before initPlay, only the view's field
     * changes.
     */
    public void setmPlayData(PlayData curPlayData) {
        mPlayData = curPlayData;
        if (mMediaPlayBusiness != null) {
            mMediaPlayBusiness.setmPlayData(curPlayData);
        }
    }

    public PlayData getmPlayData() {
        return mPlayData;
    }

}
