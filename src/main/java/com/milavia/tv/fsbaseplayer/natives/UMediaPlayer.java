package com.milavia.tv.fsbaseplayer.natives;

import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.milavia.tv.fscommon.config.FSDirManager;
import com.milavia.tv.fscommon.log.FSLogcat;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Wraps a native player behind the Android MediaPlayer listener interfaces. Native events arrive
 * through postEventFromNative and reach the listeners on the looper thread chosen in the
 * constructor.
 */
public class UMediaPlayer {

    private final static String TAG = "UMediaPlayer";

	/* 消息ID */
	public class MsgID {
		public static final int MEDIA_NOP = 0; // interface test message
		public static final int MEDIA_PREPARED = 1;
		public static final int MEDIA_PLAYBACK_COMPLETE = 2;
		public static final int MEDIA_BUFFERING_UPDATE = 3;
		public static final int MEDIA_SEEK_COMPLETE = 4;
		public static final int MEDIA_SET_VIDEO_SIZE = 5;
	
		public static final int MEDIA_ERROR = 100;
		
		public static final int MEDIA_INFO = 200;
		public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
		public static final int MEDIA_INFO_BUFFERING_START = 701;
		public static final int MEDIA_INFO_BUFFERING_END = 702;
		public static final int MEDIA_INFO_CACHE_OK = 751;
		public static final int MEDIA_INFO_CACHE_FAILED = 752;
		public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
		public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
        public static final int MEIDA_INFO_METADATA_UPDATE = 802;

		public static final int MEDIA_INFO_FRAMERATE_VIDEO = 900;
		public static final int MEDIA_INFO_FRAMERATE_AUDIO = 901;

        public static final int MEIDA_INFO_UNKNOWN = 1;
		
		public static final int MEDIA_INFO_PREPARED = 1000;  //准备完成消息
        public static final int MEDIA_INFO_COMPLETED = 1001;  //播放完毕消息
        public static final int MEDIA_INFO_PLAYERROR = 1002; //其他错误消息
        public static final int MEDIA_INFO_START_LOADING = 1003; //开始缓冲消息
        public static final int MEDIA_INFO_END_LOADING = 1004; //结束缓冲消息
        public static final int MEDIA_INFO_DATA_SOURCE_ERROR = 1006; //源数据错误消息
        public static final int MEDIA_INFO_PREPARE_ERROR = 1007; //准备时错误消息
        public static final int MEDIA_INFO_NETWORK_ERROR = 1008; //网络错误消息
        public static final int MEDIA_INFO_SEEK_ERROR = 1009; //拖动时错误消息
        public static final int MEDIA_INFO_PREPARE_TIMEOUT_ERROR = 1010;//准备超时
        public static final int MEDIA_INFO_NETWORK_DISCONNECTED = 1101; //网络断开消息
        public static final int MEDIA_INFO_NETWORK_DISCONNECTED_CHECK = 1102; //网络断开消息
        public static final int MEDIA_INFO_SET_VIDEO_SIZE = 1030;
        public static final int MEDIA_INFO_BUFFERING_UPDATE = 1031;   //缓冲进度更新消息

		public static final int MEDIA_INFO_HEVC_BLOCK = 1201;
	};
	
	/**
	 * Values for the type argument of setTimeout.
	 */
	public class FSTimeoutType {
	    public static final int FSPLAYER_PREPARE_TIMEOUT = 0;
	    
        public static final int FSLAYER_NETWORK_DISCONNECTED_TIMEOUT = 1;
    };

    private EGLUtil mEGL = new EGLUtil();
    private String mLocalCachePath = null;
    private String mUrl = null;

	/* 用户注册的回调函数 */
	private MediaPlayer.OnPreparedListener mPreparedListener = null;
	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = null;
	private MediaPlayer.OnCompletionListener mCompletionListener = null;
	private MediaPlayer.OnInfoListener mInfoListener = null;
	private MediaPlayer.OnErrorListener mErrorListener = null;
	private MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = null;
	private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = null;
	private OnCachedListener mCachedListener = null;
	private EventHandler mEventHandler = null;
	private OnHevcBlockListener mHevcBlockListener = null;
	
	/**用于记录当前播放窗口的上下文*/
	private int mNativeContext = 0;
	
	/* 当前的窗口 */
	private Surface mSurface = null;
	private SurfaceHolder mSurfaceHolder = null;

    private boolean mScreenOnWhilePlaying = false;
    private boolean mStayAwake = false;
    private PowerManager.WakeLock mWakeLock = null;

