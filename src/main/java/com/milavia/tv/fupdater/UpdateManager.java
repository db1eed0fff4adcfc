/*
 * Singleton front end for app updates: init lazily builds an UpdaterDownLoadMgrImpl over an update
 * folder and asks it to check on launch, passing the app version, app type name, FSUdid value and
 * OS release. resume and destroy forward to that updater, and destroy drops it so the next init
 * creates a fresh one. The static helpers keep version and prompt-timing state in FSPreference.
 */
package com.milavia.tv.fupdater;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.milavia.tv.fscommon.appinfo.FSAppInfo;
import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fscommon.appinfo.FSUdid;
import com.milavia.tv.fscommon.config.FSDirManager;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSDeviceInfo;
import com.milavia.tv.fscommon.util.FSDir;

/**
 * 应用升级入口: 主页面首次获得焦点时检查一次, 有新版本则提示、下载、安装
 */
public class UpdateManager {
	private static final String TAG = "UpdateManager";

	public enum CheckTiming {
		onLaunch, onPersonal
	}

	private static UpdateManager sInstance;
	private UpdaterBase mUpdater;

	/** 升级器建在 init 时 Activity 的 Application 上 */
	public static synchronized UpdateManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UpdateManager();
		}
		return sInstance;
	}

	/**
	 * Builds the updater only on the first call after construction or destroy, but runs a check on
	 * every call.
	 */
	public void init(Activity activity) {
		if (mUpdater == null) {
			// 安装包目录只放升级包(开始下载时会清空)
			String savePath = FSDirManager.instance().getPath(FSDirManager.WorkDir.ROOT) + "/update";
			FSDir.createDirs(savePath);
			// The updater keeps the application context, not the activity; the activity is handed
			// only to check.
			mUpdater = new UpdaterDownLoadMgrImpl(activity.getApplicationContext(), savePath);
		}
		mUpdater.check(CheckTiming.onLaunch, activity, FSAppInfo.instance().version, FSAppType.getName(),
				FSUdid.getInstance().get(), Build.VERSION.RELEASE);
	}

	/**
	 * Does nothing before init or after destroy.
	 */
	public void resume() {
		if (mUpdater != null) {
			mUpdater.resume();
		}
	}

	public void destroy() {
		if (mUpdater != null) {
			mUpdater.destroy();
			mUpdater = null;
		}
	}

	/** 版本变了(升级安装后首次启动)就记下新版本 */
	public static void reportVersionChange(Context context) {
		int code = FSDeviceInfo.getAppVersionCode(context);
		// Comparing version codes means a new code triggers one log line and stores both code and
		// name; later launches with the same code do nothing.
		if (code != FSPreference.instance().getInt(FSPreference.PrefID.PREF_UPDATE_VERSION_CODE)) {
			String name = FSDeviceInfo.getAppVersionName(context);
			FSLogcat.i(TAG, "version change:" + FSPreference.instance().getString(FSPreference.PrefID.PREF_UPDATE_VERSION_NAME) + "->" + name);
			FSPreference.instance().putInt(FSPreference.PrefID.PREF_UPDATE_VERSION_CODE, code);
			FSPreference.instance().putString(FSPreference.PrefID.PREF_UPDATE_VERSION_NAME, name);
		}
	}

	public static boolean isDownLoadMgrAvailable(Context context) {
		int state;
		try {
			// getApplicationEnabledSetting throws IllegalArgumentException when no package with
			// this name exists.
			state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
		} catch (IllegalArgumentException e) {
			FSLogcat.i(TAG, "isDownLoadMgrAvailable: not installed");
			return false;
		}
		FSLogcat.i(TAG, "isDownLoadMgrAvailable:" + state);
		// Only the three disabled states give false; DEFAULT and ENABLED count as available.
		if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
				|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
				|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
			return false;
		}
		return true;
	}

	/** 启动时是否提示: 用户上次取消后已过提示间隔(小时) */
	public static boolean showByUpdatePolicy() {
		// Example: an interval of 24 gives 86,400,000 ms, and a cancel 3,600,000 ms ago is below
		// that, so the result is false; an interval of 0 gives true unless the clock has moved
		// back.
		long interval = FSPreference.instance().getLong(FSPreference.PrefID.PREF_UPDATE_PROMPT_INTERVAL) * 3600 * 1000;
		long last = FSPreference.instance().getLong(FSPreference.PrefID.PREF_UPDATE_CANCEL_LAST_TIME);
		return System.currentTimeMillis() - last >= interval;
	}

	public static void setCancelUpdateTime() {
		FSPreference.instance().putLong(FSPreference.PrefID.PREF_UPDATE_CANCEL_LAST_TIME, System.currentTimeMillis());
	}
}
