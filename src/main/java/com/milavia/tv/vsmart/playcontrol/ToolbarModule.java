/*
 * Runs the player toolbar: the view count, the praise count and the praise and collect buttons. A
 * praise click toggles mIsPraise, reports the like or unlike through VMIS, adds or deletes the
 * local FSDB like record, updates mCurVideoInfo and moves a local counter shown in mPraiseNum. A
 * collect click toggles mIsCollect and adds or deletes the FSDB collection record. Turning either
 * one on plays a 200 ms grow to 1.2 scale, chained into a 200 ms shrink back. Before any click,
 * callers set the video with setmCurVideoInfo, seed the counts with show and sync the icons with
 * setPraiseState and setCollectState.
 */
package com.milavia.tv.vsmart.playcontrol;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.BaseFragmentActivity;
import com.milavia.tv.vsmart.utils.FSDataUtil;
import com.milavia.tv.vsmart.utils.StringUtil;

public class ToolbarModule extends AbstractPlayModule {
	private VMISVideoInfo mCurVideoInfo;
	private ImageView mShareView;
	private ImageView mPraiseBtn, mCollectBtn;
	private TextView mVVTextView, mPraiseNum;
	private RelativeLayout mToolLayout;
	private AnimatorSet mPraiseLargerAnim, mPraiseSmallerAnim, mCollectLargerAnim, mCollectSmallerAnim;
	private boolean mIsPraise = false;
	private boolean mIsCollect = false;
	/**
	 * Local praise count, seeded by show and changed by one on each praise click. It is not
	 * re-read from the server.
	 */
	private int mPraiseCount;

	public ToolbarModule(BaseFragmentActivity activity) {
		super(activity);
	}

	@Override
	protected void initView() {
		mToolLayout = (RelativeLayout) getActivity().findViewById(R.id.video_tools_layout);
		mVVTextView = (TextView) getActivity().findViewById(R.id.video_view_number);
		mPraiseBtn = (ImageView) getActivity().findViewById(R.id.btn_praise);
		mPraiseNum = (TextView) getActivity().findViewById(R.id.praise_num);
		mCollectBtn = (ImageView) getActivity().findViewById(R.id.btn_collection);
		initAnim();
	}

