/*
 * Implements FSNative by turning each operation's arguments into an FSNativeRequest through Util
 * factory methods. The request is then sent through the inherited syncSendRequest, or
 * syncSendQueryRequest for queries. init stores the application context and version and starts the
 * proxy, and exit releases the proxy and clears the shared instance. Replies are reduced to simple
 * results: the first task entry, the whole task list, a status code, or an FsTasksInfo.
 */
package com.obrilor.video.mobile.api;

import android.content.Context;
import android.text.TextUtils;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.Utils;
import com.obrilor.proxy.FsProxyUtil;
import com.obrilor.proxy.FsTasksInfo;
import com.obrilor.video.mobile.api.FSNativeRequest.RequestConfig;
import com.obrilor.video.mobile.api.FSNativeRequest.RequestQuery;
import com.obrilor.video.mobile.api.FSNativeRequest.RequestTask;
import com.obrilor.video.mobile.api.FSNativeResponse.NativeResponse;
import com.obrilor.video.mobile.api.FSNativeResponse.NativeResponseTask;
import com.obrilor.video.mobile.api.FSNativeResponse.ResponseTask;
import com.obrilor.video.mobile.manage.TransferImpl;

import java.util.List;

public class FSNativeImpl extends FSNative {

	public FSNativeImpl() {
	}

	@Override
	public int init(Context ctx, String hwaddr, String userip, String path, String version ,int ostid , String userid, String cl) throws NativeException {
		// Stores the application context rather than the caller's, so the kept reference is not
		// bound to an activity's lifetime.
		mContext = ctx.getApplicationContext();
		// Kept so that syncSendRequest can pass it to reconnect after a lost connection.
		this.version = version;
		// The hardware address is converted with Util.toHexString before being passed, and the
		// proxy's init result is returned unchanged.
		return FsProxyUtil.getInstance().initialProxyAndService(Util.toHexString(hwaddr), userip, path, version,ostid, userid, cl);
	}

	@Override
	public void exit() {
		// Cleared before release so that a later getInstance creates a new FSNativeImpl even if
		// the release below throws.
		mInstance = null;
		// Any exception from releasing the proxy is caught and ignored, and the finally block
		// still unlocks. After this, the lock field is null, so this instance must not be used
		// again.
		try {
			mLock.lock();
			FsProxyUtil.getInstance().releaseProxyAndService();
			mContext = null;
		} catch (Exception e) {
		} finally {
			mLock.unlock();
			mLock = null;
		}

	}

	@Override
	public ResponseTask addTask(int tasktype, String url, String filename, String media_save_path, int media_store_type,
			long available_memory, boolean enabled) throws NativeException {
		// The single-task form builds a request from these arguments and shares the reply handling
		// of addTasks.
		FSNativeRequest request = Util.createAddRequest(tasktype, url, filename, media_save_path, media_store_type,
				available_memory, enabled);
		NativeResponseTask response = syncSendRequest(request, NativeResponseTask.class);
		FSLogcat.d(TransferImpl.LOG_TAG, " FSNativeImpl addTask response" + response);

		// Yields the first task entry only when the status is STATUS_SUCCESS, data is present and
		// the task list is non-empty; otherwise it yields null. That includes a failed reconnect,
		// which leaves status 1. The entry's own error_code is left for the caller to check.
		return (response != null && response.getStatus() == NativeResponse.STATUS_SUCCESS
				&& response.getData() != null && !Utils.isEmptyArray(response.getData().getTask_list())) ? response
				.getData().getTask_list().get(0) : null;
	}

	@Override
	public List<ResponseTask> addTasks(List<RequestTask> tasklist) throws NativeException {
		FSNativeRequest request = Util.createAddRequest(tasklist);
		NativeResponseTask response = syncSendRequest(request, NativeResponseTask.class);
		FSLogcat.d(TransferImpl.LOG_TAG, " FSNativeImpl addTasks response" + response);

		// Same success test as addTask, but the whole returned task list is handed back.
		return (response != null && response.getStatus() == NativeResponse.STATUS_SUCCESS
				&& response.getData() != null && !Utils.isEmptyArray(response.getData().getTask_list())) ? response
				.getData().getTask_list() : null;
	}

	@Override
	public FsTasksInfo query(int mode, String hash, String fname) throws NativeException {
		FsTasksInfo response = null;
		FSNativeRequest request = Util.createQueryRequest(mode, hash, fname);
		response = syncSendQueryRequest(request);
		return response;
	}

	@Override
	public FsTasksInfo query(int mode, List<RequestQuery> list) throws NativeException {
		FsTasksInfo response = null;
		FSNativeRequest request = Util.createQueryRequest(mode, list);
		response = syncSendQueryRequest(request);
		return response;
	}

	@Override
	public int manage(int action, String hash, String fname) throws NativeException {
		int ret = 0;
		// An empty or null hash sends nothing and returns 0, the same value as STATUS_SUCCESS.
		if (!TextUtils.isEmpty(hash)) {
			FSNativeRequest request = Util.createManageRequest(action, hash, fname);
			NativeResponse response = syncSendRequest(request, NativeResponse.class);
			FSLogcat.d(TransferImpl.LOG_TAG, " FSNativeImpl manage response" + response);

			if (response != null) {
				// A null response, from an empty proxy reply, leaves ret at 0.
				ret = response.getStatus();
			}
		}
		return ret;
	}

	@Override
	public int setConfig(int key, String value) throws NativeException {
		FSNativeRequest request = Util.createConfigRequest(key, value);
		NativeResponse response = syncSendRequest(request, NativeResponse.class);
		// An empty reply gives a null response, which reads here as 0, the same as STATUS_SUCCESS.
		return (response == null ? 0 : response.getStatus());
	}

	@Override
	public int setConfigs(List<RequestConfig> list) throws NativeException {
		FSNativeRequest request = Util.createConfigRequest(list);
		NativeResponse response = syncSendRequest(request, NativeResponse.class);
		// Same handling as setConfig, for several key/value pairs sent in one request.
		return (response == null ? 0 : response.getStatus());
	}

	@Override
	public int sendMessage(String message) throws NativeException {
		return 0;
	}

	@Override
	public int reconnect(String ip, String property) throws NativeException {
		// The return value is what syncSendRequest tests against 0 before retrying a request.
		return FsProxyUtil.getInstance().reconnectObrilorService(ip, property);
	}

}
