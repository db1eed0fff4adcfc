package com.milavia.tv.fscommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.milavia.tv.fscommon.appinfo.FSAppInfo;
import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fscommon.appinfo.FSUdid;
import com.milavia.tv.fscommon.config.FSApp;
import com.milavia.tv.fscommon.net.FSNetMonitor;
import com.milavia.tv.fscommon.net.FSNetObserver;
import com.milavia.tv.host.Host;
import com.obrilor.fudid.fudid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonLayerTest {

    @Test
    public void appStartsWithItsIdentity() {
        assertEquals("aphone_v_smart", FSAppType.getName());
        assertEquals("smart", FSAppType.getVmis_app());
        assertEquals("1.0.0", FSAppInfo.instance().version);
        assertNotNull(FSAppInfo.instance().channelId);
        assertTrue(fudid.check(FSUdid.getInstance().get()));
        assertEquals(FSUdid.getInstance().get(), FSApp.getInstance().getFudid());
    }

    @Test
    public void netMonitorTellsNewObserverThenChanges() {
        final List<FSNetObserver.NetAction> seen = new ArrayList<>();
        FSNetObserver observer = new FSNetObserver() {
            @Override
            public void notify(NetAction data) {
                seen.add(data);
            }
        };
        FSNetMonitor.getInstance().addObserver(observer);
        Host.idle();
        assertEquals(1, seen.size());
        assertTrue(seen.get(0).isAvailable());
        assertFalse(seen.get(0).isWifi());

        Host.setNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals(2, seen.size());
        assertTrue(seen.get(1).isWifi());
        assertEquals(FSApp.NetType.WIFI, FSApp.getInstance().getCurrentNetType());

        Host.setNetwork(null);
        assertFalse(seen.get(2).isAvailable());
        FSNetMonitor.getInstance().delObserver(observer);
        Host.setNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals(3, seen.size());
    }
}
