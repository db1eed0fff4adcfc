package com.milavia.tv.download;

import android.content.Context;
import android.util.SparseArray;

import com.milavia.tv.download.utils.DownloadUtils;

/**
 * Equality covers id, progress, rate, both sizes, state and file path only; name, error code,
 * attach object and play position are ignored.
 */
public abstract class DownloadTask implements Cloneable {
	
	protected String TAG = "";

	private long id;
	private String sId;
	
	// 下载进度 百分比
	private int progress = 0;
	private long totalSize = 0;
	private long downloadSize = 0;
	// 下载速度 K/s
	private int rate = 0;
	private String disPalyName = "";
	//下载文件名,带完整路径
	private String filePath = "";
	//下载任务的状态
	private int state = DownloadConstants.STATE_WAITING;
	//错误代码，对应 DownloadConstants 中的 值
	private int errorCode = DownloadConstants.ERROR_NO_ERROR;
	
	//本次下载任务对应通知的Id
	private int notifyId;
	private Object attachObject;
	private boolean delete = false;
	
	/**
	 * Defaults to construction time; init sorts restored tasks by this value, oldest first.
	 */
	private long createTime = System.currentTimeMillis();
	
	//播放断点记录,断点续播需要记录下恢复播放的位置
	private String playPos = "0";

	public long getId() {
		return id;
	}
	
	public String getSId()
	{
		return sId;
	}

	/**
	 * sId is null until this runs, and it is built from TAG as it stands at this moment, so TAG
	 * must be set first. Lookups by token match against sId.
	 */
	public void setId(long id) {
		this.id = id;
		this.sId = TAG + id;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getDisPalyName() {
		return disPalyName;
	}

	public void setDisPalyName(String disPalyName) {
		this.disPalyName = disPalyName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Object getAttachObject() {
		return attachObject;
	}

	public void setAttachObject(Object attachObject) {
		this.attachObject = attachObject;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	/**
	 * 获取错误码,错误码参见{@link DownloadConstants}中以ERROR开头的常量
	 * @return
	 */
	public int getErrorCode() {
		return errorCode;
	}
	
	public void setErrorCode(int error)
	{
		this.errorCode = error;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getNotifyId() {
		return notifyId;
	}

	public void setNotifyId(int notifyId) {
		this.notifyId = notifyId;
	}

	public String getPlayPos() {
		return playPos;
	}

	public void setPlayPos(String playPos) {
		this.playPos = playPos;
	}
	
	@Override
	public String toString() {
		return "DownloadTask [id=" + id + ", progress=" + progress
				+ ", totalSize=" + totalSize + ", downloadSize=" + downloadSize
				+ ", rate=" + rate + ", disPalyName=" + disPalyName
				+ ", filePath=" + filePath + ", state=" + state
				+ ", attachObject=" + attachObject + ", delete=" + delete + "]";
	}
	
	@Override
	public boolean equals(Object o) {
		if(o!= null && (o instanceof DownloadTask))
		{
			DownloadTask task = ((DownloadTask)o);
			if(this.getId() == task.getId()
					&& this.getProgress() == task.getProgress()
					&& this.getRate() == task.getRate()
					&& this.getDownloadSize() == task.getDownloadSize()
					&& this.getTotalSize() == task.getTotalSize()
					&& this.getState() == task.getState()
					&& DownloadUtils.isEqual(this.getFilePath(),task.getFilePath()))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Called on every schedule tick; true means the task changed and observers are notified.
	 */
	public abstract boolean update();//不通用
	
	public abstract long addToDB();//不通用
	
	public abstract void delete();//不通用
	
	public abstract void start(Context xc);

	/**
	 * 停止任务
	 * @param state 停止后任务的状态,参见{@link DownloadConstants}中以STATE开头的常量
	 */
	public abstract void stop(int state);
	
	public abstract DownloadTask cloneTask();
	
	public abstract boolean exist(SparseArray<DownloadTask> tasks);
	
	/**
	 * Called during init after the restored state is normalized and before the task joins the task
	 * list.
	 */
	public abstract void onLoadedFromDb(Context xc);
}
