/*
 * Media playback business built on PlayBusiness. It reads a PlayData, applies the screen mode to
 * every control, turns control events into local broadcasts and saves play history to FSDB.
 * setData or setmPlayData, the control setters and setPlayView must run before initUI, because
 * initUI and setScreenMode dereference mPlayData, the controls and mPlayView without null checks.
 * Every event reaching processMessage is handled here first and then passed on to
 * PlayBusiness.processMessage, which shows and hides the bars.
 */
package com.milavia.tv.fsplayview.business;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsdb.entity.PlayHistory;
import com.milavia.tv.fsplayview.BasePlayView;
import com.milavia.tv.fsplayview.FunPlayView;
import com.milavia.tv.fsplayview.bean.PlayData;
import com.milavia.tv.fsplayview.control.BaseViewControl;

/**
 * 动漫播放的业务
 */
public class MediaPlayBusiness extends PlayBusiness {

    private static final int NOTIFY_START = 3000;
    private final String TAG = "MediaPlayBusiness";
    private PlayData mPlayData;
    /**
     * Starts SMALL and records the last mode passed to setScreenMode, which getScreenMode returns.
     */
    private BaseViewControl.ScreenMode mMode = BaseViewControl.ScreenMode.SMALL;

    /**
     * Stays null until setPlayView receives a FunPlayView.
     */
    private FunPlayView mPlayView;

    public MediaPlayBusiness(Activity activity) {
        super(activity);
    }


    public void setmPlayData(PlayData mPlayData) {
        this.mPlayData = mPlayData;
    }

    @Override
    public void initUI() {
        // Clears the full flag, unlocks the left bar and shows loading, then picks the mode from
        // orientation; an orientation that is neither landscape nor portrait leaves the mode as it
        // was.
        mIsFull = false;
        mLeft.setmIsLock(false);
        mLoading.show();
        int screen = mActivity.getResources().getConfiguration().orientation;
        if (screen == Configuration.ORIENTATION_LANDSCAPE) {
            setScreenMode(BaseViewControl.ScreenMode.FULL);
        } else if (screen == Configuration.ORIENTATION_PORTRAIT) {
            setScreenMode(BaseViewControl.ScreenMode.SMALL);
        }
    }

    public void setScreenMode(BaseViewControl.ScreenMode mode) {
        // Only these four controls receive the activity-mode flag, and they receive it before the
        // mode itself.
        this.mTop.setmIsActivityMode(mPlayData.isPlayerActivity);
        this.mLoading.setmIsActivityMode(mPlayData.isPlayerActivity);
        this.mError.setmIsActivityMode(mPlayData.isPlayerActivity);
        this.mMobile.setmIsActivityMode(mPlayData.isPlayerActivity);
        mTop.setScreenMode(mode);
        mFoot.setScreenMode(mode);
        mRight.setScreenMode(mode);
        mLeft.setScreenMode(mode);
        mLoading.setScreenMode(mode);
        mError.setScreenMode(mode);
        mCenter.setScreenMode(mode);
        mLoading.setScreenMode(mode);
        mMobile.setScreenMode(mode);
        // Outside full screen the definition popup is closed and the state is only marked hidden.
        // updateUIState is not called, so no control is hidden here and no timer is cancelled.
        if (mode != BaseViewControl.ScreenMode.FULL) {
            mPlayView.dismissPopupWindow();
            this.mUiState = UI_STATE_HIDE;
        }
        this.mMode = mode;
    }

    public void showDefinitionButton() {
        // The definition button and popup appear only when there is at least one resolution; the
        // popup is given curResolution as the preselected entry.
        if (null != mPlayData.resolutions && mPlayData.resolutions.size() > 0) {
            mFoot.showDefinition(true);
            mFoot.createPopupWindow(mPlayData.resolutions, mPlayData.curResolution);
        }
    }

    public BaseViewControl.ScreenMode getScreenMode() {
        return mMode;
    }

    public void updateTitle() {
        // Needs mPlayData.videoParam to be set, since it is read without a null check.
        mTop.setTitle(mPlayData.videoParam.getMediaName());
    }

    @Override
    public void setData(Object data) {
        mPlayData = (PlayData) data;
    }

    @Override
    public void setPlayView(BasePlayView playView) {
        // Play views of other types are ignored, leaving any earlier FunPlayView in place.
        if (playView != null && playView instanceof FunPlayView) {
            mPlayView = ((FunPlayView) playView);
        }
    }

    @Override
    public void close() {
        // The parent call cancels pending auto-hide messages before the top bar stops its battery
        // and time display.
        super.close();
        if (mTop != null) {
            mTop.startBatteryTime(false);
        }
    }

