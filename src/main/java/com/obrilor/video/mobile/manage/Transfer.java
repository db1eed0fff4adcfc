/*
 * Declares the task-transfer API the app calls: setup, network and speed settings, querying and
 * deleting tasks by hash, and requests to download or play videos, media and live streams.
 * getInstance returns one shared TransferImpl created when this class is first initialized. Play
 * requests take a PlayCallback that receives the play URL, and init takes a TransferInitParam
 * whose fields carry defaults.
 */
package com.obrilor.video.mobile.manage;

import static com.obrilor.video.mobile.manage.TransferConstants.VSMART_APP;

import android.content.Context;

import com.obrilor.proxy.FsTasksInfo;
import com.obrilor.video.mobile.api.FSNativeRequest;
import com.obrilor.video.mobile.manage.TransferCallBack.PlayCallback;
import com.obrilor.video.mobile.manage.TransferConstants.NetWorkType;
import com.obrilor.video.mobile.manage.TransferConstants.TaskState;

import java.util.ArrayList;
import java.util.List;

public abstract class Transfer {

	public Transfer() {

	}
	
	/**
	 * Built eagerly during class initialization, so every getInstance call returns this same
	 * object.
	 */
	private static Transfer mInstance = new TransferImpl();
	
	public static Transfer getInstance() {
		return mInstance;
	}

	public abstract Context getContext();

	public abstract String getPlayInfoHash();

	public abstract String getMediaPath();

	public abstract void setAppState(int state);

	public abstract void start(String hashid, boolean isPlay, boolean isDownload);

	public abstract void remove(String hashid, boolean stopIfPlay);

	public abstract void updateInfo(FsTasksInfo fsTasksInfo);

	public abstract void init(String userid, String pc_mac, String version,
			int appType, Context data, TransferInitParam param, String mediaPath);

	/**
	 * Unlike start(String, boolean, boolean), this overload names no task and takes only an online
	 * flag.
	 */
	public abstract void start(boolean online);

	/**
	 * Marked deprecated; get(String) and get(ArrayList<String>) select tasks by hash instead.
	 */
	@Deprecated
	public abstract ArrayList<Task> get();

	public abstract void queryAllTaskInfo(boolean playinfo);

	public abstract void reInit();

	public abstract void queryTasksInfo(
			List<FSNativeRequest.RequestQuery> request);

	public abstract void setPlayPosition(String hashid, int position);

	public abstract void report(String str);

	public abstract void cmdServiceAddComplete();

	public abstract void setNetInfo(String ip, NetWorkType network);

	public abstract void destroy();

	public abstract void notifyAddComplete();

	public abstract void changeMediaPath(String mediaPath);

	public abstract void setDownloadSpeed(int bytes_per_second);

	public abstract void setUploadSpeed(int bytes_per_second);

	public abstract void setMaxDownloadCount(int count);

	public abstract ArrayList<Task> get(ArrayList<String> hasharray);

	public abstract Task get(String hash);

	public abstract void download(String hashList, String title, String url,
			long totalSize, long times, String hash, String filelen);

	public abstract void downloadVideo(String hash, String subid, String sname,
			String clarityName, long totalSize, long times, String encode_hash,
			String filelen);

	public abstract void playVideo(String hash, String subid, String sname,
			String clarityName, long totalSize, long times, String encode_hash,
			String filelen, PlayCallback playCallBack);

	public abstract void playMedia(String hash, String subid, String sname,
			long totalSize, long times, String encode_hash,
			PlayCallback playCallBack);

	public abstract void playLive(String hash, String subid, String sname,
			PlayCallback playCallBack);

	/**
	 * Both stop overloads take the TaskState for the stopped task; this one targets a single hash,
	 * while stop(TaskState) names no hash.
	 */
	public abstract void stop(String hash, boolean stopIfPlay, TaskState state);

	public abstract void stop(TaskState state);

	public abstract void delete(String hash, boolean stopIfPlay);

	/**
	 * Defaults used when a caller sets no field: the limited broadcast IP, fixed MAC and version
	 * strings, and the VSMART_APP type (210).
	 */
	public static class TransferInitParam {
		public String ip = "255.255.255.255";
		public String mac = "111111111111";
		public String version = "0.0.0.0";
		public int appType = VSMART_APP;
	}
}
