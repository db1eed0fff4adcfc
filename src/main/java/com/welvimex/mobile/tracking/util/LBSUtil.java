/*
 * Gives the device's last known position as one text value for tracking logs, without asking for a
 * fresh fix.
 */
package com.welvimex.mobile.tracking.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.welvimex.mobile.tracking.Constants;

public class LBSUtil {

    /**
     * 最近一次的 GPS 或网络定位, 格式 纬度x经度; 没有时为 "NULL"
     */
    public static String getLocationFromGPSOrNetwork(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS is preferred; the network provider is asked only when GPS has no cached
            // location.
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                // For example, latitude 12.5 and longitude 34.25 give "12.5x34.25".
                return location.getLatitude() + "x" + location.getLongitude();
            }
        } catch (Exception e) {
            // 没有定位权限
        }
        // Reached when neither provider has a location or the lookup threw.
        return Constants.UTSDK_LOG_PARAM_NULL_VALUE;
    }
}
