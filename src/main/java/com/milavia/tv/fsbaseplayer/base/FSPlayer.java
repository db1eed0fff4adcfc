/*
 * Plays media through a single inner player, either the system one (FSSysPlayer) or the soft one
 * (FSSoftPlayer), and tracks a state machine under the object lock. Each public play variant
 * releases the current player and records a report type. The private play then creates the inner
 * player, sets its surface and data source, and starts async prepare. The inner player sends
 * events back through FSPlayerCallbackBase. Each handler drops events from anything but the
 * current mPlayer and relays the rest to the application's FSPlayerCallback. When the system
 * player fails, the error position is kept and the same path is replayed on a soft player, which
 * resumes there once prepared. A soft player error ends playback.
 */
package com.milavia.tv.fsbaseplayer.base;

import android.view.SurfaceHolder;

import com.milavia.tv.fsbaseplayer.FSPlayerCallback;
import com.milavia.tv.fsbaseplayer.FSPlayerErrorCode;
import com.milavia.tv.fsbaseplayer.IFSPlayer;
import com.milavia.tv.fsbaseplayer.natives.UMediaPlayer;
import com.milavia.tv.fsbaseplayer.report.FSPlayerReporter;
import com.milavia.tv.fscommon.log.FSLogcat;

public class FSPlayer implements IFSPlayer, FSPlayerCallbackBase {
    private final static String TAG = "IFSPlayer";
    // State Define
    private final static int STATE_ERROR     = -1;
    /**
     * The numeric order matters: the checks mState>=STATE_PREPARED && mState<=STATE_PAUSED mean
     * "the inner player is prepared". STATE_ERROR (-1) is below every other state, so it fails
     * those checks.
     */
    private final static int STATE_IDLE      = 0;
    private final static int STATE_PREPARING = 1;
    private final static int STATE_PREPARED  = 2;
    private final static int STATE_PLAYING   = 3;
    private final static int STATE_PAUSED    = 4;
    /**
     * Marker in mSeekPos for "no seek pending". While a seek is pending, getCurrentPosition
     * reports the seek target instead of the player's position.
     */
    private final static int INVALID_SEEK_POS = -1;

    /**
     * Null when idle, either before the first play or after release. Callback handlers compare the
     * sender to this reference by identity, so late events from a released player are ignored.
     */
    private IFSPlayerBase mPlayer = null;
    private FSPlayerCallback mCallback = null;

    /**
     * Passed to FSPlayerReporter at release. The system-to-soft fallback sets it to
     * PLAYER_TYPE_SOFT after the replay starts.
     */
    private int mPlayerType = FSPlayerReporter.PLAYER_TYPE_SYS;

    /**
     * While true, release skips its reportPlayFailed call. onError sets it to true after reporting
     * a live network check.
     */
    private boolean mIsReportLive = false;     //for直播播放出现网络故障,用以做监控
    /**
     * Defaults of 40 seconds, changed through setTimeout. Only a soft player receives them, when
     * play creates it.
     */
    private int     mPrepareTimeout = 40;                // 播放prepare超时时间
    private int     mNetwokDisconnectedTimeout = 40;     // 网络中断最大允许时间

    private int     mState = STATE_IDLE;
    protected int   mErrorCode = FSPlayerErrorCode.ERROR_NO;

    private String  mPath = null;                   // 当前播放Path
    /**
     * onPrepared seeks here when the value is positive and within the duration. onSeekComplete
     * clears it, and so does release.
     */
    private int     mHisLoc = 0;                    // seek to play

    /*
     * Error Point ---> 硬解播放出错，出错点
     * For FSPlayerCallback.onPrepared()/onSeekComplete()
     */
    private int     mErrPotion = 0;
    private int     mSeekPos = INVALID_SEEK_POS;

    /**
     * Cached from onVideoSizeChanged. While it is 0, the getters ask the inner player instead.
     */
    private int     mVideoWidth = 0;
    private int     mVideoHeight = 0;
    /**
     * The last percent from onBufferingUpdate, reset to 0 by release.
     */
    private int     mBuffPosition = 0;
    
