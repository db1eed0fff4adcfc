/*
 * Holds process-wide request settings: a cache directory root, cache size and timeout constants,
 * and three static maps of common parameters, one each for API calls, reporting and VMIS calls.
 * init fills the maps from app info, device details and the stored uc. The build methods then
 * merge a caller's map with one of these maps, keeping any key the caller already set. updateUC
 * and updateChannelID change entries later, so maps built afterwards reflect the new values.
 */
package com.milavia.tv.fsnet.config;

import android.content.Context;
import android.text.TextUtils;

import com.milavia.tv.fscommon.appinfo.FSAppInfo;
import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.util.FSDevice;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FSNetConfig {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public static final int CACHE_SIZE = 10 * 1024 * 1024;
    public static final String V2_CACHE = "V2";
    public static final int TIME_OUT = 15000;
    /**
     * Set by init; getV2Cache concatenates it as it is, so before init the path starts with the
     * text null.
     */
    private static String mCacheRoot;
    /**
     * API 调用 默认C位公参
     */
    public static HashMap<String, String> DEFAULT_PARAMS = new HashMap<String, String>();
    /**
     * 上报 默认C位公参
     */
    public static HashMap<String, String> REPORT_PARAMS = new HashMap<String, String>();
    /**
     * Common parameters for VMIS calls; unlike the other two maps, its app and cl values come from
     * the VMIS getters of FSAppType.
     */
    public static HashMap<String, String> VMIS_PARAMS = new HashMap<String, String>();

    /**
     * Must be called before any build method; it only puts entries, so calling it again overwrites
     * the same keys.
     */
    public static void init(String cacheRoot, FSAppInfo appInfo, String fudid, String mac) {
        mCacheRoot = cacheRoot;
        DEFAULT_PARAMS.put("cl", FSAppType.getName());
        DEFAULT_PARAMS.put("ve", appInfo.version);
        DEFAULT_PARAMS.put("si", appInfo.channelId);
        DEFAULT_PARAMS.put("fudid", fudid);
        DEFAULT_PARAMS.put("uc", FSPreference.instance().getString(FSPreference.PrefID.PREF_UC));
        DEFAULT_PARAMS.put("mac", mac);

        // Underscores and hyphens are stripped from model and brand so that underscores in dev
        // only separate its parts; a null or empty value is left as it is.
        String model = FSDevice.OS.getModel();
        String brand = FSDevice.OS.getBrand();
        if (!TextUtils.isEmpty(model)) {
            model = model.replace("_", "").replace("-", "");
        }

        if (!TextUtils.isEmpty(brand)) {
            brand = brand.replace("_", "").replace("-", "");
        }
        // Example: version 9, model SM-G960_F and brand samsung give aphone_9_SMG960F_samsung; a
        // null model appears as the text null.
        REPORT_PARAMS.put("dev", "aphone_" + FSDevice.OS.getVersion() + "_" + model + "_" + brand);
        REPORT_PARAMS.put("ve", appInfo.version);
        REPORT_PARAMS.put("fudid", fudid);
        REPORT_PARAMS.put("mac", mac);
        REPORT_PARAMS.put("si", appInfo.channelId);
        REPORT_PARAMS.put("app", FSAppType.getName());

        VMIS_PARAMS.put("ve", appInfo.version);
        VMIS_PARAMS.put("uc", FSPreference.instance().getString(FSPreference.PrefID.PREF_UC));
        VMIS_PARAMS.put("fudid", fudid);
        VMIS_PARAMS.put("si", appInfo.channelId);
        VMIS_PARAMS.put("app", FSAppType.getVmis_app());
        VMIS_PARAMS.put("cl", FSAppType.getVmis_cl());

    }

    /**
     * Example: a root of /data/cache gives /data/cache/V2 on Android.
     */
    public static String getV2Cache() {
        return mCacheRoot + File.separator + V2_CACHE;
    }

    /**
     * With null, the shared DEFAULT_PARAMS map itself is returned, so changes to the result affect
     * every later call; otherwise each missing default is put into the caller's map in place, and
     * that map is returned. Caller values win: if common already has si=5, the default si is not
     * copied.
     */
    public static Map<String, String> buildParams(Map<String, String> common) {
        if (common == null) {
            common = DEFAULT_PARAMS;
        } else {
            Iterator<String> keys = DEFAULT_PARAMS.keySet().iterator();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                if (!common.containsKey(key)) {
                    common.put(key, DEFAULT_PARAMS.get(key));
                }
            }
        }
        return common;
    }


    /**
     * Same merge as buildParams, using REPORT_PARAMS.
     */
    public static Map<String, String> buildReportParams(Map<String, String> common) {
        if (common == null) {
            common = REPORT_PARAMS;
        } else {
            Iterator<String> keys = REPORT_PARAMS.keySet().iterator();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                if (!common.containsKey(key)) {
                    common.put(key, REPORT_PARAMS.get(key));
                }
            }
        }
        return common;
    }

    /**
     * Like the one-argument form, but also sets nt from the current network type. nt is added only
     * to a caller's map and never when common is null, and it replaces any nt the caller passed.
     */
    public static Map<String, String> buildReportParams(Map<String, String> common, Context context) {
        if (common == null) {
            common = REPORT_PARAMS;
        } else {
            Iterator<String> keys = REPORT_PARAMS.keySet().iterator();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                if (!common.containsKey(key)) {
                    common.put(key, REPORT_PARAMS.get(key));
                }
            }
            common.put("nt", getNetState(context));
        }
        return common;
    }

    /**
     * Same merge as buildParams, using VMIS_PARAMS.
     */
    public static Map<String, String> buildVMISParams(Map<String, String> common) {
        if (common == null) {
            common = VMIS_PARAMS;
        } else {
            Iterator<String> keys = VMIS_PARAMS.keySet().iterator();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                if (!common.containsKey(key)) {
                    common.put(key, VMIS_PARAMS.get(key));
                }
            }
        }
        return common;
    }

    /**
     * Gives a Cache-Control value: reuse for up to 1800 seconds, which is 30 minutes, or store
     * nothing.
     */
    public static String buildCache(boolean useCache) {
        return useCache ? "public, max-age=1800" : "no-store";
    }


    /**
     * Only the API and VMIS maps carry uc, so REPORT_PARAMS is left unchanged.
     */
    public static void updateUC(String uc) {
        DEFAULT_PARAMS.put("uc", uc);
        VMIS_PARAMS.put("uc", uc);
    }

    /**
     * Changes si for API calls only; REPORT_PARAMS and VMIS_PARAMS keep the channel id set by
     * init.
     */
    public static void updateChannelID(String id) {
        DEFAULT_PARAMS.put("si", id);
    }

    /**
     * Maps the network type name to a code: null gives -1, WIFI gives 1, MOBILE gives 2, and any
     * other name, including a different letter case, gives 3.
     */
    private static String getNetState(Context context) {
        String netString = FSDevice.Network.getTypeName(context);
        if (netString == null) {
            netString = "-1";
        } else if (netString.equals("WIFI")) {
            netString = "1";
        } else if (netString.equals("MOBILE")) {
            netString = "2";
        } else {// unknown
            netString = "3";
        }

        return netString;
    }
}
