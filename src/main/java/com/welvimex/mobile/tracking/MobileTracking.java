/*
 * Public entry point for recording tracking URLs. A lazily created shared instance holds a context
 * and a LogService. onExpose, onClick and onEvent all pass the URL to sendUTUrl, which expands it
 * with device info through SDKInfoUtil, stamps it with the current time and queues it on the
 * LogService. clearAll and clearErrorList both stop the service's sending and drop the reference,
 * so the next send asks LogService.getInstance again.
 */
package com.welvimex.mobile.tracking;

import android.content.Context;
import android.util.Log;

import com.welvimex.mobile.tracking.domain.SDKInfo;
import com.welvimex.mobile.tracking.domain.UTUrl;
import com.welvimex.mobile.tracking.service.LogService;
import com.welvimex.mobile.tracking.util.CommonUtil;
import com.welvimex.mobile.tracking.util.SDKInfoUtil;

public class MobileTracking {

    /**
     * volatile so the unlocked read in getInstance sees a fully constructed object.
     */
    private static volatile MobileTracking mobileTracking = null;
    private Context context = null;
    private LogService logService = null;

    public MobileTracking(Context context) {
        init(context);
    }

    public void init(Context context) {
        this.context = context;

        if (logService == null) {
            logService = LogService.getInstance(this.context);
        }
    }

    public void init(Context context, String configUrl) {
        init(context);
    }

    public void setTrackLocation(boolean trackLoaction, Context ctx) {
        if (ctx != null) {
            this.context = ctx;
        }
    }

    /**
     * Double-checked locking: once the instance exists the lock is skipped, and the context passed
     * in later calls is ignored.
     */
    public static MobileTracking getInstance(Context context) {
        if (mobileTracking == null) {
            synchronized (MobileTracking.class) {
                if (mobileTracking == null) {
                    return mobileTracking = new MobileTracking(context);
                }
            }
        }
        return mobileTracking;
    }

    public void onExpose(String url) {
        sendUTUrl(url);
    }
    public void onClick(String url) {
        sendUTUrl(url);
    }
    public void onEvent(String url, String args) {
        sendUTUrl(url);
    }

    public void clearAll() {
        quitSendUTUrl();
    }

    public void clearErrorList() {
        quitSendUTUrl();
    }

    public void enableLogDebug(boolean bDebug) {
        Constants.UTSDK_LOG_DEBUG = bDebug;
    }

    private void sendUTUrl(String uturl) {
        try {
            UTUrl url = new UTUrl();

            SDKInfo sdkInfo = new SDKInfo(context);

            String strUrl = SDKInfoUtil.generateURL(uturl, sdkInfo);
            // Null, blank or "NULL" results queue nothing.
            if (strUrl != null && !strUrl.trim().equals("") && !strUrl.trim().equals(Constants.UTSDK_LOG_PARAM_NULL_VALUE)) {
                url.setUrl(strUrl);
            } else {
                return;
            }

            url.setLogdate(CommonUtil.getDateFormatStr(Constants.UTSDK_DATE_FORMAT_SECOND));

            // Null after clearAll or clearErrorList, so the service is fetched again before
            // queuing.
            if (logService == null) {
                logService = LogService.getInstance(this.context);
            }
            logService.putUTUrl(url);
        } catch (Exception e) {
            // Exceptions are swallowed and logged only when debug logging has been switched on.
            if (Constants.UTSDK_LOG_DEBUG && Constants.UTSDK_LOG_DEBUG) {
                Log.e(Constants.UTSDK_LOG_TAG, e.getMessage());
            }
        }

    }

    private void quitSendUTUrl() {
        if (logService != null) {
            logService.quitSendUTUrl();
            logService = null;
        }
    }

}
