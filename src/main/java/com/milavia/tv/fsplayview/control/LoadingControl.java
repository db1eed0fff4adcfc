/*
 * Shows the buffering overlay: a looping twelve-frame spinner, a transfer-rate label, a back
 * button and a close button, all inflated into the shared root layout. initView starts the spinner
 * at once. show clears the rate and restarts the spinner, and hide stops it and reports
 * LOADING_END. Button visibility follows the screen mode: back shows in FULL, and in SMALL only in
 * activity mode, while close shows only in LITTLE. Clicks are forwarded through the control
 * callback as ON_BACK or PLAY_FINISHED.
 */
package com.milavia.tv.fsplayview.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsplayview.BasePlayView;
import com.milavia.tv.fsplayview.R;

public class LoadingControl extends BaseViewControl {
	private TextView mRateTextView;
	private ImageView mLoadingImageView;
	private Context mContext;
	private ImageView mLoadingBacktBtn;
	private ImageView mCloseBtn;

	public LoadingControl(Context context, BasePlayView.ControlCallBack callback) {
		mContext = context;
		mControlCallBack = callback;
	}

	@Override
	public void initView(LayoutInflater inflater, RelativeLayout rootView) {
		View root = inflater.inflate(
				R.layout.view_player_preloading_effect, rootView);

		mView = root.findViewById(R.id.player_preloading_layout);
		mRateTextView = (TextView) root.findViewById(R.id.loading_rate_textview);
		mLoadingImageView = (ImageView) root
				.findViewById(R.id.player_loading_imageview);
		setViewTouchEvent();

		mLoadingBacktBtn = (ImageView) root
				.findViewById(R.id.player_preloading_back_btn);
		mLoadingBacktBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// close activity
				mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_BACK, 0);
			}
		});

		mCloseBtn = (ImageView) root.findViewById(R.id.loading_close_button);

		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// user closes the window
				mControlCallBack.callBack(BasePlayView.ControlCallBack.PLAY_FINISHED,
						null);
			}
		});

		// The spinner runs as soon as the views exist, before show is ever called.
		startAnim();
	}

	/**
	 * A null drawable falls back to a solid black background.
	 */
	public void setBackGround(Drawable drawable) {
		if (drawable != null) {
			mView.setBackgroundDrawable(drawable);
		} else {
			mView.setBackgroundColor(Color.parseColor("#000000"));
		}
	}

	@Override
	public void hide() {
		super.hide();
		// Stops the spinner frames so they do not keep cycling while the overlay is hidden.
		stopAnim();
		// stop rate updates
		mControlCallBack.callBack(BasePlayView.ControlCallBack.LOADING_END, null);

	}

	@Override
	public void show() {
		// Does nothing while controls are disabled. The back-button choice repeats
		// setScreenMode's, but the close button is left as it is.
		if (openControler) {

			mView.setVisibility(View.VISIBLE);
			if (mScreenSize == ScreenMode.FULL) {
				mLoadingBacktBtn.setVisibility(View.VISIBLE);

			} else {
				if (mScreenSize == ScreenMode.SMALL) {
					if (mIsActivityMode) {
						mLoadingBacktBtn.setVisibility(View.VISIBLE);
					} else {
						mLoadingBacktBtn.setVisibility(View.GONE);
					}
				} else {
					mLoadingBacktBtn.setVisibility(View.GONE);
				}
			}

			// Clears any rate left over from the previous load so a stale speed is not shown.
			mRateTextView.setText("");
			// Builds a new AnimationDrawable each time rather than restarting the old one.
			startAnim();
		}

	}

	@Override
	public void onEventMonitor(EventType enentType) {
		FSLogcat.d("BaseViewControl", "width-->"
				+ mView.getWidth() + "  height-->" + mView.getHeight());
	}

	/**
	 * Stops only the drawable currently on the image view, and only when it is an
	 * AnimationDrawable; a null or still image is left alone.
	 */
	private void stopAnim() {
		Drawable animDrawable = mLoadingImageView.getDrawable();
		if ((animDrawable != null)
				&& (animDrawable instanceof AnimationDrawable)) {
			((AnimationDrawable) animDrawable).stop();
		}
	}

	/**
	 * Looks up bg_player_loading1 through bg_player_loading12 by name and adds each as a 100 ms
	 * frame, looping forever, so one cycle lasts 1200 ms. A name that does not resolve gives id 0,
	 * and getDrawable then throws.
	 */
	private void startAnim() {
		AnimationDrawable localAnimationDrawable = new AnimationDrawable();
		for (int i = 1; i <= 12; i++) {
			int id = mContext
					.getResources()
					.getIdentifier("bg_player_loading" + i, "drawable",
							mContext.getPackageName());
			Drawable localDrawable = mContext.getResources().getDrawable(id);
			localAnimationDrawable.addFrame(localDrawable, 100);
		}
		localAnimationDrawable.setOneShot(false);
		mLoadingImageView.setImageDrawable(localAnimationDrawable);
		localAnimationDrawable.start();
	}

	/**
	 * value must not be null, since equals is called on it. A reading of exactly "0B/s" is dropped
	 * and the last non-zero text stays, while "12KB/s" replaces it.
	 */
	public void updateRateTextView(String value) {
		if (!value.equals("0B/s")) {
			mRateTextView.setText(value);
		}
	}

	@Override
	public void setScreenMode(ScreenMode screenMode) {
		// The mode is stored first so that later show calls read it.
		mScreenSize = screenMode;
		switch (mScreenSize) {
		case FULL:
			mLoadingBacktBtn.setVisibility(View.VISIBLE);
			mCloseBtn.setVisibility(View.GONE);
			break;
		case SMALL:
			if (mIsActivityMode) {
				mLoadingBacktBtn.setVisibility(View.VISIBLE);
			} else {
				mLoadingBacktBtn.setVisibility(View.GONE);
			}
			mCloseBtn.setVisibility(View.GONE);
			break;

		case LITTLE:
			mLoadingBacktBtn.setVisibility(View.GONE);
			mCloseBtn.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
}
