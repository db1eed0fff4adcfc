/*
 * Checks a remote service for a newer app build, downloads the APK through the system
 * DownloadManager and opens the package installer for it. All progress lives in one
 * UpdaterContext, which init fills and which the check subscriber, startDownLoad, install and the
 * completion receiver all read and write. init must run first, because it registers the receiver
 * and reloads the last recorded download, whose id, version, path and MD5 later steps compare
 * against. The expected order is check, then download with the returned entity, then install with
 * the path given to the download callback, and finally destroy to unregister.
 */
package com.milavia.tv.fupdater;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.milavia.tv.fscommon.appinfo.FSAppInfo;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.fscommon.util.FSDigest;
import com.milavia.tv.fsnet.entity.FSUpdateEntity;
import com.milavia.tv.fsnet.rest.FSUpdate;

import java.io.File;
import java.net.URLDecoder;

import retrofit2.Response;

import rx.Subscriber;

public class UpdaterImpl extends Updater {

    public static final int APAD_ID = 5;
    public static final int APHONE_ID = 7;

    /**
     * Client type strings accepted by check; each maps to one numeric id sent to the update
     * service, for example aphone_v_smart to 41 and aphone_v_popular to 47.
     */
    public static final String APP_TYPE_POPULAR = "aphone_v_popular";
    public static final String VSMART_APHONE = "aphone_v_smart";
    public static final String VSMART_ALIFE = "aphone_v_life";
    public static final String VSMART_ASOPRT = "aphone_v_sport";
    public static final int KUAIKAN_ID = 31;
    public static final int VPLUS_ID = 39;
    public static final int VLIFE_ID = 42;
    public static final int VSMART_ID = 41;
    public static final int VSPORT_ID = 43;

    public static final int VPOPULAR_ID = 47;

    public static final String TAG = "UpdaterImpl";

    /**
     * Shared state: the completion receiver holds this same object, so the id and path stored by
     * startDownLoad are what incoming broadcasts are matched against.
     */
    private UpdaterContext mUpdaterContext;
    private BroadcastReceiver mReceiver;
    /**
     * Replaced on every accepted check; only its onError and onNext clear the checking flag.
     */
    private Subscriber<Response<FSUpdateEntity>> mSubscriber;

    public UpdaterImpl() {
        mUpdaterContext = new UpdaterContext();
    }

    private Context mContext;
    /**
     * Initialize the updater
     *
     * @param context       The Retriever Context
     * @param savePath      The APP Save Path
     * @param checkCallback The Check Update Callback
     */
    @Override
    public void init(Context context, String savePath, UpdaterCallback.CheckUpdateCallback checkCallback, UpdaterCallback.DownloadCallback downloadCallback) {
        // Kept so destroy can unregister the receiver and isDownLoadMgrAvailable can reach the
        // package manager; destroy sets it back to null.
        mContext = context;
        mUpdaterContext.setSavePath(savePath);
        mUpdaterContext.setContext(context);
        mUpdaterContext.setCheckCallback(checkCallback);
        mUpdaterContext.setDownloadCallback(downloadCallback);
        mUpdaterContext.setDownloadManager(((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)));

        // Built after the setters so the receiver sees the populated UpdaterContext; it holds that
        // object, not this updater.
        mReceiver = new UpdateBroadcastReceiver(mUpdaterContext);
        // register download receiver
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(mReceiver, filter);

        // Reloads what saveLastDownloadInfo stored after an earlier enqueue, so a download that
        // finishes after a restart still matches the saved id, and a finished APK can be offered
        // without downloading it again.
        mUpdaterContext.loadLastDownloadInfo();
    }

    @Override
    public void destroy() {
        if(mContext != null) {
            try {
                // Wrapped because unregisterReceiver throws IllegalArgumentException for a
                // receiver that is not registered; clearing mContext afterwards makes a second
                // destroy do nothing.
                mContext.unregisterReceiver(mReceiver);
            }catch (Exception ex) {
                FSLogcat.e(TAG, "error: " + ex.getMessage());
            }
            mContext = null;
        }
    }

