/*
 * Singleton that refreshes task info: start() runs one queryAllTaskInfo(false) on the caller's
 * thread, then a Timer thread calls queryAllTaskInfo(true) at once and every 1000 ms until
 * destroy() cancels it.
 */
package com.obrilor.video.mobile.manage;

import java.util.Timer;
import java.util.TimerTask;

//每秒循环一次
public class ProgressTimer {
	private final static long INTERVAL = 1000;

	private static ProgressTimer mInstance = new ProgressTimer();

	private Timer timer = new Timer();

	private ProgressTimer() {
	}

	public static ProgressTimer getInstance() {
		return mInstance;
	}

	public void start() {
		Transfer.getInstance().queryAllTaskInfo(false);
		timer.schedule(new ProgressTask(), 0, INTERVAL);
	}

	public void destroy() {
		mInstance = null;
		timer.cancel();
		timer = null;
	}

	public static class ProgressTask extends TimerTask {
		@Override
		public void run() {
			Transfer.getInstance().queryAllTaskInfo(true);
		}
	}
}
