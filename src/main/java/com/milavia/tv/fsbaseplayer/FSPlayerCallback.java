/*
 * Callback interface the application implements to receive player events. FSPlayer relays each
 * event from its inner player and passes itself as the player argument. The interface also flows
 * the other way: getDisplay supplies the surface that a replacement soft player reuses, and
 * seekData announces a start position just before that seek is issued.
 */
package com.milavia.tv.fsbaseplayer;

import android.view.SurfaceHolder;

public interface FSPlayerCallback {
    /**
     * Info codes for cache results, separate from the what values of onInfo.
     */
    class MsgID {
        public final static int MEDIA_INFO_CACHE_OK     =751;
        public final static int MEDIA_INFO_CACHE_FAILED =752;
    };
    void onPrepared(IFSPlayer player);
    void onCompletion(IFSPlayer player);
    boolean onInfo(IFSPlayer player,int what,int extra);
    boolean onError(IFSPlayer player, int what, int extra);
    void seekData(int msec);
    void onSeekComplete(IFSPlayer player);
    void onBufferingUpdate(IFSPlayer player, int percent);
    void onVideoSizeChanged(IFSPlayer player, int width, int height);
    boolean onCached(IFSPlayer player, int cache, String path, String localCachePath);
    SurfaceHolder getDisplay();
    void notifySwitchSurfaceTypeForSoftPlayer(IFSPlayer mp);
    void onHevcBlock(IFSPlayer mp, int status, int remainTime, int blockNum);
}
