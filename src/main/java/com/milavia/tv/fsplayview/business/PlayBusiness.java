/*
 * Shared base for play businesses: it holds the player's overlay controls, tracks which UI state
 * is showing and hides the bars automatically. processMessage turns control events into a state,
 * and updateUIState applies that state to each control. Every showing state schedules a HIDE_UI
 * message TIME_INTERVAL later on a main-looper handler, which then switches everything back to
 * hidden. close cancels that handler and drops it; after that, updateUIState still shows and hides
 * controls but schedules nothing.
 */
package com.milavia.tv.fsplayview.business;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.milavia.tv.fsplayview.BasePlayView;
import com.milavia.tv.fsplayview.control.BaseViewControl;
import com.milavia.tv.fsplayview.control.CenterbarControl;
import com.milavia.tv.fsplayview.control.FootbarControl;
import com.milavia.tv.fsplayview.control.LeftbarControl;
import com.milavia.tv.fsplayview.control.LoadingControl;
import com.milavia.tv.fsplayview.control.PlayDoneControl;
import com.milavia.tv.fsplayview.control.PlayErrorControl;
import com.milavia.tv.fsplayview.control.PlayMobileControl;
import com.milavia.tv.fsplayview.control.RightbarControl;
import com.milavia.tv.fsplayview.control.TopbarControl;

/**
 * 为了方便处理业务逻辑，独立出来业务
 */
public abstract class PlayBusiness implements IPlayBusiness {

    public static final int MSG_CONNECT_TIMEOUT = 1003;
    public static final int MSG_PLAY_COMPLETE = 1001;
    public static final int MSG_ON_CLICK_PLAYER_VIEW = 1002;
    /**
     * The only message code the handler acts on.
     */
    public static final int HIDE_UI = 100;
    /**
     * Milliseconds, as sendEmptyMessageDelayed expects, so bars hide five seconds after being
     * shown.
     */
    public static final int TIME_INTERVAL = 5000;
    public static final int UI_STATE_HIDE = 1;
    public static final int UI_STATE_NORMAL = 2;
    /**
     * Derived values: EPISODE 3, DOWNLOAD 4, RELATE 5, LOCK 6, UNLOCK 7, so the literal 8 for
     * RELATED follows UNLOCK without clashing.
     */
    public static final int UI_STATE_EPISODE = UI_STATE_NORMAL + 1;
    public static final int UI_STATE_DOWNLOAD = UI_STATE_NORMAL + 2;
    public static final int UI_STATE_RELATE = UI_STATE_NORMAL + 3;
    public static final int UI_STATE_LOCK = UI_STATE_NORMAL + 4;
    public static final int UI_STATE_UNLOCK = UI_STATE_NORMAL + 5;
    public static final int UI_STATE_RELATED = 8;
    protected int mUiState = UI_STATE_HIDE;
    protected boolean mIsFull = true;
    /**
     * Decides whether NORMAL and UNLOCK show every bar or only the left bar.
     */
    protected boolean mIsLock = false;
    protected Activity mActivity;

    /**
     * Each control stays null until its setter receives the matching type; updateUIState checks
     * every one for null.
     */
    protected TopbarControl mTop;
    protected FootbarControl mFoot;
    protected LoadingControl mLoading;
    protected RightbarControl mRight;
    protected LeftbarControl mLeft;
    protected PlayErrorControl mError;
    protected PlayMobileControl mMobile;
    protected CenterbarControl mCenter;
    protected PlayDoneControl mDone;


    protected PlayBusiness(Activity activity) {
        mActivity = activity;
    }

    public void close() {
        // Removes any pending HIDE_UI and nulls the handler, so no hide can fire after the screen
        // is gone.
        if (mUiAutoUpdater != null) {
            mUiAutoUpdater.removeCallbacksAndMessages(null);
            mUiAutoUpdater = null;
        }
    }

    @Override
    public void setTopBarControl(BaseViewControl topBarControl) {
        // Each setter keeps its field only for the expected control type; a wrong type or null
        // leaves the earlier reference unchanged.
        if (topBarControl instanceof TopbarControl) {
            this.mTop = (TopbarControl) topBarControl;
        }
    }

    @Override
    public void setFootBarControl(BaseViewControl footBarControl) {
        if (footBarControl instanceof FootbarControl) {
            this.mFoot = (FootbarControl) footBarControl;
        }
    }

    @Override
    public void setLoadingControl(BaseViewControl loadingControl) {
        if (loadingControl instanceof LoadingControl) {
            this.mLoading = (LoadingControl) loadingControl;
        }
    }

    @Override
    public void setErrorControl(BaseViewControl errorControl) {
        if (errorControl instanceof PlayErrorControl) {
            this.mError = (PlayErrorControl) errorControl;
        }
    }

    @Override
    public void setMobileControl(BaseViewControl mobileControl) {
        if (mobileControl instanceof PlayMobileControl) {
            this.mMobile = (PlayMobileControl) mobileControl;
        }
    }

    @Override
    public void setPlayDoneControl(BaseViewControl doneControl) {
        if (doneControl instanceof PlayDoneControl) {
            this.mDone = (PlayDoneControl) doneControl;
        }
    }


    @Override
    public void setCenterControl(BaseViewControl centerControl) {
        if (centerControl instanceof CenterbarControl) {
            this.mCenter = (CenterbarControl) centerControl;
        }
    }

