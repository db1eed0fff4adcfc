package com.milavia.tv.vsmart.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.milavia.tv.fsnet.rest.STAT;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报本机安装的(非系统)应用
 */
public class FSSoftwareReport {

    public void startFindAndReport(Context context) {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                names.add(info.packageName);
            }
        }
        STAT.instance().reportEvent("software", "installed", "" + names.size(), "", TextUtils.join(",", names), context);
    }
}
