/*
 * Shows a popup with one parent comment, its praise state and a paged list of replies to it.
 * show() fills the header from the parent and builds the reply list from the first response. Later
 * pages are fetched by request() when the load-more container or the scroll view's bottom callback
 * asks, with mIsRequesting allowing one request at a time and mPg naming the next page. A touch
 * listener on the list decides, on each move event, whether the outer scroll view or the list
 * scrolls. Tapping praise flips the parent's like state, updates its count and plays a
 * grow-then-shrink animation. show() must run with a parent before any praise tap or load-more,
 * since both read mParentComment.
 */
package com.milavia.tv.vsmart.playcontrol;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.VMIS.VMISCommentEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISCommentResponseEntity;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.adapter.CommentItemAdapter;
import com.milavia.tv.vsmart.utils.StringUtil;
import com.milavia.tv.vsmart.utils.ToastUtil;
import com.milavia.tv.vsmart.widget.FSListView;
import com.milavia.tv.vsmart.widget.FSScrollView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import com.milavia.tv.vsmart.widget.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyPopWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * Minimum downward drag, in pixels from the last ACTION_DOWN, before the scroll view may take
	 * over a gesture that starts in the list while the list shows its first row at its top.
	 */
	private static final int THRESHOLD_Y_LIST_VIEW = 20;

	private Context mContext;

	private ImageView mCloseBtn;
	private ImageView mParentIcon;
	private TextView mParentName;
	private TextView mParentContent;
	private TextView mDateBtn;
	private TextView mReplyBtn;
	private ImageView mPraiseBtn;
	private TextView mPraiseNum;
	private TextView mReplyTitle;

	private LoadMoreListViewContainer mLoadMoreListViewContainer;

	private TextView mNoDataView;
	private FSListView mCommentListView;

	private CommentItemAdapter.CommentItem2 mParentComment;
	private CommentItemAdapter mCommentItemAdapter;

	private FSScrollView mScrollView;

	/**
	 * Set while a reply page request is outstanding; both load-more triggers check it, so a second
	 * request is not started while one is in flight.
	 */
	private boolean mIsRequesting = false;
	/**
	 * Next reply page to fetch. It starts at 2 because show() receives the first page's replies,
	 * and it advances after each successful response, including empty ones.
	 */
	private int mPg = 2;

	/**
	 * Mirrors the scroll view's bottom callbacks; while it is false, drags inside the list are
	 * handed to the scroll view.
	 */
	private boolean isSvToBottom;

	/**
	 * Y of the last ACTION_DOWN on the list, used as the origin for the drag threshold.
	 */
	private float mLastY = 0;

	private AnimatorSet mPraiseLargerAnim;
	private AnimatorSet mPraiseSmallerAnim;
	private boolean mIsParentPraise;

	public CommentReplyPopWindow(Context context, int w, int h) {
		super(context);
		mContext = context;

		setWidth(w);
		setHeight(h);

		initView();
		setListener();
	}

	private void initView() {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_player_comment_replay, null);
		mCloseBtn = (ImageView) contentView.findViewById(R.id.comment_close_btn);
		mParentIcon = (ImageView) contentView.findViewById(R.id.parent_comment_icon);
		mParentName = (TextView) contentView.findViewById(R.id.parent_comment_user_name);
		mParentContent = (TextView) contentView.findViewById(R.id.parent_comment_content);
		mDateBtn = (TextView) contentView.findViewById(R.id.parent_comment_date);
		mReplyBtn = (TextView) contentView.findViewById(R.id.parent_comment_reply);
		mPraiseBtn = (ImageView) contentView.findViewById(R.id.parent_praise_comment);
		mPraiseNum = (TextView) contentView.findViewById(R.id.parent_praise_num);

		mReplyTitle = (TextView) contentView.findViewById(R.id.reply_title);

		mLoadMoreListViewContainer = (LoadMoreListViewContainer) contentView.findViewById(R.id.child_load_more_content_view_container);

		mLoadMoreListViewContainer.useDefaultFooter();
		mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);

		mCommentListView = (FSListView) contentView.findViewById(R.id.child_comment_listview);

		mNoDataView = (TextView) contentView.findViewById(R.id.no_reply);

		mScrollView = (FSScrollView) contentView.findViewById(R.id.comment_reply_layout);

		ColorDrawable cd = new ColorDrawable();
		setBackgroundDrawable(cd);

		//动画
		initAnim();

		setContentView(contentView);
	}

	/**
	 * Builds the two praise animations as a chain. The larger set scales the button from 1.0 to
	 * 1.2 over 200 ms and, when it ends, starts the smaller set, which scales it back to 1.0 over
	 * 200 ms and leaves the pressed icon showing.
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
				mPraiseBtn.setImageResource(R.drawable.mp_comment_praise_press1);
			}
		});

		ObjectAnimator praiseAnimX = ObjectAnimator.ofFloat(mPraiseBtn, "scaleX", 1f, 1.2f);
		ObjectAnimator praiseAnimY = ObjectAnimator.ofFloat(mPraiseBtn, "scaleY", 1f, 1.2f);
		mPraiseLargerAnim = new AnimatorSet();
		mPraiseLargerAnim.setDuration(200);
		mPraiseLargerAnim.setInterpolator(new LinearInterpolator());
		mPraiseLargerAnim.playTogether(praiseAnimX, praiseAnimY);
		mPraiseLargerAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mPraiseSmallerAnim.start();
			}
		});
	}

	private void setListener() {
		mCloseBtn.setOnClickListener(this);
		mReplyBtn.setOnClickListener(this);
		mPraiseBtn.setOnClickListener(this);
		mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Ignores the load-more callback while a page is already being fetched.
				if (!mIsRequesting) {
					request();
				}
			}
		});

		mScrollView.setScrollToBottomListener(new FSScrollView.OnScrollToBottomListener() {
			@Override
			public void onScrollToBottom() {
				isSvToBottom = true;
			}

			@Override
			public void onNotScrollToBottom() {
				isSvToBottom = false;
			}

			@Override
			public void onRequst() {
				// The scroll view's request callback is forwarded as onReachBottom, so it drives
				// the same load-more path as the container, unless a request is outstanding.
				if (!mIsRequesting) {
					mLoadMoreListViewContainer.onReachBottom();
				}
			}
		});

		/**
		 * 处理滑动冲突，当滑动到顶的时候才拦截listView的点击事件，滑动scrollView
		 */
		mCommentListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					mLastY = event.getY();
				}
				if (action == MotionEvent.ACTION_MOVE) {
					// Top of the first visible row; 0 means the list is scrolled to its very top.
					int top = mCommentListView.getChildAt(0).getTop();
					float nowY = event.getY();
					// Three cases: if the scroll view is not at its bottom, it may intercept and
					// scroll. If it is at its bottom, the list is at its top and the drag is
					// downward by more than 20 px (for example from y=100 to y=125), control goes
					// back to the scroll view. Otherwise the list keeps the gesture.
					if (!isSvToBottom) {
						FSLogcat.d("loadmore", "允许scrollview拦截点击事件, scrollView滑动");
						mScrollView.requestDisallowInterceptTouchEvent(false);
					} else if (top == 0 && (nowY - mLastY) > THRESHOLD_Y_LIST_VIEW) {
						FSLogcat.d("loadmore", "允许scrollview拦截点击事件, scrollView滑动");
						mScrollView.requestDisallowInterceptTouchEvent(false);
					} else {
						FSLogcat.d("loadmore", "不允许scrollview拦截点击事件， listView滑动");
						mScrollView.requestDisallowInterceptTouchEvent(true);
					}
				}
				// Returning false lets the list still handle the event itself.
				return false;
			}
		});
	}

	/**
	 * Fetches page mPg of replies to the parent comment. A non-empty page is appended to the
	 * adapter, and the container is told that more may follow. An empty or null page, or a
	 * failure, ends loading with no more data. mPg advances only in onSuccess.
	 */
	private void request() {
		mIsRequesting = true;
		VMIS.instance().getCommentResponse(mParentComment.getComment_id(), String.valueOf(mPg), new FSSubscriber<VMISCommentResponseEntity>() {

			@Override
			public void onSuccess(VMISCommentResponseEntity entity) {
				mIsRequesting = false;
				mPg++;
				if (entity != null && entity.getReplys() != null && entity.getReplys().size() != 0) {
					mCommentItemAdapter.addData(entity.getReplys());
					mLoadMoreListViewContainer.loadMoreFinish(true, true);
				} else {
					mLoadMoreListViewContainer.loadMoreFinish(false, false);
				}
			}

			@Override
			public void onFailed(Throwable e) {
				mIsRequesting = false;
				mLoadMoreListViewContainer.loadMoreFinish(false, false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.comment_close_btn) {
			dismiss();
		} else if (v.getId() == R.id.parent_comment_reply) {
			// show() sets this button's text; a tap here only shows a toast from a string
			// resource.
			ToastUtil.show(mContext, R.string.player_comment_report);
		} else if (v.getId() == R.id.parent_praise_comment) {
			// Stops any running praise animation before the new like state is applied.
			if (mPraiseLargerAnim != null && mPraiseLargerAnim.isRunning()) {
				mPraiseLargerAnim.cancel();
			}
			if (mPraiseSmallerAnim != null && mPraiseSmallerAnim.isRunning()) {
				mPraiseSmallerAnim.cancel();
			}

			// Unliking reports the removal, then decrements the parsed count; for example "3"
			// becomes 2. The count view is hidden at 0 or below.
			if (mParentComment.isPraise()) {
				VMIS.instance().reportDelLike(mParentComment.getComment_id(), "comment");
				mPraiseBtn.setImageResource(R.drawable.mp_conmmet_praise_default);
				int praiseNum = Integer.parseInt(mParentComment.getLikenum()) - 1;
				mParentComment.setLikenum(String.valueOf(praiseNum));
				if (praiseNum <= 0) {
					mPraiseNum.setVisibility(View.INVISIBLE);
				} else {
					mPraiseNum.setText(StringUtil.getCommentNum(praiseNum));
				}
				mParentComment.setPraise(false);
			} else {
				// Liking reports the like, shows the pressed icon and starts the grow-then-shrink
				// chain.
				VMIS.instance().reportLiked(mParentComment.getComment_id(), "comment");
				mPraiseBtn.setImageResource(R.drawable.mp_comment_praise_press1);
				mPraiseLargerAnim.start();
				// A hidden count is treated as zero, so the first like shows 1 without parsing the
				// stored string. Otherwise the stored count is incremented; for example "5"
				// becomes 6.
				if ((mPraiseNum.getVisibility() == View.GONE) || (mPraiseNum.getVisibility() == View.INVISIBLE)) {
					mPraiseNum.setVisibility(View.VISIBLE);
					mPraiseNum.setText(String.format("%d", 1));
					mParentComment.setLikenum("1");
				} else {
					int praiseNum = Integer.parseInt(mParentComment.getLikenum()) + 1;
					mPraiseNum.setText(StringUtil.getCommentNum(praiseNum));
					mParentComment.setLikenum(String.valueOf(praiseNum));
				}

				mParentComment.setPraise(true);
			}
		}
	}

	/**
	 * Fills the header from parent and sets up the reply list from response; a null parent leaves
	 * the window unchanged. With no replies, the title and list are hidden and the no-reply view
	 * is shown.
	 */
	public void show(CommentItemAdapter.CommentItem2 parent, VMISCommentResponseEntity response) {
		if (parent != null) {
			mParentComment = parent;

			FSImageLoader.displayPhoto(mContext, parent.getUicon(), mParentIcon);
			mParentName.setText(parent.getUname());
			mParentContent.setText(parent.getContent());
			mDateBtn.setText(parent.getCtime());
			mReplyBtn.setText("举报");

			if (parent.isPraise()) {
				mPraiseBtn.setImageResource(R.drawable.mp_comment_praise_press1);
			} else {
				mPraiseBtn.setImageResource(R.drawable.mp_conmmet_praise_default);
			}

			// likenum must parse as an integer. A count of 0 or less hides the count view.
			int praiseNum = Integer.parseInt(parent.getLikenum());
			if (praiseNum <= 0) {
				mPraiseNum.setVisibility(View.INVISIBLE);
			} else {
				mPraiseNum.setText(StringUtil.getCommentNum(praiseNum));
			}

			if (response != null && response.getReplys() != null && response.getReplys().size() != 0) {
				createCommentList(response.getReplys());
				// The scroll to the top is posted so that it runs after the new list has been laid
				// out.
				mScrollView.post(new Runnable() {
					@Override
					public void run() {
						mScrollView.scrollTo(0, 0);
					}
				});
			} else {

				mReplyTitle.setVisibility(View.GONE);
				mLoadMoreListViewContainer.setVisibility(View.GONE);
				mNoDataView.setVisibility(View.VISIBLE);
			}
		}
	}

	public CommentItemAdapter.CommentItem2 getmParentComment() {
		return mParentComment;
	}

	/**
	 * Adds one reply. If no adapter has been built yet, for example because show() found no
	 * replies, it builds the list around this single reply, which also reveals the list.
	 */
	public void addItem(VMISCommentEntity.CommentItem comment) {
		if (mCommentItemAdapter != null) {
			mCommentItemAdapter.addItem(comment);
		} else {
			List<VMISCommentEntity.CommentItem> comments = new ArrayList<>();
			comments.add(comment);
			createCommentList(comments);
		}
	}

	/**
	 * Creates a new adapter in reply mode over comments, shows the title and list, and hides the
	 * no-reply view. The adapter's reply click callback is cleared.
	 */
	private void createCommentList(List<VMISCommentEntity.CommentItem> comments) {
		mReplyTitle.setVisibility(View.VISIBLE);
		mNoDataView.setVisibility(View.GONE);

		mLoadMoreListViewContainer.setVisibility(View.VISIBLE);

		mCommentListView.setVisibility(View.VISIBLE);

		mCommentItemAdapter = new CommentItemAdapter(mContext, comments);
		mCommentItemAdapter.setmIsReply(true);
		mCommentListView.setAdapter(mCommentItemAdapter);
		mCommentItemAdapter.notifyDataSetChanged();
		mCommentItemAdapter.setmOnCommentReplyClick(null);

	}
}
