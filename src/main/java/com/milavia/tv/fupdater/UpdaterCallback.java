package com.milavia.tv.fupdater;

import com.milavia.tv.fsnet.entity.FSUpdateEntity;

/**
 * 升级检查、下载的回调与下载状态
 */
public class UpdaterCallback {

	public enum DownloadStatus {
		NULL, DOWNLOADING, DOWNLOAD_COMPLETE, ERROR
	}

	public interface CheckUpdateCallback {
		/** apkPath: 已下载好的安装包, 需下载时为 "" */
		void onSuccess(FSUpdateEntity entity, String apkPath);

		void onError();
	}

	public interface DownloadCallback {
		void onComplete(String version, String path);

		/** -1 空间不足, -2 md5 不符, -3 下载管理器停用, 0 其它 */
		void onError(int errorCode);
	}

	public interface StatusListener {
		void onStatus(DownloadStatus status);
	}
}
