/*
 * Drives playback of one video or media item through the P2P Transfer service: a request fetches
 * play data from PV, the response picks a resolution through a ResolutionSelector, and a transfer
 * task is started whose play URL arrives later through mP2pCallback. mPlayInfo is the shared state
 * that ties these together: its infohash names the current task for pause, restart, seek and
 * delete, and it filters out URLs for tasks that are no longer current. URL deliveries are queued
 * on a single-thread executor and run as ResponseTask, which forwards them to the StreamCallback.
 * init must come first, because the request paths call mCallback without a null check; destroy
 * clears the state so that late network results are dropped.
 */
package com.milavia.tv.vsmart.play;

import android.text.TextUtils;
import android.util.Log;

import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSPlayUtil;
import com.milavia.tv.fsnet.entity.PV.FSResolution;
import com.milavia.tv.fsnet.entity.PV.PVMediaEntityV5;
import com.milavia.tv.fsnet.entity.PV.PVVideoEntityDetialInfoV5;
import com.milavia.tv.fsnet.entity.PV.PVVideoEntityV5;
import com.milavia.tv.fsnet.entity.play.FSBaseEntityPlayVideoDecortor;
import com.milavia.tv.fsnet.entity.play.PlayDownloadData;
import com.milavia.tv.fsnet.rest.PV;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.obrilor.video.mobile.manage.Task;
import com.obrilor.video.mobile.manage.Transfer;
import com.obrilor.video.mobile.manage.TransferCallBack;
import com.obrilor.video.mobile.manage.TransferConstants;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Please use this class before calling this please call method {@link #init(StreamCallback)}
 *
 */
public class FSStreamer {
    private final String TAG = "FSStreamer";

    /**
     * Eagerly created shared instance; the constructor is public, so separate instances can still
     * be made.
     */
    private static FSStreamer ourInstance = new FSStreamer();

    /**
     * Code of the resolution in use; switchResolution compares against it so that re-selecting the
     * same code does nothing.
     */
    protected String mSelected;
    /**
     * Entry being played; its infohash identifies the active P2P task and is checked against every
     * incoming play URL.
     */
    protected PVVideoEntityDetialInfoV5 mPlayInfo;
    /**
     * Entry that mPlayInfo replaced at the latest switch or response.
     */
    protected PVVideoEntityDetialInfoV5 mLastPlayInfo;
    /**
     * Returned by getSuppResolution; clear resets it to null.
     */
    protected List<FSResolution> mResolutions;
    protected StreamCallback mCallback;
    /**
     * Built anew from each successful response and used to map a resolution code to its play
     * entry.
     */
    protected ResolutionSelector mResolutionSelector;
    protected PlayParam mParam;
    /**
     * Set by init and cleared by destroy; network results that arrive while it is false are
     * ignored.
     */
    protected boolean mIsActive = false;
    /**
     * Set by the request callbacks to record which kind of data is current; switchResolution uses
     * it to choose playMedia or playVideo.
     */
    private boolean isMedia = false;

    /**
     * URL callback from Transfer; each delivery is handed to the single executor thread, so URLs
     * are processed one at a time in arrival order.
     */
    private TransferCallBack.PlayCallback mP2pCallback = new TransferCallBack.PlayCallback() {
        @Override
        public void onRecievePlayURL(String infohash, String url) {
            FSLogcat.i(TAG, "onRecievePlayURL() url=" + url);
            synchronized (FSStreamer.this) {
                mExeService.execute(new ResponseTask(url, infohash));
            }
        }
    };

    /**
     * Replaced by a new executor on every init call.
     */
    private ExecutorService mExeService = Executors.newSingleThreadExecutor();

    public static FSStreamer getInstance() {
        return ourInstance;
    }

    public FSStreamer() {
    }

    /**
     * Initialize the object, Please call the method before using, otherwise it will be appear null pointer exception
     *
     * @param callback
     */
    public void init(StreamCallback callback) {
        mIsActive = true;
        mCallback = callback;
        mExeService = Executors.newSingleThreadExecutor();
    }

    /**
     * Set the param used for offline play
     *
     * @param param
     */
    public void setOfflinePlay(PlayParam param) {
        mParam = param;
    }

    /**
     * Request video from network and add task to P2p, and then return play url
     *
     * @param param
     */
    public synchronized void requestVideo(PlayParam param) {
        // Pauses the old task before the null check, so even a rejected request stops current
        // playback.
        pauseAction();
        if (param == null) {
            FSLogcat.d(TAG, "request() param must not be null");
            mCallback.onFail(new Exception("param must not be null !"));
            return;
        }
        // Runs while mPlayInfo still points at the old entry, so the old task is the one deleted;
        // mParam is replaced afterwards so onDataGetSucess compares responses against the new
        // media id.
        delete();
        mParam = param;
        // Asynchronous; isMedia is set to false whatever the outcome, and a response that is not
        // OK is reported as a failure.
        PV.instance().getPlayVideo(param.mediaId, new FSSubscriber<PVVideoEntityV5>() {
            @Override
            public void onSuccess(PVVideoEntityV5 mediaEntity) {
                isMedia = false;
                if (mediaEntity.isOK()) {
                    FSStreamer.this.onDataGetSucess(mediaEntity);
                } else {
                    FSStreamer.this.onDataGetFailed(new IllegalStateException("返回状态错误"));
                }
            }

            @Override
            public void onFailed(Throwable e) {
                isMedia = false;
                FSStreamer.this.onDataGetFailed(e);
            }
        });
    }


    /**
     * Request media from network and add task to P2p, and then return play url
     *
     * @param param
     */
    public synchronized void requestMedia(PlayParam param) {
        // Same sequence as requestVideo, except that the PV media endpoint is used and isMedia is
        // set to true.
        pauseAction();
        if (param == null) {
            FSLogcat.d(TAG, "request() param must not be null");
            mCallback.onFail(new Exception("param must not be null !"));
            return;
        }
        delete();
        mParam = param;
        PV.instance().getPlayMedia(param.mediaId, new FSSubscriber<PVMediaEntityV5>() {
            @Override
            public void onSuccess(PVMediaEntityV5 mediaEntity) {
                isMedia = true;
                if (mediaEntity.isOK()) {
                    FSStreamer.this.onDataGetSucess(mediaEntity);
                } else {
                    FSStreamer.this.onDataGetFailed(new IllegalStateException("返回状态错误"));
                }
            }

            @Override
            public void onFailed(Throwable e) {
                isMedia = true;
                FSStreamer.this.onDataGetFailed(e);
            }
        });
    }

    /**
     * Switch to the chosen resolution
     *
     * @param code
     */
    public synchronized void switchResolution(String code) {
        pauseAction();
        if (code == null) {
            FSLogcat.d(TAG, "switchResolution() param code must not be null");
            return;
        } else if (code.equals(mSelected)) {
            FSLogcat.d(TAG, "switchResolution() the same resolution code ,don't switch");
            return;
        }
        // The lookup happens before delete, which still acts on the old mPlayInfo; if the code is
        // unknown, the old task has already been deleted and mPlayInfo keeps the old entry.
        PVVideoEntityDetialInfoV5 tempPlay = mResolutionSelector.getPlayByResolutionCode(mParam.mediaId, code);
        delete();
        if (tempPlay == null) {
            FSLogcat.d(TAG, "switchResolution() can't find out infomation of special param code !");
            mCallback.onFail(new Exception("switchResolution() can't find out infomation of special param code !"));
            return;
        }
        mSelected = tempPlay.getCode();

        mLastPlayInfo = mPlayInfo;
        mPlayInfo = tempPlay;
        if (isMedia) {
            Transfer.getInstance().playMedia(mPlayInfo.getInfohash(), mParam.mediaId,
                    mParam.mediaName, mPlayInfo.getFilesize(), -1, mPlayInfo.getName(), mP2pCallback);
        } else {
            // The cast succeeds only for entries wrapped in FSBaseEntityPlayVideoDecortor; if it
            // fails, the exception is printed and no task is started.
            try {
                FSBaseEntityPlayVideoDecortor playVideo = (FSBaseEntityPlayVideoDecortor) mPlayInfo;
                Transfer.getInstance().playVideo(playVideo.getInfohash(), playVideo.getfInfoHash(), playVideo.getFilename(),
                        mParam.mediaName, playVideo.getFilesize(), -1, playVideo.getName(),playVideo.getFilename(), mP2pCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replays the current resolution code through playOnlyMP4Video; the isMedia argument shadows
     * the field.
     */
    public void onEGLError(boolean isMedia) {
        Log.d("HEVC", " 遇到 播放器 EGL错误 ");
        playOnlyMP4Video(mParam.mediaId, mPlayInfo.getCode(), isMedia);
    }

    public void onHevcBlock(boolean isMedia) {
        Log.d("HEVC", " 卡顿到达上限，切换视频为Mp4 ");
        playOnlyMP4Video(mParam.mediaId, mPlayInfo.getCode(), isMedia);
    }


    /**
     * Does nothing when no callback is registered; otherwise it stops and deletes the current
     * task, clears allowH265 on the param, resolves the same code again, reports the resolution to
     * the callback and then starts the new task.
     */
    private void playOnlyMP4Video(String mid, String code, boolean isMedia) {
        if (mCallback != null) {
            pauseAction();
            delete();
            mParam.allowH265 = false;
            PVVideoEntityDetialInfoV5 tempPlay = mResolutionSelector.getPlayByResolutionCode(mid, code);
            if (tempPlay == null) {
                tempPlay = mResolutionSelector.getPlayByResolutionCode(mid, code);
                if (tempPlay == null) {
                    mCallback.onFail(new Exception("No video able to play"));
                    return;
                }
            }
            mSelected = tempPlay.getCode();
            mLastPlayInfo = mPlayInfo;
            mPlayInfo = tempPlay;
            mCallback.onResolution(new FSResolution(mPlayInfo.getName(),
                    mPlayInfo.getCode()), mResolutionSelector.getAllResolutions());

            if (isMedia) {
                Transfer.getInstance().playMedia(mPlayInfo.getInfohash(), mParam.mediaId,
                        mParam.mediaName, mPlayInfo.getFilesize(), -1, mPlayInfo.getName(), mP2pCallback);
            } else {
                try {
                    FSBaseEntityPlayVideoDecortor playVideo = (FSBaseEntityPlayVideoDecortor) mPlayInfo;
                    Transfer.getInstance().playVideo(playVideo.getInfohash(), playVideo.getfInfoHash(), playVideo.getFilename(),
                            mParam.mediaName, playVideo.getFilesize(), -1, playVideo.getName(), playVideo.getFilename(), mP2pCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Plays stored download data: it only pauses the current task, then builds a bare play entry
     * so that pause, seek and the infohash check in ResponseTask work on it; because that entry is
     * not a decorator, ResponseTask passes a null fInfoHash.
     */
    public void requestDownload(PlayDownloadData data) {
        pauseAction();
        mLastPlayInfo = mPlayInfo;
        mPlayInfo = new PVVideoEntityDetialInfoV5();
        mPlayInfo.setFilesize(data.fileSize);
        mPlayInfo.setInfohash(data.infoHash);
        mPlayInfo.setName(data.definitionName);
        mPlayInfo.setCode(data.definitionCode);
        if (data.isMedia) {
            Transfer.getInstance().playMedia(data.infoHash, data.mediaId, data.mediaName, data.fileSize,
                    -1, data.definitionName, mP2pCallback);
        } else {
            Transfer.getInstance().playVideo(data.infoHash, data.finfoHash, data.mediaId, data.mediaName, data.fileSize,
                    -1, data.definitionName,data.mediaName, mP2pCallback);
        }
    }


    /**
     * This method need calling by manual and will be pause the task ,and p2p will pause the task .
     */
    public synchronized void pause() {
        pauseAction();
    }

    /**
     * Does nothing until a play entry with an infohash exists; otherwise it stops the task and
     * leaves it in the PAUSE state instead of deleting it.
     */
    private void pauseAction() {
        if (mPlayInfo == null || mPlayInfo.getInfohash() == null) return;
        FSLogcat.i(TAG, "pause() p2p will pause !");
        Transfer.getInstance().stop(mPlayInfo.getInfohash(), true, TransferConstants.TaskState.PAUSE);
    }

    /**
     * You call this ,It may be reStart to the task .
     */
    public synchronized void reStart() {
        if (mPlayInfo == null || mPlayInfo.getInfohash() == null) return;

        Transfer.getInstance().start(mPlayInfo.getInfohash(), true, true);
    }

    /**
     * Capable of locating the play position
     *
     * @param position
     */
    public synchronized void seekTo(int position) {
        // Only a missing play entry is checked here, so a null infohash can still be forwarded
        // with the position.
        if (mPlayInfo == null) return;
        FSLogcat.i(TAG, "seekTo() position=" + position);
        Transfer.getInstance().setPlayPosition(mPlayInfo.getInfohash(), position);
    }

    /**
     * Return the current Playing VideoInfo
     *
     * @return
     */
    public synchronized PVVideoEntityDetialInfoV5 getCurrPlayInfo() {
        return mPlayInfo;
    }

    /**
     * Return the resolution list
     */
    public synchronized List<FSResolution> getSuppResolution() {
        return mResolutions;
    }

    /**
     * Return the param of request for video info
     *
     * @return
     */
    public synchronized PlayParam getParam() {
        return mParam;
    }

    /**
     * Return current task, It may be null
     *
     * @return
     */
    public synchronized Task getCurrTask() {
        // Looks the task up in Transfer by the current infohash; the result is null when there is
        // no play entry.
        return (mPlayInfo == null) ? null : Transfer.getInstance().get(mPlayInfo.getInfohash());
    }

    /**
     * Recycle all of objects, It should be call last the object.
     */
    public synchronized void destroy() {
        // Once clear has nulled mCallback, queued ResponseTasks return early, and the inactive
        // flag drops pending network results.
        clear();
        mIsActive = false;
    }

    protected void clear() {
        mSelected = null;
        mResolutionSelector = null;
        mPlayInfo = null;
        mLastPlayInfo = null;
        mResolutions = null;
        mCallback = null;
    }

    /**
     * Clears the callback only if it is the same instance, so a callback registered later through
     * init survives the release of an older one.
     */
    public void releaseCallBack(StreamCallback streamCallback){
        if(mCallback == streamCallback){
            mCallback = null;
        }
    }

    /**
     * Requires both the given infohash and the current entry's infohash; the task is stopped
     * before it is deleted.
     */
    protected void deleteSpecTask(String infoHash) {
        if (infoHash == null || mPlayInfo == null || mPlayInfo.getInfohash() == null) return;

        Transfer.getInstance().stop(infoHash, true, TransferConstants.TaskState.PAUSE);
        Transfer.getInstance().delete(infoHash, true);
        FSLogcat.i(TAG, "deleteCurrTask() delete p2p task");
    }

    /**
     * Delete the p2p task of the current play info
     */
    public synchronized void delete() {
        if(mPlayInfo == null|| TextUtils.isEmpty(mPlayInfo.getInfohash())){
            return ;
        }
        try {
            Transfer.getInstance().delete(mPlayInfo.getInfohash(), true);
            FSLogcat.i(TAG, "delete() delete p2p task");
        } catch (Exception e) {
            FSLogcat.d(TAG, "delete()", e);
        }
    }

    /**
     * Deletes the current task unless its infohash equals ih; the task named by ih is never
     * deleted here.
     */
    public synchronized void delete(String ih) {
        if(mPlayInfo == null|| TextUtils.isEmpty(mPlayInfo.getInfohash()) || TextUtils.equals(mPlayInfo.getInfohash(),ih)){
            return ;
        }
            try {
                Transfer.getInstance().delete(mPlayInfo.getInfohash(), true);
                FSLogcat.i(TAG, "delete() delete p2p task");
            } catch (Exception e) {
                FSLogcat.d(TAG, "delete()", e);
            }
    }

    /**
     * Drops the response if destroy has run, or if its video id differs from mParam.mediaId, as it
     * does for a response to an earlier request.
     */
    private void onDataGetSucess(PVVideoEntityV5 mediaEntity) {
        FSLogcat.d(TAG, "Video onDataGetSucess");
        if (!mIsActive) {
            FSLogcat.d(TAG, "FSMediaStrmer object has been destructed");
            return;
        }
        String vid = mediaEntity.getVideo();
        if (!TextUtils.equals(mParam.mediaId, vid)) return;
        if (mCallback != null) {
            // The definition chosen globally through FSPlayUtil takes priority over the stored
            // default preference.
            if (FSPlayUtil.getDefinitionSelected() == null) {
                mSelected = FSPreference.instance().getString(FSPreference.PrefID.PREF_PLAY_DEFAULT_DEFINITION);
            } else {
                mSelected = FSPlayUtil.getDefinitionSelected();
            }

            if (mPlayInfo != null) deleteSpecTask(mPlayInfo.getInfohash());

            // Wraps each MP4 and H265 entry in place before the selector is built from the same
            // entity; the cast before playVideo below relies on these wrapped entries.
            List<PVVideoEntityDetialInfoV5> supportEntity = mediaEntity.getMp4();
            if (supportEntity != null && supportEntity.size() > 0) {
                for (int index = 0; index < supportEntity.size(); index++) {
                    PVVideoEntityDetialInfoV5 play = supportEntity.get(index);
                    FSBaseEntityPlayVideoDecortor playVideo = new FSBaseEntityPlayVideoDecortor(play);
                    supportEntity.set(index, playVideo);
                }
            }
            List<PVVideoEntityDetialInfoV5> supportEntity1 = mediaEntity.getH265();
            if (supportEntity1 != null && supportEntity1.size() > 0) {
                for (int index = 0; index < supportEntity1.size(); index++) {
                    PVVideoEntityDetialInfoV5 play = supportEntity1.get(index);
                    FSBaseEntityPlayVideoDecortor playVideo = new FSBaseEntityPlayVideoDecortor(play);
                    supportEntity1.set(index, playVideo);
                }
            }

            mResolutionSelector = new ResolutionSelector(mediaEntity);
            mResolutionSelector.setAllowH265Play(false);

            mLastPlayInfo = mPlayInfo;

            // Fallback chain: the chosen code, or "tv" when none is set, then the first MP4
            // entry's code, and failure if there is no MP4 entry; for example, preferred "hd"
            // missing with MP4 codes [sd, hd2] gives sd.
            if (mSelected != null) {
                mPlayInfo = mResolutionSelector.getPlayByResolutionCode(mParam.mediaId, mSelected);
            } else {
                mPlayInfo = mResolutionSelector.getPlayByResolutionCode(mParam.mediaId, "tv");
            }
            if (mPlayInfo == null) {
                if (mediaEntity.getMp4() == null || mediaEntity.getMp4().size() <= 0) {
                    mCallback.onFail(new Exception("Get play info faile"));
                    return;
                } else {
                    mPlayInfo = mResolutionSelector.getPlayByResolutionCode(mParam.mediaId, mediaEntity.getMp4().get(0).getCode());
                }
            }

            // Records the code actually found, which may differ from the preference after a
            // fallback.
            mSelected = mPlayInfo.getCode();
            mCallback.onResolution(new FSResolution(mPlayInfo.getName(), mPlayInfo.getCode()),
                    mResolutionSelector.getAllResolutions());
            // The callback gets the resolution and network success before the P2P task is started.
            mCallback.onNtwkSuc();
            try {
                FSLogcat.d(TAG, "Video onDataGetSucess add Task");
                FSBaseEntityPlayVideoDecortor playVideo = (FSBaseEntityPlayVideoDecortor) mPlayInfo;
                Transfer.getInstance().playVideo(playVideo.getInfohash(), playVideo.getfInfoHash(), playVideo.getFilename(),
                        mParam.mediaName, playVideo.getFilesize(), -1, playVideo.getName(),playVideo.getFilename(), mP2pCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as the video overload, keyed on the episode id, but without wrapping entries; the
     * task is started with playMedia and no cast.
     */
    private void onDataGetSucess(PVMediaEntityV5 mediaEntity) {
        if (!mIsActive) {
            FSLogcat.d(TAG, "FSMediaStrmer object has been destructed");
            return;
        }

        String vid = mediaEntity.getEpisode();
        if (!TextUtils.equals(mParam.mediaId, vid)) return;
        if (mCallback != null) {
            if (FSPlayUtil.getDefinitionSelected() == null) {
                mSelected = FSPreference.instance().getString(FSPreference.PrefID.PREF_PLAY_DEFAULT_DEFINITION);
            } else {
                mSelected = FSPlayUtil.getDefinitionSelected();
            }

            if (mPlayInfo != null) deleteSpecTask(mPlayInfo.getInfohash());

            mResolutionSelector = new ResolutionSelector(mediaEntity);
            mResolutionSelector.setAllowH265Play(false);

            mLastPlayInfo = mPlayInfo;

            if (mSelected != null) {
                mPlayInfo = mResolutionSelector.getPlayByResolutionCode(mParam.mediaId, mSelected);
            } else {
                mPlayInfo = mResolutionSelector.getPlayByResolutionCode(mParam.mediaId, "tv");
            }
            if (mPlayInfo == null) {
                if (mediaEntity.getMp4() == null || mediaEntity.getMp4().size() <= 0) {
                    mCallback.onFail(new Exception("Get play info faile"));
                    return;
                } else {
                    mPlayInfo = mResolutionSelector.getPlayByResolutionCode(mParam.mediaId, mediaEntity.getMp4().get(0).getCode());
                }
            }

            mSelected = mPlayInfo.getCode();
            mCallback.onResolution(new FSResolution(mPlayInfo.getName(), mPlayInfo.getCode()),
                    mResolutionSelector.getAllResolutions());
            mCallback.onNtwkSuc();
            Transfer.getInstance().playMedia(mPlayInfo.getInfohash(), mParam.mediaId,
                    mParam.mediaName, mPlayInfo.getFilesize(), -1, mPlayInfo.getName(), mP2pCallback);
        }
    }

    private void onDataGetFailed(Throwable e) {
        if (!mIsActive) {
            FSLogcat.d(TAG, "FSMediaStrmer object has been destructed");
            return;
        }
        if (mCallback != null) {
            // Wraps the cause's message in a new Exception and does not pass the original
            // throwable on.
            mCallback.onFail(new Exception("network return failed !" + e.getMessage()));
        }
    }

    /**
     * Runs on the executor thread and reads FSStreamer fields without holding the FSStreamer lock.
     */
    class ResponseTask implements Runnable {
        private String mUrl;
        private String mInfoHash;

        ResponseTask(String url, String infoHash) {
            mUrl = url;
            mInfoHash = infoHash;
        }

        @Override
        public void run() {
            if (mCallback == null) return;
            if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mInfoHash)) {
                FSLogcat.i(TAG, "run() mUrl(" + mUrl + ") mInfoHash(" + mInfoHash + ") is null");
                return;
            }

            // Without a play entry, the URL is forwarded unfiltered and the H265 flag is set to
            // true.
            if (mPlayInfo == null) {
                if (mCallback != null) {
                    FSLogcat.d("HEVC", "Return url to player with video infoHans    " + mInfoHash + " Url    " + mUrl);
                    mCallback.onRecievePlayURL(mInfoHash, null, mUrl, true);
                }
                return;
            }
            synchronized (mPlayInfo) {
                // Case-insensitive match; a URL for a task that is no longer current, for example
                // the old infohash after a resolution switch, is logged and dropped.
                if (!mInfoHash.equalsIgnoreCase(mPlayInfo.getInfohash())) {
                    FSLogcat.i(TAG, "run() p2p return data is not lastest request !");
                } else {
                    String fInfoHash = null;
                    // fInfoHash is available only for decorator entries and stays null for others.
                    if (FSBaseEntityPlayVideoDecortor.class.isInstance(mPlayInfo)) {
                        FSBaseEntityPlayVideoDecortor playVideo = (FSBaseEntityPlayVideoDecortor) mPlayInfo;
                        fInfoHash = playVideo.getfInfoHash();
                    }
                    FSLogcat.d(TAG, "run() p2p return play url=" + mUrl);
                    if (mCallback != null) {
                        FSLogcat.d("HEVC", "Return url to player with video infoHans    " + mInfoHash + " Url    " + mUrl);

                        if (mResolutionSelector != null) {
                            // The H265 flag comes from the selector, and is false when no selector
                            // exists.
                            mCallback.onRecievePlayURL(mInfoHash, fInfoHash, mUrl, mResolutionSelector.ifPlayIsH265(mPlayInfo));
                        } else {
                            mCallback.onRecievePlayURL(mInfoHash, fInfoHash, mUrl, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Return the media id of the current play param, or null if there is none
     * @return
     */
    public String getCurrentPlayMediaId(){
        // Gives the media id of the latest request or offline param, or null before one is set.
        return mParam == null?null: mParam.mediaId;
    }
    
    /**
     * Reflects the latest completed request path, not the kind of data passed to requestDownload.
     */
    public boolean isMedia(){
        return isMedia;
    }
}
