/*
 * Sends third-party click and exposure tracking for ads. Each monitor entry names a provider that
 * Receiver.find maps to a Receiver. MMA providers go through Countly, the yummiaozhen provider
 * through MZMonitor, and the welvimex provider through MobileTracking. Any other provider has its
 * URL requested through FSAdDas. Exposure entries with a point of 0 or more are queued on a static
 * Handler and sent that many seconds after display. Entries with a negative point are sent by
 * reportExposeEnd with the watched duration. init must run first so the SDKs and mContext are set
 * up.
 */
package com.milavia.tv.fsad.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.com.mma.mobile.tracking.api.Countly;

import com.milavia.tv.fsad.net.FSAdSubscriber;
import com.milavia.tv.fsad.net.das.FSAdDas;
import com.milavia.tv.fsad.net.dasimpl.FSAdDasImpl;
import com.milavia.tv.fsad.net.entity.FSAdEntity;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.miaozhen.mzmonitor.MZMonitor;
import com.welvimex.mobile.tracking.MobileTracking;

import java.util.HashMap;
import java.util.List;

public class FSAdReport {

    private static final String TAG = FSAdReport.class.getSimpleName();

    private static FSAdReport instance = null;
    private Context mContext;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that first loads this class.
     */
    private static Handler mHandler = new ReportExposeHandler();

