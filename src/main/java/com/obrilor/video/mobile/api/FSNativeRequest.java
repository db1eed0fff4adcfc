/*
 * JSON request model for the proxy. An FSNativeRequest carries a numeric cmd and one RequestParam
 * subclass, and fastjson turns the getters into the JSON body. Property names therefore come from
 * getter names, so getTask_list becomes the key task_list. The nested param classes group the
 * fields for adding tasks, querying them, managing one task, setting global configuration and
 * sending a message. Each field is set through its constructor or setter and held by reference,
 * not copied.
 */
package com.obrilor.video.mobile.api;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class FSNativeRequest implements Serializable 
{

	/**
	 * Numeric command codes written into cmd; replies echo them in resp_cmd using the
	 * NativeResponse.RESPCODE_* values.
	 */
	public static final int REQCMD_ADDTASK = 1;
	public static final int REQCMD_QUERYTASK = 2;
	public static final int REQCMD_MANAGETASK = 3;
	public static final int REQCMD_SETGOBALPARAM = 4; // Message 也属于其中
	public static final int REQCMD_REPORTSTH = 5;

	private static final long serialVersionUID = -6818703700150914909L;
	
	private int cmd;
	/**
	 * Typed as the empty base class; the subclass instance stored here supplies the fields that
	 * are actually sent.
	 */
	private RequestParam param;
	
	public int getCmd() {
		return cmd;
	}
	
	public void setCmd(int cmd) {
		this.cmd = cmd;
	}
	
	public RequestParam getParam() {
		return param;
	}
	
	public void setParam(RequestParam param) {
		this.param = param;
	}

	/////////////////////////////////////////////////////
	// 参数为 task
	public static class RequestParamTask extends RequestParam {
		private static final long serialVersionUID = 3089282985887186964L;
		private List<RequestTask> task_list; // 任务列表

		/**
		 * The no-argument constructor lets the object be created empty and filled through setters.
		 */
		public RequestParamTask() {
		}
		
		/**
		 * Stores the caller's list itself, so later changes to that list show up when the request
		 * is serialized.
		 */
		public RequestParamTask(List<RequestTask> list) {
			setTask_list(list);
		}
		
		public List<RequestTask> getTask_list() {
			return task_list;
		}

		public void setTask_list(List<RequestTask> task_list) {
			this.task_list = task_list;
		}
	}

	/**
	 * Describes one task to add. task_type takes the TASK_TYPE_* values, and media_store_type
	 * takes the MEDIA_STORE_* values.
	 */
	public static class RequestTask implements Serializable 
	{
		public static final int TASK_TYPE_MEDIA = 1;
		public static final int TASK_TYPE_LIVE = 2;
		public static final int TASK_TYPE_VIDEO = 3;
		/**
		 * MEDIA_STORE_TO_FILE is 0, which is also the value of an unset media_store_type, so a
		 * task built without setting it uses that mode.
		 */
		public static final int MEDIA_STORE_TO_FILE = 0;
		public static final int MEDIA_STORE_TO_CATCH = 1;
		private static final long serialVersionUID = 8509713815384758895L;

		private int task_type; // 1 媒资任务、2 直播、3 点播
		private String url;
		private String file_name;

		private String media_save_path;
		private int media_store_type;
		private long available_memory;
		private boolean preloaded;// 是否预加载

		public int getTask_type() {
			return task_type;
		}

		public void setTask_type(int task_type) {
			this.task_type = task_type;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getFile_name() {
			return file_name;
		}

		public void setFile_name(String file_name) {
			this.file_name = file_name;
		}

		public String getMedia_save_path() {
			return media_save_path;
		}

		public void setMedia_save_path(String media_save_path) {
			this.media_save_path = media_save_path;
		}

		public int getMedia_store_type() {
			return media_store_type;
		}

		public void setMedia_store_type(int media_store_type) {
			this.media_store_type = media_store_type;
		}

		public long getAvailable_memory() {
			return available_memory;
		}

		public void setAvailable_memory(long available_memory) {
			this.available_memory = available_memory;
		}

		/**
		 * A boolean getter named with "is", so fastjson writes the property as preloaded.
		 */
		public boolean isPreloaded() {
			return preloaded;
		}

		public void setPreloaded(boolean preloaded) {
			this.preloaded = preloaded;
		}		
	}
	
	/////////////////////////////////////////////////////
	// 参数为 query
	public static class RequestParamQuery extends RequestParam {
		private static final long serialVersionUID = 3089282985887186964L;

		/**
		 * mode is a bit mask: each single flag is a power of two, and flags combine with OR. For
		 * example, MODE_STATUS | MODE_PLAY_ADDRESS is 16 + 32 = 48. MODE_ALL sets all 32 bits,
		 * which is -1 as an int.
		 */
		public static final int MODE_ALL = 0xFFFFFFFF;
		public static final int MODE_DOWNLOAD_PROGRESS = 1;
		public static final int MODE_DOWNLOAD_SPEED = 2;
		public static final int MODE_FILE_PATH = 4;
		public static final int MODE_FILE_NAME = 8;
		public static final int MODE_STATUS = 16;
		public static final int MODE_PLAY_ADDRESS = 32;
		public static final int MODE_LAST_ERROR = 64;	
		public static final int MODE_PROGRESS_FOR_UI = 128;
		/**
		 * 0xDF is 0xFF with the MODE_PLAY_ADDRESS bit cleared: 255 - 32 = 223. 0xFF is the OR of
		 * the eight flags from 1 to 128.
		 */
		public static final int MODE_ALL_WITHOUT_FSP_PLAY_URL = 0xDF;//0b11011111
		public static final int MODE_ALL_WITHOUT_FSP = 0xFF;//0b11111111
		
		
		private int mode;
		/**
		 * Names the tasks to query, each as an infohash plus file name pair.
		 */
		private List<RequestQuery> infohash_list;
		
		public RequestParamQuery() {
		}

		public RequestParamQuery(int mode, List<RequestQuery> list) {
			setMode(mode);
			setInfohash_list(list);
		}

		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public List<RequestQuery> getInfohash_list() {
			return infohash_list;
		}

		public void setInfohash_list(List<RequestQuery> infohash_list) {
			this.infohash_list = infohash_list;
		}
	}

	/**
	 * Identifies one task by infohash and file name within a query request.
	 */
	public static class RequestQuery implements Serializable {
		private static final long serialVersionUID = 4834917758943140202L;
		private String infohash;
		private String file_name;
		
		public RequestQuery() {
		}
		
		public RequestQuery(String hash, String fname) {
			setInfohash(hash);
			setFile_name(fname);
		}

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
	}

	/////////////////////////////////////////////////////
	// 参数为 manage
	public static class RequestParamManage extends RequestParam {
		private static final long serialVersionUID = 566362713574108669L;
		
		/**
		 * The numeric key of the manage operation, sent alongside the target task's infohash and
		 * file name.
		 */
		private int keyid;		
		private String infohash;
		private String file_name;
		
		public RequestParamManage() {
		}

		public RequestParamManage(int id, String hash, String fname) {
			setKeyid(id);
			setInfohash(hash);
			setFile_name(fname);
		}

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
		
		public int getKeyid() {
			return keyid;
		}

		public void setKeyid(int keyid) {
			this.keyid = keyid;
		}
	}

	/////////////////////////////////////////////////////
	// 参数为 setconfig
	public static class RequestParamConfig extends RequestParam {
		private static final long serialVersionUID = -1408618280308444081L;
		
		/**
		 * Holds several key/value settings so they travel in a single request.
		 */
		private List<RequestConfig> global_param_list;
		
		public RequestParamConfig() {
		}

		public RequestParamConfig(List<RequestConfig> list) {
			setGlobal_param_list(list);
		}
		
		public List<RequestConfig> getGlobal_param_list() {
			return global_param_list;
		}

		public void setGlobal_param_list(List<RequestConfig> global_param_list) {
			this.global_param_list = global_param_list;
		}
	}

	/**
	 * One setting; the value is always sent as a string, whatever the key.
	 */
	public static class RequestConfig implements Serializable  { 
		private static final long serialVersionUID = 4668698119293356508L;
		
		private int keyid;
		private String value;
		
		public RequestConfig() {
		}
		
		public RequestConfig(int id, String val) {
			setKeyid(id);
			setValue(val);
		}

		public int getKeyid() {
			return keyid;
		}

		public void setKeyid(int keyid) {
			this.keyid = keyid;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/////////////////////////////////////////////////////
	// 参数为 message
	public static class RequestParamMessage extends RequestParam {
		private static final long serialVersionUID = -7911912139508985378L;
		
		/**
		 * Text carried by a message request.
		 */
		private String message;
		
		public RequestParamMessage() {
		}

		public RequestParamMessage(String msg) {
			setMessage(msg);
		}
		
		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}	

	/**
	 * Common base for every param type; it declares no fields, so it only gives the param property
	 * a shared type.
	 */
	public static class RequestParam implements Serializable { 
		private static final long serialVersionUID = -7041621269344790031L;
	}	
}
