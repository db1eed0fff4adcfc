package com.milavia.tv.download;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.milavia.tv.download.tasks.VideoDownloadTask;
import com.milavia.tv.download.utils.BasicDataProvider;
import com.milavia.tv.download.utils.DownloadDaoManager;
import com.milavia.tv.download.utils.DownloadHelper;
import com.milavia.tv.fscommon.config.FSDirManager;
import com.milavia.tv.fscommon.net.FSNetMonitor;
import com.milavia.tv.fscommon.net.FSNetObserver;
import com.milavia.tv.fscommon.util.FSDevice;
import com.obrilor.video.mobile.manage.Transfer;
import com.obrilor.video.mobile.manage.TransferConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * All task-list changes go through methods synchronized on this instance; ScheduleHandler locks
 * the same monitor.
 */
public class FSDownloadImpl extends Binder implements FSDownload {

	private String TAG = "DownloadProgress";

	private Context mContext;
	private DownloadObserver mObservers = new DownloadObserver();
	private DownloadDaoManager mDownloadDaoManager = new DownloadDaoManager();
	private ArrayList<DownloadTask> mTasks = new ArrayList<DownloadTask>();
	private ArrayList<DownloadTask> mRunningTasks = new ArrayList<DownloadTask>();
	private ScheduleHandler mScheduleHandler = new ScheduleHandler();
	private final int SCHEDULE_MSG = 0;
	private final int SCHEDULE_DURATION = 800;
	private final int CHECK_SPACE_DURATION = 60 * 1000;
	private long checkSpaceTime = 0;

	private boolean mInit = false;
	// 是否允许3g下载
	private boolean mAllow3GDownload = false;

	boolean isInTransactionState = false;

	public FSDownloadImpl() {

	}

