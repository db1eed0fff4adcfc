package com.obrilor.video.mobile.manage;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class DownloadUrl implements Serializable {

	private static final long serialVersionUID = 8138615163473763551L;

	public static final String VT_MEDIA = "0";
	public static final String VT_LIVE = "2";
	public static final String VT_VIDEO = "102";

	String hashid;
	private HashMap<String, Object> params = new HashMap<String, Object>();
	public final String PARAMS_FHASH = "fhash";
	public final String PARAMS_VT = "vt";
	public final String PARAMS_H = "h";
	public final String PARAMS_M = "m";
	public final String PARAMS_TS = "ts";
	public final String PARAMS_MN = "mn";
	public final String PARAMS_FN = "fn";
	public final String PARAMS_SZ = "sz";
	public final String PARAMS_TD = "td";
	public final String PARAMS_IDX = "idx";
	public final String PARAMS_JV = "jv";
	public final String PARAMS_JM = "jm";
	private final String PARAMS_TORRENT = "torrent";

	public DownloadUrl() {
		// auto=4 and crt=0 appear in every encoded address. A second setter call on the same
		// instance overwrites the keys both calls share but keeps keys that only the first call
		// set.
		params.put("auto", 4);
		params.put("crt", 0);
	}

	public void setHashid(String hashid) {
		this.hashid = hashid;
	}

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public DownloadUrl mediaUrl(String hashid, String m, long ts, long sz,
			long td, String torrent, String mn) {
		setHashid(hashid);
		put(PARAMS_VT, VT_MEDIA);
		put(PARAMS_M, m);
		put(PARAMS_TS, ts);
		put(PARAMS_SZ, sz);
		put(PARAMS_TD, td);
		put(PARAMS_TORRENT, torrent);
		put(PARAMS_MN, mn);
		return this;
	}

	public DownloadUrl videoUrl(String hashid, String fhash, long ts, long sz,
			long td, String mn) {
		setHashid(hashid);
		put(PARAMS_VT, VT_VIDEO);
		put(PARAMS_FHASH, fhash);
		put(PARAMS_TS, ts);
		put(PARAMS_SZ, sz);
		put(PARAMS_TD, td);
		put(PARAMS_MN, mn);
		return this;
	}

	public DownloadUrl liveUrl(String hashid, long ts, long sz, long td,
			String mn) {
		setHashid(hashid);
		put(PARAMS_VT, VT_LIVE);
		put(PARAMS_TS, ts);
		put(PARAMS_SZ, sz);
		put(PARAMS_TD, td);
		put(PARAMS_MN, mn);
		return this;
	}

	public String encode() {
		// An empty or null hash id yields "" before any pairs are written.
		if (TextUtils.isEmpty(this.hashid))
			return "";
		StringBuffer sb = new StringBuffer("fsp://");
		sb.append(hashid);
		for (String key : params.keySet()) {
			sb.append('|').append(key).append('=').append(params.get(key));
		}
		return sb.toString();
	}

}
