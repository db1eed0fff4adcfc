/*
 * Process-wide holder of the current update stage, created eagerly so getInstance needs no lock.
 */
package com.milavia.tv.fupdater;

import com.milavia.tv.fscommon.log.FSLogcat;

/**
 * 当前升级状态(检查、下载线程都会设置)
 */
public class UpdateState {
	private static final String TAG = "UpdateState";

	public enum UpdateStateType {
		PRECHECK, CHECKING, CHECKED, NOUPDATE, DOWNLOADING, DOWNLOADED
	}

	private static final UpdateState sInstance = new UpdateState();
	/**
	 * volatile so a stage set on the check or download thread is seen by other threads.
	 */
	private volatile UpdateStateType mCurState = UpdateStateType.PRECHECK;

	public static UpdateState getInstance() {
		return sInstance;
	}

	public void setCurStateAndNotify(UpdateStateType state) {
		FSLogcat.i(TAG, mCurState + " -> " + state);
		mCurState = state;
	}
}
