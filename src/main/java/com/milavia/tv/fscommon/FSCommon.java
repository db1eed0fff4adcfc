/*
 * Lazily creates one shared instance whose init starts three other singletons with the same
 * context. The preference store comes first, then the directory manager, then app info. App info
 * is filled from the caller's arguments plus the package version name read through the context.
 */
package com.milavia.tv.fscommon;

import android.content.Context;

import com.milavia.tv.fscommon.appinfo.FSAppCanonialType;
import com.milavia.tv.fscommon.appinfo.FSAppInfo;
import com.milavia.tv.fscommon.config.FSDirManager;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.util.PackageUtil;

public class FSCommon {

    private static FSCommon _instance = null;

    /**
     * Checks for null outside the lock so later calls skip synchronizing. It checks again inside
     * the lock so two threads racing on the first call create only one object.
     */
    public static FSCommon instance() {
        if (_instance == null) {
            synchronized (FSCommon.class) {
                if (_instance == null) {
                    _instance = new FSCommon();
                }
            }
        }
        return _instance;
    }

    /**
     * Private, so instances come only from instance().
     */
    private FSCommon() {

    }

    public void init(Context ctx,String app,short useType,String appName,FSAppCanonialType appCanonialType){
        FSPreference.instance().init(ctx);
        FSDirManager.instance().init(ctx);
        // Runs last in init. useType is stored as the app type, and the version name comes from
        // the installed package rather than from the caller.
        FSAppInfo.instance().init(ctx,useType,appName, PackageUtil.getVersionName(ctx),app,appCanonialType);
    }
}
