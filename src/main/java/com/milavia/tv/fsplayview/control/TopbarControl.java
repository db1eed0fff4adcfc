/*
 * Manages the player's top bar, which has three layouts (full, little and small), one visible at a
 * time according to the screen mode. initView inflates the bar, wires the buttons and starts the
 * battery and clock tool. Clicks are forwarded to the control callback as action codes.
 * setScreenMode stores the mode before calling show or hide, and both read it with mIsActivityMode
 * from BaseViewControl. hide returns early in several states, so the bar stays visible in LITTLE
 * mode and in SMALL mode in activity mode.
 */
package com.milavia.tv.fsplayview.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fsplayview.BasePlayView;
import com.milavia.tv.fsplayview.R;
import com.milavia.tv.fsplayview.tools.BatteryTimeTool;

public class TopbarControl extends BaseViewControl implements View.OnClickListener {
	private static final String TAG = "TopbarControl";

	private Context mContext;

	private ImageView mSmallBack, mBack, mShowMore, mLittleScreenCloseBtn;
	private TextView mTitle, mSmallTitle;
	private View mFullView, mLittleView, mSmallView;
	private BatteryTimeTool mTools;

	public TopbarControl(Context ctx, BasePlayView.ControlCallBack callback) {
		this.mContext = ctx;
		this.mControlCallBack = callback;
	}

	@Override
	public void initView(LayoutInflater inflater, RelativeLayout rootView) {
		View root = inflater.inflate(R.layout.common_topbar_control_layout, rootView);
		mView = root.findViewById(R.id.play_top_bar_view);

		mFullView = root.findViewById(R.id.topbar_full_layout);
		mBack = (ImageView) root.findViewById(R.id.fp_player_goback);
		mBack.setOnClickListener(this);

		mTitle = (TextView) root.findViewById(R.id.fp_media_title);

		ImageView battery = (ImageView) root.findViewById(R.id.battery_icon);
		TextView sys_time = (TextView) root.findViewById(R.id.system_time);

		mTools = new BatteryTimeTool(mContext, battery, sys_time);
		// mTools is created just above. startBatteryTime must not be called before initView,
		// because mTools is null until then.
		startBatteryTime(true);
		// 显示更多
		mShowMore = (ImageView) root.findViewById(R.id.player_show_more);
		mShowMore.setOnClickListener(this);

		mLittleView = root.findViewById(R.id.topbar_litte_layout);
		mLittleScreenCloseBtn = (ImageView) root.findViewById(R.id.little_close_button);
		mLittleScreenCloseBtn.setOnClickListener(this);

		mSmallView = root.findViewById(R.id.topbar_small_layout);
		mSmallTitle = (TextView) root.findViewById(R.id.fp_small_media_title);
		mSmallBack = (ImageView) root.findViewById(R.id.small_player_goback);
		mSmallBack.setOnClickListener(this);
	}

	@Override
	public void onEventMonitor(EventType event) {
	}

	public void showTitle(boolean show) {
		showComponent(mTitle, show);
	}

	public void showShowMore(boolean show) {
		showComponent(mShowMore, show);
	}

	private void showFullView() {
		mSmallView.setVisibility(View.GONE);
		mFullView.setVisibility(View.VISIBLE);
		mLittleView.setVisibility(View.GONE);
	}

	private void showLittleView() {
		mSmallView.setVisibility(View.GONE);
		mFullView.setVisibility(View.GONE);
		mLittleView.setVisibility(View.VISIBLE);
	}

	private void showSmallView() {
		mSmallView.setVisibility(View.VISIBLE);
		mFullView.setVisibility(View.GONE);
		mLittleView.setVisibility(View.GONE);
	}

	@Override
	public void setScreenMode(ScreenMode mode) {
		// The mode is stored first so that show() and hide() in the cases below act on the new
		// mode. In FULL the bar is hidden here and shows the full layout only through show().
		this.mScreenSize = mode;
		switch (mode) {
			case FULL:
				hide();
				break;
			case SMALL:
				// Clears the small layout's background before it is shown.
				mSmallView.setBackgroundDrawable(null);
				showSmallView();
				if (mIsActivityMode) {
					mSmallBack.setVisibility(View.VISIBLE);
					mSmallTitle.setVisibility(View.GONE);
				} else {
					hide();
				}
				break;
			case LITTLE:
				show();
				showLittleView();
				break;
		}
	}
	
	public void startBatteryTime(boolean start) {
		if( start ){
			mTools.start();
		}else{
			mTools.stop();
		}
	}

	/**
	 * Both titles get the text so that switching layouts keeps the same title.
	 */
	public void setTitle(String title) {
		mTitle.setText(title);
		mSmallTitle.setText(title);
	}
	
	private void showComponent(View view, boolean show){
		if (show){
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// With a null callback, clicks do nothing. Each button id maps to one callback code.
		if (mControlCallBack != null) {
			int id = v.getId();
			if (id == R.id.fp_player_goback) {
				mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_BACK, null);
			} else if (id == R.id.player_show_more) {
				mControlCallBack.callBack(BasePlayView.ControlCallBack.SHOWMORE_CLICK, null);
			} else if (id == R.id.little_close_button) {
				mControlCallBack.callBack(BasePlayView.ControlCallBack.PLAY_FINISHED, null);
			} else if (id == R.id.small_player_goback) {
				mControlCallBack.callBack(BasePlayView.ControlCallBack.PLAY_STOP, null);
			}
		}
	}
	
	
	@Override
	public void show() {
		// FULL switches to the full layout and focuses the title. SMALL only toggles the back
		// button and the title inside the small layout. Other modes go straight to super.show().
		if( mScreenSize == ScreenMode.FULL ){
			showFullView();
			mTitle.requestFocus();
		}else if(mScreenSize == ScreenMode.SMALL ){
			if(mIsActivityMode){
				mSmallBack.setVisibility(View.VISIBLE);
				mSmallTitle.setVisibility(View.GONE);
			}else{
				mSmallTitle.setVisibility(View.VISIBLE);
				mSmallBack.setVisibility(View.GONE);
				mSmallTitle.requestFocus();
			}
		}
		super.show();
	}
	
	@Override
	public void hide() {
		// Returns without hiding when openControler is false, when the bar is already gone, in
		// LITTLE mode and in SMALL mode in activity mode.
		if( !openControler ){
			return;
		}
		if (mView.getVisibility() == View.GONE ) {
			return;
		}

		if( mScreenSize == ScreenMode.LITTLE ){
			return;
		}
		if( mScreenSize == ScreenMode.SMALL && mIsActivityMode ){
			return;
		}
		mView.setVisibility(View.GONE);
	}
}
