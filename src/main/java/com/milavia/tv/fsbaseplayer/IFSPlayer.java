/*
 * Interface the application drives for playback. One of the play methods picks the kind of
 * playback and starts asynchronous preparation. After that, start, pause, seekTo and the getters
 * act on the prepared stream, and release frees the stream. Events come back through the
 * FSPlayerCallback given at creation. No event methods live here.
 */
package com.milavia.tv.fsbaseplayer;

import android.view.SurfaceHolder;

public interface IFSPlayer {
    /**
     * Type codes for setTimeout. FSPlayer stores a value only while idle and only for 1 to 120
     * seconds, and it applies the value when it next creates a soft player.
     */
    class FSTimeoutType {
        public final static int FSPLAYER_PREPARE_TIMEOUT        = 0;
        public final static int FSLAYER_NETWORK_DISCONNECTED_TIMEOUT      = 1;
    }
    
    /*
     * setTimeout type:
     * {@link FSTimeoutType}
     * {@link FSTimeoutType#FSPLAYER_PREPARE_TIMEOUT}
     * {@link FSTimeoutType#FSLAYER_NETWORK_DISCONNECTED_TIMEOUT}
     */
    public void setTimeout(int type, int sec);

    /**
     * historyLoc is the start position, in the same units as getDuration. A value of 0 starts from
     * the beginning. A null source or holder throws IllegalArgumentException.
     */
    public void play(String source, SurfaceHolder holder, int historyLoc) throws IllegalArgumentException;
    public void playLive(String source, SurfaceHolder holder, int historyLoc) throws IllegalArgumentException;
    public void playAD(String source, SurfaceHolder holder, int historyLoc, String localCachePath) throws IllegalArgumentException;

    public void start();
    public void pause();
    public void release();
    public void playAggregation(String source, SurfaceHolder holder, int historyLoc) throws IllegalArgumentException;
    public void playHevc(String source, SurfaceHolder holder, int historyLoc) throws IllegalArgumentException;
    
    //notify bottomlayer to refresh screen size
    public void changeVideoSize(int width, int height);
    //set surfaceview
    public void setDisplay(SurfaceHolder holder);

    public int getVideoWidth();
    public int getVideoHeight();
    public int getDuration();
    public int getCurrentPosition();
    /**
     * FSPlayer returns the last buffering percent reported by the inner player, not a time
     * position.
     */
    public int getBuffedPositon();
    public boolean isPlaying();
    public void seekTo(int msec);

    public boolean isSoftPlayer();
    public boolean isError();
    public void stop();
    boolean isBottomPlayerPrepared();
}
