/*
 * Switches an activity between portrait and landscape to follow the device's physical rotation,
 * and hides the status bar while in landscape. startOrientationChangeListener replaces any earlier
 * listener with a new one bound to the given activity, and stopOrientationChangeListener disables
 * it. A flag remembers the last orientation chosen, so each rotation band triggers only one
 * switch.
 */
package com.milavia.tv.fsplayview.control;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.milavia.tv.fscommon.log.FSLogcat;

public class ScreenChangeControl {

	public static final String TAG = "ScreenChangedControl";
	protected Activity mActivity;
	/**
	 * True means portrait was chosen last. Because it starts as true, the first landscape reading
	 * causes a switch.
	 */
	private Boolean mCurrentOrientation = true;

	private OrientationEventListener mOrEventListener;

	public final void startOrientationChangeListener(Activity activity) {
		// Disabling the previous listener first stops two listeners from driving the same
		// activity.
		stopOrientationChangeListener();
		mActivity = activity;
		mOrEventListener = new OrientationEventListener(mActivity) {

			@Override
			public void onOrientationChanged(int rotation) {

				// Readings within 45 degrees of 0 or 180 count as portrait, so a reading of 200
				// selects portrait. The unknown reading of -1, reported when the device lies flat,
				// matches neither branch and changes nothing.
				if (((rotation >= 0) && (rotation <= 45)) || (rotation >= 315)
						|| ((rotation >= 135) && (rotation <= 225))) {
					if (!mCurrentOrientation
							&& mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						mCurrentOrientation = true;
						mActivity
								.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						mActivity
								.getWindow()
								.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

						FSLogcat.i(TAG, "\u53d8\u7ad6\u5c4f");
					}
				} else if (((rotation > 45) && (rotation < 135))
						|| ((rotation > 225) && (rotation < 315))) {
					// Readings such as 90 or 270 both select the same plain landscape orientation,
					// not reverse landscape.
					if (mCurrentOrientation
							&& mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						mCurrentOrientation = false;
						mActivity
								.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						mActivity
								.getWindow()
								.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
						FSLogcat.i(TAG, "\u53d8\u6a2a\u5c4f");

					}
				}
			}
		};
		// Readings arrive only after enable() is called, and they keep arriving until
		// stopOrientationChangeListener runs.
		mOrEventListener.enable();
	}

	public final void stopOrientationChangeListener() {
		if (mOrEventListener != null) {
			mOrEventListener.disable();
			mOrEventListener = null;
		}
	}
}
