/*
 * Base activity for screens that host an embedded video player: it starts playback, handles the
 * streaming engine's callbacks, and switches the player between a small view and a full-screen
 * landscape view. playData fills the shared PlayData, then either plays a finished download from
 * local storage or asks the FSStreamer singleton for a stream. The engine answers through
 * mStreamCallback with a URL and a list of resolutions, and these are passed on to the FSPlayView.
 * Player controls talk back through mPlayCallback and through local broadcasts caught by
 * mPlayerViewBroadcastReceiver. Orientation follows a cycle: a player action requests a fixed
 * orientation, onConfigurationChanged resizes the player and re-enables the sensor listener, and
 * the listener hands rotation back to the sensor once the device is physically turned to match.
 */
package com.milavia.tv.vsmart.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.milavia.tv.download.DownloadConstants;
import com.milavia.tv.download.DownloadTask;
import com.milavia.tv.download.FSDownloadImpl;
import com.milavia.tv.download.tasks.VideoDownloadTask;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.PV.FSResolution;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.fsplayer.iplay.IPlayCallback;
import com.milavia.tv.fsplayview.BasePlayView;
import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.fsplayview.bean.PlayData;
import com.milavia.tv.fsplayview.bean.VideoParam;
import com.milavia.tv.fsplayview.control.BaseViewControl;
import com.milavia.tv.fsplayview.tools.PlayReportKeeper;
import com.milavia.tv.vsmart.FSVPlusApp;
import com.milavia.tv.vsmart.flyingview.FlyingViewScheduler;
import com.milavia.tv.vsmart.flyingview.FlyingViewSlideToDismiss;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.play.FSStreamer;
import com.milavia.tv.vsmart.play.PlayParam;
import com.milavia.tv.vsmart.play.StreamCallback;
import com.milavia.tv.vsmart.utils.FSMediaScreen;
import com.obrilor.share.DataUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses supply mPlayerView and mSlideToDismiss, decide mIsPlayerActivity, and must call
 * registerLocalBroadCastReceiver for the player's broadcast events to arrive; onDestroy
 * unregisters the receiver.
 */
public abstract class MediaBaseFragmentActivity extends BaseFragmentActivity {
    
	/**
	 * Tag used only for this class's error logs; orientation and callback logs use their own tags.
	 */
	private final String TAG = "MediaBaseFragmentActivity";
    protected PlayReportKeeper mReporter;
    /**
     * One PlayData instance lives for the whole activity and is handed to the player view;
     * clearPlayData and playData reset and refill its fields rather than replace it.
     */
    protected PlayData mPlayData = new PlayData();
    protected FSPlayView mPlayerView;
    /**
     * Player size last computed for full screen; playData copies these into PlayData so the player
     * view can lay itself out.
     */
    protected int mPlayRootViewWidth;
    protected int mPlayRootViewHeight;
    /**
     * Set by setPlayerFullScreen and read by the orientation listener to decide when a physical
     * rotation matches the current mode.
     */
    protected boolean isFullScreen = false;
    protected PlayerOrientationEventListener mPlayerOrientationEventListener;
    protected FlyingViewSlideToDismiss mSlideToDismiss;
    protected FlyingViewScheduler mFlyingViewScheduler = new FlyingViewScheduler();
    protected boolean mIsPlayerActivity = false;
    /**
     * True only between onResume and onPause; broadcast events are ignored while the activity is
     * not in front.
     */
    private boolean isInFront;
    /**
     * Cleared on the first onPause, so the first onResume does not resume a player that was never
     * paused.
     */
    private boolean mIsFirstTime = true;
    /**
     * Marks that the last orientation request came from a player action, so the next configuration
     * change re-enables the orientation listener; guarded by synchronized blocks on the activity.
     */
    protected boolean isPlayerClick = false;
    /**
     * When set, the next onResume skips the player resume, and playData rebuilds the view with
     * initPlayView instead of reusing it; onResume clears it again.
     */
    protected boolean mIsTopicReturn = false;
    
