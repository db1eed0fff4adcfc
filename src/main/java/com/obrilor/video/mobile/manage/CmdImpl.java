package com.obrilor.video.mobile.manage;

import android.content.Context;
import android.text.TextUtils;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.obrilor.proxy.FsTaskInfo;
import com.obrilor.proxy.FsTasksInfo;
import com.obrilor.video.mobile.api.FSNative;
import com.obrilor.video.mobile.api.FSNativeRequest;
import com.obrilor.video.mobile.api.FSNativeResponse;
import com.obrilor.video.mobile.api.Util;

import java.util.List;

public class CmdImpl {
	// 创建虚拟任务，介质存储空间不足时，介质类型为cache类型
	private static FSNativeResponse.ResponseTask addVirtualTask(
			final FSNative downloader, final Task task)
			throws FSNative.NativeException {
		// 建立url
		String url = new DownloadUrl().mediaUrl(
				task.getHashid(), 
				task.getMid(),
				task.getFileSize(), 
				task.getFileSize(),
				task.getTimes(),
				"null.fsp",
				task.getMedianame()).encode();
		// 建立 使用的文件路径
		String file_path = makeDldPath(task);

		// The file size is passed as both ts and sz, with "null.fsp" as the torrent value. Store
		// type 1 is chosen only for a non-download task whose size exceeds free space in the media
		// path; a download task always gets type 0, even on a full disk. For example, a 500 MB
		// play task with 300 MB free gets type 1.
		FSNativeResponse.ResponseTask task_response = null;

		// 虚拟文件空间已满，使用cache类型
		if (!task.isDownload()
				&& !Util.isSpaceAvailable(Transfer.getInstance().getMediaPath(),
						task.getFileSize())) {
			task_response = downloader.addTask(
					1, 
					url, 
					task.getMedianame(),
					file_path, 
					1, 
					Util.getAvailableMemorySize(),
					false);
		} else {
			task_response = downloader.addTask(
					1, 
					url, 
					task.getMedianame(),
					file_path, 
					0, 
					Util.getAvailableMemorySize(), 
					false);
		}

		return task_response;
	}

	// 创建本地通过http下载的任务，介质存储空间不足时，介质类型为cache类型
	private static FSNativeResponse.ResponseTask addHttpTask(
			final FSNative downloader, final Task task, final String fHashId)
			throws FSNative.NativeException {
		// 建立url
		String url = new DownloadUrl().videoUrl(
				task.getHashid(), 
				fHashId,
				task.getFileSize(), 
				task.getFileSize(), 
				task.getTimes(), 
				task.getTaskname())
				.encode();
		// 建立 使用的文件路径
		String file_path = makeDldPath(task);

		// The store-type rule is the same as in addVirtualTask, but the task is added as type 3
		// from a videoUrl keyed by fHashId. The task name, not the media name, is passed as the
		// file name, while the path is still built from the media name.
		FSNativeResponse.ResponseTask task_response = null;

		// 虚拟文件空间已满，使用cache类型
		if (!task.isDownload()
				&& !Util.isSpaceAvailable(Transfer.getInstance().getMediaPath(),
						task.getFileSize())) {
			task_response = downloader.addTask(
					3, 
					url, 
					task.getTaskname(),
					file_path, 
					1, 
					Util.getAvailableMemorySize(), 
					false);
			
		} else {
			task_response = downloader.addTask(
					3, 
					url, 
					task.getTaskname(),
					file_path, 
					0, 
					Util.getAvailableMemorySize(), 
					false);
		}

		return task_response;
	}

	// 组建下载使用的文件路径
	private static String makeDldPath(final Task task) {
		// The path is the media directory, a slash, the raw media name and the clarity suffix,
		// with no separator before the suffix.
		String file_path = Transfer.getInstance().getMediaPath() + "/" + task.getMedianame()
				+ task.getClarityName();

		// 如果路径不存在，则使用过滤后的名称
		if (!Util.isPathExist(file_path)) {
			// If the raw-name path is absent, the filtered name is used without checking that it
			// exists, and an empty filter result keeps the raw path. For media name "Ep 1" the
			// filtered name is "p1".
			String newName = Util.regexReplace(task.getMedianame());
			if (!TextUtils.isEmpty(newName)) {
				file_path = Transfer.getInstance().getMediaPath() + "/" + newName
						+ task.getClarityName();
			}
		}

		return file_path;
	}

