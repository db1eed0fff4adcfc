/*
 * Holds the updater's shared state: save directory, Android Context, DownloadManager, the check
 * and download callbacks, a checking flag and a record of the last download (id, version, APK
 * path, MD5). That record is stored as a JSON string in the PREF_UPDATE_INFO preference by
 * saveLastDownloadInfo and read back by loadLastDownloadInfo. deleteLastDownload and
 * getLastDownloadStatus act on the stored id through the DownloadManager, so setDownloadManager
 * and loadLastDownloadInfo must run before them. Until then the id stays -1 and the status is
 * NULL.
 */
package com.milavia.tv.fupdater;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.FSUpdateEntity;

import java.io.File;

import org.json.JSONObject;

public class UpdaterContext {
	private static final String TAG = "UpdaterContext";
	
	private String savePath = "";
	private Context context;
	private DownloadManager downloadManager;
	private UpdaterCallback.CheckUpdateCallback checkCallback;
	private UpdaterCallback.DownloadCallback downloadCallback;
	private boolean checking = false;
	/**
	 * -1 means no recorded download; getLastDownloadStatus returns NULL for any negative id.
	 */
	private long lastDownloadID = -1;
	private FSUpdateEntity lastEntity;
	private String lastVersion = "";
	private String lastApkPath = "";
	private String lastApkMD5 = "";
	
	public String getSavePath() {
		return savePath;
	}
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public DownloadManager getDownloadManager() {
		return downloadManager;
	}
	public void setDownloadManager(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}
	public UpdaterCallback.CheckUpdateCallback getCheckCallback() {
		return checkCallback;
	}
	public void setCheckCallback(UpdaterCallback.CheckUpdateCallback checkCallback) {
		this.checkCallback = checkCallback;
	}
	public UpdaterCallback.DownloadCallback getDownloadCallback() {
		return downloadCallback;
	}
	public void setDownloadCallback(UpdaterCallback.DownloadCallback downloadCallback) {
		this.downloadCallback = downloadCallback;
	}
	public boolean isChecking() {
		return checking;
	}
	public void setChecking(boolean checking) {
		this.checking = checking;
	}
	public long getLastDownloadID() {
		return lastDownloadID;
	}
	public void setLastDownloadID(long lastDownloadID) {
		this.lastDownloadID = lastDownloadID;
	}
	public FSUpdateEntity getLastEntity() {
		return lastEntity;
	}
	public void setLastEntity(FSUpdateEntity lastEntity) {
		this.lastEntity = lastEntity;
	}
	public String getLastVersion() {
		return lastVersion;
	}
	public void setLastVersion(String lastVersion) {
		this.lastVersion = lastVersion;
	}
	public String getLastApkPath() {
		return lastApkPath;
	}
	public void setLastApkPath(String lastApkPath) {
		this.lastApkPath = lastApkPath;
	}
	public String getLastApkMD5() {
		return lastApkMD5;
	}
	public void setLastApkMD5(String lastApkMD5) {
		this.lastApkMD5 = lastApkMD5;
	}
	/**
	 * Reads back the JSON written by saveLastDownloadInfo, which uses the keys id, version, path
	 * and md5.
	 */
	public void loadLastDownloadInfo() {

		String lastUpdateInfo = FSPreference.instance().getString(FSPreference.PrefID.PREF_UPDATE_INFO);

		if (lastUpdateInfo != null && !lastUpdateInfo.isEmpty()) {
			try {
				JSONObject json = new JSONObject(lastUpdateInfo);
				long tmpLastDownloadID = json.getLong("id");
				String tmpLastVersion = json.getString("version");
				String tmpLastApkPath = json.getString("path");
				String tmpLastApkMd5 = json.getString("md5");

				// The four values are applied together or not at all. A negative id or any empty
				// string leaves the current fields as they were. A missing key makes the JSON
				// getter throw, which is caught and logged below.
				if (tmpLastDownloadID >= 0
						&& tmpLastVersion != null && !tmpLastVersion.isEmpty()
						&& tmpLastApkPath != null && !tmpLastApkPath.isEmpty()
						&& tmpLastApkMd5 != null && !tmpLastApkMd5.isEmpty()) {
					
					lastDownloadID = tmpLastDownloadID;
					lastVersion = tmpLastVersion;
					lastApkPath = tmpLastApkPath;
					lastApkMD5 = tmpLastApkMd5;
				}
			} catch (Exception e) {
				FSLogcat.e(TAG, ""+e.getMessage());
			}
		}
	}
	
