/*
 * Holds PlayCallback, through which a play request receives its hash and play URL.
 */
package com.obrilor.video.mobile.manage;

public class TransferCallBack {

	public TransferCallBack() {
	}

	public interface PlayCallback {

		public void onRecievePlayURL(String hash, String playUrl);
	}
}