	// 查询
	private static void query(final FSNative downloader,
			final FSNativeResponse.ResponseTask response, final Task task)
			throws FSNative.NativeException {
		// 查询任务信息
		FsTasksInfo tasksInfo = downloader.query(255, 
				task.getHashid(),
				response.getFile_name());

		// Query type 255 is issued for this hash and the name the downloader returned on add. Only
		// a non-empty list updates Transfer and reports the first entry's play URL.
		if (tasksInfo != null && tasksInfo.getTask_list() != null
				&& tasksInfo.getTask_list().size() > 0) {
			
			Transfer.getInstance().updateInfo(tasksInfo);
			TransferCallBack.PlayCallback playCallback = task.getPlayCallback();
			if (playCallback != null) {
				playCallback.onRecievePlayURL(task.getHashid(), ((FsTaskInfo) tasksInfo.getTask_list()
						.get(0)).getPlay_url());
			}
		}
	}

	// 播放
	private static void play(final FSNative downloader,
			final FSNativeResponse.ResponseTask response, final Task task)
			throws FSNative.NativeException {
		// 启动下载
		int result_code = downloader.manage(
				TransferConstants.TaskManageKey.STARTDOWNLOAD.code, 
				task.getHashid(), 
				response.getFile_name());
		// Play is started only after STARTDOWNLOAD returns 0, and the lookup below runs only if
		// STARTPLAY also returns 0; any other code ends the method with no further action. The
		// lookup matches the one in query().
		if (result_code == 0) {
			// 启动播放
			result_code = downloader.manage(
					TransferConstants.TaskManageKey.STARTPLAY.code, 
					task.getHashid(),
					response.getFile_name());

			// 通过回调函数通知上层
			if (result_code == 0) {
				// 查询任务信息
				FsTasksInfo tasksInfo = downloader
						.query(255, 
								task.getHashid(),
								response.getFile_name());
				
				if (tasksInfo != null && tasksInfo.getTask_list() != null
						&& tasksInfo.getTask_list().size() > 0) {
					
					Transfer.getInstance().updateInfo(tasksInfo);
					
					TransferCallBack.PlayCallback playCallback = task.getPlayCallback();
					if (playCallback != null) {
						playCallback.onRecievePlayURL(task.getHashid(), ((FsTaskInfo) tasksInfo.getTask_list()
								.get(0)).getPlay_url());
					}
				}
			}// if
		}// if
	}
	
	// 异常处理，目前不做任何处理
	private static void exception(final int code, Cmd cmd) {
		switch(code){
		}
	}

	// 初始化命令
	public static class InitializeCmd extends Cmd {
		private Context ctx;
		private String mac;
		private String ip;
		private String storagePath;
		private String version;
		private int clientType;
		private String dumpPath;
		private String cl;

		public InitializeCmd(Context ctx, String mac, String ip,
				String storagePath, String version, int clientType,
				String dumpPath, String cl) {
			super(TransferConstants.CMDID_INITIALIZE, TransferConstants.CMDLEVEL_BASE);

			// ctx must be non-null. Keeping the application context means a command waiting in the
			// executor queue does not keep a shorter-lived context reachable.
			this.ctx = ctx.getApplicationContext();	//记得一定要把context的地址转到 application
			this.mac = mac;
			this.ip = ip;
			this.storagePath = storagePath;
			this.version = version;
			this.clientType = clientType;
			this.dumpPath = dumpPath;
			this.cl = cl;
		}

		@Override
		public void run(FSNative downloader) {
			try{
				int result=downloader.init(ctx, mac, ip, storagePath, version, clientType,
						dumpPath, cl);
				FSLogcat.d(TransferImpl.LOG_TAG, " InitializeCmd result "+result);
			}catch (FSNative.NativeException e) {
				// A native failure requeues this same command behind any commands already posted;
				// a successful init only logs its result code.
				CmdService.getInstance().postCmd(this);
			}
			
		}
	}