    /**
     * Check Update
     *
     * @param clientType The Client Type, one of
     *                   {@link #VSMART_APHONE}, {@link #VSMART_ALIFE},
     *                   {@link #VSMART_ASOPRT}, {@link #APP_TYPE_POPULAR}
     */
    @Override
    public void check(String version, String clientType, String userId, String space) {
        // Only one check runs at a time: a call made while a request is pending returns silently,
        // with no callback.
        if (mUpdaterContext.isChecking())
            return;

        int clId;
        // Matching ignores case; a null clientType throws here, and an unknown type is logged and
        // dropped before the checking flag is set, so no callback fires.
        if(clientType.equalsIgnoreCase(VSMART_APHONE))
            clId = VSMART_ID;
        else if (clientType.equalsIgnoreCase(VSMART_ALIFE)) {
            clId = VLIFE_ID;
        }
        else if (clientType.equalsIgnoreCase(VSMART_ASOPRT)) {
            clId = VSPORT_ID;
        }
        else if(clientType.equalsIgnoreCase(APP_TYPE_POPULAR))
            clId = VPOPULAR_ID;
        else {
            FSLogcat.e(TAG, "check unknown client:" + clientType);
            return ;
        }

        // Set before the request is sent and cleared in the finally blocks of onError and onNext.
        mUpdaterContext.setChecking(true);
        mSubscriber = new Subscriber<Response<FSUpdateEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                FSLogcat.e(TAG, "onError:" + e.toString());
                try {
                    // An exception thrown by the caller's callback is only logged, and the finally
                    // still clears the flag so later checks are not blocked.
                    mUpdaterContext.getCheckCallback().onError();
                } catch (Exception e2) {
                    FSLogcat.e(TAG, "onFailed:" + e2.getMessage());
                } finally {
                    mUpdaterContext.setChecking(false);
                }
            }

