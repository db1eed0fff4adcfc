/*
 * Keeps an in-memory list of transfer tasks keyed by lowercased hash and turns play, download,
 * stop and settings requests into commands posted to CmdService. Each task carries a play state
 * value (1) and a download state value (16). removeTask drops a task from the list only when
 * Task.isNone holds after clearing one of them. The private schedule method starts WAITING
 * download tasks in list order up to mMaxDownloadCount, but starts none while a play hash is set,
 * so every path that moves a task into or out of DOWNLOADING must adjust mCurrentRunningTaskCount.
 * updateInfo applies native progress reports, marking completion and stopping failing downloads.
 * The NoLock helpers take no lock themselves; callers here run them under this instance's monitor.
 */
package com.obrilor.video.mobile.manage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.milavia.tv.fscommon.config.FSDirManager;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.fscommon.util.FSDir;
import com.milavia.tv.fscommon.util.Utils;
import com.obrilor.proxy.FsTaskInfo;
import com.obrilor.proxy.FsTasksInfo;
import com.obrilor.video.mobile.api.FSNative;
import com.obrilor.video.mobile.api.FSNativeRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The DefaultLocale suppression covers the toLowerCase calls without a Locale that normalise task
 * hashes.
 */
@SuppressLint("DefaultLocale")
public class TransferImpl extends Transfer {
	
	public static String LOG_TAG = "NEW_P2P_DEBUG";

	private int appType;
	private String cl;
	private String versionName;

	/**
	 * List order decides which WAITING downloads schedule starts first; lookups scan it linearly,
	 * ignoring case.
	 */
	private ArrayList<Task> mTasks = new ArrayList<Task>();

	private String mMediaPath;
	private Context mContext;

	/**
	 * Hash of the task being played, or null; while it is non-null, schedule starts no downloads.
	 */
	private String mPlayInfoHash;


	/**
	 * Local copy of the limit that schedule compares against mCurrentRunningTaskCount.
	 */
	private int mMaxDownloadCount;
	/**
	 * Number of non-playing tasks this class has moved to DOWNLOADING and not yet counted back
	 * out.
	 */
	private int mCurrentRunningTaskCount = 0;
	
	/**
	 * Until cmdServiceAddComplete sets this, progress reports for unknown hashes are ignored
	 * instead of being deleted as garbage.
	 */
	boolean addComplete = false;
	

	public TransferImpl() {
		super();
	}

	/**
	 * Keeps context, version, app type and cl for reInit, starts CmdService, then queues the
	 * initialise command ahead of the download limit and upload speed settings before starting the
	 * progress timer.
	 */
	@Override
	public void init(String rootPath, String mediaPath, String dumpPath, int maxDownloadCount, Context ct, TransferInitParam param, String cl) {
		this.mContext = ct;
		this.mMediaPath = mediaPath;
		this.versionName = param.version;
		this.appType = param.appType;
		this.cl = cl;

		FSLogcat.d(LOG_TAG,"Send Init Cmd" + param.ip);
		CmdService.getInstance().init(ct);
		CmdService.getInstance().postCmd(
				new CmdImpl.InitializeCmd(ct, param.mac, param.ip, rootPath, param.version, param.appType, dumpPath, cl));
		setMaxDownloadCount(maxDownloadCount);	
		ProgressTimer.getInstance().start();

		setUploadSpeed(0);

		TransferConstants.debug_log("start transfer******************************************");
	}


	
	/**
	 * Does nothing before init, while mContext is null. Reads the current IP and Wi-Fi MAC afresh
	 * and takes root and dump paths from FSDirManager, not the values given to init; the download
	 * limit is not re-sent.
	 */
	@Override
	public void reInit() {
		FSLogcat.d(LOG_TAG,"Start ReInit Cmd");
		if(mContext != null) {

			TransferInitParam param = new TransferInitParam();
			param.ip = FSDevice.Network.getIPAddress();
			param.mac = FSDevice.Wifi.getMacAddress(mContext);
			param.version = versionName;
			param.appType = appType;
			FSLogcat.d(LOG_TAG,"Send REInit Cmd" + param.ip);
			CmdService.getInstance().init(mContext);
			CmdService.getInstance().postCmd(
					new CmdImpl.InitializeCmd(mContext, param.mac, param.ip, FSDirManager.instance().getPath(FSDirManager.WorkDir.ROOT), param.version,
							param.appType, FSDirManager.instance().getPath(FSDirManager.WorkDir.DUMP_P2P), cl));
			
			setUploadSpeed(0);

			TransferConstants.debug_log("re start transfer******************************************");

		}	
	}
	
