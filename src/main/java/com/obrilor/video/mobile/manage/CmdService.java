/*
 * Process-wide singleton that runs posted Cmd objects against the FSNative instance on a
 * one-thread executor, so commands execute one at a time in posting order. The executor's FIFO
 * queue does not consult Cmd levels.
 */
package com.obrilor.video.mobile.manage;

import android.content.Context;

import com.obrilor.video.mobile.api.FSNative;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CmdService {
	// 唯一实例
	private static CmdService mInstance = new CmdService();

	// 上下文环境
	Context mContext;

	Executor mCmdExecutor = Executors.newFixedThreadPool(1);

	private FSNative mDonwloader;

	private CmdService() {
		mDonwloader = FSNative.getInstance();
	}

	public static CmdService getInstance() {
		return mInstance;
	}

	public void init(final Context ctx) {
		mContext = ctx;
	}

	public void postCmd(final Cmd cmd) {
		mCmdExecutor.execute(new CmdThread(cmd));
	}

	private class CmdThread extends Thread {
		Cmd mCmd;

		public CmdThread(Cmd cmd) {
			this.mCmd = cmd;
		}

		@Override
		public void run() {
			mCmd.run(mDonwloader);
		}
	}
}
