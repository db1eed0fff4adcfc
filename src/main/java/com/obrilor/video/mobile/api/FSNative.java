/*
 * Defines the abstract bridge to a proxy service. Each request is built as an FSNativeRequest,
 * serialized to JSON with fastjson, and handed to FsProxyUtil as a string. The JSON reply is
 * parsed back into a NativeResponse subtype chosen by the caller. getInstance lazily creates one
 * shared FSNativeImpl under a class lock. init stores the version that syncSendRequest later
 * passes to reconnect, so init must run before a reconnect can use a real version. mContext and
 * mLock are shared state for subclasses.
 */
package com.obrilor.video.mobile.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSDevice;
import com.obrilor.proxy.FsProxyUtil;
import com.obrilor.proxy.FsTasksInfo;
import com.obrilor.video.mobile.api.FSNativeRequest.RequestConfig;
import com.obrilor.video.mobile.api.FSNativeRequest.RequestQuery;
import com.obrilor.video.mobile.api.FSNativeRequest.RequestTask;
import com.obrilor.video.mobile.api.FSNativeResponse.NativeResponse;
import com.obrilor.video.mobile.api.FSNativeResponse.ResponseTask;
import com.obrilor.video.mobile.manage.Transfer;
import com.obrilor.video.mobile.manage.TransferImpl;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class FSNative {

    /**
     * Shared instance; FSNativeImpl.exit sets it back to null, so the next getInstance builds a
     * fresh FSNativeImpl.
     */
    static protected FSNative mInstance = null;
    /**
     * Set by init and reused as the property argument when syncSendRequest reconnects after a lost
     * connection.
     */
    protected String version;

    public static FSNative getInstance() {
        // Double-checked creation: the outer test skips the lock once an instance exists, and the
        // inner test stops a second thread that also saw null from creating another one.
        if (null == mInstance) {
            synchronized (FSNative.class) {
                if (null == mInstance) {
                    mInstance = new FSNativeImpl();
                }
            }
        }
        return mInstance;
    }

    protected final String TAG = getClass().getSimpleName();

    protected Context mContext = null;
    protected Lock mLock = new ReentrantLock();

    /**
     * Extends Throwable directly, so it is a checked exception that callers must declare or catch;
     * the one-argument form builds its message from the code and the two-argument form uses errmsg
     * as the message.
     */
    public static class NativeException extends java.lang.Throwable {
        private static final long serialVersionUID = 8035033618962386519L;

        public NativeException(int errcode) {
            super("error code is " + errcode);
        }

        public NativeException(int errcode, String errmsg) {
            super(errmsg);
        }

        public int code;
        public String msg;
    }

    abstract public int init(Context ctx, String hwaddr, String userip, String path, String version, int ostid, String userid, String cl)
            throws NativeException;

    abstract public void exit();

    abstract public ResponseTask addTask(int tasktype, String url, String filename,
                                         String media_save_path, int media_store_type, long available_memory, boolean enabled) throws NativeException;

    abstract public List<ResponseTask> addTasks(List<RequestTask> tasklist) throws NativeException;

    abstract public FsTasksInfo query(int mode, String hash, String fname) throws NativeException;

    abstract public FsTasksInfo query(int mode, List<RequestQuery> list) throws NativeException;

    abstract public int manage(int action, String hash, String fname) throws NativeException;

    abstract public int setConfig(int key, String value) throws NativeException;

    abstract public int setConfigs(List<RequestConfig> list) throws NativeException;

    abstract public int sendMessage(String message) throws NativeException;

    abstract public int reconnect(String ip, String property) throws NativeException;

    /**
     * Returns null when the request is null or the proxy replies with an empty string. Otherwise
     * the reply is read first as a plain NativeResponse to check its status, then parsed again as
     * clazz. Example: the first reply has status 1, reconnect returns 0, and the retry has status
     * 0, so the retry reply is what gets parsed into clazz and returned.
     */
    public <T extends NativeResponse> T syncSendRequest(FSNativeRequest request, Class<T> clazz) throws NativeException {
        T response = null;
        if (request != null) {
            String request_json = JSON.toJSONString(request);
            String respString = FsProxyUtil.getInstance().syncSendRequest(request_json);
            if (!TextUtils.isEmpty(respString)) {
                NativeResponse nresponse = JSON.parseObject(respString, NativeResponse.class);
                FSLogcat.d(TransferImpl.LOG_TAG, " syncSendRequest " + nresponse);
                if (nresponse.getStatus() == NativeResponse.STATUS_FAIL_CONNECT) {
                    // connection to the proxy was lost: reconnect and retry once
                    int rc = reconnect(FSDevice.Network.getIPAddress(), version);
                    // A nonzero rc skips the retry, so the original reply with status
                    // STATUS_FAIL_CONNECT is parsed and returned below.
                    if (rc == 0) {
                        respString = FsProxyUtil.getInstance().syncSendRequest(request_json);
                        if (TextUtils.isEmpty(respString)) {
                            return response;
                        } else {
                            NativeResponse nresponse2 = JSON.parseObject(respString, NativeResponse.class);
                            // A retried reply with any nonzero status is thrown, not returned; a
                            // zero status leaves respString holding the retry for the final parse.
                            if (nresponse2.getStatus() != 0) {
                                throw new NativeException(nresponse2.getStatus());
                            }
                        }
                    }
                } else if (nresponse.getStatus() == NativeResponse.STATUS_FAIL_UNINITIALIZED) {
                    FSLogcat.d(TransferImpl.LOG_TAG, " P2p init faile re init()t ");
                    // Reinitialization is requested but the request is not resent, so the caller
                    // still receives the failed reply with status STATUS_FAIL_UNINITIALIZED.
                    Transfer.getInstance().reInit();
                }
                // Parsing the same JSON into the caller's type fills subclass fields such as data,
                // while status keeps the value checked above.
                response = JSON.parseObject(respString, clazz);
            }
        }
        return response;
    }

    /**
     * Query requests skip the status check and the reconnect handling; FsProxyUtil returns the
     * parsed FsTasksInfo itself, and a null request yields null.
     */
    public FsTasksInfo syncSendQueryRequest(FSNativeRequest request) throws NativeException {
        FsTasksInfo tasksInfo = null;
        if (request != null) {
            String request_json = JSON.toJSONString(request);
            tasksInfo = FsProxyUtil.getInstance().syncSendQueryRequest(request_json);
        }
        return tasksInfo;

    }

}
