/*
 * Reads this app's own version name, version code and package name from the package manager, each
 * getter doing a fresh lookup and falling back to a fixed value when that lookup fails.
 */
package com.milavia.tv.fscommon.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtil {

	private static PackageManager getPackageManager(Context ctx) {
		return ctx.getPackageManager();
	}

	/**
	 * Any exception from the lookup is swallowed and null is returned, which is why every public
	 * getter below checks for null first.
	 */
	private static PackageInfo getPackageInfo(Context ctx) {
		PackageInfo pi = null;
		try {
			PackageManager pm = getPackageManager(ctx);
			pi = pm.getPackageInfo(ctx.getPackageName(), 0);

		} catch (Exception e) {
		}

		return pi;
	}

	public static String getVersionName(Context ctx) {
		PackageInfo pi = getPackageInfo(ctx);
		return pi == null ? "" : pi.versionName;
	}

	public static int getVersionCode(Context ctx) {
		PackageInfo pi = getPackageInfo(ctx);
		return pi == null ? 0 : pi.versionCode;
	}

	public static String getPackageName(Context ctx) {
		PackageInfo pi = getPackageInfo(ctx);
		return pi == null ? ctx.getPackageName() : pi.packageName;
	}
}
