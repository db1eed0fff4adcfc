package com.milavia.tv.fsplayer.iplay;

import android.media.MediaPlayer;

/**
 * 播放器框架回调接口定义
 */
public interface IMediaPlayerCallback {
    /**
     * Called to indicate an error.
     * @param mp      the MediaPlayer the error pertains to
     * @param what    error type
     * @param extra   extra error code
     * @return True if the method handled the error, false if it didn't.
     */
    boolean onError(MediaPlayer mp, int what, int extra);

    /**
     * 状态指示
     */
    boolean onInfo(MediaPlayer mp, int what, int extra);

    /**
     * Called to indicate the completion of a seek operation.
     * @param mp      the MediaPlayer that issued the seek operation
     */
    void onSeekComplete(MediaPlayer mp);

    /**
     * Called when the media source is ready for playback.
     * 已经准备好播放
     * @param mp      the MediaPlayer that is ready for playback
     */
    void onPrepared(MediaPlayer mp);

    /**
     * Called when the end of a media source has been reached during playback.
     * 已经播放完毕
     * @param mp      the MediaPlayer that reached the end of the file
     */
    void onCompletion(MediaPlayer mp);

    /**
     * 播放尺寸大小变化
     */
    void onVideoSizeChanged(MediaPlayer mp, int width, int height);

    /**
     * Called when the status of a network stream's buffer has changed.
     * @param mp      the MediaPlayer the update pertains to
     * @param percent the percentage （0-100）
     */
    void onBufferingUpdate(MediaPlayer mp, int percent);

    /**
     * Unlike the other callbacks, this one receives no MediaPlayer, so an implementation cannot
     * tell from the arguments which player raised it.
     */
    void onCached(int index, String param1, String param2);
}
