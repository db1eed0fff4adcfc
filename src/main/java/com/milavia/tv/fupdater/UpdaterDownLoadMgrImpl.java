/*
 * Drives the update flow on top of an UpdaterImpl: check, prompt, download and install. check
 * records the timing and activity and starts the lookup. The check callback stores the returned
 * entity in mEntity and, when an update exists, moves to the main thread to show a tip. Depending
 * on timing, policy, network type and whether the APK is already present, the tip offers install
 * or download, or the download starts at once. mTrigger, set when a download starts, tells the
 * download callback to show an install dialog (1) or to install directly (2). Each step also
 * publishes its state through UpdateState.
 */
package com.milavia.tv.fupdater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.DownloadHelper;
import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.fscommon.util.FSDeviceInfo;
import com.milavia.tv.fscommon.util.FSDigest;
import com.milavia.tv.fscommon.util.FSFile;
import com.milavia.tv.fscommon.util.ToastUtils;
import com.milavia.tv.fsnet.entity.FSUpdateEntity;
import com.obrilor.http.FSHttpParams;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.HashMap;

public class UpdaterDownLoadMgrImpl extends UpdaterBase {

	private static final String TAG = "UpdaterDownLoadMgrImpl";
	/**
	 * Bound to the main looper, so work posted here runs on the UI thread whatever thread
	 * delivered the callback.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	private Context mContext;
	private Updater mUpdater;
	private String mSavePath;

	private UpdateManager.CheckTiming mCheckTiming = UpdateManager.CheckTiming.onLaunch;
	private WeakReference<Activity> mWeakActivity;
	private FSUpdateEntity mEntity;

	public UpdaterDownLoadMgrImpl(Context context, String savePath) {
		super(context, savePath);
		mContext = context;
		mSavePath = savePath;
		mUpdater = new UpdaterImpl();
		// Field initializers run before the constructor body, so mCheckCallback and
		// mDownloadCallback are already assigned when they are handed to the updater here.
		mUpdater.init(context, savePath, mCheckCallback, mDownloadCallback);
	}
	@Override
	public void resume() {
			mUpdater.resume();
	}
	
	@Override
	public void destroy() {
		mUpdater.destroy();
	}

	@Override
	public void check(UpdateManager.CheckTiming ct, Activity activity,
			String version, String clientType, String id, String osVersion) {
		FSLogcat.i(TAG, " check:"+activity.getLocalClassName());
		mCheckTiming = ct;
		mWeakActivity = new WeakReference<Activity>(activity);
		UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.CHECKING);
		mUpdater.check(version, clientType, id , osVersion);
	}

    private UpdaterCallback.CheckUpdateCallback mCheckCallback = new UpdaterCallback.CheckUpdateCallback() {

		@Override
		public void onSuccess(final FSUpdateEntity entity, String apkPath) {
			if (entity == null) {
				FSLogcat.e(TAG, "onSuccess entity is null");
			} else {
				FSLogcat.i(TAG, "CheckUpdateCallback Flag:" + entity.getFlag());
				FSLogcat.i(TAG, "CheckUpdateCallback md5:" + entity.getMd5());
				mEntity = entity;
				// Only the flag "none" counts as no update; any other value marks an update as
				// available and leads to a tip.
				if (entity.getFlag().equals("none")) {
					FSPreference.instance().putBoolean(FSPreference.PrefID.PREF_UPDATE_IS_HAVE, false);
					UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.NOUPDATE);
				} else {
					UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.CHECKED);
					FSPreference.instance().putBoolean(FSPreference.PrefID.PREF_UPDATE_IS_HAVE, true);

					// Dialogs and toasts in showUpdateTip need the UI thread, hence the post to
					// the main-looper handler.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showUpdateTip(entity);
						}
					});
				}
			}
		}

		@Override
		public void onError() {
			FSLogcat.e(TAG, "CheckUpdateCallback onError");
			UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.PRECHECK);

			// no toast for checks made on launch
			if (mCheckTiming != UpdateManager.CheckTiming.onLaunch) {
				// On a manual check, the toast tells a missing network apart from a failed check.
				if (!FSDevice.Network.isAvailable(mContext)) {
					Toast.makeText(mContext, R.string.update_net_down,Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.update_check_failed,Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	private UpdaterCallback.DownloadCallback mDownloadCallback = new UpdaterCallback.DownloadCallback() {

		@Override
		public void onComplete(String version, String path) {
			// Only reacts when a check has stored an entity. The version and path arguments are
			// not read; the file is found through mEntity and mSavePath.
			if(mEntity==null){
				return;
			}
			// A finished download that fails isApkExist goes down the -2 error path instead of
			// reaching install.
			if (!isApkExist(mEntity, mSavePath)) {
				mDownloadCallback.onError(-2);
				return;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			String locadSdk = FSDeviceInfo.getOSVersion();
			String localversion = FSDeviceInfo.getAppVersionName(mContext);
			String detail = locadSdk + "---" + localversion + "-->" + mEntity.getVersion() + "---"
					+ mEntity.getName();
			map.put("version", mEntity.getVersion());
			map.put("detail", detail);
			FSLogcat.i(TAG, "onComplete mTrigger :" + mTrigger);
			// 1 is set when showUpdateTip started the download on its own, so the user is asked
			// first. 2 is set when the user confirmed the download dialog, so installation starts
			// directly.
			if (mTrigger == 1) {
				popUpInstallTipDialog(mEntity, 1);
			} else if (mTrigger == 2) {
				install(mEntity, mSavePath);
			} else {
				FSLogcat.e(TAG, "onComplete mTrigger :" + mTrigger);
			}
			UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.DOWNLOADED);
		}

		@Override
		public void onError(int errorCode) {
			FSLogcat.e(TAG, "DownloadCallback onError:" + errorCode);
			if (mEntity == null) {
				return;
			}

			UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.PRECHECK);
			HashMap<String, String> map = new HashMap<String, String>();
			switch (errorCode) {
			case -1:
				map.put("errMsg", "SPACE_NOT_ENOUGH");
				break;
			case -2:
				map.put("errMsg", "ND5_NOT_EQUAL");
				String locadSdk = FSDeviceInfo.getOSVersion();
				String localversion = FSDeviceInfo.getAppVersionName(mContext);
				StringBuilder sb = new StringBuilder("(" + locadSdk + "---" + localversion + "):");
				FSHttpParams fsParams = new FSHttpParams();
				File file = new File(mSavePath, mEntity.getName());
				String lastBytesStr = "";
				String mdNA = "NA";
				// The file is inspected only when the entity name is a bare file name that exists
				// in mSavePath. Otherwise the free-space branch below decides the event.
				if (isPlainFileName(mEntity.getName()) && file.exists()) {
					String md5String = FSDigest.md5(file);
					try {
						// Signum 1 reads the bytes as an unsigned value, and hex output drops
						// leading zeros. For example, bytes 00 00 0A FF give "aff".
						BigInteger mBigInteger = new BigInteger(1, FSFile.readFromLastPostion(file, 8));
						lastBytesStr = mBigInteger.toString(16);
					} catch (IOException e) {
						e.printStackTrace();
					}

					// FSDigest.md5 returning null selects event 5012 and "NA" in place of the
					// digest; a real digest selects 5011.
					if (md5String == null) {
						fsParams.put("event", String.valueOf(5012));
						fsParams.put("c-md5", mdNA);
						sb.append(mdNA).append("(");
					} else {
						fsParams.put("event", String.valueOf(5011));
						fsParams.put("c-md5", md5String);
						sb.append(md5String).append("(");
					}
					fsParams.put("c-filesize", String.valueOf(file.length()));
					fsParams.put("c-lastbytes", lastBytesStr);

					sb.append(file.length()).append(",");
					sb.append(lastBytesStr).append(")->");
				} else {
					String path = DownloadHelper.getSdcardRootPath();
					double free = DownloadHelper.getSdcardStorage(path);

					// Zero or negative free space on the sdcard root selects 5014 ("sdcard_na");
					// otherwise the file is taken as absent and 5013 ("no_file") is used.
					if (free <= 0) {
						fsParams.put("event", String.valueOf(5014));
						sb.append("sdcard_na").append("(");
					} else {
						fsParams.put("event", String.valueOf(5013));
						sb.append("no_file").append("(");
					}
					fsParams.put("c-md5", mdNA);
					fsParams.put("c-filesize", mdNA);
					fsParams.put("c-lastbytes", mdNA);
					sb.append(mdNA).append(",");
					sb.append(mdNA).append(")->");
				}
				// The server-side MD5, size and name are appended after the local values, giving
				// text like "(os---app):md5(size,lastbytes)->serverMd5->(name,serverSize)".
				fsParams.put("s-md5", mEntity.getMd5());
				fsParams.put("s-filesize", mEntity.getFilesize());
				fsParams.put("s-filename", mEntity.getName());
				fsParams.put("detail", mdNA);
				sb.append(mEntity.getMd5()).append("->(").append(mEntity.getName())
						.append(",").append(mEntity.getFilesize()).append(")");
				map.put("errMsgDetail",sb.toString());
				break;
			case -3:
				map.put("errMsg","DOWNLOAD_MANAGER_DISABLE");
				break;
			default:
				map.put("errMsg","UNKNOWN");
				break;
			}

		}

	};
	@Override
	protected void download(FSUpdateEntity entity, boolean allow3G, boolean mode) {
		HashMap<String, String> map = new HashMap<String, String>();
		String localSdk = FSDeviceInfo.getOSVersion();
		String localVersion = FSDeviceInfo.getAppVersionName(mContext);
		String detail = localSdk + "---" + localVersion + "-->" + entity.getVersion() + "---"
				+ entity.getName();
		map.put("version", entity.getVersion());
		map.put("detail", detail);

		// When isSdCardNoSpace(20) is true, the -1 error path resets the state to PRECHECK (if an
		// entity is known) and a toast is shown. DOWNLOADING is only published once this check
		// passes.
		if (DownloadHelper.isSdCardNoSpace(20)) {
			mDownloadCallback.onError(-1);
			Toast.makeText(mContext, R.string.no_space_tip,Toast.LENGTH_SHORT).show();
			return;
		}
		UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.DOWNLOADING);
		mUpdater.download(entity, allow3G, mode);
	}

	/**
	 * Opens the system package installer for saveDir/name through the activity held by
	 * mWeakActivity. The method does nothing when that activity is gone, an argument is null or
	 * the name is not a bare file name.
	 */
	@Override
	protected void  install(FSUpdateEntity info, String saveDir) {
		try {
			Activity act = mWeakActivity.get();
			if (act == null) {
				FSLogcat.e(TAG, "install-> Activity is null");
				return;
			}
			if(info == null || saveDir == null){
				FSLogcat.e(TAG, "install-> parameter is null");
				return;
			}
			if (!isPlainFileName(info.getName())) {
				FSLogcat.e(TAG, "install-> invalid file name");
				return;
			}
			// Sets mode 755 on the save directory through a shell command before the file Uri is
			// handed to another app.
			String cmd1 = "chmod 755 "+saveDir;
			Runtime.getRuntime().exec(cmd1);
			Uri uri = Uri.fromFile(new File(saveDir, info.getName()));
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			act.startActivity(installIntent);
		} catch (Exception e) {
			FSLogcat.e(TAG, "install:" + e.getMessage());
		}
	}

