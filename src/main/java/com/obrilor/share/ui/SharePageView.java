/*
 * Wraps the share grid in a page whose look depends on the placement type passed to the
 * constructor. The media type inflates a layout with a cancel label and a blank area. The player
 * type adds a bare grid on a background color. Grid taps and cancel taps both go to
 * handleSharePageClick, which maps id 0 to onCancel and any other resource id to onSharePageClick.
 */
package com.obrilor.share.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.tv.vsmart.fssharesdk.R;
import com.obrilor.share.FSShareDimens;

/**
 * 分享页面
 */
public class SharePageView extends LinearLayout {
	private FSShareView.ShareViewPlaceType mShareType;
	private View mSharePageView;
	private TextView mShareCancel;
	private FSShareView mShareView;
	private Context mContext;
	private View mBlank;
	private OnSharePageClickListener mOnSharePageClickListener;

	public SharePageView(Context context,FSShareView.ShareViewPlaceType shareType) {
		super(context);
		mContext=context;
		mShareType=shareType;
		initialize(context);
	}

	@SuppressLint("NewApi")
	public SharePageView(Context context, AttributeSet attrs, int defStyle,FSShareView.ShareViewPlaceType shareType) {
		super(context, attrs, defStyle);
		mContext=context;
		mShareType=shareType;
		initialize(context);
	}

	public SharePageView(Context context, AttributeSet attrs,FSShareView.ShareViewPlaceType shareType) {
		super(context, attrs);
		mContext=context;
		mShareType=shareType;
		initialize(context);
	}
	/** 
	 * 做初始操作
	 */
	private void initialize(Context context) {
		// A null type matches neither branch, which leaves the page empty and without listeners.
		if (mShareType==FSShareView.ShareViewPlaceType.MEDIA_INNER) {
			initView();
			setViewListener();
		}else if (mShareType==FSShareView.ShareViewPlaceType.PLAYER_INNER) {
			initView2();
			mShareView.setmOnShareViewItemClick(getShareViewItemClick());
		}
	}
	/** 
	 * 更新播放器分享页面
	 */
	private void initView2() {
		mShareView=new FSShareView(mContext);
		removeAllViews();
		// -2 is WRAP_CONTENT for both width and height.
		addView(mShareView,new LayoutParams(-2, -2));
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(mContext.getResources().getColor(R.color.share_player_inner_bg));
	}
	/** 
	 * 初始化视图
	 */
	private void initView() {
		// 创建整个布局根布局
		mSharePageView = LayoutInflater.from(mContext).inflate(R.layout.view_share_media, this);
		// The inflated grid reads its placement type from the FSShare singleton, not from
		// mShareType, so the two must agree.
		mShareView = (FSShareView) findViewById(R.id.share_view_layout);
		mShareCancel = (TextView) findViewById(R.id.share_media_cancel);
		mBlank=findViewById(R.id.blank);
		setTextSize();
	}

	private void setViewListener() {
		mShareCancel.setOnClickListener(getClickListener());
		mShareView.setmOnShareViewItemClick(getShareViewItemClick());
		mBlank.setOnClickListener(getClickListener());
	}
	
	private FSShareView.OnShareViewItemClick getShareViewItemClick() {
		return new FSShareView.OnShareViewItemClick() {
			
			@Override
			public void onShareViewItemClick(int platName) {
				handleSharePageClick(platName);
				
			}
		};
	}

	private OnClickListener getClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				// One listener serves both the cancel label and the blank area, and both report 0
				// as a cancel.
				if (v.getId()==R.id.share_media_cancel||v.getId()==R.id.blank) {
					handleSharePageClick(0);
				}
			}
		};
	}

	private void setTextSize() {
		// setTextSize(float) takes sp, so dividing the scaled pixel size by the scaled density
		// makes the text render at about 15 times the width ratio in pixels. For example, ratio 2
		// and density 2 give 15 sp, which is 30 px.
		mShareCancel.setTextSize(15*FSShareDimens.mWindowWidthRatio/FSShareDimens.mScaleDensity);
	}
	/**
	 * 通知点击回调，0 表示取消
	 * @param platName 平台名称的资源id
	 */
	private void handleSharePageClick(int platName) {
		if (mOnSharePageClickListener!=null) {
			// 0 can mark a cancel because generated resource ids are nonzero, so no platform label
			// id equals it.
			if (platName==0) {
				mOnSharePageClickListener.onCancel();
			}else {
				mOnSharePageClickListener.onSharePageClick(platName);
			}
		}
	}
	/**
	 * 点击回调接口
	 */
	public interface OnSharePageClickListener{
		void onSharePageClick(int platName);
		void onCancel();
	}

	public void setOnSharePageClickListener(
			OnSharePageClickListener onSharePageClickListener) {
		this.mOnSharePageClickListener = onSharePageClickListener;
	}
}