            @Override
            public void onNext(Response<FSUpdateEntity> fsUpdateEntityResponse) {
                try {
                    FSUpdateEntity fsUpdateEntity = fsUpdateEntityResponse.body();
                    FSLogcat.i(TAG, "onSuccess:" + fsUpdateEntity.getFlag() + "-->" + fsUpdateEntity.getVersion());
                    // Offers the saved APK only when the server version is non-empty, equals the
                    // last downloaded version and that download completed. Example: saved version
                    // 2.1 is complete and the server reports 2.1, so the saved path is passed; if
                    // the server reports 2.2, an empty path tells the caller a download is needed.
                    if (!TextUtils.isEmpty(fsUpdateEntity.getVersion()) &&
                            fsUpdateEntity.getVersion().equals(mUpdaterContext.getLastVersion()) &&
                            mUpdaterContext.getLastDownloadStatus() == UpdaterCallback.DownloadStatus.DOWNLOAD_COMPLETE) {
                        mUpdaterContext.getCheckCallback().onSuccess(fsUpdateEntity, mUpdaterContext.getLastApkPath());//已更新过的固件
                    } else {
                        mUpdaterContext.getCheckCallback().onSuccess(fsUpdateEntity, "");//需要下载的固件
                    }
                }catch (Exception e) {
                    // A null body or an exception from onSuccess ends in onError instead.
                    FSLogcat.e(TAG, "onSuccess:" + e.getMessage());
                    mUpdaterContext.getCheckCallback().onError();
                } finally {
                    mUpdaterContext.setChecking(false);
                }
            }
        };

        // Sends the mapped id, the running app's version from FSAppInfo, the user id, the device
        // Wi-Fi MAC and space; the result arrives on mSubscriber.
        FSUpdate.instance().checkAppUpdate(
                String.valueOf(clId),
                FSAppInfo.instance().version,
                userId,
                FSDevice.Wifi.getMacAddress(mUpdaterContext.getContext()),
                space,
                mSubscriber
        );
    }

    /**
     * Download The Given Update
     *
     * @param entry    The Update Entry
     * @param allow3G  Is Allow 3G
     */
    @Override
    public void download(FSUpdateEntity entry, boolean allow3G, boolean tipMobil) {

        try {
            FSLogcat.i(TAG, "entry version :" + entry.getVersion() + " =!= module version :" + mUpdaterContext.getLastVersion());

            // A different version always gets a fresh download; for the saved version, only
            // DOWNLOADING skips, while COMPLETE or any other status enqueues again.
            if (entry.getVersion().equals(mUpdaterContext.getLastVersion())) {
                //检查是否是正在下载
                UpdaterCallback.DownloadStatus status = mUpdaterContext.getLastDownloadStatus();
                FSLogcat.i(TAG, "status is :" + status);
                if (status == UpdaterCallback.DownloadStatus.DOWNLOAD_COMPLETE) {
                    startDownLoad(entry, allow3G,tipMobil);
                } else if (status != UpdaterCallback.DownloadStatus.DOWNLOADING) {
                    // a download already in progress is left running
                    startDownLoad(entry, allow3G,tipMobil);
                }

            } else {
                startDownLoad(entry, allow3G,tipMobil);
            }
        } catch (Exception e) {
            // Failures here, such as a null entry version, are only logged, and the download
            // callback is not told.
            FSLogcat.e(TAG, "download:" + e.getMessage());
        }
    }

    private void startDownLoad(FSUpdateEntity entry, boolean allow3G ,boolean tipMobil) {
        try {
            FSLogcat.i(TAG, "startDownLoad lastDownloadID is :" + mUpdaterContext.getLastDownloadID());
            // The previous download is removed first so only one transfer is tracked; the new id
            // then replaces the one the receiver matches against.
            mUpdaterContext.deleteLastDownload();
            // The destination is savePath/name: save path /sdcard/up and name app.apk give
            // /sdcard/up/app.apk, and that same path is stored for install and for the receiver
            // fallback.
            File file = new File(mUpdaterContext.getSavePath() + "/" + entry.getName());
            // The URL is percent-decoded before parsing; DownloadManager.Request rejects URIs that
            // are not HTTP or HTTPS with IllegalArgumentException, which is handled below.
            Uri uri = Uri.parse(URLDecoder.decode(entry.getUrl()));
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDestinationUri(Uri.fromFile(file));
            request.setTitle(entry.getName());
            request.setMimeType("application/vnd.android.package-archive");
            // Without allow3G the transfer is limited to Wi-Fi; otherwise DownloadManager's
            // default of any network applies.
            if (!allow3G) {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            }
            long downloadId = mUpdaterContext.getDownloadManager().enqueue(request);
            FSLogcat.i(TAG, "startDownLoad downloadId is :" + downloadId);
            // The new id, version, path and MD5 are stored only after enqueue succeeds, then
            // persisted for loadLastDownloadInfo.
            mUpdaterContext.setLastDownloadID(downloadId);
            mUpdaterContext.setLastVersion(entry.getVersion());
            mUpdaterContext.setLastApkPath(file.getAbsolutePath());
            mUpdaterContext.setLastApkMD5(entry.getMd5());
            mUpdaterContext.saveLastDownloadInfo();
        } catch (IllegalArgumentException e){
            e.printStackTrace();
            // Reports -3 when the system downloads provider is disabled and 0 otherwise, the same
            // code every other failure below reports.
            if (!isDownLoadMgrAvailable()) {/**不可用*/
                mUpdaterContext.getDownloadCallback().onError(-3);
            }else {
                mUpdaterContext.getDownloadCallback().onError(0);
            }
        }catch (Exception e) {
            e.printStackTrace();
            FSLogcat.e(TAG, "startDownLoad Exception:" + e.getMessage());
            mUpdaterContext.getDownloadCallback().onError(0);
        }
    }

    /**
     * Install the given version with apk
     *
     * @param version The Given Version
     * @param apk     The Given APK
     * @return The Install Result, true if Succeed
     */
    @Override
    public boolean install(String version, String apk) {
        boolean resumeResult = false;
        try {
            File file = new File(apk);
            // Installs only an APK whose MD5 matches, ignoring case, the MD5 recorded at the last
            // enqueue; a mismatch or unreadable file logs both values and returns false.
            String md5String = FSDigest.md5(file);
            if (md5String != null &&
                    md5String.equalsIgnoreCase(mUpdaterContext.getLastApkMD5())) {
                // Gives other processes, including the package installer, read access to the file
                // in app storage.
                String perm = "chmod 755 " + apk;
                Runtime.getRuntime().exec(perm);
                Uri uri = Uri.fromFile(new File(apk));
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                // NEW_TASK is required because the stored context need not be an Activity.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mUpdaterContext.getContext().startActivity(install);
                // True means the installer screen was launched, not that installation finished.
                resumeResult = true;
            } else {
                FSLogcat.e(TAG, "pass md5String: " + md5String);
                FSLogcat.e(TAG, "Last md5String: " + mUpdaterContext.getLastApkMD5());
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "install:" + e.getMessage());
        }

        return resumeResult;
    }

    @Override
    public void resume() {
        // Reports the last recorded status to the listener inherited from Updater, if one is set.
        if (statusListener != null) {
            statusListener.onStatus(mUpdaterContext.getLastDownloadStatus());
        }
    }

    private boolean isDownLoadMgrAvailable() {
        // Reads the enabled state of the system downloads provider package; any of the three
        // disabled states counts as unavailable, while default or enabled counts as available.
        int state = mContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        FSLogcat.i(TAG, "isDownLoadMgrAvailable:" + state);
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            return false;
        }
        return true;
    }

    /**
     * Static, so it keeps no reference to the updater and sees only the UpdaterContext passed in.
     */
    private static class UpdateBroadcastReceiver extends BroadcastReceiver {

        UpdaterContext mContext;

        UpdateBroadcastReceiver(UpdaterContext context) {
            mContext = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    long downloadId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Ignores completions of other downloads and broadcasts without an id extra,
                    // which default to -1.
                    if(downloadId != mContext.getLastDownloadID() || downloadId == -1) {
                        FSLogcat.e(TAG, "extra downloadId:" + downloadId);
                        FSLogcat.e(TAG, "LastDownloadID  :" + mContext.getLastDownloadID());
                        return;
                    }
                    DownloadManager downloadManager = (DownloadManager) context
                            .getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    // Looks up the finished row by id to read where DownloadManager wrote the
                    // file; an empty cursor or a null path reports onError(0).
                    Cursor c = downloadManager.query(query);
                    String downloadfilefullpath = null;
                    if (c.moveToFirst()) {
                        downloadfilefullpath = c
                                .getString(c.getColumnIndex("local_filename"));
                    }
                    if (downloadfilefullpath != null) {
                        // Passes the version recorded at enqueue together with the path, which is
                        // what install takes next.
                        mContext.getDownloadCallback().onComplete(mContext.getLastVersion(), downloadfilefullpath);
                    } else {
                        mContext.getDownloadCallback().onError(0);
                    }
                }
            } catch (Exception e) {
                // If the lookup throws, the saved APK path is checked against the saved MD5
                // instead, and a match still reports completion, so a fully written file is not
                // lost to a failed query.
                File file = new File(mContext.getLastApkPath());
                String md5String = FSDigest.md5(file);
                if (md5String != null &&
                        md5String.equalsIgnoreCase(mContext.getLastApkMD5())) {
                    mContext.getDownloadCallback().onComplete(mContext.getLastVersion(), mContext.getLastApkPath());
                } else
                    mContext.getDownloadCallback().onError(0);
            }
        }

    }
}
