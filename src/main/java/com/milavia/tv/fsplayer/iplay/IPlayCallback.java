/*
 * Listener for playback control events: buffering, pause, start, release, stop, retry, and seek to
 * a target.
 */
package com.milavia.tv.fsplayer.iplay;

/**
 * 播放器控制接口定义声明
 */

public interface IPlayCallback {
    public void onBuffing();
    public void onPause();
    public void onStart();
    public void onRelease();
    public void onStop();
    public void onReTry();
    public void onSeekTo(int mesc);
}
