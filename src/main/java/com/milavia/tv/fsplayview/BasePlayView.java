/*
 * Hosts a video surface together with overlay controls, turns player callbacks into overlay state,
 * and sends commands from those controls back to the player. Construction inflates the layout and
 * stores the screen size with the long side as width. It then asks the subclass for each overlay
 * control and registers every non-null one in a list that dispatchEvent broadcasts to. Player
 * reports such as loading, progress, errors and seek completion arrive through the IPlayView
 * methods; they show or hide overlays, detect stalls by comparing successive positions, and pass
 * stall or replay notices to notifyMethodEx. Apart from switchPlayer, nothing here assigns mFSPlay
 * or mIPlayCallback, so they must be supplied before playback starts, and the host must forward
 * onResume, onPause and onDestroy.
 */
package com.milavia.tv.fsplayview;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.net.FSNetMonitor;
import com.milavia.tv.fscommon.net.FSNetObserver;
import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.fscommon.util.ToastUtils;
import com.milavia.tv.fsplayer.FSPlay;
import com.milavia.tv.fsplayer.iplay.IFSPlay;
import com.milavia.tv.fsplayer.iplay.IPlayCallback;
import com.milavia.tv.fsplayer.iplay.IPlayView;
import com.milavia.tv.fsplayview.business.PlayBusiness;
import com.milavia.tv.fsplayview.control.BaseViewControl;
import com.milavia.tv.fsplayview.control.BaseViewControl.EventType;
import com.milavia.tv.fsplayview.control.ScreenChangeControl;
import com.milavia.tv.fsplayview.tools.PlayReportKeeper;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放基类类<br/>
 * -------------------------------------------------<br/>
 * |  TOP BAR                                      |<br/>
 * -------------------------------------------------<br/>
 * | LEFT               CENTER             RIGHT  | <br/>
 * | BAR 			   					     BAR   | <br/>
 * |							                   | <br/>
 * -------------------------------------------------<br/>
 * |  FOOT BAR                                     |<br/>
 * -------------------------------------------------<br/>
 *
 * 每个元素占一个BaseViewControl对象，并实现它的getXXX()方法 <br/>
 */

public abstract class BasePlayView extends FrameLayout implements IPlayView {
	protected static final String TAG = "BasePlayView";
	/**
	 * Shared by every instance and overwritten by initScreenParam on each construction, so the
	 * last view built decides the values; 1920x1080 applies only until then.
	 */
	public static int	mScreenWidth	= 1920;
	public static int	mScreenHeight	= 1080;
	
	/**
	 * onPlayerInfo compares against this message value to set mIsScreenLockDuringPrepared.
	 */
	public static int SCREEN_LOCKED_IN_PREPARED =1;
	/**
	 * Set when the player reports a screen lock during preparation; onResume reads it to take the
	 * resume path and clears it after resuming playback.
	 */
	protected boolean mIsScreenLockDuringPrepared = false;
	/**
	 * True when a pause has been requested but cannot be applied yet because a seek is running;
	 * onSeekComplete checks it to pause once the seek ends.
	 */
	protected boolean mPrePause = false ; 

	protected OnGetP2PRateListener mOnGetP2PRateListener;
	
	public interface OnGetP2PRateListener {
		public String getRate();
	}

	/**
	 * Player container whose layout params onConfigurationChanged rewrites; it is fetched lazily
	 * from mFSPlay on the first orientation change.
	 */
	protected FrameLayout mPlayerRootView;// 用来宽高设定
	protected IFSPlay mFSPlay = null;
	/**
	 * playRootViewHeight is the container height used in portrait; playRootViewWidth is not read
	 * by any method of this class.
	 */
	protected int playRootViewWidth = 1080;
	protected int playRootViewHeight = 200;

	/**
	 * Recorded in onPause and read in onResume to decide whether playback should restart after the
	 * page comes back.
	 */
	private boolean isPlayingOnPause = false;// 跳转页面前， 是否处于播放状态
	protected boolean allowPlayInMobile = false;// 是否允许3G下播放

	/**
	 * While false, mTouchListener2 stops forwarding touches to onPlayerTouchEvent, so gestures are
	 * ignored over the loading or error overlays.
	 */
	protected boolean isPlayerShowing = true;// 播放画面是否在显示（加载中或出错时为false）
	/**
	 * Stays false until initScreenChangeControl runs; until then onConfigurationChanged does
	 * nothing.
	 */
	private boolean allowScreenChanged = false;
	private ScreenChangeControl mScreenChangeControl;
	protected Activity mActivity;

	private RelativeLayout mRootView;
	private FrameLayout surfaceview_container;

	protected BaseViewControl mTopbarControl = null, // 顶部栏
			mRightControl = null,// 右边浮动View
			mLeftControl = null,// 左边浮动View
			mFootbarControl = null,// 底部栏
			mCenterControl = null,// 中心控件
			mBufferingControl = null,// 缓冲控件
			mLoadingControl = null, // loading框
			mPlayErrorControl = null,// 播放错误控件
			mPlayMobileControl = null,// 流量播放控件
			mSlideSeekControl = null,// 滑动控件
			mPlayDoneControl=null; // 播完提示框
	/**
	 * Holds the registered controls in the order initView adds them, which is the order
	 * dispatchEvent notifies them; it is cleared in onDestroy.
	 */
	private List<BaseViewControl> mControlList = new ArrayList<BaseViewControl>();

	public BasePlayView(Context context) {
		super(context);
		// Each constructor casts the context to Activity, so it must be an Activity context or
		// construction throws ClassCastException.
		this.mActivity = (Activity) context;
		init(context);
	}

