/*
 * Shows a full-screen comment input window over the player activity through the WindowManager and
 * sends the typed text with VMIS.reportComment. Opening and closing both run through mViewHandler:
 * message 1 focuses the edit field and shows the soft keyboard, and message 0 hides the keyboard
 * and removes the window. The text watcher copies every edit into mUserComment, so a draft
 * survives closing and is put back by the next show call; only a successful publish clears it.
 * show must run before publishComment or showPublishComment, because those use the views it
 * inflates.
 */
package com.milavia.tv.vsmart.playcontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.milavia.tv.fscommon.util.ToastUtils;
import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.activity.base.BaseFragmentActivity;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.utils.ToastUtil;
import com.milavia.tv.vsmart.widget.FSEditText;
import com.milavia.tv.vsmart.widget.WindowFrameLayout;

public class PublishCommentModule extends AbstractPlayModule {

	private FSEditText mInputComment;
	private TextView mCommentTextNum;
	private TextView mCancelComment;
	private TextView mPublishComment;

	private WindowManager mWindowManager;
	/**
	 * Set true by message 1 and set false by message 0, but only when the edit field exists.
	 */
	private boolean mIsShowComment = false;
	private WindowFrameLayout mWindowLayout;
	/**
	 * Draft text kept between openings of the window; it starts empty and is reset after a
	 * successful publish.
	 */
	private String mUserComment = "";
	private String mId;
	private String mType;
	/**
	 * Optional callback; when it is null, a successful publish only closes the window and shows a
	 * toast.
	 */
	private OnPublishCommentHandler mOnPublishCommentHandler;

	public interface OnPublishCommentHandler {
		void onPublish(String publishText);
	}

