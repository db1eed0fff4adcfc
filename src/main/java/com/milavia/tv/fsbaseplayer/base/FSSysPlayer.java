/*
 * Wraps an Android MediaPlayer behind the IFSPlayerBase interface so that most control calls are
 * queued and run in order on one background thread. Public methods store their arguments in fields
 * and post an OperatorRunnable, and the matching private event method then drives the MediaPlayer
 * and advances mState. MediaPlayer listener callbacks update that same state, cache the duration
 * and forward events to the FSPlayerCallbackBase. A Timer task reports a prepare timeout, and
 * getCurrentPosition waits briefly on a lock condition until the background thread has refreshed
 * the cached position.
 */
package com.milavia.tv.fsbaseplayer.base;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.view.SurfaceHolder;

import com.milavia.tv.fsbaseplayer.FSPlayerErrorCode;
import com.milavia.tv.fscommon.log.FSLogcat;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The expected call order is construction, setDatasource, setDisplay, prepareAsync, then start.
 * The single-thread executor runs tasks first in, first out, so each queued step sees the effects
 * of the steps queued before it.
 */
public class FSSysPlayer implements IFSPlayerBase, 
         OnPreparedListener, OnInfoListener,OnErrorListener, 
         OnSeekCompleteListener,OnCompletionListener, OnBufferingUpdateListener,
         OnVideoSizeChangedListener{
	
	private static final String TAG = "FSSysPlayer";
	private static final String TAG2 = "player";
	private static final String TAG3 = "FSSysPlayer";
	
    private MediaPlayer mPlayer = null;
    private FSPlayerCallbackBase mCallback = null;
    private SurfaceHolder mSurfaceHolder = null;
    private boolean mOnCompleted = false;
    private boolean mOnError = false;
    private Timer  mPrepareTimer = null;    //准备超时定时器
    /**
     * In milliseconds. The prepare timeout task compares its running total against this value on
     * every tick, so setTimeout(0, s) still takes effect after the timer has started.
     */
    private int mPrepareTimeout = 40*1000;    //准备超时默认时长
    private Timer mNetworkTimer = null;
    /**
     * Period in milliseconds of the timeout task; each tick adds this amount to the task's running
     * total.
     */
    private int mNetworkCheckTime = 1500;
    /**
     * Copied from mPrepareTimeout at field initialisation, so it starts at 40000 ms. Only
     * setTimeout(1, s) changes it; later changes to the prepare timeout do not.
     */
    private int mNetwokDisconnectedTimeout = mPrepareTimeout;
    private ExecutorService mExecutor = null;
	private String mPath = null;
	/**
	 * 200,000,000 ns, which is 200 ms, and still fits in an int. It is the longest time
	 * getCurrentPosition waits for the background thread to refresh mCurrentPosition.
	 */
	private final int WAIT_GAP = 200*1000000;
	
	/**
	 * The values are ordered so range checks work: seeking needs PREPARED through PAUSED (2..4),
	 * position polling needs PLAYING or PAUSED (3..4), and callbacks arriving below PREPARED,
	 * including ERROR at -1, are ignored.
	 */
	private static final int STATE_ERROR              = -1;
	private static final int STATE_IDLE               = 0;
	private static final int STATE_PREPARING          = STATE_IDLE              + 1;
	private static final int STATE_PREPARED           = STATE_PREPARING         + 1;
	private static final int STATE_PLAYING            = STATE_PREPARED          + 1;
	private static final int STATE_PAUSED             = STATE_PLAYING           + 1;
	
	private int mState = STATE_IDLE;
	private int mSeekPosition = 0;
	/**
	 * Cached position in ms returned by getCurrentPosition. seekTo writes it on the caller's
	 * thread and getCurrentPosEvent writes it on the executor thread.
	 */
	private int mCurrentPosition = 0;
	private int mDuration = 0;
	/**
	 * Set when seektoEvent issues a seek and cleared by onSeekComplete. While it is set,
	 * getCurrentPosEvent leaves mCurrentPosition at the seek target instead of asking the
	 * MediaPlayer.
	 */
	private boolean mIsSeeking = false;
	
	/**
	 * Pairs getCurrentPosition, which waits on the condition, with getCurrentPosEvent, which
	 * signals it. releaseEvent sets both to null.
	 */
	private ReentrantLock mCurrPosLock = new ReentrantLock();
	private Condition mCurrPosCdt = mCurrPosLock.newCondition();
    
    /**
     * 构造函数
     */
    public FSSysPlayer(FSPlayerCallbackBase callback) {
    	FSPlayerUtil.playerLog(this, "FSSysPlayer enter");
    	
    	assert (null != callback);
    	mCallback = callback;
    	mExecutor = Executors.newSingleThreadExecutor();
    	if (null == mExecutor || mExecutor.isShutdown()) {
    		FSPlayerUtil.playerLog(this, "FSSysPlayer exit 1");
    		return;
    	}
    	// The prepare timeout task starts at construction, not at prepareAsync, and runs at once
    	// and then every 1500 ms. With the 40000 ms default, the 27th tick (about 39 s in) brings
    	// the total to 40500 and reports the timeout, unless onPrepared has cancelled the timer
    	// first.
    	mPrepareTimer = new Timer();
		// 0: 准备超时
		mPrepareTimer.schedule(new FSSysPlayerTimeout(this, 0), 0, mNetworkCheckTime);
		FSLogcat.e(TAG3, "prepareAsync:mPrepareTimeout="+mPrepareTimeout);
    	// Queued first so every later operation finds mPlayer already created; the MediaPlayer is
    	// built on the executor thread.
    	mExecutor.execute(new OperatorRunnable(OperatorRunnable.MSG_NEW_PLAYER));
    	
    	FSPlayerUtil.playerLog(this, "FSSysPlayer exit");
    }

	@Override
	public void setTimeout(int timeOutType, int timeOutS) {
		 FSPlayerUtil.playerLog(this, "setTimeout enter");
		 assert (timeOutS > 0);
		 
		 // Seconds are converted to milliseconds. Type 0 sets the prepare timeout, type 1 sets the
		 // network-disconnect timeout, and any other type is ignored. A value above 2,147,483
		 // seconds overflows the int product.
		 switch (timeOutType) {
	 		case 0: // 准备超时
	 			mPrepareTimeout = timeOutS * 1000;
		 		break;
	 			
	 		case 1: // 网络中断超时
	 			mNetwokDisconnectedTimeout = timeOutS * 1000;
		 		break;
		 		
	 		default:
	 			break;
		 }
		 
		 FSPlayerUtil.playerLog(this, "setTimeout exit");
	}

	@Override
	public int setDatasource(String path) {
	    FSPlayerUtil.playerLog(this, "setDatasource enter");
    	if (null == mExecutor || mExecutor.isShutdown()) {
    		FSPlayerUtil.playerLog(this, "setDatasource exit 1");
    		return 0;
    	}
    	
		// Stored before queuing so setDataSourceEvent reads it on the executor thread. A second
		// call made before that task runs replaces the path that both queued tasks will use.
		mPath = path;
    	mExecutor.execute(new OperatorRunnable(OperatorRunnable.MSG_SETDATASOURCE));
    	
    	FSPlayerUtil.playerLog(this, "setDatasource exit");
		// Returns 0 on every path; a failure is reported later through the callback's onError as
		// ERROR_SYS_PLAYER_DATASOURCE.
		return 0;
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		FSPlayerUtil.playerLog(this, "setDisplay enter");
    	if (null == mExecutor || mExecutor.isShutdown()) {
    		FSPlayerUtil.playerLog(this, "setDisplay exit 1");
    		return;
    	}
    	
    	// Read later by setDisplayEvent on the executor thread.
    	mSurfaceHolder = holder;
    	mExecutor.execute(new OperatorRunnable(OperatorRunnable.MSG_SETDISPLAY));
    	
    	FSPlayerUtil.playerLog(this, "setDisplay exit");
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		FSPlayerUtil.playerLog(this, "setScreenOnWhilePlaying enter");
    	// Runs on the caller's thread rather than the executor, so it has no effect if called
    	// before newPlayerEvent has created the player. setDisplayEvent turns screen-on on in any
    	// case.
    	if (null != mPlayer) {
    		mPlayer.setScreenOnWhilePlaying(screenOn);
    	}
    	
    	FSPlayerUtil.playerLog(this, "setScreenOnWhilePlaying exit");
	}

	/**
	 * Marks PREPARING only after prepareAsync returns. If it throws, mState stays as it was and
	 * the failure goes to the callback as ERROR_SYS_PLAYER_PREPAREASYNC. The monitor is held for
	 * the whole call.
	 */
	private synchronized void prepareAsyncEvent() {
		FSPlayerUtil.playerLog(this, "prepareAsyncEvent enter");
		if (null != mPlayer) {
    		try {
    			mPlayer.prepareAsync();
				mState = STATE_PREPARING;
    		} catch (Exception e) {
    			FSLogcat.e(TAG3, "Exception prepareAsync:"+e);
    			mCallback.onError(this, FSPlayerErrorCode.ERROR_SYS_PLAYER_PREPAREASYNC, 0);
    		}
		}
		FSPlayerUtil.playerLog(this, "prepareAsyncEvent exit");
	}
	
	@Override
	public void prepareAsync() {
		FSPlayerUtil.playerLog(this, "prepareAsync enter");
    	if (null == mExecutor || mExecutor.isShutdown()) {
    		FSPlayerUtil.playerLog(this, "prepareAsync exit 1");
    		return;
    	}
    	
    	mExecutor.execute(new OperatorRunnable(OperatorRunnable.MSG_PREPAREASYNC));
    	
    	FSPlayerUtil.playerLog(this, "prepareAsync exit");
	}

	@Override
	public void start() {
		FSPlayerUtil.playerLog(this, "start enter");
    	if (null == mExecutor || mExecutor.isShutdown()) {
    		FSPlayerUtil.playerLog(this, "start exit 1");
    		return;
    	}
    	
    	mExecutor.execute(new OperatorRunnable(OperatorRunnable.MSG_START));
    	
    	FSPlayerUtil.playerLog(this, "start exit");
	}
	
	/**
	 * Starts only from PREPARED or PAUSED. The state check and the state update sit in separate
	 * synchronized blocks, so MediaPlayer.start runs without the monitor held. If start throws,
	 * the exception is logged and mState is left unchanged.
	 */
	private void startEvent()
	{
		FSPlayerUtil.playerLog(this, "startEvent enter");
		if (null != mPlayer) {
    		try {
    			synchronized (this) {
					if ((mState != STATE_PREPARED) && (mState != STATE_PAUSED)) {
						FSPlayerUtil.playerLog(this, "startEvent exit 1");
						return;
					}
				}

    			mPlayer.start();
    			synchronized (this) {
					mState = STATE_PLAYING;
				}
    		} catch (Exception e) {
    			FSLogcat.e(TAG3, "Exception start:"+e);
    		}
		}
		FSPlayerUtil.playerLog(this, "startEvent exit");
	}

	@Override
	public void pause() {
		FSPlayerUtil.playerLog(this, "pause enter");
    	if (null == mExecutor || mExecutor.isShutdown()) {
    		FSPlayerUtil.playerLog(this, "pause exit 1");
    		return;
    	}
    	
    	mExecutor.execute(new OperatorRunnable(OperatorRunnable.MSG_PAUSE));
    	
    	FSPlayerUtil.playerLog(this, "pause exit");
	}

	/**
	 * Pauses only from PLAYING and then records PAUSED. Any other state, or an exception from
	 * MediaPlayer.pause, leaves mState unchanged.
	 */
	private void pauseEvent()
	{
		FSPlayerUtil.playerLog(this, "pauseEvent enter");
		if (null != mPlayer) {
    		try {
    			FSLogcat.e(TAG3, "pause enter 1");
    			synchronized (this) {
					if (mState != STATE_PLAYING) {
						FSPlayerUtil.playerLog(this, "pauseEvent exit 1");
						return;
					}
				}
    			FSLogcat.e(TAG3, "pause enter 2");
    			mPlayer.pause();
    			FSLogcat.e(TAG3, "pause enter 3");
    			synchronized (this) {
    				mState = STATE_PAUSED;
				}
    		} catch (Exception e) {
    			FSLogcat.e(TAG3, "Exception pause:"+e);
    		}
		}
		FSPlayerUtil.playerLog(this, "pauseEvent exit");
	}
	
	@Override
	public void seekTo(int msec) {
		FSPlayerUtil.playerLog(this, "seekTo enter");
    	if (null == mExecutor || mExecutor.isShutdown()) {
    		FSPlayerUtil.playerLog(this, "seekTo exit 1");
    		return;
    	}
    	
    	// Negative positions are dropped without notice.
    	if (msec < 0) {
    		return;
    	}
    	
    	// Both values are set on the caller's thread before the seek runs. Later
    	// getCurrentPosition calls, whose tasks queue behind this one, can report the target, for
    	// example 60000 after seekTo(60000), until onSeekComplete clears mIsSeeking.
    	mSeekPosition = msec;
    	mCurrentPosition = msec;
    	
    	mExecutor.execute(new OperatorRunnable(OperatorRunnable.MSG_SEEKTO));
    	
    	FSPlayerUtil.playerLog(this, "seekTo exit");
	}
	
	private void seektoEvent()
	{
		FSPlayerUtil.playerLog(this, "seektoEvent enter");
		if (null != mPlayer) {
    		try {
    			synchronized (this) {
					if ((mState < STATE_PREPARED) 
							|| (mState > STATE_PAUSED)) {
						FSPlayerUtil.playerLog(this, "seektoEvent exit 1");
						return;
					}
    				mIsSeeking = true;
				}
    			
    			mPlayer.seekTo(mSeekPosition);
    		} catch (Exception e) {
    			FSLogcat.e(TAG3, "Exception seekTo:"+e);
    		}
		}
		FSPlayerUtil.playerLog(this, "seektoEvent exit");
	}

	@Override
	public void stop() {
		FSPlayerUtil.playerLog(this, "stop enter");
    	if (null == mExecutor || mExecutor.isShutdown()) {
    		FSPlayerUtil.playerLog(this, "stop exit 1");
    		return;
    	}
    	
    	// Cancels the prepare timer at once on the caller's thread, ahead of the queued stop, so
    	// no prepare timeout fires while the stop waits in the queue. Nothing is cancelled here if
    	// mPlayer is still null.
    	if (null != mPlayer && null != mPrepareTimer) {
			FSLogcat.e(TAG3, "release:mPrepareTimer.cancel");
			mPrepareTimer.cancel();
			mPrepareTimer.purge();
			mPrepareTimer = null;
		}
    	
		// The display is also detached on the caller's thread, before the queued stopEvent runs.
		if (null != mPlayer) {
			mPlayer.setDisplay(null);
		}
		
    	mExecutor.execute(new OperatorRunnable(OperatorRunnable.MSG_STOP));
    	
    	FSPlayerUtil.playerLog(this, "stop exit");
	}
	
	/**
	 * Returns the state to IDLE even when MediaPlayer.stop throws, then cancels both timers. Does
	 * nothing at all if no player exists.
	 */
	private void stopEvent()
	{
		FSPlayerUtil.playerLog(this, "stopEvent enter");
		if (null != mPlayer) {
    		try {
    			mPlayer.stop();
    		} catch (Exception e) {
    			FSLogcat.e(TAG3, "Exception stop:"+e);
    		}
    		synchronized (this) {
    			mState = STATE_IDLE;
    		}
    		
    		if (null != mPrepareTimer) {
				FSLogcat.e(TAG3, "stop:mPrepareTimer.cancel");
				mPrepareTimer.cancel();
				mPrepareTimer.purge();
				mPrepareTimer = null;
			}
			if (null != mNetworkTimer) {
				FSLogcat.e(TAG3, "stop:mNetworkTimer.cancel");
				mNetworkTimer.cancel();
				mNetworkTimer.purge();
				mNetworkTimer = null;
			}
		}
		FSPlayerUtil.playerLog(this, "stopEvent exit");
	}
	
	/**
	 * MediaPlayer delivers listener callbacks on the Looper of the thread that creates it, or on
	 * the main Looper when that thread has none. This is how the callbacks below reach this
	 * object. mState restarts at IDLE for the new instance.
	 */
	private void newPlayerEvent()
	{
		FSPlayerUtil.playerLog(this, "newPlayerEvent enter");
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    	mPlayer.setOnPreparedListener(this);
    	mPlayer.setOnInfoListener(this);
    	mPlayer.setOnVideoSizeChangedListener(this);
    	mPlayer.setOnSeekCompleteListener(this);
    	mPlayer.setOnBufferingUpdateListener(this);
    	mPlayer.setOnErrorListener(this);
    	mPlayer.setOnCompletionListener(this);
    	mState = STATE_IDLE;
		FSPlayerUtil.playerLog(this, "newPlayerEvent exit");
	}
	
	/**
	 * A failure is reported as ERROR_SYS_PLAYER_DATASOURCE, but mState is not changed.
	 */
	private void setDataSourceEvent()
	{
		FSPlayerUtil.playerLog(this, "setDataSourceEvent enter");
		if (null != mPlayer) {
    		try {
    			FSLogcat.e(TAG3, "setDatasouce:" + mPath);
    			mPlayer.setDataSource(mPath);
    		} catch (Exception e) {
    			FSLogcat.e(TAG3, "setDatasouce:ERROR_SYS_PLAYER_DATASOURCE");
    			mCallback.onError(this, FSPlayerErrorCode.ERROR_SYS_PLAYER_DATASOURCE, 0);
    		}
		}
        FSPlayerUtil.playerLog(this, "setDataSourceEvent exit");
	}
	
	/**
	 * An exception here, such as one from a surface that is already gone, is only logged.
	 */
	private void setDisplayEvent()
	{
		FSPlayerUtil.playerLog(this, "setDataSourceEvent enter");
		if (null != mPlayer) {
    		try {
    			mPlayer.setDisplay(mSurfaceHolder);
    			mPlayer.setScreenOnWhilePlaying(true);
    		} catch (Exception e) {
    			FSLogcat.e(TAG3, "setDisplay:surface has been released");
    		}
		}
        FSPlayerUtil.playerLog(this, "setDataSourceEvent exit");
	}
	
	/**
	 * Resets and releases the MediaPlayer and clears the cached duration. It then shuts the
	 * executor down and drops the position lock and condition, after which public methods that
	 * check mExecutor return early. Tasks already queued behind it still run, but they find
	 * mPlayer null.
	 */
	private void releaseEvent()
	{
		FSPlayerUtil.playerLog(this, "releaseEvent enter");
		if (null != mPlayer) {
    		try {
    			FSLogcat.e(TAG3, " sys release enter hashCode="+this.hashCode());
    			mSurfaceHolder = null;
    			mPlayer.reset();
				mPlayer.release();
				mPlayer = null;
    			FSLogcat.e(TAG3, " sys release exit hashCode="+this.hashCode());
    		} catch (Exception e) {
    			FSLogcat.e(TAG3, "reset release exception");
    		}
    		mDuration = 0;
		}
		
		try {
			mExecutor.shutdown();
			mExecutor = null;
			mCurrPosCdt = null;
			mCurrPosLock = null;
		} catch (Exception e) {
			FSLogcat.d("mExecutor.shutdown() ", e.getMessage());
		}
		FSPlayerUtil.playerLog(this, "releaseEvent exit");
	}
	
	
	@Override
	public void release() {
		FSPlayerUtil.playerLog(this, "release enter");
		// Timers are cancelled on the caller's thread so neither timeout task can report an error
		// while the release waits in the queue.
		if (null != mPrepareTimer) {
			FSLogcat.e(TAG3, "release:mPrepareTimer.cancel");
			mPrepareTimer.cancel();
			mPrepareTimer.purge();
			mPrepareTimer = null;
		}
		if (null != mNetworkTimer) {
			FSLogcat.e(TAG3, "release:mNetworkTimer.cancel");
			mNetworkTimer.cancel();
			mNetworkTimer.purge();
			mNetworkTimer = null;
		}
    	
		// Once the executor is gone, release does nothing beyond cancelling the timers.
		if (null == mExecutor || mExecutor.isShutdown()) {
			return;
		}

		mExecutor.execute(new OperatorRunnable(OperatorRunnable.MSG_RELEASE));
		FSPlayerUtil.playerLog(this, "release exit");
	}

	@Override
	public int getVideoWidth() {
		FSPlayerUtil.playerLog(this, "getVideoWidth enter");
		int width = 0;
		// Asks the MediaPlayer directly on the caller's thread, and gives 0 when no player exists;
		// getVideoHeight works the same way.
		if (null != mPlayer) {
			width = mPlayer.getVideoWidth();
	    	FSPlayerUtil.playerLog(this, "getVideoWidth exit 1");
		} else {
	    	FSPlayerUtil.playerLog(this, "getVideoWidth exit");
		}
		return width;
	}

	@Override
	public int getVideoHeight() {
		FSPlayerUtil.playerLog(this, "getVideoHeight enter");
		int height = 0;
		if (null != mPlayer) {
			height = mPlayer.getVideoHeight();
	    	FSPlayerUtil.playerLog(this, "getVideoHeight exit 1");
		} else {
	    	FSPlayerUtil.playerLog(this, "getVideoHeight exit");
		}
		return height;
	}

	@Override
	public int getDuration() {
		FSPlayerUtil.playerLog(this, "getDuration enter");
		int duration = 0;
		// Returns the duration cached in onPrepared, so it is 0 before preparation and after
		// release.
		if (null != mPlayer) {
			FSPlayerUtil.playerLog(this, "getDuration exit 1");
			duration = mDuration;
		} else {
			FSPlayerUtil.playerLog(this, "getDuration exit");
		}
		return duration;
	}
	
	/**
	 * Runs on the executor thread on behalf of getCurrentPosition. Below PLAYING it returns
	 * without signalling, so the caller times out after 200 ms with the old cached value. During a
	 * seek it keeps the seek target; otherwise it reads the player. In both of those cases it then
	 * signals the waiting caller.
	 */
	private void getCurrentPosEvent()
	{
		FSPlayerUtil.playerLog(this, "getCurrentPosEvent enter");
		if (null != mPlayer) {
    		try {
    			int seekPos = -1;;
    			synchronized (this) {
					if (mState < STATE_PLAYING) {
						return;
					}
					
					if (mIsSeeking) {
						seekPos = mSeekPosition;
					}
				}
    			
    			if (-1 == seekPos) {
    				FSPlayerUtil.playerLog(this, "getCurrentPosEvent 1");
    				mCurrentPosition = mPlayer.getCurrentPosition();
    				FSPlayerUtil.playerLog(this, "getCurrentPosEvent 2");
    			}
    			
    			// The lock must be held to signal. The waiter in getCurrentPosition gives the lock
    			// up while it is inside awaitNanos.
    			mCurrPosLock.lock();
    			try {
    				mCurrPosCdt.signal();
    			} catch (Exception e) {
    				FSLogcat.e(TAG3, "getCurrentPosEvent() ", e);
    			} finally {
    				mCurrPosLock.unlock();
    			}
    		} catch (Exception e) {
    			FSLogcat.e(TAG3, "Exception getCurrentPosEvent:"+e);
    		}
		}
		FSPlayerUtil.playerLog(this, "getCurrentPosEvent exit");
	}
	
	/**
	 * Queues a refresh, then waits at most 200 ms for its signal before returning
	 * mCurrentPosition. If the refresh signals before the caller reaches awaitNanos, the wait runs
	 * the full 200 ms. After completion it returns the cached duration without waiting.
	 */
	@Override
	public int getCurrentPosition() {
		FSPlayerUtil.playerLog(this, "getCurrentPosition enter");
		int pos = 0;
		if (null == mExecutor || mExecutor.isShutdown()) {
			FSPlayerUtil.playerLog(this, "getCurrentPosition exit 1");
    		return pos;
    	}
		
		mExecutor.execute(new OperatorRunnable(OperatorRunnable.MSG_GETCURRENTPOS));

		// Local copies keep the lock and condition usable even if releaseEvent sets the fields to
		// null between this check and their use.
		ReentrantLock lock = mCurrPosLock;
		Condition cdt = mCurrPosCdt;
		if (null == lock || null == cdt) {
			return pos;
		}
		lock.lock();
		try {
			if (mOnCompleted) {
				FSPlayerUtil.playerLog(this, "getCurrentPosition exit 2");
				pos = mDuration;
				return pos;
			}
			cdt.awaitNanos(WAIT_GAP);
		} catch (Exception e) {
			FSLogcat.e(TAG3, "getCurrentPosition() ", e);
		} finally {
			lock.unlock();
		}
		
		FSPlayerUtil.playerLog(this, "getCurrentPosition exit");
		pos = mCurrentPosition;
		return pos;
	}

	@Override
	public synchronized boolean isPlaying() {
		FSPlayerUtil.playerLog(this, "isPlaying enter");
		boolean playing = false;
		if (null != mPlayer) {
    		try {
    			playing = (STATE_PLAYING == mState);
    			FSPlayerUtil.playerLog(this, "isPlaying exit 1");
    		} catch (Exception e) {
    			FSLogcat.e(TAG3, "Exception isPlaying:"+e);
    			FSPlayerUtil.playerLog(this, "isPlaying exit 2");
    		}
		} else {
			FSPlayerUtil.playerLog(this, "isPlaying exit");
		}
		return playing;
	}

	@Override
	public boolean isSoftPlayer()
	{
		return false;
	}
	
	@Override
	public void changeVideoSize(int width, int height) {
		
	}

	/**
     * MediaPlayer.OnPreparedListener 接口实现
     */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// The prepare timer is cancelled first so the timeout cannot fire after a successful
		// prepare. The duration cached here backs getDuration and the value getCurrentPosition
		// returns after completion.
		FSPlayerUtil.playerLog(this, "onPrepared enter");
		try {
			if (null != mPrepareTimer) {
				FSLogcat.e(TAG3, "onPrepared:mPrepareTimer.cancel");
				mPrepareTimer.cancel();
				mPrepareTimer.purge();
				mPrepareTimer = null;
			}
    		mDuration = mPlayer.getDuration();
    		mState = STATE_PREPARED;
	        mCallback.onPrepared(this);
		} catch (Exception e) {
			FSLogcat.e(TAG3, "Exception onPrepared:"+e);
		}
		FSPlayerUtil.playerLog(this, "onPrepared exit");
	}

	/**
     * MediaPlayer.OnInfoListener 接口实现
     */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		FSPlayerUtil.playerLog(this, "onInfo enter");
		boolean ret = false;
		try {
			// The callback's answer is passed back to the MediaPlayer; if the callback throws,
			// false is returned.
			ret = mCallback.onInfo(this, what, extra);
			FSPlayerUtil.playerLog(this, "onInfo exit 1");
		} catch (Exception e) {
			FSLogcat.e(TAG3, "Exception onInfo:"+e);
			FSPlayerUtil.playerLog(this, "onInfo exit");
		}
		return ret;
	}

	/**
     * MediaPlayer.OnErrorListener 接口实现
     */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// ERROR is set before anything else. Because -1 is below PREPARED, onSeekComplete,
		// onCompletion and onBufferingUpdate ignore any later events.
		synchronized (this) {
			mState = STATE_ERROR;
		}
		FSPlayerUtil.playerLog(this, "onError enter");
		try {
			int errorType;
			
	        // Mapping example: what MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO gives
	        // ERROR_SYS_PLAYER_IO. Any what other than SERVER_DIED or UNKNOWN gives
	        // ERROR_SYS_PLAYER_UNKNOWN, whatever the extra.
	        switch (what) {
	        	case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
	        	case MediaPlayer.MEDIA_ERROR_UNKNOWN:
					switch (extra) {
						case MediaPlayer.MEDIA_ERROR_IO:
							errorType = FSPlayerErrorCode.ERROR_SYS_PLAYER_IO;
							break;
						case MediaPlayer.MEDIA_ERROR_MALFORMED:
							errorType = FSPlayerErrorCode.ERROR_SYS_PLAYER_MALFORMED;
							break;
						case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
							errorType = FSPlayerErrorCode.ERROR_SYS_PLAYER_UNSUPPORTED;
							break;
						case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
							errorType = FSPlayerErrorCode.ERROR_SYS_PLAYER_TIMEOUT; 
							break;
						default:
							FSLogcat.e(TAG3, "sys player onError 1:what=" + what);
							errorType = FSPlayerErrorCode.ERROR_SYS_PLAYER_UNKNOWN;
							break;
					}
			    	break;
	        	default:
	        		errorType = FSPlayerErrorCode.ERROR_SYS_PLAYER_UNKNOWN;
	        		FSLogcat.e(TAG3, "sys player onError 2:what=" + errorType);
	        		break;
	        }
	        
	        // Only the first error is forwarded, and none after completion. When this method
	        // returns false, MediaPlayer goes on to call onCompletion, and the ERROR state set
	        // above makes that call return at once.
	        if (!mOnError && !mOnCompleted) {
	        	mOnError = true;
	        	
	        	boolean ret = mCallback.onError(this, errorType, extra);
	        	FSPlayerUtil.playerLog(this, "onError exit 1");
	        	return ret;
	        }
		} catch (Exception e) {
			FSLogcat.e(TAG3, "Exception onError:"+e);
		}
		FSPlayerUtil.playerLog(this, "onError exit");
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (mState < STATE_PREPARED) {
			return;
		}
		
		FSPlayerUtil.playerLog(this, "onSeekComplete enter");
		try {
			synchronized (this) {
				// Clearing the flag lets getCurrentPosEvent read the player's position again.
				mIsSeeking = false;
			}
			mCallback.onSeekComplete(this);
		} catch (Exception e) {
			FSLogcat.e(TAG3, "Exception onSeekComplete:"+e);
		}
		FSPlayerUtil.playerLog(this, "onSeekComplete exit");
	} 

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mState < STATE_PREPARED) {
			return;
		}
		
		FSPlayerUtil.playerLog(this, "onCompletion enter");
		try {
			FSLogcat.e(TAG3, "onCompletion");
			// The network timer is stopped because the position no longer advances after the end.
			if (null != mNetworkTimer) {
				FSLogcat.e(TAG3, "onCompletion:mNetworkTimer.cancel");
				mNetworkTimer.cancel();
				mNetworkTimer.purge();
				mNetworkTimer = null;
			}

			// Completion is forwarded once and never after an error. mOnCompleted also makes
			// getCurrentPosition return the duration from then on; no code clears either flag.
			if (!mOnError && !mOnCompleted) {
	        	mOnCompleted = true;
	        	mCallback.onCompletion(this); 
	        }
		} catch (Exception e) {
			FSLogcat.e(TAG3, "Exception onCompletion:"+e);
		}
		FSPlayerUtil.playerLog(this, "onCompletion exit");
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Buffering updates are ignored before preparation and in the ERROR state.
		if (mState < STATE_PREPARED) {
			return;
		}
		
		FSPlayerUtil.playerLog(this, "onBufferingUpdate enter");
		try {
			mCallback.onBufferingUpdate(this, percent);
		} catch (Exception e) {
			FSLogcat.e(TAG3, "Exception onBufferingUpdate:"+e);
		}
		FSPlayerUtil.playerLog(this, "onBufferingUpdate exit");
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		FSPlayerUtil.playerLog(this, "onVideoSizeChanged enter");
		try {
			// Forwarded in any state, unlike seek, completion and buffering events.
			mCallback.onVideoSizeChanged(this, width, height);
		} catch (Exception e) {
			FSLogcat.e(TAG3, "Exception onVideoSizeChanged:"+e);
		}
		FSPlayerUtil.playerLog(this, "onVideoSizeChanged exit");
	}
    
	/**
     * 定时查询播放器的超时问题
     * 0.准备超时
     * 1.播放过程中出现网络中断 
     */
    private class FSSysPlayerTimeout extends TimerTask{

    	/**
    	 * The enclosing player. It shadows the outer mPlayer field, so mPlayer inside this task
    	 * means the FSSysPlayer, not the MediaPlayer.
    	 */
    	private FSSysPlayer mPlayer = null;
    	private int mType = -1;
    	/**
    	 * Milliseconds the position has stayed unchanged while in PLAYING.
    	 */
    	private int mTotalNetTimeout = 0;
    	/**
    	 * Position seen on the previous tick; 0 means no baseline has been taken yet.
    	 */
    	private int mLastPos = 0;
    	/**
    	 * Milliseconds counted since the prepare task began, in 1500 ms steps.
    	 */
    	private int mTotalTime = 0;
    	
    	public FSSysPlayerTimeout(FSSysPlayer player, int type) {
    		assert (null != player);
    		assert (type >= 0);
    		
    		mPlayer = player;
    		mType = type;
    	}
    	
    	@Override
    	public void run() {
    		// Each case either returns early, which leaves the timer running, or cancels its own
    		// timer and breaks out to the shared error report below.
    		switch (mType) {
				case 0:
				{
		        	FSLogcat.e(TAG3, "FSPLAYER_PREPARE_TIMEOUT enter:mTotalTime="+mTotalTime);
		        	mTotalTime += mNetworkCheckTime;
		        	if (mTotalTime >= mPrepareTimeout) {
		        		if (null != mPlayer.mPrepareTimer) {
							FSLogcat.e(TAG3, "FSSysPlayerTimeout:mPrepareTimer.cancel");
							mPlayer.mPrepareTimer.cancel();
							mPlayer.mPrepareTimer.purge();
							mPlayer.mPrepareTimer = null;
						}
		        		break;
		        	} else {
		        		return;
		        	}
				}
				case 1:
				{
					int pos = 0;
					// Any state other than PLAYING, such as PAUSED, resets both counters, so a
					// pause never counts as a stall.
					if (STATE_PLAYING != mState) {
						mLastPos = 0;
						mTotalNetTimeout = 0;
			        	FSLogcat.e(TAG3, "NetDisconnectTimer: mTotalNetTimeout="+mTotalNetTimeout);
						return;
					}
					
					try {
						// This call can hold the timer thread for up to 200 ms on each tick.
						pos = mPlayer.getCurrentPosition();
					} catch (Exception e) {
						FSLogcat.e(TAG3, "Exception FSSysPlayerTimeout: FSLAYER_NETWORK_DISCONNECTED_TIMEOUT");
					}
					
					// A baseline of 0 counts as no baseline, so a position that stays at exactly 0
					// never gathers stall time.
					if (0 == mLastPos) {
						mLastPos = pos;
			        	mTotalNetTimeout = 0;
			        	FSLogcat.e(TAG3, "NetDisconnectTimer: mTotalNetTimeout="+mTotalNetTimeout);
			        	return;
					} else if (mLastPos != pos){
						mLastPos = pos;
			        	mTotalNetTimeout = 0;
			        	FSLogcat.e(TAG3, "NetDisconnectTimer: mTotalNetTimeout="+mTotalNetTimeout);
			        	return;
					}
					
					// Example with the 40000 ms default: a position stuck at 5000 adds 1500 per
					// tick and is reported after 27 unchanged ticks, once 40500 ms has been
					// counted.
					mTotalNetTimeout += mNetworkCheckTime;
			        FSLogcat.e(TAG3, "NetDisconnectTimer: mTotalNetTimeout="+mTotalNetTimeout);
			        if (mTotalNetTimeout >= mNetwokDisconnectedTimeout) {
			        	if (null != mNetworkTimer) {
				        	FSLogcat.e(TAG3, "FSSysPlayerTimeout:mNetworkTimer.cancel");
							mNetworkTimer.cancel();
							mNetworkTimer.purge();
							mNetworkTimer = null;
			        	}
			        	break;
			        }
			        
					return;
				}
		        default:
		        	return;
    		}
    		
    		int err = FSPlayerErrorCode.ERROR_PLAYER_PREPARE_TIMEOUT;
    		if (0 == mType) {
    			err = FSPlayerErrorCode.ERROR_PLAYER_PREPARE_TIMEOUT;
    		} else {
    			err = FSPlayerErrorCode.ERROR_PLAYER_NETWORK_DISCONNECTED;
    		}
    		try {
	        	FSLogcat.e(TAG3,"Exception FSSysPlayerTimeout:"+
	        			((FSPlayerErrorCode.ERROR_PLAYER_PREPARE_TIMEOUT == err)
	        					?"FSPLAYER_PREPARE_TIMEOUT":"ERROR_PLAYER_NETWORK_DISCONNECTED"));
				// Marks ERROR, then aborts the current executor with shutdownNow, which drops any
				// queued operations. A fresh executor is installed so later calls such as release
				// can still be queued, and only then is the callback told.
				mState = STATE_ERROR;
				if (null != mExecutor && !mExecutor.isShutdown()) {
					mExecutor.shutdownNow();
					mExecutor = null;
				}
				mExecutor = Executors.newSingleThreadExecutor();
	        	mPlayer.mCallback.onError(FSSysPlayer.this, err, 0);
			} catch (Exception e) {
				FSLogcat.e(TAG3,"Exception FSSysPlayerTimeout: err="+err);
			}
    	}
    }
    
    /**
     * One queued operation. Its code picks which event method runs on the executor thread, and an
     * unknown code does nothing.
     */
    class OperatorRunnable implements Runnable
    {
    	private int mOperType = -1;
    	/**
    	 * The codes 0 to 9 only select a case in run; the order in which operations execute is the
    	 * order in which they were submitted.
    	 */
    	public static final int MSG_RELEASE = 0x00;
    	public static final int MSG_NEW_PLAYER = MSG_RELEASE + 1;
    	public static final int MSG_SETDATASOURCE = MSG_NEW_PLAYER + 1;
    	public static final int MSG_SETDISPLAY = MSG_SETDATASOURCE + 1;
    	public static final int MSG_PREPAREASYNC = MSG_SETDISPLAY + 1;
    	public static final int MSG_START = MSG_PREPAREASYNC + 1;
    	public static final int MSG_PAUSE = MSG_START + 1;
    	public static final int MSG_SEEKTO = MSG_PAUSE + 1;
    	public static final int MSG_STOP = MSG_SEEKTO + 1;
    	public static final int MSG_GETCURRENTPOS = MSG_STOP + 1;
    	
    	public OperatorRunnable(int operType)
    	{
    		mOperType = operType;
    	}
    	
		@Override
		public void run() {
			switch (mOperType) {
				case MSG_RELEASE:
					releaseEvent();
					break;
				case MSG_NEW_PLAYER:
					newPlayerEvent();
					break;
				case MSG_SETDATASOURCE:
					setDataSourceEvent();
					break;
				case MSG_SETDISPLAY:
					setDisplayEvent();
					break;
				case MSG_PREPAREASYNC:
					prepareAsyncEvent();
					break;
				case MSG_START:
					startEvent();
					break;
				case MSG_PAUSE:
					pauseEvent();
					break;
				case MSG_SEEKTO:
					seektoEvent();
					break;
				case MSG_STOP:
					stopEvent();
					break;
				case MSG_GETCURRENTPOS:
					getCurrentPosEvent();
					break;
				default:
					break;
			}
		}
    }

}
