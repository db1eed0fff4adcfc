/*
 * Runs automatic video downloads as a singleton: it fetches a batch of candidate videos from VMIS,
 * turns them into download tasks one at a time while on wifi and below MAX_DOWNLOADED_SIZE, and
 * mirrors the download engine's events into a list of progress entries that is pushed to
 * registered observers. init must be called first, since it supplies the download engine and hooks
 * up the engine, EventBus and network callbacks that drive shouldStartNewDownload; release undoes
 * those hooks. The fetched queue, the progress list and the net state are shared by all these
 * paths.
 */
package com.milavia.tv.vsmart.autodownload;

import android.text.TextUtils;

import com.milavia.tv.download.DownloadConstants;
import com.milavia.tv.download.DownloadObserver;
import com.milavia.tv.download.DownloadTask;
import com.milavia.tv.download.FSDownload;
import com.milavia.tv.download.FSDownloadImpl;
import com.milavia.tv.download.tasks.VideoDownloadTask;
import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.net.FSNetMonitor;
import com.milavia.tv.fscommon.net.FSNetObserver;
import com.milavia.tv.fscommon.util.FSPlayUtil;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoDataList;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.FSVPlusApp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AutoDownloadCtl implements DownloadObserver.DObserver
{
    /**
     * Download engine supplied by init; every task lookup, add, start and delete goes through it.
     */
    FSDownload mDownloadImpl;

    /**
     * Posted on EventBus after a completion event; nums is the number of tasks in that batch.
     */
    public static class DownloadNotice{
        public int nums;
        public DownloadNotice(int nums){
            this.nums = nums;
        }
    }

    private FSNetObserver.NetAction currentNetAction = new FSNetObserver.NetAction(false, false, false);
    /**
     * Keeps a second list request from being sent while one is pending; set before the request,
     * cleared in both callbacks.
     */
    private boolean isRequestingNewData = false;
    //返回状态
    public enum AutoDownloadCtlState
    {
        STARTED, // 已启动
        REQUEST_FAIL, // 请求失败
        NOT_OPEN, // 未开通服务
        NET_ERROR,  //网络错误
    }


    List<AutoDownloadCtlObserver> observerList = new ArrayList<AutoDownloadCtlObserver>();
    //网络连接的状态监控
    private FSNetObserver fsNetObserver = new FSNetObserver() {
        @Override
        public void notify(FSNetObserver.NetAction action) {
            // The state is written after the start attempt, so on wifi it ends as STARTED whatever
            // the attempt set.
            currentNetAction = action;
            if (currentNetAction.isWifi()) {
                shouldStartNewDownload();
                currentState = AutoDownloadCtlState.STARTED;
                notifyObserver();
            } else {
                currentState = AutoDownloadCtlState.NET_ERROR;
                notifyObserver();
            }
        }
    };


    AutoDownloadCtlState currentState = AutoDownloadCtlState.STARTED;
    /**
     * Fetched videos not yet turned into tasks, taken from the front one at a time.
     */
    private List<VMISVideoInfo> mVMISVideoInfos = new ArrayList<VMISVideoInfo>();
    /**
     * Filled by setTagPlayed and drained by deletePlayedVideo.
     */
    private List<VMISVideoInfo> mWatchedVMISVideoInfos = new ArrayList<VMISVideoInfo>();
    /**
     * One entry per task reported by the engine; its size is what is compared with
     * MAX_DOWNLOADED_SIZE.
     */
    private List<VMISVideoPregressInfo> mVMISVideoPregressInfos = new ArrayList<VMISVideoPregressInfo>();
    private final int REQUEST_SIZE = 30;

    /**
     * A value of 0 puts the controller in NOT_OPEN and lets no new download start.
     */
    private int MAX_DOWNLOADED_SIZE = 0;

    /**
     * Created eagerly when the class loads, so the constructor's preference read happens then.
     */
    private static AutoDownloadCtl ourInstance = new AutoDownloadCtl();

    public static AutoDownloadCtl getInstance() {
        return ourInstance;
    }

    private AutoDownloadCtl() {
        // Only these two app types read the limit from preferences; a non-numeric value there
        // makes Integer.valueOf throw NumberFormatException.
        if(("aphone_v_smart".equals(FSAppType.getName())) || "aphone_v_popular".equals(FSAppType.getName())) {
            MAX_DOWNLOADED_SIZE = Integer.valueOf(FSPreference.instance().getString(FSPreference.PrefID.PREF_NUM_OF_DOWNLOAD_MEANWHILE));
        }else {
            MAX_DOWNLOADED_SIZE =0;
        }
    }


    /**
     * Registers for engine events, DownloadNumMeanwhileUpdate events and network changes.
     */
    public void init(FSDownloadImpl mDownloadImpl) {
        this.mDownloadImpl = mDownloadImpl;
        this.mDownloadImpl.registerObserver(this);
        EventBus.getDefault().register(this);
        FSNetMonitor.getInstance().addObserver(fsNetObserver);
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        FSNetMonitor.getInstance().delObserver(fsNetObserver);
        this.mDownloadImpl.unRegisterObserver(this);
    }

    /**
     * Rechecks at once, so a raised limit can start a download right away.
     */
    public void setMAX_DOWNLOADED_SIZE(int MAX_DOWNLOADED_SIZE) {
        this.MAX_DOWNLOADED_SIZE = MAX_DOWNLOADED_SIZE;
        shouldStartNewDownload();
    }

    public int getMAX_DOWNLOADED_SIZE() {
        return MAX_DOWNLOADED_SIZE;
    }


    /**
     * ADD creates progress entries and tries to start the next video, DELETE drops entries,
     * COMPLETE and CHANGE refresh entries by videoId, and COMPLETE also posts a DownloadNotice and
     * tries the next video; observers are told after every event.
     */
    @Override
    public void onChange(int eventId, List<DownloadTask> n) {
        switch (eventId) {
            case DownloadConstants.NOTIFY_CMD_ADD:
                // 新增的任务加入到进度列表
                for (DownloadTask downloadTask : n) {
                    // 下载队列则加入到下载队列
                    mVMISVideoPregressInfos.add(convertToVMISVideoPreogressInfo(downloadTask,null));
                    VideoDownloadTask.VideoDownloadTaskAttachObject attachObject = (VideoDownloadTask.VideoDownloadTaskAttachObject) downloadTask.getAttachObject();
                    // Fetches the still image ahead of time so it is cached for display.
                    FSImageLoader.downloadOnly(FSVPlusApp.mFSVPlusApp, attachObject.still);
                }
                shouldStartNewDownload();
                break;
            case DownloadConstants.NOTIFY_CMD_DELETE:
                // 删除的任务从进度列表移除
                for (DownloadTask downloadTask : n) {
                    for (int i = 0; i < mVMISVideoPregressInfos.size(); i++) {
                        VMISVideoPregressInfo pregressInfo = mVMISVideoPregressInfos.get(i);
                        VideoDownloadTask.VideoDownloadTaskAttachObject attachObject = (VideoDownloadTask.VideoDownloadTaskAttachObject) downloadTask.getAttachObject();
                        // Only the first entry with the same videoId is removed for each deleted
                        // task.
                        if (pregressInfo.getVideo_id().equals(attachObject.videoId)) {
                            mVMISVideoPregressInfos.remove(i--);
                            break;
                        }
                    }
                }
                break;
            case DownloadConstants.NOTIFY_CMD_COMPLETE:
                for (DownloadTask downloadTask : n) {
                    for (int i = 0; i < mVMISVideoPregressInfos.size(); i++) {
                        VMISVideoPregressInfo pregressInfo = mVMISVideoPregressInfos.get(i);
                        VideoDownloadTask.VideoDownloadTaskAttachObject attachObject = (VideoDownloadTask.VideoDownloadTaskAttachObject) downloadTask.getAttachObject();
                        if (pregressInfo.getVideo_id().equals(attachObject.videoId)) {
                            convertToVMISVideoPreogressInfo(downloadTask,pregressInfo);
                            break;
                        }
                    }
                }
                EventBus.getDefault().post(new DownloadNotice(n.size()));
                shouldStartNewDownload();
                break;
            case DownloadConstants.NOTIFY_CMD_CHANGE:
                for (DownloadTask downloadTask : n) {
                    for (int i = 0; i < mVMISVideoPregressInfos.size(); i++) {
                        VMISVideoPregressInfo pregressInfo = mVMISVideoPregressInfos.get(i);
                        VideoDownloadTask.VideoDownloadTaskAttachObject attachObject = (VideoDownloadTask.VideoDownloadTaskAttachObject) downloadTask.getAttachObject();
                        if (pregressInfo.getVideo_id().equals(attachObject.videoId)) {
                            convertToVMISVideoPreogressInfo(downloadTask,pregressInfo);
                            break;
                        }
                    }
                }
                break;
        }
        notifyObserver();
    }

    /**
     * 监听器
     */
    public interface AutoDownloadCtlObserver {
        void onDataChanged(List<VMISVideoPregressInfo> VMISVideoInfo);

        void onFailed(Throwable e);
    }

    /**
     * Observers receive the controller's own progress list, not a copy.
     */
    private void notifyObserver() {
        for (AutoDownloadCtlObserver autoDownloadCtlObserver : observerList) {
            if (autoDownloadCtlObserver != null) {
                autoDownloadCtlObserver.onDataChanged(mVMISVideoPregressInfos);
            }
        }
    }

    private void notifyObserverOnError(Throwable e) {
        for (AutoDownloadCtlObserver autoDownloadCtlObserver : observerList) {
            if (autoDownloadCtlObserver != null) {
                autoDownloadCtlObserver.onFailed(e);
            }
        }
    }

    /**
     * The new observer is sent the current list straight away, as are all the others.
     */
    public void addObserver(AutoDownloadCtlObserver autoDownloadCtlObserver) {
        observerList.add(autoDownloadCtlObserver);
        notifyObserver();
    }


    public void removeObserver(AutoDownloadCtlObserver autoDownloadCtlObserver) {
        observerList.remove(autoDownloadCtlObserver);
        notifyObserver();
    }


    /**
     * Asks for REQUEST_SIZE videos only when the queue is empty; success replaces the queue and
     * resumes starting downloads, failure informs observers and sets REQUEST_FAIL.
     */
    private void requestNewDownloadData() {
        if (mVMISVideoInfos.size() == 0) {
            isRequestingNewData = true;
            VMIS.instance().getAutoDownloadVideoList(REQUEST_SIZE, new FSSubscriber<VMISVideoDataList>() {
                @Override
                public void onSuccess(VMISVideoDataList entity) {
                    isRequestingNewData = false;
                    mVMISVideoInfos.clear();
                    // The queue becomes the response's list object itself.
                    mVMISVideoInfos = entity.getVideos();
                    shouldStartNewDownload();
                    currentState = AutoDownloadCtlState.STARTED;
                }

                @Override
                public void onFailed(Throwable e) {
                    isRequestingNewData = false;
                    notifyObserverOnError(e);
                    currentState = AutoDownloadCtlState.REQUEST_FAIL;
                }
            });
        }
    }


    /**
     * 自动下载视频要遵循的规则:
     * 1.下载视频的数量不超过MAX_DOWNLOADED_SIZE个
     * 2.当且仅当网络状态为wifi时下载
     * <p/>
     */
    public void shouldStartNewDownload() {
        // Nothing happens off wifi; downloads resume from the network callback.
        if (!currentNetAction.isWifi()){
            return;
        }

        if (MAX_DOWNLOADED_SIZE == 0){
            currentState =  AutoDownloadCtlState.NOT_OPEN;
        }
        //开始下载需要满足的条件
        if (mVMISVideoPregressInfos.size() < MAX_DOWNLOADED_SIZE
                && currentNetAction.isWifi()) {
            //是否有视频未开始过下载
            if (mVMISVideoInfos.size() > 0) {
                VMISVideoInfo vmisVideoInfo = mVMISVideoInfos.get(0);
                mVMISVideoInfos.remove(0);
                addNewDownload(vmisVideoInfo);
                currentState = AutoDownloadCtlState.STARTED;
            } else if (!isRequestingNewData) {
                //本地缓存时没有数据就尝试去获取数据
                requestNewDownloadData();
            }
        }
    }


    /**
     * 将数据添加到下载任务中并开始下载
     *
     * @param vmisVideoInfo
     */
    private void addNewDownload(VMISVideoInfo vmisVideoInfo) {
        // A video already in the progress list is skipped, and since it was already taken off the
        // queue it is not tried again.
        for (int i = 0; i < mVMISVideoPregressInfos.size(); i++)
        {
            VMISVideoPregressInfo progressInfo = mVMISVideoPregressInfos.get(i);
            if(TextUtils.equals(vmisVideoInfo.getVideo_id(),progressInfo.getVideo_id()))
            {
                return;
            }
        }

        if (-1L != mDownloadImpl.addTask(createDownloadTask(vmisVideoInfo))) {
        }
    }


    /**
     * 标记该视频已经看过
     *
     * @param vmisVideoInfo
     */
    public void setTagPlayed(VMISVideoInfo vmisVideoInfo) {
        mWatchedVMISVideoInfos.add(vmisVideoInfo);
    }

    /**
     * 将看过的视频删除(仅在wifi下)
     */
    public void deletePlayedVideo() {
        // Off wifi the watched list is kept for a later call.
        if (currentNetAction.isWifi()) {
            if (mWatchedVMISVideoInfos != null)
                for (VMISVideoInfo vmisVideoInfo : mWatchedVMISVideoInfos) {
                    deleteVideo(vmisVideoInfo);
                }
            mWatchedVMISVideoInfos.clear();
            shouldStartNewDownload();
        }
    }

    /**
     * 删除某个特定的视频
     *
     * @param misVid
     */
    private void deleteVideo(String misVid) {
        // Matches tasks by misVid and deletes only the first match.
        List<DownloadTask> downloadTasks = mDownloadImpl.getAllTask();
        for (DownloadTask downloadTask : downloadTasks) {
            VideoDownloadTask.VideoDownloadTaskAttachObject attachObject = (VideoDownloadTask.VideoDownloadTaskAttachObject) downloadTask.getAttachObject();
            if (attachObject.misVid.equals(misVid)) {
                mDownloadImpl.deleteTask(downloadTask.getSId());
                break;
            }
        }
    }

    /**
     * 删除某个特定的视频
     *
     * @param videoInfo
     */
    public void deleteVideo(VMISVideoInfo videoInfo) {
        List<DownloadTask> downloadTasks = mDownloadImpl.getAllTask();
        for (DownloadTask downloadTask : downloadTasks) {
            VideoDownloadTask.VideoDownloadTaskAttachObject attachObject = (VideoDownloadTask.VideoDownloadTaskAttachObject) downloadTask.getAttachObject();
            if (attachObject.misVid.equals(videoInfo.getMis_vid())) {
                mDownloadImpl.deleteTask(downloadTask.getSId());
                break;
            }
        }
    }

    //开始下载指定视频
    public void startDownloadVideo(String misVid){
        List<DownloadTask> downloadTasks = mDownloadImpl.getAllTask();
        for (DownloadTask downloadTask : downloadTasks) {
            VideoDownloadTask.VideoDownloadTaskAttachObject attachObject = (VideoDownloadTask.VideoDownloadTaskAttachObject) downloadTask.getAttachObject();
            if (attachObject.misVid.equals(misVid)) {
                mDownloadImpl.startTask(downloadTask.getSId());
                break;
            }
        }
    }


    //删除所有的视频
    public void deleteAllVideo() {

        // Re-reads the size after each delete; if the list shrank, the index steps back so the
        // task that moved into slot i is not skipped.
        List<DownloadTask> allTask = mDownloadImpl.getAllTask();
        int BEFORE_BATCH_DELETE_SIZE = allTask.size();
        for (int i = 0; i < allTask.size(); i++) {
            mDownloadImpl.deleteTask(allTask.get(i).getSId());
            final int AFTER_BATCH_DELETE_SIZE = allTask.size();
            if (BEFORE_BATCH_DELETE_SIZE != AFTER_BATCH_DELETE_SIZE) {
                i--;
                BEFORE_BATCH_DELETE_SIZE = AFTER_BATCH_DELETE_SIZE;
            }
        }
        shouldStartNewDownload();
    }

    /**
     * 根据VMISVideo创建出DownloadTask
     *
     * @param vmisVideoInfo
     * @return
     */
    private DownloadTask createDownloadTask(VMISVideoInfo vmisVideoInfo) {
        VideoDownloadTask downloadTask = new VideoDownloadTask();
        VideoDownloadTask.VideoDownloadTaskAttachObject attachObject = new VideoDownloadTask.VideoDownloadTaskAttachObject();

        downloadTask.setDisPalyName(vmisVideoInfo.getTitle());
        attachObject.misVid = vmisVideoInfo.getMis_vid();
        attachObject.videoId = vmisVideoInfo.getVideo_id();
        attachObject.title = vmisVideoInfo.getTitle();
        attachObject.still = vmisVideoInfo.getStill();
        attachObject.playnum = vmisVideoInfo.getPlaynum();
        attachObject.duration = vmisVideoInfo.getDuration();
        // Both the definition code and its display name come from the same default-definition
        // preference.
        attachObject.definitionName = FSPlayUtil.getNameByCode(FSPreference.instance().getString(FSPreference.PrefID.PREF_DOWNLOAD_DEFAULT_DEFINITION));
        attachObject.definitionCode = FSPreference.instance().getString(FSPreference.PrefID.PREF_DOWNLOAD_DEFAULT_DEFINITION);
        downloadTask.setAttachObject(attachObject);
        return downloadTask;
    }


    /**
     * 根据DownloadTask更新VMISVideoPregressInfo的状态
     *
     * @param downloadTask
     * @return
     */

    private VMISVideoPregressInfo convertToVMISVideoPreogressInfo(DownloadTask downloadTask,VMISVideoPregressInfo pregressInfo) {
        // With null a new entry is built (ADD events); otherwise the given entry is updated in
        // place.
        if(pregressInfo == null)
            pregressInfo = new VMISVideoPregressInfo();
        VideoDownloadTask.VideoDownloadTaskAttachObject attachObject = (VideoDownloadTask.VideoDownloadTaskAttachObject) downloadTask.getAttachObject();
        pregressInfo.setState(downloadTask.getState());
        pregressInfo.setErrorCode(downloadTask.getErrorCode());
        pregressInfo.setProgress(downloadTask.getProgress());
        pregressInfo.setVideo_id(attachObject.videoId);
        pregressInfo.setMis_vid(attachObject.misVid);
        pregressInfo.setTitle(attachObject.title);
        pregressInfo.setStill(attachObject.still);
        pregressInfo.setPlaynum(attachObject.playnum);
        pregressInfo.setDuration(attachObject.duration);
        pregressInfo.setTemplate(VMISVideoInfo.Template.DOWNLOAD.name);
        return pregressInfo;
    }


    //同时下载数量变化时更新
    @Subscribe
    public void onDownloadNumMeanwhileUpdate(DownloadNumMeanwhileUpdate downloadNumMeanwhileUpdate) {
        // Raises or lowers the limit and rechecks, through setMAX_DOWNLOADED_SIZE.
        setMAX_DOWNLOADED_SIZE(downloadNumMeanwhileUpdate.nums);
    }

    public static class DownloadNumMeanwhileUpdate {
        int nums;

        public DownloadNumMeanwhileUpdate(int nums) {
            this.nums = nums;
        }
    }


    public FSNetObserver.NetAction getCurrentNetAction() {
        return currentNetAction;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<VMISVideoPregressInfo> getVMISVideoPregressInfos() {
        return mVMISVideoPregressInfos;
    }

    public boolean isDownloading() {
        for (VMISVideoPregressInfo progressInfo : mVMISVideoPregressInfos) {
            if (progressInfo.getState() == DownloadConstants.STATE_DOWNLOADING) {
                return true;
            }
        }
        return false;
    }

    public AutoDownloadCtlState getCurrentState() {
        return currentState;
    }

    public DownloadTask getDownloadTask(String misId){
        List<DownloadTask> downloadTasks = mDownloadImpl.getAllTask();
        for(int i = 0; i < downloadTasks.size(); i++){
            DownloadTask task = downloadTasks.get(i);
            VideoDownloadTask.VideoDownloadTaskAttachObject attachObject = (VideoDownloadTask.VideoDownloadTaskAttachObject) task.getAttachObject();
            // TextUtils.equals also matches when both ids are null; returns null when no task
            // matches.
            if(TextUtils.equals(attachObject.misVid,misId)){
                return task;
            }
        }
        return null;
    }

    public int getDownloadingSize(){
        int size = 0;
        for (int i = 0; i < mVMISVideoPregressInfos.size(); i++) {
            VMISVideoPregressInfo pregressInfo = mVMISVideoPregressInfos.get(i);
            // Waiting tasks are counted along with running ones.
            if(pregressInfo.getState() == DownloadConstants.STATE_DOWNLOADING || pregressInfo.getState() == DownloadConstants.STATE_WAITING){
                size ++;
            }
        }
        return  size;
    }

    public boolean hasDownloadedSuccessed(){
        for (int i = 0; i < mVMISVideoPregressInfos.size(); i++) {
            VMISVideoPregressInfo pregressInfo = mVMISVideoPregressInfos.get(i);
            // Only a progress of exactly 100 counts as a finished download.
            if(pregressInfo.getProgress() == 100){
                return true;
            }
        }
        return false;
    }

}
