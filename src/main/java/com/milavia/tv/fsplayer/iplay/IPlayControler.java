package com.milavia.tv.fsplayer.iplay;

/**
 * 播放控制接口（PlayControl 实现）
 */
public interface IPlayControler {
    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int msec);

    boolean isPlaying();

    int getBufferPercentage();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    void release();

    void playUrl(String url);

    void stop();

    void reset();

    int getVideoWidth();

    int getVideoHeight();
}