	@Override
	public void destroy() {
		
		ProgressTimer.getInstance().destroy();
		FSNative.getInstance().exit();
	}
	
	@Override
	public void notifyAddComplete() {
		CmdImpl.NotifyAddCompleteCmd cmd = new CmdImpl.NotifyAddCompleteCmd(CmdService.getInstance());
		CmdService.getInstance().postCmd(cmd);	
	}
	/**
	 * schedule is not called here, so a raised limit is used only at the next scheduling pass.
	 */
	@Override
	public void setMaxDownloadCount(int max) {
		mMaxDownloadCount = max;
		CmdImpl.SetGlobalParamCmd cmd = new CmdImpl.SetGlobalParamCmd(TransferConstants.ConfigKey.DOWNLOADCOUNT_MAX, max);
		CmdService.getInstance().postCmd(cmd);
	}
	@Override
	public void setAppState(int state) {
		CmdImpl.SetGlobalParamCmd cmd = new CmdImpl.SetGlobalParamCmd(TransferConstants.ConfigKey.APP_STATE, state);
		CmdService.getInstance().postCmd(cmd);
	}

	/**
	 * The media name also serves as the task name for media play.
	 */
	@Override
	public void playMedia(String hash, String mid, String medianame, long size, long times, 
			String clarityName, TransferCallBack.PlayCallback callback) {

		FSLogcat.d(LOG_TAG,"Start play media" + hash + " mediaName" + medianame);

		Task task = createPlayTask(hash, mid, medianame, medianame, size, times,  
				clarityName, Task.TaskType.MEDIA_TASK);
		add(task, null, callback);
	}

	/**
	 * fhash is passed on to the HTTP play or download command built in add.
	 */
	@Override
	public void playVideo(String hash, String fhash, String mid, String medianame,
			long size, long times, String clarityName, String taskname, TransferCallBack.PlayCallback callback) {

		FSLogcat.d(LOG_TAG,"Start play video" + hash + " mediaName" + medianame);

		Task task = createPlayTask(hash, mid, medianame, taskname, size, times,  
				clarityName, Task.TaskType.VIDEO_TASK);
		add(task, fhash, callback);
	}

	/**
	 * Size and times of -1 make createTask leave those fields unset.
	 */
	@Override
	public void playLive(String hash, String medianame, String clarityName, TransferCallBack.PlayCallback callback) {

		FSLogcat.d(LOG_TAG,"start playLive" + hash + " mediaName" + medianame);

		Task t = createPlayTask(hash, "", medianame, medianame, -1, -1, 
				clarityName, Task.TaskType.LIVE_TASK);
		add(t, null, callback);
	}

	/**
	 * Makes the task the current play hash at once, before add runs, so any schedule call during
	 * add starts no downloads. A null result for an empty hash is ignored by add.
	 */
	private Task createPlayTask(String hash, String mid, String medianame, 
			String taskname, long size, long times, String clarityName, Task.TaskType taskType) {
		// 1: play state
		Task task = createTask(hash, mid, medianame, taskname, size, times,  
				clarityName, taskType, 1);
		if (task == null) {
			return null;
		}
		else {
			task.setPlayStart(true);
			mPlayInfoHash = task.getHashid();
			return task;
		}
	}