    // called when user interact with player
    protected IPlayCallback mPlayCallback = new IPlayCallback() {

        // Resumes the engine's current task.
        @Override
        public void onStart() {
            if (FSStreamer.getInstance() != null) {
                FSStreamer.getInstance().reStart();
                FSLogcat.d("IPlayCallback", "onStart()");
            }
        }

        @Override
        public void onPause() {
            if (FSStreamer.getInstance() != null) {
                FSStreamer.getInstance().pause();
                FSLogcat.d("IPlayCallback", "onPause()");
            }
        }

        // Stopping the player only pauses the engine task; the task itself is removed later, in
        // onRelease.
        @Override
        public void onStop() {
            if (FSStreamer.getInstance() != null) {
                FSStreamer.getInstance().pause();
                FSLogcat.d("IPlayCallback", "onStop()");
            }
        }

        @Override
        public void onRelease() {
            // The task is deleted by the infohash that onRecievePlayURL stored in videoParam, so
            // nothing is deleted before a URL has arrived or after clearPlayData has nulled
            // videoParam.
            if (FSStreamer.getInstance() != null && mPlayData.videoParam!=null) {
                FSStreamer.getInstance().delete(mPlayData.videoParam.getIh());
                FSLogcat.d("IPlayCallback", "onRelease()");
            }
        }

        @Override
        public void onSeekTo(int msec) {
            if (FSStreamer.getInstance() != null) {
                FSStreamer.getInstance().seekTo(msec);
                FSLogcat.d("IPlayCallback", "onSeekTo()");
            }
        }

        @Override
        public void onReTry() {
            // A retry only makes sense while a video is loaded; retry reads the media id and name
            // from videoParam.
            if (mPlayData.videoParam != null) {
                retry();
                FSLogcat.d("IPlayCallback", "onReTry()");
            }
        }

        @Override
        public void onBuffing() {
        }

    };

