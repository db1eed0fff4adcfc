package com.milavia.tv.fupdater;

import android.content.Context;

import com.milavia.tv.fsnet.entity.FSUpdateEntity;

/**
 * 升级器: 检查新版本, 用系统下载管理器下载, 安装
 */
public abstract class Updater {

	protected UpdaterCallback.StatusListener statusListener;

	public abstract void init(Context context, String savePath, UpdaterCallback.CheckUpdateCallback checkCallback,
			UpdaterCallback.DownloadCallback downloadCallback);

	public abstract void destroy();

	public abstract void check(String version, String clientType, String userId, String space);

	public abstract void download(FSUpdateEntity entry, boolean allow3G, boolean tipMobil);

	public abstract boolean install(String version, String apk);

	public abstract void resume();
}
