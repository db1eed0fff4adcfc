package com.milavia.tv.vsmart;

// The app's start under Robolectric (which picks this class for FSVPlusApp): the stand-in servers come up first,
// the device's network has its type name, the P2P engine stand-in fetches from the media host, bound services are created,
// the Downloads provider is installed, the device's media decoder and apps are there.

import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;

import com.milavia.tv.host.Host;
import com.milavia.tv.host.HostDevice;
import com.milavia.tv.host.StandIn;
import com.milavia.tv.host.SystemDownloads;

public class TestFSVPlusApp extends FSVPlusApp {

    @Override
    public void onCreate() {
        StandIn.get();
        System.setProperty("fsp2p.source", "http://media.vendor.example");
        SystemDownloads.install(this);
        HostDevice.setUp(this);
        Host.named(((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo());
        super.onCreate();
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        Host.serve(this, service);
        return super.bindService(service, conn, flags);
    }
}
