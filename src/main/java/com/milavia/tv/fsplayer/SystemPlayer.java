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
	private MediaPlayer mMediaPlayer = null;
	private static final String TAG = "SystemPlayer";
	private SurfaceHolder mSurfaceHolder = null;

	public SystemPlayer(IMediaPlayerCallback callback) {
		super(callback);
		mMediaPlayer = new MediaPlayer();
		setListener();
	}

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
		if (mState == 2 || mState == 0) {
			return total;
		} else if (mState == 3 || mState == 4 || mState == 5 || mState == 6 || mState == 7) {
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
		if (mState != 9) {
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
		if (mState != 9) {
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
		if (mMediaPlayer != null && mState != 9 && mState != 0  && mState != 2) {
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
		if (mState  == 4 || mState == 3 || mState == 5) {
			try {
				mMediaPlayer.pause();
				mState = 5;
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
		if (mState == 1 || mState == 6) {
			try {
				mMediaPlayer.prepare();
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("prepare->exception:%s", e.getMessage()));
			}
			mState = 3;
		}
		else {
			FSLogcat.e(TAG, "error!call prepare() in state " + mState);
		}
	}

	@Override
	public void prepareAsync() {
		if (mState == 1 || mState == 6) {
			try {
				mMediaPlayer.prepareAsync();
				mState = 2;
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
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
				mState = 8;
			}
		} catch (Exception e) {
			FSLogcat.e(TAG, String.format("release->exception:%s", e.getMessage()));
		}
	}

	@Override
	public void reset() {
		FSLogcat.d(TAG, "call reset() in state " + mState);
		if (mState == 8) {
			mMediaPlayer = new MediaPlayer();
			setListener();
		}
		try {
			mMediaPlayer.reset();
			mState = 0;
		} catch (Exception e) {
			FSLogcat.e(TAG, String.format("reset->exception:%s", e.getMessage()));
		}
	}

	@Override
	public void seekTo(int msec) {
		if (mState == 3 || mState == 4 || mState == 5 || mState == 7) {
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
		if (mState == 0) {
			try {
				mMediaPlayer.setDataSource(path);
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("setDataSource->exception:%s", e.getMessage()));
			}
			mState = 1;
		}
		else {
			FSLogcat.e(TAG, "error!call setDataSource() in state " + mState);
		}
	}

	@Override
	public void setDataSource(Context context, Uri uri) {
		if (mState == 0) {
			try {
				mMediaPlayer.setDataSource(context, uri);
			} catch (Exception e) {
				FSLogcat.e(TAG, String.format("setDataSource->exception:%s", e.getMessage()));
			}
			mState = 1;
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
		if (mState == 3 || mState == 4 || mState == 5 || mState == 7) {
			try {
				mMediaPlayer.start();
				mState = 4;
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
		if (mState == 3 || mState == 4 || mState == 5  || mState == 6 || mState == 7) {
			try {
				mMediaPlayer.stop();
				mState = 6;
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
			sv.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		} catch (Exception e) {
			FSLogcat.e(TAG, String.format("setSurfaceType->exception:%s", e.getMessage()));
		}
	}

	@Override
	public void setAudioStreamType(int audioStreamType) {
		mMediaPlayer.setAudioStreamType(audioStreamType);
	}

	@Override
	public boolean isPause() {
		return mState == 5;
	}

	@Override
	public void reSetState() {
		mState = -1;
	}

	@Override
	public boolean isPrepared() {
		return mState == 3;
	}

}
