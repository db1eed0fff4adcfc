/*
 * Wraps the Android MediaPlayer behind IMediaPlayer and keeps an inherited state value, mState, in
 * step with the platform player's lifecycle. Each call checks that state first: a call not allowed
 * in the current state is logged and skipped rather than passed to MediaPlayer, and platform
 * exceptions are caught and logged. On failure or refusal, queries return 0 or false. The usual
 * order is reset to idle, setDataSource, prepare or prepareAsync, then start, pause, seek and
 * stop, and finally release. After release, reset builds a fresh MediaPlayer.
 */
package com.milavia.tv.fsplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsplayer.iplay.IMediaPlayer;
import com.milavia.tv.fsplayer.iplay.IMediaPlayerCallback;

public class SystemPlayer extends BasePlayer implements IMediaPlayer {
	/**
	 * Null only between release and the next reset; the methods that check it return their
	 * defaults in that gap.
	 */
	private MediaPlayer mMediaPlayer = null;
	private static final String TAG = "SystemPlayer";
	/**
	 * Holds the last non-null holder given to setDisplay; in this class it is only stored and
	 * logged.
	 */
	private SurfaceHolder mSurfaceHolder = null;

	/**
	 * The platform player is created and wired up at once, but mState is not set here, and
	 * setDataSource needs the idle state that reset sets.
	 */
	public SystemPlayer(IMediaPlayerCallback callback) {
		super(callback);
		mMediaPlayer = new MediaPlayer();
		setListener();
	}

