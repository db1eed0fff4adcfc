/*
 * Downloads one video by resolving it to a P2P infohash through the PV REST API and then handing
 * it to the Transfer engine. start either registers and starts an already-known infohash, or first
 * requests the video details; the request callback fills the attach object, saves it to the
 * database, and starts the transfer. update is polled to copy the Transfer task's progress, rate,
 * size, state and path into this task, and it writes to the database only when something changed.
 * Errors raised in the asynchronous callbacks set mNoticeUpdate, so the next update reports a
 * change.
 */
package com.milavia.tv.download.tasks;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.milavia.tv.download.DownloadConstants;
import com.milavia.tv.download.DownloadTask;
import com.milavia.tv.download.utils.DownloadDaoManager;
import com.milavia.tv.download.utils.P2pStateConverter;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSDigest;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsnet.entity.PV.PVVideoEntityDetialInfoV5;
import com.milavia.tv.fsnet.entity.PV.PVVideoEntityV5;
import com.milavia.tv.fsnet.rest.PV;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.obrilor.video.mobile.manage.Task;
import com.obrilor.video.mobile.manage.Transfer;
import com.obrilor.video.mobile.manage.TransferConstants;

import java.util.List;

public class VideoDownloadTask extends DownloadTask {

    /**
     * Stored by onLoadedFromDb.
     */
    private Context   context;
    /**
     * Bumped in onLoadedFromDb for completed tasks without an infohash; the check is done before
     * incrementing, so it stops at 4.
     */
    private int retryTimes = 0;
    /**
     * Set when an error state is written outside update, for example in the PV callbacks. The next
     * update clears it and returns true once, so the error is reported.
     */
    private boolean mNoticeUpdate = false;

    @Override
    public long addToDB() {
        // Inserts a row built without an id and keeps the returned row id, so later updates and
        // deletes target that row.
        long id = FSDB.instance().getDownloadVideoAPI().addNewDownload(DownloadDaoManager.convertDownloadTaskWithoutID(this));
        setId(id);
        return id;
    }

    @Override
    public void onLoadedFromDb(Context context) {
        this.context = context;

        VideoDownloadTaskAttachObject attachObj = (VideoDownloadTaskAttachObject) getAttachObject();
        // After a reload, a task whose infohash is already resolved is registered with Transfer
        // again; it is not started here.
        if (null != attachObj && !TextUtils.isEmpty(attachObj.infohash)) {
            addP2pTask(attachObj);
        }

        if (getState() == DownloadConstants.STATE_COMPLETE && attachObj != null && TextUtils.isEmpty(attachObj.infohash)) {
            try {
                if (retryTimes <= 3) {
                    retryTimes ++;
                }
            }catch (Exception ex){
            }
        }

    }

    @Override
    public void delete() {
        FSLogcat.d("FE", "Video delete" + getAttachObject());
        // Marks the task paused before removing it from the P2P engine and the database.
        setState(DownloadConstants.STATE_PAUSE);
        VideoDownloadTaskAttachObject attachObj = (VideoDownloadTaskAttachObject) getAttachObject();
        if (null != attachObj && !TextUtils.isEmpty(attachObj.infohash)) {
            //P2p delete
            Transfer.getInstance().delete(attachObj.infohash, false);
        }
        // Deletes the database row by its id as a string; the id comes from addToDB.
        FSDB.instance().getDownloadVideoAPI().deleteDownloads("" + getId());
    }

    @Override
    public void start(Context context) {
        VideoDownloadTaskAttachObject attachObj = (VideoDownloadTaskAttachObject) getAttachObject();
        if (null == attachObj) {
            FSLogcat.e("FSDownload", "start  attachObj is null. Can't start");
            return;
        }
        // With no infohash yet, the request callback adds and starts the P2P task later; otherwise
        // both happen right away.
        if (TextUtils.isEmpty(attachObj.infohash)) {
            requestHashInfo(attachObj);
        } else {
            addP2pTask(attachObj);
            startP2pTask(attachObj.infohash);
        }
    }


