/*
 * Builds the full-screen side strip with favourite and share buttons, inflated into the shared
 * root layout. One click listener serves both by view id. Favourite flips a local flag, swaps its
 * image and sends FAVORATE_CLICK with the new flag, while share sends SHARE_CLICK with no data.
 * changeFavorateBackground lets the player set the flag and image from outside without a callback.
 * setScreenMode hides the strip in every listed mode, and show brings it back only when controls
 * are on and the mode is FULL.
 */
package com.milavia.tv.fsplayview.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.milavia.tv.fsplayview.BasePlayView;
import com.milavia.tv.fsplayview.R;

public class RightbarControl extends BaseViewControl implements View.OnClickListener {
	private ImageView mFavouriteBtn, mShareBtn;
	/**
	 * True while the favourite image shows its pressed state; it starts false.
	 */
	private boolean mIsPraise = false;

	private Context mContext;

	public RightbarControl(Context context, BasePlayView.ControlCallBack callback) {
		mContext = context;
		mControlCallBack = callback;
	}


	@Override
	public void initView(LayoutInflater inflater, RelativeLayout rootView) {
		View root = inflater
				.inflate(R.layout.common_rightbar_control_layout, rootView);
		mView = root.findViewById(R.id.player_rightbar_layout);
		mFavouriteBtn = (ImageView) root.findViewById(R.id.favorite);
		mFavouriteBtn.setOnClickListener(this);
		mShareBtn = (ImageView) root.findViewById(R.id.share);
		mShareBtn.setOnClickListener(this);

	}

	@Override
	public void onEventMonitor(EventType eventType) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.favorite) {
			// The image is updated before the callback, so the Boolean sent is the new state:
			// starting from false, one click sends true.
			mIsPraise = !mIsPraise;
			if (mIsPraise) {
				mFavouriteBtn.setBackgroundResource(R.drawable.icon_mp_favour_press);
			} else {
				mFavouriteBtn.setBackgroundResource(R.drawable.icon_mp_favour);
			}
			// favorite toggled
			mControlCallBack.callBack(
					BasePlayView.ControlCallBack.FAVORATE_CLICK, mIsPraise);
		} else if (id == R.id.share) {
			// open share
			mControlCallBack.callBack(
					BasePlayView.ControlCallBack.SHARE_CLICK, null);
		}

	}

	public void changeFavorateBackground(boolean isFavorate) {
		this.mIsPraise = isFavorate;
		if (mIsPraise) {
			mFavouriteBtn.setBackgroundResource(R.drawable.icon_mp_favour_press);
		} else {
			mFavouriteBtn.setBackgroundResource(R.drawable.icon_mp_favour);
		}

	}
	
	@Override
	public void setScreenMode(ScreenMode screenMode) {
		switch (screenMode) {
		case FULL:
		case SMALL:
		case LITTLE:
			mView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// The mode is stored after hiding, and show reads it to decide whether the strip
		// reappears.
		mScreenSize = screenMode;
	}
	
	@Override
	public void show() {
		if (openControler) {
			if (mView.getVisibility() != View.VISIBLE) {
				if(mScreenSize==ScreenMode.FULL){
					mView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
