/*
 * Drives a single playback session on top of BasePlay, keeping the URL, the start position, the
 * auto-play flag and the surface state in fields inherited from BasePlay. Every play variant
 * follows the same steps: it clears the completion flag and shows the surface. It stores the URL
 * and position, calls reSetState on the media player, then either starts the URL through
 * mPlayControl at once or sets mNeedPlayWhenSurfaceCreated when the surface does not exist yet.
 * waitPlay loads without auto play. A later start() then goes through firstStart, which seeks or
 * starts only once the player reports state 3. Timer calls follow each move between playing and
 * stopped, and the query methods fall back to 0 or false when their backing object is null.
 */
package com.milavia.tv.fsplayer;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsplayer.iplay.IFSPlay;
import com.milavia.tv.fsplayer.iplay.IPlayCallback;
import com.milavia.tv.fsplayer.iplay.IPlayView;

public class FSPlay extends BasePlay implements IFSPlay {

    /**
     * Used as the default start position and as the fallback value returned when mPlayControl or
     * mMediaPlayer is null; reSetTimeOut also uses it to clear the times counter.
     */
    private static final int PLAY_POSITION_0 = 0;

    public FSPlay(Context context, IPlayView playView, int playerType,
                  IPlayCallback playCallback) {
        super(context, playView, playerType, playCallback);
    }

    public FSPlay(Context context, FrameLayout viewGroup, IPlayView playView, int playerType,
                  IPlayCallback playCallback) {
        super(context, viewGroup, playView, playerType, playCallback);
    }

    @Override
    public void allowPlayInThisNet(boolean flag) {
        // start() checks this flag together with mUrl; while it is false, start() does nothing at
        // all.
        this.mAllowPlay = flag;
    }

    @Override
    public boolean getAllowPlayInThisNet() {
        return mAllowPlay;
    }

    /**
     * 播放<br/>
     * @param url
     */
    public void play(String url){
        // Starts from position 0 with auto play on, so the private play arms the timeout message.
        play(url, PLAY_POSITION_0,true);
        FSLogcat.d("BasePlay", "play(String url)");
    }

    /**
     * 等待播放<br/>
     * @param url
     */
    public void waitPlay(String url){
        // The flag must be set before loading so that a later start() takes the firstStart path
        // instead of resumeStart.
        isWaiting = true;
        play(url, PLAY_POSITION_0,false);
        FSLogcat.d("BasePlay", " waitPlay(String url)");
    }

    /**
     * 等待播放<br/>
     * @param url
     * @param historyPos 历史播放位置
     */
    public void waitPlay(String url,int historyPos){
        isWaiting = true;
        play(url, historyPos, false);
        FSLogcat.d("BasePlay", "waitPlay(String url, int msec)");
    }

    /**
     * 播放<br/>
     * @param url
     * @param msec 历史播放位置
     */
    @Override
    public void play(String url, int msec) {
        play(url,msec,true);
        FSLogcat.d("BasePlay", "play(String url, int msec)");
    }

