/*
 * Plain mutable holder for one download task's reported fields, with one getter and one setter per
 * field and no validation or coupling between fields.
 */
package com.obrilor.proxy;

public class FsTaskInfo {
	/**
	 * These status codes and the LAST_ERROR_ codes below are not referenced inside this class, and
	 * nothing here checks that task_status or last_error hold one of them.
	 */
	public static final int TASK_STATUS_DOWN = 1281;
	public static final int TASK_STATUS_STOP = 1282;
	public static final int TASK_STATUS_WAIT = 1283;
	
	public static final int LAST_ERROR_NEDS = 2;
	public static final int LAST_ERROR_CMFF = 7;
	
	private String infohash;
	private String file_name;
	/**
	 * download_progress and progress_for_ui are stored separately, and no setter derives one from
	 * the other.
	 */
	private int download_progress;
	private int download_speed;
	private String file_path;
	private int task_status;
	private String play_url;
	private int progress_for_ui;
	private int last_error;
	
	public String getInfohash() {
		return infohash;
	}
	
	public void setInfohash(String infohash) {
		this.infohash = infohash;
	}
	
	public String getFile_name() {
		return file_name;
	}
	
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	
	public int getDownload_progress() {
		return download_progress;
	}
	
	public void setDownload_progress(int download_progress) {
		this.download_progress = download_progress;
	}
	
	public int getDownload_speed() {
		return download_speed;
	}
	
	public void setDownload_speed(int download_speed) {
		this.download_speed = download_speed;
	}
	
	public String getFile_path() {
		return file_path;
	}
	
	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}
	
	public int getTask_status() {
		return task_status;
	}
	
	public void setTask_status(int task_status) {
		this.task_status = task_status;
	}
	
	public String getPlay_url() {
		return play_url;
	}
	
	public void setPlay_url(String play_url){
		this.play_url = play_url;
	}
	
	public int getProgress_for_ui() {
		return progress_for_ui;
	}
	
	public void setProgress_for_ui(int progress_for_ui) {
		this.progress_for_ui = progress_for_ui;
	}
	
	public int getLast_error() {
		return last_error;
	}
	
	public void setLast_error(int last_error) {
		this.last_error = last_error;
	}
}