    private void sendOnPlayFinishedBroadCast() {
        // All broadcasts share one action and differ in the event_name extra;
        // LocalBroadcastManager delivers them only inside this app's process.
        Intent intent = new Intent("com.milavia.tv.vsmart.event_notigy");
        intent.putExtra("event_name", "on_media_play_finshed");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    private void sendAllowPlayBroadCast() {
        Intent intent = new Intent("com.milavia.tv.vsmart.event_notigy");
        intent.putExtra("event_name", "com.milavia.tv.vsmart.allow_3g_play");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    private void sendDefinitionSwitchBroadCast(Bundle bd) {
        Intent intent = new Intent("com.milavia.tv.vsmart.event_notigy");
        intent.putExtra("event_name", "com.milavia.tv.definition_switch");
        intent.putExtra("definition_switch_bundle", bd);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    private void sendChangeToSmallScreen() {
        Intent intent = new Intent("com.milavia.tv.vsmart.event_notigy");
        intent.putExtra("event_name", "change_to_small_screen");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    private void sendChangeToFullScreen() {
        Intent intent = new Intent("com.milavia.tv.vsmart.event_notigy");
        intent.putExtra("event_name", "change_to_full_screen");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    private void sendFavorateClickBroadCast(boolean favorateFlag) {
        Intent intent = new Intent("com.milavia.tv.vsmart.event_notigy");
        intent.putExtra("event_name", "favorate_change_event");
        intent.putExtra("favorate_flag", favorateFlag);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    private void sendStopPlayBroadCast() {
        Intent intent = new Intent("com.milavia.tv.vsmart.event_notigy");
        intent.putExtra("event_name", "play_stop_event");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    @Override
    public void processMessage(int what, Object value) {
        Bundle bd = null;
        boolean temp = false;
        switch (what) {
            // ON_BACK falls through, so back behaves exactly like the small-screen button.
            case BasePlayView.ControlCallBack.ON_BACK:
            case BasePlayView.ControlCallBack.ON_SMALL_SCREEN_BTN_CLICK:
                sendChangeToSmallScreen();
                break;
            case BasePlayView.ControlCallBack.ON_FULL_SCREEN_BTN_CLICK:
                sendChangeToFullScreen();
                break;
            case BasePlayView.ControlCallBack.ON_SAVE_PLAY_HISTORY:
                addHistoryForMedia();
                break;
            case BasePlayView.ControlCallBack.ON_PROGRESS_UPDATE:
                bd = (Bundle) value;
                bd.getInt("current_pos");
                bd.getInt("total_duration");

                break;
            case BasePlayView.ControlCallBack.ALLOW_3G_PLAY:
            case BasePlayView.ControlCallBack.ALLOW_WIFI_PLAY:
                sendAllowPlayBroadCast();
                break;
            case BasePlayView.ControlCallBack.ALLOW_REPLAY:
                // Replay hides the play-done screen if it is showing, then sends the same
                // allow-play broadcast as the network cases.
                if (mDone != null && mDone.isShowing()) {
                    mDone.hide();
                }
                sendAllowPlayBroadCast();
                break;
            case BasePlayView.ControlCallBack.CHANGE_RESOLUTION:
                bd = (Bundle) value;
                sendDefinitionSwitchBroadCast(bd);
                break;
            case BasePlayView.ControlCallBack.PLAY_FINISHED:
                sendOnPlayFinishedBroadCast();
                break;
            case BasePlayView.ControlCallBack.SHOW_RIGHT_BAR:
                // value must be a non-null Boolean; unboxing null throws a NullPointerException.
                temp = (Boolean) value;
                if (temp) {
                    mRight.show();
                } else {
                    mRight.hide();
                }
                break;
            case BasePlayView.ControlCallBack.FAVORATE_CLICK:
                temp = (Boolean) value;
                sendFavorateClickBroadCast(temp);
                break;
            case BasePlayView.ControlCallBack.PLAY_STOP:
                sendStopPlayBroadCast();
                break;
        }
        // Runs for every code, handled above or not, so the parent's UI-state handling always
        // follows the broadcast.
        super.processMessage(what, value);
    }

    /**
     * Special-case messages are accepted and ignored.
     */
    @Override
    public void processMessageEx(int what, Object value) {
    }

    /**
     * Copies the video info into a PlayHistory and stores it. Duration is parsed from a string, so
     * a non-numeric value or a null info throws; any exception is logged and no history is saved.
     */
    private void addHistoryForMedia() {
        try {
            PlayHistory history = new PlayHistory();
            history.setMis_vid(mPlayData.info.getMis_vid());
            history.setVideo_id(mPlayData.info.getVideo_id());
            history.setPlaynum(mPlayData.info.getPlaynum());
            history.setShareUrl(mPlayData.info.getShare());
            history.setType(mPlayData.info.getTemplate());
            history.setSubtitle(mPlayData.info.getTitle());
            history.setStill(mPlayData.info.getStill());
            history.setPlaynum(mPlayData.info.getPlaynum());
            history.setDuration(Integer.parseInt(mPlayData.info.getDuration()));
            history.setTopic_id(mPlayData.info.getTopic_id());
            history.setTopic_desc(mPlayData.info.getTopic_desc());
            history.setStp(mPlayData.info.getStp());
            history.setComment_num(mPlayData.info.getComment_num());
            FSDB.instance().getPlayHistoryAPI().addPlayHistory(history);
        } catch (Exception e) {
            FSLogcat.d(TAG, "addHistoryForMedia() ", e);
        }
    }
}
