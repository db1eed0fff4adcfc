/*
 * Shows the prompt asking whether to play over a mobile network, inflated into the shared root
 * layout. Taps become callback events: back sends ON_BACK, either play button sends
 * ON_MOBILE_PLAY, stop sends PLAY_STOP and close sends PLAY_FINISHED. The last three also hide the
 * prompt right after sending. setScreenMode picks one of two button sets: FULL and SMALL show the
 * play and stop pair with the regular prompt text, while LITTLE swaps them for one compact play
 * button, a close button and the shorter prompt.
 */
package com.milavia.tv.fsplayview.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fsplayview.BasePlayView;
import com.milavia.tv.fsplayview.R;

public class PlayMobileControl extends BaseViewControl {
	private ImageView mBack;
	private TextView mPrompt;
	private TextView mPlayBtn;
	private TextView mStopBtn;
	private ImageView mCloseBtn;
	private TextView mLittlePlayBtn;

	public PlayMobileControl(BasePlayView.ControlCallBack callBack) {
		this.mControlCallBack = callBack;
	}

	@Override
	public void initView(LayoutInflater inflater, RelativeLayout mRelativeLayout) {
		View tmpView = inflater
				.inflate(R.layout.play_mobile_view, mRelativeLayout);
		mView = tmpView.findViewById(R.id.play_mobile_layout);
		setViewTouchEvent();
		mBack = (ImageView) tmpView.findViewById(R.id.play_mobile_back_btn);
		mPlayBtn = (TextView) tmpView.findViewById(R.id.mobile_play_btn);
		mStopBtn = (TextView) tmpView.findViewById(R.id.mobile_stop_btn);
		mCloseBtn = (ImageView) tmpView.findViewById(R.id.mobile_close_button);
		mPrompt = (TextView) tmpView.findViewById(R.id.mobile_prompt);
		mLittlePlayBtn = (TextView) tmpView
				.findViewById(R.id.mobile_little_play_btn);

		// Unlike the other buttons, back does not hide the prompt.
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// close activity
				mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_BACK, 0);
			}
		});

		// mPlayBtn and mLittlePlayBtn send the same event. setScreenMode keeps only one of them
		// visible at a time.
		mPlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// start playing
				mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_MOBILE_PLAY, 0);
				// The event is sent first, and hide runs after it returns.
				hide();
			}
		});
		mLittlePlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// start playing
				mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_MOBILE_PLAY, 0);
				hide();
			}
		});

		mStopBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// end playback
				mControlCallBack.callBack(BasePlayView.ControlCallBack.PLAY_STOP, 0);
				hide();
			}
		});

		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// user closes the window
				mControlCallBack.callBack(BasePlayView.ControlCallBack.PLAY_FINISHED, 0);
				hide();
			}
		});
	}

	@Override
	public void onEventMonitor(EventType eventType) {

	}

	@Override
	public void setScreenMode(ScreenMode screenMode) {
		mScreenSize = screenMode;
		switch (mScreenSize) {
		case FULL:
			mBack.setVisibility(View.VISIBLE);
			mPlayBtn.setVisibility(View.VISIBLE);
			mStopBtn.setVisibility(View.VISIBLE);
			mCloseBtn.setVisibility(View.GONE);
			mLittlePlayBtn.setVisibility(View.GONE);
			mPrompt.setText(R.string.fp_mobile_network_tip);
			break;
		case SMALL:
			// In SMALL the back button appears only in activity mode.
			if (mIsActivityMode) {
				mBack.setVisibility(View.VISIBLE);
			} else {
				mBack.setVisibility(View.GONE);
			}
			mPlayBtn.setVisibility(View.VISIBLE);
			mStopBtn.setVisibility(View.VISIBLE);
			mCloseBtn.setVisibility(View.GONE);
			mLittlePlayBtn.setVisibility(View.GONE);
			mPrompt.setText(R.string.fp_mobile_network_tip);
			break;

		case LITTLE:
			mBack.setVisibility(View.GONE);
			mPlayBtn.setVisibility(View.GONE);
			mStopBtn.setVisibility(View.GONE);
			mCloseBtn.setVisibility(View.VISIBLE);
			mLittlePlayBtn.setVisibility(View.VISIBLE);
			mPrompt.setText(R.string.fp_mobile_little_tip);
			break;

		// Any other mode changes nothing but the stored value.
		default:
			break;
		}
	}

}
