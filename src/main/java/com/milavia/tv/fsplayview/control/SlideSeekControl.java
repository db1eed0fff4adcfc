/*
 * Turns drag gestures on the player surface into seek, brightness and volume changes, with an
 * overlay that shows the value. Touch down records the start point. Each move either decides the
 * drag direction (once it passes 14 px) or applies that direction. A horizontal drag previews a
 * seek target. A vertical drag on the left half changes window brightness and on the right half
 * changes music volume. Touch up applies the final result, hides the overlay and resets the
 * direction. initView must run before any touch because mRootView supplies the sizes used in every
 * calculation.
 */
package com.milavia.tv.fsplayview.control;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSTime;
import com.milavia.tv.fsplayview.BasePlayView;
import com.milavia.tv.fsplayview.R;

public class SlideSeekControl extends BaseViewControl {
	
	enum SlideOrientation {
		UNKNOWN, HORIZONTAL, VERTICAL
	};
	
	/**
	 * A drag across the full root width shifts the position by this amount, in the same units as
	 * the callback's position and duration.
	 */
	private final int MAX_SLIDE_TIME = 120000;
	private float mStartX;
	private float mStartY;
	/**
	 * Y of the previous move. Brightness changes incrementally from it, while volume is computed
	 * from mStartY and a volume snapshot.
	 */
	private float mMoveY;
	private SlideOrientation mSlideOrientation;
	private RelativeLayout mRootView = null;
	private ImageView slide_seek_img;
	private TextView slide_seek_tv;
	
	// 当前音量
	private int mCurrVolume = 0;
	private AudioManager mAudioManager;
	/**
	 * Insets from the root's edges that bound where gestures count. They are set by setValidArea;
	 * at 0 they cover the whole root.
	 */
	private int mLeft, mTop, mRight, mBottom;
	private Activity mContext;
	private boolean isLive = false;

	public SlideSeekControl(Activity context, BasePlayView.ControlCallBack l) {
		mContext = context;
		mControlCallBack = l;
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}
	
	public void setIsLive(boolean isLive) {
		this.isLive = isLive;
	}

	@Override
	public void initView(LayoutInflater inflater, RelativeLayout rootView) {
		mRootView = rootView;
		View view = inflater.inflate(R.layout.view_slide_seek, rootView);
		mView = view.findViewById(R.id.slide_seek_rootview);
		slide_seek_img = (ImageView) view.findViewById(R.id.slide_seek_img);
		slide_seek_tv = (TextView) view.findViewById(R.id.slide_seek_tv);
		mView.setVisibility(View.GONE);
	}

