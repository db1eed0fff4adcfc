/*
 * Events an inner player, system or soft, sends back to its owning FSPlayer. The player argument
 * is an Object, so FSPlayer can compare it by identity with its current inner player and drop
 * events from a released one. Unlike FSPlayerCallback, no IFSPlayer is passed, onCached returns
 * nothing and onHevcBlock carries no numbers.
 */
package com.milavia.tv.fsbaseplayer.base;

public interface FSPlayerCallbackBase {
    void onPrepared(Object player);
    void onCompletion(Object player);
    boolean onInfo(Object player,int what,int extra);
    boolean onError(Object player, int what, int extra);
    void onSeekComplete(Object player);
    void onBufferingUpdate(Object player, int percent);
    void onVideoSizeChanged(Object player, int width, int height);
    void onCached(Object player, int cache, String path, String localCachePath);
    void onHevcBlock(Object player);
}
