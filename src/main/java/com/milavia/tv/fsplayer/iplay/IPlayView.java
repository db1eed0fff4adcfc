/*
 * Contract for the UI around the player: the root view and surface container, surface lifecycle,
 * buffering, loading, error and seek notices, progress and history updates, rate text, and generic
 * player info.
 */
package com.milavia.tv.fsplayer.iplay;

import android.view.View;
import android.widget.FrameLayout;

public interface IPlayView {

    View getPlayView();
    FrameLayout getSurfaceViewContainer();
    void onSurfaceViewCreate();
    void onSurfaceViewDestory();
    void onBufferingUpdate(int buffingProgress);
    void onLoadingBegin();
    void onLoadingEnd();
    void onError(int what, int extra);
    void onSeekToBegin(int msec);
    void onSeekComplete();
    /**
     * Receives the current time alongside a seekByStep value, the same pair updateProgress takes.
     */
    void savePlayHistory(int currentTime, int seekByStep);
    boolean onCompletion();
    void updateProgress(int currentTime, int seekByStep);
    String getRate();
    void onPlayerInfo(int what, Object extra);
}
