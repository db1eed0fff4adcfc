package com.milavia.tv.vsmart;

// The app's start under Robolectric (which picks this class for FSVPlusApp): the stand-in servers come up first,
// the device's network has its type name, the Downloads provider is installed.

import android.net.ConnectivityManager;

import com.milavia.tv.host.Host;
import com.milavia.tv.host.StandIn;
import com.milavia.tv.host.SystemDownloads;

public class TestFSVPlusApp extends FSVPlusApp {

    @Override
    public void onCreate() {
        StandIn.get();
        SystemDownloads.install(this);
        Host.named(((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo());
        super.onCreate();
    }
}
