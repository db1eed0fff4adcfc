/*
 * Forwards system battery-change broadcasts to a listener. startMonitor registers an inner
 * receiver for ACTION_BATTERY_CHANGED on the given context, and each matching intent is passed
 * unchanged to the BatteryChangedListener. stopMonitor unregisters the receiver and drops both the
 * receiver and the listener.
 */
package com.milavia.tv.fsplayview.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.milavia.tv.fscommon.log.FSLogcat;

public class BatteryMonitor {

    private static String TAG = "LiveBatteryMonitor";
    private Context mContext;

    private BatteryChangedListener mBatteryChangedListener;
    private BatteryChangedReceiver mBatteryChangedReceiver;

    public BatteryMonitor(Context context, BatteryChangedListener bListener) {
        mContext = context;
        mBatteryChangedListener = bListener;
        mBatteryChangedReceiver = new BatteryChangedReceiver();
    }

    public void startMonitor() {
        FSLogcat.d(TAG, "entry startMonitor");
        registerReceiver();
    }

    /**
     * The null check makes a second stopMonitor a no-op, because the first call leaves the
     * receiver field null.
     */
    public void stopMonitor() {
        if (null != mBatteryChangedReceiver) {
            FSLogcat.d(TAG, "entry stopMonitor,mBatteryChangedReceiver != null");
            mContext.unregisterReceiver(mBatteryChangedReceiver);
            mBatteryChangedReceiver = null;
            mBatteryChangedListener = null;
        }
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery
     * state at once and the listener hears the level right after startMonitor.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mContext.registerReceiver(mBatteryChangedReceiver, filter);
    }

    private class BatteryChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops the broadcast when stopMonitor has cleared the listener, or when the intent or
            // its action is missing.
            if (null != mBatteryChangedListener && null != intent) {
                if (!TextUtils.isEmpty(intent.getAction()) &&
                        intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    mBatteryChangedListener.onBatteryChanged(intent);
                }
            }
        }
    }

    public interface BatteryChangedListener {
        void onBatteryChanged(Intent intent);
    }
}