	// 直播播放命令
	public static class LivePlayCmd extends Cmd {
		Task task;

		public LivePlayCmd(final Task task) {
			super(TransferConstants.CMDID_PLAYLIVE, TransferConstants.CMDLEVEL_HIGH);

			this.task = task;
		}

		@Override
		public void run(FSNative downloader) {
			// 建立url
			String url = new DownloadUrl().liveUrl(
					task.getHashid(),
					task.getFileSize(), 
					task.getFileSize(), 
					task.getTimes(),
					task.getMedianame()).encode();
			// 建立 使用的文件路径
			String file_path = makeDldPath(task);

			// Live tasks are added as type 2 with store type 1 and preloaded true, with no
			// free-space check, and then go through play(). A null response reposts the command.
			try {
				// *************** 添加下载任务
				FSNativeResponse.ResponseTask task_response = downloader.addTask(
						2, 
						url, 
						task.getMedianame(),
						file_path, 
						1, 
						Util.getAvailableMemorySize(),
						true);
				if (task_response == null) {
					CmdService.getInstance().postCmd(this);
				} else {
					play(downloader, task_response, task);
				}// if
			} catch (FSNative.NativeException e) {
				exception(e.code, this);
			}

		}
	}

	// VOD点播命令
	public static class VirtualPlayCmd extends Cmd {
		private Task task;

		public VirtualPlayCmd(final Task task) {
			super(TransferConstants.CMDID_PLAYVIRTUAL, TransferConstants.CMDLEVEL_HIGH);
			this.task = task;
		}

		@Override
		public void run(FSNative downloader) {
			FSNativeResponse.ResponseTask response = null;
			try {
				// Unlike LivePlayCmd, no start requests are sent: after the add, query() alone
				// fetches the play URL.
				response = addVirtualTask(downloader, task);

				// 判断response是否为null
				if (response == null) {
					CmdService.getInstance().postCmd(this);
					return;
				} // if
				query(downloader, response, task);
			} catch (FSNative.NativeException e) {
				exception(e.code, this);
			}
		}
	}

	// 虚拟下载命令
	public static class VirtualDownloadCmd extends Cmd {
		private Task task;

		public VirtualDownloadCmd(final Task task) {
			super(TransferConstants.CMDID_DOWNLOADVIRTUAL,
					TransferConstants.CMDLEVEL_HIGH);
			this.task = task;
		}

		@Override
		public void run(FSNative downloader) {

			try {
				// The response is discarded, so a null response is neither retried nor queried.
				addVirtualTask(downloader, task);
			} catch (FSNative.NativeException e) {
				exception(e.code, this);
			}
		}
	}

	// http下载
	public static class HttpDownloadCmd extends Cmd {
		private Task task;
		private String fHashId;

		public HttpDownloadCmd(final Task task, final String fHashId) {
			super(TransferConstants.CMDID_DOWNLOADHTTP, TransferConstants.CMDLEVEL_HIGH);
			this.task = task;
			this.fHashId = fHashId;
		}

		@Override
		public void run(FSNative downloader) {
			try {
				// As in VirtualDownloadCmd, the add result is not inspected.
				addHttpTask(downloader, this.task, fHashId);
			} catch (FSNative.NativeException e) {
				exception(e.code, this);
			}
		}
	}

	// http播放
	public static class HttpPlayCmd extends Cmd {
		private Task task;
		private String fHashId;

		public HttpPlayCmd(final Task task, final String fHashId) {
			super(TransferConstants.CMDID_PLAYHTTP, TransferConstants.CMDLEVEL_HIGH);
			this.task = task;
			this.fHashId = fHashId;
		}

		@Override
		public void run(FSNative downloader) {
			FSNativeResponse.ResponseTask response = null;
			// The add and the query sit in separate try blocks, so a failed add returns before the
			// null check and the query.
			try {
				response = addHttpTask(downloader, this.task, fHashId);
			} catch (FSNative.NativeException e) {
				exception(e.code, this);
				return;
			}

			// 判断response是否为null
			if (response == null) {
				CmdService.getInstance().postCmd(this);
				return;
			} // if

			try {
				query(downloader, response, task);
			} catch (FSNative.NativeException e) {
				exception(e.code, this);
			}
		}
	}