    @Override
    public void stop(int newState) {
        FSLogcat.d("FSDownload", "stop " + newState);
        // The new state is set first, so it applies even when there is no infohash or Transfer
        // throws.
        setState(newState);
        VideoDownloadTaskAttachObject attachObj = (VideoDownloadTaskAttachObject) getAttachObject();
        if (attachObj != null && !TextUtils.isEmpty(attachObj.infohash)) {
            try {
                FSLogcat.d("FSDownload", "call transfer stop " + attachObj.infohash);
                // Exceptions from Transfer are caught and printed, so stop never fails.
                Transfer.getInstance().stop(attachObj.infohash, false , TransferConstants.TaskState.PAUSE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            FSLogcat.d("FSDownload", "stop fail" + attachObj);
        }

    }

    @Override
    public boolean update() {
        boolean bChanged = false;
        // Completed tasks are never polled again and always report no change.
        if (getState() == DownloadConstants.STATE_COMPLETE) {
            return bChanged;
        }
        // The attach object is assumed present here; its infohash may still be null while the PV
        // request is pending.
        VideoDownloadTaskAttachObject obj = (VideoDownloadTaskAttachObject) getAttachObject();
        if (mNoticeUpdate){
            mNoticeUpdate = false;
            bChanged = true;
        }
        // With no Transfer task, only a pending notice can make this return true.
        final Task mTask = Transfer.getInstance().get(obj.infohash);
        if(null == mTask){
            return bChanged;
        }
        // Fields are copied and the row is written only on a difference, which keeps repeated
        // polls from writing to the database.
        if (!isDataEqual(mTask)) {
            setProgress(mTask.getProgress());
            setRate(mTask.getRate());
            setDownloadSize(mTask.getDownloadedSize());
            // A file size of zero keeps the previous total instead of clearing it.
            if(mTask.getFileSize() != 0){
                setTotalSize(mTask.getFileSize());
            }
            int state = P2pStateConverter
                        .p2pState2Download(mTask.getStatus());
            // A converted value of -2 leaves the state unchanged. A value of -1 also sets error
            // code 4 and flags the next update.
            if(state != -2){
                setState(state);
                if (state == -1){
                    setErrorCode(4);
                    mNoticeUpdate = true;
                }
            }
            setFilePath(mTask.getFilePath());
            FSDB.instance().getDownloadVideoAPI()
                        .updateDownloadVideo(DownloadDaoManager.convertDownloadTask(this));
            bChanged = true;
        }
        return bChanged;
    }

    /**
     * True when progress, rate, downloaded size, converted state and file path all match. Total
     * size is not compared.
     */
    private boolean isDataEqual(Task info) {
        return (getProgress() == info.getProgress() && getRate() == info.getRate()
                && getDownloadSize() == info.getDownloadedSize()
                && getState() == P2pStateConverter
                        .p2pState2Download(info.getStatus()) && TextUtils
                .equals(getFilePath(), info.getFilePath()));
    }

    @Override
    public boolean equals(Object o) {
        boolean bResult = false;
        // Equal only when the base class considers them equal, o is a VideoDownloadTask, and the
        // attach objects are equal.
        if(super.equals(o) && VideoDownloadTask.class.isInstance(o)){
            VideoDownloadTask task = (VideoDownloadTask) o;
            VideoDownloadTaskAttachObject attachObject = (VideoDownloadTaskAttachObject) getAttachObject();
            bResult = attachObject.equals(task.getAttachObject());
        }
        return bResult;
    }


    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public DownloadTask cloneTask(){
        VideoDownloadTask task = null;
        try {
            // Object.clone gives a shallow copy, so the attach object is replaced with its own
            // copy; otherwise both tasks would share and change one instance. On an exception,
            // whatever was built so far is returned, which may be null.
            task = (VideoDownloadTask) super.clone();
            VideoDownloadTaskAttachObject attachObject = (VideoDownloadTaskAttachObject) getAttachObject();
            task.setAttachObject(attachObject.clone());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    @Override
    public boolean exist(SparseArray<DownloadTask> tasksArray) {
        // Always false, so the task is never treated as already present in tasksArray.
        return false;
    }

    private void requestHashInfo(final VideoDownloadTaskAttachObject attachObject) {
        try {

            // The video details are fetched by videoId. The results are applied only in the
            // callbacks, after start has returned.
            PV.instance().getDownloadVideo(attachObject.videoId,
                    new FSSubscriber<PVVideoEntityV5>() {
                        @Override
                        public void onSuccess(PVVideoEntityV5 pvVideoEntity) {
                            // Make infohash
                            attachObject.name =  pvVideoEntity.getName();
                            boolean bFindCode = false;
                            List<PVVideoEntityDetialInfoV5> infoList = pvVideoEntity.getMp4();
                            // Takes the first MP4 entry whose code matches the requested
                            // definition. The local infohash is the SHA-1 of the server infohash
                            // followed by the filename, and the server value is kept in finfohash.
                            for(PVVideoEntityDetialInfoV5 item : infoList) {
                                if(TextUtils.equals(attachObject.definitionCode, item.getCode())) {
                                    attachObject.finfohash = item.getInfohash();
                                    attachObject.infohash = FSDigest.sha1(item.getInfohash() + item.getFilename());
                                    attachObject.filename = item.getFilename();
                                    attachObject.filesize = item.getFilesize();
                                    attachObject.http = item.getHttp();
                                    attachObject.fsp = item.getFsp();
                                    bFindCode = true;
                                    break;
                                }
                            }
                            // If no code matched, the first entry is used and its code is adopted.
                            // An empty list instead sets state -1 with error code 4 and starts
                            // nothing.
                            if(!bFindCode) {
                                if(infoList.size() <= 0) {
                                    setState(-1);
                                    setErrorCode(4);
                                    mNoticeUpdate = true;
                                    return;
                                }
                                PVVideoEntityDetialInfoV5 item = infoList.get(0);
                                attachObject.finfohash = item.getInfohash();
                                attachObject.infohash = FSDigest.sha1(item.getInfohash() + item.getFilename());
                                attachObject.filename = item.getFilename();
                                attachObject.filesize = item.getFilesize();
                                attachObject.http = item.getHttp();
                                attachObject.fsp = item.getFsp();
                                attachObject.definitionCode = item.getCode();
                            }
                            // The resolved fields are saved before the transfer starts, so a
                            // reload can register the task without asking the server again.
                            FSDB.instance().getDownloadVideoAPI()
                                    .updateDownloadVideo(DownloadDaoManager.convertDownloadTask(VideoDownloadTask.this));

                            addP2pTask(attachObject);
                            startP2pTask(attachObject.infohash);
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            // A failed request leaves the infohash empty and marks the task failed
                            // with error code 4.
                            setState(-1);
                            setErrorCode(4);
                            mNoticeUpdate = true;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addP2pTask(VideoDownloadTaskAttachObject attachObj) {
        Task mTask = Transfer.getInstance().get(attachObj.infohash);
        // A task is added only when Transfer has none for this infohash, or when the one it has is
        // not a download, which avoids registering it twice.
        if (null == mTask || !mTask.isDownload()) {
            FSLogcat.i("FSDownload", "addP2pTask with infoHash" + attachObj);
            Transfer.getInstance().downloadVideo(attachObj.infohash, attachObj.finfohash, attachObj.videoId,
                    attachObj.name, attachObj.filesize, -1, attachObj.definitionName, attachObj.filename);
        }
    }

    private void startP2pTask(String infoHash) {
        try{
            VideoDownloadTaskAttachObject attachObj = (VideoDownloadTaskAttachObject) getAttachObject();
            // The notification id is the numeric videoId. A non-numeric or null id throws, the
            // exception is caught, and the id stays as it was.
            setNotifyId(Integer.valueOf(attachObj.videoId));
        }catch (Exception ex){
            ex.printStackTrace();
        }
        FSLogcat.i("FSDownload", " startP2pTask with infoHash" + infoHash);
        Transfer.getInstance().start(infoHash, false,true);
    }

    /**
     * Carries the video's display data and the P2P details. The fields from name onward are filled
     * by requestHashInfo; definitionCode may also be replaced there.
     */
    public static class VideoDownloadTaskAttachObject implements Cloneable {
        public String misVid;
        public String videoId;
        public String title;
        public String still;
        public String playnum;
        public String duration;
        public String definitionCode;
        public String definitionName;

        public String name;
        public String infohash;
        public String finfohash;
        public String filename;
        public long filesize;
        public String http;
        public String fsp;


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            VideoDownloadTaskAttachObject that = (VideoDownloadTaskAttachObject) o;
            return filesize == that.filesize
                    && (misVid != null ? misVid.equals(that.misVid) : that.misVid == null)
                    && (videoId != null ? videoId.equals(that.videoId) : that.videoId == null)
                    && (title != null ? title.equals(that.title) : that.title == null)
                    && (still != null ? still.equals(that.still) : that.still == null)
                    && (playnum != null ? playnum.equals(that.playnum) : that.playnum == null)
                    && (duration != null ? duration.equals(that.duration) : that.duration == null)
                    && (name != null ? name.equals(that.name) : that.name == null)
                    && (infohash != null ? infohash.equals(that.infohash) : that.infohash == null)
                    && (finfohash != null ? finfohash.equals(that.finfohash) : that.finfohash == null)
                    && (filename != null ? filename.equals(that.filename) : that.filename == null)
                    && (http != null ? http.equals(that.http) : that.http == null)
                    && (fsp != null ? fsp.equals(that.fsp) : that.fsp == null);
        }

        @Override
        public String toString() {
            return "VideoDownloadTaskAttachObject{" +
                    "misVid='" + misVid + '\'' +
                    ", videoId='" + videoId + '\'' +
                    ", title='" + title + '\'' +
                    ", still='" + still + '\'' +
                    ", playnum='" + playnum + '\'' +
                    ", duration='" + duration + '\'' +
                    ", definitionCode='" + definitionCode + '\'' +
                    ", definitionName='" + definitionName + '\'' +
                    ", name='" + name + '\'' +
                    ", infohash='" + infohash + '\'' +
                    ", finfohash='" + finfohash + '\'' +
                    ", filename='" + filename + '\'' +
                    ", filesize=" + filesize +
                    '}';
        }

        @Override
        public VideoDownloadTaskAttachObject clone() {
            VideoDownloadTaskAttachObject attachObj = new VideoDownloadTaskAttachObject();
            attachObj.misVid = this.misVid;
            attachObj.videoId = this.videoId;
            attachObj.title = this.title;
            attachObj.still = this.still;
            attachObj.playnum = this.playnum;
            attachObj.duration = this.duration;
            attachObj.name = this.name;
            attachObj.infohash = this.infohash;
            attachObj.finfohash = this.finfohash;
            attachObj.filename = this.filename;
            attachObj.filesize = this.filesize;
            attachObj.http = this.http;
            attachObj.fsp = this.fsp;
            attachObj.definitionCode = this.definitionCode;
            attachObj.definitionName = this.definitionName;
            return attachObj;
        }
    }
}
