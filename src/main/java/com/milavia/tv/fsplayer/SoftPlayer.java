/*
 * Adapts a UMediaPlayer to the IMediaPlayer interface and keeps a playback state machine in the
 * inherited mState field. Each control method first checks mState against the states it accepts,
 * then calls the wrapped player and moves mState on. Exceptions from the wrapped player are mostly
 * logged and swallowed, so a failed call leaves mState as it was. The listeners wired in
 * setListener report player events; reset builds a fresh player and reattaches the saved surface
 * and those listeners.
 */
package com.milavia.tv.fsplayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.milavia.tv.fsbaseplayer.base.FSPlayerUtil;
import com.milavia.tv.fsbaseplayer.natives.UMediaPlayer;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsplayer.iplay.IMediaPlayer;
import com.milavia.tv.fsplayer.iplay.IMediaPlayerCallback;

public class SoftPlayer extends BasePlayer implements IMediaPlayer {
	private static final String TAG = "SoftPlayer";
	private UMediaPlayer mMediaPlayer = null;
	private SurfaceHolder mSurfaceHolder = null;

	// 缓存进度回调
	private UMediaPlayer.OnCachedListener mOnCachedListener = new UMediaPlayer.OnCachedListener() {

		@Override
		public void onCached(int cache, String cachePath, String localcacheFile) {
			FSLogcat.d(TAG, "cache-->" + cache + "  path-->" + cachePath + "  localCachePath-->" + localcacheFile);
			if (mCallback != null) {
				mCallback.onCached(cache, cachePath, localcacheFile);
			}
		}
	};

	/**
	 * The wrapped player is built here, so mMediaPlayer is non-null until release() clears it.
	 */
	public SoftPlayer(IMediaPlayerCallback callback) {
		super(callback);
		mMediaPlayer = new UMediaPlayer();
		setListener();
	}

	// 设置监听
	private void setListener() {
		try {
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			mMediaPlayer.setScreenOnWhilePlaying(true);

			mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
			mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
			mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
			mMediaPlayer.setOnErrorListener(mOnErrorListener);
			mMediaPlayer.setOnInfoListener(mOnInfoListener);
			mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
			mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
			mMediaPlayer.setOnCachedListener(mOnCachedListener);
		} catch (Exception e) {
			FSLogcat.e(TAG, e.getMessage());
		}
	}

	@Override
	public int getCurrentState() {
		return mState;
	}

	@Override
	public int getCurrentPosition() {
		int ret = 0;
		if (mMediaPlayer != null) {
			try {
				ret = mMediaPlayer.getCurrentPosition();
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("getCurrentPosition, exception:%s", e.getMessage()));
			}
		}