	/**
	 * The taskname argument is not used; the media name is passed as task name.
	 */
	@Override
	public void download(String hash, String mid, String medianame, 
			long size, long times, String clarityName, String taskname) {

		FSLogcat.d(LOG_TAG,"Download media" + hash + " mediaName" + medianame);

		Task t = createDownloadTask(hash, mid, medianame, medianame, size, times,
				clarityName, Task.TaskType.MEDIA_TASK);
		add(t, null, null); 
	}

	@Override
	public void downloadVideo(String hash, String fhash, String mid, String medianame, 
			long size, long times, String clarityName, String taskname) {

		FSLogcat.d(LOG_TAG,"Download video" + hash + " mediaName" + medianame);

		Task t = createDownloadTask(hash, mid, medianame, taskname, size, times,
				clarityName, Task.TaskType.VIDEO_TASK);
		add(t, fhash, null); 
	}


	private Task createDownloadTask(String hash, String mid, String medianame,
			String taskname, long size, long times, String clarityName, Task.TaskType taskType) {
		// 16: download state
		Task task = createTask(hash, mid, medianame, taskname, size, times,  
				clarityName, taskType, 16);
		return task;
	}

	/**
	 * Returns null for a null or empty hash. The hash is lowercased so that lookups and
	 * mPlayInfoHash comparisons agree. Size and times are set only when positive. state is 1 for
	 * play or 16 for download.
	 */
	private Task createTask(String hash, String mid, String medianame,
			String taskname, long size, long times, String clarityName, Task.TaskType taskType, int state) {
		if(!TextUtils.isEmpty(hash)) {
			Task taskTmp = new Task();
			taskTmp.setHashid(hash.toLowerCase());

			taskTmp.setMid(mid);
			taskTmp.setMedianame(medianame);
			taskTmp.setTaskname(taskname);
			if (size > 0) {
				taskTmp.setFileSize(size);
			}
			if(times > 0) {
				taskTmp.setTimes(times);
			}
			taskTmp.setClarityName(clarityName);
			taskTmp.setType(taskType);
			taskTmp.setPlayDownloadState(state);
			return taskTmp;
		}
		else {
			return null;
		}		
	}


	/**
	 * Appends the task, or merges it into one already listed with the same hash. In a merge, a
	 * non-empty task name replaces the old one. A download request on a task already in download
	 * state returns with nothing posted. Otherwise status and download-start are copied for
	 * downloads, play-start for plays, and the new state value is passed to setPlayDownloadState.
	 * A command is then chosen by task type.
	 */
	private synchronized void add(Task t, String fhash, TransferCallBack.PlayCallback callback) {

		if(t != null) {		
			// Created on every add, so a path set by changeMediaPath is used for the next task.
			FSDir.createDirs(mMediaPath);
			Task taskTmp = getNoLock(t.getHashid());		
			if(taskTmp == null) {	

				FSLogcat.d(LOG_TAG,"Task not exist" + t);
				taskTmp = t;
				mTasks.add(taskTmp);

			} else {
				if(!TextUtils.isEmpty(t.getTaskname())) {
					taskTmp.setTaskname(t.getTaskname());				
				}
				if (t.isDownload() == true) {
					if (taskTmp.isDownload() == true) {
						/*
						 * 如果是download 并且taskTmp 是 download 直接返回
						 * */
						return;
					}
					else {
						taskTmp.setStatus(t.getStatus());
						taskTmp.setDownloadStart(t.isDownloadStart());						
					}

				}
				else {
					taskTmp.setPlayStart(t.isPlayStart());
				}
				taskTmp.setPlayDownloadState(t.getPlayDownloadState());
			}
			if (callback != null) {
				taskTmp.setPlayCallback(callback);
			}

			Cmd cmd = null;
			switch (taskTmp.getType()) {
			case MEDIA_TASK:
				// A download request for a task that is already playing posts nothing. Play wins
				// over download when both are set.
				if (t.isDownload() == true && taskTmp.isPlayStart() == true) {
					/*
					 * 如果是download 并且已经开始播放，直接返回
					 * */
					FSLogcat.d(LOG_TAG,"Play Task exist do not notify p2p");

					return;
				}
				else {
					if (taskTmp.isPlay() == true) {
						cmd = new CmdImpl.VirtualPlayCmd(taskTmp);

						FSLogcat.d(LOG_TAG,"Create VirtualPlayCmd" +  taskTmp);

					}
					else if (taskTmp.isDownload() == true) {
						cmd = new CmdImpl.VirtualDownloadCmd(taskTmp);

						FSLogcat.d(LOG_TAG,"Create VirtualDownloadCmd" +  taskTmp);						
					}
				}
				break;
			case VIDEO_TASK:
				// Same rule as media tasks, but the HTTP commands also carry fhash.
				if (t.isDownload() == true && taskTmp.isPlayStart() == true) {
					return;
				}
				else {
					if (taskTmp.isPlay() == true) {
						cmd = new CmdImpl.HttpPlayCmd(taskTmp, fhash);
					}
					else if (taskTmp.isDownload() == true) {
						cmd = new CmdImpl.HttpDownloadCmd(taskTmp, fhash);
					}
				}
				break;
			case LIVE_TASK:
				// Live tasks always post a play command, whatever their state.
				cmd = new CmdImpl.LivePlayCmd(taskTmp);
				break;		

			default:
				break;
			}
			// schedule runs only after a command is posted. With a play hash set, it returns at
			// once.
			if (cmd != null) {
				CmdService.getInstance().postCmd(cmd);
				schedule();
			}

		}		
	}

