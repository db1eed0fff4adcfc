/*
 * Runs the download engine as an Android service: it builds the FSDownload implementation in
 * onCreate, returns it from onBind, and tears it down in onDestroy. Settings for Wi-Fi-only
 * downloading, how many tasks run at once, and whether notifications show arrive as broadcasts,
 * which the receiver applies to the engine or to static fields in DownloadConstants. The receiver
 * is registered at the end of onCreate and removed in onDestroy.
 */
package com.milavia.tv.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogcat;

public class FSDownloadService extends Service {
    public static final String DTAG = "FSDownload";
    /**
     * Set in onCreate and cleared in onDestroy; the receiver skips each change while this is null.
     */
    FSDownload mBinder;
    public static final String ONLY_DOWNLOAD_ON_WIFI_ACTION = "com.obrilor.video.DOWNLOADONLYWIFI";
    public static final String PREF_NUM_OF_DOWNLOAD_MEANWHILE_ACTION = "com.obrilor.video.numOfDownoadMeanwhile";
    public static final String PREF_SHOW_NOTIFICATION_ACTION = "com.obrilor.video.showNotification";
    public static final String IS_DOWNLOAD_ONLY_WIFI = "isDownloadOnlyWifi";
    public static final String NUM_OF_DOWNLOAD_MEANWHILE = "numOfDownoadMeanwhile";
    public static final String IF_SHOW_NOTIFICATION = "ifShowNotification";
    /**
     * Each action reads one extra. If an intent has no extras bundle, nothing changes.
     */
    private BroadcastReceiver mDownloadConfigBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if (action.equals(ONLY_DOWNLOAD_ON_WIFI_ACTION)) {
                if (bundle != null) {
                    if (null != mBinder) {
                        // The extra is inverted: true, or a missing key (default true), gives
                        // setAllow3GDownload(false), so downloads are restricted to Wi-Fi.
                        mBinder.setAllow3GDownload(!bundle.getBoolean(
                                IS_DOWNLOAD_ONLY_WIFI, true));
                    }
                }
            } else if (action.equals(PREF_NUM_OF_DOWNLOAD_MEANWHILE_ACTION)) {
                if (bundle != null) {
                    int count = bundle
                            .getInt(NUM_OF_DOWNLOAD_MEANWHILE,
                                    3);
                    if (null != mBinder) {
                        // This writes a static field that every task reads, and it uses 3 when the
                        // key is missing. It is only written while the engine exists.
                        DownloadConstants.MAX_RUNNING_TASK_COUNT = count;
                    }
                }
            } else if (action.equals(PREF_SHOW_NOTIFICATION_ACTION)) {
                if (bundle != null) {
                    if (null != mBinder) {
                        DownloadConstants.IF_SHOW_NOTIFICATION = bundle
                                .getBoolean(IF_SHOW_NOTIFICATION, true);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        FSLogcat.d(DTAG, "[FSDownloadService onCreate]");
        mBinder = new FSDownloadImpl();
        // delete empty folder
        mBinder.deleteEmptyFolder();
        regiseterDaos(mBinder);
        // Seeds the engine from the stored preference before any broadcast arrives: if the
        // preference is true, allow3G is false.
        mBinder.setAllow3GDownload(!FSPreference.instance().getBoolean(
                FSPreference.PrefID.PREF_DOWNLOAD_ONLY_UNDER_WIFI));
        // Reset to 3 on each service creation, which overwrites any count set by an earlier
        // broadcast.
        DownloadConstants.MAX_RUNNING_TASK_COUNT = 3;
        // init runs after the network and concurrency settings are set, so it starts with them in
        // place.
        mBinder.init(getApplicationContext());
        IntentFilter configFilter = new IntentFilter(ONLY_DOWNLOAD_ON_WIFI_ACTION);
        configFilter.addAction(PREF_NUM_OF_DOWNLOAD_MEANWHILE_ACTION);
        configFilter.addAction(PREF_SHOW_NOTIFICATION_ACTION);
        registerReceiver(mDownloadConfigBroadcastReceiver, configFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FSLogcat.d(DTAG, "[FSDownloadService onDestroy]");
        // The engine is destroyed and then nulled, so a broadcast delivered before unregistering
        // is ignored.
        mBinder.destroy();
        mBinder = null;
        unregisterReceiver(mDownloadConfigBroadcastReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        FSLogcat.d(DTAG, "[FSDownloadService onBind]");
        // The cast assumes the FSDownload instance is also an IBinder; if it is not, binding
        // throws ClassCastException.
        return (IBinder) mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FSLogcat.d(DTAG, "[FSDownloadService onStartCommand]");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only logs; the given instance is not used.
     */
    public void regiseterDaos(FSDownload fsDownload) {
        FSLogcat.d(DTAG, "[FSDownloadService regiseterDaos]");
    }

}
