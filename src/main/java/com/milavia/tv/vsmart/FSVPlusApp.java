package com.milavia.tv.vsmart;

import android.app.Application;

import com.milavia.tv.fscommon.FSCommon;
import com.milavia.tv.fscommon.appinfo.FSAppCanonialType;
import com.milavia.tv.fscommon.appinfo.FSAppInfo;
import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fscommon.appinfo.FSUdid;
import com.milavia.tv.fscommon.config.FSApp;
import com.milavia.tv.fscommon.config.FSConfig;
import com.milavia.tv.fscommon.config.FSSettings;
import com.milavia.tv.fscommon.net.FSNetMonitor;
import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.fscommon.util.FSDeviceInfo;
import com.milavia.tv.fsad.FSAd;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.fsnet.FSNet;
import com.milavia.tv.fsnet.rest.STAT;

public class FSVPlusApp extends Application {

    public static FSVPlusApp mFSVPlusApp;
    private static final short APP_TYPE = 1;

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
        FSUdid.getInstance().init(this, new FSUdid.Args(APP_TYPE, getChannelID(), FSDevice.Wifi.getMacAddress(this),
                sim == null ? null : sim.imei, FSDeviceInfo.getAndroidID(this)));
        FSApp.getInstance().init(this, FSAppType.getName(), FSAppInfo.instance().version, FSUdid.getInstance().get(),
                FSAppInfo.instance().channelId);
        FSNetMonitor.getInstance().addObserver(FSApp.getInstance());
        FSDB.instance().init(this);
        FSImageLoader.init(this);
        FSNet.instance().init(this, getCacheDir().getPath(), FSAppInfo.instance(), FSUdid.getInstance().get(),
                FSDevice.Wifi.getMacAddress(this));
        STAT.mStartTime = System.currentTimeMillis();
        FSAd.getInstance().init(this);
    }

    private static int getChannelID() {
        try {
            return Integer.parseInt(FSAppInfo.instance().channelId.replaceAll("\\D", ""));
        } catch (Exception e) {
            return 0;
        }
    }
}
