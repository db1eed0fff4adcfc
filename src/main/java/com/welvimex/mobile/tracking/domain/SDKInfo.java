/*
 * Holds device and app attributes as strings, each worked out on demand by its getter from the
 * context, the static maps and the SDKInfoUtil, LBSUtil and CommonUtil helpers. Every field starts
 * as the text "NULL", and a getter overwrites it only when its source has data, so missing data
 * reads as "NULL" rather than null. getUa refreshes networkType, which getMac passes on, so
 * calling getUa first gives getMac the current network type instead of "NULL". The enum
 * SDKInfoEnum lists these getters by name.
 */
package com.welvimex.mobile.tracking.domain;

import android.content.Context;

import com.welvimex.mobile.tracking.util.CommonUtil;
import com.welvimex.mobile.tracking.util.LBSUtil;
import com.welvimex.mobile.tracking.util.SDKInfoUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * * <code>SDKInfo</code> 用于保存SDK信息的实体类
 *
 */
public class SDKInfo {

    private Context context = null;
    public static String[] manifestPermissions = null;
    /**
     * Both maps are static and shared by every instance, and this class only reads them: imeiMap
     * by the keys "imei" and "androidId", appInfoMap by "appVersion" and "appName". Until they are
     * assigned and non-empty, the getters that use them return their defaults.
     */
    public static HashMap<String, String> imeiMap = null;
    public static HashMap<String, String> appInfoMap = null;

    /**
     * Only getUa assigns this, so getMac sees "NULL" until getUa has run on some call.
     */
    private String networkType = "NULL";

    /**
     * 操作系统
     */
    private String os = "NULL";
    /**
     * * IMEI IMEI,没有则为AndroidID
     */
    private String imei = "NULL";
    /**
     * 设备的MAC地址
     */
    private String mac = "NULL";
    /**
     * MD5加密后的MAC地址
     */
    private String mac1 = "NULL";
    /**
     * UNID – 独立用户标识 android格式: 标识的md5值：标识值：NULL：NULL：NULL
     */
    private String androidUNID = "NULL";
    /**
     * UNID – 独立用户标识 apple格式
     */
    private String appleUNID = "NULL";
    /**
     * 时间戳、位置、系统版本、终端、分辨率、网络类型、运营商、是否root 以冒号连接的字串
     */
    private String ua = "NULL";
    /**
     * duid
     */
    private String duid = "NULL";
    /**
     * 应用版本
     */
    private String akey = "NULL";

    /**
     * app应用名称
     */
    private String aname = "NULL";

    /**
     * 用来保存SDKVS
     */
    private String sdkvs = "1.0.0";

    /**
     * 渠道号
     */
    private String channel = "NULL";

    public SDKInfo(Context context) {
        this.context = context;
        SDKInfoUtil.initSDKInfo(this.context);
    }

    /**
     * Ignores any state and always returns "0".
     */
    public String getOs() {
        // 0 表示android
        this.os = "0";
        return this.os;
    }

    /**
     * 返回IMEI,IMEI为"NULL"时返回AndroidID
     */
    public String getImei() {
        if (imeiMap != null && !imeiMap.isEmpty()) {
            // Prefers the IMEI and falls back to androidId when the trimmed IMEI is "NULL"; with
            // no map data the field keeps its last value.
            this.imei = imeiMap.get("imei").trim().equals("NULL") ? imeiMap.get("androidId") : imeiMap.get("imei");
        }
        return this.imei;
    }

    /**
     * 唯一标识终端硬件信息
     */
    public String getMac() {
        this.mac = SDKInfoUtil.getMacAddress(context, this.networkType);
        return this.mac;
    }

    /**
     * 唯一标识终端硬件信息的MD5之后的值
     */
    public String getMac1() {
        // Hashes only a real address; when the lookup gives "NULL", the mac1 from an earlier call,
        // or "NULL", is returned.
        if (!this.getMac().equals("NULL")) {
            this.mac1 = CommonUtil.getMD5Str(this.getMac());
        }
        return this.mac1;
    }

    public String getAppleUNID() {
        return this.appleUNID;
    }

    /**
     * 唯一标识访客
     */
    public String getAndroidUNID() {
        String imei = "NULL";
        if (imeiMap != null && !imeiMap.isEmpty()) {
            // Reverses getImei's priority and prefers androidId. Example: androidId "NULL" and
            // imei "X" give "md5(X):X:NULL:NULL:NULL". With no map data, the literal "NULL" itself
            // is hashed.
            imei = imeiMap.get("androidId").trim().equals("NULL") ? imeiMap.get("imei") : imeiMap.get("androidId");
        }
        String imeiMD5 = CommonUtil.getMD5Str(imei);
        this.androidUNID = imeiMD5 + ":" + imei + ":NULL:NULL:NULL";
        return this.androidUNID;
    }

    public String getUa() {
        // A null context leaves both ua and networkType at their previous values.
        if (context != null) {
            this.networkType = SDKInfoUtil.getNetworkType(context);
            // The first part is epoch seconds, e.g. 1234567 ms / 1000 = 1234; the locale does not
            // change the epoch value. Then follow location, OS version, terminal, resolution,
            // network type and carrier, all joined by ':', and the root flag is "1" or "0".
            this.ua = Calendar.getInstance(Locale.CHINA).getTime().getTime() / 1000 + ":" + LBSUtil.getLocationFromGPSOrNetwork(context) + ":" + SDKInfoUtil.getOSVS() + ":" + SDKInfoUtil.getTERM() + ":" + SDKInfoUtil.getResolution(context) + ":" + this.networkType + ":" + SDKInfoUtil.getCarrier(context) + ":" + (SDKInfoUtil.isRooted() ? "1" : "0");
        }
        return this.ua;
    }

    public String getDuid() {
        return this.duid;
    }

    public String getAkey() {
        if (appInfoMap != null && !appInfoMap.isEmpty()) {
            // akey is filled from the "appVersion" entry.
            this.akey = appInfoMap.get("appVersion");
        }
        return this.akey;
    }

    public String getAname() {
        if (appInfoMap != null && !appInfoMap.isEmpty()) {
            this.aname = appInfoMap.get("appName");
        }
        return this.aname;
    }

    public String getSdkvs() {
        return sdkvs;
    }

    public String getChannel() {
        return this.channel;
    }

}
