/*
 * Counts an ad down one second at a time on a Handler. start posts the first tick at once, and
 * each tick passes the current value to the listener and reposts itself a second later. pause
 * removes the pending tick, and resume reposts one after a second.
 */
package com.milavia.tv.fsad.utils;

import android.os.Handler;
import android.os.Message;

import com.milavia.tv.fscommon.log.FSLogcat;

import java.util.concurrent.atomic.AtomicInteger;

public class FSAdTimerHelper {
    private static final String TAG = FSAdTimerHelper.class.getSimpleName();
    private static final int SECOND = 1000;
    private int total;
    private AtomicInteger current;
    private AdTimeListener adTimeListener;
    private Handler handler;
    private final int what = 1;

    public FSAdTimerHelper(int totalTime, AdTimeListener adTimeListener) {
        if (totalTime == 0 || adTimeListener == null) {
            FSLogcat.e(TAG, "you must set totalTime and listener first");
            handler = new Handler();
            return;
        }
        total = totalTime;
        current = new AtomicInteger(totalTime);
        this.adTimeListener = adTimeListener;
        init(adTimeListener);
    }

    private void init(final AdTimeListener adTimeListener) {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Ticks run from total down to 0 inclusive: total 5 gives ticks 5, 4, 3, 2, 1, 0,
                // and the message after 0 finds -1 and ends the chain.
                if (adTimeListener != null && current.get() >= 0) {
                    adTimeListener.tick(current.getAndDecrement());
                    handler.sendEmptyMessageDelayed(what, SECOND);
                } else {
                    FSLogcat.i(TAG, "adTimeListener == null or time ends");
                }
            }
        };
    }

    public void start() {
        handler.sendEmptyMessage(what);
    }

    public void pause() {
        handler.removeMessages(what);
    }

    public void resume() {
        handler.sendEmptyMessageDelayed(what, SECOND);
    }

    public void clear() {
        // Removing every queued message ends the countdown, since each tick is what posts the next
        // one.
        handler.removeCallbacksAndMessages(null);
        adTimeListener = null;
    }

    public int getTotal() {
        return total;
    }


    public interface AdTimeListener {
        void tick(int current);
    }
}
