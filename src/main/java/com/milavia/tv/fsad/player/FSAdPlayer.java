/*
 * Plays an ad video on a SurfaceView in an inflated frame layout and passes player and volume
 * events to one FSAdPlayerListener. Player callbacks and volume broadcasts are posted as handler
 * messages, so listener methods run on the looper of the thread that constructed the view. play()
 * supplies the listener and clears isPrepared, and the first prepared message then starts playback
 * and reports onPrepared. The constructor registers a volume receiver that only destroy()
 * unregisters; destroy() also nulls the handler, so later player events are dropped.
 */
package com.milavia.tv.fsad.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.milavia.tv.fsad.R;
import com.milavia.tv.fsbaseplayer.FSPlayerCallback;
import com.milavia.tv.fsbaseplayer.FSPlayerFactory;
import com.milavia.tv.fsbaseplayer.IFSPlayer;
import com.milavia.tv.fscommon.log.FSLogcat;

/**
 * 广告视频播放器，播放状态和音量变化通过 FSAdPlayerListener 回调
 */
public class FSAdPlayer extends FrameLayout {
    public static final String TAG = FSAdPlayer.class.getSimpleName();
    /**
     * System broadcast for stream volume changes; the receiver reads the stream type and the
     * previous and new value extras.
     */
    public static final String ACTION_VOLUMN_CHANGED = "android.media.VOLUME_CHANGED_ACTION";

    /**
     * Handler message codes; each player or volume event is posted as one of these so that
     * listener calls happen on the handler's looper.
     */
    private static final int MSG_PLAYER_PREPARED = 1001;
    private static final int MSG_PLAYER_ERROR = 1002;
    private static final int MSG_PLAYER_COMPLETE = 1003;
    private static final int MSG_PLAYER_PAUSE = 1004;
    private static final int MSG_PLAYER_SOUND = 1005;

    private AudioManager mAudioManager;
    private ImageView mLoadingImageView;

    private int mCurrentPos = 0;
    /**
     * Cleared by play() and set by the first prepared message; pause() acts only once it is true,
     * and later prepared messages restart playback without calling onPrepared again.
     */
    private boolean isPrepared;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceView;
    private IFSPlayer mPlayer;
    /**
     * Most recent nonzero music-stream volume; it is seeded from the current volume at init, so it
     * stays 0 if music was silent then and no broadcast has since reported a nonzero value.
     */
    private int lastVolume;
    private FSAdPlayerListener mAdPlayerListener;

    private VolumeReceiver mVolumeReceiver;

    public FSAdPlayer(@NonNull Context context) {
        this(context, null);
    }