	// 任务管理命令
	public static class ManageTaskCmd extends Cmd {
		private Task task;

		private TransferConstants.TaskManageKey type;

		public ManageTaskCmd(final Task task, final TransferConstants.TaskManageKey type) {
			super(TransferConstants.CMDID_MANAGE, TransferConstants.CMDLEVEL_HIGH);
			this.task = task;
			this.type = type;
		}

		@Override
		public void run(FSNative downloader) {
			TransferConstants.debug_log("p2pManageTask.  infoHash:"
					+ task.getHashid() + task.getMedianame() + task.getTaskname()
					+ " status:" + task.getStatus() + " type:"
					+ task.getPlayDownloadState() + " type:" + type);

			try {
				// The native task is addressed by hash and media name, whereas play() and query()
				// use the file name returned by addTask. The result code is ignored.
				downloader.manage(type.code, task.getHashid(),
						task.getMedianame());
			} catch (FSNative.NativeException e) {
				exception(e.code, this);
			}
		}
	}

	// 全局参数设置
	public static class SetGlobalParamCmd extends Cmd {
		private TransferConstants.ConfigKey key;
		private int value;

		public SetGlobalParamCmd(TransferConstants.ConfigKey key, int value) {
			super(TransferConstants.CMDID_GLOBAL,
					TransferConstants.CMDLEVEL_MIDDLE);
			this.key = key;
			this.value = value;
		}

		@Override
		public void run(FSNative downloader) {
			try {
				// The int value is sent as its decimal string, so 3 becomes "3".
				downloader.setConfig(this.key.code, String.valueOf(this.value));
			} catch (FSNative.NativeException e) {
				exception(e.code, this);
			}
		}
	}

	// 查询任务进度
	public static class ProgressCmd extends Cmd {
		private List<FSNativeRequest.RequestQuery> tasks;
		
		/**
		 * This constructor leaves tasks null, so run then passes null to query.
		 */
		public ProgressCmd(){
			super(TransferConstants.CMDID_PROGRESS,
					TransferConstants.CMDLEVEL_MIDDLE);
		}

		public ProgressCmd(List<FSNativeRequest.RequestQuery> tasks) {
			super(TransferConstants.CMDID_PROGRESS,
					TransferConstants.CMDLEVEL_MIDDLE);
			this.tasks = tasks;
		}

		@Override
		public void run(FSNative downloader) {
			try {
				// Query type 223 covers the whole list. Unlike query(), the result goes to
				// Transfer without a null or empty check.
				FsTasksInfo tasksInfo = downloader
						.query(223, tasks);
				
				Transfer.getInstance().updateInfo(tasksInfo);
			} catch (FSNative.NativeException e) {
				exception(e.code, this);
			}
		}
	}

	// 发送消息命令
	public static class MessageCmd extends Cmd {
		private String msg;

		public MessageCmd(String msg) {
			super(TransferConstants.CMDID_SENDMESSAGE,
					TransferConstants.CMDLEVEL_HIGH);
			this.msg = msg;
		}

		@Override
		public void run(FSNative downloader) {
			try {
				downloader.sendMessage(msg);
			} catch (FSNative.NativeException e) {
				exception(e.code, this);
			}
		}
	}

	// 通知命令添加完成
	public static class NotifyAddCompleteCmd extends Cmd {

		public NotifyAddCompleteCmd(CmdService cmdServiceInstance) {
			super(TransferConstants.CMDID_COMPLETE, TransferConstants.CMDLEVEL_MIDDLE);
		}

		@Override
		public void run(FSNative downloader) {
			TransferConstants.debug_log("run NotifyAddCompleteCmd!");
			// On the single-threaded CmdService executor this runs only after every command posted
			// before it has finished. Commands those earlier commands repost land after it.
			Transfer.getInstance().cmdServiceAddComplete();
		}
	}
}