    /**
     * Shared by every URL-only entry point, including reTryPlay and the below-API-11 branch of
     * resumeStart. It must not run after release(), because it calls reSetState on mMediaPlayer,
     * which release() sets to null.
     */
    private void play(String url,int msec,boolean isAutoPlay){
        FSLogcat.d("BasePlay", "url-->"+url+" autoPlay-->"+isAutoPlay);
        this.isCompleted = false;
        // stop() hides the surface with GONE, so each new load makes it visible again before
        // playback.
        if (mSurfaceView != null && mSurfaceView.getVisibility() != View.VISIBLE) {
            mSurfaceView.setVisibility(View.VISIBLE);
        }
        this.mUrl = url;
        historyPos = msec;
        this.mAutoPlay = isAutoPlay;

        // 设置未播放
        mMediaPlayer.reSetState();

        // The current position is seeded with the requested start position. getHistoryPosition and
        // reTryPlay can then use that value before the player reports any progress.
        mCurrentPlayPos = historyPos;
        mDuration = 0;
        mPlayControl.initData();
        stopTimer("FSPlay-->play1");
        // Without a created surface the URL is not started here. mNeedPlayWhenSurfaceCreated
        // records that playback is still pending, and resumeStart also checks this flag.
        if (surfaceViewCreated) {
            mNeedPlayWhenSurfaceCreated = false;
            mPlayControl.playUrl(mUrl);
            FSLogcat.d("BasePlay", "play() play");
        } else {
            mNeedPlayWhenSurfaceCreated = true;
        }

        mIPlayView.onLoadingBegin();
        // Only auto play arms the timeout here. For waitPlay, start() arms it later, and only if
        // loading has not completed by then.
        if (isAutoPlay)
            sendTimeOutMsg();
        // History is written only for loads that start at 0, and then with a duration of 0. For
        // example, play(url) calls saveHistory(0, 0), while waitPlay(url, 5000) skips the save.
        if (historyPos == 0)
            saveHistory(mCurrentPlayPos, mDuration);
        FSLogcat.d("BasePlay", "play  historyPos--->"+historyPos+"  isLoadingCompletion=="+isLoadingCompletion);
    }

    /**
     * 播放网络视频
     * [playViewContainer : 视频容器, url:视频播放地址]
     */
    public void play(FrameLayout playViewContainer, String url){
        FSLogcat.d("BasePlay", "url="+url);
        play(playViewContainer,url,PLAY_POSITION_0, true);
    }

    /**
     * 播放网络视频
     * [playViewContainer : 视频容器, url:视频播放地址, msec:起始位置, isAutoPlay:是否自动播放]
     */
    public void play(FrameLayout playViewContainer, String url, int msec, boolean isAutoPlay){
        FSLogcat.d("BasePlay", "url="+url);
        this.isCompleted = false;
        if (mSurfaceView != null && mSurfaceView.getVisibility() != View.VISIBLE) {
            mSurfaceView.setVisibility(View.VISIBLE);
        }
        this.mUrl = url;
        mMediaPlayer.reSetState();

        historyPos = msec;
        mCurrentPlayPos = historyPos;
        mDuration = 0;
        mPlayControl.initData();
        this.mAutoPlay = isAutoPlay;
        stopTimer("FSPlay-->play2");
        // The play view is removed from the previously used container before it is added to the
        // new one, which keeps a view from having two parents.
        if(mPlayViewContainer != null){
            mPlayViewContainer.removeAllViews();
        }
        this.mPlayViewContainer = playViewContainer;
        mPlayViewContainer.addView(mIPlayView.getPlayView());

        mIPlayView.onLoadingBegin();
        if (isAutoPlay)
            sendTimeOutMsg();
        if (surfaceViewCreated) {
            mNeedPlayWhenSurfaceCreated = false;
            mPlayControl.playUrl(mUrl);
            FSLogcat.d("BasePlay", "play() play");
        } else {
            mNeedPlayWhenSurfaceCreated = true;
        }
        sendTimeOutMsg();
        if (historyPos == 0)
            saveHistory(mCurrentPlayPos, mDuration);
        FSLogcat.d("BasePlay", "play  isLoadingCompletion=="+isLoadingCompletion);
    }

    /**
     * 重新播放
     */
    @Override
    public void rePlay() {
        // The seek to 0 happens only when the surface exists, but the timer is restarted in both
        // cases.
        FSLogcat.d("BasePlay", "rePlay");
        this.isCompleted = false;
        if (surfaceViewCreated) {
            mPlayControl.seekTo(PLAY_POSITION_0);
        }
        startTimer("FSPlay-->rePlay()");
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        FSLogcat.d("BasePlay", "pause");
        // Below API 11 the player is stopped instead of paused. resumeStart matches this by
        // reloading mUrl from mCurrentPlayPos on those versions.
        if (Build.VERSION.SDK_INT < 11 /* Build.VERSION_CODES.HONEYCOMB */) {
            mPlayControl.stop();
        } else {
            mPlayControl.pause();
        }
        stopTimer("FSPlay-->pause");
    }

