package com.milavia.tv.vsmart;

// The app's start under Robolectric (which picks this class for FSVPlusApp): the stand-in servers come up first,
// the device's network has its type name, its media decoder and apps are there.

import android.net.ConnectivityManager;

import com.milavia.tv.host.Host;
import com.milavia.tv.host.HostDevice;
import com.milavia.tv.host.StandIn;

public class TestFSVPlusApp extends FSVPlusApp {

    @Override
    public void onCreate() {
        StandIn.get();
        HostDevice.setUp(this);
        Host.named(((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo());
        super.onCreate();
    }
}