	/**
	 * The hash is lowercased before any check, so a null hash throws here; delete differs only by
	 * passing true on to Task.delete.
	 */
	@Override
	public void remove(String infohash, boolean isPlay) {
		removeTask(infohash.toLowerCase(), isPlay, false);
	}

	@Override
	public void delete(String infohash, boolean isPlay) {
		removeTask(infohash.toLowerCase(), isPlay, true);
	}

	/**
	 * Stops the play or download side, clears the matching state value, and removes the task from
	 * mTasks only when Task.isNone then holds.
	 */
	private synchronized void removeTask(String infohash, boolean isPlay, boolean isDelete) {

		FSLogcat.d(LOG_TAG,"removeTask" + infohash);

		if (infohash != null) {
			Task taskTmp = getNoLock(infohash);
			if(taskTmp != null) {
				try {
					stopNoLock(infohash, isPlay, TransferConstants.TaskState.PAUSE);
					TransferConstants.debug_log("removeTask." + taskTmp.getMedianame() + taskTmp.getTaskname() + " status:" + taskTmp.getStatus() + " type:" + taskTmp.getPlayDownloadState());

					// For a matching hash, stopNoLock has already cleared mPlayInfoHash, so this
					// check usually finds it null.
					if (true == isPlay) {
						/*
						 * 如果是play 并且是当前播放任务，清除播放hash
						 * */
						if (mPlayInfoHash != null) {
							if (taskTmp.getHashid().equals(mPlayInfoHash)) {
								mPlayInfoHash = null;
							}
						}
					} else {
						// stopNoLock normally moves a non-playing task out of DOWNLOADING first,
						// so this applies only if the status is still DOWNLOADING.
						if (taskTmp.getStatus() == TransferConstants.TaskState.DOWNLOADING && !taskTmp.isPlay()) {
							mCurrentRunningTaskCount--;
							TransferConstants.debug_log("--count." + mCurrentRunningTaskCount);
						}
					}


					if (true == isPlay) {
						taskTmp.unsetPlayDownloadState(1);
					}
					else {
						taskTmp.unsetPlayDownloadState(16);
					}
				}catch (Exception e) {
				} 

				if(taskTmp.isNone()) {

					TransferConstants.debug_log("removeTask(kernel)." + taskTmp.getMedianame() + taskTmp.getTaskname() + " status:" + taskTmp.getStatus() + " type:" + taskTmp.getPlayDownloadState());
					
					taskTmp.delete(isDelete);

					mTasks.remove(taskTmp);	
				}
				// Runs even when the task stays listed, so a freed slot can go to a waiting
				// download.
				schedule();		
			}
		}		
	}