    // called when engine cb
    protected StreamCallback mStreamCallback = new StreamCallback() {

        // The engine calls this off the main thread, so the view work is posted through
        // runOnUiThread and the player starts at the history position stored in VideoParam (0 for
        // playData).
        @Override
        public void onRecievePlayURL(final String infohash, final String fInfohash, final String url,
                                     boolean isH265) {
            FSLogcat.d("CommonFragment onRecievePlayURL", "infohash--->" + infohash + "   url-->"
                                                          + url);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Stores the stream's infohash so that onRelease can delete this task later.
                    if(mPlayData!=null && mPlayData.videoParam!=null){
                        mPlayData.videoParam.setIh(infohash);
                    }
                    if (mPlayData.videoParam != null) {
                        FSLogcat.d("xuxj", "onRecievePlayURL can play");
                        // The reporter receives the file infohash (fInfohash) together with the
                        // video ids, and the topic id comes from the current VMISVideoInfo.
                        if (mReporter != null && mPlayData.info != null) {
                            mReporter.videoUrlBack(fInfohash, mPlayData.info.getMis_vid(),
                                                   mPlayData.info.getVideo_id(),
                                                   mPlayData.info.getTopic_id(), false, false);
                        }
                        mPlayerView.play(url, mPlayData.videoParam.getHistoryPosition());

                    }
                }
            });

        }

        // Shows the player's error control and reports the error at the current playback position.
        @Override
        public void onFail(Exception e) {
            mPlayerView.showErrorControl();
            mReporter.errorSendReport(mPlayerView.getCurrentPosition());
        }

        @Override
        public void onNtwkSuc() {
        }

        // The engine's chosen definition is ignored; the saved preference decides which entry
        // becomes current in updatePlayerDefinition.
        @Override
        public void onResolution(FSResolution definition, List<FSResolution> resolutions) {
            updatePlayerDefinition(resolutions);
        }

    };

    /**
     * Supplies the P2P download speed shown by the player: the current task's rate formatted by
     * DataUtil, or "0B/s" when the engine has no task.
     */
    protected BasePlayView.OnGetP2PRateListener mOnGetP2PRateListener = new BasePlayView.OnGetP2PRateListener() {

        @Override
        public String getRate() {
            return FSStreamer.getInstance().getCurrTask() != null ? DataUtil.getFormatRate(FSStreamer.getInstance().getCurrTask()
                                                                                               .getRate())
                                                                      : "0B/s";
        }
    };
    
    /**
     * Called when the activity is first created. This is where you should do all of your normal
     * static set up: create views, bind data to lists, and so on. This method is passed a Bundle
     * object containing the activity's previous state, if that state was captured. Always followed
     * by onStart().
     */
	@Override
    protected void onCreate(Bundle savedInstanceState) { // Android activity
        // 生命周期函数调用次序： onCreate - onStart - onResume
        //                     onCreate - onRestoreInstanceState - onStart - onResume
        super.onCreate(savedInstanceState);
        // Created here because onResume, onPause and onDestroy use the listener without a null
        // check.
        mPlayerOrientationEventListener = new PlayerOrientationEventListener(this,
                                                                             SensorManager.SENSOR_DELAY_NORMAL);

    }

    /**
     * Runs after every orientation change requested by setLandscapeMode, setPortraitMode or
     * setSensorMode, and resizes the player to match the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        FSLogcat.d("zhuanping", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // Without a player, or with the sliding player view hidden, the screen is held in portrait
        // and the listener is not re-enabled.
        if (mPlayerView == null
            || mSlideToDismiss != null && mSlideToDismiss.getVisibility() == View.GONE) {
            setPortraitMode();
            return;
        }

        // A locked player keeps landscape; calling setLandscapeMode(true) leaves isPlayerClick
        // false, so the listener stays off while locked.
        if (mPlayerView != null && mPlayerView.isLockedScreen()) {
            setLandscapeMode(true);
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            setPlayerSmallScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            setPlayerFullScreen();
        }
        // Only an orientation change caused by a player action re-enables the listener; the flag
        // is cleared so that later sensor-driven changes do not enable it again.
        if (isPlayerClick) {
            FSLogcat.d("zhuanping", "onConfigurationChanged listener enable");
            mPlayerOrientationEventListener.enable();
            synchronized (this) {
                isPlayerClick = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is resumed only after it has actually been paused once, and not on the first
        // resume after returning from a topic.
        if (mPlayerView != null && !mIsFirstTime && !mIsTopicReturn) {
            mPlayerView.onResume();
        }
        mIsTopicReturn = false;
        // Once rotation has been handed to the sensor there is nothing left for the listener to
        // watch, so it is enabled only for fixed orientations.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            mPlayerOrientationEventListener.enable();
        }
        isInFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsFirstTime = false;
        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
        // Stops sensor callbacks while the activity is in the background.
        mPlayerOrientationEventListener.disable();
        isInFront = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is disabled before it is dropped so the sensor stops calling back into this
        // destroyed activity.
        mPlayerOrientationEventListener.disable();
        mPlayerOrientationEventListener = null;
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
        unregisterLocalBroadCastReceiver();
        mFlyingViewScheduler.release();
        // Detaches this activity's stream callback from the FSStreamer singleton, which lives on
        // after the activity.
        FSStreamer.getInstance().releaseCallBack(mStreamCallback);
    }
    
    /**
     * Asks the engine again for the same media id and name, using requestMedia or requestVideo
     * depending on what the engine was last playing.
     */
    private void retry() {
        PlayParam mediaParam = new PlayParam(mPlayData.videoParam.getMediaId(),
                                             mPlayData.videoParam.getMediaName());
        if (FSStreamer.getInstance().isMedia()) {
            FSStreamer.getInstance().requestMedia(mediaParam);
        } else {
            FSStreamer.getInstance().requestVideo(mediaParam);
        }
    }
    
    /**
     * Copies each resolution's code and name into new FSResolution objects and makes current the
     * one whose code equals the saved default definition. Example: saved "hd", list [sd, hd] gives
     * the copy of hd; with no match, the first entry is used, so the list must not be empty in
     * that case. The reporter and the player view are then told about the choice.
     */
    protected void updatePlayerDefinition(List<FSResolution> resolutions) {

        // The list is cleared in place, not replaced, when one already exists.
        if (null != mPlayData.resolutions) {
            mPlayData.resolutions.clear();
        } else {
            mPlayData.resolutions = new ArrayList<FSResolution>();
        }

        String select = FSPreference.instance()
                                    .getString(FSPreference.PrefID.PREF_PLAY_DEFAULT_DEFINITION);
        for (FSResolution resolution : resolutions) {

            FSResolution definition = new FSResolution();
            definition.code = resolution.code;
            definition.name = resolution.name;
            mPlayData.resolutions.add(definition);
            if (definition.code.equals(select)) {
                mPlayData.curResolution = definition;
            }
        }

        // default definition
        if (mPlayData.curResolution == null) {
            mPlayData.curResolution = mPlayData.resolutions.get(0);
        }

        if (mReporter != null) {
            mReporter.setDefinition(mPlayData.curResolution.code);
        }
        mPlayerView.updateDefinition();

    }
    
    /**
     * Resets the per-video fields before a new video; info, callbacks and the root view are left
     * for playData to overwrite.
     */
    protected void clearPlayData() {

        if (mPlayData != null) {
            mPlayData.videoParam = null;
            mPlayData.curPosition = 0;
            mPlayData.resolutions = null;
            mPlayData.curResolution = null;
            mPlayData.isDownload = false;
            mPlayData.playBackground = null;
        }
    }

    /**
     * Listener for sensor and change full screen/small screen
     * 
     */
    protected class PlayerOrientationEventListener extends OrientationEventListener {

        /**
         * Drives the return from a player-forced orientation to free sensor rotation: it reacts
         * only once the device is physically turned to match the mode the player is in.
         */
        public PlayerOrientationEventListener(Context context) {
            super(context);
        }

        public PlayerOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int rotation) {

            // No player, a locked screen or a hidden sliding view means the forced orientation
            // must stay, so sensor readings are ignored.
            if (mPlayerView == null || mPlayerView.isLockedScreen() || mSlideToDismiss != null
                && mSlideToDismiss.getVisibility() == View.GONE) {
                return;
            }

            // Rotation is in degrees 0 to 359; ORIENTATION_UNKNOWN (-1, device flat) matches no
            // branch. Near 0 (0 to 30, or 330 and up) and near 180 are portrait poses, and a
            // small-screen player then hands over to the sensor.
            if ((rotation >= 0 && rotation <= 30) || rotation >= 330) {

                if (!isFullScreen) {
                    setSensorMode(this);
                }
            } else if ((rotation >= 150 && rotation <= 210)) {

                if (!isFullScreen) {
                    setSensorMode(this);
                }
            } else if (rotation >= 240 && rotation <= 300) {

                if (isFullScreen) {
                    setSensorMode(this);
                }
            } else if (rotation >= 60 && rotation <= 120) {
                if (isFullScreen) {
                    setSensorMode(this);
                }
            }

        }
    }
    
    /**
     * Switches to free sensor rotation and disables the listener that asked for it; onResume and
     * onConfigurationChanged enable it again later. Nothing is done if the orientation is already
     * SENSOR.
     */
    public void setSensorMode(OrientationEventListener listener) {

        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            FSLogcat.d("zhuanping", "listener disable");
            listener.disable();
        }
    }
    
    /**
     * Forces landscape, the sensor-based form on API levels above 8 and fixed landscape below
     * that. isLockScreen false marks the request as a player action, so the listener is re-enabled
     * afterwards.
     */
    public void setLandscapeMode(boolean isLockScreen) {
        FSLogcat.d("zhuanping", "setLandscapeMode isLockScreen=" + isLockScreen);
    	synchronized (this) {
            isPlayerClick = !isLockScreen;
        }
        try {
            if (Build.VERSION.SDK_INT > 8) {
                if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    
                    // The orientation is already landscape, so no configuration change will come
                    // to re-enable the listener; it is enabled here instead.
                    if (isPlayerClick) {
                        mPlayerOrientationEventListener.enable();
                        synchronized (this) {
                            isPlayerClick = false;
                        }
                    }
                }
            } else {

                if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    
                    if (isPlayerClick) {
                        mPlayerOrientationEventListener.enable();
                        synchronized (this) {
                            isPlayerClick = false;
                        }
                    }
                }
            }

        } catch (Exception ex) {
        	FSLogcat.e(TAG, "setLandscapeMode error:" + ex.getMessage());

        }
    }

    
    /**
     * Forces portrait, the sensor-based form above API 8, and always sets isPlayerClick so the
     * next configuration change re-enables the listener.
     */
    public void setPortraitMode() {

        FSLogcat.d("zhuanping", "setPortraitMode");

        synchronized (this) {
            isPlayerClick = true;
        }
        
        try {
            if (android.os.Build.VERSION.SDK_INT > 8) {
                if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            } else {
                if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } catch (Exception ex) {
        	FSLogcat.e(TAG, "setPortraitMode error: " + ex.getMessage());

        }

    }
    
    /**
     * Assumes the player's parent is a FrameLayout, since its layout params are cast to that type.
     * Offsets and scroll are reset so the player sits at the parent's top-left corner.
     */
    private void setPlayerDimens(int width, int height) {

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPlayerView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mPlayerView.setLayoutParams(layoutParams);

        mPlayerView.setY(0);
        mPlayerView.setX(0);
        mPlayerView.scrollTo(0, 0);

        mPlayerView.requestLayout();
    }
    
    /**
     * Hides the status bar, lets the window extend past the screen decorations, and sizes the
     * player and its surface to the full-screen dimensions from FSMediaScreen.
     */
    protected void setPlayerFullScreen() {

        // full screen
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Must run before the mFullScreenWidth and mFullScreenHeight fields are read.
        FSMediaScreen.initFullScreenWidth(this);
        int width = FSMediaScreen.mFullScreenWidth;
        int height = FSMediaScreen.mFullScreenHeight;
        mPlayRootViewWidth = FSMediaScreen.mFullScreenWidth;
        mPlayRootViewHeight = FSMediaScreen.mFullScreenHeight;
        setPlayerDimens(width, height);
        mPlayerView.setSurfaceViewSize(BaseViewControl.ScreenMode.FULL, width, height);
        isFullScreen = true;
    }

    /**
     * Restores the window flags that setPlayerFullScreen set.
     */
    protected void setPlayerSmallScreen() {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
    
    /**
     * Hooks with empty default bodies; subclasses override those they need.
     */
    public void createFragment(int requestCode) {

    }

    public void changeTitleAndBottom(String title, String vertical) {

    }
    
    public void showFragment(Bundle bundle) {

    }

    public void removeFragment(Fragment fragment) {

    }

    /**
     * Called after a video finishes while mIsPlayerActivity is true; it does nothing unless
     * overridden.
     */
    protected void playNext() {

    }
    
    private BroadcastReceiver mPlayerViewBroadcastReceiver = new BroadcastReceiver() { // 播放事件监听

                @Override
                public void onReceive(Context context, Intent intent) {

                    // Events are ignored while another screen is in front.
                    if (isInFront == false) {
                        return;
                    }
                    // Every event comes under the same action, and the "event_name" extra selects
                    // what to do.
                    String eventName = intent.getStringExtra("event_name");
                    switch (eventName) {

                    // A full-screen request from the player counts as a player action, so the
                    // listener is re-enabled after the rotation.
                    case "change_to_full_screen": {
                        if (mPlayerView != null) {
                            setLandscapeMode(false);
                        }
                    }
                        break;
                        
                    case "change_to_small_screen": {
                        if (mPlayerView != null) {
                            setPortraitMode();
                        }
                    }
                        break;
                        
                    // The bundle carries the chosen definition code and the play position.
                    case "com.milavia.tv.definition_switch": {
                        if (mPlayerView != null && mPlayerView.getmPlayData() != null) {
                            Bundle bd = intent.getBundleExtra("definition_switch_bundle");
                            String select = bd.getString("definition_select");
                            int msec = bd.getInt("play_position", 0);
                            switchDefinition(select, msec);
                        }
                    }
                        break;
                        
                    // A stand-alone player activity simply closes. An embedded player is hidden,
                    // leaves full screen, pauses the engine and destroys its view; after that,
                    // orientation changes hold portrait because the sliding view is GONE.
                    case "play_stop_event": {
                        if (mIsPlayerActivity) {
                            finish();
                        } else {
                            if (mSlideToDismiss != null) {
                                mSlideToDismiss.setVisibility(View.GONE);
                            }

                            if (mPlayerView.getCurMode() == BaseViewControl.ScreenMode.FULL) {
                                WindowManager.LayoutParams lp = getWindow().getAttributes();
                                lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                getWindow().setAttributes(lp);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                            }
                            if (mPlayCallback != null) {
                                mPlayCallback.onPause();
                            }
                            if (mPlayerView != null) {
                                mPlayerView.onDestroy();
                            }

                        }

                    }
                        break;
                    // Handled like a stop, except that a player activity keeps its window flags
                    // and moves on to playNext instead of destroying the player.
                    case "on_media_play_finshed": {
                        if (mSlideToDismiss != null) {
                            mSlideToDismiss.setVisibility(View.GONE);
                        }

                        if (mPlayerView.getCurMode() == BaseViewControl.ScreenMode.FULL) {
                            if (mIsPlayerActivity) { // 如果是视频专页面，则不会改变播放的大小窗口状态
                            } else {
                                WindowManager.LayoutParams lp = getWindow().getAttributes();
                                lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                getWindow().setAttributes(lp);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                            }
                        }

                        if (mPlayCallback != null) {
                            mPlayCallback.onPause();
                        }

                        if (mIsPlayerActivity) {
                            playNext();
                        } else {
                            if (mPlayerView != null) {
                                mPlayerView.onDestroy();
                            }
                        }

                    }
                        break;

                    // Reports a like or dislike for the current media id, then posts an
                    // EntityEvent of type 2 with the video info on the default EventBus for other
                    // screens to update.
                    case "favorate_change_event": {
                        if (mPlayerView != null && mPlayerView.getmPlayData() != null) {
                            VMISVideoInfo info = mPlayerView.getmPlayData().info;
                            boolean isPraise = intent.getBooleanExtra("favorate_flag", false);

                            if (isPraise) {
                                STAT.instance()
                                    .reportEvent("homevideo", "like", "video", "", mPlayData.videoParam.getMediaId(), MediaBaseFragmentActivity.this);
								
                            } else {
                                STAT.instance()
                                    .reportEvent("homevideo", "dislike", "video", "", mPlayData.videoParam.getMediaId(), MediaBaseFragmentActivity.this);
                            }
                            CommonFragment.EntityEvent praiseEntity = new CommonFragment.EntityEvent();
                            praiseEntity.entity = info;
                            praiseEntity.type = 2;
                            EventBus.getDefault().post(praiseEntity);
                        }
                    }
                        break;
                    }
                }
            };
    
    /**
     * Asks the engine for the new resolution and saves it as the default, so
     * updatePlayerDefinition selects it for later videos.
     */
    private void switchDefinition(String select, int msec) {

        FSStreamer.getInstance().switchResolution(select);
        FSPreference.instance()
                    .putString(FSPreference.PrefID.PREF_PLAY_DEFAULT_DEFINITION, select);
    }
    
    /**
     * All player events arrive under this one local action; see the receiver for the "event_name"
     * values.
     */
    protected void registerLocalBroadCastReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.milavia.tv.vsmart.event_notigy");
        LocalBroadcastManager.getInstance(this)
                             .registerReceiver(mPlayerViewBroadcastReceiver, intentFilter);
    }

    protected void unregisterLocalBroadCastReceiver() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPlayerViewBroadcastReceiver);

    }
    
    /**
     * Plays a finished download from its local file at position 0, reusing the player view when it
     * is still valid. The reporter gets the ids stored on the task with topic "0", and the single
     * downloaded definition becomes the only resolution offered.
     */
    public void playDownload(DownloadTask downloadtask) {
        if (mPlayerView != null && mPlayerView.isValid()) {

            mPlayerView.setPlayData(mPlayData);
        } else {
            mPlayerView.initPlayView(mPlayData, mOnGetP2PRateListener);
        }

        mPlayerView.setmReporter(mReporter);

        // play the downloaded local file
        mPlayerView.play(downloadtask.getFilePath(), 0);

        // The attach object must be a VideoDownloadTaskAttachObject; it holds the infohash, ids
        // and definition saved at download time.
        VideoDownloadTask.VideoDownloadTaskAttachObject vdao = (VideoDownloadTask.VideoDownloadTaskAttachObject) downloadtask.getAttachObject();
        mReporter.videoUrlBack(vdao.infohash, vdao.misVid, vdao.videoId, "0", false, false);

        mReporter.setDefinition(vdao.definitionCode);

        List<FSResolution> resolutions = new ArrayList<FSResolution>();
        FSResolution resolution = new FSResolution();
        resolution.name = vdao.definitionName;
        resolution.code = vdao.definitionCode;
        resolutions.add(resolution);

        updatePlayerDefinition(resolutions);
    }
    
    /**
     * Starts a new video: it resets PlayData, creates a fresh reporter, fills PlayData and
     * VideoParam from info with history position 0, and then takes the offline or the streaming
     * path.
     */
    public void playData(VMISVideoInfo info, Drawable backgroud) {
        FSLogcat.d("xuxj", " playData(VMISVideoInfo info,Drawable backgroud)");
        clearPlayData();
        mPlayData.info = info;
        mReporter = new PlayReportKeeper(this);
        mReporter.initForEveryPlay(true, false);
        mPlayData.playCallback = mPlayCallback;
        mPlayData.playRootView = mPlayerView;
        
        mPlayData.playRootViewWidth = mPlayRootViewWidth;
        mPlayData.playRootViewHeight = mPlayRootViewHeight;
        mPlayData.curPosition = 0;
        mPlayData.playBackground = backgroud;
        mPlayData.isPlayerActivity = mIsPlayerActivity;

        VideoParam param = new VideoParam();
        param.setMediaId(info.getVideo_id());
        param.setHistoryPosition(0);
        param.setMediaName(info.getTitle());
        param.setStill(info.getStill());
        param.setMisId(info.getMis_vid());
        mPlayData.videoParam = param;

        PlayParam mediaParam = new PlayParam(info);

        // A completed download for this video id is played offline, and the engine is only told
        // about it through setOfflinePlay.
        FSDownloadImpl fsDownload = FSVPlusApp.mFSVPlusApp.getFSDownloadImpl();

        if (fsDownload != null) {
            FSLogcat.e(TAG, "Download service connected");
            DownloadTask downloadtask = fsDownload.getTaskByVideoId(info.getVideo_id());
            if (downloadtask != null && downloadtask.getState() == DownloadConstants.STATE_COMPLETE) {
                // Play download video directly
                FSLogcat.e(TAG, "Play download video");
                mPlayData.isDownload = true;
                FSStreamer.getInstance().setOfflinePlay(mediaParam);
                playDownload(downloadtask);
                return;
            }
        }

        // The existing player view is reused only inside a player activity and not right after
        // returning from a topic; otherwise it is rebuilt with the new PlayData.
        if (mPlayerView != null && mPlayerView.isValid() && mIsPlayerActivity && !mIsTopicReturn) {

            mPlayerView.setPlayData(mPlayData);
        } else {
            mPlayerView.initPlayView(mPlayData, mOnGetP2PRateListener);
        }

        mPlayerView.setmReporter(mReporter);

        // The callback must be registered before the request, since the URL and resolutions come
        // back through it.
        FSStreamer.getInstance().init(mStreamCallback);

        // The template chooses the request type; a template that is neither VIDEO nor MEDIA sends
        // no request.
        if (TextUtils.equals(info.getTemplate(), VMISVideoInfo.Template.VIDEO.name)) {
            FSStreamer.getInstance().requestVideo(mediaParam);
        }

        if (TextUtils.equals(info.getTemplate(), VMISVideoInfo.Template.MEDIA.name)) {
            FSStreamer.getInstance().requestMedia(mediaParam);
        }

    }
    
    /**
     * Sends only the engine request, leaving PlayData, the reporter and the player view as they
     * are, for when these are already set up.
     */
    public void playData2(VMISVideoInfo info) {

        PlayParam mediaParam = new PlayParam(info);
        FSStreamer.getInstance().init(mStreamCallback);
        if (TextUtils.equals(info.getTemplate(), VMISVideoInfo.Template.VIDEO.name)) {
            FSStreamer.getInstance().requestVideo(mediaParam);
        }

        if (TextUtils.equals(info.getTemplate(), VMISVideoInfo.Template.MEDIA.name)) {
            FSStreamer.getInstance().requestMedia(mediaParam);
        }

    }

    public PlayData getmPlayData() {
        return mPlayData;
    }
    
    public FSPlayView getPlayView(){
        return mPlayerView;
    }
    
    public FlyingViewScheduler getFlyingViewScheduler() {

        return mFlyingViewScheduler;
    }
    
}
