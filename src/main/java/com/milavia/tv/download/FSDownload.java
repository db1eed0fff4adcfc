package com.milavia.tv.download;

import android.content.Context;

import java.util.List;

public interface FSDownload {

	public void init(Context xc);
	public void destroy();

	public void registerObserver(DownloadObserver.DObserver observer);
	public void unRegisterObserver(DownloadObserver.DObserver observer);

	/**
	 * 
	 * @param task
	 * @return 返回任务的Id。返回-1表示数据库操作失败
	 */
	public long addTask(DownloadTask task);

	public void deleteTask(String token);

	public DownloadTask getTask(String token);

	public DownloadTask getTaskByVideoId(String videoId);

	public List<DownloadTask> getAllTask();

	public void startTask(String token);

	public void stopTask(String token);

	/**
	 * 开始事务,期间不调度下载任务
	 */
	public void beginTransaction();

	/**
	 * 结束事务,重新调度下载任务
	 */
	public void finishTransaction();

	public List<DownloadTask> filter(DownloadTaskFilter filter);
	/**
	 * 
	 * @param allow true 允许3G下载, false 不允许3G下载
	 */
	public void setAllow3GDownload(boolean allow);
	/**
	 *
	 * @return true 允许3G下载, false 不允许3G下载
	 */
	public boolean isAllow3GDownload();
	
	/**
	 * 回访下载目录删除空的文件夹
	 */
	public void deleteEmptyFolder();

	public class DownloadTaskUpdateInfo {
		public String id;
		public String playPos;
		public Class<?> taskClass;
	}
}
