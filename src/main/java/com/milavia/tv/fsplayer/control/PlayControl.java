/*
 * Turns UI playback commands into calls on an IMediaPlayer and reports each change to an optional
 * IPlayCallback. Each command is wrapped in a Runnable and handed to the PlayerThreadPool while
 * the pool exists and is not shut down; otherwise it runs directly on the caller's thread. The
 * class keeps its own mIsPlaying flag, set by start, pause, stop and release, apart from the
 * player's state. A seek sets isSeeking, and until initData clears it, start, pause and release
 * only record the request in mCurrentUIAction, although release still goes on to run. Release
 * shuts the pool down and drops the player, so later commands run directly and find no player.
 */
package com.milavia.tv.fsplayer.control;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsplayer.iplay.IMediaPlayer;
import com.milavia.tv.fsplayer.iplay.IPlayCallback;
import com.milavia.tv.fsplayer.iplay.IPlayControler;
import com.milavia.tv.fsplayer.iplay.IPlayView;
import com.milavia.tv.fsplayer.pool.PlayerThreadPool;

public class PlayControl implements IPlayControler {

    private static final String TAG = "PlayControl";
    /**
     * May be null; every use checks it first.
     */
    protected IPlayCallback mIPlayCallback = null;
    /**
     * Set to null by releaseMediaplayer, after which the delegating getters return 0.
     */
    private IMediaPlayer mIMediaPlayer;
    /**
     * Read by mStartPlayRunnable when it runs, not when it is queued, so a second playUrl before
     * that point changes which URL is loaded.
     */
    private String mPlayUrl;
    // 记录seekTo的position
    private int mSeekToPosition = 0;
    // 记录currentUIAction
    public int mCurrentUIAction = 0;
    /**
     * Values stored in mCurrentUIAction.
     */
    public static final int UI_ACTION_FREE = 0;
    public static final int UI_ACTION_SEEKTO = 1;
    public static final int UI_ACTION_START = 2;
    public static final int UI_ACTION_PAUSE = 3;
    public static final int UI_ACTION_RELEASE = 4;

    public static final int MAX_SEEKBAR_LENGTH = 1000;

    /**
     * Set by seekTo. In this class only initData clears it, and outside code can also clear it
     * because the field is public.
     */
    public boolean isSeeking = false;
    public boolean mIsPlaying = false;

    private Runnable mStartRunnable = new Runnable() {
        @Override
        public void run() {
            startPlay();
        }
    };

    private Runnable mPauseRunnable = new Runnable() {
        @Override
        public void run() {
            pausePlay();
        }
    };

    private boolean isCompletion = false;


