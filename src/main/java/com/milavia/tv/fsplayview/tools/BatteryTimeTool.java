/*
 * Keeps two player status views up to date: a battery icon and a clock. The icon is one of eight
 * drawables, chosen from the charge in ACTION_BATTERY_CHANGED broadcasts. The clock text is
 * refreshed every second by a main-looper handler that re-posts its own message. start registers
 * the receiver and starts the clock loop, and stop undoes both. The receiver and handler are
 * created once per instance, so start and stop can be paired repeatedly.
 */
package com.milavia.tv.fsplayview.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.tv.fsplayview.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BatteryTimeTool {


    private Context mContext;
    private ImageView mBattery;
    private TextView mSystemTime;
    /**
     * Delay in ms between clock refreshes; because only HH:mm is shown, the text can lag the real
     * minute change by up to this interval.
     */
    private static final int TIME_INTERVAL = 1000;
    private static final int UPDATE_SYS_TIME = 1;

    public BatteryTimeTool(Context ctx, ImageView battery, TextView time) {
        this.mContext = ctx;
        this.mBattery = battery;
        this.mSystemTime = time;
    }

    public void start() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mContext.registerReceiver(mBatteryReceiver, intentFilter);
        // Clearing pending messages first keeps repeated start calls from running two clock loops
        // side by side.
        mTimerHandler.removeCallbacksAndMessages(null);
        mTimerHandler.sendEmptyMessage(UPDATE_SYS_TIME);
    }

    public void stop() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // as after stop without start or a second stop; that case is ignored so the handler is
        // still cleared.
        try {
            mContext.unregisterReceiver(mBatteryReceiver);
        } catch (IllegalArgumentException e) {

        }
        mTimerHandler.removeCallbacksAndMessages(null);
    }

    private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) &&
                    action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                setBatteryLev(intent);
            }
        }
    };

    private void setBatteryLev(Intent intent) {
        if (null == mBattery || null == intent) {
            return;
        }
        // Missing extras default to level 0 and scale 100, which selects the empty power0 icon.
        int level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 100);
        if (0 != scale) {
            // Integer math maps the percentage into bands of 12. Level 50 of scale 100 gives 50/12
            // = 4 (power4), 95 gives 7, and 96 to 100 give 8, which falls to default and also
            // shows power7.
            int curPower = level * 100 / scale / 12;
            switch (curPower) {
                case 0:
                    mBattery.setImageResource(R.drawable.icon_player_battery_power0);
                    break;
                case 1:
                    mBattery.setImageResource(R.drawable.icon_player_battery_power1);
                    break;
                case 2:
                    mBattery.setImageResource(R.drawable.icon_player_battery_power2);
                    break;
                case 3:
                    mBattery.setImageResource(R.drawable.icon_player_battery_power3);
                    break;
                case 4:
                    mBattery.setImageResource(R.drawable.icon_player_battery_power4);
                    break;
                case 5:
                    mBattery.setImageResource(R.drawable.icon_player_battery_power5);
                    break;
                case 6:
                    mBattery.setImageResource(R.drawable.icon_player_battery_power6);
                    break;
                case 7:
                    mBattery.setImageResource(R.drawable.icon_player_battery_power7);
                    break;
                default:
                    mBattery.setImageResource(R.drawable.icon_player_battery_power7);
                    break;
            }
        }
    }

    private Handler mTimerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SYS_TIME:
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    mSystemTime.setText(sdf.format(new Date(System.currentTimeMillis())));
                    // Re-posting from inside the handler forms the loop, which runs until stop
                    // removes the pending message.
                    sendEmptyMessageDelayed(UPDATE_SYS_TIME, TIME_INTERVAL);
                    break;
                default:
                    break;
            }
        }
    };

}