    /**
     * 释放
     */
    @Override
    public void release() {
        this.isCompleted = false;
        releaseTimer();
        mPlayControl.release();
        // After this, getCurrentState returns 0, and the play methods can no longer be used on
        // this instance.
        mMediaPlayer = null;
    }

    /**
     * 播放位置
     */
    @Override
    public void seekTo(int msec) {
        this.isCompleted = false;
        // These flags are cleared before the seek is issued, so they reflect only the outcome of
        // this seek.
        isLoadingCompletion = false;
        isSeekComplete = false;
        mPlayControl.seekTo(msec);
    }

    /**
     * 获取总时长
     */
    @Override
    public int getDuration() {
        return mPlayControl != null ? mPlayControl.getDuration() : PLAY_POSITION_0;
    }

    /**
     * 当前播放时间
     */
    @Override
    public int getCurrentPosition() {
        return mPlayControl != null ? mPlayControl.getCurrentPosition() : PLAY_POSITION_0;
    }

    /**
     * 播放和暂停(切换)
     */
    @Override
    public void playOrPause() {
        if (mPlayControl != null) {
            // The playing state is read before toggling. A player that is playing now will be
            // paused, so its timer is stopped; otherwise the timer starts and any completed state
            // is cleared.
            if (mPlayControl.isPlaying()) {
                stopTimer("FSPlay-->playOrPause");
            } else {
                isCompleted = false;
                startTimer("FSPlay-->playOrPause()");
            }
            mPlayControl.play_or_pause();
        }
    }

    /**
     * 是否播放
     */
    @Override
    public boolean isPlaying() {
        return mPlayControl != null ? mPlayControl.isPlaying():false;
    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        // With no URL loaded, or playback not allowed, the call is ignored.
        if (mUrl != null && mAllowPlay) {
            this.isCompleted = false;
            if(isWaiting){
                firstStart();
                startTimer("FSPlay-->start()");
                if(!isLoadingCompletion){
                    sendTimeOutMsg();
                }
            }else{
                FSLogcat.d("BasePlay", "start()  isWaiting="+isWaiting);
                resumeStart();
            }
        }
    }

    /**
     * 恢复播放<br/>
     */
    private void resumeStart() {
        FSLogcat.d("BasePlay","resumeStart() SDK_INT--->" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT < 11 /* Build.VERSION_CODES.HONEYCOMB */) {
            play(mUrl, mCurrentPlayPos);
        } else {
            // The player starts if no surface-dependent playback is pending or if the surface is
            // ready. Otherwise nothing is started or timed here.
            if (!mNeedPlayWhenSurfaceCreated || this.surfaceViewCreated) {
                mPlayControl.start();
                startTimer("FSPlay-->resumeStart()");
            }
        }
    }

    /**
     * 第一次播放<br/>
     */
    private void firstStart() {
        // 3: 已准备好
        if (mMediaPlayer.getCurrentState() != 3) {
            // The player is not yet in state 3, so the load is switched to auto play and isWaiting
            // stays true.
            this.mAutoPlay = true;
            FSLogcat.d("BasePlay", "firstStart  getCurrentState-->"+mMediaPlayer.getCurrentState());
        } else {
            // A positive history position is applied with a seek rather than a start. For example,
            // historyPos 5000 seeks to 5000 ms, while 0 calls start.
            if (historyPos > 0) {
                mPlayControl.seekTo(historyPos);
            } else {
                mPlayControl.start();
            }
            mIPlayView.onLoadingEnd();
            // isWaiting is cleared only on this branch, so later start() calls go through
            // resumeStart.
            isWaiting = false;
            startTimer("FSPlay-->firstStart()");
        }
    }

