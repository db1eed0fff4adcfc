/*
 * A FrameLayout that inflates its own layout, hosts one FunPlayView at a time inside the
 * playview_container frame, and forwards lifecycle, playback and UI calls to it. initPlayView
 * builds a fresh FunPlayView for each PlayData, handing over the mobile-network permission from
 * the previous one. onGetMediaData then supplies the media parameters and starts playback once.
 * The current and last ScreenMode are kept here, seeded from the orientation and updated by
 * setSurfaceViewSize, and volume keys act directly on the music stream.
 */
package com.milavia.tv.fsplayview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsplayview.bean.PlayData;
import com.milavia.tv.fsplayview.bean.VideoParam;
import com.milavia.tv.fsplayview.control.BaseViewControl;
import com.milavia.tv.fsplayview.tools.PlayReportKeeper;

/**
 * PlayerView总控制类
 */
public class FSPlayView extends FrameLayout {
    private static final String TAG = "FSPlayView";

    private Activity                mContext;
    private AudioManager            mAudioMnger;
    private FrameLayout             mPlayerViewContainer;
    private FunPlayView             mFunPlayView;
    private Handler                 mHandler             = new Handler();
    /**
     * Mode in effect before the latest switch to FULL; callers read it to know where to return.
     */
    private BaseViewControl.ScreenMode mLastMode;

    /**
     * Ensures startPlayMedia starts each FunPlayView only once; initPlayView resets it for the new
     * instance.
     */
    private boolean                 isStarted            = false;
    private BaseViewControl.ScreenMode mCurMode             = BaseViewControl.ScreenMode.SMALL;


    private int mWidth       = 0;
    private int mHeight      = 0;
    /**
     * Carried from one FunPlayView to the next so a new PlayData does not ask again for
     * mobile-network permission.
     */
    private boolean  mIsAllowPlayInMobile = false;
    /**
     * isDownload of the last PlayData; when that was a download, its permission is not carried
     * over.
     */
    private boolean  mIsDownload = false;

    public FSPlayView(Context context) {
        super(context);
        init(context);
    }