    private Runnable mSeekToRunnable = new Runnable() {
        @Override
        public void run() {
            exeSeek();
        }
    };
    private Runnable mPlayOrPauseRunnable = new Runnable() {
        @Override
        public void run() {
            playOrPause();
        }
    };
    /**
     * Runs on a pool thread and shuts down that same pool. Setting mExecutor to null afterwards
     * makes every later command take the direct path.
     */
    private Runnable mReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            FSLogcat.d(TAG, "mRelease-->" + Thread.currentThread().getName());
            releaseMediaplayer();
            mExecutor.shutdown();
            mExecutor = null;
        }
    };
    /**
     * The pool-thread copy of the direct path in playUrl: reset, load the URL, then prepare
     * asynchronously.
     */
    private Runnable mStartPlayRunnable = new Runnable() {
        @Override
        public void run() {
            FSLogcat.d(TAG, "mStartPlay-->" + Thread.currentThread().getName());
            if (null != mIMediaPlayer) {
                mIMediaPlayer.reset();
                mIMediaPlayer.setDataSource(mPlayUrl);
                mIMediaPlayer.prepareAsync();
            }
        }
    };
    private Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            stopPlay();
        }
    };
    private Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mIMediaPlayer) {
                mIMediaPlayer.reset();
            }
        }
    };
    private PlayerThreadPool mExecutor;
    private IPlayView mIPlayView;

    public PlayControl(IMediaPlayer mp, PlayerThreadPool executor,
                       IPlayCallback iPlayCallback, IPlayView iPlayView) {
        mIMediaPlayer = mp;
        mExecutor = executor;
        mIPlayCallback = iPlayCallback;
        mIPlayView = iPlayView;
    }

    /**
     * Clears the seek and playing bookkeeping only; the player and isCompletion are left as they
     * are.
     */
    public void initData() {
        mCurrentUIAction = UI_ACTION_FREE;
        isSeeking = false;
        mIsPlaying = false;
        mSeekToPosition = 0;
    }

    @Override
    public void start() {
        // While a seek is pending, start is only recorded as UI_ACTION_START and is not run here.
        if (isSeeking) {
            mCurrentUIAction = UI_ACTION_START;
        } else {
            if (null != mExecutor && !mExecutor.isShutdown()) {
                mExecutor.executeTask(mStartRunnable);
            } else {
                startPlay();
            }
        }
    }

    private void startPlay() {
        if (null != mIMediaPlayer) {
            if (mIPlayCallback != null) {
                mIPlayCallback.onStart();
            }
            // Set before the player is started, whether or not SystemPlayer accepts the call in
            // its current state.
            mIsPlaying = true;
            mIMediaPlayer.start();
            FSLogcat.d(TAG, "MP start");
        }
    }

    @Override
    public void pause() {
        if (isSeeking) {
            mCurrentUIAction = UI_ACTION_PAUSE;
        } else {
            if (null != mExecutor && !mExecutor.isShutdown()) {
                mExecutor.executeTask(mPauseRunnable);
            } else {
                pausePlay();
            }
        }
    }

    private void pausePlay() {
        if (null != mIMediaPlayer) {
            mIsPlaying = false;
            mIMediaPlayer.pause();
            if (mIPlayCallback != null) {
                mIPlayCallback.onPause();
                FSLogcat.d(TAG, "MP pause");
            }
        }
    }

    public void setIsCompletion(boolean isCom) {
        isCompletion = isCom;
    }

    public boolean isCompletion() {
        return isCompletion;
    }

    @Override
    public int getDuration() {
        return (null != mIMediaPlayer) ? (mIMediaPlayer.getDuration()) : 0;
    }

    @Override
    public int getCurrentPosition() {
        return (null != mIMediaPlayer) ? (mIMediaPlayer.getCurrentPosition()) : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (null != mIMediaPlayer) {
            // Set before dispatch so that start or pause calls arriving while the seek is queued
            // are recorded instead of run.
            isSeeking = true;
            mCurrentUIAction = UI_ACTION_SEEKTO;
            mSeekToPosition = msec;
            if (null != mExecutor && !mExecutor.isShutdown()) {
                mExecutor.executeTask(mSeekToRunnable);
            } else {
                exeSeek();
            }
        }
    }

    /**
     * seek到指定位置
     */
    public void exeSeek() {
        // A negative target is ignored. A target past the end is clamped: asking for 130000 with a
        // duration of 120000 seeks to 120000, and while the duration is still 0 any positive
        // target becomes 0.
        if (mSeekToPosition >= 0 && (null != mIMediaPlayer)) {
            if (mSeekToPosition > mIMediaPlayer.getDuration()) {
                mSeekToPosition = mIMediaPlayer.getDuration();
            }
            if (null != mIMediaPlayer) {
                if (mIPlayCallback != null) {
                    // The callback and view hear the clamped target before the seek is issued.
                    mIPlayCallback.onSeekTo(mSeekToPosition);
                }
                if (mIPlayView != null) {
                    mIPlayView.onSeekToBegin(mSeekToPosition);
                }
                mIMediaPlayer.seekTo(mSeekToPosition);
                FSLogcat.d(TAG, "MP seekTo");
            }
        }
    }

    public void play_or_pause() {
        if (null != mExecutor && !mExecutor.isShutdown()) {
            mExecutor.executeTask(mPlayOrPauseRunnable);
        } else {
            playOrPause();
        }

    }

    /**
     * Toggles from this class's own mIsPlaying flag, not from the player's isPlaying.
     */
    private void playOrPause() {
        if (null != mIMediaPlayer) {
            if (mIsPlaying) {
                mIsPlaying = false;
                mIMediaPlayer.pause();
                if (mIPlayCallback != null) {
                    mIPlayCallback.onPause();
                }
                FSLogcat.d(TAG, "MP playOrPause pause");
            } else {
                mIsPlaying = true;
                mIMediaPlayer.start();
                if (mIPlayCallback != null) {
                    mIPlayCallback.onStart();
                }
                FSLogcat.d(TAG, "MP playOrPause start");
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return mIsPlaying;
    }

    @Override
    public int getBufferPercentage() {
        if (null != mIMediaPlayer) {
            int bufferProgress = mIMediaPlayer.getBufferProgress();
            int duration = mIMediaPlayer.getDuration();
            // A positive duration avoids division by zero, and progress past the duration gives 0.
            if (bufferProgress <= duration && duration > 0) {
                // The long cast keeps progress × 100 from overflowing int. For example, 45000
                // buffered of 90000 gives 4500000 / 90000 = 50.
                int percentage = (int) ((long) bufferProgress * 100 / duration);
                return percentage;
            }
        }
        return 0;
    }

    @Override
    public boolean canPause() {
        // Uses the player's own isPlaying, not mIsPlaying, so the two can differ.
        return null != mIMediaPlayer && (mIMediaPlayer.isPlaying());
    }

    @Override
    public boolean canSeekBackward() {
        return null != mIMediaPlayer && 0 < mIMediaPlayer.getCurrentPosition();
    }

    @Override
    public boolean canSeekForward() {
        return null != mIMediaPlayer && mIMediaPlayer.getCurrentPosition() < mIMediaPlayer.getDuration();
    }

    @Override
    public void release() {
        FSLogcat.d(TAG, "release-->" + Thread.currentThread().getName());
        // The release is recorded while seeking, but unlike start and pause it still goes ahead
        // below.
        if (isSeeking) {
            mCurrentUIAction = UI_ACTION_RELEASE;
        }
        if (null != mExecutor && !mExecutor.isShutdown()) {
            // Queued tasks are cleared before the release task is queued.
            mExecutor.clearQueue();
            mExecutor.executeTask(mReleaseRunnable);

        } else {
            releaseMediaplayer();
        }
    }

    private void releaseMediaplayer() {
        mIsPlaying = false;
        // A second call finds the player null, so onRelease fires only once.
        if (mIMediaPlayer != null) {
            mIMediaPlayer.release();
            mIMediaPlayer = null;
            if (mIPlayCallback != null) {
                mIPlayCallback.onRelease();
            }
        }
    }

    @Override
    public void playUrl(String url) {
        try {
            FSLogcat.d(TAG, "playUrl-->" + Thread.currentThread().getName());
            mPlayUrl = url;
            if (null != mExecutor && !mExecutor.isShutdown()) {
                // Loading and preparation happen later on the pool thread. The catch only covers
                // queuing and the direct path.
                mExecutor.executeTask(mStartPlayRunnable);
            } else if (null != mIMediaPlayer) {
                mIMediaPlayer.reset();
                mIMediaPlayer.setDataSource(url);
                mIMediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, String.format("playUrl,exception:%s", e.getMessage()));
        }
    }

    @Override
    public void stop() {
        if (null != mExecutor && !mExecutor.isShutdown()) {
            mExecutor.executeTask(mStopRunnable);

        } else {
            stopPlay();
        }
    }

    private void stopPlay() {
        if (null != mIMediaPlayer) {
            mIsPlaying = false;
            mIMediaPlayer.stop();
            if (mIPlayCallback != null) {
                mIPlayCallback.onStop();
            }
            FSLogcat.d(TAG, "MP  stop");
        }


    }

    @Override
    public void reset() {
        mIsPlaying = false;
        FSLogcat.d(TAG, "MP  reset");
        // Only null is checked here, not shutdown. Queued tasks are cleared before the reset task
        // is queued.
        if (null != mExecutor) {
            mExecutor.clearQueue();
            mExecutor.executeTask(mResetRunnable);
        } else if (null != mIMediaPlayer) {
            mIMediaPlayer.reset();
        }
    }

    @Override
    public int getVideoWidth() {
        return (null != mIMediaPlayer) ? (mIMediaPlayer.getVideoWidth()) : 0;
    }

    @Override
    public int getVideoHeight() {
        return (null != mIMediaPlayer) ? (mIMediaPlayer.getVideoHeight()) : 0;
    }

    /**
     * Returns null after release.
     */
    public IMediaPlayer getMediaPlayer() {
        return mIMediaPlayer;
    }

}
