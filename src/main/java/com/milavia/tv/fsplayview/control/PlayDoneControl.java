/*
 * Inflates the end-of-playback screen into the shared root layout and wires its two taps to the
 * player callback. The back image sends ON_BACK and the prompt area sends ALLOW_REPLAY, both with
 * 0 as the argument. No state is kept, and the mode-dependent methods are not overridden.
 */
package com.milavia.tv.fsplayview.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.milavia.tv.fsplayview.BasePlayView;
import com.milavia.tv.fsplayview.R;

public class PlayDoneControl extends BaseViewControl {

	public PlayDoneControl(BasePlayView.ControlCallBack callBack) {
		this.mControlCallBack = callBack;
	}

	@Override
	public void initView(LayoutInflater inflater, RelativeLayout mRelativeLayout) {
		View mFinishLayout = inflater.inflate(R.layout.play_done_view,
				mRelativeLayout);
		mView = mFinishLayout.findViewById(R.id.play_done_layout);
		setViewTouchEvent();

		// Both views are kept only as locals, because nothing here touches them again after their
		// listeners are wired.
		ImageView finishBack = (ImageView) mFinishLayout
				.findViewById(R.id.play_done_back_btn);
		LinearLayout finishMainLayout = (LinearLayout) mFinishLayout
				.findViewById(R.id.play_done_prompt_layout);

		finishBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// close activity
				mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_BACK, 0);
			}
		});

		finishMainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// replay
				mControlCallBack.callBack(BasePlayView.ControlCallBack.ALLOW_REPLAY, 0);
			}
		});
	}

	@Override
	public void onEventMonitor(EventType eventType) {

	}

}