    /*
     * FSPlayerCallback need to implement
     */
    public FSPlayer(FSPlayerCallback callback) {
        // The assert runs only when Java assertions are enabled, so otherwise a null callback is
        // accepted here.
        assert(callback != null);

        mCallback = callback;
        mState = STATE_IDLE;
    }

    @Override
    public synchronized void setTimeout(int type, int sec) {
        assert(sec > 0);

        // A value is ignored unless the player is idle and sec is between 1 and 120. For example,
        // sec=0 or sec=300 leaves the stored value at 40. An unknown type does nothing.
        if(mState == STATE_IDLE && (sec > 0 && sec <= 120)) {
            FSLogcat.e(TAG, "IFSPlayer setTimeout enter:type="+type+",sec="+sec);
            switch(type) {
            case FSTimeoutType.FSPLAYER_PREPARE_TIMEOUT:
                mPrepareTimeout = sec;
                break;
            case FSTimeoutType.FSLAYER_NETWORK_DISCONNECTED_TIMEOUT:
                mNetwokDisconnectedTimeout = sec;
                break;
            default:
                break;
            }
        }
    }

    
    @Override
    public void play(String source, SurfaceHolder holder, int historyLoc) throws IllegalArgumentException {
        // release first, so the previous inner player is reported and torn down before mPlayer is
        // replaced.
        release();
        mPlayerType = FSPlayerReporter.PLAYER_TYPE_SYS;
        // Starts on the system player. If that player reports an error, onError switches to the
        // soft player.
        play(false, source, holder, historyLoc, null);
    }

    @Override
    public void playLive(String source, SurfaceHolder holder, int historyLoc) throws IllegalArgumentException {
        release();
        mPlayerType = FSPlayerReporter.PLAYER_TYPE_LIVE;
        // Live, aggregation and HEVC playback go straight to the soft player, which takes the
        // stored timeouts.
        play(true, source, holder, historyLoc, null);
    }
    
    @Override
    public void playAD(String source, SurfaceHolder holder, int historyLoc, String localCachePath)
            throws IllegalArgumentException {
        release();
        mPlayerType = FSPlayerReporter.PLAYER_TYPE_PRE_AD;
        // historyLoc is not used here: an ad always starts from position 0.
        play(false, source, holder, 0, localCachePath);
    }

    @Override
    public void playAggregation(String source, SurfaceHolder holder, int historyLoc)
            throws IllegalArgumentException {
        release();
        mPlayerType = FSPlayerReporter.PLAYER_TYPE_AGGREGATION;
        play(true, source, holder, historyLoc, null);
    }
    
    @Override
    public void playHevc(String source, SurfaceHolder holder, int historyLoc)
            throws IllegalArgumentException {
        release();
        mPlayerType = FSPlayerReporter.PLAYER_TYPE_HEVC;
        play(true, source, holder, historyLoc, null);
    }

    /**
     * 播放－本地与网络
     *
     * @param isSoftPlayer: 播放内核是否是软解播放器
     * @param path:：Clip Path ( SDCard Path or Network Path )
     * @param holder：SurfaceView
     * @param historyLoc：seek to play
     * @param localCachePath：本地缓存路径
     */
    private synchronized void play(boolean isSoftPlayer, String path, SurfaceHolder holder, int historyLoc, String localCachePath)
            throws IllegalArgumentException {
        FSLogcat.e(TAG, "IFSPlayer play enter:isSoftPlayer:"+((isSoftPlayer)?"yes":"no")+" historyLoc="+historyLoc);

        // Null arguments are rejected before a player is created, so after the caller's release
        // mPlayer stays null and the state stays idle.
        if(path == null) {
            throw new IllegalArgumentException("IFSPlayer:FSPlayer.play null == path");
        }
        if(holder == null) {
            throw new IllegalArgumentException("IFSPlayer:FSPlayer.play null == holder");
        }

        // Only the soft player is handed the timeouts; the system player gets none here.
        if(isSoftPlayer) {
            mPlayer = new FSSoftPlayer(this);
            mPlayer.setTimeout(FSTimeoutType.FSPLAYER_PREPARE_TIMEOUT, mPrepareTimeout);
            mPlayer.setTimeout(FSTimeoutType.FSLAYER_NETWORK_DISCONNECTED_TIMEOUT, mNetwokDisconnectedTimeout);
        }
        else {
            mPlayer = new FSSysPlayer(this);
        }

        FSLogcat.e(TAG, "IFSPlayer play enter 2");
        // Path and start position are stored so that onPrepared, release reporting and the error
        // fallback can reuse them.
        mHisLoc = historyLoc;
        mPath = path;
        mPlayer.setDisplay(holder);
        mPlayer.setScreenOnWhilePlaying(true);

        FSLogcat.e(TAG, "IFSPlayer play enter 3");
        int ret = 0;
        if(isSoftPlayer) {
            ret = ((FSSoftPlayer)mPlayer).setDatasource(path, localCachePath);
        }
        else {
            ret = mPlayer.setDatasource(path);
        }
        FSLogcat.e(TAG, "IFSPlayer play enter 4");
        // Only a zero return starts the async prepare and moves the state to PREPARING. Otherwise
        // the new player stays in mPlayer while the state remains IDLE, so start and seekTo do
        // nothing.
        if(ret == 0) {
            FSLogcat.e(TAG, "IFSPlayer prepareAsync enter");
            mPlayer.prepareAsync();
            mState = STATE_PREPARING;
        }
    }