		return ret;

	}

	@Override
	public int getDuration() {
		int ret = 0;

		// Returns 0 without asking the player while preparing or idle. Any state not listed in
		// either branch, such as INITIALIZED or END, also returns 0 but is logged.
		if ((mState == STATE_PREPARING) || (mState == STATE_IDLE)) {
			// 准备中或空闲状态时不取时长
		} else if ((mState == STATE_PREPARED) || (mState == STATE_STARTED)
				|| (mState == STATE_PAUSED) || (mState == STATE_STOPED)
				|| (mState == STATE_PLAYBACK_COMPLETE)) {
			try {
				if (mMediaPlayer != null) {
					ret = mMediaPlayer.getDuration();
				}
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("getDuration, exception:%s", e.getMessage()));
			}
		} else {
			FSLogcat.d(TAG, "error!call getDuration() in state " + mState);
		}

		return ret;
	}

	@Override
	public int getVideoHeight() {
		int ret = 0;
		if (mMediaPlayer != null) {
			try {
				ret = mMediaPlayer.getVideoHeight();
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("getVideoHeight, exception:%s", e.getMessage()));
			}
		}

		return ret;
	}

	@Override
	public int getVideoWidth() {
		int ret = 0;
		if (mMediaPlayer != null) {
			try {
				ret = mMediaPlayer.getVideoWidth();
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("getVideoWidth, exception:%s", e.getMessage()));
			}
		}

		return ret;
	}

	@Override
	public boolean isPlaying() {
		boolean ret = false;

		// ERROR, PREPARING and IDLE report false directly. Every other state, including STOPED,
		// asks the player itself.
		if ((mMediaPlayer != null) && (mState != STATE_ERROR)
				&& (mState != STATE_PREPARING) && (mState != STATE_IDLE)) {
			try {
				ret = mMediaPlayer.isPlaying();
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("isPlaying, exception:%s", e.getMessage()));
			}
		}

		return ret;
	}

	@Override
	public void pause() {
		// The wrapped player is not null-checked here or in the other guarded calls. That is only
		// sound because release() sets END and END passes none of these guards.
		if ((mState != STATE_PREPARED) && (mState != STATE_STARTED)
				&& (mState != STATE_PAUSED)) {
			FSLogcat.e(TAG, "error!call pause() in state " + mState);
		} else {
			try {
				mMediaPlayer.pause();
				mState = STATE_PAUSED;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("pause, exception:%s", e.getMessage()));
			}
		}
	}

	@Override
	public void prepare() {
		// Accepts only INITIALIZED or STOPED, so prepare can follow setDataSource or stop. The
		// call blocks, and mState becomes PREPARED only if it does not throw.
		if ((mState != STATE_INITIALIZED)
				&& (mState != STATE_STOPED)) {
			FSLogcat.e(TAG, "error!call prepare() in state " + mState);
		} else {
			try {
				mMediaPlayer.prepare();
				mState = STATE_PREPARED;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("prepare, exception:%s", e.getMessage()));
			}
		}
	}

	@Override
	public void prepareAsync() {
		if ((mState != STATE_INITIALIZED)
				&& (mState != STATE_STOPED)) {
			FSLogcat.e(TAG, "error!call prepareAsync() in state " + mState);
		} else {
			try {
				// Unlike prepare(), this leaves mState at PREPARING. getDuration and isPlaying
				// then return their defaults until something else moves the state on.
				mMediaPlayer.prepareAsync();
				mState = STATE_PREPARING;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("prepareAsync, exception:%s", e.getMessage()));
			}

		}
	}

	@Override
	public void release() {
		try {
			FSLogcat.d("SystemPlayer","release");
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
				// Clearing the field together with setting END lets reset() detect a released
				// player and build a new one.
				mMediaPlayer = null;
				mState = STATE_END;
			}
		} catch (Exception e) {
			FSLogcat.e(TAG, String.format("release, exception:%s", e.getMessage()));
		}
	}

	@Override
	public void reset() {
		FSLogcat.d(TAG, "call reset() in state " + mState);

		// From END there is no player to release, so a new one is made. mState becomes IDLE, so
		// the block below is skipped.
		if (mState == STATE_END) {
			mMediaPlayer = new UMediaPlayer();
			mState = STATE_IDLE;
			setDisplay(mSurfaceHolder);
			setListener();
		}
		try {
			// Any other state except IDLE releases the old player and starts over. For example,
			// STARTED or UNDEF ends here as IDLE with a fresh player. An IDLE player is left as it
			// is. Display comes before listeners so the saved mSurfaceHolder is attached to the
			// new instance.
			if (mState != STATE_IDLE) {
				mMediaPlayer.release();
				mMediaPlayer = new UMediaPlayer();
				mState = STATE_IDLE;
				setDisplay(mSurfaceHolder);
				setListener();
			}
		} catch (Exception e) {
			FSLogcat.e(TAG, String.format("reset, exception:%s", e.getMessage()));
		}
	}

	@Override
	public void seekTo(int msec) {
		if ((mState != STATE_PREPARED)
				&& (mState != STATE_STARTED)
				&& (mState != STATE_PAUSED)
				&& (mState != STATE_PLAYBACK_COMPLETE)) {
			FSLogcat.e(TAG, "error!call seekTo() in state " + mState);
		} else {
			try {
				// A seek leaves mState unchanged, so seeking from PAUSED stays PAUSED.
				mMediaPlayer.seekTo(msec);
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("seekTo, exception:%s", e.getMessage()));
			}
		}
	}

	@Override
	public void setDataSource(Context context, Uri uri) {
	}

	@Override
	public void setDataSource(String path) {
		// Only an IDLE player takes a source. After release() or reSetState(), call reset() first
		// to get back to IDLE.
		if (mState == STATE_IDLE) {
			try {
				mMediaPlayer.setDataSource(path, null);
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("setDataSource, exception:%s", e.getMessage()));
			}
			// The header map passed alongside the path is null.
			mState = STATE_INITIALIZED;

		} else {
			FSLogcat.e(TAG, "error!call setDataSource() in state " + mState);
		}
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.setScreenOnWhilePlaying(screenOn);
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("setScreenOnWhilePlaying, exception:%s", e.getMessage()));
			}
		}
	}

	@Override
	public void start() {
		// PLAYBACK_COMPLETE is accepted, so a finished stream can be started again without
		// preparing.
		if ((mState != STATE_PREPARED)
				&& (mState != STATE_STARTED)
				&& (mState != STATE_PAUSED)
				&& (mState != STATE_PLAYBACK_COMPLETE)) {
			FSLogcat.e(TAG, "error!call start() in state " + mState);
		} else {
			try {
				mMediaPlayer.start();
				mState = STATE_STARTED;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("start, exception:%s", e.getMessage()));
			}
		}
	}

	@Override
	public void stop() {
		// STOPED is accepted, so a repeated stop calls the player again and keeps the same state.
		if ((mState != STATE_PREPARED)
				&& (mState != STATE_STARTED)
				&& (mState != STATE_PAUSED)
				&& (mState != STATE_STOPED)
				&& (mState != STATE_PLAYBACK_COMPLETE)) {
			FSLogcat.e(TAG, "error!call stop() in state " + mState);
		} else {
			try {
				mMediaPlayer.stop();
				mState = STATE_STOPED;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("stop, exception:%s", e.getMessage()));
			}
		}
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		// A null holder is ignored and the last non-null holder is kept. That kept holder is the
		// one reset() reattaches.
		if (holder != null) {
			mSurfaceHolder = holder;

			if (mMediaPlayer != null) {
				mMediaPlayer.setDisplay(holder);
			}
		}
	}

	@Override
	public int getBufferProgress() {
		return 0;
	}

	@Override
	public void setSurfaceType(SurfaceView surfaceView) {
		if (surfaceView != null) {
			try {
				// Push-buffer surfaces suit players that draw frames into the surface themselves.
				surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			} catch (Exception e) {
				FSLogcat.e(TAG, "setSurfaceType", e);
			}
		}
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		if (null != mMediaPlayer) {
			// Unlike most methods here, exceptions from this call reach the caller.
			mMediaPlayer.setAudioStreamType(streamtype);
		}
	}
	
	@Override
	public boolean isPause() {
		return mState == STATE_PAUSED;
	}

	//设置视频尺寸
	public void changeVideoSize(int width, int height) {
		FSPlayerUtil.playerLog(this, "changeVideoSize enter > " + width + "*" + height);
		if (null != mMediaPlayer) {
			try {

				// Only one device model on one OS release, read from Build, gets this change. On
				// it, a 1920*1080 request is sent as 1920*1079; every other size or device passes
				// unchanged.
				if (_isFullScreenOfRedmiNote2(width, height)) {
					height = height - 1;
				}
				FSPlayerUtil.playerLog(this, "mPlayer.changeVideoSize");
				mMediaPlayer.changeVideoSize(width, height);
			} catch (Exception e) {
				FSPlayerUtil.playerLog(this, "changeVideoSize Exception changeVideoSize:" + e);
			}
		}

		FSPlayerUtil.playerLog(this, "changeVideoSize exit");
	}

	private boolean _isFullScreenOfRedmiNote2(int width, int height) {
		if (!"Redmi Note 2".equalsIgnoreCase(Build.MODEL)) {
			return false;
		}

		if (!"5.0.2".equalsIgnoreCase(Build.VERSION.RELEASE)) {
			return false;
		}

		if (width != 1920) {
			return false;
		}

		if (height != 1080) {
			return false;
		}

		return true;
	}

	/**
	 * Not guarded by state or try, so it can run in any state while a player exists, and failures
	 * reach the caller.
	 */
	public void setTimeout(int type, int time){
		FSPlayerUtil.playerLog(this, "setTimeout enter");
		if (null != mMediaPlayer) {
			mMediaPlayer.setTimeout(type, time);
		}
		FSPlayerUtil.playerLog(this, "setTimeout exit");
	}

	@Override
	public void reSetState() {
		// UNDEF passes none of the guards except reset(), which turns it into IDLE with a new
		// player.
		mState = STATE_UNDEF;
	}

	@Override
	public boolean isPrepared() {
		// Only PREPARED counts, so a started or paused player returns false.
		return mState == STATE_PREPARED;
	}
}