	public boolean onPlayerTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Events outside the inset rectangle are ignored, except UP and CANCEL, which always pass
		// so a drag that leaves the area still finishes and hides the overlay. For example, with
		// width 1080 and mRight 100, x > 980 is rejected. The method always returns false, so it
		// never consumes the event.
		if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL
				&& (x < mLeft || x > mRootView.getWidth() - mRight || y < mTop || y > mRootView.getHeight() - mBottom)) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				processSlideDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				processSlideMove(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				processSlideUp(event);
				break;
		}
		return false;
	}

	private void processSlideDown(MotionEvent event) {
		mSlideOrientation = SlideOrientation.UNKNOWN;
		mStartX = event.getX();
		mStartY = event.getY();
		mMoveY = event.getY();
	}

	private void processSlideMove(MotionEvent event) {
		try {
			processSliding(event);
			// Updated after processing so the next changeBright sees only the delta since this
			// move.
			mMoveY =  event.getY();
		} catch (Exception ex) {
			FSLogcat.d("BaseViewControl", "onTouch()", ex);
		}
	}

	private void processSliding(MotionEvent event) {
		// 判断滑动方向，纵向滑动开始时存储当前音量
		if (mSlideOrientation == SlideOrientation.UNKNOWN) {
			int hGap = Math.abs((int) (event.getX() - mStartX));
			int vGap = Math.abs((int) (event.getY() - mStartY));
			// While both gaps are under 14 px the direction stays UNKNOWN. A tie goes horizontal.
			// Once a direction is set it stays fixed until touch up, and the move that decides it
			// applies no change.
			if (hGap< 14 && vGap < 14) {
				FSLogcat.d("BaseViewControl", "slided gap is too short !");
			} else if (hGap >= vGap) {
				// Horizontal
				mSlideOrientation = SlideOrientation.HORIZONTAL;
			} else {
				mSlideOrientation = SlideOrientation.VERTICAL;
				// Volume snapshot that changeVolume adds the total drag to.
				mCurrVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
		} else if (SlideOrientation.HORIZONTAL == mSlideOrientation) {
			processHorSlide(event);
		} else if (SlideOrientation.VERTICAL == mSlideOrientation) {
			processVertSlide(event);
		}
	}

	private void processVertSlide(MotionEvent event) {
		if (mView.getVisibility() != View.VISIBLE) {
			mView.setVisibility(View.VISIBLE);
		}
		// Uses the current x, not the start x, so a drag that crosses the centre switches between
		// brightness and volume.
		if (event.getX() < mRootView.getWidth() / 2) {
			processVerSlideBright(event);
		} else {
			processVerSlideVolume(event);
		}
	}

	private void processVerSlideBright(MotionEvent event) {
		int percent = changeBright(event, mContext);
		slide_seek_img.setImageResource(R.drawable.icon_player_gesture_brightness);
		slide_seek_tv.setText(percent + "%");
	}

	/**
	 * 设置屏幕亮度(内部函数，解决亮度超出最小或者最大值的问题)
	 */
	private int changeBright(MotionEvent event, Context context) {
		float tempGap = event.getY() - mMoveY;
		int maxHeight = mRootView.getHeight();
		// An upward drag makes the y delta negative, so gap is positive. For example, with height
		// 600, a 60 px move up gives 0.1, and brightness goes from 0.5 to 0.6, returned as 60.
		float gap = -tempGap / maxHeight;
		WindowManager.LayoutParams lParam = mContext.getWindow().getAttributes();
		// -1 means the window has no brightness override, so the change starts from 0.5.
		if (lParam.screenBrightness == -1) {
			lParam.screenBrightness = 0.5f;
		}
		float brightness = lParam.screenBrightness;
		FSLogcat.d("BaseViewControl", "brightness-->" + brightness);

		brightness += gap;
		if (brightness < 0.01f) {
			brightness = 0.01f;
		}
		if (brightness > 1.0f) {
			brightness = 1.0f;
		}
		lParam.screenBrightness = brightness;
		mContext.getWindow().setAttributes(lParam);
		return (int) (brightness * 100);
	}

	private void processHorSlide(MotionEvent event) {
		if( !isLive ){
			if (mView.getVisibility() != View.VISIBLE) {
				mView.setVisibility(View.VISIBLE);
			}
			// Only previews the target position. The actual seek happens in seek() on touch up.
			int duration = mControlCallBack.getValue(BasePlayView.ControlCallBack.GET_DURATION);
			// 滑动计算的播放的进度
			int targetPos = slidePlayPos(event, duration);
			String prgText = FSTime.getFormatTimeStr(targetPos) + "/" + FSTime.getFormatTimeStr(duration);
			slide_seek_tv.setText(prgText);
			if (event.getX() - mStartX >= 0) {
				slide_seek_img.setImageResource(R.drawable.icon_player_gesture_forward);
			} else {
				slide_seek_img.setImageResource(R.drawable.icon_player_gesture_backward);
			}
		}
	}
	
	private int slidePlayPos(MotionEvent event, int duration) {
		// For example, with width 1080, a 270 px drag right gives 0.25*120000 = 30000. From
		// position 10000 the target is 40000, then clamped to the range 0 to duration.
		int tempGap = (int) ((event.getX() - mStartX) / mRootView.getWidth() * MAX_SLIDE_TIME);
		int currentPos = mControlCallBack.getValue(BasePlayView.ControlCallBack.GET_CURRENTPOS);
		int pos = currentPos + tempGap;
		if (pos < 0)
			pos = 0;
		if (pos > duration)
			pos = duration;
		return pos;
	}

	private void processVerSlideVolume(MotionEvent event) {
		int percent = changeVolume(event, mContext);
		slide_seek_tv.setText(percent + "%");
		if (percent == 0) {
			slide_seek_img.setImageResource(R.drawable.icon_player_gesture_silent);
		} else {
			slide_seek_img.setImageResource(R.drawable.icon_player_gesture_volume);
		}
	}

	/**
	 * 设置音量
	 */
	private int changeVolume(MotionEvent event, Context context) {
		if (context != null) {
			// Measured from mStartY, so the result is the snapshot plus the whole drag. With max
			// 15 and a snapshot of 6 (0.4), height 600 and a 150 px move up: 0.4+0.25 = 0.65,
			// giving volume (int)9.75 = 9, returned as 65.
			float tempGap = event.getY() - mStartY;
			int maxHeight = mRootView.getHeight();
			float gap = -tempGap / maxHeight;
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// 最大音量
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			float currPercent = mCurrVolume * 1.0f / maxVolume;
			float percent = currPercent + gap;
			FSLogcat.i("BaseViewControl", "changeVolume() gap=" + gap + ",currPercent=" + currPercent + ",percent=" + percent);

			if (percent < 0) {
				percent = 0;
			}
			if (percent > 1) {
				percent = 1;
			}
			int targetVol = (int) (maxVolume * percent);
			FSLogcat.d("BaseViewControl", "changeVolume() targetVol=" + targetVol);
			try {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVol, 0);
			} catch (Exception ex) {
				FSLogcat.d("BaseViewControl", "changeVolume()", ex);
			}

			return (int) (percent * 100);
		}
		// A null context returns 0, which shows the silent icon.
		return 0;
	}

	private void processSlideUp(MotionEvent event) {
		try {
			processSlideResult(event);
			// An exception skips hiding, but the direction is still reset below.
			if (mView.getVisibility() != View.GONE) {
				mView.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			FSLogcat.d("BaseViewControl", "onTouch()", ex);
		}
		mSlideOrientation = SlideOrientation.UNKNOWN;
	}

	/** 处理滑动结果：横向滑动时跳转播放位置，纵向滑动时设置最终的亮度或音量 */
	private void processSlideResult(MotionEvent event) {
		// A tap or a drag under the threshold changes nothing.
		if (mSlideOrientation == SlideOrientation.UNKNOWN) {
			return;
		}

		if (mSlideOrientation == SlideOrientation.HORIZONTAL) {
			if (!isLive) {
				// A live stream is never seeked.
				seek(event);
			}
		} else {
			try {
				// Applies the change once more for the final event. Brightness adds the delta
				// since the last move; volume is recomputed from the start, so repeating it lands
				// on the same value.
				if (event.getX() < mRootView.getWidth() / 2) {
					changeBright(event, mContext);

				} else {
					changeVolume(event, mContext);
				}
			} catch (Throwable t) {
				FSLogcat.d("BaseViewControl", "processSlideResult()", t);
			}
		}
	}

	private void seek(MotionEvent event) {
		// Passes the relative, unclamped offset, not an absolute position, under ON_SLIDE_SEEK_TO.
		int tempGap = (int) ((event.getX() - mStartX) / mRootView.getWidth() * MAX_SLIDE_TIME);
		if (mControlCallBack != null) {
			mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_SLIDE_SEEK_TO, tempGap);
		}
	}

	@Override
	public void onEventMonitor(EventType event) {
	}

	public void setValidArea(int left, int top, int right, int bottom) {
		this.mLeft = left;
		this.mTop = top;
		this.mRight = right;
		this.mBottom = bottom;
	}
}