	public BasePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mActivity = (Activity) context;
		init(context);
	}

	public BasePlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mActivity = (Activity) context;
		init(context);
	}


	protected void changeState(int state) {
		// Hook called by showBaseView and hideBaseView with a PlayBusiness UI state; it does
		// nothing here.
		return;
	}

	// ---------------Protect Methods----------------------------

	private void init(Context mContext) {
		// Inflating with this view as root attaches the layout directly. The screen size is stored
		// before the controls are built, and small-screen touch handling is installed as the
		// default.
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.view_base_play, this);
		mRootView = (RelativeLayout) rootView.findViewById(R.id.play_root_view);
		surfaceview_container = (FrameLayout) rootView.findViewById(R.id.surfaceview_container);
		initScreenParam();// 初始化参数
		initView(mRootView, inflater);// 初始化播放控件
		setSurfaceViewSmallScreenListener();// 默认小事件触屏监听
	}

	protected void initScreenChangeControl() {
		// Enables orientation handling in onConfigurationChanged and starts a single
		// ScreenChangeControl, reused if this method is called again.
		allowScreenChanged = true;
		if (mScreenChangeControl == null) {
			mScreenChangeControl = new ScreenChangeControl();
		}
		mScreenChangeControl.startOrientationChangeListener(mActivity);
		return;
	}     


	private void initScreenParam() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		// Swaps the two values when the device reports portrait, so width is always the larger
		// side; a 1080x1920 display is stored as 1920x1080.
		if (mScreenWidth < mScreenHeight) {
			mScreenWidth = mScreenHeight;
			mScreenHeight = dm.widthPixels;
		}
	}

	private void initView(RelativeLayout root, LayoutInflater inflater) {
		// Each getter may return null to leave that area out. A non-null control inflates itself
		// into root and joins mControlList, so footbar receives events first and the play-done
		// control last.
		mFootbarControl = getFootbarControl();
		if (mFootbarControl != null) {
			mFootbarControl.initView(inflater, root);
			mControlList.add(mFootbarControl);
		}

		mTopbarControl = getTopbarControl();
		if (mTopbarControl != null) {
			mTopbarControl.initView(inflater, root);
			mControlList.add(mTopbarControl);
		}

		mRightControl = getRightControl();
		if (mRightControl != null) {
			mRightControl.initView(inflater, root);
			mControlList.add(mRightControl);
		}

		mLeftControl = getLeftControl();
		if (mLeftControl != null) {
			mLeftControl.initView(inflater, root);
			mControlList.add(mLeftControl);
		}

		mCenterControl = getCenterControl();
		if (mCenterControl != null) {
			mCenterControl.initView(inflater, root);
			mControlList.add(mCenterControl);
		}

		mBufferingControl = getBufferingControl();
		if (mBufferingControl != null) {
			mBufferingControl.initView(inflater, root);
			mControlList.add(mBufferingControl);
		}

		mSlideSeekControl = getSlideSeekControl();
		if (mSlideSeekControl != null) {
			mSlideSeekControl.initView(inflater, root);
			mControlList.add(mSlideSeekControl);
		}

		mPlayErrorControl = getPlayErrorControl();
		if (mPlayErrorControl != null) {
			mPlayErrorControl.initView(inflater, root);
			mControlList.add(mPlayErrorControl);
		}

		mPlayMobileControl = getPlayMobileControl();
		if (mPlayMobileControl != null) {
			mPlayMobileControl.initView(inflater, root);
			mControlList.add(mPlayMobileControl);
		}

		mLoadingControl = getLoadingControl();
		if (mLoadingControl != null) {
			mLoadingControl.initView(inflater, root);
			mControlList.add(mLoadingControl);
		}
		
		mPlayDoneControl = getPlayDoneControl();
		if (mPlayDoneControl != null) {
			mPlayDoneControl.initView(inflater, root);
			mControlList.add(mPlayDoneControl);
		}
		
	}

	protected boolean mSurfaceCreated = false;

	@Override
	public void onSurfaceViewCreate() {
		// mSurfaceCreated gates onError: the error overlay is shown only while a surface exists.
		mSurfaceCreated = true;
	}

	@Override
	public void onSurfaceViewDestory() {
		mSurfaceCreated = false;
	}

	public void play(String url, int msec) {
		// Playback starts only when checkMobileNetPlay does not block it. Stale loading and error
		// overlays are hidden, the callback is told playback is starting, and a positive msec
		// starts from that offset while zero or a negative value uses the plain play(url). A null
		// url does nothing after the overlays are hidden.
		if (!checkMobileNetPlay()) {
			if (mLoadingControl != null) {
				if(mLoadingControl.isShowing()){
					mLoadingControl.hide();					
				}
			}
			if (mPlayErrorControl != null) {
				if(mPlayErrorControl.isShowing()){
					mPlayErrorControl.hide();
				}
			}
			if (mIPlayCallback != null)
				mIPlayCallback.onStart();
			if (mFSPlay != null && url != null) {
				if (msec > 0) {
					mFSPlay.play(url, msec);
				} else {
					mFSPlay.play(url);
				}
			}
		}
	}

	public void waitPlay(String url, int msec) {
		// Like play, but it hides loading without checking visibility and does not call onStart.
		// For live streams it resets both positions so the stall check in updateBufferingView
		// starts clean.
		if (!checkMobileNetPlay()) {
			if (mLoadingControl != null)
				mLoadingControl.hide();
			if (mPlayErrorControl != null) {
				if(mPlayErrorControl.isShowing()){
					mPlayErrorControl.hide();
				}
			}
			FSLogcat.d(TAG, "waitPlay url-->" + url + "  msec-->" + msec);
			if (mFSPlay != null && url != null) {
				if (isLive) {
					mLastPosition = 0;
					mCurrentPosition = 0;
				}

				if (msec > 0) {
					mFSPlay.waitPlay(url, msec);
				} else {
					mFSPlay.waitPlay(url);
				}

			}
		}
	}

	/**
	 * Returns true only on a mobile network, when mobile playback has not been allowed and a
	 * mobile prompt control exists; it then shows the prompt and hides loading. Without that
	 * control, playback goes ahead even on mobile.
	 */
	protected boolean checkMobileNetPlay() {
		boolean inMobile = false;
		if (FSDevice.Network.getType(mActivity) == FSDevice.Network.Type.MOBILE && !allowPlayInMobile) {
			if (mPlayMobileControl != null) {
				mPlayMobileControl.show();
				if (mLoadingControl != null && mLoadingControl.isShowing())
					mLoadingControl.hide();
				inMobile = true;
			}
		} else {
			inMobile = false;
		}
		return inMobile;
	}

	protected void addNetObserver() {
		try {
			// Registration failures are swallowed so that onResume keeps going.
			FSNetMonitor.getInstance().addObserver(mNetObserver);
		} catch (Exception e) {

		}
	}

	private void delNetObserver() {
		FSNetMonitor.getInstance().delObserver(mNetObserver);
	}

	protected boolean isMobile() {
		// Unlike checkMobileNetPlay, local videos are not treated as mobile playback. It also
		// returns true when the activity or the player is missing, so callers treat that case as
		// blocked.
		boolean inMobile = false;
		if (mActivity != null && mFSPlay != null) {
			if (FSDevice.Network.getType(mActivity) == FSDevice.Network.Type.MOBILE && !mFSPlay.isLocalVideo() && !allowPlayInMobile) {
				inMobile = true;
			}
			if (mPlayMobileControl != null && inMobile) {
				mPlayMobileControl.show();
				if (mLoadingControl != null && mLoadingControl.isShowing())
					mLoadingControl.hide();
			}
		} else {
			inMobile = true;
		}
		return inMobile;
	}

	/**
	 * Reacts to connectivity changes unless the subclass handles them in handleNetworkChange. On
	 * Wi-Fi it allows playback and recovers from whichever overlay is showing, checked in order:
	 * mobile prompt, then error, then buffering. On a mobile network it blocks non-local playback
	 * unless allowed, shows the prompt and pauses. When the network is lost it only shows a toast.
	 */
	private FSNetObserver mNetObserver = new FSNetObserver() {
		@Override
		public void notify(NetAction action) {
			FSLogcat.d(TAG, "mNetObserver  notify");
			if (action.isAvailable()) {

				if (!handleNetworkChange()) {
					FSLogcat.d(TAG, "mNetObserver  notify111111111111");
					if (action.isWifi()) {
						FSLogcat.d(TAG, "mNetObserver  notify222222222222");

						mFSPlay.allowPlayInThisNet(true);

						if (mPlayMobileControl != null && mPlayMobileControl.isShowing()) {
							FSLogcat.d(TAG, "mNetObserver  notify3333333333333333");
							// The player is restarted directly only if the device is not locked
							// and is paused or prepared; any other case goes to the
							// change3GToWifiPlay hook.
							if (!isScreenLocked() && (mFSPlay.isPause() || mFSPlay.isPrepared())) {
								mFSPlay.start();
								FSLogcat.d(TAG, "mNetObserver  mFSPlay.start()");
							} else {
								change3GToWifiPlay();
							}

							mPlayMobileControl.hide();
						} else if (mPlayErrorControl != null && mPlayErrorControl.isShowing()) {
							FSLogcat.d(TAG, "mNetObserver  notify44444444444444  state=" + mFSPlay.getMPState());
							// Live streams are recovered through a replay request to the subclass,
							// with the loading overlay shown; on-demand video asks the player to
							// retry.
							if (isLive) {
								rePlay();
								if (mLoadingControl != null) {
									mLoadingControl.show();
									FSLogcat.d(TAG, "mLoadingControl.show()   11111111111111111");
								}
							} else {
								mFSPlay.reTryPlay();
								FSLogcat.d(TAG, "mNetObserver  mFSPlay.reTryPlay()");
							}
							mPlayErrorControl.hide();
						} else if (mBufferingControl != null && mBufferingControl.isShowing()) {
							FSLogcat.d(TAG, "mNetObserver  notify55555555555  state=" + mFSPlay.getMPState());
							// Only live streams are replayed from a buffering stall; on-demand
							// buffering is left to updateBufferingView to clear once progress
							// moves.
							if (isLive) {
								rePlay();
								if (mLoadingControl != null) {
									mLoadingControl.show();
									FSLogcat.d(TAG, "mLoadingControl.show()   22222222222222222");
								}
								
							}
						}

					} else {
						if (allowPlayInMobile) {
							mFSPlay.allowPlayInThisNet(true);
						} else {
							mFSPlay.allowPlayInThisNet(false);
							// 3g网络,且没有允许播放
							// 暂停,有3G提示框
							if (mFSPlay != null) {
								// Local files need no network, so they stay allowed even when
								// mobile playback is off.
								if (mFSPlay.isLocalVideo()) {
									mFSPlay.allowPlayInThisNet(true);
								} else {
									if (mPlayMobileControl != null) {
										mPlayMobileControl.show();
										mLoadingControl.hide();
										hideErrorView();
									}
									if (mFSPlay.isPlaying()) {
										mFSPlay.pause();
									} else {
										// When the player is not playing but is in that particular
										// state, the prompt is shown again and the error overlay
										// hidden, without pausing.
										if (mFSPlay.getCurrentState() == 2) {
											if (mPlayMobileControl != null) {
												mPlayMobileControl.show();
												hideErrorView();
											}
										}
									}
								}
							}
						}
					}
				}
			} else {
				// 网络断开，有网络不好提示
				ToastUtils.toast(mActivity, R.string.no_net_tip, Toast.LENGTH_LONG);
			}
		}
	};

	// -----------Protected Methods------------------
	protected abstract void notifyMethodEx(CallBackMsg msg);

	/**
	 * Subclasses return true to take over network changes completely; mNetObserver then skips all
	 * of its own handling.
	 */
	protected boolean handleNetworkChange() {
		return false;
	}

	protected void hideErrorView() {
		if (mPlayErrorControl != null) {
			mPlayErrorControl.hide();
		}
	}

	// ----------------------end
	// Protect---------------------------------------------------------------

	protected void setSurfaceViewSmallScreenListener() {
		// Small-screen mode makes the container non-clickable and uses mTouchListener1, which
		// returns false, so only the down event triggers click and double-tap handling.
		surfaceview_container.setClickable(false);
		surfaceview_container.setOnTouchListener(mTouchListener1);
	}

	protected void setSurfaceViewFullScreenListener() {
		// Passing a null click listener still marks the view clickable in Android, so the
		// container keeps the whole gesture and mTouchListener2 also receives the up event.
		surfaceview_container.setOnClickListener(null);
		surfaceview_container.setOnTouchListener(mTouchListener2);
	}

	protected void setSurfaceViewLittleScreenListener() {
		// mTouchListener3 returns true, so it consumes every touch on the container while reacting
		// only to down events.
		surfaceview_container.setClickable(false);
		surfaceview_container.setOnTouchListener(mTouchListener3);
	}

	/**
	 * Timestamp of the first tap in the current double-tap window, paired with mRootClkCounter; x1
	 * holds the x coordinate of the last down event.
	 */
	private long mRootClkTime = System.currentTimeMillis();
	private int mRootClkCounter = 0;
	private float x1 = 0;
	protected View.OnTouchListener mTouchListener1 = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			FSLogcat.d("player touch event", "onTouch 111111--->" + event.getAction());

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				onViewPlayerClick();
				clickRootView();
				x1 = event.getX();
				FSLogcat.d("player touch event", "mTouchListener1 onTouch  ACTION_DOWN");
			}

			return false;
		}
	};

	protected View.OnTouchListener mTouchListener3 = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			FSLogcat.d("player touch event", "onTouch 111111--->" + event.getAction());
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				onViewPlayerClick();
				clickRootView();
				x1 = event.getX();
				FSLogcat.d("player touch event", "mTouchListener1 onTouch  ACTION_DOWN");
			}
			return true;
		}
	};

	private void clickRootView() {
		long current = System.currentTimeMillis();
		// A tap more than 300 ms after the window opened starts a new window with count 1. A
		// second tap inside it triggers onDoubleClick and resets the count: taps at 0 and 200 ms
		// double-click, taps at 0 and 400 ms do not.
		if (current - mRootClkTime > 300) {
			mRootClkTime = System.currentTimeMillis();
			mRootClkCounter = 1;
		} else {
			mRootClkCounter++;
			if (2 == mRootClkCounter) {
				mRootClkCounter = 0;
				onDoubleClick();
				mRootClkTime = System.currentTimeMillis();
			}
		}
	}
	
	protected void onDoubleClick(){
		// Toggling is done only for on-demand video when no error, mobile prompt or loading
		// overlay is showing, and controls are told of the new state through dispatchEvent.
		if (!isLive && !mPlayErrorControl.isShowing()&&!mPlayMobileControl.isShowing()&& !mLoadingControl.isShowing()) {
			if (mFSPlay.isPlaying()) {
				mFSPlay.pause();
				dispatchEvent(EventType.EVENT_MEDIAPLAYER_ON_PAUSE);
			} else if (mFSPlay.isPause()) {
				mFSPlay.start();
				dispatchEvent(EventType.EVENT_MEDIAPLAYER_PLAYING);
			}
		}
	}

	protected View.OnTouchListener mTouchListener2 = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Full-screen listener: touches go to the subclass only while the picture is showing.
			// An up event within 6 px of the down x counts as a tap and is not consumed; a larger
			// move, such as 100 to 150, is treated as a swipe and consumed.
			boolean consumed = false;
			if (isPlayerShowing) {
				onPlayerTouchEvent(event);
				FSLogcat.d("player touch event", "onTouch 111111--->" + event.getAction());
			}

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				x1 = event.getX();
				FSLogcat.d("player touch event", "mTouchListener2 onTouch  ACTION_DOWN");
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				float x2 = event.getX();
				if (Math.abs(x1 - x2) < 6) {
					FSLogcat.d("player touch event", "mTouchListener2 onTouch  ACTION_UP");
					consumed = false;
					onViewPlayerClick();
					clickRootView();
				} else {
					consumed = true;
				}

			}

			return consumed;
		}
	};

	/**
	 * Rebuilds the player with the given type: it saves the on-demand history position (live
	 * restarts at 0), the container, URL and view, releases the old player before creating the new
	 * one with the same callback, and plays from that position. Failures are logged and not
	 * rethrown.
	 */
	private void switchPlayer(int playerType) {
		try {
			int historyPos = 0;
			if (!isLive) {// 非直播
				historyPos = mFSPlay.getHistoryPosition();
			}


			FrameLayout rootView = mFSPlay.getPlayViewContainer();
			String url = mFSPlay.getPlayUrl();
			IPlayView playView = mFSPlay.getPlayView();

			mFSPlay.release();
			mFSPlay = new FSPlay(mActivity, rootView, playView, playerType, mIPlayCallback);
			mFSPlay.play(url, historyPos);
			FSLogcat.d(TAG, "toSoftPlayer");
		} catch (Exception e) {
			FSLogcat.e(TAG, "toSoftPlayer", e);
		}
	}

	// --------------------------------start 接口----------------------//

	// ----------UI接口---
	@Override
	public View getPlayView() {
		return this;
	}

	@Override
	public FrameLayout getSurfaceViewContainer() {
		return surfaceview_container;
	}

	@Override
	public void onLoadingBegin() {
		// Clearing isPlayerShowing disables touch forwarding in mTouchListener2 until onLoadingEnd
		// restores it.
		if (mLoadingControl != null) {
			isPlayerShowing = false;
			mLoadingControl.show();
			FSLogcat.d(TAG, "mLoadingControl.show()   3333333333333");
		}
	}

	@Override
	public void onLoadingEnd() {
		// The loading overlay itself is not hidden here; that happens in updateBufferingView once
		// progress moves. Controls are told playback is running.
		if (mLoadingControl != null) {
			isPlayerShowing = true;
			if (mLastPosition != mFSPlay.getCurrentPosition())
				FSLogcat.d(TAG, "mLoadingControl.hide()22222mLastPosition-->" + mLastPosition + "  currentPos=" + mFSPlay.getCurrentPosition());

			dispatchEvent(EventType.EVENT_MEDIAPLAYER_PLAYING);

		}
	}

	@Override
	public boolean onCompletion() {
		return onPlayCompletion();
	}

	public String getPlayerTypeStr() {
		// Returns "0" when there is no player or it is the system player, otherwise "1".
		return mFSPlay == null ? "0" : (mFSPlay.isSystemPlayer() ? "0" : "1");
	}

	@Override
	public void onSeekToBegin(int currentPosition) {

	}

	@Override
	public void onSeekComplete() {
		// A finished seek marks the source ready again, undoing the false set by seekTo and
		// onSlideSeekTo, and applies a pause requested while seeking.
		mPrepared = true;
		if (mPrePause && mFSPlay.isPlaying()) {// 拖动前已要求暂停，则暂停
			FSLogcat.d(TAG, "playOrPause33333333333");
			mFSPlay.pause();
		}
	}

	@Override
	public void onError(int what, int extra) {
		FSLogcat.d(TAG, "onError what-->" + what + "  extra-->" + extra);

		if (mFSPlay != null) {
			// If the position moved since the last progress update and the player reports playing,
			// the error is treated as spurious and the error view is hidden.
			if (mLastPosition != mCurrentPosition && mFSPlay.isPlaying()) {// 真的在播放，就不报错
				hideErrorView();
				FSLogcat.d(TAG, "onError what-->" + what + "  extra-->" + extra + "hideErrorView");
			} else {
				// The error overlay is shown only when a surface exists and extra is none of the
				// listed codes. For -1004 and -1003 the callback is asked to retry instead, and
				// Integer.MIN_VALUE or a missing surface shows nothing.
				if (mPlayErrorControl != null && mSurfaceCreated && extra != -1004
						&& extra != -1003 && extra != Integer.MIN_VALUE) {
					isPlayerShowing = false;
					if (mLoadingControl != null && mLoadingControl.isShowing()) {
						mLoadingControl.hide();
					}
					mPlayErrorControl.show();
				} else {
					if ((extra == -1004 || extra == -1003) && mIPlayCallback != null) {
						// 解码失败，切换播放方式
						mIPlayCallback.onReTry();

					}
				}

			}
		}
	}
	
	@Override
	public void onBufferingUpdate(int percent) {
		
	}
	
	@Override
	public void updateProgress(int currentPosition,int total){
		// Any progress report marks the source prepared; the subclass then updates its display
		// before stall detection runs.
		mPrepared = true;
		onProgressUpdate(currentPosition, total);
		updateBufferingView(currentPosition);
		
	}

	/**
	 * Stall detection runs only while prepared and playing. An unchanged position shows buffering
	 * and sends MSG_STUCK_BEGIN on every such update; a moved position hides buffering and sends
	 * MSG_STUCK_END once. Example: updates 5000, 5000, 6000 give BEGIN then END.
	 */
	private void updateBufferingView(int currentPosition) {
		mCurrentPosition = currentPosition;

		if (mPrepared && mFSPlay.isPlaying()) {
			if (mBufferingControl == null) {
				// Without a buffering control only the last position is tracked, with no overlay
				// or stuck messages.
				mLastPosition = currentPosition;
			} else {
				// For on-demand video any positive position means frames are flowing, so a loading
				// overlay still showing is hidden.
				if (!isLive && currentPosition > 0) {
					if (mLoadingControl != null && mLoadingControl.isShowing())
						mLoadingControl.hide();
				}

				if (mLastPosition == currentPosition) {
					mBufferingControl.show();
					isStucking = true;
					stuck(CallBackMsg.MSG_STUCK_BEGIN, 0);
				} else {// 播放了
					hideErrorView();
					mBufferingControl.hide();
					if (mLoadingControl != null) {
						if (mLoadingControl.isShowing() && mLastPosition > 0) {
							mLoadingControl.hide();
							FSLogcat.d(TAG, "mLoadingControl.hide()111111111111111");
						}
					}

					if (isStucking) {
						isStucking = false;
						stuck(CallBackMsg.MSG_STUCK_END, 0);
					}
				}
				mLastPosition = currentPosition;
			}
		} else {
			FSLogcat.d(TAG,"mPrepared-->"+mPrepared+"isPlaying--->"+mFSPlay.isPlaying());
		}
	
	}
	
	@Override
	public void onPlayerInfo(int msg, Object value) {
		if (msg == SCREEN_LOCKED_IN_PREPARED) {
			mIsScreenLockDuringPrepared = true;
		}
		
	}

	// --------------------------end 接口----------------------//

	// -----------private---------------------
	protected boolean isLive = false;
	/**
	 * mLastPosition is the position from the previous progress update and mCurrentPosition the
	 * latest one; their difference tells onError and the stall check whether playback is moving.
	 */
	protected int mLastPosition = 0, mCurrentPosition = 0;
	private boolean isStucking = false;

	private void stuck(int msgType, int msgValue) {
		// Wraps a stall notice for the subclass: eventType EVENT_STUCK with msgType
		// MSG_STUCK_BEGIN or MSG_STUCK_END.
		CallBackMsg msg = new CallBackMsg();
		msg.eventType = CallBackMsg.EVENT_STUCK;
		msg.msgType = msgType;
		msg.msgValue = msgValue;
		notifyMethodEx(msg);
	}

	private void rePlay() {
		// Asks the subclass to replay with an EVENT_RE_PLAY message; msgType and msgValue stay 0.
		CallBackMsg msg = new CallBackMsg();
		msg.eventType = CallBackMsg.EVENT_RE_PLAY;
		notifyMethodEx(msg);
	}

	// -----------Protected---------------------
	protected void seekTo(Object value) {
		// value must be an Integer percentage and is converted to milliseconds: duration 600000
		// with progress 25 seeks to 150000. mPrepared is cleared until the seek completes or
		// progress arrives, and live streams ignore the call.
		if (!isLive) {
			int progress = (Integer) value;
			if (mFSPlay != null) {
				int msec = mFSPlay.getDuration() * progress / 100;
				mPrepared = false;
				mFSPlay.seekTo(msec);
			}
		}
	}

	/** 播放或暂停 */
	public void playOrPause(Object value) {
		// value must be a Boolean, where true means play. If a seek is running, a pause request
		// stays in mPrePause for onSeekComplete and only the buffering overlay is updated;
		// otherwise the change is applied at once and mPrePause is cleared.
		mPrePause = !(Boolean) value; 
		FSLogcat.d(TAG, "playOrPause()-->mPrePause-->"+mPrePause);
	
			if (mFSPlay != null) {
				if (!mFSPlay.isSeeking()) {
					if (mPrePause) {
						if (mFSPlay.isPlaying()) {
							mFSPlay.pause();
							dispatchEvent(EventType.EVENT_MEDIAPLAYER_ON_PAUSE);
						}
						mPrePause = false;
					} else {
						if (!mFSPlay.isPlaying()) {
							mFSPlay.start();
							dispatchEvent(EventType.EVENT_MEDIAPLAYER_PLAYING);
						}
					}

				} else {
					if (mPrePause) {
						if (mBufferingControl != null) {
							mBufferingControl.hide();
						}
						FSLogcat.d(TAG, "playOrPause1111111111");
					} else {
						if (mBufferingControl != null) {
							if (mFSPlay.isSeeking()) {
								mBufferingControl.show();
							} else {
								mBufferingControl.hide();
							}
						}
					}
				}
			
		}
	}

	/** 重试 */
	public void reTry() {
		// Shows loading and rebuilds the player through switchPlayer, with type 1 for on-demand
		// video and type 2 for live.
		hideErrorView();
		if (mLoadingControl != null) {
			isPlayerShowing = false;
			mLoadingControl.show();
			FSLogcat.d(TAG, "mLoadingControl.show()   444444444444444444");

		}
		// 点播和直播使用不同的播放器类型
		if (!isLive) {
			switchPlayer(1);
		} else {
			switchPlayer(2);
		}

	}

	/** 移动网络播放 */
	public void onMobilePlay() {
		// 继续播放
		allowPlayInMobile = true;
		// Marks mobile playback as allowed for this view and the player, resumes if stopped, and
		// removes the mobile prompt and any error overlay.
		mFSPlay.allowPlayInThisNet(true);
		if (mFSPlay != null && !mFSPlay.isPlaying()) {
			mFSPlay.start();
			dispatchEvent(EventType.EVENT_MEDIAPLAYER_PLAYING);
		}

		if (mPlayMobileControl != null) {
			mPlayMobileControl.hide();
			hideErrorView();
		}
	}

	/** 全屏播放 */
	public void onFullScreenBtnClick() {
		// Only requests sensor landscape; the layout change happens later in
		// onConfigurationChanged once the system applies it.
		if (mActivity != null && mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            FSLogcat.i(TAG, "变横屏");
		} 
	}

	/** 恢复到小屏 */
	public void onSmallScreenBtnClick() {
		// Requests portrait only if it is not already requested; resizing happens in
		// onConfigurationChanged.
		if (mActivity != null && mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            FSLogcat.i(TAG, "变竖屏");
		} 

	}

	public int getDuration() {
		// Both getters return 0 when no player exists, which is what getValue passes on to
		// controls.
		return mFSPlay != null ? mFSPlay.getDuration() : 0;
	}

	public int getCurrentPos() {
		return mFSPlay != null ?  mFSPlay.getCurrentPosition() : 0;
	}

	protected void onSlideSeekTo(Object value) {
		if (mFSPlay != null) {
			if (!isLive) {// 直播不能滑动
				// value is an Integer offset in milliseconds added to the current position and
				// clamped to [0, duration]. Example: at 10000 with -15000 the target is -5000,
				// which is clamped to 0.
				int tempGap = (Integer) value;
				int currPos = mFSPlay.getCurrentPosition();
				int dur = mFSPlay.getDuration();
				int slidePos = currPos + tempGap;

				if (slidePos < 0) {
					slidePos = 0;
				}
				if (slidePos > dur) {
					slidePos = dur;
				}
				mPrepared = false;
				mFSPlay.seekTo(slidePos);
			}
		}
	}

	private boolean isScreenLocked() {
		// Reports whether the keyguard is restricting input, which onResume and mNetObserver use
		// to avoid starting playback behind a lock screen.
		KeyguardManager mKeyguardManager = (KeyguardManager) mActivity.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}

	/**
	 * False while a URL is loading or a seek is pending, and set true by onSeekComplete or any
	 * progress update.
	 */
	protected boolean mPrepared = false;// 当前的URl是否准备好

	private PowerManager.WakeLock mWakeLock;

	// ----------------------start 生命周期------------------------

	protected static final int TIME = 5000;// 自动隐藏时间
	/**
	 * Passing NOT_HIDE to showBaseView keeps the bars up with no auto-hide; TIME is the default
	 * auto-hide delay in milliseconds.
	 */
	protected static final int NOT_HIDE = -1;// 不隐藏全部UI
	private static final int MSG_HIDE_BAR = 1;
	protected boolean isShowing = true;

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the constructing
	 * thread; its only message hides the bars after a delay.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HIDE_BAR:
				hideBaseView();
				break;
			}
		}
	};

	/**
	 * Single entry point that controls use to act on the player. callBack handles ids 0 to 7 and
	 * getValue handles 8 and 9; any other id is ignored and getValue returns 0 for it.
	 */
	protected ControlCallBack mControlCallBack = new BasePlayView.ControlCallBack() {

		@Override
		public void callBack(int cmdId, Object value) {
			switch (cmdId) {
			case ControlCallBack.ON_BACK:
				onBackClick();
				break;
			case ControlCallBack.ON_SEEK_TO:
				seekTo(value);
				break;
			case ControlCallBack.PLAY_PAUSE:
				playOrPause(value);
				break;
			case ControlCallBack.RETRY:
				reTry();
				break;
			case ControlCallBack.ON_MOBILE_PLAY:
				onMobilePlay();
				break;
			case ControlCallBack.ON_FULL_SCREEN_BTN_CLICK:
				onFullScreenBtnClick();
				break;
			case ControlCallBack.ON_SMALL_SCREEN_BTN_CLICK:
				onSmallScreenBtnClick();
				break;
			case ControlCallBack.ON_SLIDE_SEEK_TO:
				onSlideSeekTo(value);
				break;

			default:
				break;
			}

		}

		@Override
		public int getValue(int cmdId) {
			int value = 0;
			switch (cmdId) {
			case ControlCallBack.GET_DURATION:
				value = getDuration();
				break;
			case ControlCallBack.GET_CURRENTPOS:
				value = getCurrentPos();
				break;

			default:
				break;
			}
			return value;
		}

	};

	public void onResume() {
		FSLogcat.d(TAG, "onResume");

		try {
			// A bright-screen wake lock is acquired on every resume and released in onPause;
			// failures are only logged.
			PowerManager powerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
			mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Wakelock");
			if (mWakeLock != null) {
				mWakeLock.acquire();
			}

		} catch (Exception e) {
			FSLogcat.d(TAG, "onResume() creae wakelock ", e);
		}

		if (mFSPlay != null) {
			if (mReporter != null) {
				mReporter.onResume();
			}
			addNetObserver();
			
			// On a mobile network without permission, resume stops here and leaves playback
			// stopped behind the prompt.
			if (FSDevice.Network.getType(mActivity) == FSDevice.Network.Type.MOBILE) {
				if (!allowPlayInMobile) {
					return;

				}
			}
		// Fresh path: nothing was playing at pause, no lock occurred during preparation, and the
		// view is not prepared-but-still-loading. Then an unprepared source is retried through the
		// callback and a prepared one just shows the bars for TIME.
		if (!isPlayingOnPause && !mIsScreenLockDuringPrepared && !(mPrepared && mLoadingControl.isShowing())) {
			if (!mPrepared && mIPlayCallback != null) {
				mIPlayCallback.onReTry();
			}else{
				showBaseView(TIME);
			}
		} else {
			// If the device is still locked, controls are shown as paused and the bars stay up.
			// Otherwise live streams are replayed and on-demand video resumes from the last
			// reported position once the surface exists.
			if (isScreenLocked()) {
				dispatchEvent(EventType.EVENT_MEDIAPLAYER_ON_PAUSE);
				showBaseView(NOT_HIDE);
			} else {
				if (isLive) {
					rePlay();
				} else {
					if (mLoadingControl != null)
					mLoadingControl.show();
					mFSPlay.setHistoryPosition(mCurrentPosition);
					mFSPlay.setmNeedPlayWhenSurfaceCreated(true);
					mFSPlay.start();
				}
				mIsScreenLockDuringPrepared = false;
				FSLogcat.d(TAG, "onResume()  isPlaying-->" + isPlayingOnPause);
			}
		}
		}
	}

	public void onPause() {
		// The observer is removed first so network events cannot restart playback while the page
		// is paused.
		delNetObserver();

		try {
			if (mWakeLock != null && mWakeLock.isHeld()) {
				mWakeLock.release();
			}
		} catch (Exception e) {
			FSLogcat.d(TAG, "onPause()", e);
		}

		if (mFSPlay != null) {
			if (mReporter != null) {
				mReporter.onPause();
			}
			// Remembers whether playback was running so onResume can tell a user pause from one
			// caused by leaving the page.
			isPlayingOnPause = mFSPlay.isPlaying();
			if (isPlayingOnPause) {
				mFSPlay.pause();
			}
			// Live positions are reset because a live stream resumes at a new point, and old
			// values would trip the stall check.
			if (isLive) {
				mLastPosition = 0;
				mCurrentPosition = 0;
			}

			FSLogcat.d(TAG, "onPause(), pause:" + isPlayingOnPause);
		}
	}

	public void onDestroy() {
		if (mFSPlay != null) {
			// The player is released and nulled before controls get EVENT_ON_DESTORY; the event is
			// dispatched before mControlList is cleared, or no control would receive it.
			mFSPlay.release();
			mFSPlay = null;
		}

		try {
			if (mWakeLock != null && mWakeLock.isHeld()) {
				mWakeLock.release();
				mWakeLock = null;
			}
		} catch (Exception e) {
			FSLogcat.d(TAG, "onDestroy()", e);
		}
		if (mScreenChangeControl != null) {
			mScreenChangeControl.stopOrientationChangeListener();
		}
		dispatchEvent(EventType.EVENT_ON_DESTORY);
		mControlList.clear();
		releaseHandler();
		delNetObserver();
		FSLogcat.d(TAG, "onDestroy()");
	}

	// -----------------------------横竖屏变化---------------------
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (allowScreenChanged) {

			// This dereferences mFSPlay when no container is cached yet, so orientation changes
			// should only occur after the player is set.
			if (mPlayerRootView == null) {
				mPlayerRootView = mFSPlay.getPlayViewContainer();
			}
			
			/** 横屏 */
			if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
				// Landscape fills the stored screen size, such as 1920x1080, and sets the window
				// full screen.
				mPlayerRootView.getLayoutParams().height = mScreenHeight;
				mPlayerRootView.getLayoutParams().width = mScreenWidth;

				dispatchEvent(EventType.EVENT_TO_FULL_SCREEN);
				mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				if (mFSPlay != null) {
					mFSPlay.onSurfaceViewContainerSizeChanged(mScreenWidth, mScreenHeight);
				}
			} else { // 竖屏
				// Portrait uses the short screen side as width and playRootViewHeight as height:
				// 1080x200 with the defaults.
				mPlayerRootView.getLayoutParams().height = playRootViewHeight;
				mPlayerRootView.getLayoutParams().width = mScreenHeight;

				dispatchEvent(EventType.EVENT_TO_SMALL_SCREEN);
				mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				if (mFSPlay != null) {
					mFSPlay.onSurfaceViewContainerSizeChanged(mScreenHeight, playRootViewHeight);
				}

			}
		}
	}

	/**
	 * Broadcasts to the registered controls in registration order, and does nothing once onDestroy
	 * has cleared the list.
	 */
	protected void dispatchEvent(EventType eventType) {
		for (BaseViewControl baseViewControl : mControlList) {
			baseViewControl.onEventMonitor(eventType);
		}
	}

	// -------------------底层如果要显示框的话，就必须调用这两个接口---------------------//
	protected void showBaseView(int time) {
		// Shows the five bar-area controls and cancels any pending auto-hide. A time of 0 or more
		// schedules a hide after that many milliseconds, so only one hide message is ever queued;
		// a negative time keeps the bars up.
		try {
			changeState(PlayBusiness.UI_STATE_NORMAL);// 显示
			isShowing = true;
			if (mHandler != null) {
				mHandler.removeMessages(MSG_HIDE_BAR);
			}
			if (mTopbarControl != null) {
				mTopbarControl.show();
			}
			if (mFootbarControl != null) {
				mFootbarControl.show();
			}
			if (mRightControl != null) {
				mRightControl.show();
			}
			if (mLeftControl != null) {
				mLeftControl.show();
			}
			if (mCenterControl != null) {
				mCenterControl.show();
			}
			if (time >= 0) {

				if (mHandler != null) {
					mHandler.sendEmptyMessageDelayed(MSG_HIDE_BAR, time);
				}
			}
		} catch (Exception e) {
			FSLogcat.e(TAG, "hideTopFootBar", e);
		}
	}

	/**
	 * Also called from mHandler when the auto-hide delay expires; it cancels any other pending
	 * hide message.
	 */
	protected void hideBaseView() {
		try {
			changeState(PlayBusiness.UI_STATE_HIDE);// 隐藏
			isShowing = false;
			if (mHandler != null) {
				mHandler.removeMessages(MSG_HIDE_BAR);
			}
			if (mTopbarControl != null) {
				mTopbarControl.hide();
			}
			if (mFootbarControl != null) {
				mFootbarControl.hide();
			}

			if (mRightControl != null) {
				mRightControl.hide();
			}
			if (mLeftControl != null) {
				mLeftControl.hide();
			}
			if (mCenterControl != null) {
				mCenterControl.hide();
			}

		} catch (Exception e) {
			FSLogcat.e(TAG, "hideTopFootBar", e);
		}
	}

	/**
	 * 是否允许移动网络播放
	 * 
	 * @param allow
	 */
	public void setAllowPlayInMobile(boolean allow) {
		// Besides storing the flag, the player is told playback is allowed on the current network
		// whatever value is passed.
		allowPlayInMobile = allow;
		if (mFSPlay != null) {
			mFSPlay.allowPlayInThisNet(true);
		}
	}

	public boolean getAllowPlayInMobile() {
		return allowPlayInMobile;
	}

	protected void releaseHandler() {
		// Nulling the handler makes showBaseView, hideBaseView and removeHideUIMessage skip their
		// message calls after destruction.
		if (mHandler != null) {
			mHandler.removeCallbacks(null);
			mHandler = null;
		}
	}

	protected void onBackClick() {
	}

	public void removeHideUIMessage() {
		if (mHandler != null) {
			mHandler.removeMessages(MSG_HIDE_BAR);
		}

	}

	/**
	 * Hook run when Wi-Fi returns while the mobile prompt shows but the player cannot simply be
	 * started; it does nothing here.
	 */
	protected void change3GToWifiPlay() {
	}

	@Override
	public String getRate() {
		// Falls back to "0B/s" when no listener is set.
		return mOnGetP2PRateListener != null ? mOnGetP2PRateListener.getRate() : "0B/s";
	}

	// ---------------播止失败接口-----------

	protected abstract boolean onPlayCompletion();
	/**
	 * Each getter below is called once during construction, before the subclass constructor body
	 * runs, so returned controls cannot rely on subclass fields set in that constructor.
	 */
	protected abstract BaseViewControl getTopbarControl();

	protected abstract BaseViewControl getRightControl();

	protected abstract BaseViewControl getLeftControl();

	protected abstract BaseViewControl getFootbarControl();

	protected abstract BaseViewControl getCenterControl();

	protected abstract BaseViewControl getLoadingControl();

	protected abstract BaseViewControl getPlayErrorControl();

	protected abstract BaseViewControl getPlayMobileControl();

	protected abstract BaseViewControl getPlayDoneControl();
	protected abstract BaseViewControl getBufferingControl();

	protected abstract BaseViewControl getSlideSeekControl();

	protected abstract boolean onPlayerTouchEvent(MotionEvent event);

	protected abstract void onViewPlayerClick();

	// --------------------引用类--------------------//
	protected IPlayCallback mIPlayCallback = null;

	/**
	 * mIPlayCallback receives onStart from play and onReTry from onError and onResume; all of
	 * those calls check it for null.
	 */
	protected abstract void onProgressUpdate(int currentPosition, int total);
	
	/**
	 * Message passed to notifyMethodEx: EVENT_STUCK uses msgType MSG_STUCK_BEGIN or MSG_STUCK_END,
	 * and EVENT_RE_PLAY carries no extra fields.
	 */
	public static class CallBackMsg {
		public static final int EVENT_STUCK = 1, EVENT_RE_PLAY = 2;
		public static final int MSG_STUCK_BEGIN = 0, MSG_STUCK_END = 1;
		public int eventType;
		public int msgType;
		public int msgValue;
	}

	/**
	 * Command ids shared between controls and the view. Only the ids 0 to 9 are handled by
	 * mControlCallBack in this class; the rest pass through its default branch unchanged.
	 */
	public static interface ControlCallBack {
		public static int ON_BACK = 0;
		public static int ON_SEEK_TO = 1;
		public static int PLAY_PAUSE = 2;
		public static int RETRY = 3;
		public static int ON_MOBILE_PLAY = 4;
		public static int ON_FULL_SCREEN_BTN_CLICK = 5;
		public static int ON_SMALL_SCREEN_BTN_CLICK = 6;
		public static int ON_SLIDE_SEEK_TO = 7;
		public static int GET_DURATION = 8;
		public static int GET_CURRENTPOS = 9;
		public static int DRAG_BEGIN = 29;
		public static int DRAG_END = 30;

		/** -1允许获取流地址失败后，用3g播放, */
		public static int ALLOW_3G_PLAY = 31;

		/** -2允许获取流地址失败后，用wifi网络播放播放 */
		public static int ALLOW_WIFI_PLAY = 32;

		/** -3允许获取流地址失败后，重试播放 */
		public static int ALLOW_REPLAY = 33;

		/** 点击清晰度按钮 */
		public static int SHOWMORE_CLICK = 34;

		/**点击分享按钮*/
		public static int SHARE_CLICK = 35;
		
		/**播放完成*/
		public static int PLAY_FINISHED = 39;
		
		/**转换清晰度*/
		public static int CHANGE_RESOLUTION = 38;
		
		/**缓冲或广告结束*/
		public static int LOADING_END=18;
		
		public static int CHANGE_SCREEN = 40;
		
		public static int SHOW_RIGHT_BAR = 41;
		
		/**收藏点击*/
		public static int FAVORATE_CLICK = 42;
		
		public static int PLAY_STOP = 43;
		
		
		public static int PLAY_VIEW_CLICK = 17;
		/**锁按钮点击*/
		public static int LOCK_BUTTON_CLICK=15;

		public static int UNLOCK_BUTTON_CLICK=23;
		
		public static int ON_SAVE_PLAY_HISTORY = 21;
		public static int ON_PROGRESS_UPDATE = 22;
		

		public void callBack(int cmdId, Object value);

		public int getValue(int cmdId);
	}
	/**
	 * Optional reporter that is notified on resume and pause only while a player exists.
	 */
	protected PlayReportKeeper mReporter;
	
	public void setmReporter(PlayReportKeeper mReporter) {
		this.mReporter = mReporter;
	}
	
	
}