    @Override
    public synchronized void seekTo(int position) {
        // A seek is accepted only from the prepared, playing or paused states and for a
        // non-negative position. The target is stored so that, for example, seekTo(30000) makes
        // getCurrentPosition return 30000 until onSeekComplete or start clears it.
        if(mState>=STATE_PREPARED && mState<=STATE_PAUSED && position>=0) {
            FSLogcat.e(TAG, "IFSPlayer seekTo enter:position="+position);
            mSeekPos = position;
            mPlayer.seekTo(position);
            FSLogcat.e(TAG, "IFSPlayer seekTo exit");
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public synchronized void start() {
        // Accepted only from PREPARED or PAUSED. Clearing mSeekPos makes later position reads come
        // from the inner player.
        if(mState == STATE_PREPARED || mState == STATE_PAUSED) {
            FSLogcat.e(TAG, "IFSPlayer start enter");
            mPlayer.start();
            mState = STATE_PLAYING;
            mSeekPos = INVALID_SEEK_POS;
        }
    }

    @Override
    public synchronized void pause() {
        if(mState == STATE_PLAYING) {
            FSLogcat.e(TAG, "IFSPlayer pause enter ");
            mPlayer.pause();
            FSLogcat.e(TAG, "IFSPlayer pause exit");
            mState = STATE_PAUSED;
        }
    }

    @Override
    public void stop() {
        FSLogcat.e(TAG, "IFSPlayer stop enter");
        // Only pauses. The inner player stays allocated and prepared until release.
        pause();
    }

    @Override
    public synchronized void release() {
        // Does nothing when no player exists, so the release at the start of every play variant
        // works on the first call too.
        if(mPlayer!=null) {
            FSLogcat.e(TAG, "IFSPlayer release enter");
            if(!mIsReportLive) {
                FSPlayerReporter.reportPlayFailed(mPath, mErrPotion, mErrorCode, mPlayerType);
            }
            // An HEVC session sends a final block summary with status 1. Total block time is
            // divided by 1000 with integer division, so 4500 becomes 4. The cast holds because
            // playHevc always creates a soft player.
            if(FSPlayerReporter.PLAYER_TYPE_HEVC == mPlayerType) {
                mCallback.onHevcBlock(this, 1, ((FSSoftPlayer) mPlayer).getTotalBlockTime()/1000, ((FSSoftPlayer) mPlayer).getTotalBlockTimes());
            }
            FSLogcat.e(TAG, "IFSPlayer release enter 2");
            mPlayer.release();
            FSLogcat.e(TAG, "IFSPlayer release enter 3");

            // mPath is kept, and onError depends on this: it calls release and then replays mPath
            // on the soft player.
            mPlayer = null;
            mState = STATE_IDLE;
            mErrorCode = FSPlayerErrorCode.ERROR_NO;
            mHisLoc =0;
            mErrPotion = 0;

            mVideoWidth = 0;
            mVideoHeight = 0;
            mBuffPosition = 0;
            FSLogcat.e(TAG, "IFSPlayer release exit");
        }
    }

    @Override
    public synchronized void changeVideoSize(int width, int height) {
        // Forwarded only to a soft player; the call has no effect on the system player.
        if(mPlayer!=null && mPlayer.isSoftPlayer()) {
            FSLogcat.e(TAG, "IFSPlayer changeVideoSize enter:width="+width+",height="+height);
            mPlayer.changeVideoSize(width, height);
        }
    }

    @Override
    public synchronized void setDisplay(SurfaceHolder holder) {
        if (mPlayer != null) {
            FSLogcat.e(TAG, "IFSPlayer setDisplay enter");
            mPlayer.setDisplay(holder);
            mPlayer.setScreenOnWhilePlaying(true);
        }
    }

    @Override
    public synchronized int getVideoWidth() {
        // The size from onVideoSizeChanged is preferred. While it is 0 and the player is prepared,
        // the inner player is asked directly; otherwise the result is 0.
        if(mVideoWidth==0 && (mState>=STATE_PREPARED && mState<=STATE_PAUSED) && mPlayer!=null) {
            return mPlayer.getVideoWidth();
        }
        return mVideoWidth;
    }

    @Override
    public synchronized int getVideoHeight() {
        if(mVideoHeight==0 && (mState>=STATE_PREPARED && mState<=STATE_PAUSED) && mPlayer!=null) {
            return mPlayer.getVideoHeight();
        }
        return mVideoHeight;
    }

    @Override
    public synchronized int getDuration() {
        // Returns 0 outside the prepared, playing and paused states, including while preparing.
        if((mState>=STATE_PREPARED && mState<=STATE_PAUSED) && mPlayer!=null) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public synchronized int getCurrentPosition() {
        int cur = 0;

        // A soft player in STATE_ERROR is also read, so the application can query the position
        // inside its onError callback, before release clears mPlayer.
        if(((mState>=STATE_PREPARED && mState<=STATE_PAUSED) || (STATE_ERROR==mState && isSoftPlayer())) && (mPlayer!=null)) {
            if(INVALID_SEEK_POS != mSeekPos) {
                cur = mSeekPos;
            } 
            else {
                cur = mPlayer.getCurrentPosition();
                // A negative position from the inner player is clamped to 0.
                if(cur < 0)cur = 0;
            }
        }
        return cur;
    }

    @Override
    public synchronized boolean isPlaying() {
        // The inner player is asked only in PLAYING. Paused or prepared states return false
        // without asking it.
        if(mState == STATE_PLAYING) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public synchronized boolean isSoftPlayer() {
        if(mPlayer != null) {
            return mPlayer.isSoftPlayer();
        }
        return false;
    }

    @Override
    public synchronized int getBuffedPositon() {
        return mBuffPosition;
    }

    @Override
    public synchronized boolean isError() {
        // For a soft player error, this is true only during the application's onError callback,
        // because release right after it sets the state back to IDLE.
        return (STATE_ERROR == mState);
    }
    
    public static void setHevcBlockQuota(int blockQuotaTimes, int blockQuotaTime) {
        // Static and independent of any instance: the quota is handed straight to UMediaPlayer.
        UMediaPlayer.setBlockQuota(blockQuotaTimes, blockQuotaTime);
    }

    /*
     * Message Handler / Callback
     */
    @Override
    public synchronized void onPrepared(Object player) {
        // A pending start seek takes priority over reporting prepared. The error point from a
        // fallback wins over the history location, and each is used only if it is within the
        // duration. For example, mErrPotion=125000 with duration 3600000 seeks there and leaves
        // the state PREPARING, and onSeekComplete later reports prepared.
        if(mPlayer == player) {
            try {
                FSLogcat.e(TAG, "onPrepared:mErrPotion="+mErrPotion+" mHisLoc="+mHisLoc);
                if(mErrPotion>0 && mPlayer.getDuration()>=mErrPotion) {
                    mCallback.seekData(mErrPotion);
                    mPlayer.seekTo(mErrPotion);
                }
                else if((mHisLoc > 0) && mPlayer.getDuration()>=mHisLoc) {
                    mCallback.seekData(mHisLoc);
                    mPlayer.seekTo(mHisLoc);
                }
                else {
                    FSLogcat.e(TAG, "onPrepared");
                    mState = STATE_PREPARED;
                    mCallback.onPrepared(this);
                }
            }
            catch(Exception e) {
                // The exception is logged and swallowed, so a failing callback leaves the state as
                // it was.
                FSLogcat.e(TAG, "Exception onPrepared:"+e);
            }
        }
    }

    @Override
    public boolean onInfo(Object player, int what, int extra) {
        if(mPlayer != player) {
            return false;
        }
        
        try
        {           
            FSLogcat.e(TAG, "onInfo: what =" + what + " start");
            boolean bRet = mCallback.onInfo(this, what, extra);
            FSLogcat.e(TAG, "onInfo: what =" + what + " end");
            return bRet;
        }
        catch(Exception e)
        {
            FSLogcat.e(TAG, "Exception onInfo:"+e);
        }
        
        return false;
    }

    @Override
    public synchronized boolean onError(Object player, int what, int extra) {
        if(mPlayer != player) {
            return false;
        }

        try {
            String info = " Soft="+((isSoftPlayer())?"Yes":"No")+" mErrorCode="+mErrorCode+" what="+what+" extra="+extra;
            FSLogcat.e(TAG, "onError:"+info);

            // A soft player that reports a code from the system range has it ignored and treated
            // as handled. For example, what=-10002 returns true with no change of state.
            if(what>=FSPlayerErrorCode.ERROR_SYS_PLAYER_END && what<=FSPlayerErrorCode.ERROR_SYS_PLAYER_BEGIN && isSoftPlayer()) {
                // Soft Player 播放过程中报 Sys Player Error 忽略
                return true;
            }

            if(mPlayerType==FSPlayerReporter.PLAYER_TYPE_LIVE && FSPlayerErrorCode.ERROR_SOFT_PLAYER_NETWORK_DISCONNECTED_CHECK==what) {
                FSLogcat.e(TAG, "Live Play ERROR_SOFT_PLAYER_NETWORK_DISCONNECTED_CHECK received");
                if(!mIsReportLive) {
                    FSPlayerReporter.reportPlayFailed(mPath, mErrPotion, what, FSPlayerReporter.PLAYER_TYPE_LIVE);
                    mIsReportLive = true;
                }
                return true;
            }

            // Stored so that the release below reports this code.
            mErrorCode = what;

            // For the system player, the error point is the start position if the failure happened
            // before prepare; otherwise it is the current position. For example, a failure while
            // preparing with historyLoc 60000 gives 60000, and a failure while playing at 95000
            // gives 95000.
            if(!isSoftPlayer()) {
                mErrPotion = mHisLoc;
                if(mState >= STATE_PREPARED) {
                    mErrPotion = getCurrentPosition();
                }
            } 
            else { 
                // Error Point Record ( Soft Player )
                mErrPotion = getCurrentPosition();
            }
            
            // A soft player error is final. The state is set to ERROR before the application is
            // told, then everything is released, and the application's result is returned.
            if(isSoftPlayer()) {
                // Set State to Error
                mState = STATE_ERROR;
                boolean bRet = mCallback.onError(this, what, extra);
                release();
                return bRet;
            } 
            else {
                // Change System Player & Replay
                FSLogcat.e(TAG, "IFSPlayer release system player");
                // release resets mErrPotion to 0, so it is saved and restored. The soft player's
                // onPrepared then seeks to it, which is why historyLoc is passed as 0. The
                // application's onError is not called on this path.
                int errPotion = mErrPotion;
                release();      // 得到ErrorPoint，释放系统播放器
                mErrPotion = errPotion;
                play(true, mPath, mCallback.getDisplay(), 0, null);
                // Set after play, because play does not change the type and release has already
                // reported the system attempt under its own type.
                mPlayerType = FSPlayerReporter.PLAYER_TYPE_SOFT;
                return false;
            }
        }
        catch(Exception e)
        {
            FSLogcat.e(TAG, "Exception onError:"+e);
        }

        return false;
    }

    // Seek Play Enter Here
    @Override
    public synchronized void onSeekComplete(Object player) {
        if(mPlayer == player) {
            try {
                FSLogcat.e(TAG, "onSeekComplete:mErrPotion="+mErrPotion+" mHisLoc="+mHisLoc);

                // Any pending seek target is cleared, so the position now comes from the inner
                // player.
                mSeekPos = INVALID_SEEK_POS;
                // With no start seek pending, this completes a seek the application asked for and
                // is forwarded as such. Otherwise it ends the start seek from onPrepared, and the
                // application receives onPrepared now.
                if(mErrPotion==0 && mHisLoc==0) {
                    mCallback.onSeekComplete(this);
                }
                else if(mErrPotion>0) {
                    // Error Points
                    mErrPotion = 0;
                    // After an error fallback, a BUFFERING_END info is sent before onPrepared.
                    mCallback.onInfo(this, UMediaPlayer.MsgID.MEDIA_INFO_BUFFERING_END, 0);
                    FSLogcat.e(TAG, "onSeekComplete:onPrepared");
                    mState = STATE_PREPARED;
                    mCallback.onPrepared(this);
                }
                else {
                    // Seek to play
                    mHisLoc = 0;
                    FSLogcat.e(TAG, "onSeekComplete:onPrepared");
                    mState = STATE_PREPARED;
                    mCallback.onPrepared(this);
                }
            }
            catch(Exception e)
            {
                FSLogcat.e(TAG, "Exception onSeekComplete:"+e);
            }
        }
    }

    /**
     * Not synchronized; the event is forwarded only from the current player.
     */
    @Override
    public void onCompletion(Object player) {
        if (mPlayer == player) {
            try {
                FSLogcat.e(TAG, "onCompletion");
                mCallback.onCompletion(this);
            } catch (Exception e) {
                FSLogcat.e(TAG, "Exception onCompletion:" + e);
            }
        }
    }

    @Override
    public void onBufferingUpdate(Object player, int percent) {
        if (mPlayer == player) {
            try {
                // The percent is cached for getBuffedPositon before forwarding.
                mBuffPosition = percent;
                mCallback.onBufferingUpdate(this, percent);
            } catch (Exception e) {
                FSLogcat.e(TAG, "Exception onBufferingUpdate:" + e);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(Object player, int width, int height) {
        if (mPlayer == player) {
            try {
                // The size is cached so that getVideoWidth and getVideoHeight stop asking the
                // inner player.
                mVideoWidth = width;
                mVideoHeight = height;
                FSLogcat.d(TAG, "onVideoSizeChanged: width=" + width + "height=" + height + " start");
                mCallback.onVideoSizeChanged(this, width, height);
                FSLogcat.d(TAG, "onVideoSizeChanged: width=" + width + "height=" + height + " end");
            } catch (Exception e) {
                FSLogcat.e(TAG, "Exception onVideoSizeChanged:" + e);
            }
        }
    }

    @Override
    public void onCached(Object player, int cache, String path, String localCachePath) {
        if(mPlayer == player) {
            try {
                // A cache value of 1 is logged as ok and any other as failed. The value itself is
                // forwarded unchanged.
                FSLogcat.e(TAG, "onCached:cache="+((cache==1)?"ok":"failed")+",path="+path+",localCachePath="+localCachePath);
                mCallback.onCached(this, cache, path, localCachePath);
            } catch (Exception e) {
                FSLogcat.e(TAG, "Exception onCached:" + e);
            }
        }
    }

    @Override
    public void onHevcBlock(Object player) {
        if (mPlayer == player) {
            try {
                FSLogcat.e( TAG, "onHevcBlock:");
                // Only HEVC sessions forward blocks, with status 0 and zero time and count.
                // release sends the status 1 summary with totals.
                if(FSPlayerReporter.PLAYER_TYPE_HEVC == mPlayerType) {
                    FSLogcat.d("HEVC", "Player onHevcBlock !");
                    mCallback.onHevcBlock(this, 0, 0, 0);
                }
            } catch (Exception e) {
                FSLogcat.e(TAG, "Exception onHevcBlock:" + e);
            }
        }
    }
    
    @Override
    public boolean isBottomPlayerPrepared() {
        // Unsynchronized. It is also true while playing or paused, and false in STATE_ERROR (-1).
        return (mPlayer != null && mState >= STATE_PREPARED);
    }
}
