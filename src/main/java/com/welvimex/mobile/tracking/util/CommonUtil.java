/*
 * Thin wrappers that hand the tracking code's MD5 and date-string needs to the shared FSDigest and
 * FSDeviceInfo helpers.
 */
package com.welvimex.mobile.tracking.util;

import com.milavia.tv.fscommon.util.FSDeviceInfo;
import com.milavia.tv.fscommon.util.FSDigest;

public class CommonUtil {

    /** 小写16进制 MD5 */
    public static String getMD5Str(String str) {
        return FSDigest.md5(str);
    }

    /** 按 format 格式化的当前时间 */
    public static String getDateFormatStr(String format) {
        return FSDeviceInfo.getDate(format);
    }
}
