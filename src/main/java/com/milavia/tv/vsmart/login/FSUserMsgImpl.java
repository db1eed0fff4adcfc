/*
 * Caches user entities by their simple class name, both in a HashMap and as JSON in FSPreference
 * under that same key. put writes both stores; get serves the memory copy when its full class name
 * matches the requested class, otherwise parses the saved JSON with fastjson and caches it,
 * returning null when nothing is saved.
 */
package com.milavia.tv.vsmart.login;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fsnet.entity.FSUserBaseEntity;

import java.util.HashMap;

/**
 * its implement of user msg
 * 
 * 
 */
public class FSUserMsgImpl extends FSUserMsg {

	private HashMap<String, FSUserBaseEntity> mUserMsg = new HashMap<String, FSUserBaseEntity>();

	private final String JSON_DEFAULT = "";

	public FSUserMsgImpl() {
	}

	@Override
	public void init() {

	}

	@Override
	public <T extends FSUserBaseEntity> void put(T t) {
		String type = t.getClass().getSimpleName();
		FSPreference.instance().putString(type, JSON.toJSONString(t));
		mUserMsg.put(type, t);
	}

	@Override
	public <T extends FSUserBaseEntity> T get(Class<T> t) {
		FSUserBaseEntity response = null;
		String type = t.getSimpleName();
		// Two classes sharing a simple name share a key, so the full-name check sends a mismatch
		// back to preferences.
		if (mUserMsg.containsKey(type) && TextUtils.equals(mUserMsg.get(type).getClass().getName(), t.getName())) {
			response = mUserMsg.get(type);
		} else {
			String json = FSPreference.instance().getString(t.getSimpleName(), JSON_DEFAULT);
			if (TextUtils.isEmpty(json)) {
				response = null;
			} else {
				response = JSON.parseObject(json, t);
				mUserMsg.put(type, response);
			}
		}
		return (T) response;
	}

}