	/**
	 * True only for a single path component. For example, "app.apk" passes, while "dir/app.apk"
	 * fails because getName gives "app.apk", and "." and ".." are refused outright.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && !name.isEmpty()
				&& !".".equals(name) && !"..".equals(name)
				&& new File(name).getName().equals(name);
	}

	/**
	 * Chooses between the install tip, the download tip and an immediate download, using
	 * mCheckTiming, the update policy, the download manager and the network type.
	 */
	private void showUpdateTip(final FSUpdateEntity entity) {
		Activity act = mWeakActivity.get();
		if (act == null) {
			FSLogcat.e(TAG, "showUpdateTip Activity is null");
			return;
		}
		// A personal check skips the update policy. If the download manager is unavailable, it
		// shows a toast instead of a dialog.
		if (mCheckTiming == UpdateManager.CheckTiming.onPersonal) {
			if (isApkExist(entity, mSavePath)) {
				popUpInstallTipDialog(entity, 0);
			} else {
				if (UpdateManager.isDownLoadMgrAvailable(mContext)) {
					popUpDownLoadTipDialog(entity);
				} else {
					ToastUtils.toast(mContext, R.string.update_download_manager_remind);
				}
			}
		} else {
			// Other timings stop here when the policy says not to show. If the download manager is
			// disabled, nothing is shown and only a log line is written.
			if (!UpdateManager.showByUpdatePolicy()) {
				FSLogcat.e(TAG , "showUpdateTip->do not need to show by update policy!");
				return;
			}
			if (isApkExist(entity, mSavePath)) {
				popUpInstallTipDialog(entity, 0);
			} else {
				if (!UpdateManager.isDownLoadMgrAvailable(mContext)) {
					FSLogcat.d(TAG, "showUpdateTip->download manager disable");
				} else {
					// On WiFi the download starts without asking (mTrigger 1, so an install dialog
					// follows); on other networks the user is asked first.
					if (FSDevice.Network.getType(act) == FSDevice.Network.Type.WIFI) {
						FSLogcat.i(TAG, "showUpdateTip->download immediately");
						mTrigger = 1;
						download(entity, true, false);
					} else {
						FSLogcat.i(TAG, "showUpdateTip->download prompt");
						popUpDownLoadTipDialog(entity);
					}
				}
			}
		}
	}
	private void popUpDownLoadTipDialog(FSUpdateEntity entity) {

		Activity act = mWeakActivity.get();
		if (act == null) {
			FSLogcat.e(TAG, "popupInstallDialog Activity is null");
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		if (mEntity != null) {
			map.put("version", mEntity.getVersion());
		}
		UpdateTipDialog dialog = getUpdateTip(entity);
		dialog.setBtnClickListener(mUpdateDialogBtnListener);
		popTipDialog(act, dialog);
	}

	private void popUpInstallTipDialog(FSUpdateEntity entity, int arg) {
		
		Activity act = mWeakActivity.get();
		if (act == null) {
			FSLogcat.e(TAG, "popupInstallDialog Activity is null");
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		if (mEntity != null) {
			map.put("version", mEntity.getVersion());
		}
		
		UpdateTipDialog dialog = getInstallTip(entity);
		dialog.setBtnClickListener(mInstallDialogBtnListenr);
		popTipDialog(act, dialog);
	}

	/**
	 * Buttons of the download tip: confirming downloads mEntity, and declining records the cancel
	 * time through UpdateManager.
	 */
	private UpdateTipDialog.OnButtonClickListener mUpdateDialogBtnListener = new UpdateTipDialog.OnButtonClickListener() {

		@Override
		public void onPositiveButton() {
			HashMap<String, String> map = new HashMap<String, String>();
			if (mEntity != null) {
				map.put("version", mEntity.getVersion());
			}
			// 2 makes onComplete install directly, since the user has already agreed to the
			// update.
			mTrigger = 2;
			download(mEntity, true, false);
		}

		@Override
		public void onNegativeButton() {
			HashMap<String, String> map = new HashMap<String, String>();
			if (mEntity != null) {
				map.put("version", mEntity.getVersion());
			}
			UpdateManager.setCancelUpdateTime();
		}

		@Override
		public void onNeutralButton() {
		}
	};

	/**
	 * Buttons of the install tip: confirming installs mEntity from mSavePath, and declining
	 * records the cancel time like the download tip does.
	 */
	private UpdateTipDialog.OnButtonClickListener mInstallDialogBtnListenr = new UpdateTipDialog.OnButtonClickListener() {

		@Override
		public void onPositiveButton() {
			HashMap<String, String> map = new HashMap<String, String>();
			if (mEntity != null) {
				map.put("version", mEntity.getVersion());
			}
			install(mEntity, mSavePath);
		}

		@Override
		public void onNegativeButton() {
			HashMap<String, String> map = new HashMap<String, String>();
			if (mEntity != null) {
				map.put("version", mEntity.getVersion());
			}
			UpdateManager.setCancelUpdateTime();
		}

		@Override
		public void onNeutralButton() {
		}
	};
}