	@Override
	public synchronized void init(Context xc) {
		// Runs once; later calls do nothing until destroy clears mInit.
		if (mInit != true) {
			mInit = true;
			mContext = xc;
			Transfer.getInstance().setNetInfo(
					FSDevice.Network.getIPAddress(),
					TransferConstants.NetWorkType.MOBILE);
			List<DownloadTask> listFromDb = getAllDownloadFromDB();
			BasicDataProvider.totalDownloadNums = listFromDb.size();
			try {
				// Set before sorting so the comparator runs under the legacy merge sort.
				System.setProperty("java.util.Arrays.useLegacyMergeSort",
						"true");
				// 根据时间排序
				Collections.sort(listFromDb, new Comparator<DownloadTask>() {
					@Override
					public int compare(DownloadTask lhs, DownloadTask rhs) {
						// Compares the long difference by sign instead of casting it to int, which
						// could overflow and flip the order.
						long sub = lhs.getCreateTime() - rhs.getCreateTime();
						if (sub > 0) {
							return 1;
						} else if (sub < 0) {
							return -1;
						} else {
							return 0;
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (listFromDb != null && listFromDb.size() > 0) {
				for (DownloadTask task : listFromDb) {
					// A restored task is never left as downloading: completed ones are shown as
					// full, and anything not user-paused returns to waiting so schedule() can
					// start it again.
					if (task.getState() == DownloadConstants.STATE_COMPLETE) {
						task.setProgress(100);
						task.setDownloadSize(task.getTotalSize());
					} else if (task.getState() != DownloadConstants.STATE_PAUSE) {
						task.setState(DownloadConstants.STATE_WAITING);
					}
					task.onLoadedFromDb(xc);
					mTasks.add(task);
				}
			}
			// 判断当前mTask的完成状态，判断真实文件
			for (int i = 0; i < listFromDb.size(); i++) {
				DownloadTask tempTask = listFromDb.get(i);
				// 下载完成的才开始判断
				if (tempTask.getState() == DownloadConstants.STATE_COMPLETE) {
					File file = new File(tempTask.getFilePath());
					if (!file.exists()) {
						// deleteTask只从mTasks中移除, listFromDb不变
						deleteTask(tempTask.getSId());
					}
				}
			}
			Transfer.getInstance().notifyAddComplete();
			FSNetMonitor.getInstance().addObserver(fsNetObserver);
			startUpdateTask();
		}

	}

	public List<DownloadTask> getAllDownloadFromDB() {
		return mDownloadDaoManager.getAllDownloadTasks();
	}

	@Override
	public List<DownloadTask> getAllTask() {
		// Returns the live list, not a copy.
		return mTasks;
	}

	@Override
	public void destroy() {
		mInit = false;
		FSNetMonitor.getInstance().delObserver(fsNetObserver);
		stopUpdateTask();
	}

	private void startUpdateTask() {
		// destroy() sets the handler to null; it is recreated here. The handler is bound to the
		// Looper of the thread that creates it.
		if (mScheduleHandler == null) {
			mScheduleHandler = new ScheduleHandler();
		}
		mScheduleHandler.removeMessages(SCHEDULE_MSG);
		mScheduleHandler.sendEmptyMessageDelayed(SCHEDULE_MSG, SCHEDULE_DURATION);
	}

	private void stopUpdateTask() {
		mScheduleHandler.removeMessages(SCHEDULE_MSG);
		mScheduleHandler = null;
	}

	class ScheduleHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCHEDULE_MSG:
				// Runs every 800 ms on the handler thread and reschedules itself even when there
				// are no tasks.
				synchronized (FSDownloadImpl.this) {
					if (mTasks.size() > 0) {
						// 更新下载
						hasUpdate = false;
						// These lists are reused on every tick, so observers that keep them see
						// them cleared on the next one.
						changeTasks.clear();
						completeTasks.clear();

						for (DownloadTask task : mTasks) {
							if (task.update()) {
								if (task.getState() == DownloadConstants.STATE_COMPLETE) {
									completeTasks.add(task); // 完成的放到要通知完成的list中
								} else {
									changeTasks.add(task); // 其余放到通知更新的list中
								}
							}
						}
						if (changeTasks.size() != 0) {
							mObservers.notifyObservers(
									DownloadConstants.NOTIFY_CMD_CHANGE,
									changeTasks);// 状态变化通知
						}

						if (completeTasks.size() != 0) {
							mObservers.notifyObservers(
									DownloadConstants.NOTIFY_CMD_COMPLETE,
									completeTasks);// 完成通知
							for (DownloadTask task : completeTasks) {
								sendCompleteNotification(task);
							}
						}

						// Free space is checked at most once every 60 s. When space is low,
						// everything is paused, schedule() is skipped, and the next tick runs
						// after 1600 ms. checkSpaceTime is not updated, so that tick checks space
						// again.
						if (CHECK_SPACE_DURATION < (System.currentTimeMillis() - checkSpaceTime)) {
							if (DownloadHelper.isSdCardNoSpace(40)) {
								pauseAllDownload(DownloadConstants.ERROR_NO_SPACE);// 空间不足
								sendEmptyMessageDelayed(SCHEDULE_MSG, SCHEDULE_DURATION * 2);
								break;
							}
							checkSpaceTime = System.currentTimeMillis();
						}

						schedule();
					}
				}
				sendEmptyMessageDelayed(SCHEDULE_MSG, SCHEDULE_DURATION);
				break;
			}
		}
	}

	@Override
	public void registerObserver(DownloadObserver.DObserver observer) {
		// A new observer gets an ADD event listing every current task; a repeated registration
		// gets nothing.
		if (mObservers.addObserver(observer)) {
			List<DownloadTask> tmpTasks = new ArrayList<DownloadTask>();
			for (int i = 0; i < mTasks.size(); i++) {
				try {
					tmpTasks.add(mTasks.get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			observer.onChange(DownloadConstants.NOTIFY_CMD_ADD, tmpTasks);
		}
	}

	@Override
	public void unRegisterObserver(DownloadObserver.DObserver observer) {
		mObservers.deleteObserver(observer);
	}

	private void sendCompleteNotification(DownloadTask task) {
		if (DownloadConstants.IF_SHOW_NOTIFICATION) {
		}
	}

	@Override
	public synchronized long addTask(DownloadTask task) {
		long id = task.addToDB();
		// -1 means the database insert failed and the task is not added. schedule() still runs.
		if (id != -1) {
			task.setId(id);
			mTasks.add(task);
			mObservers.notifyObservers(DownloadConstants.NOTIFY_CMD_ADD, task);
			BasicDataProvider.totalDownloadNums++;
		}
		schedule();
		return id;
	}

	@Override
	public synchronized void deleteTask(String token) {
		DownloadTask task = getTask(token);
		if (task != null) {
			mTasks.remove(task);
			mObservers.notifyObservers(DownloadConstants.NOTIFY_CMD_DELETE,
					task);
			// Observers see the deletion before the task is stopped. A running task is stopped
			// before delete(), and schedule() then fills the freed slot.
			if (task.getState() == DownloadConstants.STATE_DOWNLOADING) {
				task.stop(DownloadConstants.STATE_PAUSE);
			}
			task.delete();
			BasicDataProvider.totalDownloadNums--;
		}
		schedule();
	}

	@Override
	public synchronized DownloadTask getTask(String token) {
		return getTaskById(token);
	}

	@Override
	public DownloadTask getTaskByVideoId(String videoId) {
		DownloadTask ret = null;
		for (DownloadTask task : mTasks) {
			if (VideoDownloadTask.class.isInstance(task)) {
				// Assumes every VideoDownloadTask carries a VideoDownloadTaskAttachObject. Returns
				// the first match.
				VideoDownloadTask.VideoDownloadTaskAttachObject obj = ((VideoDownloadTask.VideoDownloadTaskAttachObject) task
						.getAttachObject());
				if (TextUtils.equals(videoId, obj.videoId)) {
					ret = task;
					break;
				}
			}
		}
		return ret;

	}

	@Override
	public synchronized void startTask(String token) {
		DownloadTask task = getTask(token);
		if (task != null) {
			if ((task.getState() == DownloadConstants.STATE_PAUSE)
					|| (task.getState() == DownloadConstants.STATE_SYSTEM_PAUSE)) {
				task.setRate(0);
				// The task goes back to the queue without schedule() being called, so it starts on
				// the next handler tick.
				task.stop(DownloadConstants.STATE_WAITING); // 引擎出错停下的任务也先停住, 否则轮询又报回出错
				mObservers.notifyObservers(DownloadConstants.NOTIFY_CMD_CHANGE,
						task);
			}
		}
	}

	@Override
	public synchronized void stopTask(String token) {
		DownloadTask task = getTask(token);
		if (task != null) {
			int state = task.getState();
			if ((state == DownloadConstants.STATE_DOWNLOADING)
					|| (state == DownloadConstants.STATE_WAITING)) {
				// Uses PAUSE, not SYSTEM_PAUSE, so resumeAllDownloads never restarts a task the
				// user stopped.
				task.stop(DownloadConstants.STATE_PAUSE);
				mObservers.notifyObservers(DownloadConstants.NOTIFY_CMD_CHANGE,
						task);
			}
			schedule();
		}
	}

	@Override
	public void beginTransaction() {
		// While set, schedule() returns at once; handler ticks still call update() on tasks.
		isInTransactionState = true;
	}

	@Override
	public void finishTransaction() {
		isInTransactionState = false;
		schedule();
	}

	@Override
	public synchronized List<DownloadTask> filter(DownloadTaskFilter filter) {
		// A null filter gives null, not an empty list.
		List<DownloadTask> result = null;
		if (filter != null) {
			result = new ArrayList<DownloadTask>();
			for (int i = 0; i < mTasks.size(); i++) {
				if (filter.isEqual(mTasks.get(i))) {
					result.add(mTasks.get(i));
				}
			}
		}
		return result;
	}

	boolean hasUpdate = false;
	List<DownloadTask> changeTasks = new ArrayList<DownloadTask>();
	List<DownloadTask> completeTasks = new ArrayList<DownloadTask>();

	private synchronized void schedule() {
		if (isInTransactionState)
			return;

		// Drops entries that are no longer downloading, so only live downloads count toward the
		// limit.
		for (Iterator<DownloadTask> iter = mRunningTasks.iterator(); iter
				.hasNext();) {
			DownloadTask task = iter.next();
			if (task.getState() != DownloadConstants.STATE_DOWNLOADING) {
				iter.remove();
			}
		}

		if (mRunningTasks.size() < DownloadConstants.MAX_RUNNING_TASK_COUNT) {
			startNewTask();
		}
		// Only happens when the limit has been lowered: with 5 running and a limit of 3, the tasks
		// at index 4 and 3 go back to waiting.
		if (mRunningTasks.size() > DownloadConstants.MAX_RUNNING_TASK_COUNT) { 
			// 正在下载数量大于最大数量
			for (int i = mRunningTasks.size() - 1; i >= DownloadConstants.MAX_RUNNING_TASK_COUNT; --i) {
				mRunningTasks.get(i).stop(DownloadConstants.STATE_WAITING); 	// 大于最大数量时, 将Running的停止,等待下次start
			}
		}
	}

	/**
	 * Starts waiting tasks in list order, so older tasks go first. Space is checked before each
	 * start; if it is low, all tasks are paused, including those already running.
	 */
	private synchronized void startNewTask() {
		for (int i = 0; i < mTasks.size(); ++i) {
			DownloadTask task = mTasks.get(i);
			if (task.getState() == DownloadConstants.STATE_WAITING) {
				if (DownloadHelper.isSdCardNoSpace(40)) {
					pauseAllDownload(DownloadConstants.ERROR_NO_SPACE); // 空间不足
					return;
				}
				// The state is set before start() so the pruning in schedule() keeps this task.
				task.setState(DownloadConstants.STATE_DOWNLOADING);
				task.start(mContext);
				mRunningTasks.add(task);
				mObservers.notifyObservers(DownloadConstants.NOTIFY_CMD_CHANGE,
						task);
				if (mRunningTasks.size() >= DownloadConstants.MAX_RUNNING_TASK_COUNT) {
					return;
				}
			}
		}
	}

	@Override
	public void setAllow3GDownload(boolean allow) {
		this.mAllow3GDownload = allow;
		// Before init, only the flag is stored. After init: any known network resumes when mobile
		// data is allowed, Wi-Fi resumes when it is not, and everything else pauses with a network
		// error.
		if (mInit) {
			FSDevice.Network.Type type = FSDevice.Network.getType(mContext);
			if (mAllow3GDownload
					&& (type != null && type != FSDevice.Network.Type.UNKNOWN)) {
				resumeAllDownloads();
			} else if (!mAllow3GDownload
					&& (type != null && type == FSDevice.Network.Type.WIFI)) {
				resumeAllDownloads();
			} else {
				pauseAllDownload(DownloadConstants.ERROR_NET_ERROR);
			}
			schedule();
		}
	}

	@Override
	public void deleteEmptyFolder() {
		// Runs on its own thread. Removes only empty direct subfolders of the media directory; a
		// folder holding only empty folders is kept.
		Runnable run = new Runnable() {
			@Override
			public void run() {
				try {
					File f = new File(FSDirManager.instance().getPath(
							FSDirManager.MediaDir.MEDIA));
					if (f.exists() && f.isDirectory()) {
						for (File sf : f.listFiles()) {
							if (sf.isDirectory() && (sf.listFiles().length == 0)) {
								sf.delete();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		Thread t = new Thread(run);
		t.start();
	}

	private FSNetObserver fsNetObserver = new FSNetObserver() {

		@Override
		public void notify(FSNetObserver.NetAction action) {
			if (action.isAvailable()) {
				if (action.isWifi()) {
					String ip = FSDevice.Wifi.getIPAddress(mContext);
					resumeAllDownloads();
					Transfer.getInstance().setNetInfo(ip,
							TransferConstants.NetWorkType.WIFI);
				} else {
					if (!mAllow3GDownload) {
						pauseAllDownload(DownloadConstants.ERROR_NET_ERROR);
					} else {
						resumeAllDownloads();
					}
					String ip = FSDevice.Network.getIPAddress();
					Transfer.getInstance().setNetInfo(ip, TransferConstants.NetWorkType.MOBILE);
				}
			} else {
				pauseAllDownload(DownloadConstants.ERROR_NET_ERROR);
				Transfer.getInstance().setNetInfo("0.0.0.0", TransferConstants.NetWorkType.OFF_UNKNOWN);
			}
			
			schedule();
		}
	};

	/**
	 * Only SYSTEM_PAUSE tasks move back to waiting, and nothing is started here; callers run
	 * schedule() afterwards.
	 */
	private synchronized void resumeAllDownloads() {
		List<DownloadTask> tmp = new ArrayList<DownloadTask>();
		for (int i = 0; i < mTasks.size(); i++) {
			DownloadTask task = mTasks.get(i);
			if (task.getState() == DownloadConstants.STATE_SYSTEM_PAUSE) {
				task.setState(DownloadConstants.STATE_WAITING);
				tmp.add(mTasks.get(i));
			}
		}
		if (tmp.size() > 0) {
			mObservers
					.notifyObservers(DownloadConstants.NOTIFY_CMD_CHANGE, tmp);
		}
	}

	/**
	 * Running tasks are stopped and waiting ones only relabeled, both as SYSTEM_PAUSE, so a later
	 * resume can tell them from user pauses. The error code is set first. Paused and completed
	 * tasks are left alone.
	 */
	private synchronized void pauseAllDownload(int errorCode) {
		List<DownloadTask> tmp = new ArrayList<DownloadTask>();
		for (int i = 0; i < mTasks.size(); i++) {
			DownloadTask task = mTasks.get(i);
			if (task.getState() == DownloadConstants.STATE_DOWNLOADING) {
				task.setErrorCode(errorCode);
				task.stop(DownloadConstants.STATE_SYSTEM_PAUSE);
				task.setRate(0);
				tmp.add(task);
			} else if (task.getState() == DownloadConstants.STATE_WAITING) {
				task.setState(DownloadConstants.STATE_SYSTEM_PAUSE);
				task.setErrorCode(errorCode);
				tmp.add(task);
			}
		}
		if (tmp.size() > 0) {
			mObservers
					.notifyObservers(DownloadConstants.NOTIFY_CMD_CHANGE, tmp);
		}
	}

	private DownloadTask getTaskById(String sId) {
		if (mTasks != null && mTasks.size() > 0) {
			for (DownloadTask task : mTasks) {
				if (task.getSId().equals(sId)) {
					return task;
				}
			}
		}
		return null;
	}

	@Override
	public boolean isAllow3GDownload() {
		return mAllow3GDownload;
	}

}
