/*
 * Holds the texts and a listener for a two-button prompt and builds a fresh AlertDialog on each
 * show.
 */
package com.milavia.tv.fupdater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 升级提示框(下载提示/安装提示), 弹出时在 Activity 上建 AlertDialog
 */
public class UpdateTipDialog {

	public interface OnButtonClickListener {
		void onPositiveButton();

		void onNegativeButton();

		void onNeutralButton();
	}

	private String mTitle;
	private String mMessage;
	private String mPositiveText;
	private String mNegativeText;
	private OnButtonClickListener mListener;

	public UpdateTipDialog(String title, String message, String positiveText, String negativeText) {
		mTitle = title;
		mMessage = message;
		mPositiveText = positiveText;
		mNegativeText = negativeText;
	}

	/**
	 * The listener is read at click time, so it can be set or replaced after show.
	 */
	public void setBtnClickListener(OnButtonClickListener listener) {
		mListener = listener;
	}

	/**
	 * Package-private; UpdaterBase.popTipDialog calls it only when the activity is not finishing.
	 */
	void show(Activity activity) {
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismisses before dispatching, so a callback that opens another dialog does not
				// stack on this one; with no listener the click just closes the dialog.
				dialog.dismiss();
				if (mListener == null) {
					return;
				}
				// Only positive and negative buttons are set, so every non-positive click is
				// routed to onNegativeButton.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					mListener.onPositiveButton();
				} else {
					mListener.onNegativeButton();
				}
			}
		};
		new AlertDialog.Builder(activity).setTitle(mTitle).setMessage(mMessage)
				.setPositiveButton(mPositiveText, onClick)
				.setNegativeButton(mNegativeText, onClick)
				.show();
	}
}