	/**
	 * Null or empty hashes give null.
	 */
	@Override
	public synchronized Task get(String infoHash) {
		if(TextUtils.isEmpty(infoHash)) {
			return null;
		}
		return getNoLock(infoHash.toLowerCase());
	}


	/**
	 * Returns only tasks in download state, in the order of the given hashes, and null rather than
	 * an empty list when none match. Hashes are not lowercased here; getNoLock compares ignoring
	 * case.
	 */
	@Override
	public synchronized ArrayList<Task> get(ArrayList<String> infoHash) {
		ArrayList<Task> tmps = null;
		Task task;
		for(int i=0; i < infoHash.size(); i++) {
			task =	getNoLock(infoHash.get(i));
			if(task != null) {
				if (task.isDownload() == true) {
					if(tmps == null) {
						tmps = new ArrayList<Task>();
					} 
					tmps.add(task);
				}
			}
		}
		return tmps;
	}

	/**
	 * ArrayList.clone is shallow: callers get a separate list but share the Task objects.
	 */
	@Override
	public synchronized ArrayList<Task> get() {
		@SuppressWarnings("unchecked")
		ArrayList<Task> tasks  = (ArrayList<Task>)mTasks.clone();
		return tasks;
	}

	/**
	 * Not synchronized, unlike the methods that change this field.
	 */
	@Override
	public String getPlayInfoHash() {
		return mPlayInfoHash;
	}



	/**
	 * For play, the task becomes the current play hash, which blocks schedule from starting other
	 * downloads, and both play and download start on it directly. For download, the task is only
	 * marked WAITING when canStart allows, and schedule decides whether it actually starts now.
	 */
	@Override
	public synchronized void start(String infoHash, boolean isPlay, boolean userStart) {
		Task task =	getNoLock(infoHash);
		if(task != null) {

			TransferConstants.debug_log("start task." + task.getMedianame() + task.getTaskname() + " isplay:" + isPlay + " status:" + task.getStatus() + " type:" + task.getPlayDownloadState());

			if(isPlay) {
				task.setPlayStart(true);

				mPlayInfoHash = infoHash.toLowerCase();
				task.startPlay();
				task.startDownload();	
			
				TransferConstants.debug_log("start task." + task.getMedianame() + task.getTaskname() + " start play task");

			} else {

				if (task.canStart(userStart)) {
					task.setDownloadStart(true);
					task.setStatus(TransferConstants.TaskState.WAITING);

					TransferConstants.debug_log("start task." + task.getMedianame() + task.getTaskname() + " start download task");

					schedule();			
				}
				else {

					TransferConstants.debug_log("start task." + task.getMedianame() + task.getTaskname() + " can not start download task");
				}
			}		
		}
	}

	/**
	 * Marks every startable task WAITING, then one schedule pass starts as many as the limit
	 * allows, in list order.
	 */
	@Override
	public synchronized void start(boolean isUserStart) {

		TransferConstants.debug_log("start all task");

		Task task;
		for(int i=0; i < mTasks.size(); i++) {

			task = mTasks.get(i);
			if (task.canStart(isUserStart)) {
				task.setDownloadStart(true);
				task.setStatus(TransferConstants.TaskState.WAITING);
			}
		}
		schedule();
	}

	@Override
	public synchronized void stop(String infoHash, boolean isPlay, TransferConstants.TaskState state) {

		FSLogcat.d(LOG_TAG,"Transfer been call stop" + infoHash);

		stopNoLock(infoHash, isPlay, state);
	}

	/**
	 * Stops every download-state task that canStop allows, playing ones included, and resets the
	 * running count to 0 instead of decrementing it per task.
	 */
	@Override
	public synchronized void stop(TransferConstants.TaskState state) {

		Task task;
		for(int i=0; i < mTasks.size(); i++) {
			task =	mTasks.get(i);			
			if(task.isDownload() == true && (task.canStop())) {
				task.setStatus(state);
				task.stopDownload();
			}
		}
		mCurrentRunningTaskCount = 0;

		TransferConstants.debug_log("count = 0.");


	}

