/*
 * Sends one statistics record per ad event as a string map through FSAdDas.reportOxeye. The
 * outcome is only logged.
 */
package com.milavia.tv.fsad.utils;

import android.text.TextUtils;

import com.milavia.tv.fsad.net.FSAdSubscriber;
import com.milavia.tv.fsad.net.das.FSAdDas;
import com.milavia.tv.fsad.net.dasimpl.FSAdDasImpl;
import com.milavia.tv.fscommon.log.FSLogcat;

import java.util.HashMap;
import java.util.Map;

public class FSAdOxeyeReport {

    private static final String TAG = FSAdOxeyeReport.class.getSimpleName();

    public static final String KEY_CODE = "code";
    public static final String KEY_AP = "ap";
    public static final String KEY_REQTIME = "reqtime";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_ERRORCODE = "errorcode";
    public static final String KEY_AD_ID = "adId";

    public static final String VALUE_AD_NULL_ID = "0";
    public static final String VALUE_ERROR_CANNEL = "8";
    public static final String VALUE_ERROR_NO = "0";

    /**
     * Each event type carries the code string sent under KEY_CODE.
     */
    public enum Code {
        DELIVER("101"), MATERIAL("102"), SHOW("103"), THIRDPARTY("104"), DESTORY("105");
        public String code;

        Code(String code) {
            this.code = code;
        }
    }

    /**
     * For example, report(DELIVER, "spot", "0", 120, false, "8") sends code "101", reqtime "120",
     * success "false", errorcode "8".
     */
    public static void report(Code msgCode, String ap, String adId, long reqtime,
                              boolean success, String errorcode) {

        Map<String, String> body = new HashMap<String, String>();
        body.put(KEY_CODE, msgCode.code);
        body.put(KEY_AP, ap);
        body.put(KEY_REQTIME, String.valueOf(reqtime));
        body.put(KEY_SUCCESS, String.valueOf(success));
        body.put(KEY_AD_ID, String.valueOf(adId));
        // A success always sends errorcode "0", whatever was passed. A failure with a null or
        // empty errorcode sends "".
        String err = "";
        if (success) {
            err = VALUE_ERROR_NO;
        } else {
            if (!TextUtils.isEmpty(errorcode)) {
                err = errorcode;
            }
        }
        body.put(KEY_ERRORCODE, err);

        // A new FSAdDasImpl is made per report; nothing waits for the result.
        FSAdDas mFsAdDas = new FSAdDasImpl();
        mFsAdDas.reportOxeye(body, new FSAdSubscriber() {
            @Override
            public void onSuccess(Object obj) {
                FSLogcat.i(TAG, "reportOxeye success");
            }

            @Override
            public void onFailed(Throwable e) {
                FSLogcat.e(TAG, "reportOxeye error:", e);
            }
        });
    }
}