	public PublishCommentModule(BaseFragmentActivity activity) {
		super(activity);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onClick(View v) {
		// Both the cancel button and the comment_frame view close the window without publishing.
		if (v.getId() == R.id.cancel_comment_publish || v.getId() == R.id.comment_frame) {
			cancelPublishComment();
		} else if (v.getId() == R.id.publish_comment) {
			publishComment();
		}
	}

	private void cancelPublishComment() {
		// Closing is posted as message 0, so hiding the keyboard and removing the view happen in
		// handleMessage, the same path that hide uses.
		Message message = mViewHandler.obtainMessage(0);
		mViewHandler.sendMessage(message);
	}

	public void publishComment() {
		// The checks run in a fixed order: length first, then blank text, then login. For example,
		// 501 characters give the too-long toast, and three spaces give the empty toast.
		if (mInputComment.getText().toString().length() > 500) {
			ToastUtils.toast(getActivity(), R.string.player_comment_too_long);
		} else {
			if (mInputComment.getText().toString().trim().equals("")) {
				ToastUtils.toast(getActivity(), R.string.player_commont_empty);
			} else {
				// A user who is not logged in is sent to LoginActivity, and the typed text stays
				// in the field.
				if (FSUser.getInstance().isLogin()) {
					String uid = FSUser.getInstance().getUserInfo().getUser_id();
					// The untrimmed text is sent, so leading and trailing spaces reach the server.
					VMIS.instance().reportComment(uid, mId, mType, mInputComment.getText().toString(), new FSSubscriber<EntityBase>() {
						@Override
						public void onSuccess(EntityBase entity) {
							// The callback reads the edit field again when the response arrives;
							// it does not reuse the string that was sent.
							if (mOnPublishCommentHandler != null) {
								mOnPublishCommentHandler.onPublish(mInputComment.getText().toString());
							}
							// The close is only queued here, so the draft is cleared before the
							// window is actually removed.
							cancelPublishComment();
							mUserComment = "";
							ToastUtil.show(getActivity(), R.string.player_comment_publish);
						}

						@Override
						public void onFailed(Throwable e) {
							// On failure the window stays open and the draft is kept, so the user
							// can try again.
							ToastUtil.show(getActivity(), R.string.player_comment_publish_failed);
						}
					});
				} else {
					LoginActivity.start(getActivity());
				}
			}
		}
	}

	/**
	 * Stores id and type for publishComment, then builds a new window each call that fills the
	 * parent and is anchored bottom-left.
	 */
	public void show(String id, String type) {
		mId = id;
		mType = type;
		mWindowManager = getActivity().getWindowManager();
		LayoutParams mParams = new LayoutParams();
		mParams.format = PixelFormat.RGBA_8888;
		mParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		mParams.x = 0;
		mParams.y = 0;
		mParams.width = LayoutParams.MATCH_PARENT;
		mParams.height = LayoutParams.MATCH_PARENT;

		mWindowLayout = (WindowFrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_player_comment_input, null);
		mWindowLayout.setViewHandler(mViewHandler);
		mWindowLayout.setOnClickListener(this);
		mCommentTextNum = (TextView) mWindowLayout.findViewById(R.id.comment_input_limit);
		mCancelComment = (TextView) mWindowLayout.findViewById(R.id.cancel_comment_publish);
		mPublishComment = (TextView) mWindowLayout.findViewById(R.id.publish_comment);
		mInputComment = (FSEditText) mWindowLayout.findViewById(R.id.comment_input_editview);
		mInputComment.setViewHandler(mViewHandler);
		// Restores the draft with the cursor at its end. A 120-character draft shows 380 remaining
		// and the active publish colour.
		if (!TextUtils.isEmpty(mUserComment)) {
			int curNum = mUserComment.length();
			mInputComment.setText(mUserComment);
			mInputComment.setSelection(curNum);
			mCommentTextNum.setText("" + (500 - curNum));
			mPublishComment
					.setTextColor(getActivity().getResources().getColor(R.color.player_comment_publish_normal_text_color));
		}
		// The watcher is attached after the draft is restored, so that setText does not pass
		// through it.
		mInputComment.addTextChangedListener(mTextWatcher);
		mCancelComment.setOnClickListener(this);
		mPublishComment.setOnClickListener(this);
		mWindowManager.addView(mWindowLayout, mParams);
		// Message 1 is sent 100 ms after addView, not at once, to focus the field and open the
		// keyboard.
		Message message = mViewHandler.obtainMessage(1);
		mViewHandler.sendMessageDelayed(message, 100);
	}

	public String getmType() {
		return mType;
	}

	public void setmOnPublishCommentHandler(OnPublishCommentHandler mOnPublishCommentHandler) {
		this.mOnPublishCommentHandler = mOnPublishCommentHandler;
	}

	public void hide() {
		cancelPublishComment();
	}

	public boolean isShowComment() {
		return mIsShowComment;
	}

	/**
	 * Re-focuses the field and reopens the keyboard without adding a window; it depends on show
	 * having set mInputComment.
	 */
	public void showPublishComment() {
		Message message = mViewHandler.obtainMessage(1);
		mViewHandler.sendMessage(message);
	}

	protected TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		// Remaining count is 500 minus the length and can drop below zero; 510 characters show
		// -10, which publishComment then rejects. Any non-empty text gives the active publish
		// colour.
		@Override
		public void afterTextChanged(Editable s) {
			mUserComment = s.toString();
			if (mUserComment != null) {
				int curNum = mUserComment.length();
				if (mCommentTextNum != null) {
					mCommentTextNum.setText("" + (500 - curNum));
				}
				if (curNum > 0) {
					mPublishComment.setTextColor(getActivity().getResources().getColor(R.color.player_comment_publish_normal_text_color));
				} else {
					mPublishComment
							.setTextColor(getActivity().getResources().getColor(R.color.player_comment_publish_default_text_color));
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mViewHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			if (message.what == 0) {
				if (mInputComment != null) {
					InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(mInputComment.getWindowToken(), 0);
					mIsShowComment = false;
				}
				if (mWindowManager != null && mWindowLayout != null) {
					mWindowManager.removeView(mWindowLayout);
					// Nulling the layout makes a repeated message 0 skip removeView on a window
					// that is already detached.
					mWindowLayout = null;
				}
			} else if (message.what == 1) {
				mInputComment.setFocusable(true);
				mInputComment.setFocusableInTouchMode(true);
				mInputComment.requestFocus();
				InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(mInputComment, 0);
				mIsShowComment = true;
			}
		}
	};
}