	/**
	 * With the flag true and no tasks, nothing is sent. Otherwise schedule runs under this
	 * instance's lock before a progress query for all tasks is posted.
	 */
	@Override
	public void queryAllTaskInfo(boolean ifNoTaskThenNotQuery) {
		if ( !ifNoTaskThenNotQuery || !Utils.isEmptyArray(mTasks)){ 
			synchronized (this) {
				schedule();
			}
			CmdImpl.ProgressCmd cmd = new CmdImpl.ProgressCmd();
			CmdService.getInstance().postCmd(cmd);			
		}
	}

	@Override
	public void queryTasksInfo(List<FSNativeRequest.RequestQuery> infoHashs) {
		CmdImpl.ProgressCmd cmd = new CmdImpl.ProgressCmd(infoHashs); 
		CmdService.getInstance().postCmd(cmd);	
	}

	/**
	 * Null reports and empty task lists are ignored.
	 */
	@Override
	public synchronized void updateInfo(FsTasksInfo tasksInfo) {

		if (tasksInfo == null) {
			return;
		}
		if (Utils.isEmptyArray(tasksInfo.getTask_list())) {
			return;
		}
		for (FsTaskInfo taskInfo : tasksInfo.getTask_list()) {
			updateInfo(taskInfo);
		}
	}
	
	/**
	 * download_progress is in tenths of a percent: 735 gives progress 73 through integer division,
	 * and with a 2,000,000-byte file the downloaded size is 735 × 2,000,000 × 0.001 = 1,470,000.
	 */
	private synchronized void updateInfo(FsTaskInfo fsTaskInfo ) {
		Task task = getNoLock(fsTaskInfo.getInfohash());		
		if(task != null) {

			//更新进度
			int progress = fsTaskInfo.getDownload_progress() / 10;
			// Negative reports leave the previous progress in place.
			if(progress >= 0) {
				task.setProgress(progress);		
			}
			else {
				
				TransferConstants.debug_log("set progress failed");

			}

			//更新下载速度
			int rate = fsTaskInfo.getDownload_speed();
			task.setRate(rate);


			//更新下载大小
			long downloadedSize = (long)(fsTaskInfo.getDownload_progress() * task.getFileSize() * 0.001f);
			if(downloadedSize >= 0) {
				task.setDownloadedSize(downloadedSize);
			}
			else {
				
				TransferConstants.debug_log("set downloadeSize failed");
			}

			//更新文件名，路径

			String path = fsTaskInfo.getFile_path();
			String name = fsTaskInfo.getFile_name();
			boolean isRefreshPath = true;
			if(TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
				isRefreshPath = false;
			}
			String filename = null;

			// filename is the last path segment of the current file path, used to skip refreshing
			// when the reported name is unchanged.
			if(!TextUtils.isEmpty(task.getFilePath())){
				filename = task.getFilePath().substring(task.getFilePath().lastIndexOf("/") + 1, task.getFilePath().length());
			}

			if(isRefreshPath && name.equals(filename)) {
				isRefreshPath = false;
			}

			// Double slashes are collapsed and a separator added when missing: path "/sd//video"
			// with name "a.mp4" gives "/sd/video/a.mp4".
			if(isRefreshPath) {
				path = path.replace("//", "/");
				if(path.endsWith("/")) {
					task.setFilePath(path + name);
				} else {
					task.setFilePath(path + "/" + name);
				}
			}

			//如果完成
			if(progress == 100 && task.isDownload() == true && task.getStatus() != TransferConstants.TaskState.COMPLETE) {
				
				TransferConstants.debug_log("task complete." + task.getMedianame() + task.getTaskname() + " status:" + task.getStatus() + " type:" + task.getPlayDownloadState());


				if (task.getStatus() == TransferConstants.TaskState.DOWNLOADING) {
					mCurrentRunningTaskCount--;
					
					TransferConstants.debug_log("--count." + mCurrentRunningTaskCount);

					schedule();					
				}
				task.setStatus(TransferConstants.TaskState.COMPLETE);
			} 

			// A non-playing download reporting last_error above 2 is stopped as NO_USER_PAUSE,
			// which frees its slot for schedule.
			if (task.getStatus() == TransferConstants.TaskState.DOWNLOADING 
					&& fsTaskInfo.getLast_error() > 2 
					&& task.isPlay() != true 
					) {
								
				FSLogcat.d(LOG_TAG,"Transfer stopNoLock" + task);
				
				stopNoLock(task.getHashid(), false, TransferConstants.TaskState.NO_USER_PAUSE);
				schedule();
				
			}

		} 
		else {

			// A throwaway Task holding only the hash is used to delete the native data; it is
			// never added to mTasks.
			if(addComplete) {
				
				FSLogcat.d(LOG_TAG,"delete garbage task!" + (fsTaskInfo.getInfohash()  + "  " + 
						fsTaskInfo.getFile_path() + "  " + fsTaskInfo.getFile_name()));
				
				Task taskTmp = new Task();
				taskTmp.setHashid(fsTaskInfo.getInfohash());
				taskTmp.delete(true);
			}

		}		
	}


