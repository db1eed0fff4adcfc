/*
 * Shows the playback-failure screen, inflated into the shared root layout, with a message, a retry
 * area, and back and close buttons whose taps are forwarded as ON_BACK, RETRY and PLAY_FINISHED.
 * Each show picks the message from current network availability before the base show runs, so the
 * text is current when the screen appears. setScreenMode switches between the larger FULL and
 * SMALL layout and the compact LITTLE one, changing which of back and close is visible, the text
 * sizes and the retry background.
 */
package com.milavia.tv.fsplayview.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.fsplayview.BasePlayView;
import com.milavia.tv.fsplayview.R;

public class PlayErrorControl extends BaseViewControl {
	private ImageView mBackBtn;
	private LinearLayout mPromptLayout;
	private TextView mErrorText;
	private ImageView mCloseBtn;
	private TextView mRetryBtn;

	public PlayErrorControl(BasePlayView.ControlCallBack callBack) {
		this.mControlCallBack = callBack;
	}

	@Override
	public void initView(LayoutInflater inflater, RelativeLayout mRelativeLayout) {
		View mErrorLayout = inflater.inflate(R.layout.play_error_view,
				mRelativeLayout);
		mView = mErrorLayout.findViewById(R.id.play_error_layout);
		setViewTouchEvent();
		mBackBtn = (ImageView) mErrorLayout
				.findViewById(R.id.play_error_back_btn);
		mErrorText = (TextView) mErrorLayout
				.findViewById(R.id.player_failed_error_text);

		mPromptLayout = (LinearLayout) mErrorLayout
				.findViewById(R.id.play_error_prompt_layout);

		mCloseBtn = (ImageView) mErrorLayout
				.findViewById(R.id.error_close_button);
		// mRetryBtn gets no listener here; only its size and background change with the mode, and
		// the RETRY tap comes from mPromptLayout.
		mRetryBtn = (TextView) mErrorLayout
				.findViewById(R.id.player_err_retry_layout);

		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// close activity
				mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_BACK, 0);
			}
		});

		mPromptLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// retry
				mControlCallBack.callBack(BasePlayView.ControlCallBack.RETRY, 0);
			}
		});

		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// user closes the window
				mControlCallBack.callBack(BasePlayView.ControlCallBack.PLAY_FINISHED,
						null);

			}
		});
	}

	@Override
	public void onEventMonitor(EventType eventType) {
	}

	@Override
	public void show() {
		// Any exception from the network check is logged and swallowed, so the screen is still
		// shown with whatever text it already held.
		try {
			if (FSDevice.Network.isAvailable(mView.getContext())) {
				mErrorText.setText(R.string.fp_play_error_tip);
			} else {
				mErrorText.setText(R.string.fp_network_inavailable);
				mErrorText.requestFocus();
			}
		} catch (Exception e) {
			FSLogcat.e("BaseViewControl", "show()", e);
		}
		super.show();
	}

	@Override
	public void setScreenMode(ScreenMode screenMode) {
		mScreenSize = screenMode;
		switch (mScreenSize) {
		case FULL:
			mBackBtn.setVisibility(View.VISIBLE);
			mCloseBtn.setVisibility(View.GONE);
			// Sizes use setTextSize's default unit, scaled pixels: 16 and 15 in FULL and SMALL,
			// and 10 and 9 in LITTLE.
			mErrorText.setTextSize(16);
			mRetryBtn.setTextSize(15);
			mRetryBtn.setBackgroundResource(R.drawable.player_button_backgound);
			break;
		case SMALL:
			// In SMALL the back button appears only in activity mode.
			if (mIsActivityMode) {
				mBackBtn.setVisibility(View.VISIBLE);
			} else {
				mBackBtn.setVisibility(View.GONE);
			}
			mCloseBtn.setVisibility(View.GONE);
			mErrorText.setTextSize(16);
			mRetryBtn.setTextSize(15);
			mRetryBtn.setBackgroundResource(R.drawable.player_button_backgound);
			break;

		case LITTLE:
			mBackBtn.setVisibility(View.GONE);
			mCloseBtn.setVisibility(View.VISIBLE);
			mErrorText.setTextSize(10);
			mRetryBtn.setTextSize(9);
			mRetryBtn
					.setBackgroundResource(R.drawable.player_button_backgound2);
			break;

		default:
			break;
		}

	}

}
