/*
 * Abstract base for updaters: subclasses supply resume, destroy, check, download and install. This
 * class adds the checksum test for a saved package and builds and shows the download and install
 * prompts from string resources.
 */
package com.milavia.tv.fupdater;

import android.app.Activity;
import android.content.Context;

import com.milavia.tv.fscommon.util.FSDigest;
import com.milavia.tv.fsnet.entity.FSUpdateEntity;

import java.io.File;

/**
 * 升级流程的基类: 检查、下载、安装由子类实现, 这里是安装包校验与提示框
 */
public abstract class UpdaterBase {

	private Context mAppContext;

	/** 1: WiFi 下自动下载, 完成后提示安装; 2: 用户点了下载, 完成后直接安装 */
	protected int mTrigger;

	public UpdaterBase(Context context, String savePath) {
		mAppContext = context;
	}

	public abstract void resume();

	public abstract void destroy();

	public abstract void check(UpdateManager.CheckTiming ct, Activity activity,
			String version, String clientType, String id, String osVersion);

	protected abstract void download(FSUpdateEntity entity, boolean allow3G, boolean mode);

	protected abstract void install(FSUpdateEntity info, String saveDir);

	/** 安装包已下载且 md5 与服务端一致 */
	protected boolean isApkExist(FSUpdateEntity entity, String savePath) {
		// Hashes the file savePath/entity.getName(); a null digest from FSDigest.md5 gives false,
		// and the comparison ignores letter case, so "AB12" matches "ab12".
		String md5 = FSDigest.md5(new File(savePath, entity.getName()));
		return md5 != null && md5.equalsIgnoreCase(entity.getMd5());
	}

	protected UpdateTipDialog getUpdateTip(FSUpdateEntity entity) {
		// Titles are formatted with entity.getVersion(); both prompts share the update_tip_later
		// text for the negative button.
		return new UpdateTipDialog(mAppContext.getString(R.string.update_tip_title, entity.getVersion()),
				mAppContext.getString(R.string.update_tip_message),
				mAppContext.getString(R.string.update_tip_download),
				mAppContext.getString(R.string.update_tip_later));
	}

	protected UpdateTipDialog getInstallTip(FSUpdateEntity entity) {
		return new UpdateTipDialog(mAppContext.getString(R.string.update_install_title, entity.getVersion()),
				mAppContext.getString(R.string.update_install_message),
				mAppContext.getString(R.string.update_tip_install),
				mAppContext.getString(R.string.update_tip_later));
	}

	protected void popTipDialog(Activity activity, UpdateTipDialog dialog) {
		// Skipping a finishing activity avoids attaching a dialog window to one that is going
		// away.
		if (!activity.isFinishing()) {
			dialog.show(activity);
		}
	}
}
