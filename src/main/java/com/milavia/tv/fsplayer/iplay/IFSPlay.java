/*
 * Declares the control surface of a network video player: picking the system or ijk engine,
 * loading a URL (optionally into a container, at a start offset, or as a deferred play),
 * play/pause/seek/stop control, and queries for state, position, duration and the play view. It
 * also carries a saved history position, a flag for playing on the current network, and the
 * surface sizing hooks.
 */
package com.milavia.tv.fsplayer.iplay;

import android.widget.FrameLayout;

/**
 * 负责网络视频播放器服务的设计实现入口
 */
public interface IFSPlay {

    public void setPlayType(boolean isSysPlayer);  //设置播放器类型（系统播放器｜ijk播放器）

    public void seekTo(int msec); //跳转到指定位置,单位毫秒
    public void stop(); //停止
    public void release(); //释放
    public void rePlay(); //重新播放
    public void reTryPlay();

    public void start(); //开始播放
    public void pause(); //暂停播放
    public void playOrPause(); //切换暂停播放
    public void play(String url);

    public void play(FrameLayout playerViewContainer, String url);
    public void waitPlay(String url, int msec);
    /**
     * Combines the container overload with a start offset in milliseconds, like play(url, msec),
     * plus a mobile-network flag.
     */
    public void play(FrameLayout playerViewContainer, String url, int msec, boolean isMobile);
    public void waitPlay(String url);
    public void play(String url, int msec); //开始播放指定点,单位毫秒

    public boolean isPlaying(); //检查是否正在播放
    public boolean isPause();
    public int  getCurrentState(); //获取播放器当前状态

    public int  getCurrentPosition(); //获取当前播放节点,单位毫秒
    public int  getDuration(); //获取播放总时长,单位毫秒

    public String  getPlayUrl();
    /**
     * Counterpart of setHistoryPosition; the setter's parameter is in milliseconds, like every
     * other position in this interface.
     */
    public int     getHistoryPosition();
    public void    setHistoryPosition(int msec);
    /**
     * Read side of allowPlayInThisNet.
     */
    public boolean getAllowPlayInThisNet();
    public void allowPlayInThisNet(boolean flag);

    public boolean isSystemPlayer();
    public boolean isLocalVideo();
    public IPlayView getPlayView();
    public FrameLayout getPlayViewContainer();
    public boolean  isPrepared();
    public boolean  isSeeking();   //是否处数据加载
    public int      getMPState();

    public void setSurfaceViewSize(int width, int height);
    public void setmNeedPlayWhenSurfaceCreated(boolean flag);
    public void onSurfaceViewContainerSizeChanged(int width, int height);
    public void reSetTimeOut();
}
