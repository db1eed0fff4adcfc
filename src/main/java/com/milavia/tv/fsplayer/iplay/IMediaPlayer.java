/*
 * Abstracts a media engine behind MediaPlayer-style calls. These cover choosing the source,
 * binding a SurfaceHolder, preparing synchronously or asynchronously, transport control, and
 * querying position, duration, buffering and video size. It also exposes its own state codes for
 * callers to check without touching the engine.
 */
package com.milavia.tv.fsplayer.iplay;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 播放器框架接口定义
 */
public interface IMediaPlayer {

    /**
     * State codes follow the android.media.MediaPlayer lifecycle from IDLE through END/ERROR,
     * numbered 0 to 9; STATE_UNDEF (-1) lies outside that range.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_STARTED = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_STOPED = 6;
    public static final int STATE_PLAYBACK_COMPLETE = 7;
    public static final int STATE_END = 8;
    public static final int STATE_ERROR = 9;

    public static final int STATE_UNDEF = -1;

    /**
     * The STATE_* constants above are the values this interface defines for this result.
     */
    public int getCurrentState(); //获取播放器当前状态

    public boolean isPlaying();  //检查是否正在播放
    public boolean isPause(); //检查是否暂停
    public boolean isPrepared(); //检查是否准备好
    public void reSetState(); //重置当前状态

    /**
     * 绑定播放器输出视频窗口
     */
    void setDisplay(SurfaceHolder surfaceHolder);

    /**
     * 指定播放媒体
     */
    void setDataSource(String path);
    void setDataSource(Context context, Uri uri);

    void setAudioStreamType(int streamtype);

    void seekTo(int msec); //跳转到指定位置,单位毫秒
    void stop(); //停止
    void reset();
    void release(); //释放
    /**
     * prepare blocks until the source is ready, while prepareAsync returns at once; with the
     * MediaPlayer-style callbacks, readiness is then reported through onPrepared.
     */
    void prepare();
    void prepareAsync();

    void start(); //开始播放
    void pause(); //暂停播放

    int getCurrentPosition(); //获取当前播放节点,单位毫秒
    int getDuration(); //获取播放总时长,单位毫秒

    void setScreenOnWhilePlaying(boolean bosstate);
    void setSurfaceType(SurfaceView sv);
    int getBufferProgress();

    public int getVideoWidth();
    public int getVideoHeight();
}