	/**
	 * Each button gets two sets: the larger set's end listener starts the smaller set, so one
	 * start gives 1.0 to 1.2 to 1.0 over 400 ms.
	 */
	private void initAnim() {
		ObjectAnimator praiseAnimX2 = ObjectAnimator.ofFloat(mPraiseBtn, "scaleX", 1.2f, 1.0f);
		ObjectAnimator praiseAnimY2 = ObjectAnimator.ofFloat(mPraiseBtn, "scaleY", 1.2f, 1.0f);
		mPraiseSmallerAnim = new AnimatorSet();
		mPraiseSmallerAnim.setDuration(200);
		mPraiseSmallerAnim.setInterpolator(new LinearInterpolator());
		mPraiseSmallerAnim.playTogether(praiseAnimX2, praiseAnimY2);
		mPraiseSmallerAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Restores the pressed icon when the shrink ends. This also runs when the set is
				// cancelled, because AnimatorSet.cancel fires onAnimationEnd.
				mPraiseBtn.setImageResource(R.drawable.mp_tool_praise_press1);
			};
		});

		ObjectAnimator praiseAnimX = ObjectAnimator.ofFloat(mPraiseBtn, "scaleX", 1.0f, 1.2f);
		ObjectAnimator praiseAnimY = ObjectAnimator.ofFloat(mPraiseBtn, "scaleY", 1.0f, 1.2f);
		mPraiseLargerAnim = new AnimatorSet();
		mPraiseLargerAnim.setDuration(200);
		mPraiseLargerAnim.setInterpolator(new LinearInterpolator());
		mPraiseLargerAnim.playTogether(praiseAnimX, praiseAnimY);
		mPraiseLargerAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mPraiseSmallerAnim.start();
			};
		});

		ObjectAnimator collectAnimX2 = ObjectAnimator.ofFloat(mCollectBtn, "scaleX", 1.2f, 1.0f);
		ObjectAnimator collectAnimY2 = ObjectAnimator.ofFloat(mCollectBtn, "scaleY", 1.2f, 1.0f);
		mCollectSmallerAnim = new AnimatorSet();
		mCollectSmallerAnim.setDuration(200);
		mCollectSmallerAnim.setInterpolator(new LinearInterpolator());
		mCollectSmallerAnim.playTogether(collectAnimX2, collectAnimY2);
		mCollectSmallerAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mCollectBtn.setImageResource(R.drawable.mp_tool_collect1);
			};
		});

		ObjectAnimator collectAnimX = ObjectAnimator.ofFloat(mCollectBtn, "scaleX", 1.0f, 1.2f);
		ObjectAnimator collectAnimY = ObjectAnimator.ofFloat(mCollectBtn, "scaleY", 1.0f, 1.2f);
		mCollectLargerAnim = new AnimatorSet();
		mCollectLargerAnim.setDuration(200);
		mCollectLargerAnim.setInterpolator(new LinearInterpolator());
		mCollectLargerAnim.playTogether(collectAnimX, collectAnimY);
		mCollectLargerAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mCollectSmallerAnim.start();
			};
		});
	}

	/**
	 * Returns 0 until the layout has been measured and laid out.
	 */
	public int getHeight() {
		return mToolLayout.getHeight();
	}

	@Override
	protected void setListener() {
		mPraiseBtn.setOnClickListener(this);
		mCollectBtn.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		// The larger set is cancelled before the smaller one, because cancelling the larger set
		// fires its end listener, which starts the smaller set; the smaller check then stops that
		// new run.
		if (mPraiseLargerAnim != null && mPraiseLargerAnim.isRunning()) {
			mPraiseLargerAnim.cancel();
		}
		if (mPraiseSmallerAnim != null && mPraiseSmallerAnim.isRunning()) {
			mPraiseSmallerAnim.cancel();
		}
		if (mCollectLargerAnim != null && mCollectLargerAnim.isRunning()) {
			mCollectLargerAnim.cancel();
		}
		if (mCollectSmallerAnim != null && mCollectSmallerAnim.isRunning()) {
			mCollectSmallerAnim.cancel();
		}
	}

	public void onPriaseClick() {
		// The same cancel order applies here. The smaller set's end listener sets the pressed
		// icon, so the unpraise branch must set the default icon after these cancels.
		if (mPraiseLargerAnim != null && mPraiseLargerAnim.isRunning()) {
			mPraiseLargerAnim.cancel();
		}
		if (mPraiseSmallerAnim != null && mPraiseSmallerAnim.isRunning()) {
			mPraiseSmallerAnim.cancel();
		}
		if (!mIsPraise) {
			mIsPraise = true;
			mPraiseBtn.setImageResource(R.drawable.mp_tool_praise_press1);
			mPraiseLargerAnim.start();
			VMIS.instance().reportLiked(mCurVideoInfo.getMis_vid(), mCurVideoInfo.getTemplate());

			// When the counter is visible and not empty, the post-increment leaves praiseNum at
			// the old value. A count of 9 shows 10 and stores 10. A hidden counter (count 0 or
			// less) restarts at 1.
			if (mPraiseNum.getVisibility() != View.INVISIBLE && mPraiseNum.getVisibility() != View.GONE) {
				if (!TextUtils.isEmpty(mPraiseNum.getText().toString())) {
					int praiseNum = mPraiseCount++;
					mPraiseNum.setText(StringUtil.getCommentNum(praiseNum + 1));
				}
			} else {
				mPraiseCount = 1;
				mPraiseNum.setVisibility(View.VISIBLE);
				mPraiseNum.setText(String.format("%d", 1));
			}

			// The local like record is added here and later deleted by mis_vid in the unpraise
			// branch.
			FSDB.instance().getPersonLikeAPI().addNewLike(FSDataUtil.videoInfo2PersonLike(mCurVideoInfo));
			mCurVideoInfo.setPraised(true);
		} else {
			setPraiseState(false);
			VMIS.instance().reportDelLike(mCurVideoInfo.getMis_vid(), mCurVideoInfo.getTemplate());

			// The post-decrement works the same way: a count of 5 shows 4, and a count of 1 gives
			// 0, which hides the counter instead of showing zero. Empty text leaves the count
			// unchanged.
			if (!TextUtils.isEmpty(mPraiseNum.getText().toString())) {
				int praiseNum = mPraiseCount--;
				if (praiseNum - 1 <= 0) {
					mPraiseNum.setVisibility(View.INVISIBLE);
				} else {
					mPraiseNum.setText(StringUtil.getCommentNum(praiseNum - 1));
				}
			}
			FSDB.instance().getPersonLikeAPI().deletePersonLike(mCurVideoInfo.getMis_vid());
			mCurVideoInfo.setPraised(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_praise) {
			onPriaseClick();
		} else if (v.getId() == R.id.btn_collection) {
			// Collect follows the praise flow but has no counter and no VMIS report, and its
			// record is deleted by vid and title.
			if (mCollectLargerAnim != null && mCollectLargerAnim.isRunning()) {
				mCollectLargerAnim.cancel();
			}
			if (mCollectSmallerAnim != null && mCollectSmallerAnim.isRunning()) {
				mCollectSmallerAnim.cancel();
			}
			if (!mIsCollect) {
				mIsCollect = true;
				mCollectBtn.setImageResource(R.drawable.mp_tool_collect1);
				mCollectLargerAnim.start();
				FSDB.instance().getMyCollectionAPI().addMyCollection(FSDataUtil.videoInfo2Collection(mCurVideoInfo));
			} else {
				setCollectState(false);
				FSDB.instance().getMyCollectionAPI().deleteMyCollection(mCurVideoInfo.getMis_vid(), mCurVideoInfo.getTitle());
			}
		}
	}

	public void show(int vv, int praiseNum) {
		// A view count of 0 hides the view-count text. Any other value is formatted by
		// StringUtil.getCommentNum with a fixed suffix.
		if (vv == 0) {
			mVVTextView.setVisibility(View.GONE);
		} else {
			mVVTextView.setVisibility(View.VISIBLE);
			mVVTextView.setText(String.format("%s次播放", StringUtil.getCommentNum(vv)));
		}
		
		// The count is stored even when it is zero or negative. In that case the counter is made
		// INVISIBLE, which keeps its layout space.
		mPraiseCount = praiseNum;
		if(praiseNum <= 0){
			mPraiseNum.setVisibility(View.INVISIBLE);
		} else{
			mPraiseNum.setVisibility(View.VISIBLE);
			mPraiseNum.setText(StringUtil.getCommentNum(praiseNum));
		}
	}

	/**
	 * Changes only the flag and the icon; it sends no report and leaves the count and FSDB
	 * untouched.
	 */
	public void setPraiseState(boolean isPraise) {
		mIsPraise = isPraise;
		if (isPraise) {
			mPraiseBtn.setImageResource(R.drawable.mp_tool_praise_press1);
		} else {
			mPraiseBtn.setImageResource(R.drawable.mp_tool_praise_default);
		}
	}

	public void setCollectState(boolean isCollect) {
		mIsCollect = isCollect;
		if (isCollect) {
			mCollectBtn.setImageResource(R.drawable.mp_tool_collect1);
		} else {
			mCollectBtn.setImageResource(R.drawable.mp_tools_collect_default);
		}
	}

	/**
	 * Must be set before any praise or collect click, because both click paths use it without a
	 * null check.
	 */
	public void setmCurVideoInfo(VMISVideoInfo mCurVideoInfo) {
		this.mCurVideoInfo = mCurVideoInfo;
	}

}
