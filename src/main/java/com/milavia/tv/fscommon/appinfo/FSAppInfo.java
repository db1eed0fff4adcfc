/*
 * Holds the app's identity fields in one lazily created instance. Until init runs, app is "1" and
 * the other fields are null or zero. init overwrites every field and reads the channel id from the
 * context.
 */
package com.milavia.tv.fscommon.appinfo;

import android.content.Context;

import com.milavia.tv.fscommon.util.Utils;

public class FSAppInfo {

	private static FSAppInfo _instance = null;
	public FSAppCanonialType appCanonialType;
	public String app = "1";
	public short appType;
	public String appName;
	public String channelId;
	public String version;

	public static FSAppInfo instance() {
		if (_instance == null) {
			synchronized (FSAppInfo.class) {
				if (_instance == null) {
					_instance = new FSAppInfo();
				}
			}
		}
		return _instance;
	}

	public void init(Context context,
			short appType, String appName, String versionName, String app, FSAppCanonialType appCanonialType) {
		this.app = app;
		this.appType = appType;
		this.appName = appName;
		this.version = versionName;
		this.appCanonialType = appCanonialType;
		// The channel id is the only value derived here rather than passed in. It comes from the
		// context through Utils.
		channelId = Utils.getChannel(context);
	}

}
