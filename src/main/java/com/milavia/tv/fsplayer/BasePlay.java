/*
 * Wires a media player, a SurfaceView and a play view together and drives playback from the
 * player's events. The constructor gets the player from PlayerFactory with mIMediaPlayerCallback,
 * wraps it in a PlayControl, then builds the SurfaceView and puts it in the view's surface
 * container. Once the surface exists, the player is bound to it and a pending URL may start.
 * onPrepared then resumes from historyPos or starts, and starts a one-second tick that reports
 * progress and watches for stalls. The tick, the load-timeout runnable and the player callbacks
 * share flags such as isLoadingCompletion, isSeekComplete and isCompleted.
 */
package com.milavia.tv.fsplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsplayer.control.PlayControl;
import com.milavia.tv.fsplayer.iplay.IMediaPlayer;
import com.milavia.tv.fsplayer.iplay.IMediaPlayerCallback;
import com.milavia.tv.fsplayer.iplay.IPlayCallback;
import com.milavia.tv.fsplayer.iplay.IPlayView;
import com.milavia.tv.fsplayer.pool.PlayerThreadPool;

public abstract class BasePlay{
	protected static final String TAG="BasePlay";
	
	/**
	 * Error code passed as both what and extra to IPlayView.onError when either the stall watchdog
	 * or the load timeout gives up.
	 */
	public static final int TIME_OUT_ERROR=-40;
	/**
	 * Used both as the delay of mOutTimeRunnable and as the stall limit in mTimerRunnable, which
	 * at TIME_INTERVAL 1000 is reached after 40 unchanged ticks.
	 */
	public static final int TIME_OUT=40000;
	
	/**
	 * Info code given to IPlayView.onPlayerInfo when the player is prepared while the screen is
	 * locked; playback and the tick are then left for the view to start.
	 */
	public static final int SCREEN_LOCKED_IN_PREPARED=1;
	
	protected Context mContext;
	protected IPlayView mIPlayView;
	
	protected PlayControl mPlayControl;
	
	protected FrameLayout mPlayViewContainer;
	
	protected SurfaceView mSurfaceView=null;
	protected SurfaceHolder mSurfaceHolder=null;
	
	/**
	 * Set by the surface callbacks; onPrepared does nothing while this is false.
	 */
	protected boolean surfaceViewCreated=false;
	
	/**
	 * URL that surfaceCreated plays when mNeedPlayWhenSurfaceCreated is set; null or empty skips
	 * it.
	 */
	protected String mUrl=null;
	
	protected PlayerThreadPool mExecutor= null;
	/**
	 * Position that onPrepared seeks to instead of starting directly; 0 or less means start from
	 * the beginning.
	 */
	protected int historyPos=0;
	
	protected IMediaPlayer mMediaPlayer;
	
	protected int mPlayerType=1;
	
	/**
	 * When false, onPrepared only sets isWaiting and leaves playback stopped.
	 */
	protected boolean mAutoPlay=true;
	protected boolean isWaiting=false;
	/**
	 * When false, a prepared stream is held in the waiting state unless mIsLocalVideo is true.
	 */
	protected boolean mAllowPlay=true;
	protected boolean mIsLocalVideo=false;
	/**
	 * These guards make onCompletion and onSeekComplete act once between prepares; onPrepared
	 * clears both.
	 */
	protected boolean isCompleted = false;
	protected boolean isSeekComplete = false;
	/**
	 * Last position read by the tick; surfaceDestroyed saves it as history.
	 */
	protected int mCurrentPlayPos = 0;
	protected int mDuration = 0;
	protected IPlayCallback mIPlayCallback=null;
	protected Handler mTimerHandler=new Handler();
	/**
	 * mStopTimer asks the tick to end at its next run, while isTimerRunning keeps startTimer from
	 * posting a second chain.
	 */
	protected boolean mStopTimer=false;
	protected boolean isTimerRunning=false;

	public static final int TIME_INTERVAL=1000;
	
