/*
 * Holds one transfer task's metadata and live progress, and lets callers drive the task by posting
 * commands. Getters and setters carry media identity, sizes, progress, rate and the TaskState
 * status, and a bitmask records whether the task is being played, downloaded, or both. The start,
 * stop and delete methods build a ManageTaskCmd for this task and hand it to the CmdService
 * singleton, while the package-private canStart and canStop decide from status whether such an
 * action is allowed. The task is Serializable and Cloneable and renders itself as JSON through
 * fastjson.
 */
package com.obrilor.video.mobile.manage;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.obrilor.video.mobile.manage.CmdImpl.ManageTaskCmd;
import com.obrilor.video.mobile.manage.TransferCallBack.PlayCallback;
import com.obrilor.video.mobile.manage.TransferConstants.TaskManageKey;
import com.obrilor.video.mobile.manage.TransferConstants.TaskState;

import java.io.Serializable;

/**
 * Lint's default-locale warning is silenced because setHashid lowercases with the device's default
 * locale.
 */
@SuppressLint("DefaultLocale")
public class Task implements Serializable, Cloneable {

	private static final long serialVersionUID = 833033735525534615L;

	private String hashid;

	private String mid;

	private String medianame;

	private String clarityName;

	private String taskname;

	/**
	 * Every new task starts in INIT, which canStart accepts.
	 */
	private TaskState status = TaskState.INIT;

	private String filePath;

	private long fileSize;

	private long times;

	private TaskType type;

	public static final int NONE_STATE = 0;

	public static final int PLAY_STATE = 0x01;

	public static final int DOWNLOAD_STATE = 0x0010;

	/**
	 * Bit set built from PLAY_STATE (bit value 1) and DOWNLOAD_STATE (bit value 16); playing and
	 * downloading together gives 0x01 | 0x10 = 17.
	 */
	private int playDownloadState = NONE_STATE;

	private boolean isPlayStart = false;

	private boolean isDownloadStart = false;

	private long downloadedSize;

	private int progress;

	private int rate;

	private PlayCallback mPlayCallback;

	public String getHashid() {
		return hashid;
	}

	public void setHashid(String hashid) {
		// Stored lowercased, so getHashid returns lowercase whatever case was passed in; a null
		// argument throws NullPointerException from toLowerCase.
		this.hashid = hashid.toLowerCase();
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMedianame() {
		return medianame;
	}

	public void setMedianame(String medianame) {
		this.medianame = medianame;
	}

	public String getTaskname() {
		return taskname;
	}

	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}

	public TaskState getStatus() {
		return status;
	}

