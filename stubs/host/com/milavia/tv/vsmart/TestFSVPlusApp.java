package com.milavia.tv.vsmart;

// The app's start under Robolectric (which picks this class for FSVPlusApp): the stand-in servers come up first,
// the device's network has its type name, the P2P engine stand-in fetches from the media host, bound services are created,
// the Downloads provider is installed, the device's media decoder and apps are there; each test starts as a new process
// would, without the last one's tracking SDK singletons, event bus, auto-download controller, WeChat handle, user, updater,
// click debouncing, network observers, P2P download and play tasks and speed limit, offline stand-in server and play page's
// comment flag.

import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;

import com.milavia.tv.fscommon.net.FSNetMonitor;
import com.milavia.tv.fupdater.UpdateManager;
import com.milavia.tv.host.Host;
import com.milavia.tv.host.HostDevice;
import com.milavia.tv.host.ShadowFsProxyUtil;
import com.milavia.tv.host.StandIn;
import com.milavia.tv.host.SystemDownloads;
import com.milavia.tv.vsmart.activity.VideoPlayActivity;
import com.milavia.tv.vsmart.autodownload.AutoDownloadCtl;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.login.auth.FSAuthWeiXin;
import com.obrilor.video.mobile.manage.Task;
import com.obrilor.video.mobile.manage.Transfer;
import com.welvimex.mobile.tracking.MobileTracking;
import com.welvimex.mobile.tracking.service.LogService;
import com.welvimex.mobile.tracking.service.SQLiteService;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

public class TestFSVPlusApp extends FSVPlusApp {

    @Override
    public void onCreate() {
        StandIn.get();
        System.setProperty("fsp2p.source", "http://media.vendor.example");
        SystemDownloads.install(this);
        HostDevice.setUp(this);
        // 每个测试是一次新的进程: 监测 SDK 的单例 (广告 SDK 启动时取用) 不留给下一个测试
        MobileTracking last = ReflectionHelpers.getStaticField(MobileTracking.class, "mobileTracking");
        if (last != null) {
            last.clearAll();
        }
        ReflectionHelpers.setStaticField(MobileTracking.class, "mobileTracking", null);
        ReflectionHelpers.setStaticField(LogService.class, "logService", null);
        ReflectionHelpers.setStaticField(SQLiteService.class, "sqLiteService", null);
        Host.named(((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo());
        AutoDownloadCtl lastAutoDownload = ReflectionHelpers.getStaticField(AutoDownloadCtl.class, "ourInstance");
        if (ReflectionHelpers.getField(lastAutoDownload, "mDownloadImpl") != null) {
            lastAutoDownload.release();
        }
        ReflectionHelpers.setStaticField(FSNetMonitor.class, "_instance", null); // 上个测试的网络观察者 (下载服务等) 不再收到通知
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(FSAuthWeiXin.class, "mInstatnce", null);
        FSUser lastUser = ReflectionHelpers.getStaticField(FSUser.class, "mInstance");
        if (lastUser != null) {
            // 上个测试的登录状态请求可能晚到: 它只写回旧实例仍持有的用户
            ReflectionHelpers.setField(lastUser, "mInfoEntity", null);
        }
        ReflectionHelpers.setStaticField(FSUser.class, "mInstance", null);
        ReflectionHelpers.setStaticField(UpdateManager.class, "sInstance", null);
        // ButterKnife 的点击防抖: 重新启用它的任务若还在上个测试的 looper 里, 已被丢掉
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        for (Task task : Transfer.getInstance().get()) { // 新进程的 P2P 引擎里没有上一个测试的下载和播放任务, 也不限速
            if (task.isDownload()) {
                Transfer.getInstance().delete(task.getHashid(), false);
            }
            if (task.isPlay()) {
                Transfer.getInstance().delete(task.getHashid(), true);
            }
        }
        Object engine = ReflectionHelpers.getStaticField(ShadowFsProxyUtil.class, "engine");
        if (engine != null) {
            ReflectionHelpers.setField(engine, "maxRate", 0);
        }
        ReflectionHelpers.setField(StandIn.get(), "down", false); // 上个测试断网后失败时, 网络不留给下一个测试断着
        VideoPlayActivity.isComeFromComment = false;
        super.onCreate();
        ReflectionHelpers.setStaticField(AutoDownloadCtl.class, "ourInstance", ReflectionHelpers.callConstructor(AutoDownloadCtl.class));
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        Host.serve(this, service);
        return super.bindService(service, conn, flags);
    }
}
