/*
 * Collects device, network and app facts for the tracking SDK and fills them into URL macros.
 * initSDKInfo stores the app and identity maps in SDKInfo's static fields once. generateURL then
 * replaces each macro listed in SDKInfoEnum with the URL-encoded value returned by the SDKInfo
 * getter that the enum names. The other methods each read a single device fact, mostly by
 * delegating to FSDevice and FSDeviceInfo.
 */
package com.welvimex.mobile.tracking.util;

import android.content.Context;

import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.fscommon.util.FSDeviceInfo;
import com.welvimex.mobile.tracking.Constants;
import com.welvimex.mobile.tracking.domain.SDKInfo;
import com.welvimex.mobile.tracking.enmu.SDKInfoEnum;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

public class SDKInfoUtil {

    /**
     * 初始化 SDKInfo 的设备标识和应用信息 (只做一次)
     */
    public static synchronized void initSDKInfo(Context context) {
        // imeiMap is assigned last, so a non-null imeiMap means both maps are already stored. A
        // null context leaves both maps unset, so a later call can try again.
        if (SDKInfo.imeiMap != null || context == null) {
            return;
        }
        FSDeviceInfo.SIMInfo sim = FSDeviceInfo.getSIMInfo(context);
        HashMap<String, String> appInfo = new HashMap<String, String>();
        appInfo.put("appVersion", orNull(FSDeviceInfo.getAppVersionName(context)));
        appInfo.put("appName", orNull(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()));
        HashMap<String, String> imei = new HashMap<String, String>();
        imei.put("imei", orNull(sim == null ? null : sim.imei));
        imei.put("androidId", orNull(FSDeviceInfo.getAndroidID(context)));
        SDKInfo.appInfoMap = appInfo;
        SDKInfo.imeiMap = imei;
    }

    /**
     * Null or blank values such as "  " become the SDK's null marker, so every map entry has a
     * value.
     */
    private static String orNull(String value) {
        return value == null || value.trim().length() == 0 ? Constants.UTSDK_LOG_PARAM_NULL_VALUE : value;
    }

    /**
     * 用 SDKInfo 的值替换 url 中的宏 (__OS__, __IMEI__ ...)
     */
    public static String generateURL(String url, SDKInfo sdkInfo) throws Exception {
        for (SDKInfoEnum info : SDKInfoEnum.values()) {
            if (url.contains(info.getFieldValue())) {
                // The getter is looked up by the name the enum gives and must take no arguments; a
                // missing method throws, and generateURL passes that to its caller.
                Object value = SDKInfo.class.getMethod(info.getFieldMethod()).invoke(sdkInfo);
                // String.valueOf turns a null value into "null" before encoding, and replace swaps
                // every occurrence of the macro.
                url = url.replace(info.getFieldValue(), URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
        }
        return url;
    }

    /**
     * netType is ignored; the address from FSDeviceInfo is only uppercased.
     */
    public static String getMacAddress(Context context, String netType) {
        return FSDeviceInfo.getMacAddressNoFormat(context).toUpperCase();
    }

    public static String getNetworkType(Context context) {
        return FSDeviceInfo.getNetworkType(context);
    }

    public static String getOSVS() {
        return FSDeviceInfo.getOSVersion();
    }

    public static String getTERM() {
        return FSDevice.OS.getModel();
    }

    public static String getResolution(Context context) {
        return FSDeviceInfo.getResoluton(context);
    }

    /**
     * 由 SIM 卡运营商代码得到运营商名称
     */
    public static String getCarrier(Context context) {
        FSDeviceInfo.SIMInfo sim = FSDeviceInfo.getSIMInfo(context);
        // A missing SIM or operator gives an empty code that matches no list below, so it ends in
        // the null marker; for example, "46001" maps to the China Unicom constant.
        String operator = sim == null || sim.SimOperator == null ? "" : sim.SimOperator;
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
            return Constants.UTSDK_CARRIER_CHINA_MOBILE;
        } else if (operator.equals("46001") || operator.equals("46006")) {
            return Constants.UTSDK_CARRIER_CHINA_UNICOM;
        } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return Constants.UTSDK_CARRIER_CHINA_TELCOM;
        }
        return Constants.UTSDK_LOG_PARAM_NULL_VALUE;
    }

    public static boolean isRooted() {
        // Only these two fixed su paths are checked, and either file being present counts as
        // rooted.
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    public static boolean isNetWorkEnable(Context context) {
        return FSDevice.Network.isAvailable(context);
    }
}
