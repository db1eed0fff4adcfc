/*
 * Watches connectivity broadcasts and notifies observers of network changes on the main thread.
 * init stores the application context, records the current state and registers a receiver that
 * notifies all observers only when a newly computed state differs from the recorded one. A newly
 * added observer gets the current state delivered to it alone, but only if init has already run.
 * Observers are kept in both the Observable base list and a local set, so a queued single delivery
 * is dropped if that observer was removed before it ran.
 */
package com.milavia.tv.fscommon.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.milavia.tv.fscommon.util.FSDevice;

import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * 功能描述 :网络状态监听, 在主线程通知FSNetObserver; 新的观察者立即收到当前状态
 */
public class FSNetMonitor extends Observable {

    private static FSNetMonitor _instance = null;
    /**
     * Bound to the main looper, so every notification runs on the UI thread whichever thread
     * triggered it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private FSNetObserver.NetAction current = null;
    private final Set<Observer> observers = new HashSet<>();

    public static synchronized FSNetMonitor getInstance() {
        if (_instance == null) {
            _instance = new FSNetMonitor();
        }
        return _instance;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        current = getNetAction();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                FSNetObserver.NetAction action = getNetAction();
                // Relies on NetAction.equals to suppress repeated broadcasts. current starts from
                // init's snapshot, so a first broadcast that matches it notifies no one.
                if (!action.equals(current)) {
                    current = action;
                    post(null, action);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public synchronized void addObserver(Observer observer) {
        super.addObserver(observer);
        observers.add(observer);
        // Before init there is no context to query, so no initial state is posted.
        if (context != null) {
            post(observer, getNetAction());
        }
    }

    public void delObserver(FSNetObserver observer) {
        deleteObserver(observer);
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        observers.remove(observer);
    }

    private FSNetObserver.NetAction getNetAction() {
        boolean available = FSDevice.Network.isAvailable(context);
        boolean wifi = FSDevice.Network.getType(context) == FSDevice.Network.Type.WIFI;
        // The third flag is simply the negation of available.
        return new FSNetObserver.NetAction(available, wifi, !available);
    }

    /** observer为null时通知所有观察者 */
    private void post(final Observer observer, final FSNetObserver.NetAction action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (observer == null) {
                    // setChanged is required because Observable.notifyObservers does nothing
                    // unless the changed flag is set.
                    setChanged();
                    notifyObservers(action);
                } else if (observers.contains(observer)) {
                    observer.update(FSNetMonitor.this, action);
                }
            }
        });
    }
}
