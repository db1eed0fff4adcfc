/*
 * Gathers device, build, app, network, display, locale and SIM facts from Android system services
 * and static Build fields. Each fact comes from its own static method, and most of these catch
 * failures and return a fallback such as null, 0 or a fixed string. The Build getters take a
 * Context but read only static fields. TestAllFunction calls most getters and joins the labelled
 * results into one string. SIMInfo takes a snapshot of telephony identifiers and cell location
 * through its build factory.
 */
package com.milavia.tv.fscommon.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.milavia.tv.fscommon.config.FSApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class FSDeviceInfo {
    /**
     * 获取Android_ID
     *
     * @param context：调用该函数的上下文
     * @return Android_ID
     */
    public static String getAndroidID(Context context) {
        String androidID = "";
        // The empty initial value is always overwritten, so the result is whatever Settings.Secure
        // returns. A null context throws here instead of falling back.
        androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidID;
    }

    /**
     * 获取mac地址
     *
     * @param context：调用该函数的上下文
     * @return mac地址，格式XX:XX:XX:XX:XX:XX(16进制格式)
     */
    public static String getMacAddress(Context context) {
        try {
            WifiInfo wifi = getWifiInfo(context);
            // Any missing piece (no context, no WifiManager, no connection info or no MAC) or any
            // exception leads to the constant returned at the end instead of a lower-cased
            // address.
            if (wifi != null) {
                String mac = wifi.getMacAddress();
                if (mac != null) {
                    return mac.toLowerCase(Locale.getDefault());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00:00:00:00:00";
    }

    /**
     * 获取mac地址
     *
     * @param context：调用该函数的上下文
     * @return mac地址，格式16进制
     */
    public static String getMacAddressNoFormat(Context context) {
        // Strips the colons from getMacAddress, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". The
        // fallback value is stripped the same way.
        return getMacAddress(context).replace(":", "");
    }

    /**
     * Returns null whenever the context, the WifiManager or its connection info is absent, so
     * callers must check for null.
     */
    private static WifiInfo getWifiInfo(Context context) {
        if (context != null) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo;
                }
            }
        }
        return null;
    }

    /**
     * 获取设备主板名称
     *
     * @param context：调用该函数的上下文
     * @return 设备主板名称
     */
    public static String getBuildBOARD(Context context) {
        // The context parameter is unused here and in every getBuild method below, so passing null
        // is accepted.
        return Build.BOARD;
    }

    /**
     * 获取设备厂商
     *
     * @param context：调用该函数的上下文
     * @return 设备厂商
     */
    public static String getBuildBRAND(Context context) {
        return Build.BRAND;
    }

    /**
     * 获取设备CPU指令集名称
     *
     * @param context：调用该函数的上下文
     * @return 设备支持的cpu指令集
     */
    public static String getBuildCPUABI(Context context) {
        return Build.CPU_ABI;
    }

    /**
     * 获取设备驱动名称
     *
     * @param context：调用该函数的上下文
     * @return 设备驱动名称
     */
    public static String getBuildDEVICE(Context context) {
        return Build.DEVICE;
    }

    /**
     * 获取设备显示的版本包（在系统设置中显示为版本号）和ID一样
     *
     * @param context：调用该函数的上下文
     * @return 设备显示的版本包（在系统设置中显示为版本号）和ID一样
     */
    public static String getBuildDISPLAY(Context context) {
        return Build.DISPLAY;
    }

    /**
     * 获取设备的唯一标识。由设备的多个信息拼接合成。
     *
     * @param context：调用该函数的上下文
     * @return 设备的唯一标识
     */
    public static String getBuildFINGERPRINT(Context context) {
        return Build.FINGERPRINT;
    }

    /**
     * 获取设备上主机名
     *
     * @param context：调用该函数的上下文
     * @return 设备上主机名
     */
    public static String getBuildHOST(Context context) {
        return Build.HOST;
    }

    /**
     * 获取设备修订版本列表
     *
     * @param context：调用该函数的上下文
     * @return 设备修订版本列表
     */
    public static String getBuildID(Context context) {
        return Build.ID;
    }

    /**
     * 获取设备硬件制造商
     *
     * @param context：调用该函数的上下文
     * @return 设备硬件制造商
     */
    public static String getBuildMANUFACTURER(Context context) {
        return Build.MANUFACTURER;
    }

    /**
     * 获取设备型号。
     *
     * @param context：调用该函数的上下文
     * @return 设备型号
     */
    public static String getBuildMODEL(Context context) {
        return Build.MODEL;
    }

    /**
     * 获取产品名称
     *
     * @param context：调用该函数的上下文
     * @return 产品名称
     */
    public static String getBuildPRODUCT(Context context) {
        return Build.PRODUCT;
    }

    /**
     * 获取描述build的标签
     *
     * @param context：调用该函数的上下文
     * @return 描述build的标签
     */
    public static String getBuildTAGS(Context context) {
        return Build.TAGS;
    }

    /**
     * 获取此设备的Build时间
     *
     * @param context：调用该函数的上下文
     * @return 此设备的Build时间
     */
    public static long getBuildTIME(Context context) {
        // Build.TIME is a long in milliseconds since the epoch, unlike the sibling getters, which
        // return Strings.
        return Build.TIME;
    }

    /**
     * 获取环境版本
     *
     * @param context：调用该函数的上下文
     * @return 环境版本
     */
    public static String getBuildTYPE(Context context) {
        return Build.TYPE;
    }

    /**
     * 获取此设备的Builder用户名
     *
     * @param context：调用该函数的上下文
     * @return 此设备的Builder用户名
     */
    public static String getBuildUSER(Context context) {
        return Build.USER;
    }

    public static String getFUUID() {
        // Delegates to the FSApp singleton's getFudid. Nothing is cached here, so each call asks
        // FSApp again.
        return FSApp.getInstance().getFudid();
    }

    public static String getPackageName(Context context) {
        String packageName = null;
        try {
            // A null context throws NullPointerException, which is caught, so the method returns
            // null.
            packageName = context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    public static String getRunningActivityName(Context context) {
        // The two failure results differ. A null context gives "UNKNOWN", while a missing
        // ActivityManager or a failing lookup gives null; an empty task list raising
        // IndexOutOfBoundsException is one such failure.
        if (context != null) {
            String runningActivity = null;
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                try {
                    // Asks for at most one task, the most recent, and reads the class name of its
                    // top activity.
                    runningActivity = activityManager.getRunningTasks(1).get(0).topActivity
                            .getClassName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return runningActivity;
        } else {
            return "UNKNOWN";
        }
    }

    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Flag 0 requests no extra package data. On any failure, including
            // NameNotFoundException or a null context, the result stays null.
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Same lookup as getAppVersionName, and 0 is returned when it fails.
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getNetworkType(Context context) {
        try {
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null) {
                        // Only the active network is checked. Wi-Fi maps to "WIFI", and any mobile
                        // connection maps to "3G" whatever its generation. Other types, no network
                        // and any exception all end at "UNKNOWN".
                        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                            return "WIFI";
                        else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                            return "3G";
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "UNKNOWN";

    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metric = null;
        try {
            metric = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Only NullPointerException is caught, for example from a null context or
            // WindowManager, and it yields null. Other exceptions propagate to the caller.
            wm.getDefaultDisplay().getMetrics(metric);
        } catch (NullPointerException e) {
            e.printStackTrace();
            metric = null;
        }
        return metric;
    }

    public static String getResoluton(Context context) {
        DisplayMetrics metric = getDisplayMetrics(context);
        // Joins width and height with '*', so 1920 by 1080 gives "1920*1080". The result is null
        // when the metrics could not be read.
        return (metric != null) ? (metric.widthPixels + "*" + metric.heightPixels) : null;
    }

    public static int getTimeZoneOffset(Context context) {
        int offset = 0;
        try {
            TimeZone mTimeZone = TimeZone.getDefault();
            Calendar GMTCal = GregorianCalendar.getInstance(mTimeZone);
            // The offset is in milliseconds and includes daylight saving at the current instant. A
            // zone at UTC+8 yields 28,800,000. The context parameter is unused.
            offset = mTimeZone.getOffset(GMTCal.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return offset;
    }

    public static String getOSName() {
        return "Android";
    }

    public static String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static int getTargetSDKVersion(Context context) {
        int version = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo appInfo = info.applicationInfo;
            // Reads the target SDK declared in the app's ApplicationInfo, and returns 0 on any
            // failure.
            version = appInfo.targetSdkVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getChannel(Context context) {
        String channel = "";

        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(getPackageName(context),
                    PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            // Reads the "ire_channel" manifest meta-data entry. A missing key yields null. Absent
            // meta-data throws a NullPointerException, which is caught and leaves the initial
            // empty string.
            channel = data.getString("ire_channel");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channel;
    }

    public static String getDate(String format) {
        try {
            // An invalid pattern makes the SimpleDateFormat constructor throw
            // IllegalArgumentException, which is caught and turns into null. A pattern such as
            // "yyyyMMdd" gives an eight-digit day stamp.
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String date = formatter.format(curDate);
            return date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getIRSDKVersion() {
        // Returns a hard-coded string that does not depend on the app's own versionName.
        return "2.3.1";
    }

    /**
     * @return context或TelephonyManager为空时返回null
     */
    public static SIMInfo getSIMInfo(Context context) {
        SIMInfo simInfo = null;
        // Returns null only when the context or TelephonyManager is missing. Otherwise it returns
        // a SIMInfo whose fields may be only partly filled.
        if (context != null) {
            TelephonyManager manager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                simInfo = SIMInfo.build(manager);
            }
        }
        return simInfo;
    }

    public static String TestAllFunction(Context context) {
        // Labels are separated by two spaces. The "MAC:" label appears twice, first with colons
        // and then without. The SIM part is SIMInfo.toString() or the word null.
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("  androidId:" + FSDeviceInfo.getAndroidID(context));
        stringBuffer.append("  MAC:" + FSDeviceInfo.getMacAddress(context));
        stringBuffer.append("  MAC:" + FSDeviceInfo.getMacAddressNoFormat(context));
        stringBuffer.append("  FUDID:" + FSDeviceInfo.getFUUID());
        stringBuffer.append("  AppPackageName:" + FSDeviceInfo.getPackageName(context));
        stringBuffer.append("  AppRunningActivityName:" + FSDeviceInfo.getRunningActivityName(context));
        stringBuffer.append("  AppVersionName:" + FSDeviceInfo.getAppVersionName(context));
        stringBuffer.append("  AppVersionCode:" + FSDeviceInfo.getAppVersionCode(context));

        stringBuffer.append("  NetworkType:" + FSDeviceInfo.getNetworkType(context));
        stringBuffer.append("  Resolution:" + FSDeviceInfo.getResoluton(context));
        stringBuffer.append("  TimeZone:" + FSDeviceInfo.getTimeZoneOffset(context));

        stringBuffer.append("  OSName:" + FSDeviceInfo.getOSName());
        stringBuffer.append("  OSVersion:" + FSDeviceInfo.getOSVersion());
        stringBuffer.append("  SDKVersion:" + FSDeviceInfo.getTargetSDKVersion(context));

        stringBuffer.append("  Channel:" + FSDeviceInfo.getChannel(context));
        stringBuffer.append("  Date:" + FSDeviceInfo.getDate("yyyyMMdd"));

        stringBuffer.append("  " + FSDeviceInfo.getSIMInfo(context));
        stringBuffer.append("  Build.Board:" + FSDeviceInfo.getBuildBOARD(context));
        stringBuffer.append("  Build.Brand:" + FSDeviceInfo.getBuildBRAND(context));
        stringBuffer.append("  Build.CPU_ABI:" + getBuildCPUABI(context));
        stringBuffer.append("  Build.DEVICE:" + getBuildDEVICE(context));
        stringBuffer.append("  Build.DISPLAY:" + getBuildDISPLAY(context));
        stringBuffer.append("  Build.FINGERPRINT:" + FSDeviceInfo.getBuildFINGERPRINT(context));
        stringBuffer.append("  Build.HOST:" + FSDeviceInfo.getBuildHOST(context));
        stringBuffer.append("  Build.ID:" + FSDeviceInfo.getBuildID(context));
        stringBuffer.append("  Build.MANUFUACTURER:" + FSDeviceInfo.getBuildMANUFACTURER(context));
        stringBuffer.append("  Build.MODEL:" + FSDeviceInfo.getBuildMODEL(context));
        stringBuffer.append("  Build.PRODUCT:" + FSDeviceInfo.getBuildPRODUCT(context));
        stringBuffer.append("  Build.TAGS:" + FSDeviceInfo.getBuildTAGS(context));
        stringBuffer.append("  Build.TIME:" + FSDeviceInfo.getBuildTIME(context));
        stringBuffer.append("  Build.TYPE:" + FSDeviceInfo.getBuildTYPE(context));
        stringBuffer.append("  Build.USER:" + FSDeviceInfo.getBuildUSER(context));
        return stringBuffer.toString();
    }

    /**
     * Plain holder with public mutable fields. Only build fills them, and any field it could not
     * read stays null or 0.
     */
    public static class SIMInfo {
        /**
         * 国际移动设备身份码
         */
        public String imei;
        /**
         * 国际移动用户识别码
         */
        public String imsi;

        /**
         * 详见{@link android.telephony.TelephonyManager#getSimOperator()}
         */
        public String SimOperator;
        /**
         * Mobile Network Code 移动网络号码
         */
        public String MNC;
        /**
         * Mobile Country Code 移动国家代码
         */
        public String MCC;

        /**
         * 位置区码与基站编号
         */
        public int LAC;
        /**
         * Holds the cell or base-station ID read together with LAC. Both stay 0 when the location
         * type is unrecognised or unavailable.
         */
        public int CID;

        public String phoneNumber;

        /**
         * Returns null only for a null manager. Otherwise a SIMInfo is always returned, even if
         * every read failed.
         */
        public static SIMInfo build(TelephonyManager telManager) {
            if (telManager == null)
                return null;

            SIMInfo simInfo = new SIMInfo();
            // The identifier reads sit in their own try block. A SecurityException or other
            // failure here keeps the fields set so far and still lets the cell-location block run.
            try {
                simInfo.imei = telManager.getDeviceId();
                simInfo.SimOperator = telManager.getSimOperator();
                simInfo.phoneNumber = telManager.getLine1Number();
                simInfo.imsi = telManager.getSubscriberId();
                if (simInfo.SimOperator != null
                        && simInfo.SimOperator.length() >= 4) {
                    simInfo.MCC = simInfo.SimOperator.substring(0, 3);
                    simInfo.MNC = simInfo.SimOperator.substring(3, simInfo.SimOperator.length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Class<?> clazz = CdmaCellLocation.class;
                CellLocation celllocation = telManager.getCellLocation();
                // A CDMA location supplies its network ID as LAC and its base-station ID as CID. A
                // GSM location supplies its LAC and cell ID. A null or other location leaves both
                // at 0.
                if (clazz.isInstance(celllocation)) {
                    CdmaCellLocation cl = (CdmaCellLocation) celllocation;
                    simInfo.LAC = cl.getNetworkId();
                    simInfo.CID = cl.getBaseStationId();

                } else if (GsmCellLocation.class.isInstance(celllocation)) {
                    GsmCellLocation gl = (GsmCellLocation) celllocation;
                    simInfo.LAC = gl.getLac();
                    simInfo.CID = gl.getCid();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return simInfo;
        }

        @Override
        public String toString() {
            // The summary leaves out imsi and phoneNumber.
            return "SIMInfo [imei=" + imei + ", SimOperator=" + SimOperator + ", MNC=" + MNC + ", MCC=" + MCC
                    + ", LAC=" + LAC + ", CID=" + CID + "]";
        }
    }
}