    private native void _setVideoSurface(Surface surface);

	static {
		/* 加载库,与JNI Layer对应 */
	    FSLogcat.i(TAG, "native_init 1");

	    // The library has to be loaded before native_init, because every native method in this
	    // class binds against it. Failures in native_init and registerAVcodec are only logged, so
	    // the class still loads and the problem first shows up when a native method is called.
	    FSLibraryLoader.loadLibrary();

	    FSLogcat.i(TAG, "native_init 2");

		try{
			native_init();
		}catch(Throwable t){
			FSLogcat.i(TAG, "native_init error:" + t.toString());
		}

		//注册编解码器,失败时只打印警告
	    try{
	        UMediaPlayer.registerAVcodec();	        
	    }catch(Throwable t){
	        Log.w(TAG, "Error: failed to register codecs!");
	    }
    
	}

	/**
	 * 构造函数
	 */
	public UMediaPlayer() {
	    Log.w(TAG, "UMediaPlayer enter");
	    
		// Events are delivered on the constructing thread's looper if it has one, otherwise on the
		// main thread. Listeners therefore run on that thread, not on the native thread that
		// raised the event.
		Looper looper = Looper.myLooper();
		if (looper == null) {
		    looper = Looper.getMainLooper();
		}
		
		if (looper != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			mEventHandler = null;
		}
		
		/*
		 * Native setup requires a weak reference to our object. It's easier to
		 * create it here than in C++.
		 */
		try{
		    // The native side holds only a weak reference, so it does not keep this object alive.
		    // postEventFromNative drops events once the object has been collected. A failure here
		    // is only logged, and the object is still returned.
		    native_setup(new WeakReference<UMediaPlayer>(this)
		            , FSDirManager.instance().getPath(FSDirManager.WorkDir.DUMP_FFMPEG));
		}catch(Throwable t){
			FSLogcat.i(TAG, "native_setup error:" + t.toString());
		}
	}