	/**
	 * Writes the fields even when they still hold their defaults (-1 and empty strings).
	 * loadLastDownloadInfo rejects such a record when it reads it back.
	 */
	public void saveLastDownloadInfo() {
		try {
			JSONObject json = new JSONObject();
			json.put("id", lastDownloadID);
			json.put("version", lastVersion);
			json.put("path", lastApkPath);
			json.put("md5", lastApkMD5);

			FSPreference.instance().putString(FSPreference.PrefID.PREF_UPDATE_INFO,json.toString());

		} catch (Exception e) {
			FSLogcat.e(TAG, "" + e.getMessage());
		}
	}

	/**
	 * Cancels or removes the recorded download, clears the record in memory only (call
	 * saveLastDownloadInfo to persist it), then empties the save directory.
	 */
	public void deleteLastDownload() {
		try {
			// Only a positive id is passed to DownloadManager.remove; after removal the four
			// record fields are reset.
			if (lastDownloadID > 0) {
				downloadManager.remove(lastDownloadID);
				lastDownloadID = 0;
				lastVersion = "";
				lastApkPath = "";
				lastApkMD5 = "";
			}
			
			// Removes every plain file directly under savePath, not just the recorded APK, and
			// leaves subdirectories alone. If savePath is not a listable directory, listFiles
			// returns null and the exception goes to the catch below.
			File file = new File(savePath);
			File[] tempList = file.listFiles();
			for (int i = 0; i < tempList.length; i++) {
				if (tempList[i].isFile()) {
					tempList[i].delete();
				}
			}

		} catch (Exception e) {
			FSLogcat.e(TAG, "" + e.getMessage());
		}
	}

	/**
	 * Maps the DownloadManager status of the recorded id onto DownloadStatus: failed gives ERROR,
	 * pending, running or paused give DOWNLOADING, and successful gives DOWNLOAD_COMPLETE or
	 * ERROR.
	 */
	public UpdaterCallback.DownloadStatus getLastDownloadStatus() {
		UpdaterCallback.DownloadStatus status = UpdaterCallback.DownloadStatus.NULL;
		if (lastDownloadID < 0) {
			return status;
		}

		DownloadManager.Query query = new DownloadManager.Query();
		try {
			query.setFilterById(lastDownloadID);

			Cursor cursor = downloadManager.query(query);
			if (cursor != null) {
				// No matching row, for example after deleteLastDownload removed it, leaves the
				// result at NULL.
				if (cursor.moveToFirst()) {
					int downloadStatus = cursor.getInt(cursor
							.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));

					switch (downloadStatus) {
					case DownloadManager.STATUS_FAILED:
						status = UpdaterCallback.DownloadStatus.ERROR;
						break;

					case DownloadManager.STATUS_PENDING:
					case DownloadManager.STATUS_RUNNING:
					case DownloadManager.STATUS_PAUSED:
						status = UpdaterCallback.DownloadStatus.DOWNLOADING;
						break;

					// A download that succeeded but whose file at lastApkPath is now missing is
					// reported as ERROR.
					case DownloadManager.STATUS_SUCCESSFUL:
						File file = new File(lastApkPath);
						
						status = (file.exists() ? UpdaterCallback.DownloadStatus.DOWNLOAD_COMPLETE :UpdaterCallback.DownloadStatus.ERROR);
						break;
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			FSLogcat.e(TAG, "" + e.getMessage());
		}

		return status;
	}

}
