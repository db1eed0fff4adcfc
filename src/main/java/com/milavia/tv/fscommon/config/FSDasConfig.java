/*
 * Builds a user agent of the form "VideoClient/<app version> (<OS name>/<OS version>; <type>;
 * <model>)" from device info.
 */
package com.milavia.tv.fscommon.config;

import android.content.Context;

import com.milavia.tv.fscommon.util.FSDeviceInfo;

public class FSDasConfig {
    public static String getUserAgent(Context context, String type){
        return "VideoClient/" + FSDeviceInfo.getAppVersionName(context) +
                " (" + FSDeviceInfo.getOSName() + "/" + FSDeviceInfo.getOSVersion() + "; "+type+"; " + FSDeviceInfo.getBuildMODEL(context) + ")";
    }
}