	public void setStatus(TaskState status) {
		this.status = status;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getTimes() {
		return times;
	}

	public void setTimes(long times) {
		this.times = times;
	}

	public String getClarityName() {
		return clarityName;
	}

	public void setClarityName(String clarityName) {
		this.clarityName = clarityName;
	}

	public TaskType getType() {
		return type;
	}

	public void setType(TaskType type) {
		this.type = type;
	}

	public void setPlayDownloadState(int playDownloadState) {
		// Adds bits with OR and never clears any: setting PLAY_STATE on a task holding
		// DOWNLOAD_STATE gives 17, so dropping a flag needs unsetPlayDownloadState.
		this.playDownloadState |= playDownloadState;
	}

	public void unsetPlayDownloadState(int playDownloadState) {
		// Clears only the passed bits: from 17, unsetting PLAY_STATE leaves 16, so isDownload
		// stays true and isPlay turns false.
		this.playDownloadState &= ~playDownloadState;
	}

	public int getPlayDownloadState() {
		return playDownloadState;
	}

	public boolean isPlayStart() {
		return isPlayStart;
	}

	public void setPlayStart(boolean isPlayStart) {
		this.isPlayStart = isPlayStart;
	}

	public boolean isDownloadStart() {
		return isDownloadStart;
	}

	public void setDownloadStart(boolean isDownloadStart) {
		this.isDownloadStart = isDownloadStart;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getProgress() {
		return progress;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public void setRate(int strRate) {
		this.rate = strRate;
	}

	public int getRate() {
		return rate;
	}

	public boolean isPlay() {
		return (this.playDownloadState & PLAY_STATE) != 0;
	}

	public boolean isDownload() {
		return (this.playDownloadState & DOWNLOAD_STATE) != 0;
	}

	public boolean isNone() {
		// True only when the whole value is 0, not merely when neither named flag is set.
		return this.playDownloadState == NONE_STATE;
	}

	/**
	 * Only queues a command; none of this task's fields, status included, change here, and the
	 * same holds for the other command methods below.
	 */
	public void startDownload() {
		ManageTaskCmd cmd = new CmdImpl.ManageTaskCmd(this,
				TaskManageKey.STARTDOWNLOAD);
		CmdService.getInstance().postCmd(cmd);
	}

	public void stopDownload() {
		ManageTaskCmd cmd = new CmdImpl.ManageTaskCmd(this,
				TaskManageKey.STOPDOWNLOAD);
		CmdService.getInstance().postCmd(cmd);
	}

	public void startPlay() {
		ManageTaskCmd cmd = new CmdImpl.ManageTaskCmd(this,
				TaskManageKey.STARTPLAY);
		CmdService.getInstance().postCmd(cmd);
	}

	public void stopPlay() {
		ManageTaskCmd cmd = new CmdImpl.ManageTaskCmd(this,
				TaskManageKey.STOPPLAY);
		CmdService.getInstance().postCmd(cmd);
	}

	public void delete(boolean delFile) {
		FSLogcat.d("FE", "Transfer task delete" + delFile);
		ManageTaskCmd cmd = null;
		// delFile picks DELTASKANDFILE (remove task and its file) over DELTASK (remove the task,
		// keep the file).
		if (delFile) {
			cmd = new CmdImpl.ManageTaskCmd(this,
					TaskManageKey.DELTASKANDFILE);
		} else {
			cmd = new CmdImpl.ManageTaskCmd(this, TaskManageKey.DELTASK);
		}
		CmdService.getInstance().postCmd(cmd);
	}

	public PlayCallback getPlayCallback() {
		return mPlayCallback;
	}

	public void setPlayCallback(PlayCallback cb) {
		mPlayCallback = cb;
	}

	// 能否启动任务
	boolean canStart(boolean userStart) {
		// WAITING, DOWNLOADING and COMPLETE refuse; PAUSE is allowed only when userStart is true,
		// so a call with userStart false leaves a paused task paused; INIT, NO_USER_PAUSE,
		// PAUSEONSPEED and, through default, DELETE are allowed.
		switch (status) {
		case WAITING:
		case DOWNLOADING:
		case COMPLETE:
			return false;
		case PAUSE:
			if (userStart)
				return true;
			else
				return false;
		case INIT:
		case NO_USER_PAUSE:
		case PAUSEONSPEED:
			return true;
		default:
			return true;
		}
	}

	// 能否停止任务
	boolean canStop() {
		// Stoppable unless already COMPLETE or PAUSE; INIT and DELETE fall to the default branch
		// and count as stoppable.
		switch (status) {
		case WAITING:
		case DOWNLOADING:
		case NO_USER_PAUSE:
		case PAUSEONSPEED:
			return true;
		case COMPLETE:
		case PAUSE:
			return false;
		default:
			return true;
		}
	}

	public Task clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy, so the copy shares the same PlayCallback object with
		// this task.
		return (Task) super.clone();
	}

	public enum TaskType {
		MEDIA_TASK,
		VIDEO_TASK,
		LIVE_TASK
	}

	@Override
	public String toString() {
		// Serializes the task's bean properties through fastjson, so logging a task prints it as a
		// JSON string.
		return JSON.toJSONString(this);
	}

}
