/*
 * Wraps a UMediaPlayer behind the IFSPlayerBase control methods and relays each event the player
 * raises to one FSPlayerCallbackBase. The constructor registers this object as every listener the
 * player offers, so control flows outward through the wrapper methods and events flow back through
 * the handlers into mCallback. Control methods catch and log exceptions instead of throwing. The
 * exception is a data-source failure, which returns -1 and also reports onError. The handlers
 * share two flags, mOnError and mOnCompleted, so that at most one of error or completion reaches
 * the callback per instance.
 */
package com.milavia.tv.fsbaseplayer.base;

import android.media.MediaPlayer;
import android.os.Build;
import android.view.SurfaceHolder;

import com.milavia.tv.fsbaseplayer.FSPlayerErrorCode;
import com.milavia.tv.fsbaseplayer.natives.UMediaPlayer;
import com.milavia.tv.fscommon.log.FSLogcat;

public class FSSoftPlayer implements IFSPlayerBase, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener,
        UMediaPlayer.OnCachedListener, UMediaPlayer.OnHevcBlockListener {
    private static final String TAG = "FSSoftPlayer";
    /**
     * Assigned once in the constructor and not reassigned in this class. Every method still guards
     * against null, and the getters then fall back to 0 or false.
     */
    private UMediaPlayer mPlayer = null;
    /**
     * Target of every forwarded event, including the onError raised directly by setDatasource.
     */
    private FSPlayerCallbackBase mCallback = null;

    // 保证互斥 不同时执行
    private boolean mOnCompleted = false;
    /**
     * Set by onError before its callback runs. Nothing in this class clears either flag, so once
     * an error or a completion has been reported, later ones are dropped for the life of this
     * object.
     */
    private boolean mOnError = false;


    public FSSoftPlayer(FSPlayerCallbackBase callback) {
        FSPlayerUtil.playerLog(this, TAG + " enter");

        // Java assertions are off unless enabled, so a null callback usually passes here and only
        // fails once the first event is forwarded to it.
        assert (callback != null);
        mCallback = callback;

        mPlayer = new UMediaPlayer();
        mPlayer.setAudioStreamType(3); // STREAM_MUSIC

        // Each registration routes one kind of player event into the matching handler below, which
        // forwards it to mCallback. Dropping a line silences that event for the caller.
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnCachedListener(this);
        mPlayer.setOnHevcBlockListener(this);

        FSPlayerUtil.playerLog(this, TAG + " exit");
    }

    @Override
    public void setTimeout(int mode, int timeout) {
        // 设置播放器播放视频超时时间

        FSPlayerUtil.playerLog(this, "setTimeout enter");

        if (mPlayer != null) {
            // Both values are passed through unchanged, so their meaning and range are whatever
            // UMediaPlayer defines.
            mPlayer.setTimeout(mode, timeout);
        }

        FSPlayerUtil.playerLog(this, "setTimeout exit");
    }

    @Override
    public int setDatasource(String path) {
        int res = 0;

        FSPlayerUtil.playerLog(this, "setDatasource enterr > " + path);

        if (mPlayer != null) {
            try {
                FSPlayerUtil.playerLog(this, "mPlayer.setDataSource");
                // Same as the two-argument overload called with a null destination.
                mPlayer.setDataSource(path, null);
            } catch (Exception e) {
                FSPlayerUtil.playerLog(this, "setDatasource2 Exception setDatasouce:" + e);
                // Any exception is reported as ERROR_SOFT_PLAYER_NO_MEMORY with extra 0, whatever
                // its real type. The call goes straight to mCallback and so does not set mOnError,
                // which means a later player error can still be forwarded.
                res = -1;
                mCallback.onError(this, FSPlayerErrorCode.ERROR_SOFT_PLAYER_NO_MEMORY, 0);
                return res;
            }
        }

        FSPlayerUtil.playerLog(this, "setDatasource exit");

        return res;
    }

    public int setDatasource(String src, String dst) {
        int res = 0;

        FSPlayerUtil.playerLog(this, "setDatasource2 enter > " + src);

        if (mPlayer != null) {
            try {
                FSPlayerUtil.playerLog(this, "mPlayer.setDataSource");
                // dst is handed to UMediaPlayer unchanged. Failure handling matches the
                // one-argument form: the callback receives onError and the method returns -1.
                mPlayer.setDataSource(src, dst);
            } catch (Exception e) {
                FSPlayerUtil.playerLog(this, "setDatasource2 Exception setDatasouce:" + e);
                res = -1;
                mCallback.onError(this, FSPlayerErrorCode.ERROR_SOFT_PLAYER_NO_MEMORY, 0);
                return res;
            }
        }

        FSPlayerUtil.playerLog(this, "setDatasource2 exit");

        return res;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        FSPlayerUtil.playerLog(this, "setDisplay enter");

        if(mPlayer!=null){
            try {
                FSPlayerUtil.playerLog(this, "mPlayer.setDisplay");
                mPlayer.setDisplay(holder);
            }catch (Exception e){
                // The failure is only logged with FSLogcat.e; the caller gets no signal.
                FSLogcat.e(TAG, "setDisplay Exception setDisplay:"+e);
            }
        }
        FSPlayerUtil.playerLog(this, "setDisplay exit");
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        FSPlayerUtil.playerLog(this, "setScreenOnWhilePlaying enter");
        if(mPlayer!=null) {
            try {
                FSPlayerUtil.playerLog(this, "mPlayer.setScreenOnWhilePlaying");
                mPlayer.setScreenOnWhilePlaying(screenOn);
            }catch (Exception e){
                FSLogcat.e(TAG, "setScreenOnWhilePlaying Exception setScreenOnWhilePlaying:"+e);
            }
        }
        FSPlayerUtil.playerLog(this, "setScreenOnWhilePlaying exit");
    }

    @Override
    public void prepareAsync(){
        FSPlayerUtil.playerLog(this, "prepareAsync enter");
        if(mPlayer!=null){
            try {
                FSPlayerUtil.playerLog(this, "mPlayer.prepareAsync");
                // Returns without waiting. Readiness comes back only through onPrepared, which
                // forwards to mCallback.onPrepared.
                mPlayer.prepareAsync();
            }catch (Exception e){
                FSLogcat.e(TAG, "prepareAsync Exception prepareAsync:"+e);
            }
        }
        FSPlayerUtil.playerLog(this, "prepareAsync exit");
    }

    @Override
    public void start(){
        FSPlayerUtil.playerLog(this, "start enter");
        if(mPlayer!=null){
            try {
                FSPlayerUtil.playerLog(this, "mPlayer.start");
                mPlayer.start();
            }catch (Exception e){
                // From start through release, a failure is only written to the player log, and the
                // call returns normally.
                FSPlayerUtil.playerLog(this, "start Exception start:"+e);
            }
        }
        FSPlayerUtil.playerLog(this, "start exit");
    }

    @Override
    public void pause(){
        FSPlayerUtil.playerLog(this, "pause enter");
        if(mPlayer!=null){
            try {
                FSPlayerUtil.playerLog(this, "mPlayer.pause");
                mPlayer.pause();
            }catch (Exception e){
                FSPlayerUtil.playerLog(this, "pause: Exception pause:"+e);
            }
        }
        FSPlayerUtil.playerLog(this, "pause exit");
    }

    @Override
    public void seekTo(int mesc){
        FSPlayerUtil.playerLog(this, "seekTo enter > "+mesc);
        if(mPlayer!=null){
            try {
                FSPlayerUtil.playerLog(this, "mPlayer.seekTo");
                // The position in milliseconds is passed through unchanged. Completion arrives
                // separately through onSeekComplete.
                mPlayer.seekTo(mesc);
            }catch (Exception e){
                FSPlayerUtil.playerLog(this, "seekTo Exception seekTo:"+e);
            }
        }
        FSPlayerUtil.playerLog(this, "seekTo exit");
    }

    @Override
    public void stop(){
        FSPlayerUtil.playerLog(this, "stop enter");
        if(mPlayer!=null){
            try {
                FSPlayerUtil.playerLog(this, "stop mPlayer.stop");
                mPlayer.stop();
            }catch (Exception e){
                FSPlayerUtil.playerLog(this, "stop Exception stop:"+e);
            }
        }
        FSPlayerUtil.playerLog(this, "stop exit");
    }

    @Override
    public void release(){
        FSPlayerUtil.playerLog(this, "release enter");
        if(mPlayer!=null){
            try{
                FSPlayerUtil.playerLog(this, "mPlayer.release");
                mPlayer.release();
            }catch (Exception e){
                FSPlayerUtil.playerLog(this, "release Exception release:"+e);
            }
        }
        FSPlayerUtil.playerLog(this, "release enter");
    }

    @Override
    public void changeVideoSize(int width, int height){
        FSPlayerUtil.playerLog(this, "changeVideoSize enter > "+width+"*"+height);
        if(mPlayer!=null){
            try{
                // Redmi Note 2 全屏时高度减一
                if(_isFullScreenOfRedmiNote2(width, height)) {
                    height -= 1;
                }

                FSPlayerUtil.playerLog(this, "mPlayer.changeVideoSize");
                mPlayer.changeVideoSize(width, height);

            }catch (Exception e){
                FSPlayerUtil.playerLog(this, "changeVideoSize Exception changeVideoSize:"+e);
            }
        }
        FSPlayerUtil.playerLog(this, "changeVideoSize exit");
    }

    private boolean _isFullScreenOfRedmiNote2(int width, int height) {
        // 小米品牌手机Model以及系统版本号
        String matchedModel = "Redmi Note 2";
        String matchedSystemVersion = "5.0.2";

        String model = Build.MODEL;
        String systemVersionRelease = Build.VERSION.RELEASE;

        int matchedWidth = 1920;
        int matchedHeight = 1080;

        // Model and release must each equal their strings exactly, ignoring case, so a release
        // such as "5.0" does not match. The size must be exactly 1920 by 1080; a portrait 1080 by
        // 1920 request is left alone.
        if (model.equalsIgnoreCase(matchedModel)
                && systemVersionRelease.equalsIgnoreCase(matchedSystemVersion)
                && width == matchedWidth && height == matchedHeight) {
            return true;
        }

        return false;
    }

    @Override
    public int getVideoWidth(){
        int ret = 0;

        FSPlayerUtil.playerLog(this, "getVideoWidth enter");

        if(mPlayer!=null){
            // Returns 0 when there is no player; otherwise the player's value is returned as is.
            ret = mPlayer.getVideoWidth();
            FSPlayerUtil.playerLog(this, "getVideoWidth exit > "+ret);
        }else{
            FSPlayerUtil.playerLog(this, "getVideoWidth exit > 0");
            ret = 0;
        }

        return ret;
    }

    @Override
    public int getVideoHeight(){
        int ret = 0;

        FSPlayerUtil.playerLog(this, "getVideoHeight enter");

        if(mPlayer!=null){
            ret = mPlayer.getVideoHeight();
            FSPlayerUtil.playerLog(this, "getVideoHeight exit > "+ret);
        }else{
            FSPlayerUtil.playerLog(this, "getVideoHeight exit > 0");
            ret = 0;
        }

        return ret;
    }

    /**
     * Not part of IFSPlayerBase. Callers must hold an FSSoftPlayer to read this or
     * getTotalBlockTime, and both return 0 when there is no player.
     */
    public int getTotalBlockTimes(){
        int ret = 0;
        FSPlayerUtil.playerLog(this, "getTotalBlockTimes enter");

        if(mPlayer!=null){
            ret = mPlayer.getTotalBlockTimes();
            FSPlayerUtil.playerLog(this, "getTotalBlockTimes exit > "+ret);
        }else{
            FSPlayerUtil.playerLog(this, "getTotalBlockTimes exit > 0");
            ret = 0;
        }

        return ret;
    }

    public int getTotalBlockTime(){
        int ret = 0;
        FSPlayerUtil.playerLog(this, "getTotalBlockTime enter");

        if(mPlayer!=null){
            ret = mPlayer.getTotalBlockTime();
            FSPlayerUtil.playerLog(this, "getTotalBlockTime exit > "+ret);
        }else{
            FSPlayerUtil.playerLog(this, "getTotalBlockTime exit > 0");
            ret = 0;
        }

        return ret;
    }

    @Override
    public int getDuration(){

        int ret = 0;

        FSPlayerUtil.playerLog(this, "getDuration enter");

        if(mPlayer!=null){
            ret = mPlayer.getDuration();
            FSPlayerUtil.playerLog(this, "getDuration exit > " + ret);
        }else{
            FSPlayerUtil.playerLog(this, "getDuration exit > 0");
            ret = 0;
        }

        return ret;
    }

    @Override
    public int getCurrentPosition(){

        int ret = 0;

        if(mPlayer!=null){
            // The only getter here that does not write to the player log.
            ret = mPlayer.getCurrentPosition();
        }else{
            ret = 0;
        }

        return ret;
    }

    @Override
    public boolean isPlaying(){

        boolean ret = false;

        FSPlayerUtil.playerLog(this, "isPlaying enter");

        if(mPlayer!=null){
            ret = mPlayer.isPlaying();
            FSPlayerUtil.playerLog(this, "isPlaying exit > "+ret);
        }else{
            FSPlayerUtil.playerLog(this, "isPlaying exit > 0");
            ret = false;
        }

        return ret;
    }

    @Override
    public boolean isSoftPlayer(){
        // Lets a caller holding only IFSPlayerBase tell that it has this implementation.
        return true;
    }


    // ////////////////////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////LISTENER////////////////////////////////////////////////////

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 警告: 请不要重载或修改此函数
        try {
            FSPlayerUtil.playerLog(this, "onPrepared enter");
            // A callback exception is caught and logged here, so it never propagates back into the
            // player's event dispatch.
            mCallback.onPrepared(this);
        }catch (Exception e){
            FSPlayerUtil.playerLog(this, "onPrepared Exception onPrepared:"+e);
        }
        FSPlayerUtil.playerLog(this, "onPrepared exit");
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // 警告: 请不要重载或修改此函数
        boolean res = false;

        try {
            FSPlayerUtil.playerLog(this, "onInfo enter");
            // The callback's answer is returned to the player as the handled flag. If the callback
            // throws, the player receives false.
            res = mCallback.onInfo(this, what, extra);
            FSPlayerUtil.playerLog(this, "onInfo exit > " + res);
        }catch (Exception e){
            FSPlayerUtil.playerLog(this, "onInfo Exception onInfo:"+e);
            FSPlayerUtil.playerLog(this, "onInfo exit");
        }

        return res;
    }

    /**
     * Synchronized together with onCompletion, so the check and set of the two flags cannot
     * interleave between an error and a completion.
     */
    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        // 警告: 请不要重载或修改此函数
        boolean ret = false;

        try {
            FSPlayerUtil.playerLog(this, "onError enter > " + what);

            // 硬播放器错误码转换为通用错误码
            if( what == UMediaPlayer.MsgID.MEDIA_INFO_NETWORK_DISCONNECTED ) {
                what = FSPlayerErrorCode.ERROR_SOFT_PLAYER_NETWORK_DISCONNECTED;
            } else if (what == UMediaPlayer.MsgID.MEDIA_INFO_NETWORK_DISCONNECTED_CHECK ) {
                what = FSPlayerErrorCode.ERROR_SOFT_PLAYER_NETWORK_DISCONNECTED_CHECK;
            }

            // 互斥 (发生错误 或 已完成)
            if( !mOnError && !mOnCompleted ) {
                // The flag is set before the callback runs. If the callback throws, later errors
                // and completions are still suppressed.
                mOnError = true;
                ret = mCallback.onError(this, what, extra);
                FSPlayerUtil.playerLog(this, "onError exit > " + ret);
                return ret;
            }

        }catch (Exception e){

            FSLogcat.e(TAG, "Exception onError:"+e);

        }

        FSPlayerUtil.playerLog(this, "onError exit");
        // Reached when the event is suppressed by either flag, or when the callback threw.
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // 警告: 请不要重载或修改此函数
        try {
            FSPlayerUtil.playerLog(this, "onSeekComplete enter");
            // Not gated by the error/completion flags, so seek completions are forwarded even
            // after an error.
            mCallback.onSeekComplete(this);
            FSPlayerUtil.playerLog(this, "onSeekComplete exit");
        }catch (Exception e){
            FSPlayerUtil.playerLog(this, "onSeekCompleteException onSeekComplete:"+e);
        }
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        // 警告: 请不要重载或修改此函数
        try {
            FSPlayerUtil.playerLog(this, "onCompletion enter");
            // 互斥 (发生错误 或 已完成)
            if( !mOnError && !mOnCompleted ) {
                FSPlayerUtil.playerLog(this, "mCallback.onCompletion");
                mCallback.onCompletion(this);
                // The flag is set only after the callback returns. If the callback throws,
                // mOnCompleted stays false, so a later completion or error can still be forwarded.
                mOnCompleted = true;
            }
        }catch (Exception e){
            FSPlayerUtil.playerLog(this, "onCompletion Exception onCompletion:"+e);
        }
        FSPlayerUtil.playerLog(this, "onCompletion exit");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // 警告: 请不要重载或修改此函数
        try {
            FSPlayerUtil.playerLog(this, "onBufferingUpdate enter");
            // The percent value is forwarded unchanged, on every update, with no flag check.
            mCallback.onBufferingUpdate(this, percent);
        }catch (Exception e){
            FSPlayerUtil.playerLog(this, "onBufferingUpdate Exception onBufferingUpdate:"+e);
        }
        FSPlayerUtil.playerLog(this, "onBufferingUpdate exit");
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // 警告: 请不要重载或修改此函数
        try {
            FSPlayerUtil.playerLog(this, "onVideoSizeChanged enter > "+width+"*"+height);
            mCallback.onVideoSizeChanged(this, width, height);
        }catch (Exception e){
            FSPlayerUtil.playerLog(this, "onVideoSizeChanged Exception onVideoSizeChanged:"+e);
        }
        FSPlayerUtil.playerLog(this, "onVideoSizeChanged exit");
    }

    // ////////////////////////////////L-CACHE/////////////////////////////////////////////////////

    @Override
    public void onCached(int ret, String uri, String cachePath) {
        try {
            FSPlayerUtil.playerLog(this, "onVideoSizeChanged enter");
            // The result code, uri and cache path reach the callback unchanged, and the event is
            // forwarded regardless of the error/completion flags.
            mCallback.onCached(this, ret, uri, cachePath);
        }catch (Exception e){
            FSPlayerUtil.playerLog(this, "onVideoSizeChanged Exception onCached:"+e);
        }
        FSPlayerUtil.playerLog(this, "onVideoSizeChanged exit");
    }

    // ////////////////////////////////HEVC BLOCK/////////////////////////////////////////////////////
    @Override
    public void onHevcBlock(){
        try {
            FSPlayerUtil.playerLog(this, "onHevcBlock enter");
            // Carries no data; only the fact of the event is forwarded.
            mCallback.onHevcBlock(this);
        }catch (Exception e){
            FSPlayerUtil.playerLog(this, "onHevcBlock Exception onHevcBlock:"+e);
        }
        FSPlayerUtil.playerLog(this, "onHevcBlock exit");
    }
}