    public FSPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FSPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The cast requires constructing this view with an Activity context; any other Context
        // throws ClassCastException.
        mContext = (Activity) context;
        mAudioMnger = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout to this view, so the returned view is
        // this and findViewById searches its children.
        View view = inflater.inflate(R.layout.fs_play_view, this);
        mPlayerViewContainer = (FrameLayout) view.findViewById(R.id.playview_container);
    }

    public void play(String url, int ms) {
        if (mFunPlayView != null) {
            mFunPlayView.play(url, ms);
        }
    }

    /**
     * Dereferences mFunPlayView directly, so it must be called after initPlayView and before
     * onDestroy.
     */
    public boolean isMobile(){
        return mFunPlayView.isMobile();
    }

    public void initPlayView(PlayData playData, BasePlayView.OnGetP2PRateListener listener) {
        playData.playViewContainer = mPlayerViewContainer;

        // Only landscape and portrait reset the modes; any other orientation value keeps the modes
        // already held.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLastMode = BaseViewControl.ScreenMode.FULL;
            mCurMode = BaseViewControl.ScreenMode.FULL;
        } else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLastMode = BaseViewControl.ScreenMode.SMALL;
            mCurMode = BaseViewControl.ScreenMode.SMALL;
        }

        if (mFunPlayView != null) {
            //先缓存状态，再destory掉
            mIsAllowPlayInMobile = mFunPlayView.getAllowPlayInMobile() && !mIsDownload;
            mFunPlayView.onDestroy();
            mFunPlayView = null;
        }
        mFunPlayView = new FunPlayView(mContext);
        isStarted = false;
        mFunPlayView.setAllowPlayInMobile(mIsAllowPlayInMobile);
        mFunPlayView.setScreenMode(mCurMode);

        // Defaults the root view to this layout when the caller supplies none.
        if(playData.playRootView == null) {
            playData.playRootView = FSPlayView.this;
        }
        mFunPlayView.initPlay(playData, listener);
        // Recorded after initPlay so the next initPlayView judges the carry-over by this PlayData.
        mIsDownload = playData.isDownload;
    }

    /**
     * Requires initPlayView first, since it uses mFunPlayView without a null check.
     */
    public void onGetMediaData(VideoParam playerParam) {
        mFunPlayView.updateData(playerParam);
        startPlayMedia();
    }

    public int getmWidth() {
        return mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    /**
     * Size is stored even with no FunPlayView, but modes only change when one exists. Going SMALL
     * to FULL gives mLastMode SMALL and mCurMode FULL; a second FULL call sets mLastMode to FULL
     * too.
     */
    public void setSurfaceViewSize(BaseViewControl.ScreenMode mode, int w, int h) {
        mWidth = w;
        mHeight = h;
        if (mFunPlayView != null) {
            if(mode == BaseViewControl.ScreenMode.FULL) {
                mLastMode = mCurMode;
            }
            mCurMode = mode;
            mFunPlayView.setSurfaceViewSize(mode, w, h);
            FSLogcat.d("setSurfaceViewSize", "mode="+mode+";w="+w+";h="+h);
        }
    }


    public void onResume() {
        if (mFunPlayView != null) {
            mFunPlayView.onResume();
        }
    }


    public void onPause() {
        if (mFunPlayView != null) {
            mFunPlayView.onPause();
        }
    }

    /**
     * Clears play data before destroying; mIsAllowPlayInMobile keeps its last value and isValid
     * returns false afterwards.
     */
    public void onDestroy() {
        if (mFunPlayView != null) {
            mFunPlayView.clearPlayData();
            mFunPlayView.onDestroy();
            mFunPlayView = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(mFunPlayView != null) {
            mFunPlayView.onConfigurationChanged(newConfig);
        }
    }

    /**
     * isStarted is set before start(), so if start throws, the exception is swallowed and no retry
     * happens until initPlayView resets the flag.
     */
    private void startPlayMedia() {
        try {
            if (!isStarted) {
                isStarted = true;
                FSLogcat.d("FSPlayView", "startPlayMedia");
                mFunPlayView.start();
            }
        } catch (Exception e) {

        }
    }

    public boolean isLockedScreen() {
        // With no player view the screen is reported locked.
        return mFunPlayView != null ? mFunPlayView.isLock() : true; // If not exist, lock it
    }

    public void showPlayDone() {
        if (mFunPlayView != null) {
            mFunPlayView.showPlayDone();
        }
    }

    public void increaceVolume() {
        adjustVolume(true, true);
    }

    public void reduceVolume() {
        adjustVolume(false, true);
    }

    /**
     * The step is maxVolume/10 in integer arithmetic, clamped to 0..maxVolume. With max 15 the
     * step is 1, so 14 up gives 15; with max under 10 the step is 0 and volume stays put.
     */
    private void adjustVolume(boolean isUp, boolean isKeyAction) {
        int curVolume = mAudioMnger.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioMnger.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (maxVolume > 0) {
            int adjust = 0;
            if (isUp) {
                adjust = maxVolume / 10;
                curVolume += adjust;
            } else {
                adjust = -(maxVolume / 10);
                curVolume += adjust;
            }

            if (curVolume > maxVolume) {
                curVolume = maxVolume;
            }
            if (curVolume < 0) {
                curVolume = 0;
            }

            // Both public callers pass true, which shows the system volume UI and plays the
            // feedback sound.
            if (isKeyAction) {
                mAudioMnger.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_SHOW_UI
                        | AudioManager.FLAG_PLAY_SOUND);
            } else {
                mAudioMnger.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
            }
        }
    }

    public void toSmallScreen() {
        // Sends the ON_BACK control callback rather than resizing here; mFunPlayView must exist.
        mFunPlayView.callBack(BasePlayView.ControlCallBack.ON_BACK, null); // 直接调转为callBack
    }

    public int getCurrentPosition() {
        // Returns 0 when no player view exists.
        return mFunPlayView != null ? mFunPlayView.getCurrentPos() : 0;
    }

    public void showTopbarShowMore(boolean isPortrait) {
        mFunPlayView.showTopbarShowMore(isPortrait);
    }

    public void updateDefinition() {
        if (mFunPlayView != null) {
            mFunPlayView.showDefinitionButton();
        }
    }

    public BaseViewControl.ScreenMode getLastMode() {
        return mLastMode;
    }

    public void setLastMode(BaseViewControl.ScreenMode mLastMode) {
        this.mLastMode = mLastMode;
    }

    public BaseViewControl.ScreenMode getCurMode() {
        return mCurMode;
    }

    public void updateRate(String rate) {
        if(mFunPlayView != null) {
            mFunPlayView.updateRate(rate);
        }
    }

    public void showErrorControl(){
        if(mFunPlayView != null){
            mFunPlayView.showErrorControl();
        }
    }

    public PlayData getmPlayData() {
        // Returns null when no player view exists.
        return mFunPlayView != null ? mFunPlayView.getmPlayData() : null;
    }

    public boolean isValid() {
        return mFunPlayView != null;
    }

    public void setmReporter(PlayReportKeeper mReporter) {
        if(mFunPlayView != null) {
            mFunPlayView.setmReporter(mReporter);
        }
    }

    public void setPlayData(PlayData data) {
        if(mFunPlayView != null) {
            mFunPlayView.setmPlayData(data);
        }
    }

}
