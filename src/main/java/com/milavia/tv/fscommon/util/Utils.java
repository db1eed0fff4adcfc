/*
 * Small helpers: a channel lookup delegated to FSDeviceInfo, reading an application meta-data
 * value as text, hiding the soft keyboard for an activity's focused view, and a null-or-empty
 * collection test.
 */
package com.milavia.tv.fscommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Collection;

public class Utils {

    public static String getChannel(Context context) {
        return FSDeviceInfo.getChannel(context);
    }

    /** 读取application的meta-data(数字值也按字符串返回) */
    public static String findMetaAppString(Context context, String key, boolean fromApplication) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.get returns the stored object whatever its type, so an integer value like 100
            // comes back as "100". A missing key, a missing bundle or a failed lookup gives null.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static void hideSoftInputWindow(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isEmptyArray(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
