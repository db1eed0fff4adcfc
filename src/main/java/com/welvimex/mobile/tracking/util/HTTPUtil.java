/*
 * Reports whether the server accepts a tracking URL, using one GET bounded by the SDK's connect
 * and read timeout.
 */
package com.welvimex.mobile.tracking.util;

import com.welvimex.mobile.tracking.Constants;

import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPUtil {

    /**
     * GET 请求 url, 返回 2xx 时为成功
     */
    public static boolean isRequestOkByGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(Constants.UTSDK_NETWROK_REQUEST_TIMEOUT);
            conn.setReadTimeout(Constants.UTSDK_NETWROK_REQUEST_TIMEOUT);
            int code = conn.getResponseCode();
            // Only the status code is checked; the body is never read.
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
