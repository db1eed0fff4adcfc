/*
 * Models the proxy's JSON replies. NativeResponse carries status and resp_cmd, and
 * NativeResponseTask and NativeResponseQuery add a data object. syncSendRequest parses each reply
 * twice: first as NativeResponse to read status, then as the caller's subclass. A task reply lists
 * ResponseTask entries, each with its own error_code separate from the overall status. A query
 * reply lists ResponseQuery entries along with the mode value.
 */
package com.obrilor.video.mobile.api;

import java.io.Serializable;
import java.util.List;

public class FSNativeResponse {
	public static class NativeResponse implements Serializable {
		/** 标准错误码 */
		public static final int STATUS_SUCCESS = 0;
		/**
		 * FSNative reacts to STATUS_FAIL_CONNECT by reconnecting and to STATUS_FAIL_UNINITIALIZED
		 * by reinitializing; other nonzero values pass through to the caller.
		 */
		public static final int STATUS_FAIL_CONNECT = 1;
		public static final int STATUS_FAIL_REQFORMAT = 2;
		public static final int STATUS_FAIL_RESPFORMAT = 3;
		public static final int STATUS_FAIL_UNINITIALIZED = 4;

		/** 命令类型 */
		public static final int RESPCODE_ADDTASK = 101;
		/**
		 * Reply command codes are the request codes plus 100, so REQCMD_QUERYTASK, which is 2,
		 * answers as 102.
		 */
		public static final int RESPCODE_QUERYTASK = 102;
		public static final int RESPCODE_MANAGETASK = 103;
		public static final int RESPCODE_SETGOBALPARAM = 104;
		public static final int RESPCODE_REPORTSTH = 105;

		private static final long serialVersionUID = 6781383917698694939L;

		/**
		 * An int field left at 0 when the JSON omits it, so a reply without status reads as
		 * STATUS_SUCCESS.
		 */
		private int status;
		private int resp_cmd;

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getResp_cmd() {
			return resp_cmd;
		}

		public void setResp_cmd(int resp_cmd) {
			this.resp_cmd = resp_cmd;
		}

		@Override
		public String toString() {
			// Used by the debug logging in FSNative and FSNativeImpl.
			return "NativeResponse{" + "status=" + status + ", resp_cmd=" + resp_cmd + '}';
		}
	}

	public static class NativeResponseQuery extends NativeResponse {
		private static final long serialVersionUID = 5445867331062363113L;
		private ResponseQueryData data;

		public ResponseQueryData getData() {
			return data;
		}

		public void setData(ResponseQueryData data) {
			this.data = data;
		}
	}

	public static class NativeResponseTask extends NativeResponse {
		private static final long serialVersionUID = 3937830709309257106L;
		private ResponseTaskData data;

		public ResponseTaskData getData() {
			return data;
		}

		public void setData(ResponseTaskData data) {
			this.data = data;
		}

		@Override
		public String toString() {
			// Prints only data, so the addTask and addTasks log lines show no status.
			return "NativeResponseTask{" + "data=" + data + '}';
		}
	}

	public static class ResponseTaskData implements Serializable {
		private static final long serialVersionUID = -5472722845217328879L;
		/**
		 * One entry per task in the request; FSNativeImpl.addTask returns only the first.
		 */
		private List<ResponseTask> task_list;

		public List<ResponseTask> getTask_list() {
			return task_list;
		}

		public void setTask_list(List<ResponseTask> task_list) {
			this.task_list = task_list;
		}

		@Override
		public String toString() {
			return "ResponseTaskData{" + "task_list=" + task_list + '}';
		}
	}

	public static class ResponseTask implements Serializable {

		/**
		 * Per-task result codes, separate from NativeResponse.status. For example, status 0 with
		 * error_code 1 means the request was handled but that task already existed.
		 */
		public static final int ERR_CODE_SUCCESS = 0;
		// The task exists already.
		public static final int ERR_CODE_TASK_EXIST = 1;
		public static final int ERR_CODE_NOT_ENOUGH_DISK_SPACE = 2;
		public static final int ERR_CODE_URLL = 3;
		public static final int ERR_CODE_URL_BUFFER_OVERFLOW = 4;
		public static final int ERR_CODE_MEMORY_ALLOC = 5;
		// params error or missing
		public static final int ERR_CODE_PARAMS = 6;

		private static final long serialVersionUID = 1541686492299813639L;
		private String infohash;
		private String file_name;
		private int error_code;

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

		public int getError_code() {
			return error_code;
		}

		public void setError_code(int error_code) {
			this.error_code = error_code;
		}

		@Override
		public String toString() {
			return "ResponseTask{" + "infohash='" + infohash + '\'' + ", file_name='" + file_name + '\''
					+ ", error_code=" + error_code + '}';
		}
	}

	public static class ResponseQueryData implements Serializable {

		private static final long serialVersionUID = -8482294816326842286L;

		/**
		 * Declared long while the request sends an int mask, so MODE_ALL, which is -1 as an int,
		 * still reads as -1 here.
		 */
		private long mode;
		// -1：表示所有查询模式
		// 1： 下载百分比
		// 2： 下载速度
		// 4： 文件路径
		// 8： 文件名
		// 16：任务状态
		// 32：播放地址
		// 64: last error

		private boolean load_task_finished;
		/**
		 * One entry per queried task, holding the fields the mode asked for.
		 */
		private List<ResponseQuery> taskinfo_list;

		public long getMode() {
			return mode;
		}

		public void setMode(long mode) {
			this.mode = mode;
		}

		public boolean isLoad_task_finished() {
			return load_task_finished;
		}

		public void setLoad_task_finished(boolean load_task_finished) {
			this.load_task_finished = load_task_finished;
		}

		public List<ResponseQuery> getTaskinfo_list() {
			return taskinfo_list;
		}

		public void setTaskinfo_list(List<ResponseQuery> taskinfo_list) {
			this.taskinfo_list = taskinfo_list;
		}
	}

	public static class ResponseQuery implements Serializable {
		/**
		 * Values compared against task_status; the three codes differ only in their low byte.
		 */
		public static final int TASK_STATUS_DOWN = 0x0501; // 1281
		public static final int TASK_STATUS_STOP = 0x0502; // 1282
		public static final int TASK_STATUS_WAIT = 0x0503; // 1283

		public static final int LAST_ERROR_NEDS = 2;
		public static final int LAST_ERROR_CMFF = 7;
		private static final long serialVersionUID = 8102668558761197943L;

		/**
		 * Any field missing from the reply JSON keeps its Java default: null for strings and 0 for
		 * ints.
		 */
		private String infohash;
		private String file_name;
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

		public void setPlay_url(String play_url) {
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
}