    public FSAdPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FSAdPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Instance field initializers run before this call, so initViews can register mSHCallback
        // and initData can pass mPlayerCallback to the factory.
        init(context);
    }

    private void init(Context context) {
        initViews();
        initListener();
        initData(context);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_ad_player, this, true);

        mSurfaceView = (SurfaceView) findViewById(R.id.player_surfaceview);
        mSurfaceView.getHolder().addCallback(mSHCallback);
        // Layers this surface above an ordinary SurfaceView in the same window.
        mSurfaceView.setZOrderMediaOverlay(true);

        startAnim();
    }

    private void initListener() {
        registerVolumnReceiver();
    }

    private void registerVolumnReceiver() {
        mVolumeReceiver = new VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_VOLUMN_CHANGED);
        // Registered on the view's context during construction; destroy() is the only place it is
        // unregistered.
        getContext().registerReceiver(mVolumeReceiver, filter);
    }

    private void initData(Context context) {
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The factory receives mPlayerCallback, whose events reach the listener only through
        // mHandler.
        mPlayer = FSPlayerFactory.create(mPlayerCallback);
        lastVolume = getVolume();
    }


    /**
     * Posts the current music volume, not lastVolume, so that the listener's onSound runs on the
     * handler's looper.
     */
    private void initVolumeState() {
        FSLogcat.i(TAG, "initVolumeState lastVolume" + lastVolume);
        Message msg = new Message();
        msg.what = MSG_PLAYER_SOUND;
        msg.arg1 = getVolume();
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    public void play(String url, FSAdPlayerListener listener) {
        mAdPlayerListener = listener;
        // With the flag cleared, the next prepared message is the one that reports onPrepared for
        // this url.
        isPrepared = false;
        // Stops any ad still playing before the new url is given the surface holder.
        mPlayer.stop();
        mPlayer.playAD(url, mSurfaceView.getHolder(), 0, null);
    }


    public void pause() {
        FSLogcat.d(TAG, "onPause");
        // Before preparation the call is ignored; unlike surfaceDestroyed, this path never
        // notifies the listener's onPause.
        if (mPlayer != null && isPrepared) {
            mPlayer.pause();
            mCurrentPos = mPlayer.getCurrentPosition();
        }
    }

    public void resume() {
        FSLogcat.d(TAG, "onResume");
    }

    public void mute() {
        FSLogcat.i(TAG, "mute");
        // Sets the music stream to 0 with no flags; a broadcast reporting the drop to 0 leaves
        // lastVolume at the previous nonzero value.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    public void resumeVolume() {
        FSLogcat.i(TAG, "resumeVolume" + lastVolume);
        // Restores lastVolume: with music at 7, mute() drops it to 0, a broadcast with prev 7 and
        // now 0 keeps lastVolume at 7, and this call sets the stream back to 7.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, 4);
    }

    public int getVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private FSPlayerCallback mPlayerCallback = new FSPlayerCallback() {

        @Override
        public void onVideoSizeChanged(IFSPlayer player, int width, int height) {
            FSLogcat.d(TAG, "onVideoSizeChanged--" + "width=" + width + "height=" + height);
        }

        @Override
        public void onSeekComplete(IFSPlayer player) {

        }

        @Override
        public void onPrepared(IFSPlayer player) {
            FSLogcat.d(TAG, "onPrepared");
            // Handled on the handler, where isPrepared decides between a first start that notifies
            // the listener and a plain restart.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_PLAYER_PREPARED);
            }
        }

        @Override
        public void onHevcBlock(IFSPlayer player, int errcode, int what, int position) {
        }

        @Override
        public void notifySwitchSurfaceTypeForSoftPlayer(IFSPlayer player) {

        }

        @Override
        public boolean onInfo(IFSPlayer player, int what, int extra) {
            FSLogcat.d(TAG, "onInfo");
            return false;
        }

        @Override
        public boolean onError(IFSPlayer player, int what, int extra) {
            FSLogcat.d(TAG, "onError");
            // what and extra travel in arg1 and arg2, and the listener gets them as text: what=1
            // and extra=-1004 become "what=1.extra=-1004".
            Message msg = new Message();
            msg.what = MSG_PLAYER_ERROR;
            msg.arg1 = what;
            msg.arg2 = extra;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
            return true;
        }

        @Override
        public void onCompletion(IFSPlayer player) {
            FSLogcat.d(TAG, "onCompletion");
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_PLAYER_COMPLETE);
            }
        }

        @Override
        public void seekData(int msec) {

        }

        @Override
        public void onBufferingUpdate(IFSPlayer player, int percent) {

        }

        @Override
        public SurfaceHolder getDisplay() {
            return null;
        }

        @Override
        public boolean onCached(IFSPlayer player, int cache, String path, String localCachePath) {
            return true;
        }
    };
    private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            FSLogcat.d(TAG, "surfaceCreated");
            // Keeps the holder and gives it to the player before starting, so playback begins on
            // this surface.
            mSurfaceHolder = holder;
            if (mPlayer != null) {
                mPlayer.setDisplay(mSurfaceHolder);
                mPlayer.start();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            FSLogcat.d(TAG, "surfaceChanged");
            if (mPlayer != null) {
                mPlayer.changeVideoSize(width, height);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            FSLogcat.d(TAG, "surfaceDestroyed");
            // Only a playing player is paused, and only then does the listener receive onPause.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_PLAYER_PAUSE);
                }
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructed this view; destroy() sets it to null, and every sender checks for that.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            FSLogcat.d(TAG, "handMessage--msg=" + msg.what);
            switch (msg.what) {
                case MSG_PLAYER_PREPARED:
                    if (mPlayer != null) {
                        if (!isPrepared) {
                            isPrepared = true;
                            mPlayer.start();
                            if (mAdPlayerListener != null) {
                                mAdPlayerListener.onPrepared();
                            }
                        } else {
                            // 恢复播放器
                            mPlayer.start();
                        }
                    }
                    break;
                case MSG_PLAYER_ERROR:
                    if (mAdPlayerListener != null) {
                        mAdPlayerListener.onError("what=" + msg.arg1 + "." + "extra=" + msg.arg2);
                    }
                    break;
                case MSG_PLAYER_COMPLETE:
                    if (mAdPlayerListener != null) {
                        mAdPlayerListener.onComplete();
                    }
                    break;
                case MSG_PLAYER_PAUSE:
                    if (mAdPlayerListener != null) {
                        mAdPlayerListener.onPause();
                    }
                    break;
                case MSG_PLAYER_SOUND:
                    if (mAdPlayerListener != null) {
                        mAdPlayerListener.onSound(msg.arg1);
                    }
                    break;
            }
        }
    };

    private void startAnim() {
    }

    /**
     * Stops playback, restores the music stream to lastVolume and unregisters the volume receiver,
     * then clears queued messages and nulls mHandler so that pending and later events never reach
     * the listener.
     */
    public void destroy() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
        resumeVolume();
        unregisterReceiver();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void unregisterReceiver() {
        getContext().unregisterReceiver(mVolumeReceiver);
        mVolumeReceiver = null;
    }

    private class VolumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            FSLogcat.d(TAG, "onReceive--activon=" + intent.getAction());
            if (intent != null && !TextUtils.isEmpty(intent.getAction()) && ACTION_VOLUMN_CHANGED
                    .equals(intent.getAction())) {
                // Missing value extras default to 1, so an intent without them counts as nonzero.
                int preVolume = intent
                        .getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 1);
                int nowVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 1);
                // Runs before the stream-type check, so a change on any stream reports the current
                // music volume.
                initVolumeState();
                // The default -1 matches no stream, so an intent without a type leaves lastVolume
                // unchanged.
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (streamType == AudioManager.STREAM_MUSIC) {
                    // Takes the new value when it is nonzero, otherwise the previous value when
                    // that is nonzero; if both are 0, lastVolume stays as it was.
                    if (nowVolume > 0) {
                        lastVolume = nowVolume;//最近一次非零音量
                    } else if (preVolume > 0) {
                        lastVolume = preVolume;//最近一次非零音量
                    }
                }
                FSLogcat.e(TAG,
                        "preVolume=" + preVolume + " nowVolume " + nowVolume + " lastVolume "
                                + lastVolume);
            }
        }

    }
}