    @Override
    public int getCurrentState() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentState(): 0;
    }

    @Override
    public void reTryPlay() {
        FSLogcat.d( "BasePlay", "mCurrentPlayPos--->" + mCurrentPlayPos);

        // With no URL there is nothing to reload, so the retry is handed to the callback if one is
        // set. Otherwise the URL reloads from mCurrentPlayPos with auto play on.
        if(mUrl == null){
            if(mIPlayCallback != null){
                mIPlayCallback.onReTry();
            }
            return ;
        }

        play(mUrl, mCurrentPlayPos);
    }


    @Override
    public void setPlayType(boolean isLocalVideo) {
        this.mIsLocalVideo = isLocalVideo;
    }

    @Override
    public boolean isLocalVideo() {
        return mIsLocalVideo;
    }

    @Override
    public boolean isSystemPlayer() {
        return mPlayerType == PlayerFactory.PLAYER_SYSTEM;
    }

    @Override
    public int getHistoryPosition() {
        // Returns the larger of the live position and the stored start position. For example,
        // current 1200 with history 5000 gives 5000, and current 7000 gives 7000.
        return mCurrentPlayPos > historyPos? mCurrentPlayPos : historyPos;
    }

    @Override
    public void setHistoryPosition(int msec) {
        historyPos = msec;
    }

    @Override
    public FrameLayout getPlayViewContainer() {
        return mPlayViewContainer;
    }

    @Override
    public String getPlayUrl() {
        return mUrl;
    }

    @Override
    public IPlayView getPlayView() {
        return mIPlayView;
    }

    /**
     * 播放窗口的大小改变时调用
     */
    @Override
    public void onSurfaceViewContainerSizeChanged(int width, int height) {
        try {
            // A zero width or height means "measure it": the size is then read from the play
            // view's surface container.
            if (width != 0 && height != 0) {
                mSurfaceViewContainerWidth = width;
                mSurfaceViewContainerHeight = height;
            } else {
                mSurfaceViewContainerWidth = mIPlayView.getSurfaceViewContainer().getWidth();
                mSurfaceViewContainerHeight = mIPlayView.getSurfaceViewContainer().getHeight();
            }
            onSizeChanged();
        } catch (Exception e) {
            FSLogcat.e("BasePlay", "onSurfaceViewContainerSizeChanged", e);
        }
    }

    @Override
    public void setSurfaceViewSize(int width, int height) {
        mSurfaceViewContainerWidth = width;
        mSurfaceViewContainerHeight = height;
        // Stores the size and gives the surface fixed dimensions, centered on both axes inside its
        // FrameLayout.
        FrameLayout.LayoutParams surfaceViewParam = new FrameLayout.LayoutParams(width,height);
        surfaceViewParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        mSurfaceView.setLayoutParams(surfaceViewParam);
    }

    @Override
    public void reSetTimeOut() {
        times = PLAY_POSITION_0;
        FSLogcat.d("BasePlay", "reSetTimeOut");
    }

    /**
     * 是否正在seek
     * @return
     */
    @Override
    public boolean isSeeking() {
        return mPlayControl.isSeeking;
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        // Besides stopping the player, the surface is hidden, and the next play call shows it
        // again.
        mPlayControl.stop();
        if (mSurfaceView != null && mSurfaceView.getVisibility() != View.GONE) {
            mSurfaceView.setVisibility(View.GONE);
        }
        stopTimer("FSPlay-->stop");
    }

    @Override
    public boolean isPause() {
        return mMediaPlayer.isPause();
    }

    @Override
    public boolean isPrepared() {
        return mMediaPlayer.isPrepared();
    }

    /**
     * 获取播放器当前状态<br/>
     * @return
     */
    @Override
    public int getMPState() {
        return mMediaPlayer.getCurrentState();
    }
}