	/**
	 * The IP is sent as the int built by calculateIp.
	 */
	@Override
	public void setNetInfo(String ip, TransferConstants.NetWorkType type) {
		CmdImpl.SetGlobalParamCmd tnc = new CmdImpl.SetGlobalParamCmd(TransferConstants.ConfigKey.NETWORK, type.code);
		CmdService.getInstance().postCmd(tnc);

		CmdImpl.SetGlobalParamCmd tic = new CmdImpl.SetGlobalParamCmd(TransferConstants.ConfigKey.IP, calculateIp(ip));
		CmdService.getInstance().postCmd(tic);
	}

	@Override
	public void setDownloadSpeed(int down) {
		CmdImpl.SetGlobalParamCmd cmd = new CmdImpl.SetGlobalParamCmd(TransferConstants.ConfigKey.DOWNLOADSPEED_MAX, down);
		CmdService.getInstance().postCmd(cmd);
	}

	@Override
	public void setUploadSpeed(int up) {
		CmdImpl.SetGlobalParamCmd cmd = new CmdImpl.SetGlobalParamCmd(TransferConstants.ConfigKey.UPLOADSPEED_MAX, up);
		CmdService.getInstance().postCmd(cmd);
	}	

	@Override
	public void cmdServiceAddComplete() {
		
		addComplete = true;
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public String getMediaPath() {
		return mMediaPath;
	}

	/**
	 * Only later calls to add create the new directory.
	 */
	@Override
	public void changeMediaPath(String mediaPath) {
		this.mMediaPath = mediaPath;
	}

	@Override
	public void report(String str) {
		CmdImpl.MessageCmd cmd = new CmdImpl.MessageCmd(str);
		CmdService.getInstance().postCmd(cmd);	
	}



	@Override
	public void setPlayPosition(String infoHash, int position) {

	}




	/**
	 * Takes no lock; the callers here hold it. The play branch clears play-start and the play
	 * hash, and stops the download too unless one was started separately. The download branch
	 * frees a running slot, clears download-start, and stops the transfer only when the task is
	 * not playing, since playback still needs it. schedule then runs and may start waiting
	 * downloads once no play hash is left.
	 */
	public void stopNoLock(String infoHash, boolean isPlay, TransferConstants.TaskState state) {
		if(TextUtils.isEmpty(infoHash)) {

			TransferConstants.debug_log("stop task failed because hashId is null.");
			
		}
		else {
			Task task =	getNoLock(infoHash);
			if (task == null) {

				TransferConstants.debug_log("stop task failed because task is null." + infoHash);

			}
			else {

				TransferConstants.debug_log("stop task." + task.getMedianame() + task.getTaskname() 
						+ " isPlay:" + isPlay + " status:" + task.getStatus() + " type:" + task.getPlayDownloadState() + " stopState:" + state);

				if (isPlay == true) {
					if (task.isPlayStart()) {
						
						FSLogcat.d(LOG_TAG,"removeTask play task stopPlay" + task);
						
						task.setPlayStart(false);
						task.stopPlay();
					}
					else {
						
						FSLogcat.d(LOG_TAG,"removeTask play task is in PlayNotStart state skip!" + task);
					}
					if(mPlayInfoHash != null) {
						if(mPlayInfoHash.equalsIgnoreCase(infoHash)) {
							mPlayInfoHash = null;
						}
					}

					if (!task.isDownloadStart()) {
						task.setStatus(state);
						task.stopDownload();
						
						FSLogcat.d(LOG_TAG,"removeTask play task stopDownload" + task);
										
					}
					else {
						
						FSLogcat.d(LOG_TAG,"removeTask play task is in download state state skip stopDownload!" + task);
												
					}

				}
				else {
					if (task.canStop()) {
						if (task.getStatus() == TransferConstants.TaskState.DOWNLOADING) {
							mCurrentRunningTaskCount--;
							
							TransferConstants.debug_log("--count." + mCurrentRunningTaskCount);

						}
						task.setDownloadStart(false);
						if (!task.isPlay()) {
							task.setStatus(state);
							task.stopDownload();
							FSLogcat.d(LOG_TAG,"removeTask download taks stopDownload" + task);
						}
						else {
							
							FSLogcat.d(LOG_TAG,"removeTask download taks is in plae state state skip stopDownload!" + task);
						}
					}
				}
				schedule();				
			}
		}

	}

	/**
	 * Returns the first task whose hash matches ignoring case, or null. Every listed task needs a
	 * non-null hash for this comparison.
	 */
	private Task getNoLock(String infoHash) {
		for(int i=0; i < mTasks.size(); i++) {
			Task task =	mTasks.get(i);

			if(task.getHashid().equalsIgnoreCase(infoHash)) {
				return task;
			}
		}
		return null;
	}

	/**
	 * Example: with a limit of 2, one running task and tasks A, B and C all WAITING, A moves to
	 * DOWNLOADING, the count reaches 2 and the method returns, leaving B and C WAITING.
	 */
	private void schedule() {

		TransferConstants.debug_log("Schedule start --------------------------------------");

		if (mPlayInfoHash != null) {
			TransferConstants.debug_log("Schedule. have play");
			return;
		}
		if (mCurrentRunningTaskCount >= mMaxDownloadCount) {
			TransferConstants.debug_log("Schedule. beyond max count");

			return;
		}
		for(int i=0; i < mTasks.size(); i++) {
			Task task =	mTasks.get(i);
			// Play-only tasks are skipped; only tasks in download state are started.
			if (!task.isDownload()) {
				continue;
			}
			if (task.getStatus() == TransferConstants.TaskState.WAITING) {
				task.setStatus(TransferConstants.TaskState.DOWNLOADING);			
				task.startDownload();
				mCurrentRunningTaskCount++;
				if (mCurrentRunningTaskCount >= mMaxDownloadCount) {
					return;
				}			
			}
		}
	}

	private int calculateIp(String ip) {

		int ipInt = 0;
		byte[] bytes = new byte[4];

		String[] ips = ip.split("\\.");
		bytes[3] = (byte)(Integer.parseInt(ips[0])&0xff);
		bytes[2] = (byte)(Integer.parseInt(ips[1])&0xff);
		bytes[1] = (byte)(Integer.parseInt(ips[2])&0xff);
		bytes[0] = (byte)(Integer.parseInt(ips[3])&0xff);

		ipInt = (bytes[3])&0xff;
		// The masks remove the sign extension that bytes of 128 or more get when shifted as int:
		// 168 is stored as -88, and shifting it left by 8 gives 0xFFFFA800 before masking to
		// 0xA800.
		ipInt |= ((bytes[2] << 8)& 0xff00);
		ipInt |= ((bytes[1] << 16) & 0xff0000);
		ipInt |= ((bytes[0] << 24) & 0xff000000);

		return ipInt;
	}

}
