/*
 * Builds the full-screen side strip holding a lock toggle, inflating it into the shared root
 * layout and forwarding each toggle to the player through the control callback. The lock flag
 * lives here and drives the button image, and setmIsLock lets the player push its own state back
 * without firing the callback. setScreenMode hides the strip in every listed mode, and show
 * reveals it only when controls are enabled and the stored mode is FULL, so a mode must be set
 * before show has any effect.
 */
package com.milavia.tv.fsplayview.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.milavia.tv.fsplayview.BasePlayView;
import com.milavia.tv.fsplayview.R;

public class LeftbarControl extends BaseViewControl implements
		View.OnClickListener {
	private ImageView mLock;
	/**
	 * Starts unlocked. Each click flips it, and setmIsLock overwrites it.
	 */
	private boolean mIsLock = false;

	private Context mContext;

	public LeftbarControl(Context context, BasePlayView.ControlCallBack callback) {
		mContext = context;
		mControlCallBack = callback;
	}

	@Override
	public void initView(LayoutInflater inflater, RelativeLayout rootView) {
		View root = inflater.inflate(R.layout.common_leftbar_control_layout,
				rootView);
		// mView and mLock stay null until this runs, so initView must come before any other
		// method.
		mView = root.findViewById(R.id.player_fs_left_ctrl_layout);
		mLock = (ImageView) root.findViewById(R.id.player_fs_lock_btn);
		mLock.setOnClickListener(this);
	}

	@Override
	public void onEventMonitor(EventType eventType) {

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.player_fs_lock_btn) {
			// The flag is flipped before the callback so the code sent matches the new state: the
			// first click sends 15 and the second sends 23.
			mIsLock = !mIsLock;
			// 15: lock, 23: unlock
			mControlCallBack.callBack(mIsLock ? 15 : 23, null);
			if (mIsLock) {
				mLock.setBackgroundResource(R.drawable.icon_mp_lock);
			} else {
				mLock.setBackgroundResource(R.drawable.icon_mp_unlock);
			}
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
		mScreenSize = screenMode;
	}

	@Override
	public void show() {
		if (openControler) {
			if (mView.getVisibility() != View.VISIBLE) {
				if (mScreenSize == ScreenMode.FULL) {
					mView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void setmIsLock(boolean isLock) {
		this.mIsLock = isLock;
		if (isLock) {
			mLock.setBackgroundResource(R.drawable.icon_mp_lock);
		} else {
			mLock.setBackgroundResource(R.drawable.icon_mp_unlock);
		}
	}

}
