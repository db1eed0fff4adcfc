/*
 * Events that FSAdPlayer posts through its handler: pause, prepared, completion, current music
 * volume and error text.
 */
package com.milavia.tv.fsad.player;

/**
 * 播放器的相关回调定义;
 */
public interface FSAdPlayerListener {

    void onPause();

    void onPrepared();

    void onComplete();

    void onSound(int volume);

    void onError(String errorInfo);
}