    public static FSAdReport instance() {
        if (instance == null) {
            synchronized (FSAdReport.class) {
                if (instance == null) {
                    instance = new FSAdReport();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the application context used by the MiaoZhen and Welvimex paths and starts the three
     * tracking SDKs. The MMA SDK is configured from the PREF_AD_MMA preference.
     */
    public void init(Context ctx) {
        mContext = ctx.getApplicationContext();
        Countly.sharedInstance().init(ctx.getApplicationContext(), FSPreference.instance().getString(FSPreference.PrefID.PREF_AD_MMA));
        MobileTracking.getInstance(ctx.getApplicationContext());
        MZMonitor.retryCachedRequests(ctx.getApplicationContext());
    }

    //click report
    public void reportClick(FSAdEntity.AD ad, View view) {
        // Sends one report per click monitor. An ad without monitors sends nothing.
        if (ad != null && ad.getMonitor() != null && ad.getMonitor().getClick() != null) {
            for (FSAdEntity.Click click : ad.getMonitor().getClick()) {
                reportClick(click.getProvider(), click.getUrl());
            }
        }
    }

    public void reportClick(String receiver, String url) {
        Receiver r = Receiver.find(receiver);
        reportClick(r, url);
    }

    /**
     * ADMASTER and MIAOZHEN use the MMA SDK. OBRILOR, GENERAL and UNKNOWN request the URL
     * directly; WELVIMEX and YUMMIAOZHEN use their own SDKs.
     */
    public void reportClick(Receiver receiver, String url) {
        FSLogcat.d(TAG, "truly reportClick " + url);
        switch (receiver) {
            case ADMASTER:
            case MIAOZHEN:
                reportClickByMMA(url);
                break;
            case OBRILOR:
            case GENERAL:
            case UNKNOWN:
                FSAdDas mDas = new FSAdDasImpl();
                mDas.reportUrl(url, new FSAdSubscriber() {
                    @Override
                    public void onSuccess(Object obj) {
                        FSLogcat.i(TAG, "report click url success:" + url);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        FSLogcat.i(TAG, "report click url fail:" + url);
                    }
                });
                break;
            case WELVIMEX:
                reportClickByWelvimex(url);
                break;
            case YUMMIAOZHEN:
                reportByMiaoZhen(url);
                break;
        }
    }

    //expose report
    public void reportExpose(FSAdEntity.AD ad, View adView) {
        if (ad != null) {
            reportExposes(ad);
            // The ad also receives the "exposure" command with its view, even when it has no
            // monitors.
            ad.executeCommand("exposure", adView);
        }
    }

    //view end report
    public void reportExposeEnd(FSAdEntity.AD ad, int duration) {
        // Skips when the ad has no monitor or view list.
        if (ad.getMonitor() == null || ad.getMonitor().getView() == null) {
            return;
        }
        for (FSAdEntity.View view : ad.getMonitor().getView()) {
            reportExposeEnd(view, duration);
        }
    }

    //view end statics
    private void reportExposeEnd(FSAdEntity.View v, int duration) {
        // Only negative-point entries are end-of-view reports; scheduled ones were already handled
        // by reportExposes.
        if (v.getPoint() < 0) {
            reportExposeDirect(v, duration);
        }
    }

    //view statics
    private void reportExposes(FSAdEntity.AD ad) {
        if (ad != null) {
            if (ad.getMonitor() == null) {
                FSLogcat.d(TAG, "reportExposes monitor is null ");
                return;
            }
            List<FSAdEntity.View> views = ad.getMonitor().getView();
            if (views == null) {
                FSLogcat.d(TAG, "reportExposes monitor's views is null ");
                return;
            }
            for (FSAdEntity.View view : views) {
                int point = view.getPoint();
                // A point of 0 or more is a delay in seconds from display. Negative points wait
                // for reportExposeEnd.
                if (point >= 0) {
                    FSLogcat.d(TAG, "reportExposes point =  " + point + " -- " + ad.getAp());
                    reportExpose(view, point);
                }
            }
        }

    }

    private void reportExpose(FSAdEntity.View view, int delay) {
        Message m = Message.obtain();
        m.obj = view;
        m.arg1 = delay;
        // For point 5 the message fires after 5000 ms, and arg1 carries 5 as the duration.
        mHandler.sendMessageDelayed(m, delay * 1000);
    }

    private void reportExposeDirect(FSAdEntity.View view, int duration) {
        Receiver r = Receiver.find(view.getProvider());
        String url = view.getUrl();
        if (r == Receiver.OBRILOR) {
            // For OBRILOR the duration goes onto the URL in milliseconds: duration 15 appends
            // "&t=15000".
            url = url + "&t=" + duration * 1000;
        }
        reportExpose(r, url);
    }

    private void reportExpose(Receiver receiver, String url) {
        FSLogcat.d(TAG, "truly reportExpose " + url);
        switch (receiver) {
            case ADMASTER:
            case MIAOZHEN:
                reportViewByMMA(url);
                break;
            case OBRILOR:
            case GENERAL:
            case UNKNOWN:
                FSAdDas mDas = new FSAdDasImpl();
                mDas.reportUrl(url, new FSAdSubscriber() {
                    @Override
                    public void onSuccess(Object obj) {
                        FSLogcat.i(TAG, "report expose url success:" + url);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        FSLogcat.i(TAG, "report expose url fail:" + url);
                    }
                });
                break;
            case WELVIMEX:
                reportViewByWelvimex(url);
                break;
            case YUMMIAOZHEN:
                reportByMiaoZhen(url);
                break;
        }
    }

    /**
     * Runs delayed exposure messages: obj is the monitor view, arg1 its point in seconds.
     */
    public static class ReportExposeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int duration = msg.arg1;
            FSAdEntity.View view = (FSAdEntity.View) msg.obj;
            if (view != null) {
                FSLogcat.d(TAG, "send delay ad expose reportOxeye after " + duration + "s " + view.getUrl());
                // Goes through the singleton, so scheduled reports use its context and routing.
                FSAdReport.instance().reportExposeDirect(view, duration);
            } else {
                FSLogcat.e(TAG, "reportOxeye view is null or holder is null");
            }
        }
    }

    private void reportViewByMMA(String url) {
        try {
            Countly.sharedInstance().onExpose(url);
        } catch (Throwable e) {
            FSLogcat.d(TAG, "reportViewByMMA", e);
        }
    }

    private void reportClickByMMA(String url) {
        try {
            Countly.sharedInstance().onClick(url);
        } catch (Throwable e) {
            FSLogcat.d(TAG, "reportClickByMMA", e);
        }
    }

    private void reportByMiaoZhen(String trackingURL) {
        try {
            MZMonitor.adTrack(mContext.getApplicationContext(), trackingURL);
            // Each tracked URL is followed by a retry of MZMonitor's cached requests.
            MZMonitor.retryCachedRequests(mContext.getApplicationContext());
        } catch (Exception e) {
            FSLogcat.e(TAG, "yum miaozhen reportOxeye cause error", e);
        }

    }

    private void reportViewByWelvimex(String url) {
        try {
            MobileTracking.getInstance(mContext).onExpose(url);
        } catch (Throwable e) {
            FSLogcat.d(TAG, "reportViewByWelvimex", e);
        }
    }

    private void reportClickByWelvimex(String url) {
        try {
            MobileTracking.getInstance(mContext).onClick(url);
        } catch (Throwable e) {
            FSLogcat.d(TAG, "reportClickByWelvimex", e);
        }
    }

    /**
     * Drops all pending delayed exposures. The handler is static, so this affects every ad.
     */
    public void destroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each constant registers itself in FSAdReport.mReceivers under its lower-case name when the
     * enum initializes, which find depends on.
     */
    public enum Receiver {
        OBRILOR("obrilor"),
        ADMASTER("admaster"),
        MIAOZHEN("miaozhen"),
        GENERAL("general"),
        WELVIMEX("welvimex"),
        YUMMIAOZHEN("yummiaozhen"),
        UNKNOWN("unknown");

        public String name = null;

        Receiver(String name) {
            this.name = name;
            FSAdReport.mReceivers.put(name, this);
        }

        /**
         * Matching ignores case: "AdMaster" gives ADMASTER. Null, empty or unrecognised names give
         * UNKNOWN.
         */
        public static Receiver find(String name) {
            if (TextUtils.isEmpty(name)) {
                return UNKNOWN;
            }
            name = name.toLowerCase();
            if (FSAdReport.mReceivers.containsKey(name)) {
                return FSAdReport.mReceivers.get(name);
            } else {
                return UNKNOWN;
            }
        }
    }

    /**
     * Lookup table filled by the Receiver constructors, keyed by lower-case provider name.
     */
    private static HashMap<String, Receiver> mReceivers = new HashMap<>();
}