	/**
	 * Attaches the inherited listener fields to the current mMediaPlayer and sets the music stream
	 * and screen-on; it must run again for every new MediaPlayer, as reset does after release, or
	 * callbacks stop arriving.
	 */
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
		} catch (Exception e) {
			FSLogcat.e(TAG, String.format("setListener->exception:%s", e.getMessage()));
		}
	}

	@Override
	public int getCurrentPosition() {
		int pos = 0;
		if (mMediaPlayer != null) {
			try {
				pos = mMediaPlayer.getCurrentPosition();
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("getCurrentPosition->exception:%s", e.getMessage()));
			}
		}
		return pos;
	}

	@Override
	public int getDuration() {
		int total = 0;
		// Duration is not known until preparation finishes, so idle and preparing return 0; any
		// unlisted state, such as error, logs and also returns 0.
		if (mState == STATE_PREPARING || mState == STATE_IDLE) {
			return total;
		} else if (mState == STATE_PREPARED || mState == STATE_STARTED || mState == STATE_PAUSED || mState == STATE_STOPED || mState == STATE_PLAYBACK_COMPLETE) {
			try {
				if (mMediaPlayer != null) {
					total = mMediaPlayer.getDuration();
				}
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("getDuration->exception:%s", e.getMessage()));
			}
		} else {
			FSLogcat.e(TAG, "error!call getDuration() in state " + mState);
		}
		return total;
	}

	@Override
	public int getVideoHeight() {
		int hight = 0;
		// There is no null check, so after release the resulting exception is caught and 0 is
		// returned.
		if (mState != STATE_ERROR) {
			try {
				hight = mMediaPlayer.getVideoHeight();
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("getVideoHeight->exception:%s", e.getMessage()));
			}
		}
		else {
			FSLogcat.e(TAG, "error!call getVideoHeight() in state " + mState);
		}
		return hight;

	}

	@Override
	public int getVideoWidth() {
		int width = 0;
		if (mState != STATE_ERROR) {
			try {
				width = mMediaPlayer.getVideoWidth();
				FSLogcat.d(TAG, "[DefaultPlayer|getVideoWidth]width=" + width);
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("getVideoWidth->exception:%s", e.getMessage()));
			}
		}
		else {
			FSLogcat.e(TAG, "error!call getVideoWidth() in state " + mState);
		}
		return width;
	}

	@Override
	public boolean isPlaying() {
		boolean ret = false;
		// Asks the platform only in states where the query is valid and a player exists; otherwise
		// the answer is false.
		if (mMediaPlayer != null && mState != STATE_ERROR && mState != STATE_IDLE  && mState != STATE_PREPARING) {
			try {
				ret = mMediaPlayer.isPlaying();
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("isPlaying->exception:%s", e.getMessage()));
			}
		}
		return ret;
	}

	@Override
	public void pause() {
		FSLogcat.e(TAG, "call pause() in state " + mState);
		// Pausing again while paused is accepted and leaves PAUSED; the state changes only if the
		// platform call did not throw.
		if (mState  == STATE_STARTED || mState == STATE_PREPARED || mState == STATE_PAUSED) {
			try {
				mMediaPlayer.pause();
				mState = STATE_PAUSED;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("pause->exception:%s", e.getMessage()));
			}
		}
		else {
			FSLogcat.e(TAG, "error!call pause() in state " + mState);
		}
	}

	@Override
	public void prepare() {
		if (mState == STATE_INITIALIZED || mState == STATE_STOPED) {
			try {
				// Blocks until the source is ready; a failure leaves the state unchanged, so the
				// call can be retried.
				mMediaPlayer.prepare();
				mState = STATE_PREPARED;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("prepare->exception:%s", e.getMessage()));
			}
		}
		else {
			FSLogcat.e(TAG, "error!call prepare() in state " + mState);
		}
	}

	@Override
	public void prepareAsync() {
		if (mState == STATE_INITIALIZED || mState == STATE_STOPED) {
			try {
				mMediaPlayer.prepareAsync();
				// Returns before preparation ends, so the state is PREPARING, and meanwhile
				// getDuration and isPlaying report 0 and false.
				mState = STATE_PREPARING;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("prepareAsync->exception:%s", e.getMessage()));
			}
		}
		else {
			FSLogcat.e(TAG, "error!call prepareAsync() in state " + mState);
		}
	}

	@Override
	public void release() {
		try {
			FSLogcat.d(TAG, "release");
			// The state becomes END only when a player existed, so a second release does nothing.
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
				mState = STATE_END;
			}
		} catch (Exception e) {
			FSLogcat.e(TAG, String.format("release->exception:%s", e.getMessage()));
		}
	}

	@Override
	public void reset() {
		FSLogcat.d(TAG, "call reset() in state " + mState);
		// Any state is accepted here. For example, release then reset leaves the player null and
		// the state END, so a new player is built and rewired before it is reset to IDLE.
		if (mState == STATE_END) {
			mMediaPlayer = new MediaPlayer();
			setListener();
		}
		try {
			mMediaPlayer.reset();
			mState = STATE_IDLE;
		} catch (Exception e) {
			FSLogcat.e(TAG, String.format("reset->exception:%s", e.getMessage()));
		}
	}

	@Override
	public void seekTo(int msec) {
		// The state is not changed. STOPED is excluded because a stopped player must be prepared
		// again before seeking.
		if (mState == STATE_PREPARED || mState == STATE_STARTED || mState == STATE_PAUSED || mState == STATE_PLAYBACK_COMPLETE) {
			try {
				mMediaPlayer.seekTo(msec);
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("seekTo->exception:%s", e.getMessage()));
			}
		}
		else {
			FSLogcat.e(TAG, "error!call seekTo() in state " + mState);
		}
	}

	@Override
	public void setDataSource(String path) {
		FSLogcat.d(TAG, String.format("setDataSource,path:%s", path));
		// Only an idle player takes a new source; calling twice without reset logs an error the
		// second time.
		if (mState == STATE_IDLE) {
			try {
				mMediaPlayer.setDataSource(path);
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("setDataSource->exception:%s", e.getMessage()));
			}
			mState = STATE_INITIALIZED;
		}
		else {
			FSLogcat.e(TAG, "error!call setDataSource() in state " + mState);
		}
	}

	@Override
	public void setDataSource(Context context, Uri uri) {
		if (mState == STATE_IDLE) {
			try {
				mMediaPlayer.setDataSource(context, uri);
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("setDataSource->exception:%s", e.getMessage()));
			}
			mState = STATE_INITIALIZED;
		}
		else {
			FSLogcat.e(TAG, "error!call setDataSource() in state " + mState);
		}
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		try {
			mMediaPlayer.setScreenOnWhilePlaying(screenOn);
		} catch (Exception e) {
			FSLogcat.e(TAG, String.format("setScreenOnWhilePlaying->exception:%s", e.getMessage()));
		}
	}

	@Override
	public void start() {
		FSLogcat.e(TAG, "call start() in state " + mState);
		// Accepting PLAYBACK_COMPLETE lets finished media replay, and accepting STARTED makes a
		// repeated start harmless.
		if (mState == STATE_PREPARED || mState == STATE_STARTED || mState == STATE_PAUSED || mState == STATE_PLAYBACK_COMPLETE) {
			try {
				mMediaPlayer.start();
				mState = STATE_STARTED;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("start->exception:%s", e.getMessage()));
			}
		}
		else {
			FSLogcat.e(TAG, "error!call start() in state " + mState);
		}
	}

	@Override
	public void stop() {
		FSLogcat.e(TAG, "call stop() in state " + mState);
		// Stopping when already stopped is accepted; prepare and prepareAsync accept STOPED, so a
		// stopped player can be prepared and started again.
		if (mState == STATE_PREPARED || mState == STATE_STARTED || mState == STATE_PAUSED  || mState == STATE_STOPED || mState == STATE_PLAYBACK_COMPLETE) {
			try {
				mMediaPlayer.stop();
				mState = STATE_STOPED;
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("stop->exception:%s", e.getMessage()));
			}
		}
		else {
			FSLogcat.e(TAG, "error!call stop() in state " + mState);
		}
	}

	@Override
	public int getCurrentState() {
		return mState;
	}

	@Override
	public int getBufferProgress() {
		FSLogcat.e(TAG, "no implements function getBufferProgress()");
		return 0;
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		try {
			// A null holder is ignored and the previous surface is kept; with no player, the
			// holder is only stored.
			if (holder != null) {
				FSLogcat.d(TAG, "setDisplay -----mSurfaceHolder-->" + mSurfaceHolder + "  holder-->" + holder);
				mSurfaceHolder = holder;
				if (mMediaPlayer != null){
					mMediaPlayer.setDisplay(holder);
				}
			}
		} catch (Exception ex){
			FSLogcat.e(TAG, "setDisplay error:" + ex.getMessage());
		}

	}

	@Override
	public void setSurfaceType(SurfaceView sv) {
		try {
			// Sets the surface to push buffers, the surface type used for video output on older
			// Android versions.
			sv.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		} catch (Exception e) {
			FSLogcat.e(TAG, String.format("setSurfaceType->exception:%s", e.getMessage()));
		}
	}

	@Override
	public void setAudioStreamType(int audioStreamType) {
		// This call has no try block and no null check, unlike the others.
		mMediaPlayer.setAudioStreamType(audioStreamType);
	}

	@Override
	public boolean isPause() {
		return mState == STATE_PAUSED;
	}

	@Override
	public void reSetState() {
		// Sets UNDEF without touching the player; every transition method rejects that state
		// except reset, which accepts any state.
		mState = STATE_UNDEF;
	}

	@Override
	public boolean isPrepared() {
		return mState == STATE_PREPARED;
	}

}