	/**
	 * Register a callback to be invoked when the media source is ready for
	 * playback.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mPreparedListener = listener;
	}

	/**
	 * Register a callback to be invoked when the end of a media source has been
	 * reached during playback.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mCompletionListener = listener;
	}

	/**
	 * Register a callback to be invoked when the status of a network stream's
	 * buffer has changed.
	 * 
	 * @param listener
	 *            the callback that will be run.
	 */
	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		mBufferingUpdateListener = listener;
	}

	/**
	 * Register a callback to be invoked when a seek operation has been
	 * completed.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
		mSeekCompleteListener = listener;
	}

	/**
	 * Register a callback to be invoked when the video size is known or
	 * updated.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
		mVideoSizeChangedListener = listener;
	}

	/**
	 * Register a callback to be invoked when an error has happened during an
	 * asynchronous operation.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mErrorListener = listener;
	}

	/**
	 * Register a callback to be invoked when an info/warning is available.
	 * 
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		mInfoListener = listener;
	}

	/**
	 * Register a callback to be invoked when caching succeeds or fails.
	 * @param listener
	 *            the callback that will be run
	 */
	public void setOnCachedListener(OnCachedListener listener) {
	    mCachedListener = listener;
	}

	public void setOnHevcBlockListener(OnHevcBlockListener listener) {
	    mHevcBlockListener = listener;
	}
	/**
	 * 设置播放窗口
	 * 
	 * @param sh
	 *            播放窗口
	 */
	public void setDisplay(SurfaceHolder sh) {
        // A null holder detaches the video surface: mSurface becomes null and null is passed to
        // _setVideoSurface.
        mSurfaceHolder = sh;

        mEGL.setSurfaceHolder(mSurfaceHolder);
        try {
            if (mSurfaceHolder != null) {
                // The pixel format is set on the holder before its surface is handed to the native
                // layer. Any exception from either step is logged and swallowed, and the screen-on
                // flag is still refreshed.
                mSurfaceHolder.setFormat(PixelFormat.RGB_565);
                mSurface = mSurfaceHolder.getSurface();
            } else {
                mSurface = null;
            }
            _setVideoSurface(mSurface);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
        updateSurfaceScreenOn();
    }
	
	/**
	 * The screen is kept on only while both the caller's setting and the playing state are true.
	 * Without a holder this does nothing.
	 */
	private void updateSurfaceScreenOn() {
	    if (mSurfaceHolder != null) {
	        mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
	    }
	}
	
	/**
	 * This method works once per object. mUrl and mLocalCachePath are stored before the native
	 * call and nothing here clears them, so a second call throws even if the first native call
	 * failed. The stored values are the ones later passed to OnCachedListener.
	 */
	public void setDataSource(String path, String localCachePath) throws IOException,
    IllegalArgumentException, SecurityException, IllegalStateException {
        if (path == null) {
            throw new IllegalArgumentException("UMediaPlayer setDataSource:path == null");
        }

        if (mLocalCachePath != null || mUrl != null) {
            throw new IllegalArgumentException(
                    "Can not invoke this interface two times with same UMediaPlayer Object");
        }

        mUrl = path;
        mLocalCachePath = localCachePath;
        _setDataSource(path, localCachePath);
	}

	public native void setDataSource(String path) throws RuntimeException,
			IllegalArgumentException, IllegalStateException;
	
	public native void _setDataSource(String path, String localCachePath) 
	        throws RuntimeException, IllegalArgumentException, IllegalStateException;

	/**
	 * Prepares the player for playback, synchronously. After setting the
	 * datasource and the display surface, you need to either call prepare() or
	 * prepareAsync(). For streams, you should call prepareAsync(), which
	 * returns immediately, rather than blocking until enough data has been
	 * buffered.
	 * 
	 * @throws IllegalStateException
	 *             if it is called in an invalid state
	 */
	public native void prepare() throws IllegalStateException;

	/**
	 * Prepares the player for playback, asynchronously. After setting the
	 * datasource and the display surface, you need to either call prepare() or
	 * prepareAsync(). For streams, you should call prepareAsync(), which
	 * returns immediately, rather than blocking until enough data has been
	 * buffered.
	 * 
	 * @throws IllegalStateException
	 *             if it is called in an invalid state
	 */
	public native void prepareAsync() throws IllegalStateException;

	/**
	 * Starts or resumes playback. If playback had previously been paused,
	 * playback will continue from where it was paused. If playback had been
	 * stopped, or never started before, playback will start at the beginning.
	 * 
	 * @throws IllegalStateException
	 *             if it is called in an invalid state
	 */
	public void start() throws IllegalStateException {
	    // The wake lock and screen-on state are raised before native playback starts, so the first
	    // frames already run with the device awake.
	    stayAwake(true);
	    _start();
	}

	private native void _start() throws IllegalStateException;

	/**
	 * Stops playback after playback has been stopped or paused.
	 * 
	 * @throws IllegalStateException
	 *             if the internal player engine has not been initialized.
	 */
	public void stop() throws IllegalStateException {
	    // The wake lock is dropped even if the native stop fails. Any exception from _stop is
	    // swallowed, so stop() does not throw it.
	    stayAwake(false);
        try{
            _stop();
        }catch(Exception e){
        }
	}
	
	private native void _stop() throws IllegalStateException;

	/**
	 * Pauses playback. Call start() to resume.
	 * 
	 * @throws IllegalStateException
	 *             if the internal player engine has not been initialized.
	 */
	public void pause() throws IllegalStateException {
	    stayAwake(false);
	    _pause();
	}
	private native void _pause() throws IllegalStateException;

	/**
	 * Checks whether the MediaPlayer is playing.
	 * 
	 * @return true if currently playing, false otherwise
	 */
	public native boolean isPlaying();

	/**
	 * Seeks to specified time position.
	 * 
	 * @param msec
	 *            the offset in milliseconds from the start to seek to
	 * @throws IllegalStateException
	 *             if the internal player engine has not been initialized
	 */
	public native void seekTo(int msec) throws IllegalStateException;
	
	/**
	 * Check whether the Player is seeking.
	 * 
	 * @return true if seeking, false otherwise
	 */
	public native boolean isSeeking();

	/**
	 * Gets the current playback position.
	 * 
	 * @return the current position in milliseconds
	 */
	public native int getCurrentPosition();

	/**
	 * Gets the duration of the file.
	 * 
	 * @return the duration in milliseconds
	 */
	public native int getDuration();

	/**
	 * Releases resources associated with this MediaPlayer object. It is
	 * considered good practice to call this method when you're done using the
	 * MediaPlayer.
	 */
	public void release() {
	    // The wake lock and screen-on state are dropped before the native release. After that the
	    // EGL holder and the listeners are cleared, so no event that arrives later reaches them.
	    stayAwake(false);
		updateSurfaceScreenOn();
		_release();
		
		mEGL.setSurfaceHolderNull();
		mPreparedListener = null;
		mBufferingUpdateListener = null;
		mCompletionListener = null;
		mSeekCompleteListener = null;
		mErrorListener = null;
		mVideoSizeChangedListener = null;
		mInfoListener =null;
	}
	
	private native void _release();

	/**
	 * Resets the MediaPlayer to its uninitialized state. After calling this
	 * method, you will have to initialize it again by setting the data source
	 * and calling prepare().
	 */
	public void reset() {
	    // Pending messages are removed right after the native reset, so a queued prepared, error
	    // or completion event from before the reset is never delivered.
	    stayAwake(false);
	    _reset();
	    
	    //reset立刻将handler中释放
	    mEventHandler.removeCallbacksAndMessages(null);
	}
	
	private native void _reset();

	/**
	 * Sets the width or height of the viewer, and will use this settings when
	 * redraw the video
	 * 
	 * @param width
	 *            the width of the viewer
	 * @param height
	 *            the height of the viewer
	 */
	public native void changeVideoSize(int width, int height)
			throws IllegalStateException;

	/**
	 * Returns the width of the video.
	 * 
	 * @return the width of the video
	 */
	public native int getVideoWidth();

	/**
	 * Returns the height of the video.
	 * 
	 * @return the height of the video
	 */
	public native int getVideoHeight();

	/**
	 * Sets the type of audio stream the media should be played on.
	 */
	public native void setAudioStreamType(int streamtype);
	
	/**
	 * 设置播放时是否保持屏幕常亮
	 * 
	 * @param screenOn
	 */
	public void setScreenOnWhilePlaying(boolean screenOn) {
	    //如果之前的状态和当前的状态一致则不用更改
	    if (mScreenOnWhilePlaying != screenOn) {
	        // The holder is only touched when the value actually changes.
	        mScreenOnWhilePlaying = screenOn;
	        updateSurfaceScreenOn();
	    }
	}

	/**
	 * The lock is acquired only when it is not held and released only when it is held, so repeated
	 * start or pause calls cannot unbalance it. Exceptions are logged, and mStayAwake and the
	 * screen-on state are updated anyway.
	 */
	private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            try {
                if (awake && !mWakeLock.isHeld()) {
                    mWakeLock.acquire();
                } else if (!awake && mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
            } catch (Exception e) {
                FSLogcat.i(TAG, "" + e.toString());
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

	 /**
     * 设置发包,连包最大量
     */
	public static native void setBlockQuota(int blockType, int quota);
    
    /**
     * 停播统计必要的超时时长
     * @param type
     * @param timeout
     */
    public native void setTimeout(int type, int timeout);
    
    /**
     * 获取总停播次数;
     * @return
     */
    public native int getTotalBlockTimes();
    
    /**
     * 获取停播总时间;
     * @return
     */
    public native int getTotalBlockTime();
    
    /**
     * 释放native层资源
     */
    @Override
    protected void finalize() {
        // Frees the native context when the object is collected, and only if release was not
        // called first.
        native_finalize();
    }

    private static native final void native_init() throws RuntimeException;

    private native final void native_setup(Object mediaplayer_this, String dumpDir);
    private native final void native_finalize();
    
    /*注册AVcodec编解码器*/
    public static native void registerAVcodec() throws RuntimeException;

    /* 消息处理回调 */
    private static void postEventFromNative(Object mediaplayer_ref, int what, int arg1, int arg2,
            Object obj) {
        // Called from native code with the weak reference given to native_setup. If the player has
        // been collected or has no handler, the event is dropped.
        UMediaPlayer mp = (UMediaPlayer) ((WeakReference) mediaplayer_ref).get();
        if (mp == null || mp.mEventHandler == null) {
            return;
        }

        Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);

        switch (m.what) {
            case MsgID.MEDIA_INFO_BUFFERING_START:
                m.what = MsgID.MEDIA_INFO_BUFFERING_START;
                m.arg1 = arg1;
                m.arg2 = arg2;
                break;

            case MsgID.MEDIA_INFO_BUFFERING_END:
                m.what = MsgID.MEDIA_INFO_BUFFERING_END;
                m.arg1 = arg1;
                m.arg2 = arg2;
                break;

           // Frame-rate reports are only logged here. They are still posted, and EventHandler
           // ignores them.
           case MsgID.MEDIA_INFO_FRAMERATE_VIDEO:
                Log.d(TAG, "Video frame rate: " + arg1);
                break;

           case MsgID.MEDIA_INFO_FRAMERATE_AUDIO:
               Log.d(TAG, "Audio frame rate: " + arg1);       
               break;
            // A native "completed" or "prepared" code becomes the matching MediaPlayer code, so
            // that the completion and prepared listeners fire.
            case MsgID.MEDIA_INFO_COMPLETED:
                Log.d(TAG, "MEDIA_INFO_COMPLETED is received");
                m.what = MsgID.MEDIA_PLAYBACK_COMPLETE;
                break;
                
            case MsgID.MEDIA_INFO_PREPARED:
                Log.d(TAG, "MEDIA_INFO_PREPARED is received");
                m.what = MsgID.MEDIA_PREPARED;
                break;

            // All of these native error codes become MEDIA_ERROR, and the native arg1 and arg2 are
            // passed through unchanged to onError.
            case MsgID.MEDIA_INFO_DATA_SOURCE_ERROR:
                Log.e(TAG, "MEDIA_INFO_DATA_SOURCE_ERROR is received");
                
                m.what=MsgID.MEDIA_ERROR;
                break;
                
            case MsgID.MEDIA_INFO_PREPARE_ERROR:
                Log.e(TAG, "MEDIA_INFO_PREPARE_ERROR is received");
                
                m.what=MsgID.MEDIA_ERROR;
                break;
                
            case MsgID.MEDIA_INFO_NETWORK_ERROR:
                Log.e(TAG, "MEDIA_INFO_NETWORK_ERROR is received");
                
                m.what=MsgID.MEDIA_ERROR;
                break;
                
            case MsgID.MEDIA_INFO_SEEK_ERROR:
                Log.e(TAG, "MEDIA_INFO_SEEK_ERROR is received");
                
                m.what=MsgID.MEDIA_ERROR;
                break;
                
            case MsgID.MEDIA_INFO_PREPARE_TIMEOUT_ERROR:
                Log.e(TAG, "MEDIA_INFO_PREPARE_TIMEOUT_ERROR is received");
                
                m.what=MsgID.MEDIA_ERROR;
                break;
                
            case MsgID.MEDIA_INFO_NETWORK_DISCONNECTED:
                Log.e(TAG, "MEDIA_INFO_NETWORK_DISSCONNECTED is received,"
                        + "error code:" + m.arg1);
                
                // Here arg1 is replaced with the original code, for example 1101, so the error
                // listener can tell a network disconnect apart from other errors. The native arg1
                // is visible only in the log line above.
                m.what=MsgID.MEDIA_ERROR;
                m.arg1 = MsgID.MEDIA_INFO_NETWORK_DISCONNECTED;                
                break;
                
            case MsgID.MEDIA_INFO_NETWORK_DISCONNECTED_CHECK:
                Log.e(TAG, "MEDIA_INFO_NETWORK_DISSCONNECTED_CHECK is received,"
                        + "error code:" + m.arg1);
                
                m.what=MsgID.MEDIA_ERROR;
                m.arg1 = MsgID.MEDIA_INFO_NETWORK_DISCONNECTED_CHECK;                
                break;

            case MsgID.MEDIA_INFO_SET_VIDEO_SIZE:
                Log.d(TAG, "MEDIA_INFO_SET_VIDEO_SIZE is received");
                m.what = MsgID.MEDIA_SET_VIDEO_SIZE;                
                
                m.arg1 = arg1;
                m.arg2 = arg2;
                
                break;
                
            case MsgID.MEDIA_INFO_BUFFERING_UPDATE:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_UPDATE is received");
                m.what = MsgID.MEDIA_BUFFERING_UPDATE;  
                
                m.arg1 = arg1;
                m.arg2 = arg2;
                
                break;

            case MsgID.MEDIA_INFO_CACHE_OK:
                m.what = MsgID.MEDIA_INFO_CACHE_OK;
                m.arg1 = arg1;
                m.arg2 = arg2;
                break;
                
            case MsgID.MEDIA_INFO_CACHE_FAILED:
                m.what = MsgID.MEDIA_INFO_CACHE_FAILED;
                m.arg1 = arg1;
                m.arg2 = arg2;
                break;

            case MsgID.MEDIA_INFO_HEVC_BLOCK:
                m.what = MsgID.MEDIA_INFO_HEVC_BLOCK;
                m.arg1 = arg1;
                m.arg2 = arg2;
                break;

            default:
                m.arg1 = arg1;
                m.arg2 = arg2;
                break;
        }

        mp.mEventHandler.sendMessage(m);
    }

    /**
     * An inner class so it can read the outer player's listener fields directly. Every listener is
     * called with a null MediaPlayer argument, because this class is not a MediaPlayer.
     */
    private class EventHandler extends Handler {
        UMediaPlayer mp = null;

        public EventHandler(UMediaPlayer mp, Looper looper) {
            super(looper);
            this.mp = mp;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mp == null) {
                Log.w(TAG, "mediaplayer went away with unhandled events: " +
                        (mp == null ? "mp = null" : "") +
                        (mp.mNativeContext == 0 ? "mp.mNativeContext = "
                        + 0 : ""));
                return;
            }

            switch (msg.what) {
            case MsgID.MEDIA_PREPARED:
                Log.d(TAG, "MEDIA_PREPARED is received");
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared(null);
                }
                return;

            case MsgID.MEDIA_PLAYBACK_COMPLETE:
                Log.d(TAG, "MEDIA_PLAYBACK_COMPLETE is received");
                if (mCompletionListener != null) {
                    mCompletionListener.onCompletion(null);
                }
                return;

            case MsgID.MEDIA_BUFFERING_UPDATE:
                Log.d(TAG, "MEDIA_BUFFERING_UPDATE is received");
                if (mBufferingUpdateListener != null) {
                    // Only arg1 is passed on, as the buffering percentage. arg2 is dropped.
                    mBufferingUpdateListener.onBufferingUpdate(null, msg.arg1);
                }
                return;

            case MsgID.MEDIA_SEEK_COMPLETE:
                Log.d(TAG, "MEDIA_SEEK_COMPLETE is received");
                if (mSeekCompleteListener != null) {
                    mSeekCompleteListener.onSeekComplete(null);
                }
                return;

            case MsgID.MEDIA_SET_VIDEO_SIZE:
                Log.d(TAG, "MEDIA_SET_VIDEO_SIZE is received");
                if (mVideoSizeChangedListener != null) {
                    mVideoSizeChangedListener.onVideoSizeChanged(null, msg.arg1, msg.arg2);
                }
                return;

            case MsgID.MEDIA_INFO_BUFFERING_START:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_START is received");
                if (mInfoListener != null) {
                }
                return;

            case MsgID.MEDIA_INFO_BUFFERING_END:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_END is received");
                if (mInfoListener != null) {
                }
                return;

            case MsgID.MEDIA_INFO_CACHE_OK:
                Log.d(TAG, "MEDIA_INFO_CACHE_OK is received");
                if (mCachedListener != null) {
                    // msg.what is passed through (751 for success, 752 for failure), so one
                    // callback covers both outcomes. The URL and cache path are the values stored
                    // by setDataSource(String, String), and both are null if only the native
                    // setDataSource(String) was used.
                    mCachedListener.onCached(msg.what, mUrl, mLocalCachePath);
                }
                break;
                
            case MsgID.MEDIA_INFO_CACHE_FAILED:
                Log.d(TAG, "MEDIA_INFO_CACHE_FAILED is received");
                if (mCachedListener != null) {
                    mCachedListener.onCached(msg.what, mUrl, mLocalCachePath);
                }
                break;
                
            case MsgID.MEDIA_ERROR:
                Log.d(TAG, "Error: (arg1 = "
                        + msg.arg1 + ", arg2 = " + msg.arg2 + ")");
                if (mErrorListener != null) {
                    // For network disconnects, arg1 holds 1101 or 1102, set in
                    // postEventFromNative. For all other errors, it holds the native value.
                    mErrorListener.onError(null, msg.arg1,
                            msg.arg2);
                }
                return;

            case MsgID.MEDIA_INFO_HEVC_BLOCK:
                Log.d(TAG, "MEDIA_INFO_HEVC_BLOCK is received");
                if (mHevcBlockListener != null) {
                    mHevcBlockListener.onHevcBlock();
                }
                break;

            // Frame-rate, NOP, generic info and unmapped codes are accepted and ignored.
            case MsgID.MEDIA_INFO_FRAMERATE_AUDIO:
            case MsgID.MEDIA_NOP:
            case MsgID.MEDIA_INFO:
            default:
                break;
            }
        }
    }

    /**
     * Receives MEDIA_INFO_CACHE_OK or MEDIA_INFO_CACHE_FAILED as the what argument.
     */
    public interface OnCachedListener {
        void onCached(int what, String Url, String localCachePath);
    }

    public interface OnHevcBlockListener {
        void onHevcBlock();
    }
};
