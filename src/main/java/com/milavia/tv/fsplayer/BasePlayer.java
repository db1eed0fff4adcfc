/*
 * Adapts the platform MediaPlayer listener interfaces to a single IMediaPlayerCallback and records
 * a coarse state in mState. Each listener updates the state where it applies, then forwards to the
 * callback inside try/catch. An exception thrown by the callback, including a NullPointerException
 * when mCallback is null, is logged instead of escaping into the player's dispatch.
 */
package com.milavia.tv.fsplayer;

import android.media.MediaPlayer;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsbaseplayer.FSPlayerErrorCode;
import com.milavia.tv.fsbaseplayer.natives.UMediaPlayer;
import com.milavia.tv.fsplayer.iplay.IMediaPlayer;
import com.milavia.tv.fsplayer.iplay.IMediaPlayerCallback;

public class BasePlayer {
	protected static String TAG="BasePlayer";

	/**
	 * Volatile so that state written from listener threads is seen by other threads; set to
	 * STATE_IDLE in the constructor and changed here only on prepare, completion and error.
	 */
	protected volatile int mState=IMediaPlayer.STATE_UNDEF;
	
	protected IMediaPlayerCallback mCallback=null;
	
	public BasePlayer(IMediaPlayerCallback callback){
		mState=IMediaPlayer.STATE_IDLE;
		mCallback=callback;
		FSLogcat.d(TAG, "mCallback-->"+mCallback);
	}
	
	protected MediaPlayer.OnPreparedListener mOnPreparedListener=new MediaPlayer.OnPreparedListener() {
		public void onPrepared(android.media.MediaPlayer mp) {
			mState=IMediaPlayer.STATE_PREPARED;
			try {
				mCallback.onPrepared(mp);
				FSLogcat.d(TAG,"onPrepared");
			} catch (Exception e) {
				FSLogcat.e(TAG,"onPrepared",e);
			}
	    }
	};
	protected MediaPlayer.OnCompletionListener mOnCompletionListener=new MediaPlayer.OnCompletionListener() {
		public void onCompletion(android.media.MediaPlayer mp) {
			mState=IMediaPlayer.STATE_PLAYBACK_COMPLETE;
			try {
				mCallback.onCompletion(mp);
				FSLogcat.d(TAG,"onCompletion");
			} catch (Exception e) {
				FSLogcat.e(TAG,"onCompletion",e);
			}
		}
	};
	
	/**
	 * Video size, seek and buffering events forward without changing mState.
	 */
	protected MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener=new MediaPlayer.OnVideoSizeChangedListener() {
		public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
			try {
				mCallback.onVideoSizeChanged(mp, width, height);
				FSLogcat.d(TAG,"onVideoSizeChanged width-->"+width+"  height-->"+height);
			} catch (Exception e) {
				FSLogcat.e(TAG,"onVideoSizeChanged",e);
			}
		}
	};
	protected MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener=new MediaPlayer.OnSeekCompleteListener() {
		public void onSeekComplete(android.media.MediaPlayer mp) {
			try {
				mCallback.onSeekComplete(mp);
				FSLogcat.d(TAG,"onSeekComplete");
			} catch (Exception e) {
				FSLogcat.e(TAG,"onSeekComplete",e);
			}
		}
	};
	protected MediaPlayer.OnErrorListener mOnErrorListener=new MediaPlayer.OnErrorListener() {
		// Two network-disconnect codes are translated to FSPlayerErrorCode values before
		// forwarding, and other codes pass unchanged. If the callback throws, false is returned,
		// which for MediaPlayer means the completion listener is invoked next.
		public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
			boolean isHandled=false;
			FSLogcat.d(TAG, "onError  what-->"+what+"  extra-->"+extra+"  mCallback-->"+mCallback);
			mState = IMediaPlayer.STATE_ERROR;
			if(what == UMediaPlayer.MsgID.MEDIA_INFO_NETWORK_DISCONNECTED){
				what = FSPlayerErrorCode.ERROR_SOFT_PLAYER_NETWORK_DISCONNECTED;
			}else if(what == UMediaPlayer.MsgID.MEDIA_INFO_NETWORK_DISCONNECTED_CHECK){
				what = FSPlayerErrorCode.ERROR_SOFT_PLAYER_NETWORK_DISCONNECTED_CHECK;
			}
			try {
				isHandled=mCallback.onError(mp, what, extra);
			} catch (Exception e) {
				FSLogcat.e(TAG,"onError",e);
			}
			return isHandled;
		}
	};
	protected MediaPlayer.OnInfoListener mOnInfoListener=new MediaPlayer.OnInfoListener() {
		// A throwing callback yields false, reported to the player as not handled.
		public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
			try {
				FSLogcat.d(TAG,"onInfo  what-->"+what+"  extra-->"+extra);
				return mCallback.onInfo(mp, what, extra);
			} catch (Exception e) {
				FSLogcat.e(TAG,"onInfo",e);
			}
			return false;
		}
	};
	
	protected MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener=new MediaPlayer.OnBufferingUpdateListener() {
		public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
			try {
				mCallback.onBufferingUpdate(mp, percent);
			} catch (Exception e) {
				FSLogcat.e(TAG,"onBufferingUpdate",e);
			}
	    }
	};
}
