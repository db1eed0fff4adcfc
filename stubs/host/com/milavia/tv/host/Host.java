package com.milavia.tv.host;

// The host's part under Robolectric (not the app's code): the device's network switching, bound services, waiting for the app.

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part (not the app's code): what the device and its network would do
 * under Robolectric, which the app's own code needs to run.
 */
public class Host {

    /** Switches the active network to Wi-Fi or mobile data (or none: the stand-in servers can't be reached) and broadcasts the change. */
    public static void setNetwork(Integer type) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(named(info));
        StandIn.get().down = type == null;
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** Gives Robolectric's NetworkInfo the type name a device's has ("WIFI", "MOBILE"). */
    public static NetworkInfo named(NetworkInfo info) {
        if (info != null) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        return info;
    }

    /**
     * Runs the main looper's due messages, as Robolectric's idle does; but on a device the clock runs on while code runs, so
     * past 1000 messages in one go it moves on 1 ms every 10 (a runnable posting itself until a Scroller is done, as
     * PtrFrameLayout's does, would otherwise run forever at one instant).
     */
    public static void idle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int run = 1; !main.isIdle(); run++) {
            main.runOneTask();
            if (run > 1000 && run % 10 == 0) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
        }
    }

    /** Lets the main looper's clock run on by ms, its messages run as they come due (Robolectric's idleFor, through idle). */
    public static void idleFor(long ms) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        for (long next; (next = main.getNextScheduledTaskTime().toMillis()) != 0 && next <= end; ) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, next - SystemClock.uptimeMillis())));
            idle();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
        idle();
    }

    /** Idles the main looper until done holds (work of real threads, e.g. OkHttp, posts back to it); fails after 30 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        for (idle(); !done.getAsBoolean(); idle()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Like await, while the main looper's clock runs on (delayed Handler messages, e.g. 800 ms polls, come due). */
    public static void awaitTicking(BooleanSupplier done) {
        await(() -> {
            idleFor(20);
            return done.getAsBoolean();
        });
    }

    /** The service last created by {@link #serve}. */
    public static ServiceController<? extends Service> service;

    /** Creates the service the intent names and registers its binder, as Android does on bindService (Robolectric hands null otherwise). */
    @SuppressWarnings("unchecked")
    public static ServiceController<? extends Service> serve(Application app, Intent intent) {
        try {
            service = Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent).create();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.get().onBind(intent));
        return service;
    }
}