    @Override
    public void setRightBarControl(BaseViewControl rightBarControl) {
        if (rightBarControl instanceof RightbarControl) {
            this.mRight = (RightbarControl) rightBarControl;
        }
    }

    @Override
    public void setLeftBarControl(BaseViewControl leftBarControl) {
        if (leftBarControl instanceof LeftbarControl) {
            this.mLeft = (LeftbarControl) leftBarControl;
        }
    }

    /**
     * Bound to the main looper, so the hide always runs on the UI thread whichever thread posted
     * it.
     */
    protected Handler mUiAutoUpdater = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Clears anything else still queued before acting on this message.
            removeCallbacksAndMessages(null);
            switch (msg.what) {
                case HIDE_UI:
                    updateUIState(UI_STATE_HIDE);
                    break;
            }
        }
    };

    @Override
    public void processMessage(int what, Object obj) {
        Bundle bd = null;
        switch (what) {
            case BasePlayView.ControlCallBack.ON_PROGRESS_UPDATE:
                bd = (Bundle) obj;
                bd.getInt("current_pos");
                bd.getInt("total_duration");

                break;
            case BasePlayView.ControlCallBack.CHANGE_SCREEN:
                updateUIState(UI_STATE_NORMAL);
                break;
            case BasePlayView.ControlCallBack.PLAY_VIEW_CLICK:
                // Tapping the player toggles: hidden goes to NORMAL, and any other state,
                // including LOCK, goes to hidden.
                if (mUiState == UI_STATE_HIDE) {
                    updateUIState(UI_STATE_NORMAL);
                } else {
                    updateUIState(UI_STATE_HIDE);
                }
                break;
            case BasePlayView.ControlCallBack.LOCK_BUTTON_CLICK:
                // The flag is set before the state change because updateUIState reads mIsLock for
                // NORMAL and UNLOCK.
                mIsLock = true;
                updateUIState(UI_STATE_LOCK);
                break;
            case BasePlayView.ControlCallBack.UNLOCK_BUTTON_CLICK:
                mIsLock = false;
                updateUIState(UI_STATE_UNLOCK);
                break;
            case BasePlayView.ControlCallBack.SHOWMORE_CLICK:
            case BasePlayView.ControlCallBack.SHARE_CLICK:
                updateUIState(UI_STATE_HIDE);
                break;
        }
    }

    /**
     * Cancels any pending hide first, so each call restarts the timer: a show at 0 s followed by
     * another at 3 s moves the hide from 5 s to 8 s. States without a case, such as EPISODE, only
     * record the state and cancel the timer, without changing any control.
     */
    protected void updateUIState(int state) {
        mUiState = state;
        if (mUiAutoUpdater != null) {
            mUiAutoUpdater.removeCallbacksAndMessages(null);
        }
        switch (state) {
            case UI_STATE_HIDE:
                if (mTop != null) {
                    mTop.hide();
                }
                if (mFoot != null) {
                    mFoot.hide();
                }
                if (mRight != null) {
                    mRight.hide();
                }
                if (mLeft != null) {
                    mLeft.hide();
                }
                if (mCenter != null) {
                    mCenter.hide();
                }
                break;
            case UI_STATE_NORMAL:
            case UI_STATE_UNLOCK:
                // While locked, a NORMAL or UNLOCK request shows only the left bar, and it still
                // auto-hides after five seconds.
                if (mIsLock) {
                    if (mLeft != null) {
                        mLeft.show();
                    }
                    if (mUiAutoUpdater != null) {
                        mUiAutoUpdater.sendEmptyMessageDelayed(HIDE_UI, TIME_INTERVAL);
                    }
                } else {
                    if (mTop != null) {
                        mTop.show();
                    }
                    if (mFoot != null) {
                        mFoot.show();
                    }
                    if (mRight != null) {
                        mRight.show();
                    }
                    if (mLeft != null) {
                        mLeft.show();
                    }
                    if (mCenter != null) {
                        mCenter.show();
                    }
                    if (mUiAutoUpdater != null) {
                        mUiAutoUpdater.sendEmptyMessageDelayed(HIDE_UI, TIME_INTERVAL);
                    }
                }
                break;
            // Locking hides everything except the left bar and keeps the auto-hide timer running.
            case UI_STATE_LOCK:
                if (mTop != null) {
                    mTop.hide();
                }
                if (mFoot != null) {
                    mFoot.hide();
                }
                if (mRight != null) {
                    mRight.hide();
                }
                if (mLeft != null) {
                    mLeft.show();
                }
                if (mCenter != null) {
                    mCenter.hide();
                }
                if (mUiAutoUpdater != null) {
                    mUiAutoUpdater.sendEmptyMessageDelayed(HIDE_UI, TIME_INTERVAL);
                }
                break;
        }
    }


    public void setmIsFull(boolean mIsFull) {
        this.mIsFull = mIsFull;
    }

    public boolean ismIsFull() {
        return mIsFull;
    }

    public boolean ismIsLock() {
        return mIsLock;
    }

    /**
     * Does nothing until a foot bar has been set.
     */
    public void resetFootSeekBar() {
        if (mFoot != null) {
            mFoot.reset();
        }
    }

    public static final int NOTIFY_START = 3000;

    /**
     * Records the state only; no control is shown or hidden and the timer is untouched.
     */
    public void setmUiState(int mUiState) {
        this.mUiState = mUiState;
    }
}
