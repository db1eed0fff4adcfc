/*
 * Player control contract: source, display, prepare, start, pause, seek, stop, release, size
 * change, then size, duration, position and playing queries, plus isSoftPlayer distinguishing
 * implementations.
 */
package com.milavia.tv.fsbaseplayer.base;

import android.view.SurfaceHolder;

public  interface IFSPlayerBase {
    void setTimeout(int mode, int timeout);
    int setDatasource(String path);
    void setDisplay(SurfaceHolder holder);
    void setScreenOnWhilePlaying(boolean screenOn);
    void prepareAsync();
    void start();
    void pause();
    void seekTo(int msec) ;
    void stop();
    void release();
    void changeVideoSize(int width, int height);
    int getVideoWidth();
    int getVideoHeight();
    int getDuration();
    int getCurrentPosition();
    boolean isPlaying();
    boolean isSoftPlayer();
}