	private int lastPosition=0;
	protected int times=0; // consecutive ticks without position change
	
	/**
	 * Updates the progress every second and detects stalled playback.
	 */
	protected  Runnable mTimerRunnable=new Runnable() {
		// Each tick reads the position, pushes it to the view and compares it with lastPosition; a
		// change resets times and marks playing. With TIME_INTERVAL 1000, the 10th unchanged tick
		// (10000 ms) calls start if the player is not playing. The 40th (40000 ms, reaching
		// TIME_OUT) stops the timer, reports TIME_OUT_ERROR and pauses.
		@Override
		public void run() {
			// A stopped chain ends here without reposting, and clearing isTimerRunning lets
			// startTimer post a new one.
			if (mStopTimer) {
				isTimerRunning=false;
			}else {
				FSLogcat.d(TAG, "mTimerRunnable  CurrentPosition=" + mPlayControl.getCurrentPosition() + " duration= " + mPlayControl.getDuration()+"  times-->"+times);
				if (mIPlayView != null) {
					mCurrentPlayPos= mPlayControl.getCurrentPosition();
					mIPlayView.updateProgress(mCurrentPlayPos,mDuration);
					// Duration is fetched only while still 0, after the update above, so the first
					// progress update may carry 0.
					if(mDuration == 0){
						mDuration = mPlayControl.getDuration();
					}
					if(lastPosition != mCurrentPlayPos){
						lastPosition = mCurrentPlayPos;
						times=0;
						mPlayControl.mIsPlaying=true;
					}else{
						times++;
						// Exact equality means the restart attempt happens once per stall, at the
						// 10th tick.
						if((times*TIME_INTERVAL) == 10000){
							if(!mPlayControl.isPlaying()){
								mPlayControl.start();
							}
							FSLogcat.d(TAG, "times--->"+times);
						}else if((times*TIME_INTERVAL) >= TIME_OUT){
							// After a timeout the repost below still runs once; that next run sees
							// mStopTimer and ends the chain.
							times=0;
							mStopTimer=true;
							mIPlayView.onError(TIME_OUT_ERROR, TIME_OUT_ERROR);
							if(mPlayControl.isPlaying()){
								mPlayControl.pause();
							}
						}
					}
					
					// The handler is null after releaseTimer, and then no further tick is posted.
					if (mTimerHandler != null) {
						mTimerHandler.postDelayed(this, TIME_INTERVAL);
					}
					if (mIPlayCallback != null) {
						mIPlayCallback.onBuffing();
					}
				}
			}
		}
	};
	
	
	protected boolean isLoadingCompletion=false;
	/**
	 * Load watchdog: if onPrepared, onSeekComplete or onError has not set isLoadingCompletion
	 * within TIME_OUT, it stops the tick, reports TIME_OUT_ERROR and pauses.
	 */
	protected Runnable mOutTimeRunnable=new Runnable() {
		
		@Override
		public void run() {
			FSLogcat.d(TAG, "mOutTimeRunnable  isLoadingCompletion="+isLoadingCompletion);
			if(isLoadingCompletion){
				FSLogcat.d(TAG, "isPlaying-->"+mMediaPlayer.isPlaying());
			}else {
				mStopTimer=true;
				mIPlayView.onError(TIME_OUT_ERROR, TIME_OUT_ERROR);
				if(mPlayControl.isPlaying()){
					mPlayControl.pause();
				}
			}
		}
	} ;
	private int mVideoWidth=0;
	private int mVideoHeight=0;
	/**
	 * This variant also puts the play view into playViewContainer. Field initializers, including
	 * mIMediaPlayerCallback and mCallback, have already run when this body starts, so both are set
	 * when passed on below.
	 */
	public BasePlay(Context context,FrameLayout playViewContainer,IPlayView playView,int playerType,IPlayCallback playCallback){
		mUrl=null;
		mPlayerType=playerType;
		// Below Honeycomb the requested type is overridden with 2.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			mPlayerType=2;
		}
		FSLogcat.d(TAG, "SDK_INT="+Build.VERSION.SDK_INT+" mPlayerType="+mPlayerType);
		mIPlayCallback=playCallback;
		mExecutor=new PlayerThreadPool();
		// The player is created before the surface, so surfaceCreated finds mMediaPlayer set and
		// binds it.
		initMediaPlayer(mPlayerType);
		initPlayView(context,playViewContainer,playView);
	}

	/**
	 * Variant without an outer container; mUrl keeps its field default of null.
	 */
	public BasePlay(Context context,IPlayView playView,int playerType,IPlayCallback playCallback){
		mPlayerType=playerType;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			mPlayerType=2;
		}
		FSLogcat.d(TAG, "SDK_INT="+Build.VERSION.SDK_INT+" mPlayerType="+mPlayerType);
		mIPlayCallback=playCallback;
		mExecutor=new PlayerThreadPool();
		initMediaPlayer(mPlayerType);
		initPlayView(context,playView);
	}

	/**
	 * Replaces whatever the view's surface container held with a new SurfaceView.
	 */
	private void initPlayView(Context context,IPlayView playView){
		mIPlayView=playView;
		
		mSurfaceView=getSurfaceView(context);
		
		mIPlayView.getSurfaceViewContainer().removeAllViews();
		mIPlayView.getSurfaceViewContainer().addView(mSurfaceView);
		mContext = context;
	}
	
	/**
	 * Restarts the 40 s load countdown, removing any pending one first so only one is queued; does
	 * nothing once loading has completed.
	 */
	protected void sendTimeOutMsg(){
		if(!isLoadingCompletion){
			FSLogcat.d(TAG, "sendTimeOutMsg----------");
			mTimerHandler.removeCallbacks(mOutTimeRunnable);
			mTimerHandler.postDelayed(mOutTimeRunnable, TIME_OUT);
		}
	}
	
	/**
	 * Always clears the stop flag, but posts a first tick only when no chain is running, so
	 * repeated calls never run two chains. A chain that was asked to stop but has not yet run
	 * again keeps isTimerRunning true and simply carries on.
	 */
	protected void startTimer(String tag){
		FSLogcat.d(TAG, "startTimer  stopTimer="+mStopTimer+ "  isTimerRunning=="+isTimerRunning+"  tag-->"+tag);
		mStopTimer=false;
		if (!isTimerRunning) {
			isTimerRunning=true;
			times=0;
			mTimerHandler.removeCallbacks(mTimerRunnable);
			mTimerHandler.postDelayed(mTimerRunnable, TIME_INTERVAL);
		}
	}
	
	/**
	 * Removes the pending tick directly, so the chain ends at once rather than at its next run.
	 */
	protected void stopTimer(String tag){
		FSLogcat.d(TAG, "stopTimer---tag-->"+tag);
		mStopTimer=true;
		isTimerRunning=false;
		mTimerHandler.removeCallbacks(mTimerRunnable);
	}

	/**
	 * Removes every pending callback on the handler, including mOutTimeRunnable, and nulls the
	 * handler; it is not recreated here.
	 */
	protected void releaseTimer(){
		mStopTimer=true;
		if(mTimerHandler != null){
			mTimerHandler.removeCallbacksAndMessages(null);
			mTimerHandler=null;
		}
	}
	
	/**
	 * Same as the other initPlayView, then makes the view's root the only child of
	 * playViewContainer.
	 */
	private void initPlayView(Context context,FrameLayout playViewContainer,IPlayView playView){
		mIPlayView=playView;
		
		mPlayViewContainer=playViewContainer;
		
		mSurfaceView=getSurfaceView(context);
		
		mIPlayView.getSurfaceViewContainer().removeAllViews();
		mIPlayView.getSurfaceViewContainer().addView(mSurfaceView);
		
		mPlayViewContainer.removeAllViews();
		mPlayViewContainer.addView(mIPlayView.getPlayView());
		mContext = context;
	}
	
	/**
	 * The surface is focusable and requests focus, and background colour 0 is fully transparent.
	 */
	private SurfaceView getSurfaceView(Context context){
		SurfaceView surfaceView=new SurfaceView(context);
	    surfaceView.getHolder().addCallback(mCallback);
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
	    }else{
			surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	    }
	    surfaceView.setFocusable(true);
	    surfaceView.setFocusableInTouchMode(true);
	    surfaceView.requestFocus();
	    surfaceView.setBackgroundColor(0);
	    return surfaceView;
	}
	
	/**
	 * The player is created only once, while each call builds a new PlayControl around the current
	 * player, executor, callback and view.
	 */
	private void initMediaPlayer(int playerType){
		if(mMediaPlayer == null){
			mMediaPlayer=PlayerFactory.getMediaPlayer(playerType, mIMediaPlayerCallback);
		}
		
		mPlayControl=new PlayControl(mMediaPlayer, mExecutor, mIPlayCallback,mIPlayView);
	}
	/**
	 * One-shot flag that surfaceCreated clears after starting mUrl.
	 */
	protected boolean mNeedPlayWhenSurfaceCreated=false;
	public void setmNeedPlayWhenSurfaceCreated(boolean needPlayWhenSurfaceCreated){
		mNeedPlayWhenSurfaceCreated=needPlayWhenSurfaceCreated;
	}
	
	/**
	 * Surface lifecycle callback.
	 */
	private SurfaceHolder.Callback mCallback=new SurfaceHolder.Callback() {
	    // Binding happens only when a player exists; otherwise surfaceViewCreated stays false and
	    // onPrepared ignores preparation.
	    public void surfaceCreated(SurfaceHolder holder) {
	    	FSLogcat.d(TAG,"surfaceCreated");

	    	if(mMediaPlayer != null){
		    	surfaceViewCreated=true;
				mIPlayView.onSurfaceViewCreate();
				FSLogcat.d(TAG,"mSurfaceHolder-->"+mSurfaceHolder+"  holder--->"+holder);
		    	mSurfaceHolder=holder;
				mMediaPlayer.setDisplay(mSurfaceHolder);
				// start the pending playback once the surface exists
				if(mUrl!=null && !mUrl.equals("") && mNeedPlayWhenSurfaceCreated){
					// Cleared before playing, so a later surface recreation does not replay the
					// URL.
					mNeedPlayWhenSurfaceCreated=false;
					mPlayControl.playUrl(mUrl);
					FSLogcat.d(TAG,"surfaceCreated play");
				}
	    	}
	    }
	        
	    public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
	    	FSLogcat.d(TAG,"surfaceChanged width="+width+"  height="+height);
	    }

	    // History is saved only for a non-zero position with a positive duration.
	    public void surfaceDestroyed(SurfaceHolder holder) {
	    	surfaceViewCreated=false;
	    	mIPlayView.onSurfaceViewDestory();
	    	if(mCurrentPlayPos != 0 && mDuration > 0){
	    		saveHistory(mCurrentPlayPos, mDuration);
	    	}
	    	FSLogcat.d(TAG,"surfaceDestroyed");
	    }
	};
	
	protected void saveHistory(int currentPlayPosition,int duration){
		if(mIPlayView != null){
			mIPlayView.savePlayHistory(currentPlayPosition, duration);
		}
	}
	
	protected int mSurfaceViewContainerWidth=0;
	protected int mSurfaceViewContainerHeight=0;
	
	/**
	 * The new size is passed on only for player type 2, by casting the player to SoftPlayer.
	 */
	private void changeVideoSize(int w,int h) {
		if(mPlayerType == 2){
			((SoftPlayer)mMediaPlayer).changeVideoSize(w, h);
			FSLogcat.d(TAG, "changeVideoSize   videoWidth="+w+"  videoHeight="+h);
		}
	}
	

	/**
	 * Fits the video inside the container at its own aspect ratio, centred; any zero dimension
	 * falls back to MATCH_PARENT, which also avoids dividing by zero. Example: video 1920x1080
	 * (1.78) in 1280x960 (1.33) is wider, so width 1280 and height 1280*0.5625 = 720. Video
	 * 640x480 (1.33) in 1920x1080 (1.78) is narrower, so height 1080 and width (int)(1080*1.333) =
	 * 1440.
	 */
	protected void onSizeChanged(){
		if (mVideoHeight == 0 || mVideoWidth == 0 || mSurfaceViewContainerWidth==0 || mSurfaceViewContainerHeight==0) {
			FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			layoutParams.gravity=Gravity.CENTER;
			mSurfaceView.setLayoutParams(layoutParams);
		}else{
			float ratioVideo=((float) mVideoWidth)/((float)mVideoHeight);
			float ratioSurfaceContainer=((float)mSurfaceViewContainerWidth)/((float)mSurfaceViewContainerHeight);
			
			if (ratioVideo > ratioSurfaceContainer) {
				
				int tempW=mSurfaceViewContainerWidth;
				float ratio=((float)mVideoHeight)/((float)mVideoWidth);
				int tempH=(int) (((float)tempW)*ratio);
				FSLogcat.d("setSurfaceViewSize 1", "tempW="+tempW+";tempH="+tempH);
				changeVideoSize(tempW, tempH);
				FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(tempW,tempH);
				layoutParams.gravity = Gravity.CENTER;
				mSurfaceView.setLayoutParams(layoutParams);
			} else if(ratioVideo <  ratioSurfaceContainer){
				int tempH=mSurfaceViewContainerHeight;
				int tempW=(int) (((float)tempH)*ratioVideo);
				FSLogcat.d("setSurfaceViewSize 2", "tempW="+tempW+";tempH="+tempH);
				changeVideoSize(tempW, tempH);
				FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(tempW,tempH);
				layoutParams.gravity = Gravity.CENTER;
				mSurfaceView.setLayoutParams(layoutParams);
			} else if(ratioVideo ==  ratioSurfaceContainer){
				FSLogcat.d("setSurfaceViewSize 3", "mSurfaceViewContainerWidth="+mSurfaceViewContainerWidth+";mSurfaceViewContainerHeight="+mSurfaceViewContainerHeight);
				changeVideoSize(mSurfaceViewContainerWidth, mSurfaceViewContainerHeight);
				FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				layoutParams.gravity=Gravity.CENTER;
				mSurfaceView.setLayoutParams(layoutParams);
			}
		}
	}
	
	/**
	 * Receives the events of the underlying media player.
	 */
	private IMediaPlayerCallback mIMediaPlayerCallback= new IMediaPlayerCallback(){
		// Acts only when the surface exists. Non-local streams that are not allowed, and disabled
		// autoplay, leave isWaiting true. A locked screen hands over to the view without starting
		// or timing. Otherwise a positive historyPos is sought, after which onSeekComplete decides
		// whether to start; with no history it starts directly, and in both cases the tick begins.
		@Override
		public void onPrepared(MediaPlayer mediaPlayer){
			if(surfaceViewCreated){
				// Clearing these lets completion and the first seek completion of this stream be
				// handled again.
				isCompleted = false;
				isSeekComplete = false;
				// Marking loading done makes a pending mOutTimeRunnable only log.
				isLoadingCompletion = true;
				FSLogcat.d(TAG,"onPrepared thread-->"+Thread.currentThread().getName()+"  isLoadingCompletion-->"+isLoadingCompletion);
		    	if((!mAllowPlay) && !mIsLocalVideo){
		    		isWaiting=true;
		    		FSLogcat.d(TAG,"onPrepared mAllowPlay--->"+mAllowPlay+"  mIsLocalVideo-->"+mIsLocalVideo);
		    	}else{
		    		mIPlayView.onLoadingEnd();
		    		if(!mAutoPlay){
		    			isWaiting=true;
		    			FSLogcat.d(TAG,"onPrepared mAutoPlay--->"+mAutoPlay);
		    		}else if(FSScreen.isScreenLocked(mContext)){
		    			// screen is locked, let the view decide when to start
		    			mIPlayView.onPlayerInfo(SCREEN_LOCKED_IN_PREPARED, null);
		    		}
		    		else{
		    			isWaiting=false;
		    			FSLogcat.d(TAG,"historyPos--->"+historyPos);
		    			if(historyPos > 0){
		    				mPlayControl.seekTo(historyPos);
		    			}else {
		    				mPlayControl.start();
		    			}
		    			startTimer("BasePlay  onPrepared()");
		    		}
		    	}
		    }
			
		}
		
		// Only the first seek completion after onPrepared is handled, because isSeekComplete stays
		// true afterwards. mCurrentUIAction 0, 1 or 2 starts playback, 3 pauses if playing and 4
		// releases. The action is reset to 0, except when 3 finds the player not playing.
		@Override
	    public void onSeekComplete(MediaPlayer mp) {
			FSLogcat.d(TAG,"onSeekComplete");
			if(!isSeekComplete){
				isSeekComplete = true;
				isLoadingCompletion = true;
				startTimer("BasePlay  onSeekComplete");
				
				mPlayControl.isSeeking=false;
				if(mPlayControl.mCurrentUIAction == 1 || mPlayControl.mCurrentUIAction == 2 || mPlayControl.mCurrentUIAction == 0){
					mPlayControl.mCurrentUIAction=0;
					mPlayControl.start();
				}else if(mPlayControl.mCurrentUIAction == 3){
					if(mPlayControl.isPlaying()){
						mPlayControl.pause();
						mPlayControl.mCurrentUIAction=0;
					}
				}else if(mPlayControl.mCurrentUIAction == 4){
					mPlayControl.mCurrentUIAction=0;
					mPlayControl.release();
				}
				mIPlayView.onSeekComplete();
				FSLogcat.d(TAG,"onSeekComplete isPlaying-->"+mPlayControl.isPlaying());
			}
	    }
		
		// Runs once per prepared stream; the surface is hidden only when the view's onCompletion
		// returns true.
		@Override
		public void onCompletion(MediaPlayer mp) {
			if(!isCompleted){
				isCompleted = true;
				FSLogcat.d(TAG,"onCompletion thread-->"+Thread.currentThread().getName());
				stopTimer("BasePlay onCompletion ");
	        	
	        	if(mIPlayView.onCompletion() && mSurfaceView != null){
	        		mSurfaceView.setVisibility(View.GONE);
				}
			}
		}

		@Override
	    public boolean onError(MediaPlayer mp, int what, int extra) {
			// Setting isLoadingCompletion keeps the load watchdog from reporting a second, timeout
			// error after this one.
			isLoadingCompletion = true;
			FSLogcat.d(TAG,"onError what="+what +"  extra="+extra);
	       
	        mIPlayView.onError(what,extra);
	        mStopTimer=true;
	        if(mPlayControl.isPlaying()){
	        	mPlayControl.pause();
	        }
	        return true; // handled, so onCompletion() is not triggered
	    }
		
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			FSLogcat.d(TAG,"onInfo what="+what+"  extra="+extra);
			// Info events are only logged and reported as not handled.
			return false;
		}

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			FSLogcat.d(TAG,"onVideoSizeChanged width="+width+"  height="+height);
			// Relayout happens only when the size differs from the last one seen.
			if((mVideoWidth != width
					|| mVideoHeight !=height)){
				mVideoWidth=width;
				mVideoHeight=height;
				onSizeChanged();
			}
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			mIPlayView.onBufferingUpdate(percent);
		}

		@Override
		public void onCached(int status, String remoteUrl, String localPath) {
			// Cache status is only logged.
			FSLogcat.d(TAG, "cache-->"+status+" path-->"+remoteUrl+"  localCachePath-->"+localPath);
		}
		
	};
}
