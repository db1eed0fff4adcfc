/*
 * Sets up process-wide services once, when the process starts, then binds the download service and
 * hands its binder to the auto-download controller. onCreate runs a fixed chain: app type, common
 * config and settings, network monitor, device id, app identity, database, image loader, network
 * client, ads, user login, screen metrics, the P2P transfer engine, and last the service bind.
 * Later steps read values that earlier ones set up, such as the udid passed to FSApp and FSNet, so
 * changing the order can feed them uninitialised data. The static mFSVPlusApp and the bound
 * download impl are the shared state that other code reaches through this class.
 */
package com.milavia.tv.vsmart;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.milavia.tv.download.DownloadConstants;
import com.milavia.tv.download.FSDownloadImpl;
import com.milavia.tv.download.FSDownloadService;
import com.milavia.tv.fscommon.FSCommon;
import com.milavia.tv.fscommon.appinfo.FSAppCanonialType;
import com.milavia.tv.fscommon.appinfo.FSAppInfo;
import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fscommon.appinfo.FSUdid;
import com.milavia.tv.fscommon.config.FSApp;
import com.milavia.tv.fscommon.config.FSConfig;
import com.milavia.tv.fscommon.config.FSDirManager;
import com.milavia.tv.fscommon.config.FSSettings;
import com.milavia.tv.fscommon.net.FSNetMonitor;
import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.fscommon.util.FSDeviceInfo;
import com.milavia.tv.fsad.FSAd;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.fsnet.FSNet;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.vsmart.autodownload.AutoDownloadCtl;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.utils.FSMediaScreen;
import com.obrilor.video.mobile.manage.Transfer;

public class FSVPlusApp extends Application {

    /**
     * Static handle to the running Application, set at the very start of onCreate, so it is null
     * before that point.
     */
    public static FSVPlusApp mFSVPlusApp;
    private static final short APP_TYPE = 1;
    /**
     * Non-null only while the download service is bound: null before onServiceConnected runs and
     * again after a disconnect, so callers of getFSDownloadImpl must handle null.
     */
    private FSDownloadImpl mFSDownloadImpl;

    @Override
    public void onCreate() {
        super.onCreate();
        mFSVPlusApp = this;
        FSAppType.init(APP_TYPE, FSAppType.APP_TYPE_SMART);
        FSCommon.instance().init(this, "1", APP_TYPE, FSAppType.getName(), FSAppCanonialType.APHONE);
        FSSettings.getInstance().init(this);
        FSConfig.getInstance().init(this);
        FSNetMonitor.getInstance().init(this);
        FSDeviceInfo.SIMInfo sim = FSDeviceInfo.getSIMInfo(this);
        // The IMEI is passed only when SIM info is available; without it, null is passed in its
        // place.
        FSUdid.getInstance().init(this, new FSUdid.Args(APP_TYPE, getChannelID(), FSDevice.Wifi.getMacAddress(this),
                sim == null ? null : sim.imei, FSDeviceInfo.getAndroidID(this)));
        FSApp.getInstance().init(this, FSAppType.getName(), FSAppInfo.instance().version, FSUdid.getInstance().get(),
                FSAppInfo.instance().channelId);
        FSNetMonitor.getInstance().addObserver(FSApp.getInstance());
        FSDB.instance().init(this);
        FSImageLoader.init(this);
        FSNet.instance().init(this, getCacheDir().getPath(), FSAppInfo.instance(), FSUdid.getInstance().get(),
                FSDevice.Wifi.getMacAddress(this));
        // Stamps STAT with the wall-clock time at which setup reached this point.
        STAT.mStartTime = System.currentTimeMillis();
        FSAd.getInstance().init(this);
        FSUser.getInstance().init();
        FSUser.getInstance().autoLogin();
        FSMediaScreen.init(this);
        // P2P 引擎须在下载服务创建之前初始化
        Transfer.TransferInitParam param = new Transfer.TransferInitParam();
        param.ip = FSDevice.Network.getIPAddress();
        param.mac = FSDevice.Wifi.getMacAddress(this);
        param.version = FSAppInfo.instance().version;
        Transfer.getInstance().init(FSDirManager.instance().getPath(FSDirManager.WorkDir.ROOT),
                FSDirManager.instance().getPath(FSDirManager.MediaDir.MEDIA),
                FSDirManager.instance().getPath(FSDirManager.WorkDir.DUMP_P2P),
                DownloadConstants.MAX_RUNNING_TASK_COUNT, this, param, FSAppType.getName());
        // BIND_AUTO_CREATE creates the service if it is not running. The binder arrives
        // asynchronously through mDownloadConnection, so the download impl is still null when
        // onCreate returns.
        bindService(new Intent(this, FSDownloadService.class), mDownloadConnection, BIND_AUTO_CREATE);
    }

    public FSDownloadImpl getFSDownloadImpl() {
        return mFSDownloadImpl;
    }

    private final ServiceConnection mDownloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service's binder is an FSDownloadImpl; any other binder type
            // throws ClassCastException here.
            mFSDownloadImpl = (FSDownloadImpl) service;
            // The auto-download controller is initialised on every connect, including reconnects
            // after a disconnect.
            AutoDownloadCtl.getInstance().init(mFSDownloadImpl);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mFSDownloadImpl = null;
        }
    };

    /**
     * Strips every non-digit from the channel id and parses what is left, e.g. "ch0123x" becomes
     * "0123", then 123. A null id, an id with no digits, or too many digits to fit an int all fall
     * into the catch and give 0.
     */
    private static int getChannelID() {
        try {
            return Integer.parseInt(FSAppInfo.instance().channelId.replaceAll("\\D", ""));
        } catch (Exception e) {
            return 0;
        }
    }
}
