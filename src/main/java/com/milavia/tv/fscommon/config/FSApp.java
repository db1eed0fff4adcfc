/*
 * Singleton holding app and device state for other code: type, version, partner, MAC, device id,
 * network kind and session id. As a network observer it recomputes the network kind on every
 * notification. init stores the context before looking up the MAC and network, since both lookups
 * read it. Getters and setters are synchronized. The main-started flag and destroy are not.
 */
package com.milavia.tv.fscommon.config;

import android.content.Context;

import com.milavia.tv.fscommon.net.FSNetObserver;
import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.fscommon.util.FSString;

/**	
 * 功能描述 :App信息管理
 * 
 */
public class FSApp extends FSNetObserver {
	private static FSApp instance = null;
	/**
	 * Twelve zeros is treated as "no real MAC", both from the wifi lookup and in the stored
	 * preference.
	 */
	private final String DEFAULT_MAC = "000000000000";
	
	private Context context = null;
	private String type = "unknown";
	private String canonialType = "unknown";
	private String verion = "0.0.0.0";
	private String partner = null;
	
	private String mac = DEFAULT_MAC;
	private String fudid = "";

	/**
	 * Stays UNKNOWN until init or a network notification sets it.
	 */
	private NetType net = NetType.UNKNOWN;
	private String sid = "0";
	
	private boolean mainStartted = false;

	/**
	 * Pairs a numeric code with a name. getNetCodeStr yields "1" for WIFI, "2" for MOBILE and "-1"
	 * for UNKNOWN.
	 */
	public enum NetType {
		WIFI(1, "wifi"), MOBILE(2, "mobile"), UNKNOWN(-1, "unknown");

		private int code;
		private String name;

		NetType(int code, String name) {
			this.code = code;
			this.name = name;
		}

		public int getCode() {
			return code;
		}

		public String getName() {
			return name;
		}
	};

	public static FSApp getInstance() {
		if (instance == null) {
			instance = new FSApp();
		}
		return instance;
	}

	@Override
	public void notify(FSNetObserver.NetAction action) {
		// The action kind is ignored. The network type is reread from the stored context on every
		// notification.
		setNet(getNetType());
	}

	/**
	 * Same as the overload below except that partner is left unchanged, so it stays null unless
	 * set earlier.
	 */
	public void init(Context context, String type, String version, String fudid, String sid) {
		this.context = context;
		this.type = type;
		this.verion = version;
		this.mac = getInitMac();
		this.fudid = fudid;
		this.net = getNetType();
		this.sid = sid;
	}
	
	public void init(Context context, String type, String version, String partner, String fudid, String sid) {
		this.context = context;
		this.type = type;
		this.verion = version;
		this.partner = partner;
		this.mac = getInitMac();
		this.fudid = fudid;
		this.net = getNetType();
		this.sid = sid;
	}

	/**
	 * Prefers the live wifi MAC and saves it to preferences when it differs, ignoring case.
	 * Otherwise it falls back to the stored MAC. If that is also twelve zeros, it generates a
	 * random MAC and stores it, so later runs reuse the same value.
	 */
	private String getInitMac() {
		String tmpMac = FSDevice.Wifi.getMacAddress(context);
		if ((tmpMac != null) && (!tmpMac.equals("")) && (!tmpMac.equals(DEFAULT_MAC))) {
			String tmpPrefMac = FSPreference.instance().getString(FSPreference.PrefID.PREF_MAC);
			if (!tmpPrefMac.equalsIgnoreCase(tmpMac)) {
				FSPreference.instance().putString(FSPreference.PrefID.PREF_MAC, tmpMac);
			}
		} else {
			tmpMac = FSPreference.instance().getString(FSPreference.PrefID.PREF_MAC);
			if (tmpMac.equals(DEFAULT_MAC)) {
				tmpMac = FSString.randomMacAddress();
				FSPreference.instance().putString(FSPreference.PrefID.PREF_MAC, tmpMac);
			}
		}

		return tmpMac;
	}

	public synchronized void refreshMac(Context context) {
		String tmpMac = FSDevice.Wifi.getMacAddress(context);
		// Updates only when the wifi MAC is real and differs from the current one. A random MAC
		// from init is therefore replaced once a real one appears.
		if ((tmpMac != null) && (!tmpMac.equals("")) && (!tmpMac.equals(DEFAULT_MAC)) && !this.mac.equalsIgnoreCase(tmpMac)) {
			this.mac = tmpMac;
			String tmpPrefMac = FSPreference.instance().getString(FSPreference.PrefID.PREF_MAC);
			if (!tmpPrefMac.equalsIgnoreCase(this.mac)) {
				FSPreference.instance().putString(FSPreference.PrefID.PREF_MAC, this.mac);
			}
		}
	}

	public synchronized void setType(String type) {
		this.type = type;
	}
	
	public synchronized void setCanonialType(String type) {
		this.canonialType = type;
	}

	public synchronized void setVersion(String version) {
		this.verion = version;
	}

	public synchronized void setMac(String mac) {
		this.mac = mac;
	}

	public synchronized void setNet(NetType net) {
		this.net = net;
	}

	public synchronized Context getContext() {
		return context;
	}

	public synchronized String getType() {
		return type;
	}
	
	public synchronized String getCanonialType() {
		return canonialType;
	}

	public synchronized String getVersion() {
		return verion;
	}
	
	public synchronized String getPartner() {
		return partner;
	}

	public synchronized String getMac() {
		return mac;
	}

	public synchronized String getFudid() {
		return fudid;
	}
	
	public synchronized NetType getCurrentNetType() {
		return net;
	}

	public synchronized int getNetCode() {
		return net.getCode();
	}

	public synchronized String getNetCodeStr() {
		return String.valueOf(net.getCode());
	}

	public synchronized String getNetTypeName() {
		return net.getName();
	}

	public synchronized String getSid() {
		return sid;
	}

	/**
	 * Drops only the context reference. Every other field keeps its value.
	 */
	public void destroy() {
		context = null;
	}

	public boolean isMainStartted() {
		return this.mainStartted;
	}

	public void setMainStartted(boolean status) {
		this.mainStartted = status;
	}

	/**
	 * Maps the device's network type to NetType. Any type other than WIFI or MOBILE gives UNKNOWN.
	 */
	private NetType getNetType() {
		NetType retType = NetType.UNKNOWN;
		FSDevice.Network.Type type = FSDevice.Network.getType(context);
		if (type == FSDevice.Network.Type.WIFI) {
			retType = NetType.WIFI;
		} else if (type == FSDevice.Network.Type.MOBILE) {
			retType = NetType.MOBILE;
		} else {
			retType = NetType.UNKNOWN;
		}
		return retType;
	}
}
