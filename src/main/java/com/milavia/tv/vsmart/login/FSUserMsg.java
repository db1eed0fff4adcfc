/*
 * Gives one shared FSUserMsg, created lazily as an FSUserMsgImpl under double-checked locking, for
 * typed put and get of user entities.
 */
package com.milavia.tv.vsmart.login;

import com.milavia.tv.fsnet.entity.FSUserBaseEntity;

public abstract class FSUserMsg {

	protected FSUserMsg() {
	}

	private static FSUserMsg mInstatnce = null;

	public static FSUserMsg getInstance() {
		if (mInstatnce == null) {
			synchronized (FSUserMsg.class) {
				if (mInstatnce == null) {
					mInstatnce = new FSUserMsgImpl();
				}
			}
		}
		return mInstatnce;
	}

	public abstract void init();

	public abstract <T extends FSUserBaseEntity> void put(T t);

	public abstract <T extends FSUserBaseEntity> T get(Class<T> t);

}
